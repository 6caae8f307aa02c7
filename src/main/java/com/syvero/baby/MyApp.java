/*
 * Application subclass that builds the shared services once at process start and hands them out
 * through static getters: the database wrapper, the RoboBinding binder factory with the custom
 * view attribute mappings, the network controller, the event bus, the configured image loader and
 * the skin list parsed from assets. Before onCreate runs, the static fields are null, so the
 * getters return null and getDb throws. Login state is reread from storage on each isLogin call,
 * and getBaby builds on it by returning the user's first baby. Push messages and custom
 * notification actions are handled by showing their custom payload in a long toast.
 */
package com.syvero.baby;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.litesuits.orm.db.DataBase;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.syvero.baby.binding.MyBackgroundBinding;
import com.syvero.baby.binding.MyImageViewBinding;
import com.syvero.baby.binding.MySixViewBinding;
import com.syvero.baby.binding.ViewPaddingLeftBinding;
import com.syvero.baby.db.BabyDB;
import com.syvero.baby.model.Baby;
import com.syvero.baby.model.BundleData;
import com.syvero.baby.model.LoginUser;
import com.syvero.baby.model.map.Skin;
import com.syvero.baby.net.NetControl;
import com.syvero.baby.utils.DbUtil;
import com.syvero.baby.utils.ToastUtils;
import com.syvero.baby.widget.SixView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import control.EBEventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.robobinding.ViewBinder;
import org.robobinding.binder.BinderFactory;
import org.robobinding.binder.BinderFactoryBuilder;
import org.robobinding.widget.progressbar.ProgressBarBinding;
import org.robobinding.widget.radiogroup.RadioGroupBinding;
import org.robobinding.widget.radiogroup.RadioGroupListeners;

public class MyApp extends Application {
	private static final String TAG = MyApp.class.getName();

	private static BabyDB db = null;
	private static BinderFactory bindfactory = null;
	private static NetControl net = null;
	private static EBEventBus eventBus = null;

	@Override
	public void onCreate() {

		super.onCreate();
		// Assigned first so that getInstance returns this object to any code that runs later in
		// onCreate.
		instance = this;
		toastUtils = new ToastUtils(this);

		db = new BabyDB(getApplicationContext());
		// 初始化友盟推送
		initPush();

		// 注册自定义Widget属性
		bindfactory = new BinderFactoryBuilder()
		        .mapView(RelativeLayout.class, new ViewPaddingLeftBinding())
                .mapView(RadioGroup.class, new RadioGroupBinding(), RadioGroupListeners.class)
				.mapView(ImageView.class, new MyImageViewBinding())
				.mapView(SixView.class, new MySixViewBinding())
				.mapView(ProgressBar.class, new ProgressBarBinding())
				.mapView(ViewGroup.class, new MyBackgroundBinding()).build();

		net = new NetControl(getApplicationContext());
		eventBus = EBEventBus.createEventBus(true);
		// Caches the stored user; isLogin replaces this value on every call.
		loginUser = DbUtil.getUserByDB();
		initConfig();
		// 定位地址
		String sharedPath = "userinfo";
		// Reads "province" from the private "userinfo" preferences; location stays null when
		// nothing has been saved.
		SharedPreferences sp = getSharedPreferences(sharedPath, Context.MODE_PRIVATE);
		location = sp.getString("province", null);
		initImageLoader(this);
		initSkins();
		initVersion();
		// Turns off the analytics agent's automatic per-activity duration tracking.
		MobclickAgent.openActivityDurationTrack(false);
	}

	private void initPush() {
		// Registers two handlers on the push agent singleton: one for custom messages, which posts
		// tracking and a toast, and one for custom notification actions.
		mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);

