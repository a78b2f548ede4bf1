// Stand-in for the back end's publish and search group: publish token, demands and service offers, the
// searches with their hot words and categories, project details, showcases and favourites.
package stubserver;

import static stubserver.StubServer.image;
import static stubserver.StubServer.map;
import static stubserver.StubServer.num;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiPredicate;

import stubserver.StubServer.Fail;
import stubserver.StubServer.User;

class ReleaseApi {

	/** 供给信息 (release/releasePart) */
	static class Provide {
		int provideId, userId, serverType, categoryClassA, categoryClassB, provinceCode, cityCode, zoneCode;
		String title, content, service, phone, date;
		List<String> images = new ArrayList<String>();
	}

	/** 服务展示 (member/saveShowProject) */
	static class Show {
		int showProjectId, userId;
		String title, content, imgurl = "", date;
	}

	/** 热搜词: 搜索过的关键词及次数 */
	static class Word {
		int id, type;
		String content;
		transient int times;
	}

	private static class State {
		final List<Provide> provides = new ArrayList<Provide>();
		final List<Show> shows = new ArrayList<Show>();
		final List<Word> words = new ArrayList<Word>();
		final Map<String, User> tokens = new HashMap<String, User>();
		final List<int[]> collects = new ArrayList<int[]>(); // {userId, projectId}
	}

	private static final Map<StubServer, State> states = new WeakHashMap<StubServer, State>();
	// 发布表单服务时间的选项
	private static final String[] TIMES = { "工作日", "周末", "白天", "晚上", "全天", "不限" };

