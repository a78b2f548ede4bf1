// Stand-in for the back end's demand record (需求, from release/releaseProject and release/shortProject);
// field names as the requests send them.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.StubServer.Fail;

public class Project {

	public static class Evalution {
		public String userId, userName, content;
	}

	public int projectId, userId;
	public String title, content, contact, phone, validityTime, publishTime;
	public int categoryClassA, categoryClassB;
	public int amountType = 3; // 1 固定金额, 2 竞标, 3 面议
	public double amount;
	public int accountType = 3; // 1 公司, 2 个人, 3 不限
	public int sex = 3, age = 3, edu; // age 0 20岁以下, 1 20-30岁, 2 30岁以上, 3 不限; edu 学历 id
	public int provinceCode, cityCode, zoneCode;
	public int serviceTimeType = 5; // 0 工作日, 1 周末, 2 白天, 3 晚上, 4 全天, 5 不限
	public int type; // projectType: 0 担保交易, 1 自由交易
	public List<String> images = new ArrayList<String>();
	public int audit = 1; // 无人审核，发布即通过
	public int status = 1; // 1 上线
	public int employed; // 雇佣的供方 userId
	public String completeTime = "";
	public transient double paid; // 已付的保证金 (exchange/*)
	public transient List<ExchangeApi.Supplier> suppliers = new ArrayList<ExchangeApi.Supplier>(); // 应求和雇佣，新的在前
	public List<Evalution> evalutions = new ArrayList<Evalution>();

	private static final Map<StubServer, List<Project>> all = new WeakHashMap<StubServer, List<Project>>();

	/** The demands published on server s, newest first. */
	public static synchronized List<Project> of(StubServer s) {
		return all.computeIfAbsent(s, k -> new ArrayList<Project>());
	}

	/** The demand with this id; -21 when there is none. */
	public static Project byId(StubServer s, int id) {
		for (Project p : of(s))
			if (p.projectId == id)
				return p;
		throw new Fail(-21);
	}
}
