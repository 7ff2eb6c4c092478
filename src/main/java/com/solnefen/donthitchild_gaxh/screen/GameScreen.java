/*
 * Runs one level and then its result panel. Each frame, render draws the world with the stage
 * camera and advances WorldController. It then draws the stage overlay on top: the mask, boss
 * target, stars, failure text and buttons. Phases change only through setGameState, which the
 * target animation, the world and the payment callbacks (repairTime, jumpLevel, onPayFailed) call.
 * WIN and OVER only raise the showResult flag, and render opens the panel afterwards. startGame
 * rebuilds the stage for each level, and playLevel spends a life before calling it.
 */
package com.solnefen.donthitchild_gaxh.screen;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.solnefen.donthitchild_gaxh.MainActivity;
import com.solnefen.donthitchild_gaxh.IAP.SolneFen;
import com.solnefen.donthitchild_gaxh.customs.PFAnimation;
import com.solnefen.donthitchild_gaxh.customs.PFAssetManager;
import com.solnefen.donthitchild_gaxh.customs.PFButton;
import com.solnefen.donthitchild_gaxh.customs.PFSoundManager;
import com.solnefen.donthitchild_gaxh.customs.PFStarActor;
import com.solnefen.donthitchild_gaxh.customs.PFTextureAtlas;
import com.solnefen.donthitchild_gaxh.game.GameState;
import com.solnefen.donthitchild_gaxh.game.PFGuanka;
import com.solnefen.donthitchild_gaxh.game.WorldController;
import com.solnefen.donthitchild_gaxh.game.WorldRenderer;
import com.solnefen.donthitchild_gaxh.game.actor.FailedTextActor;
import com.solnefen.donthitchild_gaxh.game.actor.PFTimer;
import com.solnefen.donthitchild_gaxh.game.actor.TargetActor;
import com.solnefen.donthitchild_gaxh.utils.Constant;

/**
 * 游戏界面：先显示目标boss，然后开始游戏，最后显示胜利或失败
 */
public class GameScreen extends AbstractScreen {
	public static final String TAG = GameScreen.class.getName();

	WorldController worldController;
	WorldRenderer worldRenderer;
	GameState mGameState = GameState.START;
	/**
	 * The level played next: setData overwrites it before show, and startGame keeps it current for
	 * retry and next.
	 */
	int curLevel = 1;
	// WIN and OVER are set by the modes before they save the stars, so the result shows a frame later.
	boolean showResult = false;

	TargetActor targetActor;
	Image maskImage;
	PFStarActor[] starActors = new PFStarActor[3];
	FailedTextActor failedTextActor;
	/**
	 * nextButton and retryButton share one spot, and showResult makes only one of them visible,
	 * depending on win or loss.
	 */
	PFButton nextButton, mapButton, retryButton, skipButton;

	public GameScreen(MainActivity activity) {
		super(activity);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		mStage.getCamera().update();
		// The world draws through the stage's batch with the camera just updated, and before the
		// stage, so the mask and dialogs cover it.
		mStage.getSpriteBatch().setProjectionMatrix(mStage.getCamera().combined);
		worldRenderer.render(mStage.getSpriteBatch(), delta);
		worldController.update(delta);
		// Read only after worldController.update has returned, so showResult never runs inside a
		// state change itself.
		if (showResult) {
			showResult();
		}
		mStage.act(delta);
		mStage.draw();
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(mStage);
		// Every show starts curLevel afresh, so coming back to this screen plays the level that
		// setData last gave.
		startGame(curLevel);
	}

