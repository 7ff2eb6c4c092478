/*
 * Runs a timed level driven by onTouch, which WorldController calls for each non-child touch. Rows
 * of four blocks fill rows 1 to 4, each with the target boss in a random column and children in
 * the others. Every onTouch counts one boss, shifts all rows down and adds a new top row while
 * rows remain. Every relayBossNum-th touch adds 5 seconds. Reaching totalBossNum sets WIN, scores
 * stars by time left and saves them through PFGuanka. startGame must run first, because it resets
 * the counters and chooses targetBoss.
 */
package com.solnefen.donthitchild_gaxh.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.solnefen.donthitchild_gaxh.customs.PFLog;
import com.solnefen.donthitchild_gaxh.game.BlockActor.BlockType;
import com.solnefen.donthitchild_gaxh.game.PFGuanka.PFGuankaInfo;
import com.solnefen.donthitchild_gaxh.screen.GameScreen;

public class GameMode3 implements GameListener{
	public static final String TAG = GameMode3.class.getName();
	
	final float TIME_UPDATE_PERIOD = 0.5f;
	
	final float ANIM_TIME = 0.15f;
	
	int curLevel;
	
	GameScreen mGameScreen;
	
	Group gameGroup;
	
	WorldController worldController;
	
	BlockManager mBlockManager;
	
	int totalBossNum;
	
	int touchBossNum;
	
	/**
	 * Rows still to be added; each addHorBlock call uses one, so refilling stops after
	 * totalBossNum rows.
	 */
	int remainBossNum;
	
	/**
	 * Seconds allowed for the level; raised by 5 on each bonus, which also moves the star
	 * thresholds.
	 */
	int leaveTime;
	
	int relayBossNum;
	
	float curGameTime;
	
	float lastUpdateTime;
	
	BlockType targetBoss;
	
	int star;
	
	public GameMode3(GameScreen gameScreen,Group gameGroup,WorldController worldController, BlockManager blockManager){
		this.mGameScreen = gameScreen;
		this.gameGroup = gameGroup;
		this.worldController = worldController;
		this.mBlockManager = blockManager;
	}
	
	public void startGame(int level, int totalBoss,int leaveTime,int relayNum){
		PFLog.d(TAG, "startGame totalBoss" + totalBoss + ",relayNum"+ relayNum);
		this.curLevel = level;
		this.leaveTime = leaveTime;
		this.remainBossNum = totalBoss;
		this.totalBossNum = totalBoss;
		this.relayBossNum = relayNum;
		this.touchBossNum = 0;
		this.lastUpdateTime = 0;
		this.curGameTime = 0;
		worldController.updateBossNumText(totalBoss);
		worldController.updateTimeText(String.valueOf(this.leaveTime));
		
		// Target by level: 1–10 BOSS1, 11–20 BOSS2, 21–30 BOSS3, and above 30 one of the three
		// picked at random on each start.
		if(curLevel > 30){
			BlockType []typeArray = {BlockType.BOSS1, BlockType.BOSS2, BlockType.BOSS3};
			targetBoss = typeArray[MathUtils.random(0, typeArray.length -1 )];
		}else if(curLevel > 20){
			targetBoss = BlockType.BOSS3;
		}else if(curLevel > 10){
			targetBoss = BlockType.BOSS2;
		}else{
			targetBoss = BlockType.BOSS1;
		}
		
		// Fills rows 4 down to 1 and uses four of remainBossNum; with fewer than four bosses, only
		// the top rows get filled.
		for(int i = 4; i >= 1; i--){
			addHorBlock(i);
		}
		resetTouchable();
	}
	
	@Override
	public void update(float delta) {
		
		// Once the clock passes leaveTime the state becomes WAITTING, and WorldController ticks
		// modes only in PLAY.
		if(curGameTime > leaveTime){
			mGameScreen.setGameState(GameState.WAITTING);
		}else{
			updateGameTime(delta);
		}
		
		
	}
	
