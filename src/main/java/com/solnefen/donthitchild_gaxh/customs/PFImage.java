/*
 * A scene2d Image that plays the button-click sound whenever it is clicked. Its setY converts the
 * value through PFUtils.getRefrencePictureY using the current height, while setRealY stores the
 * raw coordinate.
 */
package com.solnefen.donthitchild_gaxh.customs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class PFImage extends Image {

	public PFImage(TextureRegion textureRegion) {
		super(textureRegion);
		addListener();
	}

	public PFImage(Drawable drawable) {
		super(drawable);
		addListener();
	}
	
	private void addListener(){
		addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				PFSoundManager.playSound(PFSoundManager.PFSound.BTN_CLICKED);
				super.clicked(event, x, y);
			}
		});
	}
	
	@Override
	public void setY(float y) {
		// The conversion uses getHeight at call time, so set the size before calling setY.
		super.setY(PFUtils.getRefrencePictureY(y, getHeight()));
	}
	
	public void setRealY(float y){
		super.setY(y);
	}
}
