/*
 * Stand-in for the billing SDK (no billing service here). Every order is answered at once, on the
 * calling thread, through the listener's onBillingFinish: unpaid (CANCELLED) unless a test's own
 * call to payNextOrder() made the next order paid, which then answers ORDER_OK with the ordered
 * pay code under "Paycode".
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int CANCELLED = 401;

	private static Purchase instance;
	private static boolean payNext = false;
	private static int tradeCount = 0;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** Only tests call this: the next order is answered as paid. */
	public static void payNextOrder() {
		payNext = true;
	}

	public void setAppInfo(String appId, String appKey, int flag) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public String order(Context context, String paycode, OnPurchaseListener listener) {
		HashMap<String, String> result = new HashMap<String, String>();
		if (payNext) {
			payNext = false;
			result.put("Paycode", paycode);
			result.put("TradeID", "trade" + (++tradeCount));
			listener.onBillingFinish(ORDER_OK, result);
		} else {
			listener.onBillingFinish(CANCELLED, result);
		}
		return paycode;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init ok";
		case ORDER_OK:
			return "order ok";
		case CANCELLED:
			return "order cancelled, not paid";
		default:
			return "billing failed, code " + code;
		}
	}
}
