/*
 * Shows a bonus-time caption that is hidden at first and, on each show(), rises from a fixed spot
 * while fading out.
 */
package com.solnefen.donthitchild_gaxh.game.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.solnefen.donthitchild_gaxh.utils.Constant;

/**
 * Description：加时文字<br>
 * 
 */
public class AddTimeImage extends Image {

	public AddTimeImage(TextureRegion region) {
		super(region);
		// Centred horizontally in the reference width at y 550; alpha 0 keeps it invisible until
		// show() runs.
		this.setPosition((Constant.ReferenceW - region.getRegionWidth()) / 2, 550);
		this.getColor().a = 0;
	}

	public void show() {
		// Clearing actions and restoring y and alpha lets a repeat call restart cleanly from 550.
		this.clearActions();
		this.setY(550);
		this.getColor().a = 1;
		float duration = 0.8f;
		Action moveUpAction = Actions.moveBy(0, 120, duration);
		// exp10In keeps it nearly opaque for most of the 0.8 s, 120-unit rise, then fades it out
		// quickly at the end.
		Action fadeOutTimeAction = Actions.fadeOut(duration,
				Interpolation.exp10In);
		Action runnableAction = Actions.run(new Runnable() {
			@Override
			public void run() {
			}
		});
		this.addAction(Actions.sequence(
				Actions.parallel(moveUpAction, fadeOutTimeAction), runnableAction));
	}

}
