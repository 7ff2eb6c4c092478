/*
 * Single shared entry point for purchases. init registers the app credentials and a new
 * IAPListener with the SDK's Purchase instance. setPayListener hands a result callback to that
 * listener, and order starts a purchase for an index into SolneFenUtil.GoodCODES. init must run
 * before the other two calls, because both use the objects it creates.
 */
package com.solnefen.donthitchild_gaxh.IAP;

import android.app.Activity;
import android.content.Context;

import mm.purchasesdk.Purchase;

public class SolneFen {

	private Context mContext;

	private IAPListener mIAPListener;
	private static SolneFen instance = null;
	private Purchase purchase;

	public static SolneFen getInstance() {
		if (instance == null)
			instance = new SolneFen();
		return instance;
	}

	public void init(Context context) {
		this.mContext = context;
		mIAPListener = new IAPListener(this.mContext);

		// 通过Purchase类获得购买实例
		purchase = Purchase.getInstance();
		// 设置计费的appid 与 appkey
		try {
			purchase.setAppInfo(SolneFenUtil.APPID, SolneFenUtil.APPKEY, 1);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 初始化购买
		try {
			purchase.init(mContext, mIAPListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setPayListener(OnSolneFenListener onSolneFenListener) {
		mIAPListener.setPayListener(onSolneFenListener);
	}
	// 主线程运行
	public void order(int index) {
		// The cast requires the Context passed to init to be an Activity. The SDK order call is
		// then posted to that Activity's UI thread.
		Activity activity = (Activity) mContext;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				purchase.order(mContext, SolneFenUtil.GoodCODES[index],mIAPListener);
			}
		});
	}
}
