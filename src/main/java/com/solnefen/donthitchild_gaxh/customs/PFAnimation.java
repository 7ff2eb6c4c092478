/*
 * A scene2d Actor that plays a libGDX Animation built from texture regions, advancing its own
 * clock only while playing. Each draw adds the frame delta to animTime, draws the matching key
 * frame, and fires onAnimationFinish on the one draw where the animation goes from unfinished to
 * finished. reset rewinds and starts playback, while stop and play pause and resume without
 * rewinding.
 */
package com.solnefen.donthitchild_gaxh.customs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class PFAnimation extends Actor implements PFResetListener{
	public static final String TAG = PFAnimation.class.getName();
	Animation animation;
	float animTime;
	float frameDuration;
	float regionW;
	float regionH;
	boolean playAnim;
	OnAnimationFinishListener onAnimationFinishListener;
	public PFAnimation(TextureRegion[] textureRegions, float duration,int playMode) {
		frameDuration = duration;
		animation = new Animation(frameDuration, textureRegions);
		animation.setPlayMode(playMode);
		playAnim = false;
		// Size comes from the first frame only, so setCenter assumes every frame matches it.
		regionW = textureRegions[0].getRegionWidth();
		regionH = textureRegions[0].getRegionHeight();
	}
	
	public void setOnAnimationFinishListener(OnAnimationFinishListener onAnimationFinishListener){
		this.onAnimationFinishListener = onAnimationFinishListener;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		float lastTime = animTime;
		if(playAnim){
			animTime += Gdx.graphics.getDeltaTime();
		}
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(animation.getKeyFrame(animTime), getX(), getY());
		// Comparing against the time before this draw's advance makes the callback fire on a
		// single draw rather than on every draw after the end.
		if (animation.isAnimationFinished(animTime)&&!animation.isAnimationFinished(lastTime)&&onAnimationFinishListener != null) {
			onAnimationFinishListener.onAnimationFinish();
		}
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void reset() {
		animTime = 0f;
		playAnim = true;
	}
	
	public void stop(){
		playAnim = false;
	}
	
	public void play(){
		playAnim = true;
	}
	
	@Override
	public void setY(float y) {
		// Converts y through PFUtils.getRefrencePictureY using the first frame's height. setCenter
		// bypasses this conversion by calling super.setY directly.
		super.setY(PFUtils.getRefrencePictureY(y, animation.getKeyFrame(0).getRegionHeight()));
	}
	
	public void setCenter(float x,float y){
		super.setX(x - regionW/2);
		super.setY(y - regionH/2);
	}
	
	public interface OnAnimationFinishListener{
		void onFrameEnd();
		void onAnimationFinish();
	}
}
