/*
 * Names the screens MainGame tracks on its back stack.
 */
package com.solnefen.donthitchild_gaxh;

public enum ScreenId {
	NONE, SPLASH, MAIN, SETTING, LEVEL, SHOP, GAME
}
