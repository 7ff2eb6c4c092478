/*
 * Static helpers for layout and collision. They convert y values between a top-down reference
 * layout and the bottom-up libGDX axis and scale them by the screen factors in Constant. They also
 * test overlaps between actors, rectangles and rotated boxes, parse AARRGGBB colors and read the
 * Android device id.
 */
package com.solnefen.donthitchild_gaxh.customs;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.solnefen.donthitchild_gaxh.utils.Constant;

public class PFUtils {

	public static float getRealPictureY(float y, float height) {
		// Scales the reference y and height by hfactor and flips them against the real screen
		// height, giving the bottom edge in screen pixels.
		return Gdx.graphics.getHeight() - Constant.hfactor * y - Constant.hfactor * height;
	}

	public static float getRefrencePictureY(float y, float height) {

		// Flips within reference space: with a ReferenceH of 800, a top y of 100 and a height of
		// 50 give a bottom edge of 650.
		return Constant.ReferenceH - y - height;
	}

	public static float getRealX(float x) {
		return Constant.wfactor * x;
	}

	public static float getRealY(float y) {
		return Constant.hfactor * y;
	}

	public static float getY(float parentHeight, float y, float thisHeight) {
		// The same flip, measured inside a parent of the given height.
		return parentHeight - y - thisHeight;
	}

	public static float getTempY(float y, float height) {
		// Flips against the real screen height without any scaling.
		return Gdx.graphics.getHeight() - y - height;
	}

	public static float getHeight(float height) {
		return Constant.hfactor * height;
	}

	public static float getWidth(float width) {
		return Constant.wfactor * width;
	}

	/**
	 * 判断两个Actor的碰撞
	 */
	public static boolean checkActorCollide(Actor actor1, Actor actor2) {
		// Uses each actor's unrotated bounds from position and size; scale and rotation are
		// ignored.
		Rectangle rect1 = new Rectangle(actor1.getX(), actor1.getY(),
				actor1.getWidth(), actor1.getHeight());
		Rectangle rect2 = new Rectangle(actor2.getX(), actor2.getY(),
				actor2.getWidth(), actor2.getHeight());
		return Intersector.overlaps(rect1, rect2);
	}

	/**
	 * 判断矩形之间是否碰撞
	 */
	public static boolean checkRechangleCollide(float x1, float y1,
			float height1, float width1, float x2, float y2, float height2,
			float width2) {
		// The parameters list height before width, but Rectangle takes width first, hence the
		// swapped order.
		Rectangle rect1 = new Rectangle(x1, y1, width1, height1);
		Rectangle rect2 = new Rectangle(x2, y2, width2, height2);
		return Intersector.overlaps(rect1, rect2);
	}

	/**
	 * 检测矩形与actor的碰撞
	 */
	public static boolean checkActorCollide(Actor actor1, float x2, float y2,
			float height2, float width2) {
		Rectangle rect1 = new Rectangle(actor1.getX(), actor1.getY(),
				actor1.getWidth(), actor1.getHeight());
		Rectangle rect2 = new Rectangle(x2, y2, width2, height2);
		return Intersector.overlaps(rect1, rect2);
	}

	/**
	 * 检测Actor与有旋转角度的Actor碰撞<br>
	 * 使用以actor2中心为圆心的外切圆(放大1.5倍)与矩形的碰撞
	 * 
	 * @param actor2Angle
	 *            actor2的旋转角度
	 */
	public static boolean checkActorCircleCollide(Actor actor1, Actor actor2,
			float actor2Angle) {
		Rectangle rect1 = new Rectangle(actor1.getX(), actor1.getY(),
				actor1.getWidth(), actor1.getHeight());
		float x = actor2.getX();
		float y = actor2.getY();
		float height = actor2.getHeight();
		float width = actor2.getWidth();
		// r is half the diagonal, the radius of the circle through all four corners.
		float r = (float) Math.sqrt(height * height + width * width) / 2;

		// The center lies half the height along the angle from (x, y), then half the width at a
		// right angle clockwise; at 90 degrees this gives (x + w/2, y + h/2), the center of the
		// upright box.
		float tempX = x + (height / 2 * (float) Math.cos(Math
				.toRadians(actor2Angle)));
		float tempY = y + (height / 2 * (float) Math.sin(Math
				.toRadians(actor2Angle)));

		float centerX = tempX + (width / 2 * (float) Math.sin(Math
				.toRadians(actor2Angle)));
		float centerY = tempY - (width / 2 * (float) Math.cos(Math
				.toRadians(actor2Angle)));

		Circle circle = new Circle(centerX, centerY, r * 1.5f);

		return Intersector.overlaps(circle, rect1);
	}

