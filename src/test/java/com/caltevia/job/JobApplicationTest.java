/*
 * Checks the app's start-up loading against the stub server. After the first start, every
 * CommonData list must be filled. A second app, attached to the same base context, must fill the
 * regions from cache before its own task answers. The second test swaps the memberInfo route in
 * the server's routing map for one that always fails. It checks that updateUserInfo still fills
 * the user and personal-account data, and restores the route in finally so later tests get the
 * normal handler.
 */
package com.caltevia.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.caltevia.data.CommonData;
import com.caltevia.service.base.CityList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JobApplicationTest {

	@Test
	public void startLoadsBaseDataAndNextStartReadsTheCachedRegions() throws Exception {
		JobApplication app = (JobApplication) RuntimeEnvironment.getApplication();
		TestJobApplication.idle();
		assertTrue(CommonData.Degrees.size() > 0);
		assertTrue(CommonData.Industry.size() > 0);
		assertTrue(CommonData.Need_Level1.size() > 0);
		assertTrue(CommonData.Need_Level2.size() > 0);
		assertTrue(CommonData.Service.size() > 0);
		assertTrue(CommonData.Province.size() > 0);
		int cities = CommonData.City.size();

		// Nulling the regions proves that the second start fills them itself instead of keeping
		// the first start's lists.
		CommonData.Province = null;
		CommonData.City = null;
		JobApplication next = new TestJobApplication();
		// Application.attach is called through reflection so the new app gets the first app's base
		// context before onCreate, as the system would do.
		ReflectionHelpers.callInstanceMethod(Application.class, next, "attach",
				ClassParameter.from(Context.class, app.getBaseContext()));
		next.onCreate();
		// Right after the start, before its task answers, the regions come from the cache.
		assertEquals(cities, CommonData.City.size());
		assertTrue(((Object) CommonData.Province.get(0)) instanceof CityList.Data);
		// Lets the second start's pool tasks finish so they cannot run into the next test.
		TestJobApplication.idle();
	}

	@Test
	public void userInfoStillLoadsWhenMemberInfoIsRefused() {
		TestJobApplication.signIn("nomember");
		Map<String, StubServer.Api> routes = ReflectionHelpers.getField(TestJobApplication.server, "routes");
		// put returns the handler it replaces, which is kept so finally can restore it.
		StubServer.Api memberInfo = routes.put("member/memberInfo", (req, srv) -> {
			throw new StubServer.Fail(-12);
		});
		try {
			JobApplication app = JobApplication.getInstance();
			// Cleared first so that the assertion below shows updateUserInfo loaded it again.
			app.perAccountInfoData = null;
			app.updateUserInfo();
			assertNotNull(app.UserInfoData);
			assertTrue(app.isPer);
			assertNotNull(app.perAccountInfoData);
		} finally {
			routes.put("member/memberInfo", memberInfo);
		}
	}
}
