/*
 * Draws a block of text with a bitmap font, anchored at a point given in top-down reference
 * coordinates and optionally wrapped at a width limit. The setters only store the text, anchor,
 * alignment and limit. update() then wraps and measures the text and turns the anchor into the
 * font's draw origin and a hit rectangle, so it must run after any of these change. Scale and
 * color go straight to the font, and dispose() releases it.
 */
package com.solnefen.donthitchild_gaxh.customs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class PFTextActor extends Actor implements Disposable {
	BitmapFont bitmapFont;
	TextInfo textInfo;

	/**
	 * Which part of the text sits at the anchor (resX, resY): its left end, its right end or its
	 * center.
	 */
	PFAlignment alignment = PFAlignment.LEFT;
	float resX;
	float resY;
	Rectangle textHitRect;
	/**
	 * The text as set, before update() wraps it.
	 */
	String rawText = "";
	/**
	 * A value of -1 turns wrapping off; any other value is the width at which divider() breaks
	 * lines.
	 */
	float limitWidth = -1.f;

	public PFTextActor() {
		bitmapFont = PFAssetManager.initFont();
		textInfo = new TextInfo();
		textHitRect = new Rectangle();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Draws at textInfo's origin, not at the actor's position; after setText() and before
		// update(), this is the unwrapped text at the old origin.
		bitmapFont.drawMultiLine(batch, textInfo.text, textInfo.x, textInfo.y);
		super.draw(batch, parentAlpha);
	}

	public void setTextPosition(PFAlignment alignment, float x, float y) {
		this.alignment = alignment;
		resX = x;
		resY = y;
	}

	public void setText(String text) {
		textInfo.text = text;
		rawText = text;
	}

	public void setTextWidth(int width) {
		limitWidth = width;
	}

	public float getTextWidth() {
		return textInfo.width;
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		bitmapFont.setScale(scaleX, scaleY);
	}

	@Override
	public void setColor(Color color) {
		bitmapFont.setColor(color);
	}

	public void update() {

		textInfo.text = divider(rawText);

		switch (alignment) {
		case LEFT: {
			textInfo.x = resX;
			textInfo.y = PFUtils.getRefrencePictureY(resY, textInfo.height);
			// The font draws downward from y, so adding the height back puts the top of the text
			// at the flipped anchor, while the hit rectangle keeps the bottom edge.
			textInfo.y += textInfo.height;

			textHitRect.set(resX,
					PFUtils.getRefrencePictureY(resY, textInfo.height),
					textInfo.width, textInfo.height);
		}
			break;
		case RIGHT: {
			textInfo.x = resX - textInfo.width;
			textInfo.y = PFUtils.getRefrencePictureY(resY, textInfo.height);
			textInfo.y += textInfo.height;

			textHitRect.set(resX - textInfo.width,
					PFUtils.getRefrencePictureY(resY, textInfo.height),
					textInfo.width, textInfo.height);
		}
			break;
		case CENTER: {
			textInfo.x = resX - (textInfo.width / 2.f);
			// The anchor is flipped with a height of zero and then raised by half the text height,
			// so the text and its hit rectangle are centered vertically on the anchor.
			textInfo.y = PFUtils.getRefrencePictureY(resY, 0.f);
			textInfo.y += textInfo.height / 2.f;

			textHitRect.set(resX - textInfo.width / 2.f,
					PFUtils.getRefrencePictureY(resY, 0.f) - textInfo.height
							/ 2.f, textInfo.width, textInfo.height);
		}
			break;
		default:
			break;
		}

	}

	/**
	 * Splits the text into lines and stores the measured width and height in textInfo as a side
	 * effect. The end index grows until the span from start is at least the limit wide, and the
	 * line then ends one character earlier. With a limit of 100 and characters 30 wide, spans of
	 * 30, 60 and 90 pass and 120 fails, so characters 0 to 2 form a line and the next line starts
	 * at 3.
	 */
	private String divider(String text) {
		if (limitWidth != -1.f) {

			String newString = "";
			BitmapFont.TextBounds curBounds = new BitmapFont.TextBounds();
			int start = 0;
			for (int i = 1; i < text.length(); ++i) {
				curBounds = bitmapFont.getBounds(text, start, i);
				if (curBounds.width >= limitWidth) {
					// step back so the character that overflowed starts the next line
					i--;
					PFLog.d("substring", text.substring(start, i));
					newString += text.substring(start, i) + "\n";
					start = i;
				}
			}
			newString += text.substring(start);

			// Uses multi-line bounds so the height covers every wrapped line and the width the widest.
			curBounds = bitmapFont.getMultiLineBounds(newString, curBounds);
			textInfo.width = curBounds.width;
			textInfo.height = curBounds.height;
			return newString;
		} else {
			textInfo.width = bitmapFont.getBounds(text).width;
			textInfo.height = bitmapFont.getBounds(text).height;
			return text;
		}
	}

	@Override
	public void dispose() {
		bitmapFont.dispose();
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Points inside the rectangle computed by update() hit this actor; all other points fall
		// back to the default bounds test.
		return textHitRect.contains(x, y) ? this : super.hit(x, y, touchable);
	}

	public class TextInfo {

		public TextInfo() {
			text = "";
			x = 0;
			y = 0;
			width = 0;
			height = 0;
		}

		public String text;
		public float x;
		public float y;
		public float width;
		public float height;
	}
}
