/*
 * Bridges Lua purchase requests to the payment API. doPay switches to the UI thread, installs a
 * static callBack bound to the Lua function, and calls doSkyPay. doSkyPay derives the goods id,
 * price and pay point and posts them to doPayHandler, which calls metooDopay. The API reports back
 * to metooPayHandler, which turns the status into "success" or "error" for callBack; callBack then
 * moves to the GL thread to call and release the Lua function. chargeInit must run before any
 * payment, and because callBack is one static field, a new doPay replaces the callback of a
 * payment still in progress.
 */
package com.stone.charge;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.metoo.pay.metooPayApi;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Charge {
	private final static String TAG = "Charge";
	private static metooPayApi metooPay;
	public static ChargeResultCallBack callBack;

	public static int[] test = { C.GOLD, C.VITALITY, C.CHA_CSPP, C.CHA_ZDPP, C.CHA_RLPP, C.GG_BAG, C.LUCK_BAG,
			C.LOCK_LUCK, C.LOCK_MAP, C.RESURGENCE, C.LOTTERY_2, C.LOTTERY_3, C.LOTTERY_4, C.LOTTERY_5, C.LOTTERY_6,
			C.LOTTERY_7, C.BALLOON, C.FRAGMENT };
	public static int index = 1;

	public static void chargeInit(Activity a) {
		metooPay = new metooPayApi(a);
	}

	/**
	 * 按道具ID发起支付
	 */
	public static void doSkyPay(int luaID) {
		// For example, luaID 35 gives goodsID "0035" and payPointNum "35", while luaID 5 gives
		// "005".
		String goodsID = "00" + luaID;
		String payPointNum = luaID + "";
		int price = 1000; // 道具价格

		// 以下道具价格为2000
		if (luaID == C.GOLD || luaID == C.VITALITY || luaID == C.CHA_ZDPP || luaID == C.LOCK_LUCK || luaID == C.LOCK_MAP
				|| luaID == C.FRAGMENT || luaID == C.GIFT_PROP || luaID == C.GIFT_V || luaID == C.GIFT_QF) {
			price = 2000;
		}
		Map<String, Object> results = new HashMap<String, Object>();
		Message msg = new Message();
		msg.what = 0;
		results.put("goodsID", goodsID);
		results.put("price", price);
		results.put("payPointNum", payPointNum);
		msg.obj = results;
		doPayHandler.sendMessage(msg);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes the Charge class.
	 */
	private static Handler doPayHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> results = (Map<String, Object>) msg.obj;
			String goods_id = (String) results.get("goodsID");
			int price = (Integer) results.get("price");
			String payPointNum = (String) results.get("payPointNum");
			switch (msg.what) {
			case 0:
				metooDopay(goods_id, price, payPointNum);
				break;
			}
		}
	};

	/**
	 * 调用metoo支付
	 */
	public static void metooDopay(String goodsID, int price, String payPointNum) {
		Log.e(TAG, "metooDopay");
		// 根据商品ID生成支付交易号
		String payOrderId = metooPay.makePayOrderId(goodsID);
		// An empty pay point skips the API call and never reaches callBack; values from doSkyPay
		// are never empty.
		if (payPointNum.length() != 0) {
			metooPay.doPay(payOrderId, price, "羊羊羊去哪儿", goodsID, payPointNum, "true", 52, metooPayHandler);
		}
	}

	private static Handler metooPayHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> results = (Map<String, Object>) msg.obj;
			Log.i(TAG, "what:" + msg.what);
			Log.i(TAG, "results:" + results.toString());
			// Only what == 0 is handled. A missing or non-"0" status, including null, is reported
			// as "error".
			switch (msg.what) {
			case 0:
				// status为"0"表示支付成功
				String status = (String) results.get("status");
				if ("0".equals(status)) {
					Log.e(TAG, "支付成功");
					callBack.payResult("success");
				} else {
					String error_no = (String) results.get("error_no");
					System.out.println("支付失败err:" + error_no);
					callBack.payResult("error");
				}
				break;
			}
		}
	};

	/**
	 * 在UI线程发起支付，支付结果在GL线程回调给Lua函数
	 * 
	 * @param chargePoint
	 *            充值点
	 * @param luaFunc
	 *            Lua回调函数
	 */
	public static void doPay(final int chargePoint, final int luaFunc) {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e(TAG, "chargePoint:" + chargePoint);
				// Each request replaces the shared callback with one bound to this request's
				// luaFunc.
				callBack = new ChargeResultCallBack() {

					@Override
					public void payResult(final String str) {
						Cocos2dxHelper.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Log.e(TAG, "支付结果:" + str);
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, str);
								// The function is released right after its single call, so each
								// Lua function gets exactly one result.
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
							}
						});
					}
				};
				doSkyPay(chargePoint);
			}
		});

	}

}
