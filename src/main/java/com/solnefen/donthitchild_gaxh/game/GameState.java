package com.solnefen.donthitchild_gaxh.game;

/**
 * States of the game screen. WorldController advances the active mode only in PLAY.
 */
public enum GameState {
	
	/** 新手引导 */
	GUIDE,
	
	/** 游戏初始化 */
	START,
	
	/** 新boss **/
	NEW_BOSS,
	
	/** 目标boss显示 */
	TARGET_SHOW,
	
	/** 游戏中 */
	PLAY,
	
	/** 游戏暂停 */
	PAUSE,
	
	/** 游戏进入准备状态 */
	WAITTING,
	
	/** 游戏重新开始 */
	RESUME,
	
	/** 游戏胜利 */
	WIN,
	
	/** 游戏失败，游戏结束 */
	OVER,
	
	
	
}
