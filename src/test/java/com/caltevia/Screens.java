package com.caltevia;

import static com.caltevia.job.TestJobApplication.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.caltevia.activity.HomeActivity;
import com.caltevia.job.R;
import com.caltevia.job.TestJobApplication;
import com.caltevia.service.base.BaseResult;
import com.caltevia.service.release.ReleasePart;
import com.caltevia.service.release.ReleaseProject;
import com.caltevia.service.release.Token;
import com.caltevia.utils.CHttpRequest;
import com.caltevia.utils.PayUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Project;
import stubserver.StubServer;

/** UI steps and server set-ups the job tests share. */
final class Screens {

	private static final Map<Activity, ActivityController<?>> ctls = new HashMap<Activity, ActivityController<?>>();

	/** Signs the user in (when not null) and starts the app on its home tab. */
	static HomeActivity home(String user) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ctls.clear();
		if (user != null)
			TestJobApplication.signIn(user);
		HomeActivity home = show(Robolectric.buildActivity(HomeActivity.class));
		click(home, R.id.bottom_menu1);
		return home;
	}

	/** The activity started last, created and shown. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next() throws Exception {
		idle();
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return show(Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i));
	}

	private static <T extends Activity> T show(ActivityController<T> c) {
		ctls.put(c.setup().get(), c);
		idle();
		return c.get();
	}

	/** The controller of a screen started by home or next. */
	static ActivityController<?> ctl(Activity a) {
		return ctls.get(a);
	}

	/** Back on a screen from the one it started. */
	static void back(Activity a) {
		ctl(a).pause().resume();
		idle();
	}

	static void click(Activity a, int id) {
		click(a.getWindow().getDecorView(), id);
	}

	static void click(View v, int id) {
		v.findViewById(id).performClick();
		idle();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The visible texts of a view and its children, each followed by "|". */
	static String text(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return "";
		String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		if (v instanceof ViewGroup && !(v instanceof AbsListView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s += text(((ViewGroup) v).getChildAt(i));
		return s;
	}

	static String shown(Activity a) {
		idle();
		return text(a.getWindow().getDecorView());
	}

	static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of a list's rows. */
	static String rows(Activity a, int list) {
		AbsListView l = (AbsListView) a.findViewById(list);
		String s = "";
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			s += text(l.getAdapter().getView(i, null, l));
		return s;
	}

	/** How many of the list's rows have a view that shows just the text. */
	static int count(Activity a, int list, String text) {
		return rows(a, list).split(text + "\\|", -1).length - 1;
	}

	/** Clicks the list's 点击加载更多 footer. */
	static void more(Activity a, int list) {
		AbsListView l = (AbsListView) a.findViewById(list);
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).performClick();
		idle();
	}

	/** Pulls the list down far enough to refresh it. */
	static void pull(Activity a, int list) {
		View l = a.findViewById(list);
		l.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		l.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 2000, 0));
		l.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 2000, 0));
		idle();
	}

	/** Runs the step with the server out of reach, as without a network. */
	static void offline(Runnable step) {
		String url = CHttpRequest.URLPREFIX;
		CHttpRequest.URLPREFIX = "http://127.0.0.1:1/";
		try {
			step.run();
		} finally {
			CHttpRequest.URLPREFIX = url;
		}
	}

	static void row(Activity a, int list, String text) {
		row((AbsListView) a.findViewById(list), text, true);
	}

	/** The list's row that shows the text, clicked when press. */
	static View row(AbsListView l, String text, boolean press) {
		ListAdapter ad = l.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			View v = ad.getView(i, null, l);
			if (text(v).contains(text)) {
				if (press)
					l.performItemClick(v, i, ad.getItemId(i));
				idle();
				return v;
			}
		}
		throw new AssertionError(text);
	}

	/** Chooses an entry of a ComboBox through its drop-down list. */
	static void pick(Activity a, int box, String name) {
		click(a, box);
		ListPopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
		for (int i = 0; i < p.getListView().getCount(); i++)
			if (name.equals(p.getListView().getItemAtPosition(i).toString())) {
				p.performItemClick(i);
				return;
			}
		throw new AssertionError(name);
	}

	/** Chooses 广东 深圳 南山区 in a form's place boxes. */
	static void place(Activity a, int province, int city, int zone) {
		pick(a, province, "广东");
		pick(a, city, "深圳");
		pick(a, zone, "南山区");
	}

	/** Sets today's date through the date field's picker. */
	static void date(Activity a, int field) {
		click(a, field);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** A view of the popup window shown last (its content view for 0). */
	static View pop(int id) {
		idle();
		View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		return id == 0 ? v : v.findViewById(id);
	}

	/** The text of the popup window shown last. */
	static String popup() {
		return text(pop(0));
	}

	/** Adds an image to an UploadImageView through its 拍照 or 图库 choice. */
	static void image(Activity a, int upload, boolean camera) throws Exception {
		((GridView) a.findViewById(upload).findViewById(R.id.upload_grid)).performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(camera ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		photo(a, camera);
	}

	/** Answers the screen's image request as the gallery (a JPEG file) or the camera (a shot, then cropped) does. */
	static void photo(Activity a, boolean camera) throws Exception {
		IntentForResult req;
		do
			req = shadowOf(a).getNextStartedActivityForResult();
		while (!(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK).equals(req.intent.getAction()));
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

	/** Types the phone, clicks 获取验证码 and cuts short its 60 s countdown (sleeps on a pool thread); the code sent. */
	static String sms(Activity a, int field, int button, String phone) throws Exception {
		type(a, field, phone);
		View b = a.findViewById(button);
		b.performClick();
		TestJobApplication.waitFor(() -> !b.isEnabled());
		TestJobApplication.waitFor(() -> {
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
				if (Arrays.toString(t.getValue()).matches("(?s).*Thread\\.sleep.*com\\.caltevia\\.activity.*"))
					t.getKey().interrupt();
			return b.isEnabled();
		});
		idle();
		return TestJobApplication.server.smsCode(phone);
	}

	/** Searches the keyword in help or job mode from the search screen; the results. */
	static <T extends Activity> T find(Activity search, String key, boolean job) throws Exception {
		if (job) {
			click(search, R.id.se_type);
			pop(R.id.search_dialog_job).performClick();
		}
		type(search, R.id.search_content, key);
		search.findViewById(R.id.search_content).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		return next();
	}

	/** Opens an entry of the person tab. */
	static void person(HomeActivity home, int entry) {
		click(home, R.id.bottom_menu4);
		click(home, entry);
	}

	/** The account overview, opened from the person tab. */
	static Activity account(HomeActivity home) throws Exception {
		person(home, R.id.pc_account);
		return next();
	}

	static String read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Sends the request and asserts it succeeded. */
	static <T extends BaseResult<?>> T ok(T r) {
		r.execute();
		assertEquals(r.getErrorMsg(), 0, r.code);
		return r;
	}

	/** Publishes as the user logged in an offer (type 1 担保, 2 自由) in a city (7 深圳, 4 北京), with the images' urls. */
	static void offer(String title, int type, int city, String... images) {
		ReleasePart p = new ReleasePart();
		p.title = p.service = title;
		p.content = title + "内容";
		p.contact = "李";
		p.phone = "13800000012";
		p.categoryClassA = 20;
		p.categoryClassB = 23;
		p.provinceCode = city == 4 ? 3 : 1;
		p.cityCode = city;
		p.serverType = type;
		p.images = Arrays.asList(images);
		p.token = ok(new Token()).data.token;
		ok(p);
	}

	/** Publishes as the user logged in a demand (type 0 担保, 1 自由; amountType 1 fixed, 2 bid, 3 面议) in a 深圳 zone, for 大专 persons. */
	static Project demand(String title, int type, int zone, int amountType, double amount) {
		ReleaseProject p = new ReleaseProject();
		p.title = title;
		p.content = title + "内容";
		p.validityTime = "2030-01-01";
		p.phone = "13800000012";
		p.contact = "李";
		p.categoryClassA = 20;
		p.categoryClassB = 23;
		p.amountType = amountType;
		p.amount = amount;
		p.accountType = 2;
		p.edu = 3;
		p.provinceCode = 1;
		p.cityCode = 7;
		p.zoneCode = zone;
		p.type = type;
		p.token = ok(new Token()).data.token;
		ok(p);
		return Project.of(TestJobApplication.server).get(0);
	}

	/** Gives the user logged in a balance: a recharge order paid through the billing stand-in's test hook. */
	static void recharge(double amount) {
		TestJobApplication.server.markPaid("" + PayUtil.CreateRechargeOrder(amount).orderNo);
	}

	/** Set when a request to path is answered while the screen's (main) thread waits for it, frozen. */
	static AtomicBoolean froze(String path) {
		Map<String, StubServer.Api> routes = ReflectionHelpers.getField(TestJobApplication.server, "routes");
		StubServer.Api api = routes.get(path);
		Thread main = Thread.currentThread();
		AtomicBoolean froze = new AtomicBoolean();
		routes.put(path, (req, srv) -> {
			for (int i = 0; i < 20 && !froze.get(); i++) {
				froze.set(main.getState() == Thread.State.WAITING);
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
			return api.handle(req, srv);
		});
		return froze;
	}
}
