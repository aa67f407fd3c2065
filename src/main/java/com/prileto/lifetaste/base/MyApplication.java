/*
 * Sets up process-wide services when the app process starts and holds shared objects for the rest
 * of the app. onCreate sets up the file downloader, the Weibo, Mob and Umeng SDKs, push handling,
 * image loading and the video player in every process, then adds crash reporting and the
 * multi-thread downloader in the main process only. Push callbacks run on the main thread through
 * mainHandler. A clicked notification becomes an Intent kept in the static pendingIntent, which is
 * started at once when appOpened is true and otherwise left in place. A lazily built Volley queue,
 * database helper and integer list are reached through getInstance(), which returns null until
 * onCreate has assigned it.
 */
package com.prileto.lifetaste.base;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.alivc.player.AliVcMediaPlayer;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.DbUtils;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.ActivityActivity;
import com.prileto.lifetaste.activity.AdActivity;
import com.prileto.lifetaste.activity.MerchantActivity;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailVideoActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.activity.home.TopicActivity;
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.activity.user.MyCouponActivity;
import com.prileto.lifetaste.util.multithreaddownload.MultiThreadConfig;
import com.prileto.lifetaste.util.multithreaddownload.MultiThreadDownloader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONObject;
import org.wlf.filedownloader.g;
import org.wlf.filedownloader.FileDownloader;

public class MyApplication extends Application {
    /**
     * Set by dealWithCustomAction from the clicked notification's PushType, and cleared there
     * right after it is started while the app is open.
     */
    public static Intent pendingIntent;//准备要打开的意图
    public static int screenWidth;
    /**
     * Created on the main looper in initPush before the message handler is registered, so
     * custom-message callbacks always have a handler to post to.
     */
    private Handler mainHandler;
    /**
     * Read by dealWithCustomAction to choose between launching the app and starting pendingIntent
     * directly; nothing in this class sets it to true.
     */
    public static boolean appOpened = false;//APP是否打开

    /**
     * Default Volley request tag, "MyApplication", used when addToRequestQueue gets an empty or
     * null tag.
     */
    public static final String TAG = MyApplication.class.getSimpleName();

    private RequestQueue requestQueue;
    /**
     * Assigned in onCreate only after the analytics and push setup, so getInstance() returns null
     * before that point.
     */
    private static MyApplication instance;
    private String token;
    private boolean active = false;

    public static boolean initialized = false;
    /**
     * Set to true when a TUCAO custom message arrives; this class never resets it.
     */
    public static boolean tucaoPending=false;//是否吐槽信息

