/*
 * Draws a star as an outline region, with a filled region layered on top that fades in and shrinks
 * into place once the star is filled. A fill can be applied at once or after a delay. The delayed
 * setter arms the animation values, and draw() counts frame time until it applies the state. While
 * the star is filled, every draw() advances that animation one step before drawing. reset()
 * returns the star to the unfilled, settled look.
 */
package com.solnefen.donthitchild_gaxh.customs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class PFStarActor extends Actor implements PFResetListener {

	public enum PFStar {
		NORMAL, FILLED
	};

	/**
	 * Animation values for the filled layer, set by the delayed setter or reset() and advanced by
	 * update() on each filled draw.
	 */
	class StarInfo {
		float alpha;
		float scale;
		float rotation;
	}

	PFStar mPFStar;
	TextureRegion normalRegion;
	TextureRegion filledRegion;
	StarInfo starInfo;

	float time;
	float delay;
	PFStar delayState;
	boolean delayShowState = false;

	public PFStarActor(TextureRegion normalRegion, TextureRegion filledRegion) {
		this.normalRegion = normalRegion;
		this.filledRegion = filledRegion;
		mPFStar = PFStar.NORMAL;

		setWidth(normalRegion.getRegionWidth());
		setHeight(normalRegion.getRegionHeight());

		starInfo = new StarInfo();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		// A pending delayed change counts real seconds here. Once more than `delay` has passed, the
		// star takes the requested state, which also clears the pending flag.
		if (delayShowState) {
			time += Gdx.graphics.getDeltaTime();
			if (delay < time) {
				setPFState(delayState);
			}
		}
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(normalRegion, getX(), getY());
		if (mPFStar == PFStar.FILLED) {
			update();
			// The filled layer uses starInfo.alpha in place of the actor and parent alpha, and the
			// next draw starts from full alpha.
			batch.setColor(color.r, color.g, color.b, starInfo.alpha);

			batch.draw(filledRegion, getX(), getY(), getOriginX(),
					getOriginY(), getWidth(), getHeight(), starInfo.scale,
					starInfo.scale, starInfo.rotation);

			batch.setColor(color.r, color.g, color.b, 1.f);

		}

		super.draw(batch, parentAlpha);
	}

	/**
	 * Moves the fill animation one step per filled draw: alpha rises by 0.1 and scale falls by
	 * 0.2, each clamped at 1. From the delayed start of alpha 0 and scale 3, it settles after
	 * about ten filled frames.
	 */
	private void update() {
		if (starInfo.alpha < 1.0f) {
			starInfo.alpha += 0.1f;
		} else {
			starInfo.alpha = 1.f;
		}

		starInfo.rotation = 0;

		if (starInfo.scale > 1.0f) {
			starInfo.scale -= 0.2f;
		} else {
			starInfo.scale = 1.f;
		}

	}

	@Override
	public void setY(float y) {
		// The incoming y is read as a top-down reference coordinate and flipped to the bottom
		// edge, so passing a value that is already flipped would flip it again.
		y = PFUtils.getRefrencePictureY(y, normalRegion.getRegionHeight());
		super.setY(y);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// The star never takes part in hit detection.
		return null;
	}

	public void setPFState(PFStar state) {
		// Applying a state, whether called directly or when a delay runs out in draw(), ends any
		// pending delayed change.
		delayShowState = false;
		mPFStar = state;
	}

	/**
	 * Readies the fill animation (alpha 0, scale 3). The state is applied only after `delay` seconds
	 * have passed in draw().
	 */
	public void setPFState(PFStar state, float delay) {
		delayShowState = true;
		delayState = state;
		time = 0.f;
		this.delay = delay;
		starInfo.alpha = 0.f;
		starInfo.scale = 3.f;
		starInfo.rotation = 0;
	}

	public PFStar getPFState() {
		return mPFStar;
	}

	@Override
	public void reset() {
		time = 0.f;
		delay = 0.f;
		delayShowState = false;
		mPFStar = PFStar.NORMAL;

		starInfo.alpha = 1.f;
		starInfo.rotation = 0.f;
		starInfo.scale = 1.f;
	}
}
