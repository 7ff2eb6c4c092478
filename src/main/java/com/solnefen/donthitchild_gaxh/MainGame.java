/*
 * Switches between the splash, main, level and game screens, and drives the shared timer.
 * changeScreen pushes each newly opened screen id onto a stack; given a null id, it pops back to
 * the previous one. setScreen then initialises the target screen's resources if needed, shows and
 * sizes it, and hides the old screen. render draws the current screen and ticks PFTimer every half
 * second of game time. Purchase results are turned into rewards on the level or game screen.
 */
package com.solnefen.donthitchild_gaxh;

import android.os.Bundle;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.solnefen.donthitchild_gaxh.customs.PFAssetManager;
import com.solnefen.donthitchild_gaxh.customs.PFSoundManager;
import com.solnefen.donthitchild_gaxh.game.actor.PFTimer;
import com.solnefen.donthitchild_gaxh.screen.AbstractScreen;
import com.solnefen.donthitchild_gaxh.screen.GameScreen;
import com.solnefen.donthitchild_gaxh.screen.LevelScreen;
import com.solnefen.donthitchild_gaxh.screen.MainScreen;
import com.solnefen.donthitchild_gaxh.screen.SplashScreen;
import com.solnefen.donthitchild_gaxh.utils.Constant;
import com.solnefen.donthitchild_gaxh.utils.SharedPref;

import java.util.Stack;

public class MainGame extends Game{
	ScreenId screenId;
	public Stack<ScreenId> screenStack = new Stack<ScreenId>();
	
	AbstractScreen currScreen;
	
	public SplashScreen splashScreen;
	public MainScreen mainScreen;
	public LevelScreen levelScreen;
	public GameScreen gameScreen;

	@Override
	public void create() {
		splashScreen = new SplashScreen((MainActivity)Gdx.app);
		mainScreen = new MainScreen((MainActivity)Gdx.app);
		levelScreen = new LevelScreen((MainActivity)Gdx.app);
		gameScreen = new GameScreen((MainActivity)Gdx.app);
		changeScreen(ScreenId.SPLASH, null);
		
		PFAssetManager.init();
		PFSoundManager.init((MainActivity)Gdx.app);
		PFSoundManager.playBackgroundMusic(PFSoundManager.PFMusic.BACKGROUND);
		
		PFTimer.getInstance().start();
	}
	
	float time;
	
	@Override
	public void render() {
		// Frame time is capped at 1/60 s, so a slow 0.05 s frame advances the screen and timer by
		// only about 0.0167 s.
		float deltaTime = Math.min(Gdx.graphics.getDeltaTime(), 1/60f);
		if (currScreen != null && Constant.ck) {
			currScreen.render(deltaTime);
		}
		
		time += deltaTime;
		// The timer updates once per 0.5 s of capped time; at 20 fps that is every 30 frames, or
		// 1.5 s of real time.
		if(time >= .5f){
			time = 0;
			PFTimer.getInstance().update();
		}
	}
	
	public void changeScreen(ScreenId screenId, Bundle bundle) {
		AbstractScreen screen = getScreenById(screenId);
		// Example: with the stack [SPLASH, MAIN, LEVEL], a null id pops LEVEL and reopens MAIN,
		// handing the given bundle to MAIN.
		if(screenId == null){
			// a null id means going back to the previous screen
			if(screenStack.isEmpty()){
				return;
			}
			else{
				screenStack.pop();
				this.screenId = screenStack.peek();
				screen = getScreenById(this.screenId);
			}
		}
		else{
			this.screenId = screenId;
			screenStack.add(this.screenId);
		}
		
		screen.setData(bundle);
		setScreen(screen);
	}
	
	public AbstractScreen getScreenById(ScreenId screenId){
		AbstractScreen screen = null;
		if(screenId == null){
			return screen;
		}
		switch (screenId) {
		case SPLASH:
			screen = splashScreen;
			break;
		case MAIN:
			screen = mainScreen;
			break;
		case SETTING:
			break;
		case LEVEL:
			screen = levelScreen;
			break;
		case SHOP:
			break;
		case GAME:
			screen = gameScreen;
			break;
		default:
			break;
		}
		return screen;
	}
	
	public void setScreen(AbstractScreen screen) {
		if (null != screen) {
			// Resources are loaded at most once per screen, and the new screen is shown and
			// resized before the old one is hidden.
			if (!screen.isInitResource()) {
				screen.initResource();
			}
			screen.show();
			screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
		if(currScreen != null) currScreen.hide();
		currScreen = screen;
	}
	
	@Override
	public void resize(int width, int height) {
		if (currScreen != null)
			currScreen.resize(width, height);
	}

	@Override
	public void pause() {
		if (currScreen != null)
			currScreen.pause();
	}

	@Override
	public void resume() {
		if (currScreen != null)
			currScreen.resume();
	}

	@Override
	public void dispose() {
		if (currScreen != null)
			currScreen.dispose();
		PFSoundManager.recycle();
	}
	
	public void updateLevelScreenVigor(){
		if(levelScreen != null) levelScreen.updateVigor();
	}
	
	public void onPaySuccess(int buyType) {
		switch (buyType) {
		case 0:
			if(levelScreen != null) levelScreen.filledVigor();
			break;
		case 1:
			// If lives are full, the timer's start time is reset before the cap doubles. For
			// example, 5 of 5 becomes 5 of 10, and the new cap is saved under energy_pool.
			if(PFTimer.TOTAL_LIVE_NUM == PFTimer.curLiveNum){
				PFTimer.getInstance().resetStartTime();
			}
			
			PFTimer.TOTAL_LIVE_NUM *= 2;
			SharedPref.getInstance().putInt("energy_pool", PFTimer.TOTAL_LIVE_NUM);
			if(levelScreen != null) levelScreen.explandEnergyPool();
			break;
		case 2:
			SharedPref.getInstance().putBoolean("boss_mid_lock", false);
			if(levelScreen != null) levelScreen.unLockBoss();
			break;
		case 3:
			SharedPref.getInstance().putBoolean("boss_hight_lock", false);
			if(levelScreen != null) levelScreen.unLockBoss();
			break;
		case 4:
			gameScreen.repairTime();
			break;
		case 5:
			gameScreen.jumpLevel();
			break;
		default:
			break;
		}
	}
	
	public void onPayFailed(){
		gameScreen.onPayFailed();
	}
	
}
