package com.caltevia.job;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caltevia.service.service.Login;
import com.caltevia.service.service.Register;
import com.caltevia.utils.Constant;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/**
 * The app as tests start it: Constant.apiAddr points at the in-process server replacement before
 * JobApplication starts.
 */
public class TestJobApplication extends JobApplication {

	public static StubServer server;

	/** Pool tasks not yet finished, of every app a test started. */
	private static final AtomicInteger pending = new AtomicInteger();

	@Override
	public void onCreate() {
		try {
			if (server == null) {
				server = StubServer.start(0);
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		idle();
		Constant.apiAddr = server.url();
		super.onCreate();
	}

	@Override
	public void addTask(final Runnable task) {
		pending.incrementAndGet();
		super.addTask(new Runnable() {

			@Override
			public void run() {
				try {
					task.run();
				} finally {
					pending.decrementAndGet();
				}
			}
		});
	}

	/** Waits until every pool task has finished and the main looper has handled what they posted. */
	public static void idle() {
		try {
			waitFor(() -> pending.get() == 0);
			shadowOf(Looper.getMainLooper()).idle();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Registers the user (password "123456") through the app's own services and logs it in as
	 * LoginActivity does, with the user's info loaded; for tests whose job starts behind a login.
	 */
	public static void signIn(String userName) {
		Register register = new Register();
		register.userName = userName;
		register.password = "123456";
		register.execute();
		Login login = new Login();
		login.userName = userName;
		login.password = "123456";
		login.execute();
		getInstance().login(login);
		getInstance().updateUserInfo();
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
