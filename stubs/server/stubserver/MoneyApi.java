// Stand-in for the back end's money, message and feedback group: capital account, withdrawal, payments
// record, Alipay and bank card binding, message list and read marks, feedback.
package stubserver;

import static stubserver.StubServer.dbl;
import static stubserver.StubServer.map;
import static stubserver.StubServer.num;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Msg;
import stubserver.StubServer.User;

class MoneyApi {

	/** 用户的提现账户、收支记录和反馈 */
	private static class Account {
		String alipayAccount = "", bankName = "", bankNO = "";
		final List<Object> records = new ArrayList<Object>(), feedbacks = new ArrayList<Object>();
	}

	private static final Map<User, Account> accounts = new WeakHashMap<User, Account>();

	static void register(StubServer s) {
		s.route("service/captitalAccount.do", (req, srv) -> {
			User u = srv.user(req);
			Account a = account(u);
			return map("alipayAccount", a.alipayAccount, "amount", u.amount, "bankNO", a.bankNO, "bankName", a.bankName);
		});
		// caseType 1 提现到支付宝, 2 提现到银行卡
		s.route("service/cash", (req, srv) -> {
			User u = srv.user(req);
			int caseType = num(req, "caseType");
			double amount = dbl(req, "amount");
			String to = caseType == 1 ? account(u).alipayAccount : caseType == 2 ? account(u).bankNO : "";
			if (amount <= 0 || to.isEmpty())
				throw new Fail(-8);
			if (amount > u.amount)
				throw new Fail(-13);
			record(srv, u, -amount, caseType == 1 ? "提现到支付宝" : "提现到银行卡");
			return map("amount", u.amount);
		});
		s.route("service/paymentsRecordList", (req, srv) -> page(account(srv.user(req)).records, req, false));
		s.route("service/bindAlipay", (req, srv) -> {
			User u = srv.user(req);
			String alipay = str(req, "alipayAccount");
			if (alipay.isEmpty())
				throw new Fail(-1);
			if (!srv.takeSmsCode(str(req, "verificationCode")))
				throw new Fail(-6);
			account(u).alipayAccount = alipay;
			srv.addMessage(u, "2", "您已绑定支付宝账号" + alipay);
			return StubServer.answer(null, "支付宝账号绑定成功");
		});
		s.route("service/bindBankCard", (req, srv) -> {
			User u = srv.user(req);
			String card = str(req, "cardNO");
			if (str(req, "ownerName").isEmpty() || str(req, "bank").isEmpty())
				throw new Fail(-1);
			if (!card.matches("\\d{12,19}"))
				throw new Fail(-8);
			if (!srv.takeSmsCode(str(req, "verificationCode")))
				throw new Fail(-6);
			account(u).bankName = str(req, "bank");
			account(u).bankNO = card;
			srv.addMessage(u, "2", "您已绑定" + str(req, "bank") + "银行卡，尾号" + card.substring(card.length() - 4));
			return null;
		});
		// type 1 交易信息, 2 系统/活动；startIndex 是已取的条数
		s.route("message/messageList", (req, srv) -> {
			List<Msg> list = new ArrayList<Msg>();
			for (Msg m : srv.user(req).messages)
				if (m.type.equals(str(req, "type")))
					list.add(m);
			return page(list, req, true);
		});
		s.route("message/readMessages", (req, srv) -> {
			User u = srv.user(req);
			for (JsonElement id : req.getAsJsonArray("ids"))
				for (Msg m : u.messages)
					if (id.getAsString().equals("" + m.id))
						m.readStatus = "1";
			return null;
		});
		s.route("service/feedBack", (req, srv) -> {
			account(srv.user(req)).feedbacks.add(0, map("feedbackId", srv.nextId(), "title", str(req, "title"),
					"content", str(req, "content"), "email", str(req, "email"), "createTime", StubServer.now()));
			return null;
		});
		s.route("service/feedBackList", (req, srv) -> page(account(srv.user(req)).feedbacks, req, false));
	}

	private static synchronized Account account(User u) {
		Account a = accounts.get(u);
		if (a == null)
			accounts.put(u, a = new Account());
		return a;
	}

	/** 记一笔收支：amount 为正是收入，为负是支出(O)；改余额，列入收支记录，并通知用户 */
	static void record(StubServer srv, User u, double amount, String text) {
		u.amount = Math.round((u.amount + amount) * 100) / 100.0;
		String sum = String.format("%.2f", Math.abs(amount));
		account(u).records.add(0, map("id", srv.nextId(), "title", text, "type", amount < 0 ? "O" : "I",
				"TranType", text, "amount", sum, "tranTime", StubServer.now()));
		srv.addMessage(u, "1", text + (amount < 0 ? "，支出" : "，收入") + sum + "元，余额" + String.format("%.2f", u.amount) + "元");
	}
}
