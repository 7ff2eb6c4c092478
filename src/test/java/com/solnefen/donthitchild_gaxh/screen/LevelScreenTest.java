package com.solnefen.donthitchild_gaxh.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnefen.donthitchild_gaxh.GameDriver;
import com.solnefen.donthitchild_gaxh.ScreenId;
import com.solnefen.donthitchild_gaxh.customs.PFAlignment;
import com.solnefen.donthitchild_gaxh.customs.PFAssetManager;
import com.solnefen.donthitchild_gaxh.customs.PFDigital;
import com.solnefen.donthitchild_gaxh.customs.PFSoundManager;
import com.solnefen.donthitchild_gaxh.game.actor.PFTimer;
import com.solnefen.donthitchild_gaxh.game.actor.PFTimerActor;
import com.solnefen.donthitchild_gaxh.screen.level.LevelItem;
import com.solnefen.donthitchild_gaxh.utils.SharedPref;

import java.util.HashMap;
import java.util.TimeZone;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelScreenTest {

	/**
	 * Stage point (240, 116), with y counted up from the bottom, opens the map from the main
	 * screen; the first test reuses this tap after a back press.
	 */
	static GameDriver atLevelMap() {
		GameDriver driver = GameDriver.atMain();
		driver.host.tap(240, 116);
		return driver;
	}

	static LevelItem item(GameDriver driver, int level) {
		// There are ten levels per group, so level 11 gives levelGroups[1] index 0 and level 10
		// gives levelGroups[0] index 9, counting LevelItem actors in the order find returns them.
		return GameDriver.find(driver.game.levelScreen.levelGroups[(level - 1) / 10], LevelItem.class).get((level - 1) % 10);
	}

	static String levels(String played) {
		// One character per level, padded with '5' to 100: levels("3210") gives 3, 2, 1, 0 for
		// levels 1 to 4, and longer input comes back unchanged.
		StringBuilder all = new StringBuilder(played);
		while (all.length() < 100) all.append('5');
		return all.toString();
	}

	@Test
	public void theMapShowsSavedStarsTheCurrentLevelAndClosedGroups() {
		GameDriver.savedBefore("level", levels("3210"));
		GameDriver driver = atLevelMap();
		LevelScreen screen = driver.game.levelScreen;
		// Stars come from each level's digit, and level 4, the first '0', is the current level.
		assertEquals(3, GameDriver.get(item(driver, 1), "starNum"));
		assertEquals(1, GameDriver.get(item(driver, 3), "starNum"));
		assertEquals(true, GameDriver.get(item(driver, 4), "isCurrentLevel"));
		assertEquals(false, GameDriver.get(item(driver, 3), "isCurrentLevel"));
		assertTrue(screen.levelGroups[0].isCurrentCircle());
		assertFalse(screen.levelGroups[1].isOpen());
		assertFalse(screen.levelGroups[2].isOpen());
		assertTrue(screen.levelGroups[3].isOpen());
		assertNotNull(GameDriver.get(item(driver, 11), "whiteDigital"));

		// The cleared lock is checked only after backing out and reopening the map, with a short
		// run so the back press is handled before the tap.
		SharedPref.getInstance().putBoolean("boss_mid_lock", false);
		driver.host.activity.onBackPressed();
		driver.host.run(0.1f);
		driver.host.tap(240, 116);
		assertTrue(screen.levelGroups[1].isOpen());
		assertFalse(screen.levelGroups[2].isOpen());
		assertNull(GameDriver.get(item(driver, 11), "whiteDigital"));
	}

	@Test
	public void tappingAnOpenLevelSpendsALifeAndPlaysIt() {
		GameDriver driver = atLevelMap();
		// Level 2 is not yet playable on the default save, so only the tap on level 1 starts the
		// game and spends one of the 5 lives.
		driver.tapCenter(item(driver, 2));
		assertEquals(ScreenId.LEVEL, driver.screen());
		assertEquals(5, PFTimer.curLiveNum);

		driver.tapCenter(item(driver, 1));
		assertEquals(ScreenId.GAME, driver.screen());
		assertEquals(4, PFTimer.curLiveNum);
		assertEquals(1, driver.game.gameScreen.curLevel);
	}

	@Test
	public void theListStillTakesTapsAfterItsPositionIsReset() {
		GameDriver driver = atLevelMap();
		driver.game.levelScreen.listActor.initListPostion();
		driver.host.run(0.1f);
		driver.tapCenter(item(driver, 1));
		assertEquals(ScreenId.GAME, driver.screen());
	}

	@Test
	public void withNoLivesTheRefillIsOfferedInstead() {
		GameDriver driver = atLevelMap();
		// At 0 lives the tap orders a refill instead: unpaid it changes nothing, and paid it
		// restores 5 lives while the map stays shown.
		PFTimer.curLiveNum = 0;
		driver.tapCenter(item(driver, 1));
		assertEquals(ScreenId.LEVEL, driver.screen());
		assertEquals(0, PFTimer.curLiveNum);

		Purchase.payNextOrder();
		driver.tapCenter(item(driver, 1));
		assertEquals(ScreenId.LEVEL, driver.screen());
		assertEquals(5, PFTimer.curLiveNum);
	}

	@Test
	public void aClosedGroupOffersItsUnlockAndOpensWhenPaid() {
		// One star on each of levels 1 to 10 puts the current level, 11, in group 1, which is
		// still closed.
		GameDriver.savedBefore("level", levels("11111111110"));
		GameDriver driver = atLevelMap();
		LevelScreen screen = driver.game.levelScreen;
		driver.tapCenter(item(driver, 11));
		assertFalse(screen.levelGroups[1].isOpen());
		assertEquals(5, PFTimer.curLiveNum);

		// Paying clears only boss_mid_lock, not boss_hight_lock, and opens group 1 without
		// starting level 11.
		Purchase.payNextOrder();
		driver.tapCenter(item(driver, 11));
		assertFalse(SharedPref.getInstance().getBoolean("boss_mid_lock", true));
		assertTrue(SharedPref.getInstance().getBoolean("boss_hight_lock", true));
		assertTrue(screen.levelGroups[1].isOpen());
		assertEquals(ScreenId.LEVEL, driver.screen());
	}

	@Test
	public void theLivesControlDoublesThePoolWhenPaid() {
		GameDriver driver = atLevelMap();
		// When paid, the pool doubles to 10 and is saved as energy_pool; with 5 lives held, below
		// the pool, the refill timer shows.
		driver.tapCenter(driver.game.levelScreen.liveButton);
		assertEquals(5, PFTimer.TOTAL_LIVE_NUM);
		Purchase.payNextOrder();
		driver.tapCenter(driver.game.levelScreen.liveButton);
		assertEquals(10, PFTimer.TOTAL_LIVE_NUM);
		assertEquals(10, SharedPref.getInstance().getInt("energy_pool", 0));
		assertTrue(driver.game.levelScreen.timerActor.isVisible());
	}

	@Test
	public void theSwitchesStopTheMusicAndSilenceTheSounds() {
		GameDriver driver = atLevelMap();
		@SuppressWarnings("unchecked")
		Music music = ((HashMap<String, Music>) GameDriver.get(PFSoundManager.class, null, "mMusicHashMap")).get("background");
		driver.tapCenter(driver.game.levelScreen.musicToggle);
		assertFalse(PFSoundManager.isMusicOpen);
		assertFalse(SharedPref.getInstance().getBoolean("music", true));
		assertFalse(music.isPlaying());
		driver.host.run(0.5f);
		driver.tapCenter(driver.game.levelScreen.musicToggle);
		assertTrue(music.isPlaying());
		// a slide that is no whole number of steps still lands, and the switch takes the next tap
		driver.game.levelScreen.musicToggle.setDuration(0.25f);
		driver.host.run(0.5f);
		driver.tapCenter(driver.game.levelScreen.musicToggle);
		driver.host.run(0.5f);
		assertEquals(GameDriver.get(driver.game.levelScreen.musicToggle, "normalX"),
				GameDriver.get(driver.game.levelScreen.musicToggle, "curX"));
		driver.tapCenter(driver.game.levelScreen.musicToggle);
		assertTrue(PFSoundManager.isMusicOpen);

		driver.tapCenter(driver.game.levelScreen.soundToggle);
		assertFalse(SharedPref.getInstance().getBoolean("sound", true));
		driver.sounds.clear();
		PFSoundManager.playSound(PFSoundManager.PFSound.BTN_CLICKED);
		assertTrue(driver.sounds.isEmpty());
	}

	@Test
	public void aLifeComesBackAfterTwentyThreeMinutes() {
		TimeZone zone = TimeZone.getDefault();
		// Start-up runs with the default zone at UTC+5:30; finally restores the old default so
		// later tests keep theirs even if launch throws.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		GameDriver driver;
		try {
			driver = atLevelMap();
		} finally {
			TimeZone.setDefault(zone);
		}
		LevelScreen screen = driver.game.levelScreen;
		PFTimer.getInstance().consumeVigor();
		screen.updateVigor();
		assertTrue(screen.timerActor.isVisible());
		// 23:00 or 22:59 to go, whatever the device's time zone
		TextureRegion[] timer = (TextureRegion[]) GameDriver.get(screen.timerActor, "digitalRegions");
		assertEquals(PFAssetManager.loadAllTextureAtlas().findRegion("level_num2"), timer[0]);
		// Backdating startTime by a full LIVE_RESUME_TIME makes a life due, and the 0.6 s of
		// frames lets the screen show 5 and hide the timer.
		GameDriver.set(PFTimer.class, PFTimer.getInstance(), "startTime", System.currentTimeMillis() - PFTimer.LIVE_RESUME_TIME);
		driver.host.run(0.6f);
		assertEquals(5, PFTimer.curLiveNum);
		TextureRegion[] shown = (TextureRegion[]) GameDriver.get(screen.liveDigital, "digitalRegions");
		assertEquals(PFAssetManager.loadAllTextureAtlas().findRegion("level_num5"), shown[0]);
		assertFalse(screen.timerActor.isVisible());
	}

	@Test
	public void livesComeBackWhileTheGameIsClosed() {
		GameDriver.savedBefore("live_num", 2);
		GameDriver.savedBefore("last_time", System.currentTimeMillis() - 50 * 60000L);
		GameDriver driver = atLevelMap();
		// 2 lives with last_time 50 minutes back: two 23-minute refills (46 minutes) give 4, and
		// the next refill is 4 minutes in, so 19 minutes remain, slightly fewer by the time
		// getTime runs.
		assertEquals(4, PFTimer.curLiveNum);
		long untilNext = PFTimer.getInstance().getTime();
		assertTrue(untilNext > 18 * 60000L && untilNext <= 19 * 60000L);
		assertTrue(driver.game.levelScreen.timerActor.isVisible());

		// 70 minutes holds three refills, 3 + 3 capped at 5, so nothing is left to wait for;
		// init() re-reads the saved values directly.
		SharedPref.getInstance().putInt("live_num", 3);
		SharedPref.getInstance().putLong("last_time", System.currentTimeMillis() - 70 * 60000L);
		PFTimer.getInstance().init();
		assertEquals(5, PFTimer.curLiveNum);
		assertEquals(0, PFTimer.getInstance().getTime());
	}

	@Test
	public void theLivesAndTimerDigitsDrawWhereTheyAreAligned() {
		atLevelMap();
		TextureRegion digit = PFAssetManager.loadAllTextureAtlas().findRegion("level_num0");
		// The position's y counts down from the top of the 800-high stage, so a glyph at y 50 is
		// drawn from y 800 - 50 - its height.
		float top = 800 - 50 - digit.getRegionHeight();
		GameDriver.RecordingBatch batch = new GameDriver.RecordingBatch();
		PFDigital lives = new PFDigital("level_num");
		lives.setDigital(12);
		lives.setDigitalPosition(PFAlignment.LEFT, 100, 50);
		lives.update();
		lives.draw(batch, 1);
		assertEquals(100, batch.places.get(0)[0], 0.01f);
		assertEquals(top, batch.places.get(0)[1], 0.01f);

		PFTimerActor timer = new PFTimerActor("level_num", "level_num_colon");
		timer.setTime(83000);
		timer.setDigitalPosition(PFAlignment.RIGHT, 400, 50);
		timer.update();
		// "12" filled places 0 and 1, so place 2 is the timer's first glyph; 83000 ms is 1 min 23
		// s.
		timer.draw(batch, 1);
		// "01:23" is five digit-wide cells ending at 400
		assertEquals(400 - 5 * digit.getRegionWidth(), batch.places.get(2)[0], 0.01f);
		assertEquals(top, batch.places.get(2)[1], 0.01f);
	}
}
