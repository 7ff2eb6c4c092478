/*
 * Callbacks for a block touch (child or not), an animation end and a crossing.
 */
package com.solnefen.donthitchild_gaxh.game;

public interface OnBlockTouch {
	void onTouch(boolean isChild);
	
	void onBlockAnimFinish();
	
	void onCrossHappen();
}
