package com.metoo.pay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the metoo billing SDK, which can't be had here: it charges nothing. It logs each order
 * and answers unpaid, unless a test's own call has set it to pay.
 */
public class metooPayApi {
	private static final String TAG = "metooPayApi";
	private static boolean paid = false;
	private static int orders = 0;

	public metooPayApi(Activity activity) {
	}

	/** For tests only: whether the next orders end paid. */
	public static void setPaid(boolean pay) {
		paid = pay;
	}

	public String makePayOrderId(String goodsID) {
		return goodsID + "-" + System.currentTimeMillis() + "-" + (++orders);
	}

	public void doPay(String payOrderId, int price, String productName, String goodsID, String payPointNum,
			String option, int code, Handler handler) {
		Log.i(TAG, "order " + payOrderId + " goods " + goodsID + " price " + price + " point " + payPointNum);
		Map<String, Object> results = new HashMap<String, Object>();
		results.put("status", paid ? "0" : "1");
		results.put("error_no", paid ? "0" : "unpaid");
		handler.sendMessage(handler.obtainMessage(0, results));
	}
}
