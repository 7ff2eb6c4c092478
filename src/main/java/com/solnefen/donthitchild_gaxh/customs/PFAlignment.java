/*
 * Horizontal anchor choices that PFDigital.update uses to place a number relative to its stored x.
 */
package com.solnefen.donthitchild_gaxh.customs;

public enum PFAlignment {
	LEFT,
	RIGHT,
	CENTER;
}
