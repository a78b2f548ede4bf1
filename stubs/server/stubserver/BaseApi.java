// Stand-in for the back end's base data group (base/typeList, base/cityList), answered from seed.json.
package stubserver;

class BaseApi {

	static void register(StubServer s) {
		// type 2 学历, 3 行业, A 需求类别 (level 1/2), T 服务时间
		s.route("base/typeList", (req, srv) -> srv.seedList("types", req, "type", "level"));
		// level 1 省, 2 市, 3 区
		s.route("base/cityList", (req, srv) -> srv.seedList("regions", req, "level"));
	}
}
