/*
 * Draws a mm:ss countdown from per-digit atlas images plus a separator image, refreshing it from
 * PFTimer's remaining time. setTime() formats the milliseconds and setDigital() maps each
 * character to a region. setDigitalPosition() and setScaleAndSpace() store layout input, and
 * update() turns it into the drawing origin held in x and y. setDigitalPosition() must run before
 * update(), and digits must be set before update() or draw(), since both read digitalRegions.
 */
package com.solnefen.donthitchild_gaxh.game.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.solnefen.donthitchild_gaxh.customs.PFAlignment;
import com.solnefen.donthitchild_gaxh.customs.PFAssetManager;
import com.solnefen.donthitchild_gaxh.customs.PFTextureAtlas;
import com.solnefen.donthitchild_gaxh.customs.PFUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 数字时间演员
 */
public class PFTimerActor extends Actor {

    public static final String TAG = PFTimerActor.class.getName();

    /**
     * UTC formatting of a millisecond count reads it as a plain duration; for example, 65,000 ms
     * formats as "01:05".
     */
    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.US);

    Date currentTime = new Date();

    /**
     * x and y are the drawing origin that update() works out; draw() uses them instead of the
     * actor's own position.
     */
    float x, y, initX, initY;

    PFAlignment alignment;

    TextureRegion[] allRegions;

    TextureRegion[] digitalRegions;

    TextureRegion maohaoRegion;

    /**
     * time adds up raw frame time since the last update(); diffX is the offset that centres the
     * separator inside a digit-sized slot.
     */
    float digitalWidth, digitalHeight, spaceWidth, time, diffX;

    float mScaleX, mScaleY;


    /**
     * Looks up regions named prefix + "0" through prefix + "9" and a separator region named by
     * digitalStr. The size of the "0" region sets the width and height used for every digit.
     */
    public PFTimerActor(String digtialNamePrefix, String digitalStr) {

        PFTextureAtlas mDigitalTextureAtlas = PFAssetManager.loadAllTextureAtlas();

        allRegions = new TextureRegion[10];

        for (int i = 0; i < 10; i++) {
            allRegions[i] = mDigitalTextureAtlas.findRegion(digtialNamePrefix + i);
        }
        maohaoRegion = mDigitalTextureAtlas.findRegion(digitalStr);

        digitalWidth = allRegions[0].getRegionWidth();
        digitalHeight = allRegions[0].getRegionHeight();
        mScaleX = 1;
        mScaleY = 1;
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Builds one region per character, so "01:05" gives five regions with the separator at index
     * 2.
     */
    public void setDigital(String digitalStr) {
        char[] digitals = digitalStr.toCharArray();
        digitalRegions = new TextureRegion[digitals.length];
        for (int i = 0; i < digitals.length; i++) {
            digitalRegions[i] = getDigitalRegion(String.valueOf(digitals[i]));
        }
    }

    /**
     * Any character other than ":" goes to Integer.parseInt, which throws NumberFormatException
     * for non-digits.
     */
    private TextureRegion getDigitalRegion(String digitalStr) {
        if (digitalStr.equals(":")) {
            return maohaoRegion;
        } else {
            int digital = Integer.parseInt(digitalStr);
            if (digital < 0 || digital > 9) {
                throw new RuntimeException("can't find image for " + digital);
            } else {
                return allRegions[digital];
            }
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Once at least 0.5 s of raw frame time has built up, every later draw refreshes the
        // digits, because only update() sets time back to 0.
        time += Gdx.graphics.getRawDeltaTime();
        if (time >= 0.5f) {
            setTime(PFTimer.getInstance().getTime());
        }
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        for (int i = 0; i < digitalRegions.length; i++) {
            if (digitalRegions[i] == maohaoRegion) {
                // The separator sits in a digit-wide slot shifted by diffX; for example, digits 30
                // wide and a separator 10 wide give diffX = 10.
                batch.draw(
                        digitalRegions[i],
                        x + i * (digitalWidth + spaceWidth * mScaleX) + diffX,
                        y,
                        getOriginX(),
                        getOriginY(),
                        maohaoRegion.getRegionWidth(),
                        maohaoRegion.getRegionHeight(),
                        mScaleX,
                        mScaleY,
                        getRotation());
            } else {
                // Each slot advances by the unscaled digit width plus the spacing scaled by
                // mScaleX.
                batch.draw(
                        digitalRegions[i],
                        x + i * (digitalWidth + spaceWidth * mScaleX),
                        y,
                        getOriginX(),
                        getOriginY(),
                        digitalWidth,
                        digitalHeight,
                        mScaleX,
                        mScaleY,
                        getRotation());
            }
        }
    }


    public void setTime(long times) {
        currentTime.setTime(times);
        String dateString = formatter.format(currentTime);
        setDigital(dateString);
    }

    /**
     * Passing -1 as the spacing keeps the current value and changes only the scale.
     */
    public void setScaleAndSpace(float scaleX, float scaleY, float _spaceWidth) {
        mScaleX = scaleX;
        mScaleY = scaleY;
        if (_spaceWidth != -1) {
            spaceWidth = _spaceWidth;
        }
    }

    public void setDigitalPosition(PFAlignment align, float _x, float _y) {
        alignment = align;
        initX = _x;
        initY = _y;
    }

    public void update() {
        // Unscaled total width; for example, 5 characters 30 wide with spacing 4 give 5·30 + 4·4 =
        // 166, so RIGHT places x at initX − 166 and CENTER at initX − 83.
        float w = digitalRegions.length * digitalWidth
                + (digitalRegions.length - 1) * spaceWidth;
        float h = digitalHeight * mScaleY;
        // setDigitalPosition() must run first, because a null alignment throws here.
        switch (alignment) {
            case LEFT:
                x = initX;
                y = PFUtils.getRefrencePictureY(initY, digitalHeight);
                break;
            case RIGHT:
                x = initX - w;
                y = PFUtils.getRefrencePictureY(initY, digitalHeight);
                break;
            case CENTER:
                x = initX - w / 2;
                // CENTER converts initY with zero height, then drops by half the scaled digit
                // height so the row is centred vertically on that point.
                y = PFUtils.getRefrencePictureY(initY, 0) - h / 2;
                break;
            default:
                break;
        }
        // Restarts the refresh counter and recomputes the separator offset from the current
        // regions.
        time = 0;
        diffX = (digitalWidth - maohaoRegion.getRegionWidth()) / 2;
    }

    @Override
    public void setY(float y) {
        // Converts y with the digit height, but this moves only the actor; drawing still uses the
        // x and y set by update().
        super.setY(PFUtils.getRefrencePictureY(y, digitalHeight));
    }
}
