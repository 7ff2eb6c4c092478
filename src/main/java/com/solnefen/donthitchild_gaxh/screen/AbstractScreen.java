/*
 * Base class for the game's libGDX screens, holding the activity and an optional Stage. Each frame
 * it clears the colour buffer, and on resize it fits the stage to the fixed reference size.
 * Subclasses create mStage in show(), so getStage and getInputProcessor return null until then.
 * Overrides of initResource should call super, so that isInitResource reports true only after
 * loading.
 */
package com.solnefen.donthitchild_gaxh.screen;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.solnefen.donthitchild_gaxh.MainActivity;
import com.solnefen.donthitchild_gaxh.utils.Constant;

/**
 * 抽象类，实现屏幕的一些公共接口
 */
public abstract class AbstractScreen implements Screen{

	// 舞台图层
	Stage mStage;
	MainActivity mainActivity;
	private boolean isInitResource = false; // 资源是否加载完成
	public AbstractScreen(MainActivity activity) {
		mainActivity = activity;
	}
	@Override
	public abstract void show();

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void resize(int width, int height) {
		if (mStage != null) {
			// Passing false for keepAspectRatio stretches the reference width and height over the
			// whole screen, so subclasses position everything in reference units on any device.
			mStage.setViewport(Constant.ReferenceW, Constant.ReferenceH, false);
		}
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// dispose only clears the actors; it does not dispose the stage itself.
		if (mStage != null){
			mStage.clear();
		}
	}
	
	public void initResource(){
		isInitResource = true;
	}
	public boolean isInitResource(){
		return isInitResource;
	}

	public InputProcessor getInputProcessor() {
		return mStage;
	}
	
	public Stage getStage() {
		return mStage;
	}
	// override this function to pass data
	public void setData(Bundle bundle) {
		
	}

}
