/*
 * Runs a timed round where the board moves one row per touch. startGame builds four rows of
 * blocks, each with the target boss in one random column. Each onTouch counts down the remaining
 * bosses, moves every block down a row with a short animation and adds a new top row. Row numbers
 * stored on each BlockActor decide which blocks accept touches (row 1 only) and which slide off
 * and are removed (below 0). update counts the time down through WorldController and sets WAITTING
 * when it runs out, while reaching zero bosses sets WIN, scores stars from the time left and saves
 * level progress.
 */
package com.solnefen.donthitchild_gaxh.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.solnefen.donthitchild_gaxh.customs.PFLog;
import com.solnefen.donthitchild_gaxh.screen.GameScreen;

public class GameMode1 implements GameListener {
    WorldController worldController;
    BlockManager mBlockManager;
    GameScreen mGameScreen;
    Group gameGroup;
    public static final String TAG = GameMode1.class.getName();
    /**
     * Minimum gap in seconds between refreshes of the displayed time.
     */
    final float TIME_UPDATE_PERIOD = .5f;
    int remainBossNum;
    int curLevel;
    int totalGameTime;//单位s
    float curGameTime;
    /**
     * Elapsed time at the last display refresh, compared with curGameTime in updateGameTime.
     */
    float lastUpdateTime;
    BlockActor.BlockType targetBoss;
    final float ANIM_TIME = .15f;
    /**
     * Rows created so far, counted once per addHorBlock call; addBlockActor adds nothing once this
     * reaches totalBossNum.
     */
    int blockCount;
    int totalBossNum;
    /**
     * Set to 3 by startGame and recomputed only on a win in updateBossNum.
     */
    int star;

    public GameMode1(GameScreen gameScreen, Group gameGroup, WorldController worldController, BlockManager blockManager) {
        this.mGameScreen = gameScreen;
        this.gameGroup = gameGroup;
        this.worldController = worldController;
        this.mBlockManager = blockManager;
    }

    /**
     * Must run before update or onTouch, as it resets every counter and timer. The boss follows
     * the level: 1 to 10 gives BOSS1, 11 to 20 BOSS2, 21 to 30 BOSS3, and above 30 a random one of
     * the three.
     */
    public void startGame(int level, int bossnum,int time) {
        PFLog.d(TAG,"bossnum "+bossnum+",time "+time);
        curLevel = level;
        remainBossNum = bossnum;
        totalBossNum=bossnum;
        totalGameTime = time;
        lastUpdateTime = 0;
        curGameTime = 0;
        blockCount = 0;
        star = 3;
        worldController.updateBossNumText(remainBossNum);
        worldController.updateTimeText(String.valueOf(totalGameTime));
        if (curLevel > 30) {
            BlockActor.BlockType [] bossTypes = {BlockActor.BlockType.BOSS1, BlockActor.BlockType.BOSS2, BlockActor.BlockType.BOSS3};
            targetBoss = bossTypes[MathUtils.random(0, bossTypes.length - 1)];
        } else if (curLevel > 20) {
            targetBoss = BlockActor.BlockType.BOSS3;
        } else if (curLevel > 10) {
            targetBoss = BlockActor.BlockType.BOSS2;
        } else {
            targetBoss = BlockActor.BlockType.BOSS1;
        }

        // Rows are created from 4 down to 1 so the board starts full, and touchability is set only
        // after all of them are placed.
        for (int row = 4; row >= 1; row--) {
            addHorBlock(row);
        }
        resetTouchable();
    }

    @Override
    public void update(float delta) {
        // The comparison is strict, so time exactly equal to the total still runs; once past it,
        // every frame sets WAITTING and the timer stops advancing.
        if (curGameTime > totalGameTime) {//游戏时间结束
            mGameScreen.setGameState(GameState.WAITTING);
        } else {
            updateGameTime(delta);
        }
    }