	@Override
	public void initResource() {
		PFTextureAtlas atlas = PFAssetManager.loadAllTextureAtlas();
		mStage = new Stage();
		worldController = new WorldController(this);
		worldRenderer = new WorldRenderer(this);

		targetActor = new TargetActor(atlas.findRegion("game_boss"), atlas.findRegion("game_boss2"),
				atlas.findRegion("game_boss3"));
		// When the boss animation ends, the board is uncovered, the world shows its target and
		// play begins; the tests see PLAY 2.4 s after entering.
		targetActor.setAnimFinishListener(new PFAnimation.OnAnimationFinishListener() {
			@Override
			public void onFrameEnd() {
			}

			@Override
			public void onAnimationFinish() {
				targetActor.setVisible(false);
				maskImage.setVisible(false);
				worldController.showTarget();
				setGameState(GameState.PLAY);
			}
		});

		// covers the board so that no block takes a touch while a dialog shows
		maskImage = new Image(atlas.findRegion("game_mask"));
		maskImage.setBounds(0, 0, Constant.ReferenceW, Constant.ReferenceH);

		for (int i = 0; i < starActors.length; i++) {
			starActors[i] = new PFStarActor(atlas.findRegion("game_star_empty"), atlas.findRegion("game_star_full"));
			starActors[i].setX(120 + i * 85);
			starActors[i].setY(250);
		}
		failedTextActor = new FailedTextActor(atlas.findRegion("game_failed"));
		failedTextActor.setX((Constant.ReferenceW - failedTextActor.getWidth()) / 2);
		failedTextActor.setY(250);

		nextButton = newButton(atlas, "game_btn_next", 60, 450);
		nextButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Next and retry both go through playLevel, so each one costs a life.
				playLevel(curLevel + 1);
			}
		});
		retryButton = newButton(atlas, "game_btn_retry", 60, 450);
		retryButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playLevel(curLevel);
			}
		});
		mapButton = newButton(atlas, "game_btn_map", 260, 450);
		mapButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// changeScreen(null, null) is what the tests see returning to the level map.
				mainActivity.changeScreen(null, null);
			}
		});
		skipButton = newButton(atlas, "game_btn_skip", 160, 560);
		skipButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// When this order is paid, the next level opens and starts, as GameScreenTest
				// checks.
				SolneFen.getInstance().order(5);
			}
		});
		super.initResource();
	}

	private PFButton newButton(PFTextureAtlas atlas, String name, float x, float y) {
		PFButton button = new PFButton(atlas.findRegion(name), atlas.findRegion(name + "_pressed"));
		button.setX(x);
		button.setY(y);
		return button;
	}

	@Override
	public void setData(Bundle bundle) {
		if (bundle != null) {
			curLevel = bundle.getInt("level", curLevel);
		}
	}

	/**
	 * Lays out the level and shows its target boss; play starts when the target reaches the HUD.
	 */
	private void startGame(int level) {
		curLevel = level;
		showResult = false;
		// Clearing drops every actor. worldController.startGame then adds the board's blocks, so
		// the overlay added after them draws above, with targetActor topmost.
		mStage.clear();
		worldController.startGame(curLevel);
		mStage.addActor(maskImage);
		for (int i = 0; i < starActors.length; i++) {
			mStage.addActor(starActors[i]);
		}
		mStage.addActor(failedTextActor);
		mStage.addActor(nextButton);
		mStage.addActor(retryButton);
		mStage.addActor(mapButton);
		mStage.addActor(skipButton);
		mStage.addActor(targetActor);
		// hideResult also hides the mask, which is why the mask is shown again just below for the
		// target animation.
		hideResult();

		maskImage.setVisible(true);
		targetActor.setVisible(true);
		targetActor.clearActions();
		// The boss type comes from the level just laid out, so this line must follow
		// worldController.startGame.
		targetActor.setBlockType(worldController.getBossType());
		targetActor.reset();
		setGameState(GameState.TARGET_SHOW);
	}

	/** Spends a life like the level map does; with none left the player goes back to the map. */
	private void playLevel(int level) {
		// Each retry or next spends a life here; the tests see three lives left after one map
		// entry and one retry.
		if (PFTimer.getInstance().consumeVigor()) {
			startGame(level);
		} else {
			mainActivity.changeScreen(null, null);
		}
	}

	/**
	 * Hides the whole overlay except the target; PLAY calls it, so an open panel closes when play
	 * resumes.
	 */
	private void hideResult() {
		maskImage.setVisible(false);
		for (int i = 0; i < starActors.length; i++) {
			starActors[i].setVisible(false);
		}
		failedTextActor.setVisible(false);
		nextButton.setVisible(false);
		retryButton.setVisible(false);
		mapButton.setVisible(false);
		skipButton.setVisible(false);
	}

	private void showResult() {
		// Cleared first, so the panel opens only once for each raised flag.
		showResult = false;
		maskImage.setVisible(true);
		mapButton.setVisible(true);
		if (mGameState == GameState.WIN) {
			PFSoundManager.playSound(PFSoundManager.PFSound.WIN);
			// getStar sets how many stars fill. For example, with 2, stars 0 and 1 fill after 0.3
			// s and 0.6 s and star 2 stays empty. A value of 0 or less fills none, and 3 or more
			// fills all three.
			int star = worldController.getStar();
			for (int i = 0; i < starActors.length; i++) {
				// reset clears any fill left over from an earlier win before the new delays start.
				starActors[i].reset();
				starActors[i].setVisible(true);
				if (i < star) {
					starActors[i].setPFState(PFStarActor.PFStar.FILLED, 0.3f * (i + 1));
				}
			}
			nextButton.setVisible(true);
		} else {
			PFSoundManager.playSound(PFSoundManager.PFSound.FAILED);
			failedTextActor.setVisible(true);
			retryButton.setVisible(true);
			skipButton.setVisible(true);
		}
	}

	public void setGameState(GameState state) {
		mGameState = state;
		// START, PAUSE and any other state are only stored; WIN and OVER share the deferred panel.
		switch (state) {
		case TARGET_SHOW:
			PFSoundManager.playSound(PFSoundManager.PFSound.TARGET_POP);
			break;
		case PLAY:
			hideResult();
			break;
		case WIN:
		case OVER:
			showResult = true;
			break;
		case WAITTING:
			// Entering WAITTING places order 4 with SolneFen; onPayFailed acts only while this
			// state holds.
			SolneFen.getInstance().order(4);
			break;
		default:
			break;
		}
	}

	public GameState getmGameState() {
		return mGameState;
	}

	/** The back key waits while the +5 s offer is open; otherwise the activity goes back to the map. */
	public boolean onBackPressed() {
		return mGameState == GameState.WAITTING;
	}

	public void repairTime() {
		// The world restores its time first; PLAY then hides the panel and play resumes.
		worldController.repairTime();
		setGameState(GameState.PLAY);
	}

	public void jumpLevel() {
		PFGuanka.PFGuankaInfo nextInfo = PFGuanka.getInstance().getGuanka(curLevel + 1);
		// Only a next level whose star value is 5 is reset to 0 stars and opened; any other value
		// is saved back unchanged.
		if (nextInfo.star == 5) {
			nextInfo.star = 0;
			nextInfo.isOpen = true;
		}
		PFGuanka.getInstance().saveGuanka(nextInfo);
		// Unlike playLevel, this spends no life.
		startGame(curLevel + 1);
	}

	public void onPayFailed() {
		// Outside WAITTING a failed payment is ignored, so a failed skip order leaves OVER and the
		// panel as they were.
		if (mGameState == GameState.WAITTING) {
			worldController.onPayFailed();
			setGameState(GameState.OVER);
		}
	}
}
