/*
 * Callback contract for purchase outcomes: a zero-based item index into SolneFenUtil.GoodCODES on
 * success, or a reason string on failure.
 */
package com.solnefen.donthitchild_gaxh.IAP;

public interface OnSolneFenListener {
	public void onSolneFenSuccess(int index);
	public void onSolneFenFail(String info);
}
