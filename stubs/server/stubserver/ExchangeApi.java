// Stand-in for the back end's exchange group (applications, hires, trades, deposits, recharge orders) and for the
// payment gateway's pages, which only tell whether an order is paid (by balance or by a test's StubServer.markPaid).
package stubserver;

import static stubserver.StubServer.dbl;
import static stubserver.StubServer.image;
import static stubserver.StubServer.map;
import static stubserver.StubServer.num;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Fail;
import stubserver.StubServer.User;

public class ExchangeApi {

	/** 供方记录 (supplierId): 一个用户在一个需求上的应求或雇佣，state 即 onRequestList 的 Status */
	public static class Supplier {
		transient Project p;
		public int supplierId, userId;
		public int state; // 0 应求, 1 雇佣待确认, 2 参与, 3 不参与, 4 确认 (交易), 5 终止
		public int protocolStatus = -1, notify; // 协议 -1 无, 0 待确认, 1 同意, 2 拒绝; 完成通知 0 无, 1 已通知, 2 已确认
		int[] scores = new int[2]; // 需方、供方给的评价 1 好评, 2 中评, 3 差评
		public double price, protocolAmount, deduction; // price 应标价或供方报价
		String remark = "", applyTime = "", hireTime = "", completeTime = "", replyTime = "", agreeTime = "", endTime = "",
				endReson = "", protocolConent = "", objection = "", notifyTime = "", proves = "", settlTime = "";
	}

	/** 支付订单: projectId 0 为充值，否则为该需求的保证金 */
	private static class Order {
		int orderNum, userId, projectId;
		double amount;
		String title;
		boolean paid;
	}

	private static final Map<StubServer, Map<Integer, Order>> orders = new WeakHashMap<StubServer, Map<Integer, Order>>();
	// 按 state 取的发出/收到的雇佣、雇佣记录的 Status，及收到的应求里各 state 的先后
	private static final int[] INVITE = { 0, 3, 1, 2, 4, 5 }, EMPLOY = { 0, 2, 2, 3, 1, 3 }, RANK = { 0, 3, 4, 2, 5, 1 };