	@Override
	public void onTouch() {
		// Order matters here. Counting comes first, so a win is detected on this touch. Rows shift
		// before resetTouchable, so the old row 2, now row 1, becomes tappable. The new row is
		// added after playMoveAnim, so it appears at row 4 without sliding.
		updateBossNum();
		resetRowNum();
		resetTouchable();
		playMoveAnim();
		
		addHorBlock(4);
	}

	@Override
	public int getStar() {
		return star;
	}

	@Override
	public BlockType getBossType() {
		return targetBoss;
	}
	
	
	
	public void updateGameTime(float deltaTime){
		curGameTime += deltaTime;
		if(curGameTime - lastUpdateTime >= TIME_UPDATE_PERIOD){
			lastUpdateTime = curGameTime;
			// Rounds the remaining time up: leaveTime 15 and curGameTime 3.2 give (int)11.8 + 1 =
			// 12.
			int leaveSec = (int)(leaveTime - curGameTime) + 1;
			worldController.updateTimeText(String.valueOf(leaveSec));
		}
		// Past the limit the formula would still give 1 (15 - 15.1 truncates to 0, plus 1), so 0
		// is written explicitly.
		if(curGameTime > leaveTime){
			worldController.updateTimeText(String.valueOf(0));
		}
	}
	
	public void updateBossNum(){
		touchBossNum++;
		if(totalBossNum ==  touchBossNum){
			mGameScreen.setGameState(GameState.WIN);

			PFGuankaInfo guankaInfo = PFGuanka.getInstance().getGuanka(curLevel);
			// Stars use integer thirds and fifths of leaveTime: with 15, at least 5 s left gives 3
			// stars, at least 3 s gives 2, and less gives 1.
			if(leaveTime - curGameTime >= (leaveTime/3)){
				star = 3;
			}else if(leaveTime - curGameTime >= (leaveTime/5)){
				star = 2;
			}else{
				star = 1;
			}
			
			guankaInfo.star = star > guankaInfo.star? star:  guankaInfo.star;
			PFGuanka.getInstance().saveGuanka(guankaInfo);
			
			int nextGuanka = curLevel + 1;
			PFGuankaInfo nextGuankaInfo = PFGuanka.getInstance().getGuanka(nextGuanka);
			// Star value 5 marks a locked level in PFGuanka; unlocking resets it to 0 stars and
			// open.
			if(nextGuankaInfo.star == 5){
				nextGuankaInfo.star = 0;
				nextGuankaInfo.isOpen = true;
			}
			
			PFGuanka.getInstance().saveGuanka(nextGuankaInfo);
			worldController.openBoss();
		}else{
			// The winning touch takes the other branch, so it never adds time. With relayBossNum
			// 17, touches 17, 34 and 51 each add 5 seconds.
			if(touchBossNum % relayBossNum == 0){
				leaveTime += 5;
				worldController.showTimeImage();
			}
		}
		worldController.updateBossNumText(totalBossNum - touchBossNum);
	}
	
	public void resetRowNum(){
		Array<BlockActor> allBlockArray = mBlockManager.getBlockArray(null);
		for(int index = 0; index < allBlockArray.size; index++){
			BlockActor tmpActor = allBlockArray.get(index);
			// The tapped row 1 becomes row 0, and a row already at 0 becomes -1, which
			// playMoveAnim removes.
			tmpActor.setRowNum(tmpActor.getRowNum() - 1);
		}
	}
	
