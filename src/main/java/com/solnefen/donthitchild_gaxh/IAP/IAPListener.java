/*
 * Receives callbacks from the purchase SDK's Purchase object and turns billing results into calls
 * on whatever OnSolneFenListener was registered through setPayListener. Only onBillingFinish and
 * onInitFinish act; the other callbacks are empty. On success the returned Paycode is matched
 * against SolneFenUtil.GoodCODES to recover the item's zero-based index for onSolneFenSuccess. On
 * any other status the SDK's reason text goes to onSolneFenFail.
 */
package com.solnefen.donthitchild_gaxh.IAP;

import android.content.Context;
import android.util.Log;

import com.solnefen.donthitchild_gaxh.customs.PFLog;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	public IAPListener(Context context) {
		this.context = context;
    }
	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onBillingFinish(int code, HashMap payInfo) {
		Log.d(TAG, "billing finish, status code = " + code);

		String result = "";
		// Only these three status codes count as a completed purchase; every other code takes the
		// failure branch.
		if (code == 102 || code == 104 || code == 1001) {

			String paycode = (String) payInfo.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0)
				result += ",Paycode:" + paycode;

			String tradeID = (String) payInfo.get("TradeID");
			if (tradeID != null && tradeID.trim().length() != 0)
				result += ",tradeid:" + tradeID;

			// The loop stores the position plus one and the call below subtracts it again, so a
			// Paycode found at GoodCODES[2] reports index 2.
			int iPayIndex = -1;
			for (int i = 0; i < SolneFenUtil.GoodCODES.length; i++) {
				if (paycode.equals(SolneFenUtil.GoodCODES[i])) {
					iPayIndex = i + 1;
					break;
				}
			}
			// The listener is optional; with none set, the outcome is only logged.
			if (onSolneFenListener != null)
				onSolneFenListener.onSolneFenSuccess(iPayIndex-1);
			
			PFLog.d(TAG, result);
		} else {
			PFLog.e(TAG, Purchase.getReason(code));
			if (onSolneFenListener != null)
				onSolneFenListener.onSolneFenFail(Purchase.getReason(code));
			
		}
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
	}

	@Override
	public void onQueryFinish(int code, HashMap queryInfo) {

	}

	@Override
	public void onUnsubscribeFinish(int code) {

	}
	
	

	private OnSolneFenListener onSolneFenListener;
	public void setPayListener(OnSolneFenListener onSolneFenListener){
		this.onSolneFenListener = onSolneFenListener;
	}
	
	private final String TAG = "IAPListener";
	private Context context;
}