    /**
     * Builds the queue on the first call and returns the same one afterwards; cancelAll relies on
     * the field staying null until then.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // getApplicationContext() is key, it keeps you from leaking the Activity or BroadcastReceiver if someone passes
            // one in.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // TextUtils.isEmpty covers both null and "", so a request added with tag "" is tagged
        // "MyApplication" and cancelAll(TAG) will cancel it.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelAll(Object tag) {
        // If no request was ever added, the queue doesn't exist yet, so there is nothing to cancel
        // and no queue is created just to cancel.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * 初始化图片加载库(使用UniversalImageLoader)
     */
    private void initImageLoader() {
        // Both memory cache settings come to 2 * 1024 * 1024 = 2,097,152 bytes. LIFO serves the
        // most recently queued image first, and denyCacheImageMultipleSizesInMemory keeps only one
        // decoded size per image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800) // default = device screen dimensions
                .threadPoolSize(3) // default
                .threadPriority(Thread.NORM_PRIORITY - 2) // default
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 内存缓存2M
                .memoryCacheSize(2 * 1024 * 1024) // 内存缓存2M
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(getApplicationContext().getApplicationContext(), 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first and in every process, before the process check below can return early.
        initFileDownloader();//初始化BG文件下载

        // Registers the app key, redirect URL and requested scopes once per process, before any
        // login screen needs them.
        WbSdk.install(this,
                new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));

        MobSDK.init(this);

        // Logging is switched on before UMConfigure.init, so the SDK's startup output is visible.
        UMConfigure.setLogEnabled(true);
        //使用反射查看所有的变量
        try {
            // Logs the name and type of every declared field of UMConfigure under the tag
            // "xxxxxx". If the class can't be found, the stack trace is printed and startup
            // continues.
            Class<?> c = Class.forName("com.umeng.commonsdk.UMConfigure");
            Field[] fs = c.getDeclaredFields();
            for (Field f : fs)
                Log.e("xxxxxx","ff=" + f.getName()+"   "+f.getType().getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // The SDK must be initialised before initPush, which gets the PushAgent and registers the
        // device.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        initPush();
        instance = this;

        //初始化图片加载工具
        initImageLoader();

        //初始化阿里云视频播放工具
        AliVcMediaPlayer.init(getApplicationContext(), "");

        // 只在主进程或融云推送进程中继续初始化
        String processAppName = getProcessName(this, android.os.Process.myPid());
        // getProcessName returns null when the running-process list is missing or has no entry for
        // this pid; crash reporting and the multi-thread downloader are then skipped.
        if (processAppName == null) {
            // 取不到进程名时直接返回
            return;
        }

        // The outer test also lets in the "io.rong.push" process, but the inner test limits crash
        // reporting to the process named after the package, so the other process only prints a
        // line.
        if (processAppName.equals(getPackageName()) || "io.rong.push".equals(getProcessName(getApplicationContext(), android.os.Process.myPid()))) {
            System.out.println("初始化融云");

            //只有主进程运行的时候才需要初始化crash_sdk
            if (processAppName.equals(getPackageName())) {
                initCrashReport();
            }
        }

    }

    /**
     * 初始化推送
     */
    private void initPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mainHandler = new Handler(this.getMainLooper());
        //sdk开启通知声音
        mPushAgent.setNotificationPlaySound(1);
        // Notification messages get the default handling, custom messages are parsed on the main
        // thread, and builder_id picks the notification style.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
            }

            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // The work is posted to mainHandler so it runs on the main thread. A payload that
                // isn't JSON or lacks PushType throws inside the Runnable, and the exception is
                // only printed.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("收到自定义消息" + msg.custom);
                        // The message is recorded as clicked as soon as it is received, before its
                        // payload is parsed.
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(msg.custom);
                            String pushType = jsonObject.getString("PushType");//推送类型
                            if (pushType == null) {
                                pushType = "";
                            }

                            // Only TUCAO has any effect; other types are ignored. Receivers must
                            // listen for the action "Broadcast_reflash_info" and read the int
                            // extra "type", which is 3 here.
                            if (pushType.equals("TUCAO")) {//吐槽推送,显示红点
                                tucaoPending=true;
                                Intent intent = new Intent("Broadcast_reflash_info");
                                intent.putExtra("type", 3);
                                MyApplication.this.sendBroadcast(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // builder_id 1 gets the custom layout; every other value, including 0, falls back
                // to the SDK's default style.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier
                        // PendingIntent for the same empty Intent, which names no component.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent);
                        return builder.getNotification();
                    default:
                        //其他builder_id使用默认样式
                        return super.getNotification(context, msg);
                }
            }


        };
        mPushAgent.setMessageHandler(messageHandler);
        /**
         * 自定义通知打开动作的回调处理
         * */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            // launchApp, openUrl and openActivity keep the SDK's default behaviour; only custom
            // actions are routed to app screens.
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Maps the payload's PushType to a screen. Example:
                // {"PushType":"CLASS","PushTargetId":"42"} sets pendingIntent to
                // ClassIntroductionActivity with the int extra classId = 42.
                System.out.println("通知消息********" + msg.custom);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(msg.custom);
                    // getString throws when PushType is absent, so such a payload goes straight to
                    // the catch and opens nothing.
                    String pushType = jsonObject.getString("PushType");//推送类型
                    if (pushType == null) {
                        pushType = "";
                    }
                    // A PushType that matches no branch leaves pendingIntent holding whatever it
                    // held before.
                    if (pushType.equals("NEWSLIST")) {//文章
                        // Target ids are read as strings and passed through Integer.parseInt. A
                        // non-numeric id such as "abc" throws NumberFormatException, and the catch
                        // skips any launch.
                        int pushTargetId = Integer.parseInt(jsonObject.getString("PushTargetId"));

                        pendingIntent = new Intent(context, NewsDetailActivity.class);
                        pendingIntent.putExtra("id", pushTargetId);
                        // NEW_TASK is needed because the given context need not be an Activity.
                        // CLEAR_TOP closes any screens above an existing instance of the target in
                        // the task.
                        pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (pushType.equals("VIDEOLIST")) {//视频
                        int pushTargetId = Integer.parseInt(jsonObject.getString("PushTargetId"));

                        pendingIntent = new Intent(context, NewsDetailVideoActivity.class);
                        pendingIntent.putExtra("id", pushTargetId);
                        pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (pushType.equals("REGIMEN")) {//食养
                        int healthId = Integer.parseInt(jsonObject.getString("PushTargetId"));

                        pendingIntent = new Intent(context, HealthKnowledgeDetailActivity.class);
                        // Each screen reads its own extra key: id, healthId, classId, activityId,
                        // specialId, topicId or liveId.
                        pendingIntent.putExtra("healthId", healthId);
                        pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (pushType.equals("CLASS")) {//课程
                        int classId = Integer.parseInt(jsonObject.getString("PushTargetId"));

                        pendingIntent = new Intent(context, ClassIntroductionActivity.class);
                        pendingIntent.putExtra("classId", classId);
                        pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (pushType.equals("COUPON")) {//优惠券
                        // COUPON needs no id, so PushTargetId isn't read and may be absent.
                        pendingIntent = new Intent(context, MyCouponActivity.class);
                        pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (pushType.equals("ACTIVITY")) {//活动
                        int activityId = Integer.parseInt(jsonObject.getString("PushTargetId"));

                        pendingIntent = new Intent(context, ActivityActivity.class);
                        pendingIntent.putExtra("activityId", activityId);
                        pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (pushType.equals("SPECIAL")) {//专题
                        int specialId = Integer.parseInt(jsonObject.getString("PushTargetId"));

                        pendingIntent = new Intent(context, SpecialActivity.class);
                        pendingIntent.putExtra("specialId", specialId);
                        pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (pushType.equals("TOPIC")) {//话题
                        int topicId = Integer.parseInt(jsonObject.getString("PushTargetId"));

                        pendingIntent = new Intent(context, TopicActivity.class);
                        pendingIntent.putExtra("topicId", topicId);
                        pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (pushType.equals("LIVE")) {//直播
                        int liveId = Integer.parseInt(jsonObject.getString("PushTargetId"));

                        pendingIntent = new Intent(context, LiveActivity.class);
                        pendingIntent.putExtra("liveId", liveId);
                        pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (pushType.equals("URL")) {//网址
                        // URL and SHOP read Url instead of an id. URL opens AdActivity with the
                        // fixed title "详情", while SHOP passes only the url.
                        String url = jsonObject.getString("Url");

                        pendingIntent = new Intent(context, AdActivity.class);
                        pendingIntent.putExtra("title", "详情");
                        pendingIntent.putExtra("url", url);
                        pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (pushType.equals("SHOP")) {//商铺
                        String url = jsonObject.getString("Url");

                        pendingIntent = new Intent(context, MerchantActivity.class);
                        pendingIntent.putExtra("url", url);
                        pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (pushType.equals("NATIVE")) {//原生界面
                        // NATIVE requires PushTargetId, NativeClassName and Url all to be present.
                        // It doesn't assign pendingIntent, and calls AppUtils.buildNativeIntent
                        // only when the class name is non-empty.
                        int pushTargetId = Integer.parseInt(jsonObject.getString("PushTargetId"));
                        String nativeClassName = jsonObject.getString("NativeClassName");
                        String url = jsonObject.getString("Url");

                        if (nativeClassName != null && !nativeClassName.equals(""))//原生跳转
                            AppUtils.buildNativeIntent(context, nativeClassName, pushTargetId, url);
                    }

                    // When the app is not open, only the launcher for com.prileto.lifetaste starts
                    // and pendingIntent stays set. When it is open, the target starts once and is
                    // then cleared.
                    if (!appOpened) {
                        System.out.println("应用未打开!");
                        // The launch intent is looked up by a hard-coded package name, so that
                        // name must match the installed package.
                        Intent launchIntent = context.getPackageManager().
                                getLaunchIntentForPackage("com.prileto.lifetaste");
                        context.startActivity(launchIntent);
                    } else {
                        if (pendingIntent != null) {
                            context.startActivity(pendingIntent);
                            // Clearing it after the start keeps the same screen from opening again
                            // on a later click whose PushType matches no branch.
                            pendingIntent = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        // Registration results are only printed; the device token is not stored in token or
        // anywhere else here.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                System.out.println("获取成功device token " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                System.out.println("获取失败device token " + s + " " + s1);
            }
        });
        //集成小米推送
        MiPushRegistar.register(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        //集成华为推送
        HuaWeiRegister.register(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only asks the runtime for a garbage collection; cached images, the request queue and the
        // database helper are kept.
        System.gc();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Releases the downloader set up in onCreate. The platform documents onTerminate as never
        // called on production devices, so this runs only in emulated process environments.
        destroyFileDownloader();
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * The token lives only in memory and is lost when the process ends.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 数据库辅助类
     */
    private DbUtils dbUtils;
    private List<Integer> integerList;

    /**
     * Opens or creates the database named "lifetaste" on the first call. setDbUtils can replace
     * it; passing null makes the next call create a new one.
     */
    public DbUtils getDbUtils() {
        if (dbUtils == null)
            dbUtils = DbUtils.create(this, "lifetaste");
        return dbUtils;
    }

    public void setDbUtils(DbUtils dbUtils) {
        this.dbUtils = dbUtils;
    }

    /**
     * Every caller gets the same mutable list, created empty on the first call.
     */
    public List<Integer> getIntegerList() {
        if (integerList == null)
            integerList = new ArrayList<Integer>();
        return integerList;
    }

    /**
     * 初始化CrashReport,多线程下载
     */
    private void initCrashReport() {
        //多线程下载
        initMultiThreadDownload();
        // Runs after initMultiThreadDownload and only in the main process, because onCreate calls
        // this method only there.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * 多线程下载
     */
    private void initMultiThreadDownload() {
        // The settings are applied to the config before init, which gets the application context
        // rather than an Activity.
        MultiThreadConfig config = new MultiThreadConfig();
        config.setMaxDownloadCount(5);
        config.setThreadCount(3);
        MultiThreadDownloader.getInstance().init(getApplicationContext(), config);
    }


    //获取当前进程名称
    private String getProcessName(Context cxt, int pid) {
        // Scans the running processes for one whose pid matches; onCreate passes this process's
        // own pid.
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // during startup.
        MultiDex.install(this);
    }

    /**
     * 初始化BG文件下载
     */
    private void initFileDownloader() {
        // The storage path is the external storage root plus File.separator plus "LifeTaste". The
        // builder's result goes to FileDownloader.init, which onTerminate later undoes with
        // release().
        g.a builder = new g.a(this);
        //设置文件的存储目录
        builder.a(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "LifeTaste");
        //设置支持同时下载的数量
        builder.a(3);
        builder.c(1);
        //通过配置类进行初始化
        FileDownloader.init(builder.a());
    }

    /**
     * 销毁BG文件下载
     */
    private void destroyFileDownloader() {
        FileDownloader.release();
    }

}
