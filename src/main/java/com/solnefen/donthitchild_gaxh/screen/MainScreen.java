/*
 * Title screen that draws a background region under a stage holding one start button. Clicking the
 * button asks the activity to switch to the level screen and plays the click sound. show adds the
 * button created in initResource, so initResource has to run before show.
 */
package com.solnefen.donthitchild_gaxh.screen;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solnefen.donthitchild_gaxh.MainActivity;
import com.solnefen.donthitchild_gaxh.ScreenId;
import com.solnefen.donthitchild_gaxh.customs.PFAssetManager;
import com.solnefen.donthitchild_gaxh.customs.PFButton;
import com.solnefen.donthitchild_gaxh.customs.PFSoundManager;
import com.solnefen.donthitchild_gaxh.customs.PFTextureAtlas;

public class MainScreen extends AbstractScreen {
	public static final String TAG = MainScreen.class.getName();
	TextureRegion bgRegion;
	PFButton startButton;
	public MainScreen(MainActivity activity) {
		super(activity);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// The camera is updated and its matrix applied so the background uses the same reference
		// projection as the stage. The background is drawn in its own begin/end before stage.draw,
		// so the button appears on top of it.
		mStage.getCamera().update();
		mStage.getSpriteBatch().setProjectionMatrix(
				mStage.getCamera().combined);
		mStage.getSpriteBatch().begin();
		mStage.getSpriteBatch().draw(bgRegion, 0, 0);
		mStage.getSpriteBatch().end();
		mStage.act();
		mStage.draw();

	}

	@Override
	public void show() {
		// show can run again when this screen returns. The old stage is disposed, and the same
		// button is added to a fresh stage.
		if (mStage != null) {
			mStage.dispose();
		}
		mStage = new Stage();
		mStage.addActor(startButton);
		Gdx.input.setInputProcessor(mStage);
	}

	@Override
	public void initResource() {
		PFTextureAtlas atlas = PFAssetManager.loadAllTextureAtlas();
		bgRegion = atlas.findRegion("main_bg");
		startButton = new PFButton(atlas.findRegion("main_btn_start"),
				atlas.findRegion("main_btn_start_pressed"));
		// The position is in reference units, because of the viewport set in resize.
		startButton.setX(105);
		startButton.setY(639);
		startButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Bundle data = new Bundle();
				// The bundle passes group_index -1 to the next screen through changeScreen. The
				// sound is played after the switch is requested.
				data.putInt("group_index", -1);
				mainActivity.changeScreen(ScreenId.LEVEL,data);
				PFSoundManager.playSound(PFSoundManager.PFSound.BTN_CLICKED);
				super.clicked(event, x, y);
			}
		});
		// The flag is set last, so isInitResource is true only once the regions and the button
		// exist.
		super.initResource();
	}

}
