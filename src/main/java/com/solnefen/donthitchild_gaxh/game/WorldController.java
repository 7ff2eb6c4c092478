/*
 * Builds the HUD actors, the BlockManager and the three mode objects. startGame picks the active
 * gameListener by level. update forwards ticks to that mode only while the screen state is PLAY.
 * As the BlockManager's OnBlockTouch, this class ends the game on a child touch and otherwise
 * forwards the touch to the active mode. The modes call back into updateTimeText,
 * updateBossNumText, showTimeImage and openBoss. The grid constants here are shared with the modes
 * for placing blocks.
 */
package com.solnefen.donthitchild_gaxh.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.solnefen.donthitchild_gaxh.customs.PFAlignment;
import com.solnefen.donthitchild_gaxh.customs.PFAssetManager;
import com.solnefen.donthitchild_gaxh.customs.PFImage;
import com.solnefen.donthitchild_gaxh.customs.PFSoundManager;
import com.solnefen.donthitchild_gaxh.customs.PFStateActor;
import com.solnefen.donthitchild_gaxh.customs.PFStateActor.PFState;
import com.solnefen.donthitchild_gaxh.customs.PFTextActor;
import com.solnefen.donthitchild_gaxh.customs.PFTextureAtlas;
import com.solnefen.donthitchild_gaxh.game.BlockActor.BlockType;
import com.solnefen.donthitchild_gaxh.game.actor.AddTimeImage;
import com.solnefen.donthitchild_gaxh.screen.GameScreen;
import com.solnefen.donthitchild_gaxh.utils.Constant;
import com.solnefen.donthitchild_gaxh.utils.SharedPref;

public class WorldController implements OnBlockTouch {
	public static final String TAG = WorldController.class.getName();
	
	/**
	 * Grid geometry shared with the modes: a block in column c and row r sits at (30 + 106c, 27 +
	 * 158r), with row 0 at the lowest y.
	 */
	static final int ROW = 5;
	static final int COLUMN = 4;
	
	static final float START_OFFSET_X = 30;
	static final float START_OFFSET_Y = 27;
	
	static final float COLUMN_WIDTH = 106;
	static final float ROW_HEIGHT = 158;
	
	
	GameScreen mGameScreen;
	
	Group gameGroup;
	
	Group topGroup;
	
	int curLevel;
	
	PFImage topImage;
	
	PFImage bottomImage;
	
	PFStateActor bossTagImage;
	
	PFTextActor levelTextActor;
	
	PFTextActor bossNumTextActor;
	
	PFTextActor timeTextActor;
	
	Group rootGroup;
	
	PFImage timeBgImage;
	
	AddTimeImage addTimeImage;

	BlockManager mBlockManager;
	
	GameMode1 gameMode1;
	
	GameMode2 gameMode2;
	
	GameMode3 gameMode3;
	
	GameListener gameListener;
	
	public WorldController(GameScreen gameScreen){
		mGameScreen = gameScreen;
		
		gameGroup = new Group();
		topGroup = new Group();
		
		mBlockManager = new BlockManager(this);
		
		initActor();
		
		gameMode1 = new GameMode1(mGameScreen, gameGroup, this, mBlockManager);
		gameMode2 = new GameMode2(mGameScreen, gameGroup, this, mBlockManager);
		gameMode3 = new GameMode3(mGameScreen, gameGroup, this, mBlockManager);
	}
	
	private void initActor() {
		PFTextureAtlas gameAtlas = PFAssetManager.loadAllTextureAtlas();
		topImage = new PFImage(gameAtlas.findRegion("game_top"));
		topImage.setX(0);
		topImage.setY(0);
		
		bottomImage = new PFImage(gameAtlas.findRegion("game_bottom"));
		bottomImage.setX(0);
		// Aligns the image's top edge with Constant.ReferenceH.
		bottomImage.setY(Constant.ReferenceH - bottomImage.getHeight());
		
		bossTagImage = new PFStateActor(gameAtlas.findRegion("game_boss_target"),
				gameAtlas.findRegion("game_boss2_target"), gameAtlas.findRegion("game_boss3_target"));
		bossTagImage.setX(195);
		bossTagImage.setY(31);
		
		levelTextActor = new PFTextActor();
		levelTextActor.setScale(1.0f, 1.0f);
		levelTextActor.setColor(new Color(1, 1, 1, 1));
		levelTextActor.setTextPosition(PFAlignment.CENTER, 71, 48);
		
		bossNumTextActor = new PFTextActor();
		bossNumTextActor.setScale(1.0f, 1.0f);
		bossNumTextActor.setColor(new Color(1, 1, 1, 1));
		bossNumTextActor.setTextPosition(PFAlignment.CENTER, 263, 48);
		
		timeTextActor = new PFTextActor();
		timeTextActor.setScale(1.0f, 1.0f);
		timeTextActor.setColor(new Color(253.0f/255.0f, 246.0f/255.0f, 34.0f/255.0f, 1));
		timeTextActor.setTextPosition(PFAlignment.CENTER, 403, 47);
		
		timeBgImage = new PFImage(gameAtlas.findRegion("game_leave_time"));
		timeBgImage.setX(325);
		timeBgImage.setY(34);
		
		addTimeImage = new AddTimeImage(gameAtlas.findRegion("game_add_time"));
		
	}
	
	/**
	 * Modes tick only in PLAY, so their clocks do not advance in any other state.
	 */
	public void update(float deltaTime) {
		if(mGameScreen.getmGameState() == GameState.PLAY){
			if(gameListener != null){
				gameListener.update(deltaTime);
			}
		}
	}
	
