/*
 * Hosts the game on Android. It prepares the shared singletons and the payment helper, then starts
 * MainGame through the libgdx backend. Purchase results, back presses, pause and destroy are
 * forwarded to MainGame or the singletons. The back key walks MainGame's screen stack instead of
 * closing the app, except on the main screen, where a confirm dialog is shown.
 */
package com.solnefen.donthitchild_gaxh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.solnefen.donthitchild_gaxh.IAP.SolneFen;
import com.solnefen.donthitchild_gaxh.IAP.OnSolneFenListener;
import com.solnefen.donthitchild_gaxh.customs.PFAssetManager;
import com.solnefen.donthitchild_gaxh.customs.PFLog;
import com.solnefen.donthitchild_gaxh.game.PFGuanka;
import com.solnefen.donthitchild_gaxh.game.actor.PFTimer;
import com.solnefen.donthitchild_gaxh.utils.Constant;
import com.solnefen.donthitchild_gaxh.utils.SharedPref;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends AndroidApplication{
	public static final String TAG = MainActivity.class.getName();
	
	public MainGame mainGame;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Globals, preferences, level data and the timer are initialised before the game object
		// exists, since MainGame.create() later starts PFTimer.
		Constant.initGlobalVar(this);
		SharedPref.getInstance().init(this);
		PFGuanka.getInstance().init();
		PFTimer.getInstance().init();
		
		SolneFen.getInstance().init(this);
		// Purchase results are forwarded to mainGame. On success the goods index is passed on, and
		// MainGame.onPaySuccess maps it to a reward. On failure the pay code is also logged.
		SolneFen.getInstance().setPayListener(new OnSolneFenListener() {
			@Override
			public void onSolneFenSuccess(int goodsIndex) {
				mainGame.onPaySuccess(goodsIndex);
			}
			
			@Override
			public void onSolneFenFail(String payCode) {
				mainGame.onPayFailed();
				PFLog.e(TAG, "onSolneFenFail " + payCode);
			}
		});
		
		mainGame = new MainGame();
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// Keeps the screen awake, requests OpenGL ES 1.x rendering, and leaves the accelerometer
		// and compass off.
		cfg.useWakelock = true;
		cfg.useGL20 = false;
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
        initialize(mainGame, cfg);
        setLogLevel(LOG_NONE);
	}
	
	public void changeScreen(final ScreenId id, final Bundle bundle){
		mainGame.changeScreen(id, bundle);
	}
	
	public void updateLevelScreenVigor(){
		mainGame.updateLevelScreenVigor();
	}
	
	@Override
	public void onBackPressed() {
		// Screens other than main, level and game fall through to the default back behaviour,
		// which finishes the activity.
		switch (mainGame.screenId) {
		case MAIN:
			showExitDialog();
			break;
		case LEVEL:
			changeScreen(null, null);
			break;
		case GAME:
			// The game screen gets the first chance to consume back; only when it returns false
			// does the stack pop to the previous screen.
			if(!mainGame.gameScreen.onBackPressed()){
				changeScreen(null, null);
			}
		break;
		default:
			super.onBackPressed();
			break;
		}
	}
	
	private void showExitDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getAppLable(this));
		builder.setIcon(R.drawable.ic_launcher48);  
		builder.setMessage("确定退出游戏吗？");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainActivity.this.finish();
			}
		});

		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Reads this app's launcher label from the package manager, returning Unknown if the package
	 * lookup throws.
	 */
	public String getAppLable(Context pContext) {
		PackageManager lPackageManager = pContext.getPackageManager();
		ApplicationInfo lApplicationInfo = null;
		try {
			lApplicationInfo = lPackageManager.getApplicationInfo(
					pContext.getApplicationInfo().packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
		}
		return (String) (lApplicationInfo != null ? lPackageManager
				.getApplicationLabel(lApplicationInfo) : "Unknown");
	}
	
	@Override
	protected void onDestroy() {
		PFAssetManager.dispose();
		mainGame.dispose();
		super.onDestroy();
		// The process is killed after cleanup, so static singletons and timers do not carry over
		// into the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		// Timer state is saved each time the activity leaves the foreground.
		PFTimer.getInstance().saveAll();
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
