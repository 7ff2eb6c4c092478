/*
 * Runs a scrolling round where blocks drift down every frame at a speed that grows with elapsed
 * time and level. A new row is spawned each time the board has moved one row height. Each spawned
 * row holds one boss drawn from bossBlockTypes, and rows keep coming until targetBoss has been
 * drawn totalBoss times. onTouch counts touches toward totalBossNum and saves level progress on a
 * win. If an untouched target boss leaves the bounds, the board is shifted back and the screen
 * paused. Stars start at 3 and only onCrossHappen lowers them.
 */
package com.solnefen.donthitchild_gaxh.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.solnefen.donthitchild_gaxh.customs.PFLog;
import com.solnefen.donthitchild_gaxh.screen.GameScreen;

import java.util.Comparator;

public class GameMode2 implements GameListener {
    WorldController worldController;
    BlockManager mBlockManager;
    GameScreen mGameScreen;
    Group gameGroup;
    public static final String TAG = GameMode2.class.getName();
    /**
     * Set by isOutOfBound when an untouched target boss leaves the bounds; while true, update
     * calls moveBack instead of scrolling. Only startGame clears it.
     */
    boolean reBack = false;
    /**
     * Vertical shift applied every frame; negative values move blocks down, and it grows more
     * negative every speedPeriod seconds.
     */
    float moveOffsetY;
    /**
     * Upward shift applied by moveBack, which brings the escaped boss back to START_OFFSET_Y.
     */
    float reBackHeight;
    SpeedInfo speedInfo;
    /**
     * Seconds since the last speed step.
     */
    float gameTime = 0.0f;
    int remainBossNum;
    BlockActor.BlockType targetBoss;
    BlockActor.BlockType[] bossBlockTypes;
    int totalBossNum;
    /**
     * Touches counted by onTouch; the boss text shows totalBossNum minus this.
     */
    int touchBossNum;
    /**
     * Scroll built up since the last spawned row; repairBlock adds a row whenever it reaches
     * -ROW_HEIGHT.
     */
    float curTotalMoveOffset;
    float lastTotalMoveOffset;
    int curLevel;
    int star;
    Comparator<BlockActor> comparator;

    /**
     * Speed values are per-frame offsets. init replaces the field defaults on every startGame, but
     * speedPeriod stays at 3 seconds.
     */
    private class SpeedInfo {
        float speedBegin = -3;
        float speedDelta = -.5f;
        float speedPeriod = 3;
        float speedMax = -10;

        public SpeedInfo() {

        }

        public void init(int level){
            // level/15 is integer division: at level 30 this gives a start of -6, a step of -0.425
            // and a cap of -12.
            speedBegin=-(level/15+4);
            speedDelta=-(.5f-level*.0025f);
            speedMax=-(level/15+10);
        }
    }

    public GameMode2(GameScreen gameScreen, Group gameGroup, WorldController worldController, BlockManager blockManager) {
        this.mGameScreen = gameScreen;
        this.gameGroup = gameGroup;
        this.worldController = worldController;
        this.mBlockManager = blockManager;
        this.speedInfo = new SpeedInfo();
        // Places target-boss blocks after the others, since it returns 1 whenever o1 is a target
        // boss, so isOutOfBound reaches ordinary blocks first.
        this.comparator = new Comparator<BlockActor>() {
            @Override
            public int compare(BlockActor o1, BlockActor o2) {
                int result=0;
                if (o1.isTargetBoss()) {
                    result = 1;
                } else if (o2.isTargetBoss()) {
                    result = -1;
                }
                return result;
            }
        };
    }

