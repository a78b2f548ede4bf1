/*
 * Application singleton that holds process-wide state: a string and object parameter map that
 * screens use to pass values to each other, the login credentials and their cached JSON form, the
 * current user's profile and account data, two image loaders and the last location fix. onCreate
 * sets the static instance and then builds the image loaders, starts the location client, creates
 * the thread pools and database helper, and loads base region and type data. login stores the
 * credentials and schedules a periodic GPS upload that reads the fix the location listener keeps
 * updating. loginout clears the credentials and cancels that upload.
 */
package com.caltevia.job;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.caltevia.data.CommonData;
import com.caltevia.service.base.CityList;
import com.caltevia.service.base.TypeList;
import com.caltevia.service.base.UplaodGis;
import com.caltevia.service.service.Login;
import com.caltevia.service.service.MemberInfo;
import com.caltevia.service.service.PerAccountInfo;
import com.caltevia.service.service.PubAccountInfo;
import com.caltevia.service.service.UserCenterInfo;
import com.caltevia.utils.BHJLog;
import com.caltevia.utils.CHttpRequest;
import com.caltevia.utils.DBHelper;
import com.caltevia.utils.SdcardStoragellocator;
import com.caltevia.utils.TaskThread;
import com.frame.views.ProgressDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Android 应用程序类：管理应用程序级别的全局变量、方法和事件
 */
public class JobApplication extends Application {

	// 实例化Application
	private static JobApplication mInstance;

	// 获取本地SqLite数据库助手
	private static DBHelper mHelper;

	/**
	 * 共享参数对象
	 */
	public Map<String, Object> params = new HashMap<String, Object>();

	/**
	 * 位图处理工具
	 */
	public BitmapUtils bitmapUtils;

	/**
	 * 大图处理工具
	 */
	public BitmapUtils bigBitmapUtils;

	/**
	 * 计划任务线程池
	 */
	private ScheduledExecutorService scheduledThreadPool;

	/**
	 * 线程池
	 */
	private TaskThread taskThread;

	/**
	 * 是否已经初始化数据
	 */
	private boolean InitData = false;

	/**
	 * 定位服务客户端
	 */
	public LocationClient mLocationClient;

	/**
	 * 定位监听器
	 */
	public MyLocationListener mMyLocationListener;

	/**
	 * 临时定位模式
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;

	/**
	 * 临时坐标类型
	 */
	private String tempcoor = "gcj02";

	/**
	 * 上次定位对象
	 */
	private GpsInfo lastPoint;

	/**
	 * 权限验证信息
	 */
	private Authentication Auth;

	/**
	 * 权限验证信息的json格式，可以提高每次网络请求的效率
	 */
	private JSONObject AuthJson;

	/**
	 * 判断权限验证信息是否有变更，在重新设置权限验证信息时，应设置为true
	 */
	private boolean changeAccount = false;

	/**
	 * 判断当前用户是否是个人 true为个人，否为企业
	 */
	public boolean isPer;

	/**
	 * 用户个人信息对象
	 */
	public UserCenterInfo.Data UserInfoData;

	/**
	 * 用户企业信息对象
	 */
	public MemberInfo.Data memberInfoData;

	/**
	 * 用户个人账号信息对象
	 */
	public PerAccountInfo.Data perAccountInfoData;

	/**
	 * 用户企业账号信息对象
	 */
	public PubAccountInfo.Data pubAccountInfoData;

	/**
	 * 加载框
	 */
	public ProgressDialog loadingDialog;

	// 返回实例化对象
	public static JobApplication getInstance() {
		// Assigned in onCreate, so this is null until the Application has been created. Static
		// helpers such as isLogin depend on it.
		return mInstance;
	}

	// 返回本地SqLite数据库助手
	public static DBHelper getDBHelper() {
		return mHelper;
	}

	/**
	 * Seeds lastPoint with 0,0 and a provider name before the client starts, so GetGpsPos and the
	 * upload task see a non-null point before the first fix.
	 */
	private void InitLocation() {
		lastPoint = new GpsInfo();
		lastPoint.X = 0.00;
		lastPoint.Y = 0.00;
		lastPoint.providerName = "baidu";

		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();

		// 设置定位模式
		option.setLocationMode(tempMode);
		// 设置坐标类型
		option.setCoorType(tempcoor);
		// 设置发起定位请求的间隔时间为1分钟
		option.setScanSpan(60000);

		option.setIsNeedAddress(false);// 返回的定位结果不包含地址信息
		option.setOpenGps(false) ;	//不打开GPS
		
		option.setLocationNotify(true); //设置当GPS有效时，按照1S/1次频率输出GPS结果
		option.setIgnoreKillProcess(true); //设置定位SDK是否在Service中，true为在，false为不在，默认为true
		option.setEnableSimulateGps(false); //设置是否需要过滤手机自带的GPS仿真结果，true为要过滤，false为不过滤，默认为false

		option.setIsNeedLocationDescribe(true); // 返回的定位结果包含手机位置信息
		option.setIsNeedLocationPoiList(true); // 返回的定位结果包含地址信息
		// 设置定位参数
		mLocationClient.setLocOption(option);

		mLocationClient.start(); // 启动定位服务
	}

