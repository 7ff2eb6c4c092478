/*
 * Lazy singleton over one private SharedPreferences file that holds all settings and progress.
 * init(Context) must run before any get or put, since mPreferences stays null until then. Calling
 * init again opens the file through the new context.
 */
package com.solnefen.donthitchild_gaxh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储类：所有设置和进度都保存在同一个SharedPreferences文件里
 */
public class SharedPref {
	/**
	 * GameDriver.savedBefore writes to this same file name.
	 */
	private static final String PREF_NAME = "donthitchild";

	private static SharedPref instance;

	private SharedPreferences mPreferences;

	public static synchronized SharedPref getInstance() {
		if (instance == null) {
			instance = new SharedPref();
		}
		return instance;
	}

	public void init(Context context) {
		mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// commit writes synchronously, so the value is stored when the call returns; its boolean
		// result is dropped.
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		return mPreferences.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		mPreferences.edit().putLong(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}
}
