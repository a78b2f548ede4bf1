/*
 * Checks the money, message and feedback screens against the stub server. Tests set user fields on
 * the server, drive the screens through the Screens helpers, and compare shown text, started
 * activities and server balances. The money helper reaches the money screen from a new account
 * overview. The handle helper runs a recharge or withdrawal from there, and bindCard binds a card
 * directly through the service request instead of the screens.
 */
package com.caltevia;

import static com.caltevia.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Money, message and feedback jobs (A25-A28, A32, A33), each from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MoneyMessageJobsTest {

	private final StubServer server = TestJobApplication.server;

	@Test
	public void a25AccountOverview() throws Exception {
		TestJobApplication.signIn("mm_a25");
		// Phone status 3 must show the ok icon and real-name status 2 the not-valid icon; the
		// untouched idStatus shows the off radio.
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
		// With nothing bound, the account row opens the binding screen, and ac_money opens the
		// card form because no card is bound yet.
		assertEquals(BindAliAcount.class.getName(), started());
		click(acc, R.id.ac_money);
		assertEquals(BindCreaditCardActivity.class.getName(), started());
	}

	@Test
	public void a27BindBankCardThenMoneyScreens() throws Exception {
		HomeActivity home = home("mm_a27");
		Activity bind = money(home);
		type(bind, R.id.credit_bank, "招商银行");
		type(bind, R.id.credit_name, "张三");
		type(bind, R.id.credit_num, "6225880012345678");
		type(bind, R.id.credit_address, "深圳南山");
		type(bind, R.id.credit_valicode, sms(bind, R.id.credit_mobile, R.id.bind_credit_valid, "13800000027"));
		click(bind, R.id.bind_credit_next);
		Activity card = next();
		assertTrue(bind.isFinishing());
		// The card number keeps its first and last four digits: 6225880012345678 shows as
		// 6225********5678.
		assertEquals("招商银行|6225********5678|", text(card.findViewById(R.id.bank_layout)));
		assertEquals("余额：0.0", shown(card, R.id.account_remain));
		click(account(home), R.id.ac_money);
		assertEquals(CreditCardActivity.class.getName(), started());
	}

	@Test
	public void a26RechargeWithdrawAndRecords() throws Exception {
		HomeActivity home = home("mm_a26");
		bindCard("13800000026");
		CreditCardActivity card = money(home);
		Activity in = handle(card, R.id.money_in, "50");
		assertTrue(in.isFinishing());
		Activity pay = next();
		String page = read(shadowOf((WebView) pay.findViewById(R.id.bank_web)).getLastLoadedUrl());
		assertTrue(page, page.contains("50 元，未支付"));
		// The recharge only opens a pay page; the server balance stays 0 until the order is marked
		// paid.
		assertEquals(0, server.userByName("mm_a26").amount, 0);
		// The order number is read from the app parameter that the recharge stored.
		server.markPaid(JobApplication.getInstance().GetParam("banghu_order_no"));
		card = money(home);
		assertEquals("余额：50.0", shown(card, R.id.account_remain));
		handle(card, R.id.money_out, "20");
		back(card);
		// 50 recharged minus 20 withdrawn leaves 30, both on screen and on the server.
		assertEquals("余额：30.0", shown(card, R.id.account_remain));
		assertEquals(30, server.userByName("mm_a26").amount, 0);
		AtomicBoolean froze = froze("service/paymentsRecordList");
		click(card, R.id.credit_money_log);
		Activity records = next();
		String log = rows(records, R.id.money_log_list);
		// Records are newest first: the -20.00 withdrawal, then the +50.00 recharge, between the
		// header and footer rows.
		assertTrue(log, log.matches("下拉刷新\\|提现到银行卡\\|.*\\|-20.00\\|账户充值\\|.*\\|\\+50.00\\|点击加载更多\\|"));
		for (int i = 0; i < 10; i++)
			recharge(1);
		more(records, R.id.money_log_list);
		// The 2 rows held are the first 2 of page 0, so its other 8 rows follow them.
		assertEquals(10, count(records, R.id.money_log_list, "账户充值") + count(records, R.id.money_log_list, "提现到银行卡"));
		assertFalse(froze.get());
	}

	@Test
	public void a28BindAlipayShownOnOverview() throws Exception {
		HomeActivity home = home("mm_a28");
		click(account(home), R.id.ac_bind_ali);
		Activity bind = next();
		type(bind, R.id.bind_ali_account, "mm_a28@example.com");
		type(bind, R.id.bind_ali_valicode, sms(bind, R.id.bind_ali_mobile, R.id.bind_ali_valid, "13800000028"));
		AtomicBoolean froze = froze("service/bindAlipay");
		click(bind, R.id.bind_ali_btn);
		assertFalse(froze.get());
		assertTrue(popup().contains("支付宝账号绑定成功"));
		pop(R.id.msg_window_ok).performClick();
		assertTrue(bind.isFinishing());
		Activity acc = account(home);
		// Once bound, the row shows the account and the bound mark, and clicking it starts no
		// activity.
		assertEquals("绑定支付宝|mm_a28@example.com(|已绑定|)|", text(acc.findViewById(R.id.ac_bind_ali)));
		click(acc, R.id.ac_bind_ali);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void a33ReadMessagesAndBadge() throws Exception {
		TestJobApplication.signIn("mm_a33");
		// The payment-account binding and the recharge each leave a message, so the badge shows 2.
		BindAlipay ali = new BindAlipay();
		ali.alipayAccount = "mm_a33@example.com";
		ali.verificationCode = Verification.getVerificationData("", "13800000033");
		ali.execute();
		recharge(10);
		HomeActivity home = home(null);
		assertEquals("2", shown(home, R.id.new_message_num));
		click(home, R.id.bottom_menu3);
		assertTrue(rows(home, R.id.msg_list).startsWith("下拉刷新|未读|账户充值，收入10.00元，余额10.00元|"));
		row(home, R.id.msg_list, "账户充值");
		Activity msg = next();
		assertEquals("交易信息", shown(msg, R.id.msg_content_title));
		assertEquals("账户充值，收入10.00元，余额10.00元", shown(msg, R.id.msg_content));
		// Opening the message sets its readStatus to "1" on the server, and the badge then drops
		// to 1.
		assertEquals("1", server.userByName("mm_a33").messages.get(0).readStatus);
		back(home);
		assertEquals("1", shown(home, R.id.new_message_num));
		assertTrue(rows(home, R.id.msg_list).startsWith("下拉刷新|账户充值"));
		// The toggle's right tab lists the remaining unread message, the binding notice.
		click(home.findViewById(R.id.msg_toggle), R.id.right_text);
		assertTrue(rows(home, R.id.msg_list).startsWith("下拉刷新|未读|您已绑定支付宝账号mm_a33@example.com|"));
	}

	@Test
	public void a32FeedbackListed() throws Exception {
		HomeActivity home = home("mm_a32");
		person(home, R.id.pc_feedback);
		// A user with no feedback sees only the header and footer rows.
		assertEquals("下拉刷新|点击加载更多|", rows(home, R.id.fb_info_list));
		click(home, R.id.fb_edit_icon);
		Activity edit = next();
		type(edit, R.id.fb_edit_title, "充值");
		type(edit, R.id.fb_edit_content, "网银充值后余额未到账");
		type(edit, R.id.fb_edit_email, "mm_a32@example.com");
		AtomicBoolean froze = froze("service/feedBack");
		click(edit, R.id.fb_commit_btn);
		assertFalse(froze.get());
		assertTrue(edit.isFinishing());
		person(home, R.id.pc_feedback);
		assertTrue(rows(home, R.id.fb_info_list).startsWith("下拉刷新|网银充值后余额未到账|"));
	}

	@Test
	public void refusedWithdrawalAboveBalance() throws Exception {
		HomeActivity home = home("mm_no");
		bindCard("13800000099");
		recharge(10);
		CreditCardActivity card = money(home);
		Activity out = handle(card, R.id.money_out, "25");
		// A withdrawal of 25 from a balance of 10 still closes the screen, but the balance on
		// screen and on the server stays 10.
		assertTrue(out.isFinishing());
		back(card);
		assertEquals("余额：10.0", shown(card, R.id.account_remain));
		assertEquals(10, server.userByName("mm_no").amount, 0);
		// "." is no amount: a toast appears and the screen stays open.
		Activity dot = handle(card, R.id.money_out, ".");
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		assertFalse(dot.isFinishing());
	}

	// ---- helpers ----

	/** The money screen (CreditCardActivity; the card form before a card is bound), from a fresh account overview. */
	private static <T extends Activity> T money(HomeActivity home) throws Exception {
		// The return type is inferred from the caller's variable, so the same helper serves
		// CreditCardActivity and the card form.
		click(account(home), R.id.ac_money);
		return next();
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
		ok(b);
	}

	private static int icon(Activity a, int id) {
		// Compares the resource id of the left compound drawable.
		return shadowOf(((TextView) a.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	private static String started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}
}
