/*
 * Shows one of three regions, for a normal, pressed or checked state, and switches between them
 * either at once or after a delay counted in draw(). The delayed setter stores the new state right
 * away, so getPFState() already returns it. The visible region changes only once the delay has
 * passed and draw() reapplies the stored state through the immediate setter.
 */
package com.solnefen.donthitchild_gaxh.customs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class PFStateActor extends Actor implements PFResetListener {
	public enum PFState {
		NORMAL, PRESSED, CHECKED
	};

	/**
	 * The region draw() shows; only the immediate setter and reset() change it.
	 */
	TextureRegion curRegion;
	TextureRegion normalRegion;
	TextureRegion pressedRegion;
	TextureRegion checkedRegion;
	PFState mPFState;

	float time;
	float delay;
	boolean delayShowState = false;

	public PFStateActor(TextureRegion normalRegion,
			TextureRegion pressedRegion, TextureRegion checkedRegion) {

		this.normalRegion = normalRegion;
		this.pressedRegion = pressedRegion;
		this.checkedRegion = checkedRegion;
		mPFState = PFState.NORMAL;

		curRegion = this.normalRegion;

		setWidth(normalRegion.getRegionWidth());
		setHeight(normalRegion.getRegionHeight());
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		if (delayShowState) {
			time += Gdx.graphics.getDeltaTime();
			if (delay < time) {
				setPFState(mPFState);
			}
		}

		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		batch.draw(curRegion, getX(), getY());
		super.draw(batch, parentAlpha);
	}

	@Override
	public void setY(float y) {
		y = PFUtils.getRefrencePictureY(y, normalRegion.getRegionHeight());
		super.setY(y);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// A hit test that ignores touchability never finds this actor; otherwise the standard
		// bounds test applies.
		return touchable ? super.hit(x, y, touchable) : null;
	}

	public void setPFState(PFState state) {
		delayShowState = false;
		mPFState = state;

		switch (mPFState) {
		case NORMAL:
			curRegion = normalRegion;
			break;
		case PRESSED:
			curRegion = pressedRegion;
			break;
		case CHECKED:
			curRegion = checkedRegion;
			break;
		default:
			break;
		}

	}

	public void setPFState(PFState state, float delay) {
		delayShowState = true;
		this.mPFState = state;
		this.delay = delay;
		time = 0.f;
	}

	public PFState getPFState() {
		return mPFState;
	}

	@Override
	public void reset() {
		// Shows the normal region and cancels a pending change but leaves mPFState unchanged, so
		// getPFState() still returns the last requested state.
		time = 0.f;
		delayShowState = false;
		curRegion = normalRegion;
	}
}
