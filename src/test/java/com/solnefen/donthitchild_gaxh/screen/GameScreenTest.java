/*
 * Plays levels through the map as a player would, starting from saved progress. The tests check
 * the three game modes, a win with its saved stars and unlocks, the timeout offer, the skip
 * purchase and the back key. The last three tests check PFStateActor's delayed states, PFTextActor
 * wrapping and PFUtils' collision for a turned actor on their own.
 */
package com.solnefen.donthitchild_gaxh.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.solnefen.donthitchild_gaxh.GameDriver;
import com.solnefen.donthitchild_gaxh.ScreenId;
import com.solnefen.donthitchild_gaxh.customs.PFAlignment;
import com.solnefen.donthitchild_gaxh.customs.PFAssetManager;
import com.solnefen.donthitchild_gaxh.customs.PFSoundManager;
import com.solnefen.donthitchild_gaxh.customs.PFStarActor;
import com.solnefen.donthitchild_gaxh.customs.PFStateActor;
import com.solnefen.donthitchild_gaxh.customs.PFStateActor.PFState;
import com.solnefen.donthitchild_gaxh.customs.PFTextActor;
import com.solnefen.donthitchild_gaxh.customs.PFTextureAtlas;
import com.solnefen.donthitchild_gaxh.customs.PFUtils;
import com.solnefen.donthitchild_gaxh.game.BlockActor;
import com.solnefen.donthitchild_gaxh.game.GameState;
import com.solnefen.donthitchild_gaxh.game.PFGuanka;
import com.solnefen.donthitchild_gaxh.game.actor.PFTimer;
import com.solnefen.donthitchild_gaxh.utils.SharedPref;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	GameDriver driver;
	GameScreen screen;

	/** Opens the level from the map, as the player does; the target boss shows first. */
	void play(int level, String savedLevels) {
		// Progress is written before launch, so the map opens with these stars; entering the level
		// spends a life.
		GameDriver.savedBefore("level", LevelScreenTest.levels(savedLevels));
		driver = LevelScreenTest.atLevelMap();
		driver.tapCenter(LevelScreenTest.item(driver, level));
		screen = driver.game.gameScreen;
		assertEquals(GameState.TARGET_SHOW, screen.getmGameState());
		// 2.4 s lets the target animation finish and play begin.
		driver.host.run(2.4f);
		assertEquals(GameState.PLAY, screen.getmGameState());
	}

	Object mode(String name) {
		return GameDriver.get(screen.worldController, name);
	}

	BlockActor bottomBlock(boolean boss) {
		for (BlockActor block : GameDriver.find(screen.getStage().getRoot(), BlockActor.class)) {
			// Row 1 is the bottom row, and only blocks that are enabled for touch count.
			if (block.getRowNum() == 1 && block.isTargetBoss() == boss && block.getTouchable() == Touchable.enabled) {
				return block;
			}
		}
		throw new AssertionError("no block in the bottom row");
	}

	void tapBosses(int count) {
		for (int i = 0; i < count; i++) {
			driver.tapCenter(bottomBlock(true));
			// 0.2 s between taps lets the board settle before the next bottom block is looked up.
			driver.host.run(0.2f);
		}
	}

	@Test
	public void modeOneCountsTheBottomBossAndEndsOnAChild() {
		play(1, "0");
		assertTrue(((Actor) mode("bossTagImage")).isVisible());
		Object mode1 = mode("gameMode1");
		BlockActor boss = bottomBlock(true);
		driver.tapCenter(boss);
		// One boss tapped in mode one leaves remainBossNum at 30.
		assertEquals(30, GameDriver.get(mode1, "remainBossNum"));
		driver.host.run(0.2f);
		// After 0.2 s the tapped block is at y 27, and a different boss is the bottom one.
		assertEquals(27f, boss.getY(), 0.01f);
		assertNotSame(boss, bottomBlock(true));

		driver.tapCenter(bottomBlock(false));
		// A child ends the level at once, but the panel waits for the next frame.
		assertEquals(GameState.OVER, screen.getmGameState());
		driver.host.frame(1 / 60f);
		assertTrue(screen.failedTextActor.isVisible());
		assertTrue(driver.sounds.contains(PFSoundManager.PFSound.FAILED));

		driver.tapCenter(screen.retryButton);
		assertEquals(GameState.TARGET_SHOW, screen.getmGameState());
		// Five lives, less the map entry and the retry, leaves three.
		assertEquals(3, PFTimer.curLiveNum);
	}

	@Test
	public void modeTwoPullsBackAMissedBossFlashesItAndEnds() {
		play(2, "30");
		boolean paused = false;
		// Waits up to 600 frames, ten seconds, for mode two to pause on a missed boss.
		for (int i = 0; i < 600 && !paused; i++) {
			driver.host.frame(1 / 60f);
			paused = screen.getmGameState() == GameState.PAUSE;
		}
		assertTrue(paused);
		boolean flashing = false;
		for (BlockActor block : GameDriver.find(screen.getStage().getRoot(), BlockActor.class)) {
			// The pulled-back boss flashes at the bottom row's y of 27.
			flashing |= (Boolean) GameDriver.get(block, "flash") && block.getY() == 27f;
		}
		assertTrue(flashing);
		driver.host.run(3f);
		assertEquals(GameState.OVER, screen.getmGameState());
	}

	@Test
	public void modeThreeAddsFiveSecondsEveryFifteenBosses() {
		play(3, "330");
		Object mode3 = mode("gameMode3");
		// Mode three starts at 15 seconds; 14 bosses add nothing, and the 15th adds 5 while
		// addTimeImage fades in.
		assertEquals(15, GameDriver.get(mode3, "leaveTime"));
		tapBosses(14);
		assertEquals(15, GameDriver.get(mode3, "leaveTime"));
		driver.tapCenter(bottomBlock(true));
		assertEquals(20, GameDriver.get(mode3, "leaveTime"));
		assertTrue(((Actor) mode("addTimeImage")).getColor().a > 0.5f);
	}

	@Test
	public void aWinSavesTheStarsOpensTheNextLevelAndTheBossGroupAndPlaysOn() {
		// Levels 1 to 9 are saved with three stars and level 10 with none; forty bosses win level
		// 10.
		play(10, "3333333330");
		tapBosses(40);
		assertEquals(GameState.WIN, screen.getmGameState());
		assertEquals(3, PFGuanka.getInstance().getGuanka(10).star);
		assertTrue(PFGuanka.getInstance().getGuanka(11).isOpen);
		// After the win, the saved string begins with ten 3s and then a 0 for the newly opened
		// level 11.
		assertTrue(SharedPref.getInstance().getString("level", "").startsWith("33333333330"));
		// The win clears boss_mid_lock but leaves boss_hight_lock set.
		assertFalse(SharedPref.getInstance().getBoolean("boss_mid_lock", true));
		assertTrue(SharedPref.getInstance().getBoolean("boss_hight_lock", true));
		assertTrue(driver.sounds.contains(PFSoundManager.PFSound.WIN));
		// the first star fills after 0.3 s, fading in
		PFStarActor first = screen.starActors[0];
		// The first star's 0.3 s delay is 18 frames, well inside 60.
		for (int i = 0; i < 60 && first.getPFState() != PFStarActor.PFStar.FILLED; i++) {
			driver.host.frame(1 / 60f);
		}
		assertEquals(PFStarActor.PFStar.FILLED, first.getPFState());
		GameDriver.RecordingBatch batch = new GameDriver.RecordingBatch();
		first.draw(batch, 1);
		// Just filled, the star draws below half alpha; a second later it draws fully opaque.
		assertTrue(batch.places.get(1)[2] < 0.5f);
		driver.host.run(1f);
		first.draw(batch, 1);
		assertEquals(1f, batch.places.get(3)[2], 0.01f);
		for (PFStarActor star : screen.starActors) {
			assertEquals(PFStarActor.PFStar.FILLED, star.getPFState());
		}

		// Next goes to level 11 and spends a life, taking the count from 4 down to 3.
		driver.tapCenter(screen.nextButton);
		assertEquals(11, screen.curLevel);
		assertEquals(GameState.TARGET_SHOW, screen.getmGameState());
		assertEquals(3, PFTimer.curLiveNum);
	}

	@Test
	public void timeOutOffersFiveSecondsAndEndsWhenUnpaid() {
		play(1, "0");
		// The first offer is paid: after 20.5 s, play runs again with between 15 and 16 s counted.
		Purchase.payNextOrder();
		driver.host.run(20.5f);
		assertEquals(GameState.PLAY, screen.getmGameState());
		float played = (Float) GameDriver.get(mode("gameMode1"), "curGameTime");
		assertTrue(played >= 15f && played < 16f);

		// The second offer goes unpaid, so six more seconds end the level, and the map button
		// returns to the map.
		driver.host.run(6f);
		assertEquals(GameState.OVER, screen.getmGameState());
		driver.host.frame(1 / 60f);
		driver.tapCenter(screen.mapButton);
		assertEquals(ScreenId.LEVEL, driver.screen());
	}

	@Test
	public void skippingALostLevelOpensAndPlaysTheNextWhenPaid() {
		play(1, "0");
		driver.tapCenter(bottomBlock(false));
		driver.host.frame(1 / 60f);
		// An unpaid skip leaves the level lost and level 2 closed.
		driver.tapCenter(screen.skipButton);
		assertEquals(GameState.OVER, screen.getmGameState());
		assertFalse(PFGuanka.getInstance().getGuanka(2).isOpen);

		Purchase.payNextOrder();
		// A paid skip opens level 2 and starts it straight at its target.
		driver.tapCenter(screen.skipButton);
		assertTrue(PFGuanka.getInstance().getGuanka(2).isOpen);
		assertEquals(2, screen.curLevel);
		assertEquals(GameState.TARGET_SHOW, screen.getmGameState());
	}

	@Test
	public void backDuringPlayReturnsToTheMap() {
		play(1, "0");
		// Outside WAITTING the back key goes to the map.
		driver.host.activity.onBackPressed();
		assertEquals(ScreenId.LEVEL, driver.screen());
	}

	@Test
	public void theTargetTagKeepsItsResetPictureAndWaitsOutEachDelay() {
		driver = GameDriver.launch();
		PFTextureAtlas atlas = PFAssetManager.loadAllTextureAtlas();
		TextureRegion normal = atlas.findRegion("game_boss_target");
		TextureRegion checked = atlas.findRegion("game_boss3_target");
		PFStateActor tag = new PFStateActor(normal, atlas.findRegion("game_boss2_target"), checked);
		GameDriver.RecordingBatch batch = new GameDriver.RecordingBatch();
		driver.host.frame(1 / 60f);
		tag.setPFState(PFState.PRESSED);
		// reset returns to the normal picture even after PRESSED.
		tag.reset();
		tag.draw(batch, 1);
		assertSame(normal, batch.regions.get(0));

		tag.setPFState(PFState.CHECKED, 0.5f);
		// Forty draws outlast the 0.5 s delay, so the last one shows the checked picture.
		for (int i = 0; i < 40; i++) {
			tag.draw(batch, 1);
		}
		assertSame(checked, batch.regions.get(40));
		tag.setPFState(PFState.NORMAL, 0.5f);
		tag.draw(batch, 1);
		// A new delayed NORMAL still leaves the checked picture on the next draw.
		assertSame(checked, batch.regions.get(41));
	}

	@Test
	public void wrappedTextIsMeasuredAndKeepsItsBreaks() {
		driver = GameDriver.launch();
		PFTextActor text = new PFTextActor();
		text.setText("tap the boss and never the child");
		// 100 px is narrower than the sentence, so the text wraps.
		text.setTextWidth(100);
		text.setTextPosition(PFAlignment.RIGHT, 400, 100);
		text.update();
		PFTextActor.TextInfo info = (PFTextActor.TextInfo) GameDriver.get(text, "textInfo");
		String wrapped = info.text;
		assertTrue(wrapped.contains("\n"));
		assertTrue(text.getTextWidth() > 0);
		// Right alignment puts the left edge at 400 minus the measured width.
		assertEquals(400 - text.getTextWidth(), info.x, 0.01f);
		text.update();
		// A second update doesn't wrap the already wrapped text again.
		assertEquals(wrapped, info.text);
	}

	@Test
	public void aTurnedActorCollidesOnlyWhereItOverlaps() {
		Actor box = new Actor();
		box.setBounds(0, 0, 10, 10);
		// at 45 degrees a square of side 6 * sqrt(2) is a diamond from x to x + 12
		Actor turned = new Actor();
		turned.setBounds(14, 5, 8.485f, 8.485f);
		// At x 14 the turned square stays right of the box's edge at 10; moved to x 8, it
		// overlaps.
		assertFalse(PFUtils.checkActorPolygonCollide(box, turned, 45));
		turned.setX(8);
		assertTrue(PFUtils.checkActorPolygonCollide(box, turned, 45));
	}
}
