package com.caltevia.job;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caltevia.utils.Constant;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The app as tests start it: Constant.apiAddr points at the in-process server replacement before
 * JobApplication starts.
 */
public class TestJobApplication extends JobApplication {

	public static StubServer server;

	@Override
	public void onCreate() {
		if (server == null) {
			server = StubServer.start(0);
		}
		Constant.apiAddr = server.url();
		super.onCreate();
	}

	/**
	 * Idles the main looper until the condition holds, so that pool tasks and the messages they
	 * post are done; fails after ten seconds.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
