package com.stone.charge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.stone.register.RegisterServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's run command, not a test: starts the app with the registration server stand-in, then pays
 * for each point of -Dpoints as the game's Lua would, and prints what the stand-ins logged.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayLua {

	@Test
	public void play() throws Exception {
		// Sends every log line to stdout, where the run shows it.
		ShadowLog.stream = System.out;
		HttpServer server = RegisterServer.start();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Waits for the registration answer, so the last line shows the final state.
		UserInfoRegisterTest.awaitAnswer();
		int luaFunc = 1;
		// Each point gets its own Lua function id, counting up from 1.
		for (String point : System.getProperty("points", "35,40").split(",")) {
			Charge.doPay(Integer.parseInt(point.trim()), luaFunc++);
			// Each payment's answer is delivered before the next order is made.
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("registered: " + UserInfoRegisterTest.registered(RuntimeEnvironment.getApplication()));
		server.stop(0);
	}
}