	static void register(StubServer s, HttpServer http) {
		s.route("exchange/apply", (req, srv) -> {
			User u = srv.user(req);
			Project p = Project.byId(srv, num(req, "projectId"));
			if (p.userId == u.userId)
				throw new Fail(-19);
			if (p.status != 1)
				throw new Fail(-38);
			if (own(p, u.userId) != null)
				throw new Fail(-39);
			Supplier r = add(srv, p, u.userId);
			r.price = dbl(req, "amount");
			r.remark = str(req, "remark");
			r.applyTime = StubServer.now();
			tell(srv, p.userId, u.userName + " 应求了您的需求「" + p.title + "」");
			return StubServer.answer(null, "应求成功");
		});
		s.route("exchange/hire", (req, srv) -> {
			Supplier r = record(srv, req, true);
			return hire(srv, r.p, r, r.userId, req);
		});
		s.route("exchange/hireHim", (req, srv) -> {
			Project p = mine(srv, req);
			User o = srv.userById(num(req, "employUserId"));
			if (o == null || o.userId == p.userId)
				throw new Fail(-8);
			return hire(srv, p, own(p, o.userId), o.userId, req);
		});
		// status 1 接受 (竞标时带报价 amount), 2 拒绝
		s.route("exchange/accept", (req, srv) -> {
			Supplier r = record(srv, req, false);
			if (r.state != 1)
				throw new Fail(r.state == 5 ? -15 : -8);
			boolean yes = num(req, "status") == 1;
			r.state = yes ? 2 : 3;
			r.replyTime = StubServer.now();
			if (yes && dbl(req, "amount") > 0)
				r.price = dbl(req, "amount");
			if (!yes)
				end(r, "供方不参与");
			tell(srv, r.p.userId, name(srv, r.userId) + (yes ? " 接受了" : " 拒绝了") + "您对「" + r.p.title + "」的雇佣");
			return StubServer.answer(null, yes ? "您已接受雇佣，请等待需方确认" : "您已拒绝雇佣");
		});
		// status 1 确定合作 (交易开始), 3 终止雇佣
		s.route("exchange/hireConfirm", (req, srv) -> {
			Supplier r = record(srv, req, true);
			boolean yes = num(req, "status") == 1;
			if (r.state != 2 && (yes || r.state != 1))
				throw new Fail(r.state == 3 || r.state == 5 ? -15 : r.state == 4 ? -37 : -8);
			if (yes && find(r.p, 4) != null)
				throw new Fail(-37);
			if (yes && due(r.p, r) > 0)
				throw new Fail(-17);
			if (yes) {
				r.state = 4;
				r.agreeTime = StubServer.now();
				r.p.employed = r.userId;
				r.p.status = 2;
			} else {
				r.state = 5;
				end(r, "需方终止雇佣");
			}
			tell(srv, r.userId, "需方" + (yes ? "确认了" : "终止了") + "「" + r.p.title + "」的雇佣");
			return StubServer.answer(null, yes ? "已确定合作，交易开始" : "已终止雇佣");
		});

		s.route("exchange/invitationList", (req, srv) -> hires(srv, req, true));
		s.route("exchange/hireMeList", (req, srv) -> hires(srv, req, false));
		s.route("exchange/onRequestList", (req, srv) -> {
			User u = srv.user(req);
			List<Object> rows = new ArrayList<Object>();
			for (Project p : Project.of(srv)) {
				String time = "";
				int state = 0;
				for (Supplier r : p.suppliers) {
					time = time.isEmpty() ? r.applyTime : time;
					state = RANK[r.state] > RANK[state] ? r.state : state;
				}
				if (p.userId == u.userId && !time.isEmpty())
					rows.add(map("projectId", p.projectId, "title", p.title, "imgurl", image(p.images, 0), "createTime", time, "Status", state));
			}
			return page(rows, req, false);
		});
		// status 0 进行中, 1 已终止, 2 已完成; type 0 我是需方, 1 我是供方
		s.route("exchange/transationList", (req, srv) -> {
			User u = srv.user(req);
			List<Object> rows = new ArrayList<Object>();
			for (Project p : Project.of(srv))
				for (Supplier r : p.suppliers) {
					int phase = r.state == 3 || r.state == 5 ? 1 : r.state != 4 ? -1 : r.notify == 2 ? 2 : 0;
					if (phase == num(req, "status") && (p.userId == u.userId || r.userId == u.userId))
						rows.add(map("content", p.content, "date", phase == 0 ? r.agreeTime : phase == 1 ? r.endTime : r.settlTime,
								"amount", amount(p, r), "projectId", p.projectId, "status", "" + status(r), "title", p.title,
								"imgurl", image(p.images, 0), "type", p.userId == u.userId ? 0 : 1));
				}
			return page(rows, req, false);
		});
		s.route("exchange/invitationProjectInfo", (req, srv) -> {
			Supplier r = record(srv, req, true);
			Project p = r.p;
			return map("projectId", p.projectId, "supplierId", r.supplierId, "userId", r.userId, "serviceUserName", name(srv, r.userId),
					"title", p.title, "centent", p.content, "supplierPrice", r.price, "amount", amount(p, null), "serviceTime", r.completeTime,
					"supplierExplain", r.remark, "hireTime", r.hireTime, "imgurl1", image(p.images, 0), "imgurl2", image(p.images, 1),
					"Status", INVITE[r.state], "lastestReplyTime", r.replyTime, "provideStatus", r.state == 2 ? 1 : 0);
		});
		// reply 1: 竞标的需求，供方接受时报价
		s.route("exchange/employProjectInfo", (req, srv) -> {
			Supplier r = record(srv, req, false);
			Project p = r.p;
			return map("supplierId", r.supplierId, "projectId", p.projectId, "userId", p.userId, "userName", name(srv, p.userId),
					"title", p.title, "type1", ReleaseApi.category(srv, p.categoryClassA), "type2", ReleaseApi.category(srv, p.categoryClassB),
					"hireTime", r.hireTime, "centent", p.content, "auction", "1", "amount", amount(p, r), "lastestReplyTime", r.replyTime,
					"reply", p.amountType == 2 ? 1 : 0, "imgurl", image(p.images, 0), "Status", r.state > 1 ? 1 : 0);
		});
		s.route("exchange/requestInfo", (req, srv) -> {
			Project p = mine(srv, req);
			Supplier t = find(p, 4);
			int applyNum = 0;
			for (Supplier r : p.suppliers)
				applyNum += r.applyTime.isEmpty() ? 0 : 1;
			return map("title", p.title, "applyNum", applyNum, "centent", p.content, "imgurl", image(p.images, 0),
					"employed", t == null ? "" : name(srv, t.userId), "projectId", p.projectId, "type1", ReleaseApi.category(srv, p.categoryClassA),
					"type2", ReleaseApi.category(srv, p.categoryClassB), "amount", amount(p, null));
		});
		s.route("exchange/employeeList", (req, srv) -> {
			Project p = mine(srv, req);
			List<Object> rows = new ArrayList<Object>();
			for (Supplier r : p.suppliers)
				rows.add(map("supplierId", r.supplierId, "userId", r.userId, "userName", name(srv, r.userId), "imgurl", srv.userById(r.userId).imgurl,
						"replyTime", r.applyTime.isEmpty() ? r.hireTime : r.applyTime, "amount", fmt(r.price), "Status", EMPLOY[r.state]));
			return page(rows, req, false);
		});

		s.route("exchange/requestTranInfo", (req, srv) -> {
			Supplier t = deal(srv, req, true, false);
			User o = srv.userById(t.userId);
			Map<String, Object> m = trade(srv, t);
			m.putAll(map("userId", o.userId, "desposit", t.p.paid, "contact", o.userName, "phone", o.phone, "agreeTime", t.agreeTime,
					"proves", t.proves, "status", status(t), "notifyTime", t.notifyTime, "completeNotifyStatus", t.notify));
			return m;
		});
		// notifyStatus、completStatus 1 工作中, 2 已完成; tranStatus 1 未申请, 3 已付
		s.route("exchange/supplierTraInfo", (req, srv) -> {
			Supplier t = deal(srv, req, false, false);
			Map<String, Object> m = trade(srv, t);
			m.putAll(map("userId", t.p.userId, "deposit", t.p.paid, "contact", t.p.contact, "phone", t.p.phone, "traStatus", status(t),
					"tranStatus", t.notify == 2 ? 3 : 1, "notifyStatus", t.notify > 0 ? 2 : 1, "completStatus", t.notify == 2 ? 2 : 1));
			return m;
		});
		s.route("exchange/protocol", (req, srv) -> {
			Supplier t = deal(srv, req, false, true);
			if (t.protocolStatus == 1)
				throw new Fail(-35);
			t.protocolAmount = dbl(req, "amount");
			t.protocolConent = str(req, "content");
			t.protocolStatus = 0;
			tell(srv, t.p.userId, name(srv, t.userId) + " 提交了「" + t.p.title + "」的交易协议，请确认");
			return StubServer.answer(null, "协议已提交，请等待需方确认");
		});
		// status 1 同意, 2 拒绝
		s.route("exchange/confirmProtocol", (req, srv) -> {
			Supplier t = deal(srv, req, true, true);
			if (t.protocolStatus != 0)
				throw new Fail(t.protocolStatus == 1 ? -35 : -8);
			boolean yes = num(req, "status") == 1;
			t.protocolStatus = yes ? 1 : 2;
			tell(srv, t.userId, "需方" + (yes ? "同意" : "拒绝") + "了「" + t.p.title + "」的交易协议");
			return StubServer.answer(null, yes ? "已同意协议" : "已拒绝协议，请等待供方重新提交");
		});
		s.route("exchange/completNotify", (req, srv) -> {
			Supplier t = deal(srv, req, false, true);
			if (t.notify != 0)
				throw new Fail(-25);
			t.notify = 1;
			t.notifyTime = str(req, "endTime").isEmpty() ? StubServer.now() : str(req, "endTime");
			t.proves = (str(req, "remark") + "\n" + str(req, "imgurl")).trim();
			tell(srv, t.p.userId, name(srv, t.userId) + " 通知「" + t.p.title + "」已完成，请确认");
			return StubServer.answer(null, "完成通知已发送，请等待需方确认");
		});
		// type 2 不扣款, 其它扣款 amount (结算时退给需方)
		s.route("exchange/objection", (req, srv) -> {
			Supplier t = deal(srv, req, true, true);
			if (str(req, "objection").isEmpty())
				throw new Fail(-1);
			t.objection = str(req, "objection");
			t.deduction = num(req, "type") == 2 ? 0 : Math.min(dbl(req, "amount"), t.p.paid);
			tell(srv, t.userId, "需方对「" + t.p.title + "」提出异议：" + t.objection);
			return StubServer.answer(null, "异议已提交");
		});
		// 需方确认完成: 已付的款项 (减去异议扣款) 付给供方
		s.route("exchange/requestConfirm", (req, srv) -> {
			Supplier t = deal(srv, req, true, true);
			Project p = t.p;
			if (t.notify != 1)
				throw new Fail(-23);
			if (due(p, t) > 0)
				throw new Fail(-17);
			t.notify = 2;
			p.completeTime = t.settlTime = StubServer.now();
			tell(srv, t.userId, "需方已确认「" + p.title + "」完成");
			if (p.paid > t.deduction)
				MoneyApi.record(srv, srv.userById(t.userId), p.paid - t.deduction, "项目结算「" + p.title + "」");
			if (t.deduction > 0)
				MoneyApi.record(srv, srv.userById(p.userId), t.deduction, "异议扣款退回「" + p.title + "」");
			return StubServer.answer(null, "已确认完成，款项已付给供方");
		});
		s.route("exchange/compeletProjectInfo", (req, srv) -> {
			Supplier r = done(srv, req, true);
			if (r == null)
				throw new Fail(-41);
			Map<String, Object> m = head(srv, r.p, r);
			m.putAll(map("evaluateStatus", r.scores[r.p.userId == srv.user(req).userId ? 0 : 1] > 0 ? 1 : 0, "completTime", r.p.completeTime, "settlTime", r.settlTime));
			return m;
		});
		s.route("exchange/endProjectInfo", (req, srv) -> {
			Supplier r = done(srv, req, false);
			if (r == null)
				throw new Fail(-8);
			Map<String, Object> m = head(srv, r.p, r);
			m.putAll(map("endTime", r.endTime, "endReson", r.endReson));
			return m;
		});
		// 评价完成的交易，没有时评价终止的；更新被评价者的好评率
		s.route("exchange/evaluate", (req, srv) -> {
			User u = srv.user(req);
			Supplier r = done(srv, req, true);
			r = r != null ? r : done(srv, req, false);
			if (r == null)
				throw new Fail(-41);
			Project p = r.p;
			int side = p.userId == u.userId ? 0 : 1, score = num(req, "score"), good = 0, all = 0;
			if (r.scores[side] != 0)
				throw new Fail(-24);
			if (score < 1 || score > 3)
				throw new Fail(-1);
			r.scores[side] = score;
			Project.Evalution e = new Project.Evalution();
			e.userId = "" + u.userId;
			e.userName = u.userName;
			e.content = str(req, "content");
			p.evalutions.add(e);
			User o = srv.userById(side == 0 ? r.userId : p.userId);
			for (Project q : Project.of(srv))
				for (Supplier x : q.suppliers) {
					int sc = x.userId == o.userId ? x.scores[0] : q.userId == o.userId ? x.scores[1] : 0;
					all += sc > 0 ? 1 : 0;
					good += sc == 1 ? 1 : 0;
				}
			o.score = 100.0 * good / all;
			tell(srv, o.userId, u.userName + " 评价了「" + p.title + "」的交易");
			return StubServer.answer(null, "评价成功");
		});

		s.route("exchange/shouldpay", (req, srv) -> {
			Project p = Project.byId(srv, num(req, "projectId"));
			Supplier r = find(p, 4);
			return map("amount", due(p, r != null ? r : find(p, 2)));
		});
		s.route("exchange/recharge", (req, srv) -> order(srv, srv.user(req), 0, dbl(req, "amount"), "账户充值"));
		s.route("exchange/payDeposit", (req, srv) -> {
			Project p = Project.byId(srv, num(req, "projectId"));
			return order(srv, srv.user(req), p.projectId, dbl(req, "amount"), "保证金「" + p.title + "」");
		});
		s.route("exchange/payByBalance", (req, srv) -> {
			User u = srv.user(req);
			Order o = orders(srv).get(num(req, "orderNum"));
			if (o == null || o.userId != u.userId || o.paid)
				throw new Fail(-8);
			if (o.projectId == 0)
				throw new Fail(-32);
			if (u.amount < o.amount)
				throw new Fail(-31);
			MoneyApi.record(srv, u, -o.amount, o.title);
			paid(srv, o);
			return StubServer.answer(null, "支付成功");
		});
		for (String page : new String[] { "/payInterfaceAction!wapAlipayapi.do", "/payInterfaceAction!wapChinapay.do" })
			http.createContext(page, x -> payPage(s, x));
	}

