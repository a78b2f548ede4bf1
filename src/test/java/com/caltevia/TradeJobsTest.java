package com.caltevia;

import static com.caltevia.Screens.*;
import static com.caltevia.job.TestJobApplication.idle;
import static com.caltevia.job.TestJobApplication.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.caltevia.activity.HomeActivity;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.job.TestJobApplication;
import com.caltevia.service.exchange.CompletNotify;
import com.caltevia.service.exchange.ConfirmProtocol;
import com.caltevia.service.exchange.Hire;
import com.caltevia.service.exchange.HireConfirm;
import com.caltevia.service.exchange.HireHim;
import com.caltevia.service.exchange.Protocol;
import com.caltevia.service.exchange.Quotation;
import com.caltevia.service.exchange.RequestConfirm;
import com.caltevia.service.service.Apply;
import com.caltevia.service.service.ImproveEntInfo;
import com.caltevia.service.service.Verification;
import com.caltevia.utils.PayUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ExchangeApi.Supplier;
import stubserver.Project;
import stubserver.StubServer;

/** Bid, hire and trade jobs (A14, A18, A22-A24), each from the home screen, with deposits. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

	private final StubServer server = TestJobApplication.server;

	@Test
	public void a14ApplyAndBidButNotOnOwnDemand() throws Exception {
		signIn("tj14d");
		Project p = demand("擦窗A14", 0, 11, 3, 0), b = demand("装灯A14", 0, 11, 2, 0);
		click(found(1, "A14", "擦窗A14"), R.id.gd_join);
		assertTrue(popup().contains("不能应自己发布的需求"));
		signIn("tj14s");
		Activity d = found(1, "A14", "擦窗A14");
		click(d, R.id.gd_join);
		assertTrue(popup().contains("您的应求已提交"));
		assertTrue(text(d.findViewById(R.id.gd_join)).contains("已应求"));
		Activity bd = found(1, "A14", "装灯A14");
		click(bd, R.id.gd_join);
		Activity bid = next();
		type(bid, R.id.amount, ".");
		click(bid, R.id.bid_confirm);
		assertTrue(popup().contains("应标失败"));
		type(bid, R.id.amount, "88");
		type(bid, R.id.remark, "两天");
		click(bid, R.id.bid_confirm);
		assertTrue(popup().contains("应标成功"));
		back(bd);
		assertTrue(text(bd.findViewById(R.id.gd_join)).contains("已应求"));
		assertEquals(1, p.suppliers.size());
		assertEquals(88, sup(b).price, 0);
		// Opened without a network the detail has no demand; joining there does nothing.
		click(home(null), R.id.index_search_input);
		Activity r = find(next(), "A14", true);
		click(r.findViewById(R.id.title_toggle), R.id.right_text);
		offline(() -> row(r, R.id.job_trade_list, "擦窗A14"));
		click(next(), R.id.gd_join);
		assertEquals(1, p.suppliers.size());
	}

	@Test
	public void a18HireFromOfferPayingDeposit() throws Exception {
		signIn("tj18s");
		offer("修电脑A18", 1, 7);
		signIn("tj18d");
		Project other = demand("电脑升级A18", 0, 11, 1, 70);
		Project p = demand("电脑维修A18", 0, 11, 1, 50);
		recharge(80);
		Activity g = found(0, "修电脑A18", "修电脑A18");
		click(g, R.id.g_hire_me_btn);
		Activity h = next();
		hire(h, "电脑升级A18");
		dialog(R.id.confirm_dialog_cancel).performClick();
		hire(h, "电脑维修A18");
		assertEquals("您需要交纳50.0元保证金", text(dialog(R.id.confirm_dialog_content)).replace("|", ""));
		pay(h);
		assertTrue(h.isFinishing());
		back(g);
		assertTrue(popup().contains("雇佣通知已发给供方"));
		assertEquals(30, server.userByName("tj18d").amount, 0);
		assertEquals(50, p.paid, 0);
		assertEquals(0, other.paid, 0);
		assertEquals(1, sup(p).state);
	}

	@Test
	public void a18CompanyHiresFromProfile() throws Exception {
		signIn("tj18t");
		offer("搬家A18", 1, 7);
		company("tj18c");
		Project p = demand("搬钢琴A18", 0, 11, 3, 0);
		click(found(0, "搬家A18", "搬家A18"), R.id.userName);
		Activity profile = next();
		click(profile, R.id.person_other_hire_btn);
		Activity h = next();
		assertEquals("13800001818", shown(h, R.id.phone));
		hire(h, "搬钢琴A18");
		assertTrue(h.isFinishing());
		assertEquals(1, sup(p).state);
		// A new hire form with no demand chosen sends nothing.
		back(profile);
		click(profile, R.id.person_other_hire_btn);
		Object shownBefore = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Activity again = next();
		click(again, R.id.h_hire_me_btn);
		assertSame(shownBefore, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertFalse(again.isFinishing());
	}

	@Test
	public void a22TradeListsShowEveryPhase() throws Exception {
		// Older demands, whose rows join the end of the lists once these are shown.
		signIn("tj22d");
		Project later = demand("后雇A22", 0, 11, 3, 0);
		signIn("tj22u");
		Project late = demand("后来A22", 0, 11, 3, 0);
		trade("tj22u", "tj22s", "进行A22");
		done("tj22u", "tj22s", "完成A22");
		signIn("tj22d");
		Project q = demand("被雇A22", 0, 11, 3, 0);
		hireHim(q, "tj22u");
		answer("tj22u", q, 2, 0);
		HomeActivity home = trades();
		assertTrue(rows(home, R.id.trade_hire_send).contains("进行A22"));
		tab(home, R.id.trade_info_tab, 1);
		assertTrue(rows(home, R.id.trade_hire_receive).matches(".*被雇A22.*不参与.*"));
		tab(home, R.id.trade_info_tab, 2);
		assertTrue(rows(home, R.id.trade_apply_receive).matches(".*进行A22\\|确认.*"));
		click(home.findViewById(R.id.trade_toggle), R.id.right_text);
		String ing = rows(home, R.id.trade_ing_list);
		assertTrue(ing.matches(".*进行A22.*交易中.*") && !ing.contains("完成A22"));
		tab(home, R.id.trade_manager_tab, 1);
		assertTrue(rows(home, R.id.trade_pause_list).contains("被雇A22"));
		tab(home, R.id.trade_manager_tab, 2);
		assertTrue(rows(home, R.id.trade_finish_list).contains("完成A22"));
		// Loading more on a list holding a partly filled page adds the new rows of that page.
		trade("tj22u", "tj22s", late);
		signIn("tj22d");
		hireHim(later, "tj22u");
		answer("tj22u", later, 2, 0);
		for (int list : new int[] { R.id.trade_hire_send, R.id.trade_apply_receive, R.id.trade_ing_list }) {
			more(home, list);
			assertTrue(rows(home, list).contains("后来A22"));
		}
		for (int list : new int[] { R.id.trade_hire_receive, R.id.trade_pause_list }) {
			more(home, list);
			assertTrue(rows(home, list).contains("后雇A22"));
		}
		done("tj22u", "tj22s", late);
		more(home, R.id.trade_finish_list);
		assertTrue(rows(home, R.id.trade_finish_list).contains("后来A22"));
	}

	@Test
	public void a22aConfirmPayingDepositAndStopSentHires() throws Exception {
		signIn("tj22as");
		signIn("tj22at");
		signIn("tj22ad");
		Project p = demand("竞标A22a", 0, 11, 2, 0), q = demand("面议A22a", 0, 11, 3, 0);
		hireHim(p, "tj22as");
		hireHim(q, "tj22at");
		answer("tj22as", p, 1, 40);
		answer("tj22at", q, 1, 0);
		signIn("tj22ad");
		recharge(100);
		HomeActivity home = trades();
		row(home, R.id.trade_hire_send, "面议A22a");
		click(home, R.id.shd_pause);
		row(home, R.id.trade_hire_send, "竞标A22a");
		assertTrue(text(home.findViewById(R.id.shd_reply_offer)).contains("40"));
		click(home, R.id.shd_confirm);
		dialog(R.id.confirm_dialog_cancel).performClick();
		// Part of the deposit paid meanwhile: the dialog asks for the rest.
		PayUtil.PayByBanlance(10, p.projectId);
		click(home, R.id.shd_confirm);
		assertEquals("您需要交纳30.0元保证金", text(dialog(R.id.confirm_dialog_content)).replace("|", ""));
		pay(home);
		click(home, R.id.shd_confirm);
		assertTrue(popup().contains("已确定合作"));
		assertEquals(5, sup(q).state);
		assertEquals(4, sup(p).state);
		assertEquals(60, server.userByName("tj22ad").amount, 0);
	}

	@Test
	public void a22bAcceptWithOfferAndDeclineReceivedHires() throws Exception {
		signIn("tj22bs");
		signIn("tj22bd");
		Project p = demand("竞标A22b", 0, 11, 2, 0), q = demand("面议A22b", 0, 11, 3, 0);
		hireHim(p, "tj22bs");
		hireHim(q, "tj22bs");
		signIn("tj22bs");
		HomeActivity home = trades();
		tab(home, R.id.trade_info_tab, 1);
		row(home, R.id.trade_hire_receive, "竞标A22b");
		assertTrue(text(home.findViewById(R.id.rhd_money_des)).contains("需方报价"));
		click(home, R.id.receive_join);
		((TextView) dialog(R.id.offer_dialog_my_offer)).setText("70");
		dialog(R.id.offer_dialog_confirm).performClick();
		idle();
		assertTrue(popup().contains("您已接受雇佣"));
		assertEquals(View.GONE, home.findViewById(R.id.receive_join).getVisibility());
		home.BackClick(null);
		row(home, R.id.trade_hire_receive, "面议A22b");
		click(home, R.id.receive_pause);
		assertEquals(2, sup(p).state);
		assertEquals(70, sup(p).price, 0);
		assertEquals(3, sup(q).state);
	}

	@Test
	public void a22cHireApplicantPayingDeposit() throws Exception {
		signIn("tj22cd");
		Project p = demand("固定A22c", 0, 11, 1, 30);
		apply("tj22cs", p);
		signIn("tj22cd");
		recharge(50);
		HomeActivity home = trades();
		tab(home, R.id.trade_info_tab, 2);
		row(home, R.id.trade_apply_receive, "固定A22c");
		assertTrue(text(home.findViewById(R.id.rea_apply_num)).contains("1人"));
		click(home, R.id.rea_confirm);
		row((AbsListView) home.findViewById(R.id.apply_hire_list), "tj22cs", false).findViewById(R.id.apply_list_item_hire_icon).performClick();
		dialogOk();
		pay(home);
		assertTrue(popup().contains("雇佣请求已发送"));
		assertEquals(1, sup(p).state);
		assertEquals(30, p.paid, 0);
		assertEquals(20, server.userByName("tj22cd").amount, 0);
	}

	@Test
	public void a22dRunTradeFromBothSides() throws Exception {
		Project p = trade("tj22dd", "tj22ds", "面议A22d");
		signIn("tj22ds");
		HomeActivity s = trading("面议A22d");
		type(s, R.id.trade_supply_protocol_amount, "60");
		type(s, R.id.trade_supply_protocol_content, "三天完成");
		click(s, R.id.trade_supply_protocol_btn);
		assertTrue(popup().contains("协议已提交"));
		signIn("tj22dd");
		HomeActivity d = trading("面议A22d");
		assertTrue(text(d.findViewById(R.id.trade_demand_protocol_content)).contains("三天完成"));
		click(d, R.id.trade_protocol_reject_btn);
		assertTrue(popup().contains("已拒绝协议"));
		click(d, R.id.trade_handle_objection_submit_btn);
		type(d, R.id.objection_content, "窗没擦干净");
		click(d, R.id.object_commit);
		assertTrue(popup().contains("异议已提交"));
		click(d, R.id.trade_handle_confirm_btn);
		dialogOk();
		assertTrue(popup().contains("供方未通知完成"));
		signIn("tj22ds");
		s = trading("面议A22d");
		click(s, R.id.notify_finish_btn);
		date(s, R.id.notify_trade_date);
		date(s, R.id.notify_notify_date);
		type(s, R.id.nt_remark, "擦好了");
		image(s, R.id.service_notify_upload, false);
		click(s, R.id.notify_commit);
		assertTrue(popup().contains("完成通知已发送"));
		signIn("tj22dd");
		d = trading("面议A22d");
		assertTrue(text(d.findViewById(R.id.demand_prove)).matches("擦好了\\s+" + server.url() + "/.*"));
		click(d, R.id.trade_handle_confirm_btn);
		dialogOk();
		assertTrue(popup().contains("已确认完成"));
		assertEquals(2, sup(p).protocolStatus);
		assertEquals(2, sup(p).notify);
	}

	@Test
	public void a22eViewTerminatedAndCompletedTrades() throws Exception {
		done("tj22ed", "tj22es", "完成A22e");
		Project q = demand("终止A22e", 0, 11, 3, 0);
		hireHim(q, "tj22es");
		answer("tj22es", q, 2, 0);
		signIn("tj22ed");
		HomeActivity home = finished(1, "终止A22e");
		assertTrue(text(home.findViewById(R.id.tp_cate_b)).contains("保洁"));
		assertTrue(text(home.findViewById(R.id.tp_reason)).contains("供方不参与"));
		home.BackClick(null);
		tab(home, R.id.trade_manager_tab, 2);
		row(home, R.id.trade_finish_list, "完成A22e");
		assertTrue(text(home.findViewById(R.id.tf_title)).contains("完成A22e"));
		assertTrue(text(home.findViewById(R.id.tf_finish_time)).matches("\\d{4}-.*"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.evaluate).getVisibility());
	}

	@Test
	public void a23PayDepositPagesUnpaidThenBalance() throws Exception {
		Project p = trade("tj23d", "tj23s", "面议A23");
		signIn("tj23s");
		Protocol pr = new Protocol();
		pr.projectId = p.projectId;
		pr.amount = 60;
		ok(pr);
		signIn("tj23d");
		ConfirmProtocol cp = new ConfirmProtocol();
		cp.projectId = p.projectId;
		cp.status = 1;
		ok(cp);
		recharge(40);
		HomeActivity hc = trading("面议A23");
		click(hc, R.id.trade_pay_btn);
		dialog(R.id.confirm_dialog_cancel).performClick();
		// Part of the deposit paid meanwhile: back on the trade, the dialog asks for the rest.
		PayUtil.PayByBanlance(20, p.projectId);
		back(hc);
		click(hc, R.id.trade_pay_btn);
		assertEquals("您需要交纳40.0元保证金", text(dialog(R.id.confirm_dialog_content)).replace("|", ""));
		dialogOk();
		Activity pay = next();
		click(pay, R.id.ali_pay);
		assertTrue(page(R.id.ali_web, "wapAlipayapi.do?WIDout_trade_no=").contains("未支付"));
		click(pay, R.id.union_pay);
		assertTrue(page(R.id.bank_web, "wapChinapay.do?OrdId=").contains("未支付"));
		click(pay, R.id.remain_pay);
		assertTrue(popup().contains("您的余额不足"));
		assertEquals(20, p.paid, 0);
		recharge(30);
		click(pay, R.id.remain_pay);
		assertTrue(pay.isFinishing());
		back(hc);
		assertEquals("0.0", shown(hc, R.id.demand_rest));
		assertEquals(60, p.paid, 0);
		assertEquals(10, server.userByName("tj23d").amount, 0);
	}

	@Test
	public void a24EvaluateFinishedTrade() throws Exception {
		done("tj24d", "tj24s", "评价A24");
		HomeActivity home = finished(2, "评价A24");
		click(home, R.id.evaluate);
		Activity e = next();
		type(e, R.id.content, "准时干净");
		click(e, R.id.evaluate_btn);
		assertTrue(popup().contains("评价成功"));
		assertEquals(100, server.userByName("tj24s").score, 0);
		home.BackClick(null);
		row(home, R.id.trade_finish_list, "评价A24");
		assertEquals(View.GONE, home.findViewById(R.id.evaluate).getVisibility());
	}

	// ---- helpers ----

	/** A 面议 demand of d that s applied to and trades on (hired, accepted, confirmed); d is logged in after. */
	private Project trade(String d, String s, String title) {
		signIn(d);
		return trade(d, s, demand(title, 0, 11, 3, 0));
	}

	/** s applies to d's demand p and trades on it; d is logged in after. */
	private Project trade(String d, String s, Project p) {
		apply(s, p);
		signIn(d);
		Hire h = new Hire();
		h.supplierId = sup(p).supplierId;
		h.completeTime = "";
		ok(h);
		answer(s, p, 1, 0);
		signIn(d);
		HireConfirm c = new HireConfirm();
		c.supplierId = sup(p).supplierId;
		c.Status = 1;
		ok(c);
		return p;
	}

	/** A trade that s has notified as done and d has confirmed; d is logged in after. */
	private Project done(String d, String s, String title) {
		return done(d, s, trade(d, s, title));
	}

	/** s notifies the trade on p as done and d confirms; d is logged in after. */
	private Project done(String d, String s, Project p) {
		signIn(s);
		CompletNotify n = new CompletNotify();
		n.projectId = p.projectId;
		ok(n);
		signIn(d);
		RequestConfirm r = new RequestConfirm();
		r.projectId = p.projectId;
		ok(r);
		return p;
	}

	private static void apply(String s, Project p) {
		signIn(s);
		Apply a = new Apply();
		a.projectId = p.projectId;
		ok(a);
	}

	/** The user logged in hires s for p. */
	private void hireHim(Project p, String s) {
		HireHim h = new HireHim();
		h.employUserId = server.userByName(s).userId;
		h.projectId = p.projectId;
		ok(h);
	}

	/** s answers the newest hire on p: status 1 accept (with an offer), 2 decline. */
	private static void answer(String s, Project p, int status, double offer) {
		signIn(s);
		Quotation q = new Quotation();
		q.supplierId = sup(p).supplierId;
		q.status = status;
		q.amount = offer;
		ok(q);
	}

	/** The newest supplier record (application or hire) on p. */
	private static Supplier sup(Project p) {
		return p.suppliers.get(0);
	}

	/** A new home screen of the user logged in, on 个人中心 → 交易 (TradeFragment). */
	private static HomeActivity trades() {
		HomeActivity home = home(null);
		person(home, R.id.pc_trade);
		return home;
	}

	/** A new home screen of the user logged in, on the trade in progress with the title. */
	private static HomeActivity trading(String title) {
		HomeActivity home = trades();
		click(home.findViewById(R.id.trade_toggle), R.id.right_text);
		row(home, R.id.trade_ing_list, title);
		return home;
	}

	/** A new home screen of the user logged in, on the trade with the title in 已终止 (tab 1) or 已完成 (tab 2). */
	private static HomeActivity finished(int tab, String title) {
		HomeActivity home = trades();
		click(home.findViewById(R.id.trade_toggle), R.id.right_text);
		tab(home, R.id.trade_manager_tab, tab);
		row(home, tab == 1 ? R.id.trade_pause_list : R.id.trade_finish_list, title);
		return home;
	}

	/** The pay page the next activity's WebView opened: the billing stand-in's page of the order; its text. */
	private String page(int web, String path) throws Exception {
		String url = shadowOf((WebView) next().findViewById(web)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.url() + "/payInterfaceAction!" + path));
		return read(url.replaceAll("&.*", ""));
	}

	private static void tab(Activity a, int group, int i) {
		((ViewGroup) a.findViewById(group)).getChildAt(i).performClick();
		idle();
	}

	/** Registers and logs in a company user (完善公司信息 with its SMS code). */
	private static void company(String user) {
		signIn(user);
		ImproveEntInfo e = new ImproveEntInfo();
		e.phone = "13800001818";
		e.verificationCode = Verification.getVerificationData("", e.phone);
		e.companyName = e.addressDetail = e.service = e.contact = e.tel = user;
		e.establishTime = "2010-01-01";
		e.email = user + "@qq.com";
		e.provinceCode = 1;
		e.cityCode = 7;
		e.zoneCode = 11;
		ok(e);
		JobApplication.getInstance().updateUserInfo();
	}

	/** On the hire form: picks the demand in MyDemandsActivity and sends the hire. */
	private static void hire(Activity h, String demand) throws Exception {
		click(h, R.id.hire_project);
		row(next(), R.id.md_demand_list, demand);
		back(h);
		click(h, R.id.h_hire_me_btn);
	}

	/** Accepts the deposit dialog and pays from the balance in PayActivity, then is back on screen a. */
	private static void pay(Activity a) throws Exception {
		dialogOk();
		click(next(), R.id.remain_pay);
		back(a);
	}

	/** A new home screen; the search tab (mode 0 找帮助, 1 找事做) for the word, then the result with the title opened. */
	private static Activity found(int mode, String word, String title) throws Exception {
		click(home(null), R.id.index_search_input);
		Activity r = find(next(), word, mode == 1);
		if (mode == 1)
			click(r.findViewById(R.id.title_toggle), R.id.right_text);
		row(r, mode == 1 ? R.id.job_trade_list : R.id.help_person_list, title);
		return next();
	}

	/** The view of the dialog shown last that has it (the loading dialog is shown after the others). */
	private static View dialog(int id) {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		for (int i = all.size() - 1;; i--)
			if (all.get(i).isShowing() && all.get(i).findViewById(id) != null)
				return all.get(i).findViewById(id);
	}

	private static void dialogOk() {
		dialog(R.id.confirm_dialog_ok).performClick();
		idle();
	}
}