	public void addHorBlock(int rowNum){
		if(remainBossNum > 0){
			remainBossNum--;
			
			int bossIndex = MathUtils.random(0,WorldController.COLUMN - 1);
			for(int column = 0; column < WorldController.COLUMN; column++){
				if(bossIndex == column){
					// The cell origin is column*106+30, row*158+27, so column 2 of row 4 lands at
					// (242, 659).
					addBlockActor(column * WorldController.COLUMN_WIDTH + WorldController.START_OFFSET_X
							, rowNum *  WorldController.ROW_HEIGHT + WorldController.START_OFFSET_Y, rowNum, targetBoss);
				}else{
					BlockType blockType = BlockType.CHILD;
					// Child looks by level: 50 and up picks one of three at random per block,
					// 35–49 CHILD3, 20–34 CHILD2, and below 20 CHILD.
					if(curLevel >= 50){
						switch(MathUtils.random(0, 2)){
						case 0:
							blockType = BlockType.CHILD;
							break;
						case 1:
							blockType = BlockType.CHILD2;
							break;
						case 2:
							blockType = BlockType.CHILD3;
							break;
						}
					}else if(curLevel >= 35){
						blockType = BlockType.CHILD3;
					}else if(curLevel >= 20){
						blockType = BlockType.CHILD2;
					}
					
					addBlockActor(column * WorldController.COLUMN_WIDTH + WorldController.START_OFFSET_X
							, rowNum *  WorldController.ROW_HEIGHT + WorldController.START_OFFSET_Y, rowNum, blockType);
				}
			}
		}
	}
	
	public void addBlockActor(final float x,final  float y,final  int rowNum, BlockType type){
		BlockActor tmpActor = mBlockManager.obtainBlock(type);
		tmpActor.setPosition(x, y);
		tmpActor.setRowNum(rowNum);
		tmpActor.setTargetBoss(targetBoss);
		mBlockManager.addBlock(tmpActor);
		gameGroup.addActor(tmpActor);
	}
	
	public void resetTouchable(){
		Array<BlockActor> allBlockArray = mBlockManager.getBlockArray(null);
		for(int index = allBlockArray.size - 1; index >= 0; index--){
			BlockActor tmpActor = allBlockArray.get(index);
			// Only row 1 accepts touches; row 0 (the previously tapped row) and all higher rows
			// are disabled.
			if(tmpActor.getRowNum() == 1){
				tmpActor.setTouchable(Touchable.enabled);
			}else{
				tmpActor.setTouchable(Touchable.disabled);
			}
		}
	}
	
	public void playMoveAnim(){
		Array<BlockActor> allBlockArray = mBlockManager.getBlockArray(null);
		for(int index = allBlockArray.size - 1; index >= 0; index--){
			BlockActor tmpActor = allBlockArray.get(index);
			PFLog.d(TAG, "blockActor child" + tmpActor.getRowNum());
			if(tmpActor.getRowNum() < 0){
				addMoveOutAction(tmpActor);
			}else{
				addMoveToAction(tmpActor);
			}
		}
	}

	private void addMoveToAction(BlockActor blockActor) {
		Action moveToAction = Actions.moveBy(0,  -WorldController.ROW_HEIGHT, ANIM_TIME);
		blockActor.addAction(moveToAction);
	}

	private void addMoveOutAction(final BlockActor blockActor) {
		Action moveOutAction = Actions.moveBy(0, -WorldController.ROW_HEIGHT, ANIM_TIME);
		Action endAction = Actions.run(new Runnable() {
			@Override
			public void run() {
				mBlockManager.removeBlock(blockActor);
			}
		});
		Action finalAction = Actions.sequence(moveOutAction, endAction);
		
		blockActor.addAction(finalAction);
	}

	/**
	 * 修复时间
	 */
	@Override
	public void repairTime(int repairTime) {
		// Sets the clock so repairTime seconds remain: leaveTime 15 and 5 give curGameTime 10.
		// Resetting lastUpdateTime delays the next label refresh by 0.5 s.
		curGameTime = leaveTime - repairTime;
		lastUpdateTime = curGameTime;
		worldController.updateTimeText(String.valueOf(repairTime));
	}

	/**
	 * 支付失败
	 */
	@Override
	public void onPayFailed() {
		
	}
}
