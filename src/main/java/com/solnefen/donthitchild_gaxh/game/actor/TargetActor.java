/*
 * Draws a boss picture that reset() places and animates: it pulses larger, then shrinks while
 * moving to a corner and finally calls an optional finish listener. setBlockType() chooses which
 * of the three boss regions is drawn. setY() converts coordinates through PFUtils using the first
 * boss's height.
 */
package com.solnefen.donthitchild_gaxh.game.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.solnefen.donthitchild_gaxh.customs.PFAnimation;
import com.solnefen.donthitchild_gaxh.customs.PFLog;
import com.solnefen.donthitchild_gaxh.customs.PFResetListener;
import com.solnefen.donthitchild_gaxh.customs.PFUtils;
import com.solnefen.donthitchild_gaxh.game.BlockActor;

/**
 * 游戏过关boss
 */
public class TargetActor extends Actor implements PFResetListener {

    private static final String TAG = TargetActor.class.getName();

    TextureRegion boss1Region, boss2Region, boss3Region;

    BlockActor.BlockType blockType;

    PFAnimation.OnAnimationFinishListener listener;

    TextureRegion curRegion;

    /**
     * Width and height come from the first region only; setBlockType() never changes them, so any
     * chosen region is drawn at that size.
     */
    public TargetActor(TextureRegion boss1Region, TextureRegion boss2Region,
                       TextureRegion boss3Region) {
        this.boss1Region = boss1Region;
        this.boss2Region = boss2Region;
        this.boss3Region = boss3Region;
        blockType = BlockActor.BlockType.BOSS1;
        curRegion = boss1Region;
        setWidth(boss1Region.getRegionWidth());
        setHeight(boss1Region.getRegionHeight());
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

        // Adding half the size to the origin makes scaling and rotation pivot on the centre while
        // the origin stays at 0, so the pulse grows outward from the middle.
        batch.draw(this.curRegion, this.getX(), this.getY(), this.getOriginX()
                + this.getWidth() / 2, this.getOriginY() + this.getHeight() / 2,
                this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(),
                this.getRotation());

        super.draw(batch, parentAlpha);
    }

    @Override
    public void setY(float y) {
        // Always converts using boss1Region's height, whichever region is current.
        super.setY(PFUtils.getRefrencePictureY(y, boss1Region.getRegionHeight()));
    }

    @Override
    public void setX(float x) {
        super.setX(x);
    }


    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // When touchable is false, returns null so touches pass through this actor.
        return touchable ? super.hit(x, y, touchable) : null;
    }

    public void setBlockType(BlockActor.BlockType blockType) {
        this.blockType = blockType;
        // Only BOSS1 to BOSS3 are accepted; any other BlockType throws.
        switch (this.blockType) {
            case BOSS1:
                curRegion = boss1Region;
                break;
            case BOSS2:
                curRegion = boss2Region;
                break;
            case BOSS3:
                curRegion = boss3Region;
                break;
            default:
                throw new RuntimeException("Unsupport BlockType " + blockType);
        }
        PFLog.d(TAG, "showTargetDialog " + blockType);
    }

    /**
     * Restores the first boss at (206, 296) with scale 1 and queues the animation; the block type
     * field is left as it was.
     */
    @Override
    public void reset() {
        curRegion = boss1Region;
        setX(206);
        setY(296);
        setScale(1, 1);
        addMoveAction();
    }

    public void setAnimFinishListener(PFAnimation.OnAnimationFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Lasts 0.6 + 0.5 + 0.3 + 0.3 + 0.5 = 2.2 s: it grows to 1.6×, holds, returns to 1×, holds,
     * then moves to (176, 689) while shrinking to 0.481 × 0.375, and the listener fires last only
     * if one was set.
     */
    private void addMoveAction() {
        Action scaleUp = Actions.scaleTo(1.6f, 1.6f, 0.6f, Interpolation.pow5In);
        Action firstDelay = Actions.delay(0.5f);
        Action scaleBack = Actions.scaleTo(1, 1, 0.3f, Interpolation.pow5Out);
        Action secondDelay = Actions.delay(0.3f);
        Action moveTo = Actions.moveTo(176, 689, 0.5f);
        Action scaleDown = Actions.scaleTo(0.481f, 0.375f, 0.5f);
        Action runnable = Actions.run(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAnimationFinish();
                }
            }
        });

        this.addAction(Actions.sequence(scaleUp, firstDelay, scaleBack, secondDelay,
                Actions.parallel(moveTo, scaleDown), runnable));
    }
}
