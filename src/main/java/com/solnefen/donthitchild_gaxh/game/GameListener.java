/*
 * Methods an implementer supplies: a per-frame update(delta), the onPayFailed and onTouch events,
 * repairTime, and getters for boss type and star count.
 */
package com.solnefen.donthitchild_gaxh.game;

import com.solnefen.donthitchild_gaxh.game.BlockActor.BlockType;

public interface GameListener {
	public void update(float delta) ;
	public void onPayFailed();
	public void onTouch();
	public void repairTime(int distanceT);
	public BlockType getBossType();
	public int getStar();
}