    /**
     * Resets all per-round state and must run before update. By level: 1 to 10 uses only BOSS1; 11
     * to 20 targets BOSS2, which fills two of three slots; 21 to 30 targets BOSS3 in two slots,
     * plus BOSS1 or BOSS2; above 30 the target is random and each boss fills one slot.
     */
    public void startGame(int level, int totalBoss) {
        curLevel = level;
        remainBossNum = totalBoss;
        totalBossNum = totalBoss;
        touchBossNum = 0;
        curTotalMoveOffset = 0;
        lastTotalMoveOffset = 0;
        gameTime = 0;
        reBack = false;
        reBackHeight = 0;
        star = 3;
        speedInfo.init(curLevel);
        moveOffsetY = speedInfo.speedBegin;
        worldController.updateBossNumText(totalBossNum - touchBossNum);
        worldController.updateTimeText(String.valueOf(0));
        if (curLevel > 30) {
            BlockActor.BlockType [] bossTypes = {BlockActor.BlockType.BOSS1, BlockActor.BlockType.BOSS2, BlockActor.BlockType.BOSS3};
            targetBoss = bossTypes[MathUtils.random(0, bossTypes.length - 1)];
            this.bossBlockTypes=new BlockActor.BlockType[] {BlockActor.BlockType.BOSS1, BlockActor.BlockType.BOSS2, BlockActor.BlockType.BOSS3};
        } else if (curLevel > 20) {
            targetBoss = BlockActor.BlockType.BOSS3;
            if(MathUtils.randomBoolean()){
                this.bossBlockTypes=new BlockActor.BlockType[] {BlockActor.BlockType.BOSS1, BlockActor.BlockType.BOSS3, BlockActor.BlockType.BOSS3};
            }else{
                this.bossBlockTypes=new BlockActor.BlockType[] {BlockActor.BlockType.BOSS2, BlockActor.BlockType.BOSS3, BlockActor.BlockType.BOSS3};
            }
        } else if (curLevel > 10) {
            targetBoss = BlockActor.BlockType.BOSS2;
            this.bossBlockTypes=new BlockActor.BlockType[] {BlockActor.BlockType.BOSS1, BlockActor.BlockType.BOSS2, BlockActor.BlockType.BOSS2};
        } else {
            targetBoss = BlockActor.BlockType.BOSS1;
            this.bossBlockTypes=new BlockActor.BlockType[] {BlockActor.BlockType.BOSS1};
        }
        PFLog.d(TAG,"showTargetDialog "+targetBoss);
        // The first rows are placed with no offset, and each counts toward remainBossNum only if
        // it draws the target type.
        for (int row = 4; row >= 1; row--) {
            addHorBlock(row,0);
        }
        resetTouchable();
    }

    @Override
    public void update(float delta) {
        // The speed timer uses the raw frame time, not the delta argument.
        gameTime +=Gdx.graphics.getRawDeltaTime();
        // Every speedPeriod seconds the speed steps by speedDelta and is clamped so it never goes
        // past speedMax.
        if (gameTime >= speedInfo.speedPeriod) {
            moveOffsetY += speedInfo.speedDelta;
            if (moveOffsetY < speedInfo.speedMax) {
                moveOffsetY = speedInfo.speedMax;
            }
            gameTime = 0;
        }
        if (!reBack) {
            // Scroll, then check bounds, then spawn; a rebound found by isOutOfBound takes effect
            // on the next frame.
            curTotalMoveOffset += moveOffsetY;
            PFLog.d(TAG, "curTotalMoveOffset " + curTotalMoveOffset);
            translateBlock();
            isOutOfBound();
            repairBlock();
        } else {
            moveBack();
        }
    }

    @Override
    public void onTouch() {
        // Every call counts as one hit, whichever block was touched, and the round is won when the
        // count equals totalBossNum.
        resetTouchable();
        touchBossNum++;
        worldController.updateBossNumText(totalBossNum-touchBossNum);
        if (totalBossNum == touchBossNum) {//达标
            mGameScreen.setGameState(GameState.WIN);
            PFGuanka.PFGuankaInfo guankaInfo = PFGuanka.getInstance().getGuanka(curLevel);
            // The saved star count only ever rises.
            guankaInfo.star = star > guankaInfo.star ? star : guankaInfo.star;
            PFGuanka.getInstance().saveGuanka(guankaInfo);
            int nextLevel = curLevel + 1;
            PFGuanka.PFGuankaInfo nextGuankaInfo = PFGuanka.getInstance().getGuanka(nextLevel);
            // The next level's record changes only when its stored star value equals 5, but it is
            // saved either way.
            if (nextGuankaInfo.star == 5) {
                nextGuankaInfo.star = 0;
                nextGuankaInfo.isOpen = true;
            }
            PFGuanka.getInstance().saveGuanka(nextGuankaInfo);
            worldController.openBoss();
        }
    }

    public void translateBlock() {
        PFLog.d(TAG, "translateBlock " + moveOffsetY);
        Array<BlockActor> blockArray = mBlockManager.getBlockArray(null);
        for (int i = 0; i < blockArray.size; i++) {
            BlockActor blockActor = blockArray.get(i);
            blockActor.translate(0, moveOffsetY);
        }
    }

