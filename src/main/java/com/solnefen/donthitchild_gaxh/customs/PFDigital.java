/*
 * Draws a non-negative integer as a row of digit images, found in the shared atlas under path plus
 * 0 to 9. setDigital splits the number into decimal characters and picks a region for each.
 * setDigitalPosition stores an anchor, and update turns it into the x and y that draw uses. Call
 * setDigital, setDigitalPosition and update, in that order, before the first draw.
 */
package com.solnefen.donthitchild_gaxh.customs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class PFDigital extends Actor{
	TextureRegion[] allRegions;
	TextureRegion[] digitalRegions;
	float digitalWidth;
	float digitalHeight;
	float mScaleX;
	float mScaleY;
	float spaceWidth;
	PFAlignment alignment;
	float initX;
	float initY;
	public static final String TAG = PFDigital.class.getName();

	public PFDigital(String path) {
		PFTextureAtlas mDigitalTextureAtlas = PFAssetManager.loadAllTextureAtlas();

		allRegions = new TextureRegion[10];
		for (int i = 0; i < 10; i++)
			allRegions[i] = mDigitalTextureAtlas.findRegion(path + i);

		// All digits are assumed to share digit 0's size for spacing and alignment.
		digitalWidth = allRegions[0].getRegionWidth();
		digitalHeight = allRegions[0].getRegionHeight();
		mScaleX = 1f;
		mScaleY = 1f;
	}

	public void setDigital(int digital) {
		// For 307 this gives the characters 3, 0 and 7, which select allRegions[3], allRegions[0]
		// and allRegions[7].
		char[] digitalChars = String.valueOf(digital).toCharArray();
		digitalRegions = new TextureRegion[digitalChars.length];
		for(int i=0;i<digitalChars.length;i++){
			digitalRegions[i] = getDigitalRegion(String.valueOf(digitalChars[i]));
		}
	}

	private TextureRegion getDigitalRegion(String digital) {
		int index = Integer.parseInt(digital);
		if (index < 0 || index > 9)
			throw new RuntimeException("can't find image for " + index);
		return allRegions[index];
	}
	
	float x;
	float y;
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		for(int i=0;i<digitalRegions.length;i++){
			// Each digit steps right by its width plus spaceWidth. The step itself is unscaled;
			// only the drawn image is scaled around the actor's origin.
			batch.draw(digitalRegions[i], x+i*(digitalWidth+spaceWidth), y, getOriginX(), getOriginY(), digitalWidth, digitalHeight, mScaleX, mScaleY, getRotation());
		}
	}

	public void setScaleAndSpace(float scaleX,float scaleY,float spaceWidth){
		this.mScaleX = scaleX;
		this.mScaleY = scaleY;
		this.spaceWidth = spaceWidth;
	}
	
	public void setDigitalPosition(PFAlignment alignment,float x,float y){
		this.alignment = alignment;
		this.initX = x;
		this.initY = y;
	}
	
	public void update(){
		int len = digitalRegions.length;
		// This width ignores spaceWidth and scale. With three digits 20 wide, RIGHT at x 300
		// starts drawing at 240, and CENTER at 270.
		float w = len*digitalWidth;
		float h = digitalHeight;
		switch (alignment) {
		case LEFT:
			x = initX;
			y = PFUtils.getRefrencePictureY(initY, digitalHeight);
			break;

		case RIGHT:
			x = initX - w;
			y = PFUtils.getRefrencePictureY(initY, digitalHeight);
			break;
		case CENTER:
			x = initX-w/2;
			// Converts initY with a zero height, then drops half a digit so the row is centred
			// vertically on that point.
			y = PFUtils.getRefrencePictureY(initY, 0)-h/2;
			PFLog.d(TAG, "digital height "+(PFUtils.getRefrencePictureY(initY, 0)+h/2));
			break;

		default:
			break;
		}
	}
	
	@Override
	public void setY(float y) {
		super.setY(PFUtils.getRefrencePictureY(y, digitalHeight));
	}
	
}