	static void register(StubServer s) {
		s.route("release/token", (req, srv) -> {
			String token = srv.newKey();
			state(srv).tokens.put(token, srv.user(req));
			return map("token", token);
		});
		s.route("release/releaseProject", (req, srv) -> {
			User u = check(req, srv, true, "title", "content", "validityTime", "phone", "contact");
			Project p = StubServer.GSON.fromJson(req, Project.class);
			add(srv, p, u);
			return StubServer.answer(null, "发布成功");
		});
		s.route("release/releasePart", (req, srv) -> {
			User u = check(req, srv, true, "title", "service", "contact", "phone");
			Provide p = StubServer.GSON.fromJson(req, Provide.class);
			p.provideId = srv.nextId();
			p.userId = u.userId;
			p.date = StubServer.now();
			state(srv).provides.add(0, p);
			return StubServer.answer(null, "发布成功");
		});
		// 快捷需求: 担保交易，地区取发布人资料里的
		s.route("release/shortProject", (req, srv) -> {
			User u = check(req, srv, false, "content", "validityTime", "phone", "contact");
			Project p = StubServer.GSON.fromJson(req, Project.class);
			p.title = category(srv, p.categoryClassB);
			p.provinceCode = num(u.info, "provinceCode");
			p.cityCode = num(u.info, "cityCode");
			p.zoneCode = num(u.info, "zoneCode");
			add(srv, p, u);
			return map("supplierId", 0, "projectId", p.projectId);
		});
		s.route("release/releaseReqList", (req, srv) -> {
			User u = srv.user(req);
			List<Object> rows = new ArrayList<Object>();
			for (Project p : Project.of(srv))
				if (p.userId == u.userId && (!req.has("type") || p.type == num(req, "type")) && (!req.has("status") || p.status == num(req, "status")))
					rows.add(map("projectId", p.projectId, "title", p.title, "imgurl", image(p.images, 0), "audit", p.audit, "creatTime", p.publishTime));
			return page(rows, req, false);
		});
		s.route("release/releasePartList", (req, srv) -> {
			User u = srv.user(req);
			List<Object> rows = new ArrayList<Object>();
			for (Provide p : state(srv).provides)
				if (p.userId == u.userId)
					rows.add(map("provideId", p.provideId, "title", p.title, "imgurl", image(p.images, 0), "type", p.serverType, "audit", 1));
			return page(rows, req, false);
		});

		s.route("search/hotTypes", (req, srv) -> page(srv.seedList("hotTypes", req, "type", "level", "parentCode").asList(), req, false));
		s.route("search/hot", (req, srv) -> {
			List<Word> hot = new ArrayList<Word>(state(srv).words);
			hot.sort((a, b) -> b.times - a.times);
			int[] n = new int[2];
			hot.removeIf(w -> n[w.type]++ >= 10);
			return hot;
		});
		s.route("search/screeningPerService", (req, srv) -> {
			int type = num(req, "type"), sex = num(req, "sex"), edu = num(req, "edu"), age = num(req, "age");
			return services(req, srv, false, (p, o) -> (type == 3 || p.serverType == type)
					&& (sex == 3 || sex == 0 || str(o.info, "sex").equals("" + sex))
					&& (edu == 0 || srv.seedName("types", num(o.info, "educationCode")).equals(edu == 1 ? "大专" : "本科"))
					&& (age == 0 || age(o) == age));
		});
		// type1 自由交易, type2 担保交易; 都没有时不限
		s.route("search/screeningPubService", (req, srv) -> {
			boolean free = num(req, "type1") == 1, trade = num(req, "type2") == 1;
			return services(req, srv, true, (p, o) -> !free && !trade || free && p.serverType == 2 || trade && p.serverType == 1);
		});
		s.route("search/screeningProject", (req, srv) -> {
			word(srv, req, 1);
			int time = num(req, "seviceTime"), a1 = num(req, "amount1"), a2 = num(req, "amount2");
			List<Object> rows = new ArrayList<Object>();
			for (Project p : Project.of(srv)) {
				User o = srv.userById(p.userId);
				if (p.status == 1 && p.type == num(req, "projectType") && place(req, p.cityCode, p.zoneCode)
						&& found(req, p.title, p.content, category(srv, p.categoryClassA), category(srv, p.categoryClassB))
						&& (time <= 0 || p.serviceTimeType == 5 || TIMES[p.serviceTimeType].equals(srv.seedName("types", time)))
						&& (a1 <= 0 || p.amount >= a1) && (a2 <= 0 || p.amount <= a2)
						&& (!req.has("person") || "1".equals(str(req, "2".equals(o.type) ? "business" : "person"))))
					rows.add(row(srv, p));
			}
			return page(rows, req, false);
		});
		s.route("search/assureProvideInfo", (req, srv) -> {
			for (Provide p : state(srv).provides)
				if (p.provideId == num(req, "id")) {
					User o = srv.userById(p.userId);
					int times = 0;
					for (Project j : Project.of(srv))
						if (j.employed == o.userId && !j.completeTime.isEmpty())
							times++;
					return map("province", srv.seedName("regions", p.provinceCode), "city", srv.seedName("regions", p.cityCode),
							"area", srv.seedName("regions", p.zoneCode), "content", p.content, "imgurl", image(p.images, 0),
							"score", o.score, "times", times, "type", p.serverType, "userId", o.userId, "userName", o.userName,
							"userType", o.type, "phone", p.phone);
				}
			throw new Fail(-8);
		});

		s.route("info/projectInfo", (req, srv) -> {
			Project p = Project.byId(srv, num(req, "projectId"));
			Map<String, Object> info = row(srv, p);
			info.putAll(map("userId", p.userId, "commissionType", "" + p.amountType, "establishTime", p.publishTime,
					"effectiveTime", p.validityTime, "completeTime", p.completeTime, "type", "" + p.accountType,
					"contact", p.phone, "sex", "" + p.sex, "age", new String[] { "0-20", "20-30", "30-60", "" }[p.age],
					"education", srv.seedName("types", p.edu), "apply", ExchangeApi.applyState(srv, p, req), "evalutions", p.evalutions));
			return info;
		});
		// 用户作为供方完成的项目
		s.route("member/serviceList", (req, srv) -> {
			List<Object> rows = new ArrayList<Object>();
			for (Project p : Project.of(srv))
				if (p.employed == num(req, "userId") && !p.completeTime.isEmpty())
					rows.add(map("projectId", p.projectId, "title", p.title, "content", p.content, "date", p.completeTime,
							"imgurl", image(p.images, 0), "userName", srv.userById(p.userId).userName, "userId", "" + p.userId,
							"evalutions", p.evalutions));
			return page(rows, req, false);
		});
		s.route("member/showProjectList", (req, srv) -> {
			List<Object> rows = new ArrayList<Object>();
			for (Show w : state(srv).shows)
				if (w.userId == num(req, "userId"))
					rows.add(map("showProjectId", w.showProjectId, "title", w.title, "date", w.date, "imgurl", w.imgurl));
			return page(rows, req, false);
		});
		s.route("member/showProjectInfo", (req, srv) -> {
			for (Show w : state(srv).shows)
				if (w.showProjectId == num(req, "showProjectId"))
					return map("title", w.title, "content", w.content, "imgurl", w.imgurl);
			throw new Fail(-8);
		});
		s.route("member/saveShowProject", (req, srv) -> {
			User u = srv.user(req);
			if (str(req, "title").isEmpty() || str(req, "content").isEmpty())
				throw new Fail(-1);
			if (str(req, "imgurl").isEmpty())
				throw new Fail(-10);
			Show w = StubServer.GSON.fromJson(req, Show.class);
			w.showProjectId = srv.nextId();
			w.userId = u.userId;
			w.date = StubServer.now();
			state(srv).shows.add(0, w);
			return null;
		});

		s.route("service/collectProject", (req, srv) -> {
			User u = srv.user(req);
			Project p = Project.byId(srv, num(req, "projectId"));
			if (p.userId == u.userId)
				throw new Fail(-33);
			List<int[]> c = state(srv).collects;
			c.removeIf(x -> x[0] == u.userId && x[1] == p.projectId);
			c.add(0, new int[] { u.userId, p.projectId });
			return null;
		});
		s.route("service/collectProjectList", (req, srv) -> {
			User u = srv.user(req);
			List<Object> rows = new ArrayList<Object>();
			for (int[] c : state(srv).collects)
				if (c[0] == u.userId) {
					Project p = Project.byId(srv, c[1]);
					rows.add(map("projectId", p.projectId, "title", p.title, "publishTime", p.publishTime, "effectiveTime", p.validityTime));
				}
			return page(rows, req, true);
		});
		// 应用里没有收藏服务商的入口
		s.route("service/collectServiceList", (req, srv) -> {
			srv.user(req);
			return new ArrayList<Object>();
		});
	}

