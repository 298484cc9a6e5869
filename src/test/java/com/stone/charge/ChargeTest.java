/*
 * Drives Charge.doPay under Robolectric: each test starts MainActivity so charging is set up, pays
 * for a point, runs the main looper so the payment answer is handled, and reads the logs under one
 * tag. The billing class's paid flag is static, so it is reset after each test.
 */
package com.stone.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.metoo.pay.metooPayApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

	@Before
	public void startApp() {
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void unpaid() {
		metooPayApi.setPaid(false);
	}

	private static List<String> pay(int chargePoint, int luaFunc, String tag) {
		Charge.doPay(chargePoint, luaFunc);
		// The billing answer comes back as a Handler message, so the main queue must run before
		// the logs show the Lua call.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			logs.add(item.msg);
		}
		return logs;
	}

	@Test
	public void paidPointReachesLuaAsSuccessAndIsReleased() {
		metooPayApi.setPaid(true);
		// A paid order must reach the Lua function as "success" and then release that same
		// function id.
		assertEquals(Arrays.asList("call 7 success", "release 7"), pay(C.GOLD, 7, "Cocos2dxLuaJavaBridge"));
	}

	@Test
	public void unpaidPointReachesLuaAsError() {
		assertEquals(Arrays.asList("call 8 error", "release 8"), pay(C.GG_BAG, 8, "Cocos2dxLuaJavaBridge"));
	}

	@Test
	public void pointsOf2000AndOf1000() {
		assertTrue(pay(C.GOLD, 1, "metooPayApi").get(0).endsWith(" goods 0035 price 2000 point 35"));
		// Index 1, because the tag's log still holds the first order from this same test.
		assertTrue(pay(C.GG_BAG, 2, "metooPayApi").get(1).endsWith(" goods 0040 price 1000 point 40"));
	}
}
