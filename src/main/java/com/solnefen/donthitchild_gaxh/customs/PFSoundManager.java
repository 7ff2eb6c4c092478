/*
 * Static cache of sounds and background music loaded from the internal music folder, with on/off
 * switches stored through SharedPref. init reads the saved switches and loads every clip once
 * under its PFSound or PFMusic key. Play calls look clips up by key and skip unknown keys or
 * disabled output. recycle disposes every clip and sets both maps to null, so it must be the last
 * call into this class.
 */
package com.solnefen.donthitchild_gaxh.customs;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.solnefen.donthitchild_gaxh.screen.LevelScreen;
import com.solnefen.donthitchild_gaxh.utils.SharedPref;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/* 音乐和声音只有一份在那缓存着，可做重用，具体什么时候做dispose待定 */
public class PFSoundManager {
	private static HashMap<String, Sound> mSoundHashMap = new HashMap<String, Sound>();
	private static HashMap<String, Music> mMusicHashMap = new HashMap<String, Music>();
	/**
	 * volatile makes a write from one thread visible to reads on another without locking.
	 */
	public static volatile boolean isSoundOpen = true;
	public static volatile boolean isMusicOpen = true;

	public static void init(Context context) {

		// Both switches default to on when no value has been stored yet.
		isSoundOpen = SharedPref.getInstance().getBoolean("sound",true);
		isMusicOpen = SharedPref.getInstance().getBoolean("music",true);
		// background music
		mMusicHashMap.put(PFMusic.BACKGROUND, newMusic(PFMusic.BACKGROUND + ".mp3"));
		// button click sound
		mSoundHashMap.put(PFSound.BTN_CLICKED, newSound(PFSound.BTN_CLICKED + ".mp3"));
		// failed sound
		mSoundHashMap.put(PFSound.FAILED, newSound(PFSound.FAILED + ".mp3"));
		// win sound
		mSoundHashMap.put(PFSound.WIN, newSound(PFSound.WIN + ".mp3"));
		
		// target pop
		mSoundHashMap.put(PFSound.TARGET_POP,newSound(PFSound.TARGET_POP+".mp3"));
		
		// hit boss sound
		mSoundHashMap.put(PFSound.HIT_BOSS, newSound(PFSound.HIT_BOSS+".mp3"));

		// hit child sound
		mSoundHashMap.put(PFSound.HIT_CHILD, newSound(PFSound.HIT_CHILD + ".mp3"));

		// show new boss dialog sound
		mSoundHashMap.put(PFSound.SHOW_NEW_BOSS_DIALOG, newSound(PFSound.SHOW_NEW_BOSS_DIALOG + ".mp3"));

		// good / cool / nice
		mSoundHashMap.put(PFSound.GOOD, newSound(PFSound.GOOD+".mp3"));
		mSoundHashMap.put(PFSound.COOL, newSound(PFSound.COOL+".mp3"));
		mSoundHashMap.put(PFSound.NICE, newSound(PFSound.NICE+".mp3"));
		
		// count down
		mSoundHashMap.put(PFSound.COUNT_DOWN, newSound(PFSound.COUNT_DOWN+".ogg"));

		
	}

	/* 播放声音 */
	public static void playSound(String key) {
		if(isSoundOpen){
			Sound tempSound = mSoundHashMap.get(key);
			if (tempSound != null) {
				tempSound.play();
			}
		}
	}

	/* 播放背景音乐 */
	public static void playBackgroundMusic(String key) {
		// Null or empty keys are ignored. The isPlaying check keeps repeat calls from restarting a
		// track that is already playing, and the track loops once started.
		if (null != key && !key.equals(""))
			if(isMusicOpen){
				Music tempMusic = mMusicHashMap.get(key);
				if (tempMusic != null && !tempMusic.isPlaying()) {
					tempMusic.setLooping(true);
					tempMusic.play();
				}
			}
	}
	
	public static void stopMusic(String key){
		if(null != key && !key.equals("")){
			Music tempMusic = mMusicHashMap.get(key);
			if(tempMusic != null){
				tempMusic.stop();
			}
		}
	}
	
	/**
	 * Applies the current isMusicOpen value to the background track, starting or stopping it; call
	 * it after changing the switch.
	 */
	public static void musicHandler(){
		if(isMusicOpen){
			playBackgroundMusic(PFMusic.BACKGROUND);
		}else{
			stopMusic(PFMusic.BACKGROUND);
		}
	}

	/* 停止声音 */
	public static void stop(String key) {
		// Stops every playing instance of that sound, whereas the two-argument form stops only the
		// instance with the given id from Sound.play.
		Sound tempSound = mSoundHashMap.get(key);
		if (tempSound != null) {
			tempSound.stop();
		}
	}

	public static void stop(String key, long soundID) {
		Sound tempSound = mSoundHashMap.get(key);
		if (tempSound != null) {
			tempSound.stop(soundID);
		}
	}

	/* 回收内存资源 */
	public static void recycle() {
		// The null checks cover a repeat call, since the maps are set to null at the end.
		if (mSoundHashMap != null && !mSoundHashMap.isEmpty()) {
			Set<Map.Entry<String, Sound>> soundEntrySet = mSoundHashMap.entrySet();
			Iterator<Map.Entry<String, Sound>> iter = soundEntrySet.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Sound> mapEntry = iter.next();
				Sound tempSound = mapEntry.getValue();
				tempSound.dispose();
			}
			mSoundHashMap.clear();

		}

		if (mMusicHashMap != null && !mMusicHashMap.isEmpty()) {
			Set<Map.Entry<String, Music>> musicEntrySet = mMusicHashMap.entrySet();
			Iterator<Map.Entry<String, Music>> iter = musicEntrySet.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Music> mapEntry = iter.next();
				Music tempMusic = mapEntry.getValue();
				tempMusic.dispose();
			}
			mMusicHashMap.clear();
		}

		
		mMusicHashMap = null;
		mSoundHashMap = null;
	}

	/**
	 * Saves the switches under the same keys that init reads, so they survive a restart.
	 */
	public static void storeSetting(){
		PFLog.d(LevelScreen.TAG, "ToggleButton storeSetting isSoundOpen "+isSoundOpen+",isMusicOpen "+isMusicOpen);
		SharedPref.getInstance().putBoolean("sound", isSoundOpen);
		SharedPref.getInstance().putBoolean("music", isMusicOpen);
	}
	
	/**
	 * The name must include its extension; the path resolves under the internal music folder.
	 */
	public static Music newMusic(String name) {
		return Gdx.audio.newMusic(Gdx.files.internal("music/" + name));
	}

	public static Sound newSound(String name) {
		return Gdx.audio.newSound(Gdx.files.internal("music/" + name));
	}

	/**
	 * Sound keys; each value is also the base file name that init loads.
	 */
	public class PFSound {
		public static final String BTN_CLICKED = "buttonclicked";
		public static final String FAILED = "failed";
		public static final String WIN = "win";
		public static final String TARGET_POP = "targetpop";
		public static final String HIT_BOSS = "hitboss";
		public static final String HIT_CHILD = "hitchild";
		public static final String SHOW_NEW_BOSS_DIALOG = "show_new_boss_dialog";
		public static final String GOOD = "good";
		public static final String COOL = "cool";
		public static final String NICE = "nice";
		public static final String COUNT_DOWN = "count_down";
		
	}

	public class PFMusic {
		public static final String BACKGROUND = "background";
		/**
		 * No clip is loaded under this key, so playing or stopping it does nothing.
		 */
		public static final String NORMAL_BG = "normal_bg";
	}

}
