/*
 * Declares a single callback, onUpdate, with no arguments and no return value.
 */
package com.solnefen.donthitchild_gaxh.customs;

public interface PFUpdateListener {
	void onUpdate();
}
