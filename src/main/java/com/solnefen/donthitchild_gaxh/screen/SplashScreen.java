/*
 * Logo screen shown at start-up. show loads the splash atlas into a skin and takes the logo region
 * from it. render adds up elapsed time and stretches the logo over the reference size for two
 * seconds. After that it asks the activity, once, to switch to the main screen. The stage adds no
 * actors and only supplies the camera and the sprite batch.
 */
package com.solnefen.donthitchild_gaxh.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.solnefen.donthitchild_gaxh.MainActivity;
import com.solnefen.donthitchild_gaxh.ScreenId;
import com.solnefen.donthitchild_gaxh.utils.Constant;

/**
 * logo界面
 */
public class SplashScreen extends AbstractScreen {
	Skin splashSkin;
	float statetime = 0;
	boolean stop = false;
	TextureRegion xuanyouLogoRegion;
	
	public SplashScreen(MainActivity activity) {
		super(activity);
	}

	@Override
	public void show() {
		mStage = new Stage();
		TextureAtlas loadingAtlas = new TextureAtlas(
				Gdx.files.internal("image/splash.atlas"));
		splashSkin = new Skin(loadingAtlas);
		xuanyouLogoRegion = splashSkin.getRegion("splash_xuanyou_logo");
		
		Gdx.input.setInputProcessor(mStage); // 监听屏幕事件
	}

	@Override
	public void render(float delta) {
		
		// 颜色缓冲器
		super.render(delta);
		// Adds seconds per frame; at about 60 frames per second, roughly 120 frames pass before
		// the two-second limit is exceeded.
		statetime += Gdx.graphics.getDeltaTime(); // 盖屏显示时间
		mStage.getCamera().update();
		mStage.getSpriteBatch().setProjectionMatrix(
				mStage.getCamera().combined);
		mStage.getSpriteBatch().begin();
		// The comparison uses <=, so the logo is still drawn at exactly 2 s. The first frame past
		// that draws nothing and triggers the switch.
		if (statetime <= 2){
			mStage.getSpriteBatch().draw(xuanyouLogoRegion, 0, 0, Constant.ReferenceW, Constant.ReferenceH);
		}else{
			// render keeps being called until the switch takes effect, and stop keeps changeScreen
			// from firing on every later frame.
			if (!stop){
				mainActivity.changeScreen(ScreenId.MAIN, null);
				stop = true;
			}
		}
		mStage.getSpriteBatch().end();	
	}

	@Override
	public void hide() {}

	@Override
	public void dispose() {
		// Both objects come from show(). The game is disposed on a finishing pause and again in
		// MainActivity.onDestroy, so only the first call frees them.
		if (mStage == null) return;
		mStage.dispose();
		splashSkin.dispose();
		mStage = null;
	}

	@Override
	public void initResource() {
		// Nothing is loaded ahead of show; this only sets the loaded flag.
		super.initResource();
	}
}
