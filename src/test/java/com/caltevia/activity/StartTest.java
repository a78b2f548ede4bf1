/*
 * Drives the first-start flow and the home screen's bottom tabs under Robolectric by sending fake
 * touches and clicks to real activities. After each action the tests check which activity was
 * started next and which fragment fills R.id.content. shown() first waits for the app's pool tasks
 * and main-looper messages, so a fragment that is switched in later is seen. The last guide build
 * in the first test expects the guide to forward straight to home once it has been passed before.
 */
package com.caltevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.caltevia.fragment.IndexFragment;
import com.caltevia.fragment.PublishFragment;
import com.caltevia.job.R;
import com.caltevia.job.TestJobApplication;
import com.frame.views.AdvViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Sends a down at fromX and an up at toX 100 ms later, both at y 100, with no move events
	 * between them; the tests use 300 to 200, a leftward swipe of 100 pixels.
	 */
	public static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	/**
	 * Waits through TestJobApplication.idle for every pool task and queued main-looper message
	 * before looking up the fragment, so a fragment committed by a posted message is already in
	 * place.
	 */
	static Fragment shown(HomeActivity home) {
		TestJobApplication.idle();
		return home.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	@Test
	public void firstStartShowsTheGuideAndALeftSwipeOnItsLastPageOpensHome() {
		UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
		AdvViewPager pager = (AdvViewPager) guide.findViewById(R.id.guide_pager);
		assertEquals(3, pager.getAdapter().getCount());
		// On the first of the three pages a left swipe only turns the page, so the guide must not
		// start anything.
		swipe(pager, 300, 200);
		assertTrue(shadowOf(guide).getNextStartedActivity() == null);
		// Index 2 is the last of the three pages counted above.
		pager.setCurrentItem(2);
		swipe(pager, 300, 200);
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// Home is built from the exact intent the guide sent.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		assertTrue(shown(home) instanceof IndexFragment);

		// Built a second time, after the guide was passed once, it forwards to home at once.
		UserGuideActivity later = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(later).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void publishTabOpensPublishAndMessageAndPersonTabsAskForALogin() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.bottom_menu2).performClick();
		assertTrue(shown(home) instanceof PublishFragment);
		// Tabs 3 and 4 must each start LoginActivity and leave the publish fragment showing.
		for (int tab : new int[] { R.id.bottom_menu3, R.id.bottom_menu4 }) {
			home.findViewById(tab).performClick();
			assertEquals(LoginActivity.class.getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			assertTrue(shown(home) instanceof PublishFragment);
		}
	}
}