	@Override
	public void onCreate() {
		super.onCreate();

		TCAgent.init(this);

		// Set before the loaders, the location client and the data steps run, so getInstance is
		// usable from them.
		mInstance = this;

		// Cache expiry is in milliseconds: 7*24*60*60*1000 = 604,800,000, which still fits in an
		// int.
		bitmapUtils = new BitmapUtils(this);

		// 设置位图超时时间7天
		bitmapUtils.configDefaultCacheExpiry(7 * 24 * 60 * 60 * 1000);
		bigBitmapUtils = new BitmapUtils(this);
		// The large-image loader shows originals and uses img_null1 while loading and on failure.
		// The other loader is configured here only with the expiry.
		bigBitmapUtils.configDefaultShowOriginal(true);
		bigBitmapUtils.configDefaultCacheExpiry(7 * 24 * 60 * 60 * 1000);
		bigBitmapUtils.configDefaultLoadingImage(R.drawable.img_null1);
		bigBitmapUtils.configDefaultLoadFailedImage(R.drawable.img_null1);

		// The database helper must exist before GetData, which reads cached values through it. The
		// scheduler must exist before login schedules the upload.
		InitLocation();

		// 定时服务执行器
		scheduledThreadPool = Executors
				.newScheduledThreadPool(2);

		// 线程池
		taskThread = new TaskThread("TaskThread");

		// 初始化数据库助手
		mHelper = new DBHelper(this);

		// 获取基础数据
		GetData();

	}

	/**
	 * 获取基础数据(省、市、区)
	 */
	public void GetData() {
		// InitData makes the loading run once per process, and later calls do nothing.
		if (!InitData) {
			// 获取省基础数据
			String cached = mHelper.getCommonValue("CommonData.Province");
			// Cached JSON from the database is parsed first so the province, city and zone lists
			// are available at once. A missing value, or a parse that returns null, leaves the
			// current list unchanged.
			if (cached != null) {
				CityList request = new CityList();
				CityList rel = CHttpRequest.GetJsonBean(cached, request);
				if (rel != null) {
					CommonData.Province = rel.data;
				}
			}
			// 获取市基础数据
			cached = mHelper.getCommonValue("CommonData.City");
			if (cached != null) {
				CityList request = new CityList();
				CityList rel = CHttpRequest.GetJsonBean(cached, request);
				if (rel != null) {
					CommonData.City = rel.data;
				}
			}
			// 获取区基础数据
			cached = mHelper.getCommonValue("CommonData.Zone");
			if (cached != null) {
				CityList request = new CityList();
				CityList rel = CHttpRequest.GetJsonBean(cached, request);
				if (rel != null) {
					CommonData.Zone = rel.data;
				}
			}

			// 加载所有相关基础数据的任务（构造时即提交执行）
			TaskThread.Task task = new TaskThread.Task() {

				@Override
				public void run() {
					// The task fetches every type and region list and replaces the cached region
					// lists loaded above.
					CommonData.Degrees = TypeList.getTypeData("2");
					CommonData.Industry = TypeList.getTypeData("3");
					CommonData.Need_Level1 = TypeList.getTypeData("A", "1");
					CommonData.Need_Level2 = TypeList.getTypeData("A", "2");
					CommonData.Service = TypeList.getTypeData("T");
					CommonData.Province = CityList.getProvinceData();
					CommonData.City = CityList.getCityData();
					CommonData.Zone = CityList.getZoneData();
				}

			};

			// The flag is set once the task is created, not when it finishes, so a later call will
			// not fetch again even if this fetch fails.
			InitData = true;
		}
	}

	/**
	 * 获取缓存目录
	 */
	public String GetCacheDir() {
		// 缓存目录
		String CacheDir = null;
		// Returns null when no external storage path is available. Otherwise a storage path P
		// gives P + /Banghuwang/cache/.
		String path = SdcardStoragellocator.getExternalStoragePath();
		if (path != null) {
			CacheDir = path + "/Banghuwang/cache/";
		}

		return CacheDir;
	}

