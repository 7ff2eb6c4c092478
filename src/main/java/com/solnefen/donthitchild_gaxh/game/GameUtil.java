/*
 * Per-level parameters for the three modes, each a fixed formula of the level number. Float
 * factors are truncated, so getMode3TotalBoss(10) is (int)(50 + 13) = 63.
 */
package com.solnefen.donthitchild_gaxh.game;

public class GameUtil {

	public static int getMode1BossNum(int curLevel){
		return 30 + curLevel;
	}
	
	public static int getMode1GameTime(int curLevel){
		return 20;
	}
	
	public static int getMode2BossNum(int curLevel){
		return (int)(40 + curLevel * 0.6f);
	}
	
	public static int getMode3TotalBoss(int curLevel){
		return (int)(50 + curLevel * 1.3f);
	}
	
	/**
	 * Gives 15 seconds below level 15, then one second less per 15 levels, reaching 10 from level
	 * 75.
	 */
	public static int getMode3LeaveTime(int curLevel){
		if(curLevel >= 15){
			if(curLevel < 30){
				return 30 - 16;
			}else if(curLevel < 45){
				return 30 - 17;
			}else if(curLevel < 60){
				return 30 - 18;
			}else if(curLevel < 75){
				return 30 - 19;
			}else{
				return 30 - 20;
			}
		}else{
			return 30 - 15;
		}
	}
	
	/**
	 * Levels 12, 24 and 36 are fixed; otherwise level 45, for example, gives 17 + 9 = 26.
	 */
	public static int getMode3TouchBoss(int curLevel){
		if(curLevel == 12){
			return 24;
		}else if(curLevel == 24){
			return 27;
		}else if(curLevel == 36){
			return 30;
		}else{
			if(curLevel < 20){
				return 15 + curLevel/5;
			}else if(curLevel < 40){
				return 16 + curLevel/5;
			}else if(curLevel < 60){
				return 17 + curLevel/5;
			}else if(curLevel < 80){
				return 18 + curLevel/5;
			}else{
				return 19 + curLevel/5;
			}
		}
		
	}
}
