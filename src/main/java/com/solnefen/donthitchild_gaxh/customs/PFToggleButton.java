/*
 * Slides a single knob region between a normal and a checked position. setCheckBoxPos() sets both
 * ends, and update() snaps the knob to the end for the current state. setPFToggleState() or
 * toggle() starts a slide that draw() advances in fixed steps through calculate(). The knob is
 * drawn at its own tracked position rather than the actor's, and the actor ignores touches while
 * it moves.
 */
package com.solnefen.donthitchild_gaxh.customs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class PFToggleButton extends Actor {
	public final static String TAG = PFToggleButton.class.getName();

	public enum PFToggleState {
		NORMAL, CHECKED
	};

	float normalX;
	float normalY;
	float checkedX;
	float checkedY;
	float curX;
	float curY;
	float offsetX;
	float offsetY;
	TextureRegion normalRegion;

	boolean playAnim;
	/**
	 * Shortest time, in seconds, that has to build up between two slide steps.
	 */
	final float DURATION = 0.02f;
	float duration;
	float time;

	PFToggleState mCurState;
	PFToggleState mLastState;

	public PFToggleButton(TextureRegion normalRegion) {
		this.normalRegion = normalRegion;

		mLastState = mCurState = PFToggleState.NORMAL;

		setWidth(normalRegion.getRegionWidth());
		setHeight(normalRegion.getRegionHeight());

		// Total slide time in seconds; with DURATION at 0.02, a value of 1 splits a slide into 50
		// steps.
		duration = 1.f;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		calculate();
		batch.draw(normalRegion, curX, curY);
		super.draw(batch, parentAlpha);
	}

	public void setCheckBoxPos(float normalX, float normalY, float checkedX,
			float checkedY) {

		this.normalX = normalX;
		this.normalY = PFUtils.getRefrencePictureY(normalY, this.normalRegion.getRegionHeight());
		this.checkedX = checkedX;
		this.checkedY = PFUtils.getRefrencePictureY(checkedY, this.normalRegion.getRegionHeight());

		// The bounds run from the normal x to the right edge of the knob at the checked x, at the
		// normal y.
		setBounds(this.normalX, this.normalY, this.checkedX - this.normalX
				+ this.normalRegion.getRegionWidth(), normalRegion
				.getRegionHeight());

	}

	private void calculate() {
		if (playAnim) {
			time += Gdx.graphics.getDeltaTime();
			// time goes back to zero instead of carrying the remainder, so at most one step runs
			// per frame; at about 0.0167 s per frame, a step runs every second frame.
			if (time >= DURATION) {
				time = 0.f;
				curX += offsetX;
				curY += offsetY;

				// A step that reaches or passes the end lands the knob on it.
				if (mCurState == PFToggleState.CHECKED && mLastState == PFToggleState.NORMAL) {
					// Multiplying by the step's sign gives the distance left in the direction of
					// travel. A zero step on an axis yields 0 there, so an axis that does not move
					// never keeps the slide going.
					if ((checkedX - curX) * Math.signum(offsetX) <= 0.01f
							&& (checkedY - curY) * Math.signum(offsetY) <= 0.01f) {
						curX = checkedX;
						curY = checkedY;
						playAnim = false;
					}
				} else {
					if ((normalX - curX) * Math.signum(offsetX) <= 0.01f
							&& (normalY - curY) * Math.signum(offsetY) <= 0.01f) {
						curX = normalX;
						curY = normalY;
						playAnim = false;
					}
				}
			}
		}
	}

	public void setPFToggleState(PFToggleState state) {
		if (state != mCurState) {
			mLastState = mCurState;
			mCurState = state;

			playAnim = true;

			// Example: normal x 10, checked x 110 and duration 1 give 50 steps of 2 units each;
			// setDuration() must come before this call to change it. Passing the current state
			// does nothing, so the else branch is always the checked-to-normal move.
			float timer = duration / DURATION;
			if (mCurState == PFToggleState.CHECKED && mLastState == PFToggleState.NORMAL) {
				offsetX = (checkedX - normalX) / timer;
				offsetY = (checkedY - normalY) / timer;
			} else {
				offsetX = (normalX - checkedX) / timer;
				offsetY = (normalY - checkedY) / timer;
			}

		}
	}

	public void toggle() {
		if (mCurState == PFToggleState.NORMAL) {
			setPFToggleState(PFToggleState.CHECKED);
		} else {
			setPFToggleState(PFToggleState.NORMAL);
		}

		PFLog.d(TAG, "toggle state " + mCurState);

	}

	/**
	 * Needed once the ends are set, since curX and curY start at 0; it also stops a slide in
	 * progress.
	 */
	public void update() {
		if (mCurState == PFToggleState.NORMAL) {
			curX = normalX;
			curY = normalY;
		} else {
			curX = checkedX;
			curY = checkedY;
		}
		playAnim = false;
	}

	public void setDuration(float d) {
		duration = d;
	}

	public boolean isChecked() {
		return mCurState == PFToggleState.CHECKED;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return playAnim ? null : super.hit(x, y, touchable);
	}
}
