/*
 * Stand-in for the analytics SDK (no analytics service here): it only counts the resume and pause
 * reports it is given.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static int resumeCount = 0;
	public static int pauseCount = 0;

	public static void onResume(Context context) {
		resumeCount++;
	}

	public static void onPause(Context context) {
		pauseCount++;
	}
}
