/*
 * A test harness around GameHost. newProcess clears the game's static singletons and sound maps by
 * reflection, then launches the game. launch also sets Constant.ck and wraps every loaded Sound in
 * a proxy that records its key on play, and atMain then runs 2.2 s past the splash. The get, set
 * and field helpers reach private fields up the class chain; find collects actors of one type from
 * a group tree; RecordingBatch records drawing instead of performing it.
 */
package com.solnefen.donthitchild_gaxh;

import android.content.Context;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.solnefen.donthitchild_gaxh.customs.PFSoundManager;
import com.solnefen.donthitchild_gaxh.game.PFGuanka;
import com.solnefen.donthitchild_gaxh.game.actor.PFTimer;
import com.solnefen.donthitchild_gaxh.utils.Constant;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gdxhost.GameHost;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game for a test as a fresh process would, and reads the game's own state.
 */
public class GameDriver {
	public final GameHost host;
	public final MainGame game;
	/** Keys of the sounds played since launch. */
	public final List<String> sounds = new ArrayList<String>();

	public GameDriver(GameHost host) {
		this.host = host;
		this.game = host.activity.mainGame;
	}

	/** Saves preferences before the activity starts, as an earlier run of the game would. */
	public static void savedBefore(String key, Object value) {
		// Uses the file name SharedPref opens, and must run before launch so the game reads the
		// values at start.
		android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences("donthitchild", Context.MODE_PRIVATE).edit();
		if (value instanceof String) editor.putString(key, (String) value);
		if (value instanceof Integer) editor.putInt(key, (Integer) value);
		if (value instanceof Long) editor.putLong(key, (Long) value);
		// Types other than these four, and null, write nothing, though the commit still runs.
		if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
		editor.commit();
	}

	/** The game started in a new process: its singletons and sound maps start empty. */
	public static GameHost newProcess() {
		set(PFGuanka.class, null, "instance", null);
		set(PFTimer.class, null, "instance", null);
		set(PFSoundManager.class, null, "mSoundHashMap", new HashMap<String, Sound>());
		set(PFSoundManager.class, null, "mMusicHashMap", new HashMap<String, Object>());
		// Static fields take a null target, so after this, getInstance builds fresh objects during
		// launch.
		return GameHost.launch();
	}

	/** A new process that then passes the package check, as tests may. */
	public static GameDriver launch() {
		GameDriver driver = new GameDriver(newProcess());
		// Set after launching; StartTest shows that without it the game never leaves the splash.
		Constant.ck = true;
		// The sound map is filled during launch, so the proxies can only be installed now.
		driver.recordSounds();
		return driver;
	}

	/** Launches and waits out the splash. */
	public static GameDriver atMain() {
		GameDriver driver = launch();
		// 2.2 s passes the two-second splash; StartTest sees MAIN appear between 1.9 s and 2.1 s.
		driver.host.run(2.2f);
		return driver;
	}

	public ScreenId screen() {
		return game.screenStack.peek();
	}

	public void tapCenter(Actor actor) {
		// host.tap takes stage coordinates, so the actor's local centre is converted first.
		Vector2 center = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		host.tap(center.x, center.y);
	}

	private void recordSounds() {
		@SuppressWarnings("unchecked")
		HashMap<String, Sound> map = (HashMap<String, Sound>) get(PFSoundManager.class, null, "mSoundHashMap");
		for (Map.Entry<String, Sound> entry : map.entrySet()) {
			final Sound real = entry.getValue();
			final String key = entry.getKey();
			// setValue replaces each value in place during iteration, leaving the map's keys
			// untouched.
			entry.setValue((Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
					(proxy, method, args) -> {
						// Every play overload counts, and every call, play included, is forwarded
						// to the real sound.
						if (method.getName().equals("play")) sounds.add(key);
						return method.invoke(real, args);
					}));
		}
	}

	/** A batch that notes each region an actor draws, where and at what alpha, and draws nothing. */
	public static class RecordingBatch extends SpriteBatch {
		public final List<TextureRegion> regions = new ArrayList<TextureRegion>();
		/** x, y and alpha of each region drawn. */
		public final List<float[]> places = new ArrayList<float[]>();

		@Override
		public void draw(TextureRegion region, float x, float y) {
			regions.add(region);
			// Alpha is the batch colour's alpha at draw time.
			places.add(new float[] { x, y, getColor().a });
		}

		@Override
		public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
				float scaleX, float scaleY, float rotation) {
			// Origin, size, scale and rotation are dropped; only the region and position are kept.
			draw(region, x, y);
		}
	}

	public static <T extends Actor> List<T> find(Group group, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth first; only the group's descendants are tested, not the group itself.
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) found.add(type.cast(actor));
			if (actor instanceof Group) found.addAll(find((Group) actor, type));
		}
		return found;
	}

	public static Object get(Object target, String name) {
		// Uses the runtime class, so fields declared in superclasses are still found through
		// field.
		return get(target.getClass(), target, name);
	}

	public static Object get(Class<?> type, Object target, String name) {
		try {
			return field(type, name).get(target);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static void set(Class<?> type, Object target, String name, Object value) {
		try {
			field(type, name).set(target, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Field field(Class<?> type, String name) {
		// Walks from type up to Object; the first class that declares the name wins, so a subclass
		// field hides a superclass field of the same name.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(name);
	}
}