	/**
	 * 获取临时文件夹目录
	 */
	public String GetTmpDir() {
		String Dir = null;
		// 获得缓存目录
		String cacheDir = GetCacheDir();
		// A null cache directory gives a null result. A cache directory C gives C + TmpFile/.
		if (cacheDir != null) {
			Dir = cacheDir + "TmpFile/";
		}
		return Dir;
	}

	/**
	 * 设置当前应用程序共享参数
	 * 
	 * @param Key
	 * @param Value
	 */
	public void SetParam(String Key, String Value) {
		// Writes to the same map as the Object overload; Java picks this overload for String
		// arguments.
		params.put(Key, Value);
	}

	/**
	 * 设置当前应用程序共享对象参数
	 * 
	 * @param Key
	 * @param Value
	 */
	public void SetParam(String Key, Object Value) {
		params.put(Key, Value);
	}

	/**
	 * 获取当前应用程序共享参数
	 * 
	 * @param Key
	 * @return
	 */
	public String GetParam(String Key) {
		String Value = "";
		if (params.containsKey(Key)) {
			// The value is cast to String, so a key stored with a non-String value must be read
			// with GetParamObj. An absent key gives an empty string.
			Value = (String) params.get(Key);
		}
		return Value;
	}

	/**
	 * 获取当前应用程序共享对象参数
	 * 
	 * @param Key
	 * @return
	 */
	public Object GetParamObj(String Key) {
		// An absent key and a key stored with null both return null.
		Object Value = null;
		if (params.containsKey(Key)) {
			Value = params.get(Key);
		}
		return Value;
	}

	/**
	 * 新增一个后台处理任务
	 * 
	 * @param task
	 */
	public void addTask(Runnable task) {
		// Queued on taskThread, separate from the two-thread scheduled pool.
		taskThread.offer(task);
	}

	/**
	 * 新增一个计划任务 ，计划任务将在initialDelay后首次执行，然后在initialDelay+delay
	 * 后再次执行，然后在initialDelay+delay+delay 后再次执行，以此类推
	 */
	public void addScheduledTask(Runnable command, long initialDelay,
			long delay) {
		// Delays are in seconds at a fixed rate: initialDelay 5 and delay 10 run at 5 s, 15 s, 25
		// s and so on.
		scheduledThreadPool.scheduleAtFixedRate(command, initialDelay, delay,
				TimeUnit.SECONDS);
	}

	/**
	 * 登陆用户方法
	 * 
	 * @param user
	 */
	public void login(Login user) {
		Auth = new Authentication();
		// Forces getAuthJson to rebuild its cached JSON from the new credentials on its next call.
		changeAccount = true;
		Auth.userId = user.data.userId;
		Auth.phoneVesion = user.phoneVesion;
		Auth.phoneOS = user.phoneOS;
		Auth.phoneName = user.phoneName;
		Auth.effectiveKey = user.data.effectiveKey;
		// isLogin compares this flag case-insensitively. The GPS upload scheduled below first runs
		// 300 s after login, then every 600 s.
		SetParam("isLogin", "true");
		SetParam("Action", "login");

		// 开启上传gps计划任务
		uplaodGisFuture = scheduledThreadPool.scheduleAtFixedRate(uplaodGisTask, 300,
				10 * 60, TimeUnit.SECONDS);

	}

