/*
 * Receives a payment outcome: "success" or "error" as Charge sends it.
 */
package com.stone.charge;

public interface ChargeResultCallBack {
	void payResult(String str);
}