	/** info/projectInfo 的 apply: 调用者在该需求上 0 未应求, 1 已应求, 2 交易中, 3 已交易 */
	static int applyState(StubServer srv, Project p, JsonObject req) {
		Supplier r = req.has("unit") ? own(p, srv.user(req).userId) : null;
		return r == null ? 0 : r.state != 4 ? 1 : r.notify == 2 ? 3 : 2;
	}

	/** Test hook (StubServer.markPaid): the order is paid, what it was for is credited. */
	static void markPaid(StubServer srv, int orderNum) {
		Order o = orders(srv).get(orderNum);
		if (o == null || o.paid)
			throw new Fail(-32);
		paid(srv, o);
	}

	private static void paid(StubServer srv, Order o) {
		o.paid = true;
		if (o.projectId == 0)
			MoneyApi.record(srv, srv.userById(o.userId), o.amount, o.title);
		else
			Project.byId(srv, o.projectId).paid += o.amount;
	}

	/** 支付页替身：只说明订单是否已付 */
	private static void payPage(StubServer srv, HttpExchange x) throws IOException {
		String q = x.getRequestURI().getRawQuery() + "&" + new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("(?:WIDout_trade_no|OrdId)=(-?\\d+)").matcher(q);
		String text;
		synchronized (srv) {
			Order o = m.find() ? orders(srv).get(Integer.parseInt(m.group(1))) : null;
			text = o == null ? "订单不存在" : "订单 " + o.orderNum + "：" + o.title + "，" + fmt(o.amount) + " 元，" + (o.paid ? "已支付" : "未支付");
		}
		StubServer.reply(x, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>支付</title></head><body><p>"
				+ text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static Object order(StubServer srv, User u, int projectId, double amount, String title) {
		if (amount <= 0)
			throw new Fail(-8);
		Order o = new Order();
		o.orderNum = srv.nextId();
		o.userId = u.userId;
		o.projectId = projectId;
		o.amount = amount;
		o.title = title;
		orders(srv).put(o.orderNum, o);
		return map("title", title, "orderNum", o.orderNum, "amount", amount);
	}

	private static synchronized Map<Integer, Order> orders(StubServer s) {
		return orders.computeIfAbsent(s, k -> new HashMap<Integer, Order>());
	}

	/** 向供方发出雇佣 (exchange/hire、exchange/hireHim)，r 为 null 时新建记录 */
	private static Object hire(StubServer srv, Project p, Supplier r, int userId, JsonObject req) {
		if (find(p, 4) != null)
			throw new Fail(-37);
		if (p.status != 1)
			throw new Fail(-38);
		if (r != null && r.state != 0)
			throw new Fail(r.state == 3 || r.state == 5 ? -15 : -36);
		if (due(p, null) > 0)
			throw new Fail(-17);
		r = r != null ? r : add(srv, p, userId);
		r.state = 1;
		r.hireTime = StubServer.now();
		r.completeTime = str(req, "completeTime");
		tell(srv, userId, name(srv, p.userId) + " 雇佣您完成「" + p.title + "」，请回复");
		return StubServer.answer(null, "雇佣请求已发送，请等待供方回复");
	}

	/** 发出 (mine) 或收到的雇佣 */
	private static List<Object> hires(StubServer srv, JsonObject req, boolean mine) {
		User u = srv.user(req);
		List<Object> rows = new ArrayList<Object>();
		for (Project p : Project.of(srv))
			for (Supplier r : p.suppliers)
				if (r.state > 0 && (mine ? p.userId : r.userId) == u.userId)
					rows.add(map("supplierId", r.supplierId, "projectId", p.projectId, "employTime", r.hireTime, "title", p.title,
							"imgurl", image(p.images, 0), "Status", INVITE[r.state]));
		return page(rows, req, false);
	}

	private static Supplier add(StubServer srv, Project p, int userId) {
		Supplier r = new Supplier();
		r.p = p;
		r.supplierId = srv.nextId();
		r.userId = userId;
		p.suppliers.add(0, r);
		return r;
	}

	private static void end(Supplier r, String reason) {
		r.endTime = StubServer.now();
		r.endReson = reason;
	}

	/** 请求的 supplierId 的记录；调用者须是其需方 (demander) 或该供方 */
	private static Supplier record(StubServer srv, JsonObject req, boolean demander) {
		User u = srv.user(req);
		for (Project p : Project.of(srv))
			for (Supplier r : p.suppliers)
				if (r.supplierId == num(req, "supplierId") && (demander ? p.userId : r.userId) == u.userId)
					return r;
		throw new Fail(-8);
	}

	/** 请求的需求上的交易；调用者须是需方 (demander) 或其供方，open 时须未完成 */
	private static Supplier deal(StubServer srv, JsonObject req, boolean demander, boolean open) {
		User u = srv.user(req);
		Project p = Project.byId(srv, num(req, "projectId"));
		Supplier t = find(p, 4);
		if (t == null || (demander ? p.userId : t.userId) != u.userId)
			throw new Fail(-22);
		if (open && t.notify == 2)
			throw new Fail(-14);
		return t;
	}

	/** 调用者在请求的需求上已完成 (completed) 或已终止的记录 */
	private static Supplier done(StubServer srv, JsonObject req, boolean completed) {
		User u = srv.user(req);
		Project p = Project.byId(srv, num(req, "projectId"));
		for (Supplier r : p.suppliers)
			if ((p.userId == u.userId || r.userId == u.userId) && (completed ? r.notify == 2 : r.state == 3 || r.state == 5))
				return r;
		return null;
	}

	/** 请求的需求，调用者须是需方 */
	private static Project mine(StubServer srv, JsonObject req) {
		Project p = Project.byId(srv, num(req, "projectId"));
		if (p.userId != srv.user(req).userId)
			throw new Fail(-8);
		return p;
	}

	private static Supplier own(Project p, int userId) {
		for (Supplier r : p.suppliers)
			if (r.userId == userId)
				return r;
		return null;
	}

	private static Supplier find(Project p, int state) {
		for (Supplier r : p.suppliers)
			if (r.state == state)
				return r;
		return null;
	}

	/** 需方为供方 r 应付的总额: 同意的协议金额、固定金额或竞标的报价 */
	private static double price(Project p, Supplier r) {
		return r != null && r.protocolStatus == 1 ? r.protocolAmount : p.amountType == 1 ? p.amount : p.amountType == 2 && r != null ? r.price : 0;
	}

	private static double due(Project p, Supplier r) {
		return Math.max(0, price(p, r) - p.paid);
	}

	/** 交易状态: 1 交易中, 2 已通知, 4 异议, 6 完成, 7 终止 */
	private static int status(Supplier r) {
		return r.state != 4 ? 7 : r.notify == 2 ? 6 : !r.objection.isEmpty() ? 4 : r.notify == 1 ? 2 : 1;
	}

	static String amount(Project p, Supplier r) {
		double v = price(p, r);
		return v > 0 ? fmt(v) : p.amountType == 2 ? "竞标" : "面议";
	}

	private static String fmt(double v) {
		return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
	}

	private static String name(StubServer srv, int userId) {
		return srv.userById(userId).userName;
	}

	private static void tell(StubServer srv, int userId, String text) {
		srv.addMessage(srv.userById(userId), "1", text);
	}

	/** 交易详情 (需方和供方) 共有的字段 */
	private static Map<String, Object> trade(StubServer srv, Supplier t) {
		Map<String, Object> m = head(srv, t.p, t);
		m.putAll(map("supplierId", t.supplierId, "amount", due(t.p, t), "commissionType", t.p.amountType, "protocolAmount", t.protocolAmount,
				"protocolConent", t.protocolConent, "protocolStatus", t.protocolStatus, "objection", t.objection));
		return m;
	}

	/** 项目详情共有的字段 */
	private static Map<String, Object> head(StubServer srv, Project p, Supplier r) {
		return map("projectId", p.projectId, "title", p.title, "content", p.content, "imgurl", image(p.images, 0), "amount", amount(p, r),
				"categoryClassA", ReleaseApi.category(srv, p.categoryClassA), "categoryClassB", ReleaseApi.category(srv, p.categoryClassB));
	}
}
