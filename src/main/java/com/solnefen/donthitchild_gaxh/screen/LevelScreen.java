/*
 * Shows the level map: a one-column ListActor of ten LevelGroups holding levels 1 to 100, under a
 * top bar with lives, the refill timer and sound and music toggles. show refreshes the toggles
 * from PFSoundManager, stars and the current level from PFGuanka and lives from PFTimer, then
 * scrolls to one group. Tapping an open level spends a life and opens GameScreen with a "level"
 * bundle; having no life or tapping a locked item places a SolneFen order instead. filledVigor,
 * explandEnergyPool and unLockBoss refresh the display only after initResource has run.
 */
package com.solnefen.donthitchild_gaxh.screen;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solnefen.donthitchild_gaxh.MainActivity;
import com.solnefen.donthitchild_gaxh.ScreenId;
import com.solnefen.donthitchild_gaxh.IAP.SolneFen;
import com.solnefen.donthitchild_gaxh.customs.PFAlignment;
import com.solnefen.donthitchild_gaxh.customs.PFAssetManager;
import com.solnefen.donthitchild_gaxh.customs.PFButton;
import com.solnefen.donthitchild_gaxh.customs.PFDigital;
import com.solnefen.donthitchild_gaxh.customs.PFLog;
import com.solnefen.donthitchild_gaxh.customs.PFSoundManager;
import com.solnefen.donthitchild_gaxh.customs.PFTextureAtlas;
import com.solnefen.donthitchild_gaxh.customs.PFToggleButton;
import com.solnefen.donthitchild_gaxh.customs.PFToggleButton.PFToggleState;
import com.solnefen.donthitchild_gaxh.customs.PFUtils;
import com.solnefen.donthitchild_gaxh.game.PFGuanka;
import com.solnefen.donthitchild_gaxh.game.actor.PFTimer;
import com.solnefen.donthitchild_gaxh.game.actor.PFTimerActor;
import com.solnefen.donthitchild_gaxh.screen.level.LevelGroup;
import com.solnefen.donthitchild_gaxh.screen.level.ListActor;
import com.solnefen.donthitchild_gaxh.utils.Constant;
import com.solnefen.donthitchild_gaxh.utils.SharedPref;

import java.util.ArrayList;

/**
 * 关卡地图：10个关卡组，体力和声音开关
 */
public class LevelScreen extends AbstractScreen {
	public static final String TAG = LevelScreen.class.getName();

	/**
	 * Ten groups of ten levels, each group 800 px tall, seen through a list 700 px tall.
	 */
	static final int GROUP_NUM = 10;
	static final int GROUP_HEIGHT = 800;
	static final float LIST_HEIGHT = 700;

	ListActor listActor;
	LevelGroup[] levelGroups = new LevelGroup[GROUP_NUM];
	Image topImage;
	PFButton liveButton;
	PFDigital liveDigital;
	PFTimerActor timerActor;
	Image soundImage, musicImage;
	PFToggleButton soundToggle, musicToggle;
	/**
	 * -1 means no group was asked for; setData sets it from "group_index".
	 */
	int groupIndex = -1;

	public LevelScreen(MainActivity activity) {
		super(activity);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		mStage.act(delta);
		mStage.draw();
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(mStage);

		// Toggles are reset from PFSoundManager's flags on every show, then redrawn with update.
		soundToggle.setPFToggleState(PFSoundManager.isSoundOpen ? PFToggleState.CHECKED : PFToggleState.NORMAL);
		soundToggle.update();
		musicToggle.setPFToggleState(PFSoundManager.isMusicOpen ? PFToggleState.CHECKED : PFToggleState.NORMAL);
		musicToggle.update();

		updateLevel();
		updateVigor();

		// group_index 0..9 opens that group, otherwise the group of the current level
		int index = groupIndex >= 0 ? groupIndex : (PFGuanka.getInstance().curLevel - 1) / 10;
		// Layout runs first so the scroll applies to laid-out cells. For example, level 23 gives
		// group (23 - 1) / 10 = 2 and scroll 40 + 2 * 800 = 1640, while level 10 stays in group 0.
		listActor.layout();
		// ListActor pads its first cell 40 px at the top.
		listActor.setScrollY(40 + index * GROUP_HEIGHT);
		listActor.updateVisualScroll();
	}

