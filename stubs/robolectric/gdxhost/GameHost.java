/*
 * Stand-in for the device's GLSurfaceView and its GL thread, which Robolectric lacks. It starts
 * MainActivity, sets up libgdx's graphics with FakeGL10 at 480x800, and draws frames on demand with
 * a chosen frame time. Touches go through libgdx's Android input like a finger on the screen.
 */
package gdxhost;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.solnefen.donthitchild_gaxh.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class GameHost {
	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;
	public static final float FRAME = 1 / 60f;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final AndroidGraphics graphics;
	private final GL10 gl = FakeGL10.create();
	private final Field lastFrameTime;

	private GameHost() throws Exception {
		// The media player has no real decoder here: every sound file plays for one second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
		lastFrameTime.setAccessible(true);
		Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
		setupGL.setAccessible(true);
		setupGL.invoke(graphics, gl);
		// Like the surface's first size: runs MainGame.create() and resize().
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	/** Starts the game as Android would after a tap on its icon. */
	public static GameHost launch() {
		try {
			return new GameHost();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Draws one frame that took the given seconds. */
	public void frame(float seconds) {
		try {
			// libgdx times each frame from lastFrameTime, so backdating it makes the frame see the
			// given step rather than the real time since the last draw.
			lastFrameTime.setLong(graphics, System.nanoTime() - (long) (seconds * 1e9));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		graphics.onDrawFrame(gl);
		ShadowLooper.idleMainLooper();
	}

	/** Plays the given seconds at 60 frames a second. */
	public void run(float seconds) {
		// A real surface's thread draws all the time; here frames happen only through frame() and
		// run(), so game time moves only when a test asks.
		for (int i = 0; i < Math.ceil(seconds / FRAME); i++) {
			frame(FRAME);
		}
	}

	/** A finger down and up at a point of the 480x800 stage (y up), a frame after each. */
	public void tap(float stageX, float stageY) {
		touch(MotionEvent.ACTION_DOWN, stageX, stageY);
		touch(MotionEvent.ACTION_UP, stageX, stageY);
	}

	private void touch(int action, float stageX, float stageY) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, stageX, HEIGHT - stageY, 0);
		((AndroidInput) activity.getInput()).onTouch(graphics.getView(), event);
		event.recycle();
		frame(FRAME);
	}

	/** Runs a lifecycle step that waits for the GL thread, with a thread drawing frames meanwhile. */
	public void withGlThread(Runnable step) {
		final boolean[] done = { false };
		Thread glThread = new Thread(() -> {
			while (!done[0]) {
				graphics.onDrawFrame(gl);
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		glThread.start();
		try {
			step.run();
		} finally {
			done[0] = true;
			try {
				glThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void pause() {
		withGlThread(() -> controller.pause());
	}

	/** Closes the activity; the GL thread ends (and so finishes disposing the game) before onDestroy. */
	public void destroy() {
		withGlThread(() -> controller.pause());
		controller.stop().destroy();
	}
}
