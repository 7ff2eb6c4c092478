/*
 * Singleton star record for levels 1 to 100, stored in SharedPref under "level" as one digit per
 * level in order. A digit of 5 marks a locked level; any other digit marks an open level with that
 * many stars. init must run before getGuanka, since the array starts empty. saveGuanka replaces an
 * entry, raises curLevel to the highest open level and rewrites the whole string.
 */
package com.solnefen.donthitchild_gaxh.game;

import android.util.SparseArray;

import com.solnefen.donthitchild_gaxh.utils.SharedPref;

public class PFGuanka {
	
	public static final int[] OPEN_LEVEL_STAR = {28, 55};
	
	public static final int TOTAL_GUANKA = 100;
	
	private static PFGuanka instance;
	
	public int curLevel;
	
	public static synchronized PFGuanka getInstance(){
		if(instance == null){
			instance = new PFGuanka();
		}
		return instance;
	}
	
	SparseArray<PFGuankaInfo> guankaArray = new SparseArray<PFGuankaInfo>(TOTAL_GUANKA);
	
	public class PFGuankaInfo{
		public int level;
		public int star;
		public boolean isOpen;
	}
	
	/**
	 * The constructor builds this as "0" plus 99 "5"s, so by default only level 1 is open.
	 */
	String defaultValue = "0";
	
	public PFGuanka(){
		for(int i =0; i < TOTAL_GUANKA - 1; i++){
			defaultValue += "5";
		}
	}
	
	public void init(){
		
		guankaArray.clear();
		String starLevelString = SharedPref.getInstance().getString("level", defaultValue);
		int starValue = 0;
		for(int i = 0 ; i < TOTAL_GUANKA; i++){
			if(starLevelString.length() > i){
				starValue = Integer.parseInt(String.valueOf(starLevelString.charAt(i)));
			}else{
				// A stored string shorter than 100 falls back to the default digit, which leaves
				// those levels locked.
				starValue = Integer.parseInt(String.valueOf(defaultValue.charAt(i)));
			}
			
			PFGuankaInfo tmpInfo = new PFGuankaInfo();
			tmpInfo.level = i + 1;
			tmpInfo.star = starValue;
			if(starValue == 0){
				tmpInfo.isOpen = true;
			}else if(starValue == 5){
				tmpInfo.isOpen = false;
			}else{
				tmpInfo.isOpen = true;
			}
			
			if(tmpInfo.isOpen){
				curLevel = tmpInfo.level > curLevel ? tmpInfo.level : curLevel;
			}
			
			
			
			guankaArray.put(tmpInfo.level, tmpInfo);
		}
	}
	
	public PFGuankaInfo getGuanka(int level){
		return guankaArray.get(level);
	}
	
	public void saveGuanka(PFGuankaInfo guankaInfo){
		guankaArray.put(guankaInfo.level, guankaInfo);
		if(guankaInfo.isOpen){
			curLevel = guankaInfo.level > curLevel ? guankaInfo.level : curLevel;
		}
		
		flush();
	}
	
	public int getTotalStar(){
		int totalStar = 0;
		PFGuankaInfo tmpInfo = null;
		for(int i = 0; i < guankaArray.size(); i++){
			tmpInfo = guankaArray.get(i + 1);
			if(tmpInfo.star >= 1 && tmpInfo.star <= 3){
				totalStar += tmpInfo.star;
			}
			// The check comes after the add, so with curLevel 3 it sums levels 1 to 4. Locked 5s
			// are excluded by the range test.
			if(curLevel <= i){
				break;
			}
		}
		
		return totalStar;
	}
	
	private void flush(){
		String starString = "";
		
		for(int i = 0; i < TOTAL_GUANKA; i++){
			PFGuankaInfo guankaInfo = guankaArray.get(i+1);
			starString += guankaInfo.star;
		}
		
		SharedPref.getInstance().putString("level", starString);
		
	}
}