	/**
	 * 是否已登录
	 * 
	 * @return boolean
	 */
	public static boolean isLogin() {
		// An absent flag reads as an empty string, so this returns false before any login.
		// mInstance must already be set.
		if (mInstance.GetParam("isLogin").equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}

	/**
	 * 退出登录
	 */
	public void loginout() {
		// Clearing Auth makes getAuth and getAuthJson throw again, although AuthJson still holds
		// the old object.
		Auth = null;
		SetParam("isLogin", "false");
		// cancel(true) may interrupt an upload in progress. Before any login the future is null
		// and nothing is cancelled.
		SetParam("Action", "loginout");
		// 取消上传gps计划任务
		if (uplaodGisFuture != null)
			uplaodGisFuture.cancel(true);
	}

	/**
	 * 获取权限验证信息对象
	 * 
	 * @return Authentication
	 */
	public Authentication getAuth() throws Exception {
		// Throws instead of returning null, so callers must be logged in or handle the exception.
		if (Auth == null)
			throw new Exception("未鉴权");
		else
			return Auth;
	}

	/**
	 * 获取权限验证信息的json格式
	 * 
	 * @return json
	 */
	public JSONObject getAuthJson() throws Exception {
		if (Auth == null)
			throw new Exception("未鉴权");
		else if (AuthJson == null || changeAccount) {
			// The JSON is built lazily and reused across calls. It is rebuilt only when none
			// exists yet or login has replaced the credentials, and the flag is then cleared.
			AuthJson = null;
			AuthJson = new JSONObject();
			AuthJson.put("userId", Auth.userId);
			AuthJson.put("phoneVesion", Auth.phoneVesion);
			AuthJson.put("phoneOS", Auth.phoneOS);
			AuthJson.put("phoneName", Auth.phoneName);
			AuthJson.put("effectiveKey", Auth.effectiveKey);
			changeAccount = false;
		}
		return AuthJson;
	}

	/**
	 * 更新用户信息
	 */
	public void updateUserInfo() {
		// 请求用户信息对象
		UserInfoData = UserCenterInfo.getUserCenterInfoData();
		// When the profile fetch returns null, member and account data are cleared but isPer keeps
		// its previous value.
		if (UserInfoData != null) {
			// 请求机构用户信息
			memberInfoData = MemberInfo.getMemberInfoData();
			// Type "2" marks an enterprise; any other value, or no member info, counts as personal.
			if (memberInfoData != null && "2".equals(memberInfoData.type)) {
				isPer = false;
			} else {
				isPer = true;
			}
			// 请求账号信息
			if (isPer) {
				// Only the account matching isPer is fetched, and the other account field keeps
				// whatever it held before.
				perAccountInfoData = PerAccountInfo.getPerAccountInfoData();
			} else {
				pubAccountInfoData = PubAccountInfo.getPubAccountInfoData();
			}
		} else {
			memberInfoData = null;
			perAccountInfoData = null;
			pubAccountInfoData = null;
		}
	}

	/**
	 * Each callback overwrites lastPoint in place, with X as latitude and Y as longitude.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 获取纬度
			lastPoint.X = location.getLatitude();
			// 获取经度
			lastPoint.Y = location.getLongitude();
		}
	}

	public class GpsInfo {
		public double X;
		public double Y;
		public String providerName;
	}

	/**
	 * Returns the shared object itself, so its fields change as new fixes arrive.
	 */
	public GpsInfo GetGpsPos() {
		return lastPoint;

	}

	/**
	 * Set by login and cancelled by loginout; null until the first login.
	 */
	Future<?> uplaodGisFuture;
	/**
	 * 上传GPS计划任务
	 */
	Runnable uplaodGisTask = new Runnable() {

		@Override
		public void run() {
			GpsInfo dPoint = GetGpsPos();
			// InitLocation sets providerName, so this branch uploads even before the first fix,
			// sending 0,0 in that case.
			if (dPoint.providerName != null) {
				UplaodGis uUplaodGis = new UplaodGis();
				uUplaodGis.X = dPoint.X;
				uUplaodGis.Y = dPoint.Y;
				uUplaodGis.execute();
			} else {
				BHJLog.Debug("1.请检查网络连接 \n2.请打开我的位置");
			}
		}

	};
	
	public void displayDefIfNull(View container, String uri,int defaultImgId) {
		
		// 0 means no default was supplied, so the generic id_default is used.
		if(defaultImgId == 0){
			defaultImgId = R.drawable.id_default;
		}
		
		// The placeholder is applied first so the view shows it while loading and keeps it when
		// uri is blank. An ImageView gets it as its image, and any other view gets it as its
		// background.
		if(container instanceof ImageView){
			((ImageView)container).setImageResource(defaultImgId);
		}else{
			container.setBackgroundResource(defaultImgId);
		}
		
		if (uri == null || uri.trim().length() == 0)
			return;
		
		final int placeholderId = defaultImgId;
		
		// A uri starting with http, which includes https, is used as it is. Any other uri is a
		// relative path joined to URLPREFIX, so img/a.png becomes URLPREFIX + img/a.png.
		String url = null;
		if(uri.startsWith("http"))
			url = uri;
		else
			url = CHttpRequest.URLPREFIX + uri;
		
		bitmapUtils.display(container, url,
                new DefaultBitmapLoadCallBack<View>() {

                    @Override
                    public void onLoadFailed(View container, String uri,
                    		Drawable drawable) {
                       // On failure the captured placeholderId is restored in the same way it was
                       // applied above.
                       BHJLog.Debug("加载图片失败："+uri);
                       if(container instanceof ImageView){
               			((ImageView)container).setImageResource(placeholderId);
               		}else{
               			container.setBackgroundResource(placeholderId);
               		}
                    }

                }
        );
	}
}