	@Override
	public void initResource() {
		PFTextureAtlas atlas = PFAssetManager.loadAllTextureAtlas();

		LevelGroup.LevelRegion levelRegion = new LevelGroup.LevelRegion();
		levelRegion.bgRegion = atlas.findRegion("level_map");
		// Digit pictures 0 to 9, in digit order.
		levelRegion.digitalRegions = new Array<PFTextureAtlas.AtlasRegion>();
		for (int i = 0; i < 10; i++) {
			levelRegion.digitalRegions.add(atlas.findRegion("level_digital" + i));
		}
		levelRegion.fullStarRegion = atlas.findRegion("level_star_full");
		levelRegion.emptyStarRegion = atlas.findRegion("level_star_empty");
		levelRegion.circleRegion = atlas.findRegions("level_current");
		// The current-level ring changes frame every 0.3 s.
		levelRegion.circleAnimation = new Animation(0.3f, levelRegion.circleRegion);
		Array<PFTextureAtlas.AtlasRegion> played = atlas.findRegions("level_played");
		// The played frames are copied into the TextureRegion[] that LevelRegion holds, one slot
		// for each frame in the atlas.
		levelRegion.clickLevelRegion = new TextureRegion[played.size];
		for (int i = 0; i < played.size; i++) {
			levelRegion.clickLevelRegion[i] = played.get(i);
		}

		// Item centres inside a group, from the top down, alternating left and right, all within
		// the list's height so that a group's ten levels show together.
		float[] itemPos = new float[20];
		for (int i = 0; i < 10; i++) {
			// For example, item 0 sits at (130, 733), item 1 at (350, 669) and item 9 at (350,
			// 157).
			itemPos[2 * i] = i % 2 == 0 ? 130 : 350;
			itemPos[2 * i + 1] = GROUP_HEIGHT - 67 - i * 64;
		}

		listActor = new ListActor();
		listActor.setColum(1);
		for (int i = 0; i < GROUP_NUM; i++) {
			int[] levels = new int[10];
			for (int j = 0; j < 10; j++) {
				// Group i holds levels i*10+1 to i*10+10; for example, group 2 holds 21 to 30.
				levels[j] = i * 10 + j + 1;
			}
			levelGroups[i] = new LevelGroup(this, i, levelRegion.bgRegion, levelRegion, itemPos, levels);
			listActor.addCell(levelGroups[i]);
		}
		// The list covers y 0 to 700 across the full reference width.
		listActor.setBounds(0, 0, Constant.ReferenceW, LIST_HEIGHT);

		topImage = new Image(atlas.findRegion("level_top"));
		topImage.setY(PFUtils.getRefrencePictureY(0, topImage.getHeight()));

		liveButton = new PFButton(atlas.findRegion("level_btn_live"), atlas.findRegion("level_btn_live_pressed"));
		liveButton.setX(10);
		liveButton.setY(15);
		liveButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SolneFen.getInstance().order(1);
				super.clicked(event, x, y);
			}
		});

		liveDigital = new PFDigital("level_num");
		// The lives count is centred at (110, 50) and the refill time at (200, 50).
		liveDigital.setDigitalPosition(PFAlignment.CENTER, 110, 50);
		timerActor = new PFTimerActor("level_num", "level_num_colon");
		timerActor.setDigitalPosition(PFAlignment.CENTER, 200, 50);

		soundImage = new Image(atlas.findRegion("level_sound"));
		soundImage.setPosition(290, PFUtils.getRefrencePictureY(15, soundImage.getHeight()));
		soundToggle = newToggle(atlas, 290, true);
		musicImage = new Image(atlas.findRegion("level_music"));
		musicImage.setPosition(385, PFUtils.getRefrencePictureY(15, musicImage.getHeight()));
		// The sound toggle sits at x 290 and the music toggle at x 385, each knob sliding 40 px.
		musicToggle = newToggle(atlas, 385, false);

		// Actors are added in draw order, list first, so the top bar and its controls draw over
		// the scrolled groups.
		mStage = new Stage();
		mStage.addActor(listActor);
		mStage.addActor(topImage);
		mStage.addActor(liveButton);
		mStage.addActor(liveDigital);
		mStage.addActor(timerActor);
		mStage.addActor(soundImage);
		mStage.addActor(soundToggle);
		mStage.addActor(musicImage);
		mStage.addActor(musicToggle);
		// Called once every actor exists; updateVigor and unLockBoss check isInitResource before
		// touching those actors.
		super.initResource();
	}

	private PFToggleButton newToggle(PFTextureAtlas atlas, float x, final boolean sound) {
		final PFToggleButton toggle = new PFToggleButton(atlas.findRegion("level_toggle_knob"));
		// The knob travels from (x, 15) to (x + 40, 15) in 0.2 s.
		toggle.setCheckBoxPos(x, 15, x + 40, 15);
		toggle.setDuration(0.2f);
		toggle.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// toggle runs before isChecked, so the flag takes the new state; storeSetting
				// saves it and musicHandler applies it before the click sound plays.
				toggle.toggle();
				if (sound) {
					PFSoundManager.isSoundOpen = toggle.isChecked();
				} else {
					PFSoundManager.isMusicOpen = toggle.isChecked();
				}
				PFSoundManager.storeSetting();
				PFSoundManager.musicHandler();
				PFSoundManager.playSound(PFSoundManager.PFSound.BTN_CLICKED);
				super.clicked(event, x, y);
			}
		});
		return toggle;
	}

	@Override
	public void setData(Bundle bundle) {
		if (bundle != null) {
			// A bundle without the key resets this to -1; a null bundle keeps the last value.
			groupIndex = bundle.getInt("group_index", -1);
		}
	}

	/**
	 * Fills every item's stars and the current level, then the open state of each group.
	 */
	private void updateLevel() {
		PFGuanka.getInstance().init();
		ArrayList<Integer> levelValue = new ArrayList<Integer>();
		// After PFGuanka.init, star values are collected for levels 1 to TOTAL_GUANKA, in order.
		for (int i = 1; i <= PFGuanka.TOTAL_GUANKA; i++) {
			levelValue.add(PFGuanka.getInstance().getGuanka(i).star);
		}
		int index = 0;
		for (int i = 0; i < GROUP_NUM; i++) {
			// Each group takes the running index and returns the one the next group starts from,
			// so all groups walk the same list in order.
			index = levelGroups[i].updateLevelAndStar(PFGuanka.getInstance().curLevel, levelValue, index,
					levelValue.size());
		}
	}

	public void updateVigor() {
		// Callable before initResource; the actors don't exist yet, so it returns without doing
		// anything.
		if (!isInitResource()) {
			return;
		}
		liveDigital.setDigital(PFTimer.curLiveNum);
		liveDigital.update();
		timerActor.setTime(PFTimer.getInstance().getTime());
		timerActor.update();
		// The timer shows only while lives are below TOTAL_LIVE_NUM.
		timerActor.setVisible(PFTimer.curLiveNum < PFTimer.TOTAL_LIVE_NUM);
	}

	public void filledVigor() {
		// The count is set even before initResource; only the display waits for it.
		PFTimer.curLiveNum = PFTimer.TOTAL_LIVE_NUM;
		updateVigor();
	}

	public void explandEnergyPool() {
		updateVigor();
	}

	public void unLockBoss() {
		if (isInitResource()) {
			updateLevel();
		}
	}

	public void OnLockItemClicked() {
		// While "boss_mid_lock" is unset or true the order is 2, otherwise 3; winning level 10
		// clears it, as GameScreenTest checks.
		SolneFen.getInstance().order(SharedPref.getInstance().getBoolean("boss_mid_lock", true) ? 2 : 3);
	}

	public void onItemClicked(float x, float y, int level) {
		PFLog.d(TAG, "onItemClicked level " + level + " at " + x + "," + y);
		// A life is spent before leaving; with none left, order 0 is placed and the map stays.
		if (PFTimer.getInstance().consumeVigor()) {
			Bundle data = new Bundle();
			// "level" is the key GameScreen.setData reads.
			data.putInt("level", level);
			mainActivity.changeScreen(ScreenId.GAME, data);
		} else {
			SolneFen.getInstance().order(0);
		}
	}
}
