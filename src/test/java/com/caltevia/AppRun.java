/*
 * Walks the app from its guide screen to the home screen under Robolectric, and shot saves each
 * screen as a PNG. run builds the guide, moves its pager to the third page and swipes. It then
 * builds HomeActivity from the intent the guide started, and lets pending work run with idle
 * before taking the next picture.
 */
package com.caltevia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.caltevia.activity.HomeActivity;
import com.caltevia.activity.StartTest;
import com.caltevia.activity.UserGuideActivity;
import com.caltevia.job.R;
import com.caltevia.job.TestJobApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app from its launcher against the server replacement, with Robolectric as its host, and
 * saves a PNG of each screen shown under target/screens. Not part of the test suite: README says
 * how to start it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	@Test
	public void run() throws Exception {
		UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
		shot(guide, "1-guide");
		View pager = guide.findViewById(R.id.guide_pager);
		((com.frame.views.AdvViewPager) pager).setCurrentItem(2);
		TestJobApplication.idle();
		shot(guide, "2-guide-last");
		StartTest.swipe(pager, 300, 200);
		// HomeActivity is built from the intent the guide really started, not from a fresh intent.
		Intent next = Shadows.shadowOf(guide).getNextStartedActivity();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		TestJobApplication.idle();
		shot(home, "3-home");
	}

	static void shot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size, so the activity must have been laid out; a zero
		// width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// The relative path resolves against the working directory; mkdirs creates it on the first
		// run.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		// PNG is lossless, so the quality argument has no effect here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved target/screens/" + name + ".png");
	}
}