	/**
	 * 检测Actor与有旋转角度的Actor的碰撞， 使用多边形进行碰撞 <br>
	 * x，y坐标默认在左下角的点
	 * 
	 * @param actor2Angle
	 *            actor2的旋转角度
	 */
	public static boolean checkActorPolygonCollide(Actor actor1, Actor actor2,
			float actor2Angle) {
		float[] actor1Vertice = new float[] { actor1.getX(), actor1.getY(),
				actor1.getX(), actor1.getY() + actor1.getHeight(),
				actor1.getX() + actor1.getWidth(),
				actor1.getY() + actor1.getHeight(),
				actor1.getX() + actor1.getWidth(), actor1.getY() };
		Polygon p1 = new Polygon(actor1Vertice);

		float x = actor2.getX();
		float y = actor2.getY();
		float height = actor2.getHeight();
		float width = actor2.getWidth();

		// Corners in order: the origin, the end of the height edge along the angle, the far corner
		// and the end of the width edge. At 90 degrees they are (x, y), (x, y + h), (x + w, y + h)
		// and (x + w, y), the upright box.
		float[] actor2Vertices = new float[8];
		actor2Vertices[0] = actor2.getX();
		actor2Vertices[1] = actor2.getY();

		float tempX = x + (float) (height * Math.cos(Math
				.toRadians(actor2Angle)));
		float tempY = y + (float) (height * Math.sin(Math
				.toRadians(actor2Angle)));

		actor2Vertices[2] = tempX;
		actor2Vertices[3] = tempY;

		tempY -= (float) (width * Math.cos(Math.toRadians(actor2Angle)));
		tempX += (float) (width * Math.sin(Math.toRadians(actor2Angle)));

		actor2Vertices[4] = tempX;
		actor2Vertices[5] = tempY;

		actor2Vertices[6] = actor2.getX()
				+ (float) (width * Math.sin(Math.toRadians(actor2Angle)));
		actor2Vertices[7] = actor2.getY()
				- (float) (width * Math.cos(Math.toRadians(actor2Angle)));

		Polygon p2 = new Polygon(actor2Vertices);

		return Intersector.overlapConvexPolygons(p1, p2);
	}

	/**
	 * Returns a libGdx {@link Color} from the AARRGGBB string
	 */
	public static Color colorFromHexString(String string) {
		if (string.startsWith("0x")) {
			string = string.substring(2);
		}
		// Exactly eight hex digits are needed after an optional 0x prefix; a character that is not
		// a hex digit makes Long.parseLong throw a NumberFormatException.
		if (string.length() != 8)
			throw new IllegalArgumentException(
					"String must have the form AARRGGBB");
		return colorFromHex(Long.parseLong(string, 16));
	}

	/**
	 * Returns a libGdx {@link Color} from the AARRGGBB value
	 */
	public static Color colorFromHex(long hex) {
		// Working on a long keeps the alpha byte out of the sign bit. For example, 0x80FF0000
		// gives alpha 128/255 (about 0.5), red 1, and green and blue 0.
		float a = ((hex & 0xFF000000L) >> 24);
		float r = ((hex & 0x00FF0000L) >> 16);
		float g = ((hex & 0x0000FF00L) >> 8);
		float b = ((hex & 0x000000FFL));

		return new Color(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
	}
	
	public static String getDivceId(Context context) {
		String sourceId="5762";
		try
		{
			// Any exception, such as a SecurityException when the phone-state permission is
			// missing, keeps the default string; a null from getDeviceId is returned as it is.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			sourceId = tm.getDeviceId();
		} catch(Exception e){}
		return sourceId;
	}
}
