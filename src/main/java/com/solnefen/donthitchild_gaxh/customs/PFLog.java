/*
 * Passes debug and error messages to android.util.Log only when BuildConfig.DEBUG is true, so
 * release builds log nothing.
 */
package com.solnefen.donthitchild_gaxh.customs;

import android.util.Log;

import com.solnefen.donthitchild_gaxh.BuildConfig;

/**
 * 日志：只在调试版本输出
 */
public class PFLog {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}
}
