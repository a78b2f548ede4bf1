package com.caltevia;

import static com.caltevia.PublishSearchJobsTest.click;
import static com.caltevia.PublishSearchJobsTest.date;
import static com.caltevia.PublishSearchJobsTest.idle;
import static com.caltevia.PublishSearchJobsTest.next;
import static com.caltevia.PublishSearchJobsTest.pick;
import static com.caltevia.PublishSearchJobsTest.pop;
import static com.caltevia.PublishSearchJobsTest.popup;
import static com.caltevia.PublishSearchJobsTest.shown;
import static com.caltevia.PublishSearchJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevia.activity.HomeActivity;
import com.caltevia.activity.LoginActivity;
import com.caltevia.activity.RegisterSucAcitivity;
import com.caltevia.fragment.IndexFragment;
import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.job.TestJobApplication;
import com.caltevia.service.service.MemberInfo;
import com.caltevia.service.service.Register;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;
import stubserver.StubServer.User;

/** Account jobs (A2-A7, A29, A31), each from the app's home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

	private final StubServer server = TestJobApplication.server;
	private ActivityController<HomeActivity> homeCtl;

	@Test
	public void a4RegisterLogsInAndAnExistingNameFails() throws Exception {
		Activity login = login(start());
		Activity form = signUp(login, "acReg4");
		assertTrue(form.isFinishing());
		assertEquals(RegisterSucAcitivity.class, next().getClass());
		assertTrue(JobApplication.isLogin());
		assertEquals(server.userByName("acReg4").userId, JobApplication.getInstance().getAuth().userId);
		signUp(login, "acReg4");
		assertTrue(popup().contains("用户名已经存在(-5)"));
	}

	@Test
	public void a3LogInOpensThePersonCentreAndAWrongPasswordFails() throws Exception {
		member("acLogin3");
		HomeActivity home = start();
		Activity login = login(home);
		logIn(login, "acLogin3", "wrong12");
		assertTrue(popup().contains("登陆失败，请检查账号密码是否正确(-3)"));
		logIn(login, "acLogin3", "abc123");
		assertTrue(login.isFinishing());
		homeCtl.resume();
		assertTrue(shown(home).contains("acLogin3|余额：0.0|"));
	}

	@Test
	public void a6RecoverThePasswordByUserName() throws Exception {
		member("acPwd6");
		User u = server.userByName("acPwd6");
		u.phone = "13800000066";
		u.phoneStatus = 3; // bound by A5
		Activity login = login(start());
		click(login, R.id.login_forget_pwd);
		Activity forget = next();
		type(forget, R.id.username, "acPwd6");
		click(forget, R.id.vCodeBtn);
		assertTrue(popup().contains("验证码已发送到您绑定的手机"));
		type(forget, R.id.pwd, "new456");
		type(forget, R.id.confirm_pwd, "new456");
		type(forget, R.id.verificationCode, server.smsCode(u.phone));
		click(forget, R.id.recoveryPassword_btn);
		assertEquals("确认|修改密码请求发送成功|确定|", popup());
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
		pick(form, R.id.p_com_province, "广东");
		pick(form, R.id.p_com_city, "深圳");
		pick(form, R.id.p_com_zone, "南山区");
		pick(form, R.id.improve_degrees, "本科");
		type(form, R.id.improve_major, "会计");
		pick(form, R.id.language, "日语");
		type(form, R.id.languageGrade, "N1");
		type(form, R.id.job, "出纳");
		type(form, R.id.improve_work_year, "3");
		pick(form, R.id.intention1, "家庭服务");
		pick(form, R.id.intention2, "保姆");
		type(form, R.id.p_email, "a5@example.com");
		sms(form, R.id.p_phone, R.id.p_vCodeBtn, R.id.p_verificationCode, "13800000051");
		image(form, R.id.upload_img_layout, false);
		click(form, R.id.improve_person_submit);
		assertTrue(form.isFinishing());
		assertEquals(HomeActivity.class, next().getClass());
		MemberInfo.Data m = MemberInfo.getMemberInfoData();
		assertEquals("1|女|本科|深圳|会计", m.type + "|" + m.sex + "|" + m.edu + "|" + m.city + "|" + m.specialty);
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
		sms(form, R.id.phone, R.id.vCodeBtn, R.id.verificationCode, "13800000052");
		image(form, R.id.upload_img_layout, false);
		click(form, R.id.improve_company_submit);
		assertTrue(form.isFinishing());
		MemberInfo.Data m = MemberInfo.getMemberInfoData();
		assertEquals("2|广州", m.type + "|" + m.city);
		assertTrue(m.establishDate.matches("\\d{4}-\\d\\d-\\d\\d"));
		assertEquals("水电安装", server.seedName("types", server.userByName("acEnt5").info.get("industryClassB").getAsInt()));
	}

	@Test
	public void a29PersonIdentityCheck() throws Exception {
		Activity id = validation("acId29", "1");
		type(id, R.id.id_id, "44030019900101123X");
		type(id, R.id.id_name, "张三");
		image(id, R.id.id_upload, false);
		click(id, R.id.id_commit);
		assertTrue(id.isFinishing());
		assertTrue(shown(next()).contains("您已成功提交请等待审核"));
		assertEquals(3, server.userByName("acId29").idStatus);
	}

	/** Also the camera: the shot is cropped, then uploaded. */
	@Test
	public void a29CompanyLicenceCheckWithACameraShot() throws Exception {
		Activity buss = validation("acBus29", "2");
		type(buss, R.id.company_id, "91440300MA5ABCDE1X");
		type(buss, R.id.company_name, "乙公司");
		image(buss, R.id.company_upload, true);
		click(buss, R.id.company_commit);
		assertTrue(popup().contains("营业执照认证已通过"));
		pop(R.id.msg_window_ok).performClick();
		assertTrue(buss.isFinishing());
		assertEquals(3, server.userByName("acBus29").bussStatus);
	}

	@Test
	public void a31PersonCentreShowsNameBalanceAndTheUploadedAvatar() throws Exception {
		TestJobApplication.signIn("acCen31");
		server.userByName("acCen31").amount = 12.349;
		HomeActivity home = start();
		click(home, R.id.bottom_menu4);
		assertTrue(shown(home).contains("acCen31|余额：12.34|"));
		click(home, R.id.headImg);
		photo(home, false);
		assertTrue(popup().contains("头像上传成功！"));
		click(start(), R.id.bottom_menu4);
		ImageView head = (ImageView) homeCtl.get().findViewById(R.id.headImg);
		TestJobApplication.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 320);
	}

	@Test
	public void a7LogOutShowsTheIndexAndTheLogin() throws Exception {
		TestJobApplication.signIn("acOut7");
		HomeActivity home = start();
		click(home, R.id.bottom_menu4);
		click(home, R.id.logout_btn);
		assertEquals(LoginActivity.class, next().getClass());
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof IndexFragment);
		assertFalse(JobApplication.isLogin());
		assertEquals(LoginActivity.class, login(home).getClass());
	}

	@Test
	public void a2AboutPages() throws Exception {
		TestJobApplication.signIn("acAbout2");
		HomeActivity home = start();
		click(home, R.id.bottom_menu4);
		click(home, R.id.pc_about);
		Activity about = next();
		click(about, R.id.about_com_layout);
		assertTrue(shown(next()).contains("公司介绍|"));
		click(about, R.id.about_help_layout);
		assertTrue(shown(next()).contains("使用帮助|在“首页”搜索"));
	}

	// ---- helpers ----

	/** The app started on its home screen. */
	private HomeActivity start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		homeCtl = Robolectric.buildActivity(HomeActivity.class).setup();
		idle();
		return homeCtl.get();
	}

	/** The login screen, opened by the person tab. */
	private Activity login(HomeActivity home) throws Exception {
		homeCtl.pause();
		click(home, R.id.bottom_menu4);
		return next();
	}

	/** A user registered (password abc123) through the app's own request, not logged in. */
	private static void member(String name) {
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
	private Activity profileForm(String name) throws Exception {
		signUp(login(start()), name);
		click(next(), R.id.fill_info_text);
		return next();
	}

	/** The identity check screen of a signed-in person (type 1) or company (2), from the account screen. */
	private Activity validation(String name, String type) throws Exception {
		TestJobApplication.signIn(name);
		server.userByName(name).type = type;
		HomeActivity home = start();
		click(home, R.id.bottom_menu4);
		click(home, R.id.pc_account);
		Activity account = next();
		click(account, R.id.ac_id_valid);
		return next();
	}

	/**
	 * Types the phone, asks for the SMS code, lets the button's 60 s countdown run out (its sleeps
	 * are cut short) and types the code the server sent.
	 */
	private void sms(Activity a, int phone, int button, int field, String number) throws Exception {
		type(a, phone, number);
		TextView b = (TextView) a.findViewById(button);
		b.performClick();
		TestJobApplication.waitFor(() -> !b.isEnabled());
		TestJobApplication.waitFor(() -> {
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
				if (Arrays.toString(t.getValue()).matches("(?s).*Thread\\.sleep.*com\\.caltevia\\.activity.*"))
					t.getKey().interrupt();
			return b.isEnabled();
		});
		type(a, field, server.smsCode(number));
	}

	/** Adds an image to an UploadImageView through its 拍照 or 图库 choice. */
	private static void image(Activity a, int upload, boolean camera) throws Exception {
		((GridView) a.findViewById(upload).findViewById(R.id.upload_grid)).performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(camera ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		photo(a, camera);
	}

	/**
	 * Answers the screen's image request as the gallery (a picked JPEG file) or the camera does (a
	 * shot written to the asked file, which the screen then has cropped).
	 */
	private static void photo(Activity a, boolean camera) throws Exception {
		IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		File f = camera ? new File(((Uri) req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: File.createTempFile("pick", ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(f)));
		if (camera) {
			req = shadowOf(a).getNextStartedActivityForResult();
			assertEquals("com.android.camera.action.CROP", req.intent.getAction());
			Bitmap shot = BitmapFactory.decodeStream(new FileInputStream(req.intent.getData().getPath()));
			shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		}
		idle();
	}
}
