/*
 * Static purchase configuration: credentials plus parallel arrays where position i in GoodCODES,
 * GOODINFOS, COINS and MONEY all describe the same item.
 */
package com.solnefen.donthitchild_gaxh.IAP;

public class SolneFenUtil {

	public SolneFenUtil() {
	}

	public static final String APPID = "YOUR_APP_ID";

	// key
	public static final String APPKEY = "YOUR_APP_KEY";
	/**
	 * Array order defines the item index that SolneFen.order takes and IAPListener reports back.
	 */
	public static final String[] GoodCODES = { "30000840789301", "30000840789306", "30000840789302", "30000840789303", "30000840789304", "30000840789305" };

	public static final String[] GOODINFOS = { "2", "2", "1", "1", "1", "1" };

	// 对应金币数
	public static final int[] COINS = { 2, 2, 1, 1, 1, 1 };

	// 对应金额
	public static final int[] MONEY = { 2, 2, 1, 1, 1, 1 };

}
