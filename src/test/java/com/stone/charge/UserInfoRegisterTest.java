/*
 * Tests UserInfoRegister.register against the local HTTPS registration server. The answer is
 * posted back to the main looper, so each test calls awaitAnswer before checking. Success is read
 * from the user_register_info preferences, where isRegister must be 1. The form that was sent is
 * read from RegisterServer.devices, a static map that is cleared after each test, when the server
 * is also stopped.
 */
package com.stone.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.stone.register.RegisterServer;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserInfoRegisterTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
		RegisterServer.devices.clear();
	}

	/** Runs what the main looper holds, then waits (5 s at most) for the background thread's answer and runs it. */
	static void awaitAnswer() throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idle();
		// Sleeps in 100 ms steps only while nothing is queued, so a posted answer ends the wait
		// early.
		for (int i = 0; i < 50 && looper.isIdle(); i++) {
			Thread.sleep(100);
		}
		// Runs the posted answer, if one arrived in time.
		looper.idle();
	}

	static boolean registered(Application app) {
		// The default of -1 makes a missing key count as not registered; only 1 counts.
		return app.getSharedPreferences("user_register_info", 0).getInt("isRegister", -1) == 1;
	}

	@Test
	public void firstRegisterSendsTheDeviceAndEndsRegistered() throws Exception {
		// The IMEI that the form is expected to carry as mei.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860001");
		server = RegisterServer.start();
		new UserInfoRegister(app).register();
		awaitAnswer();
		assertTrue(registered(app));
		Map<String, String> form = RegisterServer.devices.values().iterator().next();
		assertEquals("860001", form.get("mei"));
		// The MAC is expected as twelve hex digits with no separators.
		assertEquals("020000000000", form.get("mac"));
		// The model is sent with its spaces removed.
		assertEquals(Build.MODEL.replace(" ", ""), form.get("ptid"));
		assertEquals("pd0001", form.get("pdid"));
		assertEquals("cs0001", form.get("csid"));
		assertEquals("3", form.get("vcd"));
	}

	@Test
	public void deviceThatRefusesItsImeiStillRegisters() throws Exception {
		// With READ_PHONE_STATE refused the IMEI can't be read; the form is expected to carry an
		// empty mei, and registration still completes.
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		server = RegisterServer.start();
		new UserInfoRegister(app).register();
		awaitAnswer();
		assertTrue(registered(app));
		assertEquals("", RegisterServer.devices.values().iterator().next().get("mei"));
	}

	@Test
	public void registeredDeviceSendsNothing() throws Exception {
		// Marks the device registered beforehand, so register must send nothing and devices stays
		// empty.
		app.getSharedPreferences("user_register_info", 0).edit().putInt("isRegister", 1).commit();
		server = RegisterServer.start();
		new UserInfoRegister(app).register();
		awaitAnswer();
		assertTrue(RegisterServer.devices.isEmpty());
	}

	@Test
	public void serverThatDoesNotAnswerLeavesItUnregistered() throws Exception {
		// No server is started here, so the request gets no answer and isRegister must not become
		// 1.
		new UserInfoRegister(app).register();
		awaitAnswer();
		assertFalse(registered(app));
	}
}
