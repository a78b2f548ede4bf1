/*
 * Exercises publishing, searching, favourites and member pages against the stub server. Tests seed
 * projects through the demand and offer helpers or service requests, reach screens by clicks, and
 * compare list rows, shown text and the Project records on the server. Several tests change a
 * project's status or a user's type after a list has shown its first rows, so that loading more or
 * refreshing has to fetch the rows that became visible. form, fill and offerScreen chain the
 * navigation to a publish form or an offer screen.
 */
package com.caltevia;

import static com.caltevia.Screens.*;
import static com.caltevia.job.TestJobApplication.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.caltevia.activity.HomeActivity;
import com.caltevia.activity.PublishItemActivity;
import com.caltevia.activity.SearchActivity;
import com.caltevia.activity.SearchResultActivity;
import com.caltevia.job.R;
import com.caltevia.job.TestJobApplication;
import com.caltevia.service.release.ReleasePartList;
import com.caltevia.service.service.CollectProject;
import com.caltevia.service.service.CollectProjectList;
import com.caltevia.service.service.SaveShowProject;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.Project;
import stubserver.StubServer;

/** Publish and search jobs (A8-A13, A15-A17, A19-A21, A30), each from the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishSearchJobsTest {

	private final StubServer server = TestJobApplication.server;

	@Test
	public void a19PublishDemandAndOfferWithImages() throws Exception {
		HomeActivity home = home("ps_a19");
		// List 0 is the demand side of the publish tab.
		PublishItemActivity form = form(home, 0, "家庭服务", "保洁");
		type(form, R.id.publish_title, "擦窗A19");
		type(form, R.id.pi_demand_content, "擦三扇窗");
		date(form, R.id.pi_valid_date);
		click(form, R.id.pi_money3);
		type(form, R.id.pi_amount, "5");
		place(form, R.id.publish_demand_province, R.id.publish_demand_city, R.id.publish_demand_zone);
		click(form, R.id.pi_ac2);
		click(form, R.id.pi_age2);
		click(form, R.id.pi_dg2);
		assertTrue(((RadioButton) form.findViewById(R.id.pi_age2)).isChecked());
		fill(form, R.id.publish_item_upload);
		assertTrue(popup().contains("你的发布已提交"));
		// The newest project comes first; zone code 11 and age 1 are what the chosen place and the
		// second age button are stored as.
		Project p = Project.of(server).get(0);
		assertEquals("擦窗A19", p.title);
		assertEquals(1, p.images.size());
		assertEquals(11, p.zoneCode);
		assertEquals(1, p.age);
		click(home, R.id.my_publish_text);
		row(home, R.id.mp_help_list, "擦窗A19");
		String detail = shown(next());
		// The detail shows the age range and degree that were chosen on the form.
		assertTrue(detail.contains("20-30|") && detail.contains("本科|"));

		form = form(home, 1, "兼职", "家教");
		type(form, R.id.publish_title, "家教A19");
		type(form, R.id.pi_service, "数学");
		click(form, R.id.pi_trade_2);
		place(form, R.id.com_province, R.id.com_city, R.id.com_zone);
		fill(form, R.id.publish_item_upload);
		assertTrue(popup().contains("你的发布已提交"));
		// Lists the signed-in user's offers through the request with a page size of 10; the
		// newest, just published, must have type 2 and an image.
		ReleasePartList mine = new ReleasePartList();
		mine.size = 10;
		mine.execute();
		assertEquals("家教A19", mine.data.get(0).title);
		assertEquals(2, mine.data.get(0).type);
		assertFalse(mine.data.get(0).imgurl.isEmpty());
	}

	@Test
	public void a19EmptyTitleShowsTheCheckMessageAndSendsNothing() throws Exception {
		PublishItemActivity form = form(home("ps_a19e"), 0, "家庭服务", "保洁");
		int before = Project.of(server).size();
		type(form, R.id.pi_demand_content, "擦三扇窗");
		// Passing 0 skips the image. The empty title must stop the submit with a dialog, leaving
		// the project count unchanged.
		fill(form, 0);
		assertEquals("标题为空|确定|", popup());
		assertEquals(before, Project.of(server).size());
	}

	@Test
	public void a21MyPublicationsOpenTheirItems() throws Exception {
		TestJobApplication.signIn("ps_a21");
		demand("护理A21", 1, 11, 1, 5);
		offer("陪护A21", 1, 7);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// putFile stores an 8×8 PNG on the server, and the offer uses the address it returns as
		// its image.
		offer("看护A21", 1, 7, server.putFile("/upload/a21.png", png.toByteArray()));
		HomeActivity home = home(null);
		click(home, R.id.bottom_menu2);
		click(home, R.id.my_publish_text);
		row(home, R.id.mp_help_list, "护理A21");
		assertTrue(shown(next()).contains("护理A21"));
		click(home, R.id.right_text);
		row(home, R.id.mp_job_list, "陪护A21");
		String offer = shown(next());
		assertTrue(offer.contains("担保交易") && offer.contains("陪护A21"));
		// A row drawn for the offer with a picture, then reused for the one without, keeps the placeholder.
		ListView list = (ListView) home.findViewById(R.id.mp_job_list);
		int first = list.getHeaderViewsCount();
		// The offers are listed newest first, so row first is 看护A21 with the picture and first + 1
		// is 陪护A21 without. The view drawn for first is passed back as convertView for first + 1.
		ImageView img = (ImageView) list.getAdapter().getView(first + 1, list.getAdapter().getView(first, null, list), list).findViewById(R.id.mp_img);
		Drawable placeholder = img.getDrawable();
		ImageView loaded = (ImageView) list.getAdapter().getView(first, null, list).findViewById(R.id.mp_img);
		Drawable before = loaded.getDrawable();
		// A separate view for the picture row starts the real image load; the wait plus the sleep
		// and idle let any late load finish before the reused row is checked.
		TestJobApplication.waitFor(() -> loaded.getDrawable() != before);
		Thread.sleep(200);
		idle();
		assertSame(placeholder, img.getDrawable());
	}

	@Test
	public void a8SearchByKeywordInBothModesWithHistory() throws Exception {
		TestJobApplication.signIn("ps_a8");
		offer("修锁A8", 2, 7);
		offer("开车A8", 2, 7);
		demand("修锁A8需求", 1, 11, 1, 5);
		click(home(null), R.id.index_search_input);
		SearchActivity search = next();
		// false means help mode: only offers with the keyword appear, not the demand or the other
		// offer.
		String help = rows(find(search, "修锁A8", false), R.id.help_person_list);
		assertTrue(help.contains("修锁A8") && !help.contains("开车A8") && !help.contains("需求"));
		assertTrue(rows(find(search, "修锁A8", true), R.id.job_free_list).contains("修锁A8需求|"));
		back(search);
		// Back on the search screen, the keyword is in the hot list, and the history holds one
		// entry for each mode.
		assertTrue(rows(search, R.id.hot_search_item).contains("修锁A8"));
		String log = rows(search, R.id.log_item_list);
		assertTrue(log.contains("找帮助:修锁A8") && log.contains("找事做:修锁A8"));
		row(search, R.id.log_item_list, "找帮助:修锁A8");
		assertTrue(rows(next(), R.id.help_person_list).contains("修锁A8"));
	}

	@Test
	public void a8EachResultListLoadsTheRestOfAPageAndEndsAFailedRefresh() throws Exception {
		// Three results show first in each list; five older ones come online later and 更多 loads them.
		for (int i = 0; i < 4; i++) {
			TestJobApplication.signIn("ps_a8m" + i);
			// Users 0 and 2 post five offers, users 1 and 3 post three. Users 0 and 1 post 甲 and
			// users 2 and 3 post 乙, so each title has 8. Users 0 and 3 start as type "2".
			server.userByName("ps_a8m" + i).type = i == 0 || i == 3 ? "2" : "1";
			for (int j = 0; j < (i % 2 == 0 ? 5 : 3); j++)
				offer((i < 2 ? "甲" : "乙") + "A8m", 2, 7);
		}
		for (int i = 0; i < 16; i++)
			demand("丙A8m", i / 8, 11, 1, 5).status = i % 8 < 5 ? 0 : 1;
		click(home(null), R.id.index_search_input);
		SearchActivity search = next();
		SearchResultActivity res = find(search, "甲A8m", false);
		assertEquals(3, count(res, R.id.help_person_list, "甲A8m"));
		// Switching user 0 to type "1" puts its five 甲 offers into the person list, 3 + 5 = 8.
		server.userByName("ps_a8m0").type = "1";
		more(res, R.id.help_person_list);
		assertEquals(8, count(res, R.id.help_person_list, "甲A8m"));
		// a refresh without a network ends and keeps the rows
		offline(() -> pull(res, R.id.help_person_list));
		// With no network the refresh still ends: the header is first again and the 8 rows stay.
		assertTrue(rows(res, R.id.help_person_list).startsWith("下拉刷新|"));
		assertEquals(8, count(res, R.id.help_person_list, "甲A8m"));

		SearchResultActivity sel = find(search, "乙A8m", false);
		click(sel.findViewById(R.id.title_toggle), R.id.right_text);
		assertEquals(3, count(sel, R.id.help_seller_list, "乙A8m"));
		// User 2 becomes type "2", adding its five 乙 offers to the seller list, 3 + 5 = 8.
		server.userByName("ps_a8m2").type = "2";
		more(sel, R.id.help_seller_list);
		assertEquals(8, count(sel, R.id.help_seller_list, "乙A8m"));

		SearchResultActivity job = find(search, "丙A8m", true);
		for (int list : new int[] { R.id.job_free_list, R.id.job_trade_list }) {
			if (list == R.id.job_trade_list)
				click(job.findViewById(R.id.title_toggle), R.id.right_text);
			assertEquals(3, count(job, list, "丙A8m"));
			for (Project p : Project.of(server))
				if (p.title.equals("丙A8m") && p.type == (list == R.id.job_free_list ? 1 : 0))
					p.status = 1;
			more(job, list);
			assertEquals(8, count(job, list, "丙A8m"));
		}
	}

	@Test
	public void a9HotTilesAndCategoriesSearchInTheirMode() throws Exception {
		TestJobApplication.signIn("ps_a9");
		offer("钟点工A9", 2, 7);
		// The home and publish tabs show at once; their category lists arrive from the pool after.
		HomeActivity early = Robolectric.buildActivity(HomeActivity.class).create().start().get();
		ListAdapter help = ((ListView) early.findViewById(R.id.help_list)).getAdapter();
		early.findViewById(R.id.bottom_menu2).performClick();
		early.getSupportFragmentManager().executePendingTransactions();
		ListAdapter provide = ((ListView) early.findViewById(R.id.publish_provide_list)).getAdapter();
		// Before idle, each adapter reports only 2 rows; after the pending work runs, both have
		// more.
		assertEquals("2 2", help.getCount() + " " + provide.getCount());
		idle();
		assertTrue(help.getCount() > 2 && provide.getCount() > 2);
		HomeActivity home = home(null);
		assertTrue(shown(home).contains("保洁|"));
		click(home, R.id.hotTypeImg1);
		assertTrue(rows(next(), R.id.help_person_list).contains("钟点工A9"));
		row(home, R.id.help_list, "家庭服务");
		row(next(), R.id.publish_sub_cate_list, "保洁");
		assertTrue(rows(next(), R.id.help_person_list).contains("钟点工A9"));
		click(home, R.id.index_search_input);
		String log = rows(next(), R.id.log_item_list);
		// The tile and the category path both search in help mode, so the history holds a help
		// entry for 保洁 and no do-work entry.
		assertTrue(log.contains("找帮助:保洁") && !log.contains("找事做"));
	}

	@Test
	public void a10ResultsFollowTheChosenCity() throws Exception {
		TestJobApplication.signIn("ps_a10");
		offer("搬家A10京", 2, 4);
		offer("搬家A10深", 2, 7);
		HomeActivity home = home(null);
		click(home, R.id.search_city);
		// Home is paused while the city list is open, so the resume shows the chosen city.
		ctl(home).pause();
		Activity cities = next();
		row(cities, R.id.city_list, "北京");
		assertTrue(cities.isFinishing());
		ctl(home).resume();
		assertTrue(shown(home).contains("北京"));
		click(home, R.id.index_search_input);
		String found = rows(find(next(), "搬家A10", false), R.id.help_person_list);
		// After 北京 is chosen, only the first of the two offers is found.
		assertTrue(found.contains("搬家A10京") && !found.contains("搬家A10深"));
	}

	@Test
	public void a11FilterTabsNarrowTheResults() throws Exception {
		TestJobApplication.signIn("ps_a11");
		demand("油漆A11南小", 1, 11, 1, 50);
		demand("油漆A11南大", 1, 11, 1, 800);
		demand("油漆A11福大", 1, 10, 1, 800);
		click(home(null), R.id.index_search_input);
		SearchResultActivity res = find(next(), "油漆A11", true);
		ViewGroup tabs = (ViewGroup) res.findViewById(R.id.job_select_tab);
		tabs.getChildAt(0).performClick();
		// The first tab's popup holds a list nested two levels deep; picking 南山区 keeps the two
		// demands posted in that area.
		row((AbsListView) ((ViewGroup) ((ViewGroup) pop(0)).getChildAt(0)).getChildAt(0), "南山区", true);
		String found = rows(res, R.id.job_free_list);
		assertTrue(found.contains("南小") && found.contains("南大") && !found.contains("福大"));
		tabs.getChildAt(2).performClick();
		pop(R.id.rb_amount_500_1000).performClick();
		// The 500-1000 range keeps the 800 demand and drops the one at 50.
		pop(R.id.complete).performClick();
		idle();
		found = rows(res, R.id.job_free_list);
		assertTrue(found.contains("南大") && !found.contains("南小") && !found.contains("福大"));
	}

	@Test
	public void a12ProviderOfferShowsAndDialsTheProvidersPhone() throws Exception {
		TestJobApplication.signIn("ps_a12p");
		offer("修电脑A12", 2, 7);
		Activity offer = offerScreen(home("ps_a12"), "修电脑A12");
		String shown = shown(offer);
		assertTrue(shown.contains("自由交易") && shown.contains("ps_a12p") && shown.contains("修电脑A12内容"));
		click(offer, R.id.g_contact_me_btn);
		assertTrue(popup().contains("ps_a12p|13800000012|"));
		pop(R.id.phone_window_call).performClick();
		// The call button in the popup starts a dial intent for the provider's phone.
		assertEquals("tel:13800000012", shadowOf(offer).getNextStartedActivity().getDataString());
	}

	@Test
	public void a13a15FreeDemandDetailAndFavourite() throws Exception {
		TestJobApplication.signIn("ps_a13p");
		demand("家教A13", 1, 11, 1, 50);
		click(home("ps_a13"), R.id.index_search_input);
		SearchResultActivity res = find(next(), "家教A13", true);
		assertTrue(rows(res, R.id.job_free_list).contains("¥ 50|"));
		row(res, R.id.job_free_list, "家教A13");
		Activity detail = next();
		String shown = shown(detail);
		assertTrue(shown.contains("家教A13|") && shown.contains("酬金:50|") && shown.contains("大专|"));
		click(detail, R.id.contact_me_btn);
		assertTrue(popup().contains("13800000012"));
		click(detail, R.id.collectimg);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		CollectProjectList favs = new CollectProjectList();
		favs.execute();
		// The favourites request lists the newly collected demand first.
		assertEquals("家教A13", favs.data.get(0).title);
	}

	@Test
	public void a16FavouritesOpenTheDemand() throws Exception {
		TestJobApplication.signIn("ps_a16p");
		int id = demand("木工A16", 1, 11, 1, 5).projectId;
		TestJobApplication.signIn("ps_a16");
		// The second user collects the demand directly through the request before any screen
		// opens.
		assertTrue(CollectProject.collect(id));
		HomeActivity home = home(null);
		person(home, R.id.pc_fav);
		row(home, R.id.fav_project_list, "木工A16");
		assertTrue(shown(next()).contains("木工A16"));
	}

	@Test
	public void a17OtherMemberWithShowcaseAndServices() throws Exception {
		TestJobApplication.signIn("ps_a17p");
		offer("修水管A17", 2, 7);
		SaveShowProject show = new SaveShowProject();
		show.title = "作品A17";
		show.content = "作品A17说明";
		show.imgurl = server.url() + "/Images/banner1.jpg";
		show.execute();
		TestJobApplication.signIn("ps_a17");
		// a trade the member finished for this user (the trade jobs' flow) as server state
		Project done = demand("下水道A17", 0, 11, 1, 5);
		// Setting employed to the member's id marks this completed demand as the member's service,
		// so it shows in the member's service log.
		done.employed = server.userByName("ps_a17p").userId;
		done.completeTime = "2026-01-01";
		Activity offer = offerScreen(home(null), "修水管A17");
		click(offer, R.id.userName);
		Activity member = next();
		assertTrue(shown(member).contains("ps_a17p"));
		click(member, 10000001);
		row(member, R.id.account_show_list, "作品A17");
		assertTrue(shown(next()).contains("作品A17说明"));
		click(member, 10000002);
		assertTrue(rows(member, R.id.account_service_log_list).contains("下水道A17"));
		// With 10 more works, loading more fetches page 0 again and adds the 9 rows the list lacks.
		TestJobApplication.signIn("ps_a17p");
		for (int i = 0; i < 10; i++)
			show.execute();
		more(member, R.id.account_show_list);
		assertEquals(10, count(member, R.id.account_show_list, "作品A17"));
	}

	@Test
	public void a30MyShowcaseUploadAndDetail() throws Exception {
		Activity account = account(home("ps_a30"));
		click(account, R.id.ac_my_program);
		click(next(), R.id.ac_upload);
		Activity upload = next();
		type(upload, R.id.program_title, "装修A30");
		type(upload, R.id.program_content, "三居室装修");
		image(upload, R.id.program_upload, false);
		click(upload, R.id.upload_save);
		assertTrue(upload.isFinishing());
		click(account, R.id.ac_my_program);
		row(next(), R.id.my_show_list, "装修A30");
		assertTrue(shown(next()).contains("三居室装修"));
	}

	@Test
	public void a20QuickDemandFromMyDemands() throws Exception {
		TestJobApplication.signIn("ps_a20p");
		offer("保姆A20", 1, 7);
		// five demands go online only after the list has shown the three newer ones
		TestJobApplication.signIn("ps_a20");
		for (int i = 0; i < 8; i++)
			demand("单A20", 0, 11, 1, 5).status = i < 5 ? 0 : 1;
		click(offerScreen(home(null), "保姆A20"), R.id.g_hire_me_btn);
		Activity hire = next();
		click(hire, R.id.hire_project);
		Activity demands = next();
		assertEquals(3, count(demands, R.id.md_demand_list, "单A20"));
		for (Project p : Project.of(server))
			if (p.title.equals("单A20"))
				p.status = 1;
		more(demands, R.id.md_demand_list);
		assertEquals(8, count(demands, R.id.md_demand_list, "单A20"));
		// a refresh the server refuses (signed out elsewhere) keeps the rows
		StubServer.User me = server.userByName("ps_a20");
		String key = me.effectiveKey;
		// With the key emptied the server refuses the refresh; the key is put back right after.
		me.effectiveKey = "";
		pull(demands, R.id.md_demand_list);
		me.effectiveKey = key;
		assertEquals(8, count(demands, R.id.md_demand_list, "单A20"));
		click(demands, R.id.new_publish);
		Activity quick = next();
		pick(quick, R.id.intent1, "家庭服务");
		pick(quick, R.id.intent2, "保姆");
		type(quick, R.id.short_content, "照顾老人A20");
		date(quick, R.id.short_valid_date);
		type(quick, R.id.short_contact, "赵");
		type(quick, R.id.short_mobile, "13800000020");
		synchronized (server) { // the server answers only after the click has returned
			quick.findViewById(R.id.short_confirm_btn).performClick();
			assertFalse(quick.isFinishing());
		}
		idle();
		assertTrue(quick.isFinishing());
		Project p = Project.of(server).get(0);
		assertEquals("保姆", p.title);
		assertEquals("照顾老人A20", p.content);
		// After idle the form has closed, and the newest project takes its subcategory as title,
		// the typed text as content, and the user's id.
		assertEquals(server.userByName("ps_a20").userId, p.userId);
	}

	// ---- helpers ----

	/** From the publish tab, the form of a list (0 demand, 1 offer), category and subcategory. */
	private static PublishItemActivity form(HomeActivity home, int list, String cate, String sub) throws Exception {
		click(home, R.id.bottom_menu2);
		// The left tab lists demand categories and the right tab offer categories.
		click(home, list == 0 ? R.id.left_text : R.id.right_text);
		row(home, list == 0 ? R.id.publish_require_list : R.id.publish_provide_list, cate);
		row(next(), R.id.publish_sub_cate_list, sub);
		return next();
	}

	/** Fills a publish form's contact, adds an image to the upload view (when given) and submits. */
	private static void fill(Activity form, int upload) throws Exception {
		type(form, R.id.pi_contact, "王");
		type(form, R.id.pi_mobile, "13800000019");
		// 0 means the form gets no image.
		if (upload != 0)
			image(form, upload, false);
		click(form, R.id.publish_confirm_btn);
	}

	/** A provider's offer screen, reached by a help search from the home tab. */
	private static Activity offerScreen(HomeActivity home, String title) throws Exception {
		click(home, R.id.index_search_input);
		// Runs a help-mode search for the title and opens the row that shows it.
		row(find(next(), title, false), R.id.help_person_list, title);
		return next();
	}
}