    /**
     * Moves every block up by reBackHeight and pauses; it runs on each update while reBack stays
     * true.
     */
    public void moveBack() {
        Array<BlockActor> blockArray = mBlockManager.getBlockArray(null);
        for (int i = 0; i < blockArray.size; i++) {
            BlockActor blockActor = blockArray.get(i);
            blockActor.translate(0, reBackHeight);
        }
        mGameScreen.setGameState(GameState.PAUSE);
    }

    public void onBlockAnimFinish() {
        mGameScreen.setGameState(GameState.OVER);
    }

    public void onCrossHappen() {
        // Each crossing costs one star, and the count never goes below 1.
        star--;
        star=star>=1?star:1;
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

    @Override
    public void repairTime(int time) {

    }

    public void isOutOfBound() {
        Array<BlockActor> blockArray = mBlockManager.getBlockArray(null);
        // Sorting first lets the loop reach target bosses last; an untouched target boss out of
        // bounds sets the rebound and returns before anything is removed.
        blockArray.sort(comparator);
        for (int i=0; i <blockArray.size; i++) {
            BlockActor blockActor = blockArray.get(i);
            if (blockActor.isTargetBoss()&&!blockActor.isTouch()) {
                if (blockActor.isOutOfBound()) {
                    reBack = true;
                    // The boss's distance below START_OFFSET_Y: a boss at START_OFFSET_Y - 40
                    // gives reBackHeight 40, which moves everything up by 40.
                    reBackHeight = -(blockActor.getY() - WorldController.START_OFFSET_Y);
                    return;
                }
            }
        }
        // With no escaped target boss, every block outside the bounds is removed.
        for (int i=0; i<blockArray.size; i++) {
            BlockActor blockActor = blockArray.get(i);
            if (blockActor.isOutOfBound()) {
                mBlockManager.removeBlock(blockActor);
            }
        }
    }

    public void repairBlock() {
        // With ROW_HEIGHT 100 and curTotalMoveOffset at -103, diff is -3, so the new row sits 3
        // below the row-4 slot to match the overshoot. Counting then restarts from -3, keeping
        // rows one row height apart.
        float diff = curTotalMoveOffset + WorldController.ROW_HEIGHT;
        if (diff <= 0) {
            PFLog.d(TAG, "repairBlock diff " + diff);
            addHorBlock(4,diff);
            curTotalMoveOffset=diff;
        }
    }

    public void addHorBlock(int row,float diff) {
        PFLog.d(TAG, "addHorBlock " + diff);
        // Once remainBossNum reaches 0 no more rows spawn, and the remaining blocks scroll away.
        if(remainBossNum>0){
            // remainBossNum drops only when the drawn type equals targetBoss, so where targetBoss
            // fills two of three slots, about two rows in three count.
            BlockActor.BlockType type=bossBlockTypes[MathUtils.random(0, bossBlockTypes.length-1)];
            if(type==targetBoss){
                remainBossNum--;
            }
            int bossIndex = MathUtils.random(0, WorldController.COLUMN - 1);
            for (int i = 0; i < WorldController.COLUMN; i++) {
                if (bossIndex == i) {
                    // Every block gets row number 1, since touchability here does not depend on
                    // rows.
                    addBlockActor(i * WorldController.COLUMN_WIDTH + WorldController.START_OFFSET_X, WorldController.START_OFFSET_Y + WorldController.ROW_HEIGHT * row + diff, 1, type);
                } else {
                    // Child types use the same level thresholds as the boss-free columns in
                    // GameMode1.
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
                    addBlockActor(i * WorldController.COLUMN_WIDTH + WorldController.START_OFFSET_X, WorldController.START_OFFSET_Y + WorldController.ROW_HEIGHT * row + diff, 1, blockType);
                }
            }

        }
    }

    public void addBlockActor(float x, float y, int rowNum, BlockActor.BlockType type) {
        BlockActor blockActor = mBlockManager.obtainBlock(type);
        blockActor.setPosition(x, y);
        blockActor.setRowNum(rowNum);
        blockActor.setTargetBoss(targetBoss);
        mBlockManager.addBlock(blockActor);
        gameGroup.addActor(blockActor);
    }

    public void resetTouchable() {
        // Enables every block, unlike the row-1-only rule in GameMode1.
        Array<BlockActor> blockArray = mBlockManager.getBlockArray(null);
        for (int i = blockArray.size - 1; i >= 0; i--) {
            BlockActor blockActor = blockArray.get(i);
            blockActor.setTouchable(Touchable.enabled);
        }
    }
}
