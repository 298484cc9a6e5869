package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's helper: it keeps the game's activity, and runs GL-thread work at
 * once, as there is no GL thread here.
 */
public class Cocos2dxHelper {
	private static Activity activity;

	public static void init(Activity a) {
		activity = a;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void runOnGLThread(Runnable r) {
		r.run();
	}
}
