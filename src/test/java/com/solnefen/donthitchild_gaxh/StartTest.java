/*
 * Robolectric tests of start-up and the first screens. They cover splash timing with assets and
 * music loaded, the start button, and the back key on the splash, main screen and level map. They
 * also check that pause saves lives and counts analytics calls, that the package check holds the
 * game at the splash, and that a purchase failure reaches the activity's log.
 */
package com.solnefen.donthitchild_gaxh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.badlogic.gdx.audio.Music;
import com.solnefen.donthitchild_gaxh.IAP.SolneFen;
import com.solnefen.donthitchild_gaxh.customs.PFAssetManager;
import com.solnefen.donthitchild_gaxh.customs.PFSoundManager;
import com.solnefen.donthitchild_gaxh.game.actor.PFTimer;
import com.solnefen.donthitchild_gaxh.utils.Constant;
import com.solnefen.donthitchild_gaxh.utils.SharedPref;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;

import gdxhost.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsSplashForTwoSecondsThenMain() {
		GameDriver driver = GameDriver.launch();
		// launch has loaded the shared atlas, started the background music and filled eleven sound
		// entries.
		assertNotNull(PFAssetManager.loadAllTextureAtlas().findRegion("main_btn_start"));
		@SuppressWarnings("unchecked")
		HashMap<String, Music> music = (HashMap<String, Music>) GameDriver.get(PFSoundManager.class, null, "mMusicHashMap");
		assertTrue(music.get("background").isPlaying());
		assertEquals(11, ((HashMap<?, ?>) GameDriver.get(PFSoundManager.class, null, "mSoundHashMap")).size());

		driver.host.run(1.9f);
		// At 1.9 s only the splash is on the stack; by 2.1 s MAIN has been pushed above it.
		assertEquals(Arrays.asList(ScreenId.SPLASH), driver.game.screenStack);
		driver.host.run(0.2f);
		assertEquals(Arrays.asList(ScreenId.SPLASH, ScreenId.MAIN), driver.game.screenStack);
	}

	@Test
	public void startButtonOpensTheLevelMapWithTheClickSound() {
		GameDriver driver = GameDriver.atMain();
		// (240, 116) lands on the start button, which pushes LEVEL without a group index.
		driver.host.tap(240, 116);
		assertEquals(ScreenId.LEVEL, driver.screen());
		// -1 makes LevelScreen.show scroll to the current level's group.
		assertEquals(-1, GameDriver.get(driver.game.levelScreen, "groupIndex"));
		assertTrue(driver.sounds.contains(PFSoundManager.PFSound.BTN_CLICKED));
	}

	@Test
	public void backOnMainAsksBeforeQuitting() {
		GameDriver driver = GameDriver.atMain();
		driver.host.activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The first back opens a quit dialog, and its negative button keeps the activity running.
		assertEquals("Tap the Boss", Shadows.shadowOf(dialog).getTitle().toString());
		assertEquals("返回", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the handlers the click posted before the activity is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(driver.host.activity.isFinishing());

		driver.host.activity.onBackPressed();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// A second back followed by the positive button finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(driver.host.activity.isFinishing());
	}

	@Test
	public void backOnTheLevelMapReturnsToMain() {
		GameDriver driver = GameDriver.atMain();
		driver.host.tap(240, 116);
		driver.host.activity.onBackPressed();
		// Back on the map pops it, leaving SPLASH and MAIN.
		assertEquals(Arrays.asList(ScreenId.SPLASH, ScreenId.MAIN), driver.game.screenStack);
	}

	@Test
	public void backOnTheSplashClosesTheGame() {
		GameDriver driver = GameDriver.launch();
		driver.host.run(0.5f);
		// Back half a second into the splash finishes the activity at once; destroy then releases
		// the host.
		driver.host.activity.onBackPressed();
		assertTrue(driver.host.activity.isFinishing());
		driver.host.destroy();
	}

	@Test
	public void pauseSavesTheLivesAndTellsAnalytics() {
		// The counters are static, so they are zeroed before launch.
		MobclickAgent.resumeCount = 0;
		MobclickAgent.pauseCount = 0;
		GameDriver driver = GameDriver.atMain();
		assertEquals(1, MobclickAgent.resumeCount);
		PFTimer.getInstance().consumeVigor();
		driver.host.pause();
		assertEquals(1, MobclickAgent.pauseCount);
		// One spent life saves 4 as live_num on pause, with a last_time less than a minute old.
		assertEquals(4, SharedPref.getInstance().getInt("live_num", -1));
		long saved = SharedPref.getInstance().getLong("last_time", -1);
		assertTrue(System.currentTimeMillis() - saved < 60000);

		// init reloads the saved count, replacing the 5 set here.
		PFTimer.curLiveNum = 5;
		PFTimer.getInstance().init();
		assertEquals(4, PFTimer.curLiveNum);
	}

	@Test
	public void thePackageCheckStaysAndNothingRendersWithoutIt() {
		GameHost host = GameDriver.newProcess();
		// Without launch, Constant.ck keeps the false value, checkCR returns false under the test
		// runtime, and three seconds later the stack still holds only SPLASH.
		assertFalse(Constant.checkCR(host.activity));
		assertFalse(Constant.ck);
		host.run(3f);
		assertEquals(Arrays.asList(ScreenId.SPLASH), host.activity.mainGame.screenStack);
	}

	@Test
	public void anUnpaidPurchaseReachesTheActivityAsAFailure() {
		GameDriver.atMain();
		ShadowLog.clear();
		// With no payment queued, order 0 fails and MainActivity logs an error starting with
		// "onSolneFenFail".
		SolneFen.getInstance().order(0);
		boolean failed = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
			failed |= item.type == Log.ERROR && item.msg.startsWith("onSolneFenFail");
		}
		assertTrue(failed);
	}
}
