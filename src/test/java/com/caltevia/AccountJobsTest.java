/*
 * Drives the account flows through the app's own screens under Robolectric, with the StubServer
 * held by TestJobApplication as the backend. The tests click and type through the Screens helpers,
 * then check what the screens show and the user records on the server. Several tests set server
 * fields directly, such as a phone, a type or a balance, to put a user in the needed state first.
 * The helpers at the end build on each other: login opens the login screen from the person tab,
 * signUp fills the register form from it, and profileForm and validation extend these chains.
 */
package com.caltevia;

import static com.caltevia.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.caltevia.activity.HomeActivity;
import com.caltevia.activity.LoginActivity;
import com.caltevia.activity.RegisterSucAcitivity;
import com.caltevia.fragment.IndexFragment;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.job.TestJobApplication;
import com.caltevia.service.service.MemberInfo;
import com.caltevia.service.service.Register;
import com.caltevia.service.service.UserCenterInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;
import stubserver.StubServer.User;

/** Account jobs (A2-A7, A29, A31), each from the app's home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

	/**
	 * The backend these tests call; the tests also read and edit its user records directly.
	 */
	private final StubServer server = TestJobApplication.server;

	@Test
	public void a4RegisterLogsInAndAnExistingNameFails() throws Exception {
		Activity login = login(home(null));
		// A successful sign-up closes the form and opens the success page, with the new user
		// already logged in under the server's userId.
		Activity form = signUp(login, "acReg4");
		assertTrue(form.isFinishing());
		assertEquals(RegisterSucAcitivity.class, next().getClass());
		assertTrue(JobApplication.isLogin());
		assertEquals(server.userByName("acReg4").userId, JobApplication.getInstance().getAuth().userId);
		// Signing up again with the same name must show the server's duplicate-name message with
		// code -5.
		signUp(login, "acReg4");
		assertTrue(popup().contains("用户名已经存在(-5)"));
	}

	@Test
	public void a3LogInOpensThePersonCentreAndAWrongPasswordFails() throws Exception {
		// Registered through the request only, so the app is still logged out and the person tab
		// opens the login screen.
		member("acLogin3");
		HomeActivity home = home(null);
		Activity login = login(home);
		logIn(login, "acLogin3", "wrong12");
		assertTrue(popup().contains("登陆失败，请检查账号密码是否正确(-3)"));
		// The first toggle of the remember box comes before the correct login, so that login
		// stores the password.
		click(login, R.id.remember_pwd);
		logIn(login, "acLogin3", "abc123");
		assertTrue(login.isFinishing());
		// Resuming the paused home screen makes the person centre show the logged-in user, with a
		// balance of 0.0.
		ctl(home).resume();
		assertTrue(shown(home).contains("acLogin3|余额：0.0|"));
		// The password is remembered until a login with 记住密码 unticked.
		person(home, R.id.logout_btn);
		login = next();
		assertEquals("abc123", shown(login, R.id.login_pwd));
		// Toggling the box again means the next login no longer remembers, so after logging out
		// the password field is empty.
		click(login, R.id.remember_pwd);
		logIn(login, "acLogin3", "abc123");
		ctl(home).resume();
		person(home, R.id.logout_btn);
		assertEquals("", shown(next(), R.id.login_pwd));
	}

	@Test
	public void a6RecoverThePasswordByUserName() throws Exception {
		member("acPwd6");
		User u = server.userByName("acPwd6");
		// Binds the phone on the server record directly, so the recovery code goes to that number.
		u.phone = "13800000066";
		u.phoneStatus = 3; // bound by A5
		Activity login = login(home(null));
		click(login, R.id.login_forget_pwd);
		Activity forget = next();
		type(forget, R.id.username, "acPwd6");
		click(forget, R.id.vCodeBtn);
		assertTrue(popup().contains("验证码已发送到您绑定的手机"));
		type(forget, R.id.pwd, "new456");
		type(forget, R.id.confirm_pwd, "new456");
		// The code is read back from the server for the bound phone.
		type(forget, R.id.verificationCode, server.smsCode(u.phone));
		click(forget, R.id.recoveryPassword_btn);
		assertEquals("确认|修改密码请求发送成功|确定|", popup());
		// Confirming the dialog closes the recovery screen; after that the new password logs in.
		pop(R.id.msg_window_ok).performClick();
		assertTrue(forget.isFinishing());
		logIn(login, "acPwd6", "new456");
		assertTrue(login.isFinishing());
	}

	@Test
	public void a5CompleteTheProfileAsAPerson() throws Exception {
		Activity form = profileForm("acPer5");
		click(form, R.id.radioButton2);
		type(form, R.id.realName, "王五");
		click(form, R.id.radioFemale);
		date(form, R.id.birthday);
		place(form, R.id.p_com_province, R.id.p_com_city, R.id.p_com_zone);
		pick(form, R.id.improve_degrees, "本科");
		type(form, R.id.improve_major, "会计");
		pick(form, R.id.language, "日语");
		type(form, R.id.languageGrade, "N1");
		type(form, R.id.job, "出纳");
		type(form, R.id.improve_work_year, "3");
		pick(form, R.id.intention1, "家庭服务");
		pick(form, R.id.intention2, "保姆");
		type(form, R.id.p_email, "a5@example.com");
		// The code typed into the form comes from the sms helper, using the form's phone field and
		// send button.
		type(form, R.id.p_verificationCode, sms(form, R.id.p_phone, R.id.p_vCodeBtn, "13800000051"));
		image(form, R.id.upload_img_layout, false);
		click(form, R.id.improve_person_submit);
		assertTrue(form.isFinishing());
		assertEquals(HomeActivity.class, next().getClass());
		MemberInfo.Data m = MemberInfo.getMemberInfoData();
		// Person is type 1 after choosing radioButton2; the expected city 深圳 is what place is
		// assumed to have picked.
		assertEquals("1|女|本科|深圳|会计", m.type + "|" + m.sex + "|" + m.edu + "|" + m.city + "|" + m.specialty);
		// The uploaded image is stored as an address on the stub server.
		assertTrue(m.imgurl.startsWith(server.url()));
	}

	@Test
	public void a5CompleteTheProfileAsACompany() throws Exception {
		Activity form = profileForm("acEnt5");
		type(form, R.id.companyName, "甲公司");
		date(form, R.id.establishTime);
		pick(form, R.id.com_province, "广东");
		pick(form, R.id.com_city, "广州");
		pick(form, R.id.com_zone, "天河区");
		type(form, R.id.addressDetail, "天河路1号");
		pick(form, R.id.industryA, "建筑装修");
		pick(form, R.id.industryB, "水电安装");
		type(form, R.id.service, "装修");
		type(form, R.id.contact, "李");
		type(form, R.id.tel, "02000000000");
		type(form, R.id.email, "a5e@example.com");
		type(form, R.id.verificationCode, sms(form, R.id.phone, R.id.vCodeBtn, "13800000052"));
		image(form, R.id.upload_img_layout, false);
		click(form, R.id.improve_company_submit);
		assertTrue(form.isFinishing());
		MemberInfo.Data m = MemberInfo.getMemberInfoData();
		assertEquals("2|广州", m.type + "|" + m.city);
		assertTrue(m.establishDate.matches("\\d{4}-\\d\\d-\\d\\d"));
		// The sub-industry is stored as an id in the user's info and turned back into its name
		// through seedName.
		assertEquals("水电安装", server.seedName("types", server.userByName("acEnt5").info.get("industryClassB").getAsInt()));
	}

	@Test
	public void a29PersonIdentityCheck() throws Exception {
		Activity id = validation("acId29", "1");
		type(id, R.id.id_id, "44030019900101123X");
		type(id, R.id.id_name, "张三");
		image(id, R.id.id_upload, false);
		AtomicBoolean froze = froze("service/idAuth");
		click(id, R.id.id_commit);
		assertFalse(froze.get());
		assertTrue(id.isFinishing());
		assertTrue(shown(next()).contains("您已成功提交请等待审核"));
		// After the identity check is submitted, the server's idStatus is 3.
		assertEquals(3, server.userByName("acId29").idStatus);
	}

	/** Also the camera: the shot is cropped, then uploaded. */
	@Test
	public void a29CompanyLicenceCheckWithACameraShot() throws Exception {
		Activity buss = validation("acBus29", "2");
		type(buss, R.id.company_id, "91440300MA5ABCDE1X");
		type(buss, R.id.company_name, "乙公司");
		// Passing true takes the camera path described above instead of the gallery.
		image(buss, R.id.company_upload, true);
		AtomicBoolean froze = froze("service/bussAuth");
		click(buss, R.id.company_commit);
		assertFalse(froze.get());
		assertTrue(popup().contains("营业执照认证已通过"));
		pop(R.id.msg_window_ok).performClick();
		assertTrue(buss.isFinishing());
		assertEquals(3, server.userByName("acBus29").bussStatus);
	}

	@Test
	public void a31PersonCentreShowsNameBalanceAndTheUploadedAvatar() throws Exception {
		TestJobApplication.signIn("acCen31");
		// 12.349 must show as 12.34, so the balance is cut to two decimals rather than rounded to
		// 12.35.
		server.userByName("acCen31").amount = 12.349;
		HomeActivity home = home(null);
		click(home, R.id.bottom_menu4);
		assertTrue(shown(home).contains("acCen31|余额：12.34|"));
		click(home, R.id.pc_fav);
		// Returns from the favourites page to the person centre before the avatar is tapped.
		home.BackClick(null);
		click(home, R.id.headImg);
		photo(home, false);
		assertTrue(popup().contains("头像上传成功！"));
		// A new home screen reloads the person centre. The avatar counts as loaded once it is a
		// bitmap 320 wide, the thumbnail size RoundImageView produces.
		click(home = home(null), R.id.bottom_menu4);
		ImageView head = (ImageView) home.findViewById(R.id.headImg);
		TestJobApplication.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 320);
	}

	@Test
	public void a7LogOutShowsTheIndexAndTheLogin() throws Exception {
		HomeActivity home = home("acOut7");
		person(home, R.id.logout_btn);
		assertEquals(LoginActivity.class, next().getClass());
		// After logout the index page is in front and the login screen is open; the person tab now
		// leads to login again.
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof IndexFragment);
		assertFalse(JobApplication.isLogin());
		assertEquals(LoginActivity.class, login(home).getClass());
	}

	@Test
	public void a2AboutPages() throws Exception {
		person(home("acAbout2"), R.id.pc_about);
		Activity about = next();
		click(about, R.id.about_com_layout);
		assertTrue(shown(next()).contains("公司介绍|"));
		click(about, R.id.about_help_layout);
		assertTrue(shown(next()).contains("使用帮助|在“首页”搜索"));
	}

	@Test
	public void aReusedRequestFailsWhenTheServerIsOutOfReach() {
		TestJobApplication.signIn("acReused");
		// The request first runs once through ok. Executed again with no network, it must report
		// failure and leave its data null.
		UserCenterInfo info = ok(new UserCenterInfo());
		offline(() -> info.execute());
		assertFalse(info.getStatus());
		assertEquals(null, info.data);
	}

	// ---- helpers ----

	/** The login screen, opened by the person tab. */
	private static Activity login(HomeActivity home) throws Exception {
		// Home is paused here, so a later resume acts as a return to it after login.
		ctl(home).pause();
		click(home, R.id.bottom_menu4);
		return next();
	}

	/** A user registered (password abc123) through the app's own request, not logged in. */
	private static void member(String name) {
		// The user is created through the app's Register request with the password abc123; no
		// login follows.
		Register r = new Register();
		r.userName = name;
		r.password = "abc123";
		r.execute();
	}

	private static void logIn(Activity login, String name, String password) {
		type(login, R.id.login_username, name);
		type(login, R.id.login_pwd, password);
		click(login, R.id.login_btn);
	}

	/** Fills the register form opened from the login screen and sends it; the form. */
	private static Activity signUp(Activity login, String name) throws Exception {
		click(login, R.id.login_top_register);
		Activity form = next();
		type(form, R.id.register_username, name);
		type(form, R.id.register_login_pwd, "abc123");
		type(form, R.id.register_confirm_pwd, "abc123");
		click(form, R.id.register_btn);
		return form;
	}

	/** The profile form of a new user, reached from the register success page. */
	private static Activity profileForm(String name) throws Exception {
		// Home, then login, then sign-up; the success page's fill_info_text opens the profile
		// form.
		signUp(login(home(null)), name);
		click(next(), R.id.fill_info_text);
		return next();
	}

	/** The identity check screen of a signed-in person (type 1) or company (2), from the account screen. */
	private Activity validation(String name, String type) throws Exception {
		TestJobApplication.signIn(name);
		// The user type is set on the server before the account screen opens: "1" for a person,
		// "2" for a company.
		server.userByName(name).type = type;
		click(account(home(null)), R.id.ac_id_valid);
		return next();
	}
}