    @Override
    public void onTouch() {
        // Order matters: row numbers drop before touchability and the animation read them, so the
        // old row 2 becomes touchable and anything now below 0 slides out; the new row 4 is added
        // last so these loops do not shift it.
        updateBossNum();
        resetRowNum();
        resetTouchable();
        playMoveAnim();
        addHorBlock(4);
    }

    public void updateGameTime(float delta) {
        curGameTime += delta;
        // Limits text refreshes to one every TIME_UPDATE_PERIOD seconds instead of one every
        // frame.
        if ((curGameTime - lastUpdateTime) >= TIME_UPDATE_PERIOD) {
            PFLog.d(TAG, "curGameTime " + curGameTime + ",lastUpdateTime " + lastUpdateTime);
            lastUpdateTime = curGameTime;
            // Rounds the remaining time up: with 30 s total and 0.6 s elapsed, 30 - 0.6 + 1 = 30.4
            // truncates to 30; with 29.6 s elapsed it shows 1.
            int time= (int) ((totalGameTime - curGameTime)+1);
            worldController.updateTimeText(String.valueOf(time));
        }

        // Forces 0 once the timer has passed the total, overriding any value a refresh set earlier
        // in this call.
        if (curGameTime > totalGameTime) {
            worldController.updateTimeText(String.valueOf(0));
        }
    }

    public void addHorBlock(int row) {
        // One random column holds targetBoss. The other columns get a child type chosen by level:
        // 50 and above picks CHILD, CHILD2 or CHILD3 at random, 35 to 49 gives CHILD3, 20 to 34
        // CHILD2, and below 20 CHILD.
        int bossIndex = MathUtils.random(0, WorldController.COLUMN - 1);
        for (int i = 0; i < WorldController.COLUMN; i++) {
            if (bossIndex == i) {
                addBlockActor(i * WorldController.COLUMN_WIDTH + WorldController.START_OFFSET_X, WorldController.START_OFFSET_Y + WorldController.ROW_HEIGHT * row, row, this.targetBoss);
            } else {
                BlockActor.BlockType blockType = BlockActor.BlockType.CHILD;
            	if(curLevel>=50){
                	switch (MathUtils.random(0, 2)) {
                    case 0:
                        blockType = BlockActor.BlockType.CHILD;
                        break;
                    case 1:
                        blockType = BlockActor.BlockType.CHILD2;
                        break;
                    case 2:
                        blockType = BlockActor.BlockType.CHILD3;
                        break;
                    default:
                        break;
                	}
                }else if(curLevel>=35){
                    blockType = BlockActor.BlockType.CHILD3;
                }else if(curLevel>=20){
                    blockType = BlockActor.BlockType.CHILD2;
                }
                addBlockActor(i * WorldController.COLUMN_WIDTH + WorldController.START_OFFSET_X, WorldController.START_OFFSET_Y + WorldController.ROW_HEIGHT * row, row, blockType);
            }
        }
        // Counted once per row, even when addBlockActor skipped its blocks.
        blockCount++;
    }

    public void addBlockActor(float x, float y, int rowNum, BlockActor.BlockType type) {
        // With 5 bosses, the fifth row is the last that gets blocks; after that, touches only move
        // and remove the rows already on the board.
        if (blockCount >= totalBossNum) return;
        BlockActor blockActor = mBlockManager.obtainBlock(type);
        blockActor.setPosition(x, y);
        blockActor.setRowNum(rowNum);
        // Every block is given the round's target boss type.
        blockActor.setTargetBoss(targetBoss);
        mBlockManager.addBlock(blockActor);
        gameGroup.addActor(blockActor);
    }

    @Override
    public void onPayFailed() {

    }

    @Override
    public BlockActor.BlockType getBossType() {
        return targetBoss;
    }

    @Override
    public int getStar() {
        return star;
    }