	public void startGame(int level){
		this.curLevel = level;

		// Clears blocks from any previous game before the chosen mode lays out its rows.
		mBlockManager.clearAll();
		
		// The mode cycles with the level: remainder 0 runs GameMode3, 1 runs GameMode1, and 2 runs
		// GameMode2, which alone hides the countdown.
		switch(curLevel % 3){
		case 0:
			gameMode3.startGame(curLevel, GameUtil.getMode3TotalBoss(curLevel),GameUtil.getMode3LeaveTime(curLevel),
					GameUtil.getMode3TouchBoss(curLevel));
			gameListener = gameMode3;
			timeBgImage.setVisible(true);
			timeTextActor.setVisible(true);
			break;
		case 1:
			gameMode1.startGame(level, GameUtil.getMode1BossNum(curLevel), GameUtil.getMode1GameTime(curLevel));
			gameListener = gameMode1;
			timeBgImage.setVisible(true);
			timeTextActor.setVisible(true);
			break;
		case 2:
			gameMode2.startGame(level, GameUtil.getMode2BossNum(curLevel));
			gameListener = gameMode2;
			timeBgImage.setVisible(false);
			timeTextActor.setVisible(false);
			
			break;
		}
		
		
		// gameGroup is added before topGroup, so the HUD draws over the blocks. scene2d's addActor
		// detaches an actor from its old parent, so starting again does not duplicate the actors.
		rootGroup = mGameScreen.getStage().getRoot();
		rootGroup.addActor(gameGroup);
		rootGroup.addActor(topGroup);
		
		topGroup.addActor(topImage);
		topGroup.addActor(bottomImage);
		
		topGroup.addActor(bossTagImage);
		
		topGroup.addActor(timeBgImage);
		topGroup.addActor(addTimeImage);
		
		// The target tag stays hidden until showTarget.
		bossTagImage.setVisible(false);
		
		levelTextActor.setText(String.valueOf(curLevel));
		levelTextActor.update();
		topGroup.addActor(levelTextActor);
		topGroup.addActor(bossNumTextActor);
		topGroup.addActor(timeTextActor);

	}

	public void updateTimeText(String string) {
		timeTextActor.setText(string);
		timeTextActor.update();
	}

	public void updateBossNumText(int curBossLeave) {
		// Negative counts are shown as 0.
		int numRemain = curBossLeave < 0 ? 0 : curBossLeave;
		bossNumTextActor.setText(String.valueOf(numRemain));
		bossNumTextActor.update();
	}
	
	public int getStar(){
		if(gameListener != null){
			return gameListener.getStar();
		}else{
			// Falls back to 1 star when no game has been started.
			return 1;
		}
	}

	@Override
	public void onTouch(boolean isChild) {
		// Touching a child ends the game at once; any other block is passed to the active mode.
		if(isChild){
			mGameScreen.setGameState(GameState.OVER);
		}else{
			if(gameListener != null){
				gameListener.onTouch();
			}
		}
		
	}
	
	public void showTimeImage(){
		addTimeImage.show();
		// Picks one of three praise sounds with equal chance, since MathUtils.random(1, 3)
		// includes both ends.
		int random = MathUtils.random(1, 3);
		if(random == 1){
			PFSoundManager.playSound(PFSoundManager.PFSound.GOOD);
		}else if(random == 2){
			PFSoundManager.playSound(PFSoundManager.PFSound.NICE);
		}else{
			PFSoundManager.playSound(PFSoundManager.PFSound.COOL);
		}
	}
	
	public void openBoss(){
		int totalStar = PFGuanka.getInstance().getTotalStar();
		// Both unlock flags default to true, meaning locked. Each is cleared once the star total
		// reaches 28 or 55, and is written only while still set.
		if(totalStar >= PFGuanka.OPEN_LEVEL_STAR[0] && SharedPref.getInstance().getBoolean("boss_mid_lock", true)){
					SharedPref.getInstance().putBoolean("boss_mid_lock", false);
		}
		if(totalStar >= PFGuanka.OPEN_LEVEL_STAR[1] && SharedPref.getInstance().getBoolean("boss_hight_lock", true)){
			SharedPref.getInstance().putBoolean("boss_hight_lock", false);
		}
	}

	@Override
	public void onBlockAnimFinish() {
		// Only GameMode2 handles these block events; the other modes ignore them.
		if(gameListener == gameMode2){
			gameMode2.onBlockAnimFinish();
		}
	}

	@Override
	public void onCrossHappen() {
		if(gameListener == gameMode2){
			gameMode2.onCrossHappen();
		}
		
	}
	
	public void showTarget() {
		bossTagImage.setVisible(true);
	}
	
	/**
	 * Grants the active mode 5 seconds; this requires startGame to have set gameListener.
	 */
	public void repairTime(){
		gameListener.repairTime(5);
	}
	
	public void onPayFailed(){
		gameListener.onPayFailed();
	}

	/**
	 * Besides returning the active mode's target, this switches the tag image to the matching
	 * state: BOSS3 CHECKED, BOSS2 PRESSED, otherwise NORMAL.
	 */
	public BlockType getBossType() {
		BlockType blockType = gameListener.getBossType();
		if(blockType == BlockType.BOSS3){
			bossTagImage.setPFState(PFState.CHECKED);
		}else if(blockType == BlockType.BOSS2){
			bossTagImage.setPFState(PFState.PRESSED);
		}else{
			bossTagImage.setPFState(PFState.NORMAL);
		}
		
		return blockType;
	}
	
}