	private static synchronized State state(StubServer s) {
		return states.computeIfAbsent(s, k -> new State());
	}

	/** 发布的核对: 必填项、token (防止重复提交)、地区和类别 */
	private static User check(JsonObject req, StubServer srv, boolean publish, String... keys) {
		User u = srv.user(req);
		for (String k : keys)
			if (str(req, k).isEmpty())
				throw new Fail(-1);
		if (publish && state(srv).tokens.remove(str(req, "token")) != u)
			throw new Fail(-8);
		if (publish && (srv.seedName("regions", num(req, "provinceCode")).isEmpty() || srv.seedName("regions", num(req, "cityCode")).isEmpty()))
			throw new Fail(-26);
		if (category(srv, num(req, "categoryClassA")).isEmpty() || category(srv, num(req, "categoryClassB")).isEmpty())
			throw new Fail(-27);
		return u;
	}

	private static void add(StubServer srv, Project p, User u) {
		p.projectId = srv.nextId();
		p.userId = u.userId;
		p.publishTime = StubServer.now();
		Project.of(srv).add(0, p);
	}

	/** 类别名: 热门类别 (发布的类别) 或需求类别 (快捷需求) */
	static String category(StubServer srv, int id) {
		for (JsonElement e : srv.seed.getAsJsonArray("hotTypes"))
			if (num(e.getAsJsonObject(), "id") == id)
				return str(e.getAsJsonObject(), "title");
		return srv.seedName("types", id);
	}

	private static boolean place(JsonObject req, int city, int zone) {
		return (num(req, "cityCode") <= 0 || city == num(req, "cityCode")) && (num(req, "zoneCode") <= 0 || zone == num(req, "zoneCode"));
	}

	private static boolean found(JsonObject req, String... texts) {
		String k = str(req, "content").trim();
		return k.isEmpty() || String.join(" ", texts).contains(k);
	}

	/** 记下搜索的关键词 (type 0 找帮助, 1 找事做), 翻页不算 */
	private static void word(StubServer srv, JsonObject req, int type) {
		String k = str(req, "content").trim();
		if (k.isEmpty() || num(req, "startIndex") > 0)
			return;
		for (Word w : state(srv).words)
			if (w.type == type && w.content.equals(k)) {
				w.times++;
				return;
			}
		Word w = new Word();
		w.id = srv.nextId();
		w.type = type;
		w.content = k;
		w.times = 1;
		state(srv).words.add(w);
	}

	/** 找帮助: 个人 (pub false) 或商家 (pub true) 的供给信息 */
	private static List<Object> services(JsonObject req, StubServer srv, boolean pub, BiPredicate<Provide, User> match) {
		word(srv, req, 0);
		List<Object> rows = new ArrayList<Object>();
		for (Provide p : state(srv).provides) {
			User o = srv.userById(p.userId);
			if ("2".equals(o.type) == pub && place(req, p.cityCode, p.zoneCode)
					&& found(req, p.title, p.content, p.service, category(srv, p.categoryClassA), category(srv, p.categoryClassB))
					&& match.test(p, o))
				rows.add(map("id", p.provideId, "imgurl", image(p.images, 0), "title", p.title, "userName", o.userName,
						"userId", o.userId, "date", p.date, "type", p.serverType, "content", p.content));
		}
		return page(rows, req, false);
	}

	/** 年龄段: 1 20岁以下, 2 20-30岁, 3 30岁以上, 0 不知道 */
	private static int age(User u) {
		int age = u.age();
		return age < 0 ? 0 : age < 20 ? 1 : age <= 30 ? 2 : 3;
	}

	/** 搜索结果和项目详情共有的字段 */
	private static Map<String, Object> row(StubServer srv, Project p) {
		return map("projectId", p.projectId, "title", p.title, "userName", srv.userById(p.userId).userName,
				"content", p.content, "categoryClassA", category(srv, p.categoryClassA), "categoryClassB", category(srv, p.categoryClassB),
				"projectType", "" + p.type, "imgurl", image(p.images, 0), "province", srv.seedName("regions", p.provinceCode),
				"city", srv.seedName("regions", p.cityCode), "area", srv.seedName("regions", p.zoneCode),
				"publishTime", p.publishTime, "amount", ExchangeApi.amount(p, null));
	}
}
