/*
 * Holds global layout values: a 480x800 reference resolution, the device's measured resolution and
 * the scale factors between them, plus a flag set by a package-name check. initGlobalVar(Activity)
 * must run before these fields are read, or they keep their reference-size defaults and the flag
 * stays true.
 */
package com.solnefen.donthitchild_gaxh.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 常数、全局变量类
 */
public class Constant {
		
	public static final String  TAG = Constant.class.getName();
	//文字用的字库文件位置
	public static final String TEXT_FONT_PATH = "font/sonti23";
	//参考的解析度
	public static final int ReferenceW = 480;
	public static final int ReferenceH = 800;
	
	//实得的解析度：一般而言，这个值要大于等于参考解析度；
	public static  int RealScreenW = 480;
	public static  int RealScreenH = 800;
	
	//设备解析度与参考解析度的倍率；
	public static  float wfactor = 1;
	public static  float hfactor = 1;
	
	//是否通过验证；
	public static boolean ck = true;
		
	/**
	 * Measures the default display, fills the size and factor fields from it, then stores the
	 * package check result in ck.
	 */
	public static void initGlobalVar(Activity ac){
		// 获取实际的屏幕解析度
		DisplayMetrics dm = new DisplayMetrics();
		ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		//初始化参数
		initGlobalVar(dm);
		ck = checkCR(ac);
	}
	
	
	/**
	 * 初始化全局变量
	 */
	private static void initGlobalVar(DisplayMetrics dm){
		int sW = dm.widthPixels;
		int sH = dm.heightPixels;
		
		RealScreenW = sW;
		RealScreenH = sH;
		
		//计算倍率
		// Factors against the 480x800 reference, so a 720x1280 screen gives 1.5 and 1.6.
		wfactor = (float)sW / ReferenceW;
		hfactor = (float)sH / ReferenceH; 
	}
	
	public static boolean checkCR(Context context){
		// Starts true and any failing check clears it; a name shorter than 27 fails the length
		// check before charAt throws, and the caught exception leaves the result false.
		boolean rv = true;
		try{
			
			String packName = context.getPackageName();
			// 校验包名长度及部分位置上的字符
			if(packName.length() != 27) rv = false;
			if(packName.charAt(0) != 'c') rv = false;
			if(packName.charAt(4) != 'm') rv = false;
			if(packName.charAt(8) != 'y') rv = false;
			if(packName.charAt(6) != 'p') rv = false;
			if(packName.charAt(10) != 'd') rv = false;
			if(packName.charAt(11) != 'o') rv = false;
			if(packName.charAt(13) != 't') rv = false;
			if(packName.charAt(18) != 'h') rv = false;
			if(packName.charAt(14) != 'h') rv = false;
			if(packName.charAt(15) != 'i') rv = false;
			if(packName.charAt(26) != 'h') rv = false;
			if(packName.charAt(23) != 'g') rv = false;
			
			
		}catch(Exception e){e.printStackTrace();}
		
		return rv;
	}
}