    public void resetRowNum() {
        // Every block returned by the manager drops one row number.
        Array<BlockActor> blockArray = mBlockManager.getBlockArray(null);
        for (int i = 0; i < blockArray.size; i++) {
            BlockActor blockActor = blockArray.get(i);
            blockActor.setRowNum(blockActor.getRowNum() - 1);
        }
    }

    public void resetTouchable() {
        Array<BlockActor> blockArray = mBlockManager.getBlockArray(null);
        for (int i = blockArray.size - 1; i >= 0; i--) {
            BlockActor blockActor = blockArray.get(i);
            // Only the bottom row, row 1, accepts touches; all others are disabled.
            if(blockActor.getRowNum()==1){
                blockActor.setTouchable(Touchable.enabled);
            }else{
                blockActor.setTouchable(Touchable.disabled);
            }
        }
    }

    /**
     * A win fires only on the call that takes remainBossNum from 1 to 0; later calls leave it at 0
     * but still refresh the text.
     */
    public void updateBossNum() {
        if (remainBossNum > 0) {
            remainBossNum--;
            if(remainBossNum==0){
                mGameScreen.setGameState(GameState.WIN);
                PFGuanka.PFGuankaInfo guankaInfo=PFGuanka.getInstance().getGuanka(curLevel);
                // Stars compare the time left with integer thirds and fifths of the total: with 30
                // s total, 10 s or more left gives 3, 6 s or more gives 2, otherwise 1.
                if ((totalGameTime-curGameTime) >= totalGameTime / 3) {
                    star = 3;
                } else if ((totalGameTime-curGameTime) >= totalGameTime / 5) {
                    star = 2;
                } else {
                    star = 1;
                }
                // The saved star count only ever rises.
                guankaInfo.star = star > guankaInfo.star ? star : guankaInfo.star;
                PFGuanka.getInstance().saveGuanka(guankaInfo);
                int nextLevel=curLevel+1;
                PFGuanka.PFGuankaInfo nextGuankaInfo=PFGuanka.getInstance().getGuanka(nextLevel);
                // The next level's record changes only when its stored star value equals 5, but it
                // is saved either way.
                if(nextGuankaInfo.star==5){
                    nextGuankaInfo.star=0;
                    nextGuankaInfo.isOpen=true;
                }
                PFGuanka.getInstance().saveGuanka(nextGuankaInfo);
                worldController.openBoss();
            }
        }
        worldController.updateBossNumText(remainBossNum);
    }

    public void playMoveAnim() {
        Array<BlockActor> blockArray = mBlockManager.getBlockArray(null);
        for (int i = blockArray.size - 1; i >= 0; i--) {
            final BlockActor blockActor = blockArray.get(i);
            PFLog.d(TAG, "blockActor child" + blockActor.getRowNum());
            // Blocks whose row number fell below 0 slide down and are then removed; all others
            // slide down one row height.
            if (blockActor.getRowNum() < 0) {
                this.addMoveOutAction(blockActor);
            } else {
                this.addMoveToAction(blockActor);
            }
        }
    }

    private void addMoveToAction(final BlockActor blockActor) {
        blockActor.addAction(Actions.moveBy(0, -WorldController.ROW_HEIGHT, ANIM_TIME));
    }

    private void addMoveOutAction(final BlockActor blockActor) {
        Action moveAction = Actions.moveBy(0, -WorldController.ROW_HEIGHT, ANIM_TIME);
        Action endAction = Actions.run(new Runnable() {
            @Override
            public void run() {
                mBlockManager.removeBlock(blockActor);
            }
        });
        // Removal runs only after the move finishes, so the block stays visible for the whole
        // slide.
        blockActor.addAction(Actions.sequence(moveAction, endAction));
    }

    @Override
    public void repairTime(int time) {
        // Sets elapsed time so that time seconds remain, and resyncs lastUpdateTime so the next
        // refresh comes half a second later.
        curGameTime=totalGameTime-time;
        lastUpdateTime = curGameTime;
        worldController.updateTimeText(String.valueOf(time));
    }
}
