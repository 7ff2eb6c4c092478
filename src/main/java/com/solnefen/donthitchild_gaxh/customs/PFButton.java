/*
 * A scene2d Button whose setY takes a coordinate converted by PFUtils.getRefrencePictureY using
 * the button's current height; setRealY bypasses that conversion. The up/down constructor attaches
 * a click listener that plays the button-click sound. clearListeners always re-adds that listener,
 * even on buttons built without it, so clearing handlers never leaves the button silent.
 */
package com.solnefen.donthitchild_gaxh.customs;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class PFButton extends Button {
	
	/**
	 * Unlike the two-drawable form, this constructor and the single-drawable one attach no click
	 * sound. The same holds for the TextureRegion constructors that delegate to them.
	 */
	public PFButton(Drawable up, Drawable down, Drawable checked) {
		super(up, down, checked);
	}
	
	public PFButton(Drawable up, Drawable down) {
		super(up, down);
		addListener();
	}

	public PFButton(Drawable up) {
		super(up);
	}
	
	public PFButton(TextureRegion up){
		this(new TextureRegionDrawable(up));
	}

	/**
	 * Needs at least two regions: index 0 for the up state and index 1 for the pressed state.
	 */
	public PFButton(TextureRegion[] textureRegions) {
		this(textureRegions[0], textureRegions[1]);
	}

	public PFButton(TextureRegion up, TextureRegion down) {
		this(new TextureRegionDrawable(up), new TextureRegionDrawable(down));
	}

	public PFButton(TextureRegion up, TextureRegion down, TextureRegion checked) {
		this(new TextureRegionDrawable(up), new TextureRegionDrawable(down), new TextureRegionDrawable(checked));
	}
	
	public void addListener(){
		addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				PFSoundManager.playSound(PFSoundManager.PFSound.BTN_CLICKED);
				super.clicked(event, x, y);
			}
		});
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void setY(float y) {
		super.setY(PFUtils.getRefrencePictureY(y, getHeight()));
	}
	
	public void setRealY(float y){
		super.setY(y);
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
	}

	@Override
	public void clearListeners() {
		super.clearListeners();
		addListener();
	}
}
