// Stand-in for the back end's account group: register, login, password recovery, SMS codes, profile,
// avatar, verifications, image upload, GPS and the unread message count.
package stubserver;

import static stubserver.StubServer.map;
import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Msg;
import stubserver.StubServer.User;

class AccountApi {

	static void register(StubServer s) {
		s.route("service/register", (req, srv) -> {
			if (srv.userByName(str(req, "userName")) != null)
				throw new Fail(-5);
			srv.addUser(str(req, "userName"), str(req, "password"));
			return StubServer.answer(null, "注册成功");
		});
		s.route("service/login", (req, srv) -> {
			User u = srv.userByName(str(req, "userName"));
			if (u == null)
				throw new Fail(-12);
			if (!u.password.equals(str(req, "password")))
				throw new Fail(-3);
			u.effectiveKey = srv.newKey();
			return map("userId", u.userId, "effectiveKey", u.effectiveKey);
		});
		s.route("service/recoveryvalid", (req, srv) -> {
			User u = srv.userByName(str(req, "userName"));
			if (u == null)
				throw new Fail(-12);
			if (u.phoneStatus != 3)
				throw new Fail(-28);
			return StubServer.answer(map("verificationCode", srv.sendSms(u.phone)), "验证码已发送到您绑定的手机");
		});
		s.route("service/recoveryPassword", (req, srv) -> {
			// 用户名或绑定的手机号
			String name = str(req, "userName");
			User u = srv.userByName(name);
			for (User p : srv.users)
				if (u == null && p.phoneStatus == 3 && p.phone.equals(name))
					u = p;
			if (u == null)
				throw new Fail(-12);
			if (!srv.takeSmsCode(u.phone, str(req, "verificationCode")))
				throw new Fail(-6);
			u.password = str(req, "password");
			return StubServer.answer(null, "密码已修改");
		});
		s.route("service/verification", (req, srv) -> {
			srv.user(req);
			if (str(req, "phone").isEmpty())
				throw new Fail(-29);
			return map("verificationCode", srv.sendSms(str(req, "phone")));
		});
		s.route("service/improvePerInfo", (req, srv) -> improve(req, srv, "1"));
		s.route("service/improveEntInfo", (req, srv) -> improve(req, srv, "2"));
		s.route("service/userCenterInfo", (req, srv) -> {
			User u = srv.user(req);
			return map("imgurl", u.imgurl, "type", Integer.parseInt(u.type), "amount", u.amount);
		});
		s.route("member/memberInfo", (req, srv) -> {
			User u = srv.userById(num(req, "userId"));
			if (u == null)
				throw new Fail(-12);
			JsonObject i = u.info;
			String sex = str(i, "sex");
			int age = u.age();
			return map("userId", u.userId, "userName", u.userName, "type", u.type, "score", u.score,
					"establishDate", str(i, "establishTime"), "phoneStatus", "" + u.phoneStatus,
					"perEduStatus", "" + u.eduStatus, "perRealNameStatus", "" + u.realNameStatus,
					"perIdStatus", "" + u.idStatus, "pubRealNameStatus", "" + u.realNameStatus,
					"bussStatus", "" + u.bussStatus, "job", str(i, "job"), "service", str(i, "service"),
					"specialty", str(i, "specialty"), "sex", "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "",
					"age", age < 0 ? "" : "" + age,
					"edu", srv.seedName("types", num(i, "educationCode")),
					"province", srv.seedName("regions", num(i, "provinceCode")),
					"city", srv.seedName("regions", num(i, "cityCode")), "imgurl", u.imgurl);
		});
		s.route("service/perAccountInfo", (req, srv) -> {
			User u = srv.user(req);
			return map("phone", u.phone, "phoneStatus", u.phoneStatus, "realNameStatus", u.realNameStatus,
					"idStatus", u.idStatus, "eduStatus", u.eduStatus);
		});
		s.route("service/pubAccountInfo", (req, srv) -> {
			User u = srv.user(req);
			return map("phone", u.phone, "phoneStatus", u.phoneStatus, "realNameStatus", u.realNameStatus,
					"bussStatus", u.bussStatus);
		});
		// 审核：号码格式正确即通过(3)，否则不通过(2)
		s.route("service/idAuth", (req, srv) -> {
			User u = srv.user(req);
			if (!req.has("images") || req.getAsJsonArray("images").size() == 0)
				throw new Fail(-10);
			u.realNameStatus = u.idStatus = str(req, "idCardNO").matches("\\d{17}[\\dXx]") ? 3 : 2;
			return null;
		});
		s.route("service/bussAuth", (req, srv) -> {
			User u = srv.user(req);
			if (!req.has("images") || req.getAsJsonArray("images").size() == 0)
				throw new Fail(-10);
			u.realNameStatus = u.bussStatus = str(req, "bussNO").matches("[0-9A-Z]{15}|[0-9A-Z]{18}") ? 3 : 2;
			return StubServer.answer(null, u.bussStatus == 3 ? "营业执照认证已通过" : "营业执照认证未通过");
		});
		s.route("upload/uploadImage", (req, srv) -> {
			srv.user(req);
			byte[] b = str(req, "file").getBytes(StandardCharsets.ISO_8859_1);
			if (b.length == 0)
				throw new Fail(-10);
			boolean png = StubServer.png(b);
			if (!png && !(b.length > 1 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8))
				throw new Fail(-34);
			return map("imgurl", srv.putFile("/upload/" + srv.nextId() + (png ? ".png" : ".jpg"), b));
		});
		s.route("service/uploadAvatar", (req, srv) -> {
			srv.user(req).imgurl = str(req, "imgurl");
			return null;
		});
		s.route("base/uplaodGis", (req, srv) -> {
			srv.user(req);
			return null;
		});
		s.route("message/remind", (req, srv) -> {
			int size = 0;
			for (Msg m : srv.user(req).messages)
				if ("2".equals(m.readStatus))
					size++;
			return map("size", size);
		});
	}

	/** 完善个人(1)或公司(2)信息：核对验证码并绑定手机 */
	private static Object improve(JsonObject req, StubServer srv, String type) {
		User u = srv.user(req);
		for (String k : new String[] { "provinceCode", "cityCode", "zoneCode" })
			if (srv.seedName("regions", num(req, k)).isEmpty())
				throw new Fail(-26);
		if (!srv.takeSmsCode(str(req, "phone"), str(req, "verificationCode")))
			throw new Fail(-6);
		u.type = type;
		u.info = req.deepCopy();
		u.info.remove("unit");
		u.info.remove("verificationCode");
		u.phone = str(req, "phone");
		u.phoneStatus = 3;
		if (req.has("images") && req.getAsJsonArray("images").size() > 0)
			u.imgurl = req.getAsJsonArray("images").get(0).getAsString();
		return null;
	}
}
