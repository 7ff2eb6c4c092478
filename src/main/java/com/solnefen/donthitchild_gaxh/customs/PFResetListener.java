/*
 * Contract for objects that can return to their starting state, as PFAnimation does by rewinding
 * and replaying.
 */
package com.solnefen.donthitchild_gaxh.customs;

public interface PFResetListener {
	void reset();
}
