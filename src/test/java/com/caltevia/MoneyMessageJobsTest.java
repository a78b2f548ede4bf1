package com.caltevia;

import static com.caltevia.PublishSearchJobsTest.click;
import static com.caltevia.PublishSearchJobsTest.idle;
import static com.caltevia.PublishSearchJobsTest.next;
import static com.caltevia.PublishSearchJobsTest.popup;
import static com.caltevia.PublishSearchJobsTest.row;
import static com.caltevia.PublishSearchJobsTest.rows;
import static com.caltevia.PublishSearchJobsTest.text;
import static com.caltevia.PublishSearchJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltevia.activity.BindAliAcount;
import com.caltevia.activity.BindCreaditCardActivity;
import com.caltevia.activity.CreditCardActivity;
import com.caltevia.activity.HomeActivity;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.job.TestJobApplication;
import com.caltevia.service.service.BindAlipay;
import com.caltevia.service.service.BindBankCard;
import com.caltevia.service.service.Verification;
import com.caltevia.utils.PayUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Money, message and feedback jobs (A25-A28, A32, A33), each from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MoneyMessageJobsTest {

	private final StubServer server = TestJobApplication.server;
	private ActivityController<HomeActivity> homeCtl;

	@Test
	public void a25AccountOverview() throws Exception {
		TestJobApplication.signIn("mm_a25");
		server.userByName("mm_a25").phoneStatus = 3;
		server.userByName("mm_a25").realNameStatus = 2;
		HomeActivity home = home(null);
		Activity acc = account(home);
		assertEquals("mm_a25", shown(acc, R.id.account_name));
		assertEquals(R.drawable.valid_ok, icon(acc, R.id.phoneStatus));
		assertEquals(R.drawable.valid_not, icon(acc, R.id.realNameStatus));
		assertEquals(R.drawable.radio_off, icon(acc, R.id.idStatus));
		assertEquals("绑定支付宝|", text(acc.findViewById(R.id.ac_bind_ali)));
		click(acc, R.id.ac_bind_ali);
		assertEquals(BindAliAcount.class.getName(), started());
		click(acc, R.id.ac_money);
		assertEquals(BindCreaditCardActivity.class.getName(), started());
	}

	@Test
	public void a27BindBankCardThenMoneyScreens() throws Exception {
		HomeActivity home = home("mm_a27");
		click(account(home), R.id.ac_money);
		Activity bind = next();
		type(bind, R.id.credit_bank, "招商银行");
		type(bind, R.id.credit_name, "张三");
		type(bind, R.id.credit_num, "6225880012345678");
		type(bind, R.id.credit_address, "深圳南山");
		type(bind, R.id.credit_mobile, "13800000027");
		type(bind, R.id.credit_valicode, sms(bind, R.id.bind_credit_valid, "13800000027"));
		click(bind, R.id.bind_credit_next);
		Activity card = next();
		assertTrue(bind.isFinishing());
		assertEquals("招商银行|6225********5678|", text(card.findViewById(R.id.bank_layout)));
		assertEquals("余额：0.0", shown(card, R.id.account_remain));
		click(account(home), R.id.ac_money);
		assertEquals(CreditCardActivity.class.getName(), started());
	}

	@Test
	public void a26RechargeWithdrawAndRecords() throws Exception {
		HomeActivity home = home("mm_a26");
		bindCard("13800000026");
		ActivityController<CreditCardActivity> card = money(home);
		Activity in = handle(card.get(), R.id.money_in, "50");
		assertTrue(in.isFinishing());
		Activity pay = next();
		String page = read(shadowOf((WebView) pay.findViewById(R.id.bank_web)).getLastLoadedUrl());
		assertTrue(page, page.contains("50 元，未支付"));
		assertEquals(0, server.userByName("mm_a26").amount, 0);
		server.markPaid(JobApplication.getInstance().GetParam("banghu_order_no"));
		card = money(home);
		assertEquals("余额：50.0", shown(card.get(), R.id.account_remain));
		handle(card.get(), R.id.money_out, "20");
		card.pause().resume();
		assertEquals("余额：30.0", shown(card.get(), R.id.account_remain));
		assertEquals(30, server.userByName("mm_a26").amount, 0);
		click(card.get(), R.id.credit_money_log);
		String log = rows(next(), R.id.money_log_list);
		assertTrue(log, log.matches("下拉刷新\\|提现到银行卡\\|.*\\|-20.00\\|账户充值\\|.*\\|\\+50.00\\|点击加载更多\\|"));
	}

	@Test
	public void a28BindAlipayShownOnOverview() throws Exception {
		HomeActivity home = home("mm_a28");
		click(account(home), R.id.ac_bind_ali);
		Activity bind = next();
		type(bind, R.id.bind_ali_account, "mm_a28@example.com");
		type(bind, R.id.bind_ali_mobile, "13800000028");
		type(bind, R.id.bind_ali_valicode, sms(bind, R.id.bind_ali_valid, "13800000028"));
		click(bind, R.id.bind_ali_btn);
		assertTrue(popup().contains("支付宝账号绑定成功"));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.msg_window_ok).performClick();
		assertTrue(bind.isFinishing());
		Activity acc = account(home);
		assertEquals("绑定支付宝|mm_a28@example.com(|已绑定|)|", text(acc.findViewById(R.id.ac_bind_ali)));
		click(acc, R.id.ac_bind_ali);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void a33ReadMessagesAndBadge() throws Exception {
		TestJobApplication.signIn("mm_a33");
		BindAlipay ali = new BindAlipay();
		ali.alipayAccount = "mm_a33@example.com";
		ali.verificationCode = Verification.getVerificationData("", "13800000033");
		ali.execute();
		server.markPaid(PayUtil.CreateRechargeOrder(10).orderNo + "");
		HomeActivity home = home(null);
		assertEquals("2", shown(home, R.id.new_message_num));
		click(home, R.id.bottom_menu3);
		assertTrue(rows(home, R.id.msg_list).startsWith("下拉刷新|未读|账户充值，收入10.00元，余额10.00元|"));
		row(home, R.id.msg_list, "账户充值");
		Activity msg = next();
		assertEquals("交易信息", shown(msg, R.id.msg_content_title));
		assertEquals("账户充值，收入10.00元，余额10.00元", shown(msg, R.id.msg_content));
		assertEquals("1", server.userByName("mm_a33").messages.get(0).readStatus);
		homeCtl.pause().resume();
		idle();
		assertEquals("1", shown(home, R.id.new_message_num));
		assertTrue(rows(home, R.id.msg_list).startsWith("下拉刷新|账户充值"));
		home.findViewById(R.id.msg_toggle).findViewById(R.id.right_text).performClick();
		idle();
		assertTrue(rows(home, R.id.msg_list).startsWith("下拉刷新|未读|您已绑定支付宝账号mm_a33@example.com|"));
	}

	@Test
	public void a32FeedbackListed() throws Exception {
		HomeActivity home = home("mm_a32");
		click(home, R.id.bottom_menu4);
		click(home, R.id.pc_feedback);
		assertEquals("下拉刷新|点击加载更多|", rows(home, R.id.fb_info_list));
		click(home, R.id.fb_edit_icon);
		Activity edit = next();
		type(edit, R.id.fb_edit_title, "充值");
		type(edit, R.id.fb_edit_content, "网银充值后余额未到账");
		type(edit, R.id.fb_edit_email, "mm_a32@example.com");
		click(edit, R.id.fb_commit_btn);
		assertTrue(edit.isFinishing());
		click(home, R.id.bottom_menu4);
		click(home, R.id.pc_feedback);
		assertTrue(rows(home, R.id.fb_info_list).startsWith("下拉刷新|网银充值后余额未到账|"));
	}

	@Test
	public void refusedBindingAndWithdrawal() throws Exception {
		HomeActivity home = home("mm_no");
		click(account(home), R.id.ac_money);
		Activity bind = next();
		type(bind, R.id.credit_bank, "招商银行");
		type(bind, R.id.credit_name, "张三");
		type(bind, R.id.credit_mobile, "13800000099");
		String code = sms(bind, R.id.bind_credit_valid, "13800000099");
		type(bind, R.id.credit_valicode, "000000".equals(code) ? "111111" : "000000");
		click(bind, R.id.bind_credit_next);
		assertEquals("验证码不匹配，请确认！", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.credit_num, "1234");
		type(bind, R.id.credit_valicode, code);
		click(bind, R.id.bind_credit_next);
		assertTrue(popup().contains("请检查提交数据，参数不正确(-8)"));
		bindCard("13800000099");
		server.markPaid(PayUtil.CreateRechargeOrder(10).orderNo + "");
		ActivityController<CreditCardActivity> card = money(home);
		Activity out = handle(card.get(), R.id.money_out, "25");
		assertTrue(out.isFinishing());
		card.pause().resume();
		assertEquals("余额：10.0", shown(card.get(), R.id.account_remain));
		assertEquals(10, server.userByName("mm_no").amount, 0);
	}

	// ---- helpers ----

	/** Signs the user in (when not null) and starts the app's home screen. */
	private HomeActivity home(String user) {
		if (user != null)
			TestJobApplication.signIn(user);
		homeCtl = Robolectric.buildActivity(HomeActivity.class).setup();
		idle();
		return homeCtl.get();
	}

	/** The account overview, opened from the person tab. */
	private static Activity account(HomeActivity home) throws Exception {
		click(home, R.id.bottom_menu4);
		click(home, R.id.pc_account);
		return next();
	}

	/** The money screen (CreditCardActivity), opened from a fresh account overview. */
	private static ActivityController<CreditCardActivity> money(HomeActivity home) throws Exception {
		click(account(home), R.id.ac_money);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<CreditCardActivity> c = Robolectric.buildActivity(CreditCardActivity.class, i).setup();
		idle();
		return c;
	}

	/** From the money screen: the bank card, then 充值 or 提现 (action), the amount, 确定. */
	private static Activity handle(Activity card, int action, String amount) throws Exception {
		card.findViewById(R.id.bank_layout).performClick();
		click(next(), action);
		Activity h = next();
		type(h, R.id.action_amount, amount);
		click(h, R.id.mh_confirm);
		return h;
	}

	/** Binds a bank card through the app's services, with the code sent to the phone. */
	private static void bindCard(String phone) {
		BindBankCard b = new BindBankCard();
		b.bank = "招商银行";
		b.ownerName = "张三";
		b.bankAddr = "深圳";
		b.cardNO = "6225880012345678";
		b.verificationCode = Verification.getVerificationData("", phone);
		b.execute();
		assertTrue(b.getErrorMsg(), b.getStatus());
	}

	/**
	 * Clicks a screen's 获取验证码 button, waits for the countdown it starts (sixty one-second sleeps
	 * in a pool task), ends each sleep at once, and returns the code the server sent to the phone.
	 */
	private String sms(Activity a, int button, String phone) throws Exception {
		a.findViewById(button).performClick();
		String task = a.getClass().getName() + "$";
		TestJobApplication.waitFor(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				String stack = Arrays.toString(t.getStackTrace());
				if (stack.contains("sleep") && stack.contains(task)) {
					while (Arrays.toString(t.getStackTrace()).contains(task))
						t.interrupt();
					return true;
				}
			}
			return false;
		});
		idle();
		return server.smsCode(phone);
	}

	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int icon(Activity a, int id) {
		return shadowOf(((TextView) a.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	private static String started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	private static String read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