		// 新增自定义通知配置
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// A Handler created this way is bound to the calling thread's looper, so the
				// tracking call and toast run later on that thread's queue.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						boolean isClickOrDismissed = true;
						if (isClickOrDismissed) {
							// 对自定义消息的点击统计
							UTrack
								.getInstance(MyApp.this.getApplicationContext()).trackMsgClick(msg);
						} else {
							// 对自定义消息的忽略统计
							UTrack
								.getInstance(MyApp.this.getApplicationContext())
								.trackMsgDismissed(msg);
						}
						// 自定义消息的业务处理
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public Notification getNotification(Context context,
												UMessage msg) {
				return super.getNotification(context, msg);
			}
		};
		mPushAgent.setMessageHandler(messageHandler);

		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				// The custom payload of the tapped notification is shown as a long toast.
				Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Clears only the in-memory image cache, and only at TRIM_MEMORY_MODERATE or more severe
		// levels; the disk cache is kept.
		if (level >= TRIM_MEMORY_MODERATE) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	public void initConfig() {
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		AppConfig.screenWidth = dm.widthPixels;
		AppConfig.screenHeight = dm.heightPixels;
		// Crop box is 80% of the screen width with a 3:2 ratio, truncated to int: width 720 gives
		// 576, and 576 / 1.5 gives a height of 384.
		AppConfig.cropImgWidth = (int) (width * 0.8);
		AppConfig.cropImgHeight = (int) (AppConfig.cropImgWidth / 1.5);
	}

	public void initSkins() {
		try {
			// The buffer is sized from available() and decoded with the platform default charset;
			// on an IOException skinList keeps its old value, null on the first run.
			InputStream is = getAssets().open("example.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String content = new String(buffer);
			skinList = JSON.parseArray(content, Skin.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// Loader threads run two below normal priority, one size per image is kept in memory, disk
		// files are named by the MD5 of the URI, and the disk cache is capped at 50 MiB.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		// The most recently queued load task runs first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		ImageLoader.getInstance().init(config.build());
	}

	private static String versionName;

	private void initVersion() {
		PackageManager pm = getPackageManager();
		try {
			// If the lookup fails, versionName stays null, so getVersion returns null.
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static MyApp getInstance() {
		return instance;
	}

	// 获取当前Baby信息
	public Baby getBaby() {
		// isLogin also refreshes loginUser, so the user read below is the current stored one; null
		// is returned when logged out or when the baby list is null or empty.
		if (isLogin()) {
			List<Baby> babys = getInstance().getLoginUser().getBabys();
			if (babys != null && !babys.isEmpty()) {
				return babys.get(0);
			}
		}
		return null;
	}

	public boolean isLogin() {
		// A stored user without a non-empty access token counts as logged out.
		loginUser = DbUtil.getUserByDB();
		return loginUser != null && !TextUtils.isEmpty(loginUser.getAccess_token());
	}

	public ToastUtils getToastUtils() {
		return toastUtils;
	}

	/**
	 * Throws NullPointerException if called before onCreate has created db.
	 */
	public static DataBase getDb() {
		return db.getdb();
	}

	public static EBEventBus getEventBus() {
		return eventBus;
	}

	public static ViewBinder getViewBinder(Context ctx) {
		// Each call creates a new ViewBinder for the given context from the factory built in
		// onCreate.
		return getBinderFactory().createViewBinder(ctx, true);
	}

	public static BinderFactory getBinderFactory() {
		return bindfactory;
	}

	public static NetControl getnet() {
		return net;
	}

	public LoginUser getLoginUser() {
		return loginUser;
	}

	/**
	 * Only changes the cached field; the next isLogin call overwrites it from storage.
	 */
	public void setLoginUser(LoginUser loginUser) {
		this.loginUser = loginUser;
	}

	public static String getVersion() {
		return versionName;
	}

	private static ToastUtils toastUtils;
	/**
	 * Null until initSkins parses the asset successfully.
	 */
	public static List<Skin> skinList;
	private LoginUser loginUser;
	public static int curIndex;
	/**
	 * Province read from preferences in onCreate; null if never saved.
	 */
	public static String location;
	public BundleData bundleData;
	public static MyApp instance;
	private boolean isNeedNotify = true;
	public boolean isNeedNotify() {
		return isNeedNotify;
	}

	public void setNeedNotify(boolean isNeedNotify) {
		this.isNeedNotify = isNeedNotify;
	}
	private PushAgent mPushAgent;

}
