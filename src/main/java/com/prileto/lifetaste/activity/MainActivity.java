/*
 * Runs the app's five-tab main screen and the layers drawn over it: a sliding ad panel, a share
 * sheet, a first-run guide and a floating now-playing bar backed by a bound MusicService.
 * initView, initData, initListener and initEvents must run in that order, because each uses views
 * or fields that the one before it set. Preferences hold the shared state: showFloat, isClass and
 * the audio* keys describe the last played item, and they are the fallback whenever the service
 * holds no list. progressUpdater reposts itself every 200 ms to keep the float bar and the
 * embedded player in sync and to report listening checkpoints. Fragments drive playback and
 * sharing through the public methods, and shares go out to WeChat, QQ, QZone or Weibo.
 */
package com.prileto.lifetaste.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.PointAdapter;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.find.CreateCardActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailVideoActivity;
import com.prileto.lifetaste.activity.home.ClassActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.PlayListHealthActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.activity.home.TopicActivity;
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.FragmentTabHost;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.NewBaseActivity;
import com.prileto.lifetaste.bean.AdBean;
import com.prileto.lifetaste.bean.AppVersionBean;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.CardBean;
import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.bean.LikeBean;
import com.prileto.lifetaste.bean.RecommendBean;
import com.prileto.lifetaste.bean.RecordPlayBean;
import com.prileto.lifetaste.fragment.AskFragment;
import com.prileto.lifetaste.fragment.ClassFragmentNew;
import com.prileto.lifetaste.fragment.FindNewFragment;
import com.prileto.lifetaste.fragment.HomeCardFragment;
import com.prileto.lifetaste.fragment.MyFragment;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.myView.listener.OnPageSelectedListener;
import com.prileto.lifetaste.mygsonlibrary.myView.sliding.AbSlidingPlayView;
import com.prileto.lifetaste.service.MusicService;
import com.prileto.lifetaste.util.multithreaddownload.AppInfo;
import com.prileto.lifetaste.view.MyCircleImageView;
import com.prileto.lifetaste.view.RoundCornerImageView;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wlf.filedownloader.FileDownloader;

/**
 * WbShareCallback lets the Weibo SDK report share results here once onNewIntent hands the result
 * intent to weiboShareHandler. OnClickListener serves every tappable view wired in initEvents, and
 * onClick tells them apart by view id.
 */
public class MainActivity extends NewBaseActivity implements OnClickListener,
        WbShareCallback {

    /**
     * Static handle to the first live MainActivity. initView uses it to make a second, different
     * instance finish itself, and onDestroy clears it only when the dying instance is the one
     * stored, so a finishing duplicate cannot erase the real owner.
     */
    public static Activity runningInstance;
    private LayoutInflater inflater;
    RelativeLayout guideLayout;
    ImageView knowButton;
    // 引导页的key
    private String guideShownKey = "showGuidePageHome";
    private PreferenceHelper prefs;//配置文件读写类
    private FragmentTabHost tabHost;
    TextView homeTabText;//首页
    TextView liveTabText;
    LinearLayout bottomShareLayout;//底部分享菜单
    LinearLayout shareMenuLayout;//分享弹层
    LinearLayout wxMomentsLayout;
    LinearLayout wxLayout;
    LinearLayout qqLayout;
    LinearLayout qqZoneLayout;
    LinearLayout sinaLayout;
    LinearLayout invitationLayout;
    RelativeLayout cardLayout;
    ImageView circleImage;
    LinearLayout adLayout;//广告布局
    LinearLayout adContentLayout;//广告ContentLayout
    AbSlidingPlayView adPager;//广告Viewpager
    RecyclerView pointRecycler;//指示灯RecyclerView
    ImageView closeAdButton;//关闭广告按钮
    RelativeLayout floatRootLayout;
    View topShareView;
    ImageView floatBgImage;//浮层背景图片
    ImageView playImage;//浮层上的播放按钮
    ImageView closePlayImage;//关闭播放的按钮
    TextView floatTitle;//浮层标题
    TextView floatContent;//浮层内容
    TextView cancelShareText;//取消分享按钮
    LinearLayout floatAllLayout;//浮层总布局
    LinearLayout floatContentLayout;//浮层内容布局
    LinearLayout floatInnerLayout;
    /**
     * Shared by both paths in onKeyDown. It limits share-menu closing to once per second, and it
     * marks the first back press of the two-second exit window. isCanExit is set only by the
     * second, confirming press, and onDestroy kills the process only when that flag is true.
     */
    private long lastBackPressTime = 0;//上次按后退键时间
    // 双击返回退出
    private boolean isCanExit = false;
    // 应用application
    private MyApplication app;
    private DisplayImageOptions imageOptions;//所有图片用这个获取
    private DisplayImageOptions fallbackImageOptions;//广告图片用这个获取
    private AppInfo appInfo;
    // 底部tab的消息提示
    private TextView messageCountText;
    // 是否含有未读消息
    private boolean hasUnreadMsg;
    LinearLayout bottomFloatLayout;
    // 请求到的广告列表
    private List<AdBean> adList;
    /**
     * Drives the indicator dots under the ad pager. It wraps adList, which is created alongside it
     * in initListener's delayed task and then cleared and refilled in place by doAdResponse, so
     * notifyDataSetChanged is enough to show new ads without building a new adapter.
     */
    private PointAdapter adapter;
    // 浮层显示的广播
    private FloatReceiver floatReceiver;

    // 时间格式
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    /**
     * Assigned a directly constructed instance in initListener, then replaced by the bound service
     * when serviceConnection connects, and set to null on disconnect. Every playback path checks
     * it for null before use, because the binder arrives asynchronously after bindService.
     */
    private MusicService musicService;
    /**
     * These three fields remember the last listening checkpoint reported by progressUpdater. A 200
     * ms tick that lands on the same percentage of the same item does not send recordReadTime
     * again, and a new checkpoint or a new item id does.
     */
    private int lastProgressPercent;
    private int lastObjectId;
    private boolean progressReported;
    //是否隐藏浮层
    private boolean hideFloat;
    //当前tab下标
    private int index;
    //分享标题
    private String shareTitle = "";
    //分享摘要
    private String shareSummary = "";
    //分享Url
    private String shareUrl = "";
    //分享图片Url
    private String shareImageUrl = "";
    //分享对应的对象类型
    private String shareObjectType;
    //分享对应的对象ID
    private int shareObjectId;
    private String cardUrl = "";

    /**
     * Static and created lazily by initTencent, so one Tencent instance is shared across activity
     * instances. shareToQQ and shareToQZone use it directly, which is why onClick calls
     * initTencent before each of them.
     */
    public static Tencent tencentApi;
    private IWXAPI wxApi;//微信API
    private WbShareHandler weiboShareHandler;
    /**
     * These embedded player widgets live in a view supplied by a fragment through showMusicFloat
     * and stay null until then. That is why progressUpdater and the home-tab click test
     * musicPlayImage before touching the seek bar or the icon.
     */
    ImageView musicPlayImage;
    SeekBar musicSeekBar;//播放进度条
    TextView musicTimeText;//音频总长度文本框
    // 控制图片旋转
    ObjectAnimator rotationAnimator;
    // 记录音频总长
    private long totalTime;
    /**
     * Set when the ad panel starts sliding out and cleared 500 ms later when it is gone. Repeated
     * taps on the backdrop or the close button during the animation are ignored instead of
     * restarting the slide.
     */
    private boolean adHiding = false;
    /**
     * Receives the binder from bindService in startMusicService. It casts it to
     * MusicService.LocalBinder, so the service must return that binder type for the cast to
     * succeed.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicService = ((MusicService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    /**
     * Main-thread handler that carries the progressUpdater loop. onDestroy removes every callback
     * and message on it, which ends the loop.
     */
    public Handler handler = new Handler();

    /**
     * onResume posts this to the main thread, and each run reposts itself 200 ms later at its end.
     * The outer catch means an exception still reaches the repost, so the loop keeps running until
     * onDestroy clears the handler.
     */
    public Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {

            try {
                // The close button is shown only while audio is paused, so the float bar cannot be
                // dismissed in the middle of playback.
                if (musicService != null && MusicService.mediaPlayer != null) {
                    if (MusicService.mediaPlayer.isPlaying()) {
                        playImage.setImageResource(R.mipmap.pause_camel);
                        closePlayImage.setVisibility(View.GONE);
                    } else {
                        playImage.setImageResource(R.mipmap.play_camel);
                        closePlayImage.setVisibility(View.VISIBLE);
                    }
                }

                if (musicService != null) {
                    // In class mode the bar shows the current class item. When the service holds
                    // no class list, for example right after a restart, it falls back to the last
                    // item saved in prefs.
                    if (musicService.isClassMode()) {
                        //班班
                        if (musicService.getClassList() == null || musicService.getClassList().size() == 0) {
                            floatTitle.setText(prefs.getString("audioTitle", ""));
                            floatContent.setText(prefs.getString("audioSummary", ""));
                            ImageLoader.getInstance().displayImage(prefs.getString("audioImg", ""), floatBgImage, imageOptions);
                        } else {
                            // Guards against an index past the end of the list. When that happens
                            // the bar keeps whatever it showed before.
                            if (musicService.getClassList().size() > musicService.getIndex()) {
                                floatTitle.setText(musicService.getClassList().get(musicService.getIndex()).getTitle());
                                floatContent.setText(musicService.getClassList().get(musicService.getIndex()).getSubTitle());
                                ImageLoader.getInstance().displayImage(musicService.getClassList().get(musicService.getIndex()).getPhotoUrl(), floatBgImage, imageOptions);
                            }
                        }
                        // The progress is an integer percentage. For example, 30000 ms into a
                        // 150000 ms track gives 3000000 / 150000 = 20, a checkpoint, and integer
                        // division keeps it at 20 until 31500 ms, so many ticks hit it. A zero
                        // duration or an empty class list throws, and this catch absorbs it. The
                        // product stays in int range for positions below about 21.4 million ms.
                        try {
                            //记录听音频的百分比指针
                            int currentProgress = MusicService.mediaPlayer.getCurrentPosition() * 100 / MusicService.mediaPlayer.getDuration();
                            if (currentProgress == 20 || currentProgress == 40 || currentProgress == 60 || currentProgress == 80 || currentProgress == 100) {
                                // Reports only when nothing was reported yet, or when the item or
                                // the checkpoint differs from the last report. This turns the many
                                // ticks inside one percent into a single request.
                                if (!progressReported || lastObjectId != musicService.getClassList().get(musicService.getIndex()).getId() || lastProgressPercent != currentProgress) {
                                    progressReported = true;
                                    lastObjectId = musicService.getClassList().get(musicService.getIndex()).getId();
                                    lastProgressPercent = currentProgress;
                                    // Sends the current position in milliseconds, not the
                                    // percentage, as the time value.
                                    recordReadTime(lastObjectId, "CLASS", MusicService.mediaPlayer.getCurrentPosition());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //资讯
                        if (musicService.getInformationList() == null || musicService.getInformationList().size() == 0) {
                            // Same fallback as in class mode: with no information list, the bar
                            // shows the title, summary and image saved in prefs.
                            floatTitle.setText(prefs.getString("audioTitle", ""));
                            floatContent.setText(prefs.getString("audioSummary", ""));
                            ImageLoader.getInstance().displayImage(prefs.getString("audioImg", ""), floatBgImage, imageOptions);
                        } else {
                            if (musicService.getInformationList().size() > musicService.getIndex()) {
                                floatTitle.setText(musicService.getInformationList().get(musicService.getIndex()).getTitle());
                                floatContent.setText(musicService.getInformationList().get(musicService.getIndex()).getSummary());
                                // Only the first thumbnail is shown. A null or empty thumbnail
                                // list throws here and is caught, so the title and summary set
                                // above still appear.
                                try {
                                    ImageLoader.getInstance().displayImage(musicService.getInformationList().get(musicService.getIndex()).getThumbnailUrl().get(0), floatBgImage, imageOptions);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Same integer-percentage checkpoint rule as in class mode. Information
                        // items are reported with the type DOC and the item id taken from the
                        // information list.
                        try {
                            //记录听音频的百分比指针
                            int currentProgress = MusicService.mediaPlayer.getCurrentPosition() * 100 / MusicService.mediaPlayer.getDuration();
                            if (currentProgress == 20 || currentProgress == 40 || currentProgress == 60 || currentProgress == 80 || currentProgress == 100) {
                                if (progressReported || lastObjectId != musicService.getInformationList().get(musicService.getIndex()).getId() || lastProgressPercent != currentProgress) {
                                    progressReported = false;
                                    lastObjectId = musicService.getInformationList().get(musicService.getIndex()).getId();
                                    lastProgressPercent = currentProgress;
                                    recordReadTime(lastObjectId, "DOC", MusicService.mediaPlayer.getCurrentPosition());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // autoPlay is turned on only by showMusicFloat. Only in that mode is the
                    // embedded player kept in step with the media player; otherwise its icon and
                    // seek bar are reset on each tick.
                    if (musicService.isAutoPlay()) {
                        //自动播放
                        if (musicPlayImage != null) {
                            try {
                                if (MusicService.mediaPlayer.isPlaying()) {
                                    musicPlayImage.setImageResource(R.mipmap.home_stop);
                                    startRotation();
                                    //更新进度条
                                    int currentTime = MusicService.mediaPlayer.getCurrentPosition();
                                    // Prefers the length the item itself reported. When that is 0
                                    // it asks the player, and if both are 0 the bar is left
                                    // untouched, which also avoids a division by zero.
                                    int audioTotalTime = (int) totalTime;
                                    if (audioTotalTime == 0) {
                                        audioTotalTime = MusicService.mediaPlayer.getDuration();
                                    }
                                    // Scales the position to the seek bar's range. For example,
                                    // 45000 ms of 180000 ms with a max of 100 gives 45000 * 100 /
                                    // 180000 = 25.
                                    int barMax = musicSeekBar.getMax();
                                    if (audioTotalTime != 0) {
                                        musicSeekBar.setProgress((int) (currentTime * barMax / audioTotalTime));
                                        // The label shows the total length, not the elapsed time.
                                        // timeFormat ("mm:ss") turns the millisecond count into
                                        // minutes and seconds, so 95000 shows as 01:35.
                                        musicTimeText.setText(timeFormat.format(audioTotalTime));
                                    }
                                } else {
                                    musicPlayImage.setImageResource(R.mipmap.home_play);
                                    pauseRotation();
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                                logException(e);
                            }
                        }
                    } else {
                        if (musicPlayImage != null) {
                            pauseRotation();
                            musicPlayImage.setImageResource(R.mipmap.home_play);
                            musicSeekBar.setProgress(0);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                logException(e);
            }
            // Reposting at the end, outside every try block, keeps the 200 ms cadence even when a
            // run fails.
            handler.postDelayed(progressUpdater, 200);
        }

    };

    /**
     * Makes this the only live main screen. The first instance claims runningInstance, and a
     * later, different instance finishes itself at once.
     */
    @Override
    protected void initView() {
        if (runningInstance == null) {
            runningInstance = this;
            setContentView(R.layout.activity_main);
        } else if (this != runningInstance) {
            finish();
        } else {
            setContentView(R.layout.activity_main);
        }
        // The content view is set again on every path, including the finishing duplicate, so the
        // view lookups in initData find their views.
        setContentView(R.layout.activity_main);
        Window window = getWindow();
        Field field;
        try {
            // The menu-key window flag is looked up by reflection rather than referenced as a
            // constant. When the platform lacks the field, the exception is only printed and the
            // window keeps its existing flags.
            field = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY");
            int value = field.getInt(null);
            window.addFlags(value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // 填充View
        inflater = LayoutInflater.from(this);
        // The tab host must be set up with the fragment manager and the realtabcontent container
        // before initListener adds tabs to it.
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        adLayout = (LinearLayout) findViewById(R.id.layout_ad_new);
        adContentLayout = (LinearLayout) findViewById(R.id.layout_ad_content);
        adPager = (AbSlidingPlayView) findViewById(R.id.vp_ad);
        pointRecycler = (RecyclerView) findViewById(R.id.rv_point); // 指示灯
        closeAdButton = (ImageView) findViewById(R.id.iv_close_ad);

        // The screen width is measured once and cached on MyApplication. It sizes both the ad
        // banner here and each ad image in doAdResponse.
        if (MyApplication.screenWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            MyApplication.screenWidth = screenWidth;
        }
        // The ad pager is a square as wide as the screen, for example 1080 × 1080 on a
        // 1080-pixel-wide display, with a transparent background and no page line.
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                MyApplication.screenWidth, MyApplication.screenWidth);
        adPager.setLayoutParams(bannerParams);
        adPager.setBackgroundColor(Color.argb(0, 0, 0, 0));
        adPager.setPageLineLayoutGone();

        floatRootLayout = (RelativeLayout) findViewById(R.id.rl_floatLayout);
        floatBgImage = (ImageView) findViewById(R.id.iv_bg);
        playImage = (ImageView) findViewById(R.id.iv_play);
        closePlayImage = (ImageView) findViewById(R.id.iv_close_play);
        floatTitle = (TextView) findViewById(R.id.tv_title);
        floatContent = (TextView) findViewById(R.id.tv_content);
        floatAllLayout = (LinearLayout) findViewById(R.id.layout_float_all);
        floatContentLayout = (LinearLayout) findViewById(R.id.layout_float_content);
        floatInnerLayout = (LinearLayout) findViewById(R.id.layout_float);
        bottomFloatLayout = (LinearLayout) findViewById(R.id.layout_bottom_float);
        // The whole float bar starts hidden. initListener then shows it only when the showFloat
        // preference is true.
        bottomFloatLayout.setVisibility(View.VISIBLE);
        floatAllLayout.setVisibility(View.GONE);
        guideLayout = (RelativeLayout) findViewById(R.id.layout_guide_page);
        knowButton = (ImageView) findViewById(R.id.iv_i_know);
        homeTabText = (TextView) findViewById(R.id.tv_tab0);
        liveTabText = (TextView) findViewById(R.id.tv_tab3);
        topShareView = findViewById(R.id.view_top_share);
        cancelShareText = (TextView) findViewById(R.id.tv_cancel_share);
        shareMenuLayout = (LinearLayout) findViewById(R.id.layout_share_show);
        bottomShareLayout = (LinearLayout) findViewById(R.id.layout_bottom_share);
        wxMomentsLayout = (LinearLayout) findViewById(R.id.layout_share_wx_moments);
        wxLayout = (LinearLayout) findViewById(R.id.layout_share_wx);
        qqLayout = (LinearLayout) findViewById(R.id.layout_share_qq);
        qqZoneLayout = (LinearLayout) findViewById(R.id.layout_share_qq_zone);
        sinaLayout = (LinearLayout) findViewById(R.id.layout_sina);
        invitationLayout = (LinearLayout) findViewById(R.id.layout_invitation);
        cardLayout = (RelativeLayout) findViewById(R.id.layout_card);
        circleImage = (ImageView) findViewById(R.id.iv_circle);
    }

    @Override
    protected void initListener() {
        // The Weibo share handler is registered first, because onNewIntent hands it share results
        // and must find it ready.
        weiboShareHandler = new WbShareHandler(this);
        weiboShareHandler.registerApp();
        weiboShareHandler.setProgressColor(0xff33b5e5);
        // Any exception during this setup kills the app process in the catch below, rather than
        // leaving a half-built main screen.
        try {
            // 配置读写
            prefs = PreferenceHelper.getInstance(getApplicationContext());
            initDatabase();
            initDisplayOptions();
            /* 加载Fragment */
            Class<?> fragmentArray[] = {HomeCardFragment.class, FindNewFragment.class,
                    AskFragment.class, ClassFragmentNew.class, MyFragment.class};
            // Tab ids are the positions "0" through "4" as strings. onTabChanged matches on
            // exactly these strings, so reordering fragmentArray changes which tab each branch
            // handles.
            int count = fragmentArray.length;
            for (int i = 0; i < count; i++) {
                TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(i))
                        .setIndicator(createTabIndicator(i));
                tabHost.addTab(tabSpec, fragmentArray[i], null);
                tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            }
            // A local Handler separate from the field. onDestroy's removeCallbacksAndMessages on
            // the field does not touch these delayed posts.
            Handler handler = new Handler();
            // On first run the guide overlay is shown, and ads are never requested on that path.
            // Ads are requested only after the guide has been acknowledged.
            if (!prefs.getBoolean(guideShownKey, false)) {
                guideLayout.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // One second after startup, pending or ad-driven navigation runs first.
                        // Then the ad list and the dot adapter are created and the pager starts
                        // playing.
                        handleAdIntent();
                        adList = new ArrayList<>();//广告集合
                        pointRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                                LinearLayoutManager.HORIZONTAL, false));
                        adapter = new PointAdapter(MainActivity.this, adList);
                        pointRecycler.setAdapter(adapter);
                        adPager.startPlay();
                    }
                }, 1000);
            } else {
                guideLayout.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleAdIntent();
                        adList = new ArrayList<>();//广告集合
                        pointRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                                LinearLayoutManager.HORIZONTAL, false));
                        adapter = new PointAdapter(MainActivity.this, adList);
                        pointRecycler.setAdapter(adapter);
                        adPager.startPlay();
                        // Requests ads at most once per 30 minutes (30 * 60 * 1000 = 1,800,000
                        // ms). The timestamp is saved before the request is sent, so a failed
                        // request still waits out the window.
                        if ((System.currentTimeMillis() - prefs.getLong("getAdDataTime", 0)) > 30 * 60 * 1000) {
                            prefs.putLong("getAdDataTime", System.currentTimeMillis(), true);
                            requestAds();//请求广告列表
                        }
                    }
                }, 1000);

            }
            // The version check runs ten seconds after startup, away from the ad and guide work.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkAppVersion();//检测App版本
                }
            }, 10000);

        } catch (Exception e) {
            e.printStackTrace();
            Process.killProcess(Process.myPid());
        }
        // Registered outside the try, so the float receiver exists even though a failed setup
        // kills the process before it is used.
        registerFloatReceiver();
        // The float bar's visibility on launch comes straight from the persisted showFloat flag.
        if (!prefs.getBoolean("showFloat", false)) {
            floatAllLayout.setVisibility(View.GONE);
        } else {
            floatAllLayout.setVisibility(View.VISIBLE);
        }
        checkNotificationEnabled();
        // A placeholder service object fills the field until onServiceConnected replaces it with
        // the instance bound below.
        musicService = new MusicService();
        // 开启音频服务
        startMusicService();
    }

    /**
     * 判断手机通知是否开启
     */
    private void checkNotificationEnabled(){
        // Prompts at most once per app version string. The prompt appears only when notifications
        // are off and the stored version differs from the current one, and the current version is
        // saved before the dialog opens. A missing value defaults to 1.0.0, so a build whose
        // version string is 1.0.0 never prompts.
        System.out.println("判断通知是否开启");
        boolean notify = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if(!notify&&!prefs.getString("app_version","1.0.0").equals(getString(R.string.app_version))){
            prefs.putString("app_version",getString(R.string.app_version),true);
            showNotificationDialog();
        }
    }

    /**
     * The positive button opens the system notification settings for this app. The negative
     * button's handler does nothing.
     */
    private void showNotificationDialog(){
        final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        alertDialogBuilder.builder().setTitle("提示").setMessage("开启通知提醒功能，能及时获取有趣的养生资讯和各种精彩的活动哦！")
                .setPositiveButton("去开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//去开启
                        openNotificationSettings();
                    }
                }).setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {//取消
            }
        }).show();
    }


    /**
     * Chooses the settings screen by API level. From API 26 it opens the notification-settings
     * action with the package-name extra.
     */
    private void openNotificationSettings(){
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 26) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            // Below API 21 it falls back to the app's details page, addressed with a package: URI.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // NEW_TASK is set so the settings screen opens in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Runs one second after startup. It first replays any navigation stored on
     * MyApplication.pendingIntent and clears it so it runs once. Then it opens the screen named by
     * an AdBean passed in the launching intent.
     */
    private void handleAdIntent(){
        if (MyApplication.pendingIntent != null) { // 先处理挂起的跳转请求
            startActivity(MyApplication.pendingIntent);
            MyApplication.pendingIntent = null;
        }
        AdBean adBean = (AdBean) getIntent().getSerializableExtra("adBean");
        // 处理广告，如果有
        if (adBean != null) {
            // Maps an ad's union type to a screen. doAdResponse's click listener repeats this same
            // mapping, so both must change together. Types not listed here do nothing.
            switch (adBean.getUnionType()) { // 根据跳转类型处理
                case "LIVE":
                    // 直播
                    Intent liveIntent = new Intent(MainActivity.this,
                            LiveActivity.class);
                    liveIntent.putExtra("liveId", adBean.getUnionId());
                    startActivity(liveIntent);
                    break;
                case "CLASS":
                    // 班班
                    Intent liveIntent2 = new Intent(MainActivity.this,
                            ClassIntroductionActivity.class);
                    liveIntent2.putExtra("classId", adBean.getUnionId());
                    startActivity(liveIntent2);
                    break;
                case "SPECIAL":
                    // 专题
                    Intent specialIntent = new Intent(MainActivity.this,
                            SpecialActivity.class);
                    specialIntent.putExtra("specialId", adBean.getUnionId());
                    startActivity(specialIntent);
                    break;
                case "TOPIC":
                    // 话题
                    Intent topicIntent = new Intent(MainActivity.this,
                            TopicActivity.class);
                    topicIntent.putExtra("topicId", adBean.getUnionId());
                    startActivity(topicIntent);
                    break;
                case "REGIMEN":
                    // 健康资讯
                    Intent healthIntent = new Intent(MainActivity.this,
                            HealthKnowledgeDetailActivity.class);
                    healthIntent.putExtra("healthId", adBean.getUnionId());
                    startActivity(healthIntent);
                    break;
                case "NEWSLIST":
                    Intent newsIntent = new Intent(MainActivity.this,
                            NewsDetailActivity.class);
                    newsIntent.putExtra("id", adBean.getUnionId());
                    startActivity(newsIntent);
                    break;
                case "VIDEOLIST":
                    Intent videoIntent = new Intent(MainActivity.this,
                            NewsDetailVideoActivity.class);
                    videoIntent.putExtra("id", adBean.getUnionId());
                    startActivity(videoIntent);
                    break;
                // URL ads open the web view with a fixed title and the ad's URL; the union id is
                // not used.
                case "URL":
                    // URL
                    Intent adIntent = new Intent(MainActivity.this,
                            AdActivity.class);
                    adIntent.putExtra("title", "详情");
                    adIntent.putExtra("url", adBean.getUrl());
                    startActivity(adIntent);
                    break;
                case "ACTIVITY":
                    // 活动
                    Intent activityIntent = new Intent(MainActivity.this,
                            ActivityActivity.class);
                    activityIntent.putExtra("activityId", adBean.getUnionId());
                    startActivity(activityIntent);
                    break;
                // SHOP ads pass the URL, not the union id.
                case "SHOP":
                    // 商家
                    Intent merchantIntent = new Intent(MainActivity.this,
                            MerchantActivity.class);
                    merchantIntent.putExtra("url", adBean.getUrl());
                    startActivity(merchantIntent);
                    break;
                // NATIVE ads let AppUtils open the class named by the ad, passing both its id and
                // its URL.
                case "NATIVE":
                    // 原生页面
                    AppUtils.openNativeActivity(this, adBean.getNativeClassName(), adBean.getUnionId(), adBean.getUrl());
                    break;
            }
        }
    }

    /**
     * Runs on each Broadcast_float_layout broadcast and reapplies the float-bar visibility rule.
     * The bar is hidden when showFloat is off, or when the home tab (index 0) has asked for it to
     * be hidden; otherwise it is shown. hideAdLayout and hideShareMenu apply the same rule.
     */
    private class FloatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!prefs.getBoolean("showFloat", false)) {
                floatAllLayout.setVisibility(View.GONE);
            } else {
                if (hideFloat && index == 0) {
                    floatAllLayout.setVisibility(View.GONE);
                } else {
                    floatAllLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 注册浮层广播接收器
     */
    private void registerFloatReceiver() {
        // Registration goes through AppUtils with the filter given the highest priority. onDestroy
        // unregisters the receiver with unregisterReceiver.
        IntentFilter filter = new IntentFilter("Broadcast_float_layout");
        filter.setPriority(Integer.MAX_VALUE); // 优先级设为最高
        floatReceiver = new FloatReceiver();
        AppUtils.registerAppReceiver(this, floatReceiver, filter);
    }

    /**
     * 设置首页是否隐藏浮层
     *
     * @param status 是否隐藏
     */
    public void setTranslucentStatus(boolean status) {
        // Only stores the flag. It takes effect at the next onResume, tab change, float broadcast
        // or panel close, and it matters only while the home tab (index 0) is current.
        hideFloat = status;
    }


    /**
     * Can only show the float bar, and only when showFloat is set. Hiding is left to hideFloat and
     * FloatReceiver.
     */
    public void initStatusBar() {

        if (prefs.getBoolean("showFloat", false)) {
            floatAllLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the bar without touching showFloat, so a later initStatusBar or broadcast can bring it
     * back.
     */
    public void hideFloat() {
        floatAllLayout.setVisibility(View.GONE);
    }

    /**
     * On each resume the float visibility is reapplied, the startup notice is requested once the
     * app is initialized, the bar is refilled from the service or prefs, and progressUpdater is
     * posted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
        if (hideFloat && index == 0) {
            hideFloat();//首页不显示浮层
        } else {
            initStatusBar();
        }

        // The startup request needs the member token, so it waits until MyApplication reports the
        // app as initialized.
        if (MyApplication.initialized) {// 程序初始化过，可以发送startup请求了
            requestStartupNotify();
        }

        // Fills the bar right away instead of waiting for the first progressUpdater tick. The
        // logic matches that tick but skips the index bound check.
        try {
            if (musicService != null && MusicService.mediaPlayer != null) {
                if (MusicService.mediaPlayer.isPlaying()) {
                    playImage.setImageResource(R.mipmap.pause_camel);
                    closePlayImage.setVisibility(View.GONE);
                } else {
                    playImage.setImageResource(R.mipmap.play_camel);
                    closePlayImage.setVisibility(View.VISIBLE);
                }
            }

            if (musicService != null) {
                if (musicService.isClassMode()) {
                    //班班
                    if (musicService.getClassList() == null || musicService.getClassList().size() == 0) {
                        floatTitle.setText(prefs.getString("audioTitle", ""));
                        floatContent.setText(prefs.getString("audioSummary", ""));
                        ImageLoader.getInstance().displayImage(prefs.getString("audioImg", ""), floatBgImage, imageOptions);
                    } else {
                        floatTitle.setText(musicService.getClassList().get(musicService.getIndex()).getTitle());
                        floatContent.setText(musicService.getClassList().get(musicService.getIndex()).getSubTitle());
                        ImageLoader.getInstance().displayImage(musicService.getClassList().get(musicService.getIndex()).getPhotoUrl(), floatBgImage, imageOptions);
                    }
                } else {
                    //资讯
                    if (musicService.getInformationList() == null || musicService.getInformationList().size() == 0) {
                        floatTitle.setText(prefs.getString("audioTitle", ""));
                        floatContent.setText(prefs.getString("audioSummary", ""));
                        ImageLoader.getInstance().displayImage(prefs.getString("audioImg", ""), floatBgImage, imageOptions);
                    } else {
                        floatTitle.setText(musicService.getInformationList().get(musicService.getIndex()).getTitle());
                        floatContent.setText(musicService.getInformationList().get(musicService.getIndex()).getSummary());
                        try {
                            ImageLoader.getInstance().displayImage(musicService.getInformationList().get(musicService.getIndex()).getThumbnailUrl().get(0), floatBgImage, imageOptions);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logException(e);
        }

        // Starts the 200 ms refresh loop. Each later run reposts itself.
        handler.post(progressUpdater);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Logs the source line of the top stack frame, or 0 when the trace is empty, together with the
     * exception text. A failure while saving is only printed.
     */
    private void logException(Exception e) {
        try {
            AppUtils.saveErrorLog(e.getStackTrace().length > 0 ? e.getStackTrace()[0].getLineNumber() : 0, "MainActivity", e.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Wires every click through onClick and installs the tab-change and ad-page listeners. It uses
     * views bound in initData and the tab host filled in initListener.
     */
    @Override
    protected void initEvents() {
        homeTabText.setOnClickListener(this);
        liveTabText.setOnClickListener(this);
        findViewById(R.id.iv_ask).setOnClickListener(this);
        playImage.setOnClickListener(this);
        closePlayImage.setOnClickListener(this);
        floatContentLayout.setOnClickListener(this);
        knowButton.setOnClickListener(this);
        // 页面切换事件
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {
            // 页面切换事件
            public void onTabChanged(String tabId) {
                // The overlay labels on tabs 0 and 3 start hidden, and each is shown again only
                // while its own tab is current. Tapping the active tab therefore hits the label,
                // and onClick turns that tap into a refresh broadcast instead of a tab switch.
                homeTabText.setVisibility(View.GONE);
                liveTabText.setVisibility(View.GONE);
                floatRootLayout.setVisibility(View.VISIBLE);

                // On the home tab the floating root layout is hidden, and the float bar follows
                // hideFloat.
                if (tabId.equals("0")) {
                    // 首页
                    floatRootLayout.setVisibility(View.GONE);
                    if (hideFloat) {
                        hideFloat();
                    } else {
                        initStatusBar();
                    }
                    index = 0;
                    homeTabText.setVisibility(View.VISIBLE);
                    MobclickAgent.onEvent(getApplicationContext(), "HomeNewFragment");
                } else if (tabId.equals("1")) {
                    index = 1;
                    MobclickAgent.onEvent(getApplicationContext(), "FindNewFragment");
                } else if (tabId.equals("2")) {
                    index = 2;
                    MobclickAgent.onEvent(getApplicationContext(), "AskFragment");
                } else if (tabId.equals("3")) {
                    index = 3;
                    // Opening the ClassFragmentNew tab clears its unread dot.
                    liveTabText.setVisibility(View.VISIBLE);
                    messageCountText.setVisibility(View.GONE);
                    MobclickAgent.onEvent(getApplicationContext(), "ClassFragmentNew");
                } else if (tabId.equals("4")) {
                    // 我的
                    index = 4;
                    MobclickAgent.onEvent(getApplicationContext(), "MyNewFragment");
                }

            }
        });
        // 关闭广告
        closeAdButton.setOnClickListener(this);
        // Tapping the dark backdrop around the ad closes the panel, just like the close button.
        adLayout.setOnClickListener(this);
        // Keeps the indicator dot in step with the page shown by the pager.
        adPager.setOnPageChangeListener(new OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });

        bottomShareLayout.setOnClickListener(this);
        cancelShareText.setOnClickListener(this);
        topShareView.setOnClickListener(this);
        wxMomentsLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        invitationLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
    }

    public void onRefresh() {

    }

    /**
     * Also sets the status bar color. It opens the lifetaste database through xUtils DbUtils,
     * stores it on MyApplication and creates the four tables when missing. Database errors are
     * only printed.
     */
    private void initDatabase() {
        setStatusBarColor(R.color.global_topbar);
        app = (MyApplication) getApplication();
        MyApplication.getInstance().setDbUtils(DbUtils.create(this, "lifetaste"));
        try {
            DbUtils db = MyApplication.getInstance().getDbUtils();
            db.createTableIfNotExist(LikeBean.class);//不存在的时候会创建一个表
            db.createTableIfNotExist(RecommendBean.class);
            db.createTableIfNotExist(RecordPlayBean.class);
            db.createTableIfNotExist(CardBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        appInfo = new AppInfo();
        appInfo.setStatus(0);
    }

    /**
     * The general options show loading, empty and error placeholders. The ad options show a white
     * icon in all three cases. Both cache in memory and on disk and decode as RGB_565, which uses
     * 2 bytes per pixel instead of 4.
     */
    private void initDisplayOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        fallbackImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_white)
                .showImageForEmptyUri(R.drawable.icon_white)
                .showImageOnFail(R.drawable.icon_white)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Builds one tab's indicator from parallel name and icon arrays indexed by tab position 0–4.
     * Tab 2 uses a white icon.
     */
    private View createTabIndicator(int index) {
        String[] tabName = {getString(R.string.tab0),
                getString(R.string.tab1), getString(R.string.tab2),
                getString(R.string.tab3), getString(R.string.tab4)};
        int[] tabImage = {R.drawable.tab_home,
                R.drawable.tab_science, R.drawable.icon_white,
                R.drawable.tab_live, R.drawable.tab_my};
        View view = inflater.inflate(R.layout.main_tab_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        // tab和tab对应
        if (index == 3) {//有未读消息显示小红点
            // Only tab 3's indicator keeps a reference to its unread dot. That dot is the
            // messageCountText which requestStartupNotify and onTabChanged change, so it stays
            // null until tab 3 has been built.
            messageCountText = (TextView) view.findViewById(R.id.messageCount);
        }
        imageView.setImageResource(tabImage[index]);
        textView.setText(tabName[index]);
        return view;
    }

    /**
     * While the share sheet is open, any key closes it, at most once per second. Otherwise back
     * needs a second press within two seconds to quit: presses at 0 and 1500 ms exit, while
     * presses at 0 and 2500 ms show the hint again. It returns true only when exiting.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (shareMenuLayout.getVisibility() == View.VISIBLE) {
            if (System.currentTimeMillis() - lastBackPressTime > 1000) {
                lastBackPressTime = System.currentTimeMillis();
                hideShareMenu();
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//判断返回键
            long backpressTime = System.currentTimeMillis();
            long clickSpace = backpressTime - lastBackPressTime;
            // The backpressTime > 1 test holds for any real clock reading, so the first condition
            // alone decides.
            if (clickSpace <= 2000 && backpressTime > 1) {//两秒内
                isCanExit = true;
                finish();
                return true;
            } else {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(MainActivity.this, getString(R.string.main_exit), Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    /**
     * Cancels queued requests tagged MainActivity before anything else. When the exit was
     * confirmed, the process is killed here and the cleanup after it does not run.
     */
    @Override
    protected void onDestroy() {
        if (app != null) {
            app.cancelAll("MainActivity");
        }
        //在这里实现真正的退出
        if (isCanExit) {// 用户确认退出
            // Killing the process ends everything at once, including the music service running in
            // this process.
            Process.killProcess(Process.myPid());
        }
        if (floatReceiver != null) {// 取消广播注册
            unregisterReceiver(floatReceiver);
        }
        // Removing everything from the field handler stops the progressUpdater loop.
        handler.removeCallbacksAndMessages(null);
        unbindService(serviceConnection);
        super.onDestroy();
        // Clears the static slot only if this instance owns it, so a finishing duplicate leaves
        // the live activity registered.
        if (runningInstance == this) {
            runningInstance = null;
        }
        FileDownloader.pauseAll();
    }

    /**
     * Reflects the last startup response, where any new praise, comment or notification counts as
     * unread. It is false until that response arrives.
     */
    public boolean getHasUnreadMsg() {
        return hasUnreadMsg;
    }

    /**
     * Dispatches every click wired in initEvents by view id. The tab labels, float bar, guide, ad
     * panel, card entry and share targets each have a case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab0://首页
                // Tapping the home tab while already on it asks the home page to refresh. It also
                // stops embedded playback: the widget is reset, the rotation is dropped so
                // showMusicFloat builds a new one, autoplay is turned off and the player paused.
                if (index == 0) {
                    Intent intent = new Intent(
                            "Broadcast_reflash_home");
                    intent.putExtra("type", 1);
                    sendBroadcast(intent);
                    if (musicPlayImage != null) {
                        musicPlayImage.setImageResource(R.mipmap.home_play);
                        musicSeekBar.setProgress(0);
                    }
                    if (rotationAnimator != null) {
                        pauseRotation();
                        rotationAnimator = null;
                    }
                    // The service or the player may not be ready yet, so any failure here is
                    // printed and ignored.
                    try {
                        musicService.setAutoPlay(false);
                        MusicService.mediaPlayer.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    tabHost.setCurrentTab(0);
                }
                break;
            case R.id.view_top_share://分享弹层上方的空白区域
                hideShareMenu();
                break;
            case R.id.tv_tab3:
                // Re-tapping tab 3 sends its refresh broadcast instead of switching.
                if (index == 3) {
                    Intent intent = new Intent(
                            "Broadcast_reflash_class");
                    intent.putExtra("type", 1);
                    sendBroadcast(intent);
                } else {
                    tabHost.setCurrentTab(3);
                }
                break;
            case R.id.iv_close_play://关闭浮层播放按钮
                // The flag is saved before the broadcast, so FloatReceiver reads showFloat as
                // false and hides the bar.
                prefs.putBoolean("showFloat", false, true);// 保存这项配置
                Intent intent = new Intent(
                        "Broadcast_float_layout");
                sendBroadcast(intent);
                break;
            case R.id.iv_ask://打开当前播放的内容
                // Opens the detail screen for what is playing. With a loaded list it uses the
                // current item's id; otherwise it uses audioId and isClass from prefs. When no
                // audio has been saved (audioId -1), it opens the playlist screen instead.
                if (musicService != null) {
                    if (musicService.isClassMode()) {
                        //班班
                        if (musicService.getClassList() == null || musicService.getClassList().size() == 0) {
                            if (prefs.getInt("audioId", -1) != -1) {
                                if (prefs.getBoolean("isClass")) {
                                    Intent intent2 = new Intent(
                                            MainActivity.this,
                                            ClassActivity.class);
                                    intent2.putExtra("classId", prefs.getInt("audioId", -1));
                                    startActivity(intent2);
                                } else {
                                    Intent intent2 = new Intent(MainActivity.this,
                                            HealthKnowledgeDetailActivity.class);
                                    intent2.putExtra("healthId", prefs.getInt("audioId", -1));
                                    startActivity(intent2);
                                }
                            } else {
                                // With nothing saved yet, the playlist screen opens with a health
                                // id of -1.
                                Intent intent2 = new Intent(MainActivity.this,
                                        PlayListHealthActivity.class);
                                intent2.putExtra("healthId", -1);
                                startActivity(intent2);
                            }


                        } else {
                            Intent intent2 = new Intent(MainActivity.this,
                                    ClassActivity.class);
                            intent2.putExtra("classId", musicService.getClassList().get(musicService.getIndex()).getId());
                            startActivity(intent2);
                        }
                    } else {
                        //资讯
                        if (musicService.getInformationList() == null || musicService.getInformationList().size() == 0) {
                            if (prefs.getInt("audioId", -1) != -1) {
                                if (prefs.getBoolean("isClass")) {
                                    Intent intent2 = new Intent(
                                            MainActivity.this,
                                            ClassActivity.class);
                                    intent2.putExtra("classId", prefs.getInt("audioId", -1));
                                    startActivity(intent2);
                                } else {
                                    Intent intent2 = new Intent(MainActivity.this,
                                            HealthKnowledgeDetailActivity.class);
                                    intent2.putExtra("healthId", prefs.getInt("audioId", -1));
                                    startActivity(intent2);
                                }
                            } else {
                                Intent intent2 = new Intent(MainActivity.this,
                                        PlayListHealthActivity.class);
                                intent2.putExtra("healthId", -1);
                                startActivity(intent2);
                            }
                        } else {
                            Intent intent2 = new Intent(MainActivity.this,
                                    HealthKnowledgeDetailActivity.class);
                            intent2.putExtra("healthId", musicService.getInformationList().get(musicService.getIndex()).getId());
                            startActivity(intent2);
                        }
                    }
                }
                break;
            case R.id.layout_float_content:
                // Same routing as the ask button, except there is no -1 check: without a loaded
                // list the saved audioId is used as it stands.
                if (musicService != null) {
                    if (musicService.isClassMode()) {
                        //班班
                        if (musicService.getClassList() == null || musicService.getClassList().size() == 0) {
                            if (prefs.getBoolean("isClass")) {
                                Intent intent2 = new Intent(
                                        MainActivity.this,
                                        ClassActivity.class);
                                intent2.putExtra("classId", prefs.getInt("audioId"));
                                startActivity(intent2);
                            } else {
                                Intent intent2 = new Intent(MainActivity.this,
                                        HealthKnowledgeDetailActivity.class);
                                intent2.putExtra("healthId", prefs.getInt("audioId"));
                                startActivity(intent2);
                            }
                        } else {
                            Intent intent2 = new Intent(MainActivity.this,
                                    ClassActivity.class);
                            intent2.putExtra("classId", musicService.getClassList().get(musicService.getIndex()).getId());
                            startActivity(intent2);
                        }
                    } else {
                        //资讯
                        if (musicService.getInformationList() == null || musicService.getInformationList().size() == 0) {
                            if (prefs.getBoolean("isClass")) {
                                Intent intent2 = new Intent(
                                        MainActivity.this,
                                        ClassActivity.class);
                                intent2.putExtra("classId", prefs.getInt("audioId"));
                                startActivity(intent2);
                            } else {
                                Intent intent2 = new Intent(MainActivity.this,
                                        HealthKnowledgeDetailActivity.class);
                                intent2.putExtra("healthId", prefs.getInt("audioId"));
                                startActivity(intent2);
                            }
                        } else {
                            Intent intent2 = new Intent(MainActivity.this,
                                    HealthKnowledgeDetailActivity.class);
                            intent2.putExtra("healthId", musicService.getInformationList().get(musicService.getIndex()).getId());
                            startActivity(intent2);
                        }
                    }
                }
                break;
            case R.id.iv_play:
                // With an empty service list, a one-item list is rebuilt from the saved prefs and
                // togglePlay is called with true. With a list already loaded, togglePlay is called
                // with false.
                if (musicService != null) {
                    if (musicService.isClassMode()) {
                        //班班
                        if (musicService.getClassList() == null || musicService.getClassList().size() == 0) {
                            // isClass decides whether the saved item becomes a ClassBean or an
                            // InformationBean, whatever mode the service was in. The service mode
                            // is switched to match.
                            if (prefs.getBoolean("isClass")) {
                                ClassBean classBean = new ClassBean();
                                classBean.setId(prefs.getInt("audioId"));
                                classBean.setAudioUrl(prefs.getString("audioUrl"));
                                classBean.setTitle(prefs.getString("audioTitle"));
                                classBean.setSubTitle(prefs.getString("audioSummary"));
                                classBean.setPhotoUrl(prefs.getString("audioImg"));
                                List<ClassBean> classLists = new ArrayList<>();
                                classLists.add(classBean);
                                musicService.setClassMode(true);
                                musicService.setClassList(classLists);
                                musicService.setIndex(0);
                                musicService.togglePlay(true);
                            } else {
                                InformationBean informationBean = new InformationBean();
                                informationBean.setId(prefs.getInt("audioId"));
                                ArrayList<String> audioUrls = new ArrayList<>();
                                audioUrls.add(prefs.getString("audioUrl"));
                                informationBean.setAudioUrl(audioUrls);
                                informationBean.setTitle(prefs.getString("audioTitle"));
                                informationBean.setSummary(prefs.getString("audioSummary"));
                                ArrayList<String> thumbnailUrls = new ArrayList<>();
                                thumbnailUrls.add(prefs.getString("audioImg"));
                                informationBean.setThumbnailUrl(thumbnailUrls);
                                List<InformationBean> informationLists = new ArrayList<>();
                                informationLists.add(informationBean);
                                musicService.setClassMode(false);
                                musicService.setInformationList(informationLists);
                                musicService.setIndex(0);
                                musicService.togglePlay(true);
                            }
                        } else {
                            musicService.togglePlay(false);
                        }
                    } else {
                        //资讯
                        if (musicService.getInformationList() == null || musicService.getInformationList().size() == 0) {
                            if (prefs.getBoolean("isClass")) {
                                ClassBean classBean = new ClassBean();
                                classBean.setId(prefs.getInt("audioId"));
                                classBean.setAudioUrl(prefs.getString("audioUrl"));
                                classBean.setTitle(prefs.getString("audioTitle"));
                                classBean.setSubTitle(prefs.getString("audioSummary"));
                                classBean.setPhotoUrl(prefs.getString("audioImg"));
                                List<ClassBean> classLists = new ArrayList<>();
                                classLists.add(classBean);
                                musicService.setClassMode(true);
                                musicService.setClassList(classLists);
                                musicService.setIndex(0);
                                musicService.togglePlay(true);
                            } else {
                                InformationBean informationBean = new InformationBean();
                                informationBean.setId(prefs.getInt("audioId"));
                                ArrayList<String> audioUrls = new ArrayList<>();
                                audioUrls.add(prefs.getString("audioUrl"));
                                informationBean.setAudioUrl(audioUrls);
                                informationBean.setTitle(prefs.getString("audioTitle"));
                                informationBean.setSummary(prefs.getString("audioSummary"));
                                ArrayList<String> thumbnailUrls = new ArrayList<>();
                                thumbnailUrls.add(prefs.getString("audioImg"));
                                informationBean.setThumbnailUrl(thumbnailUrls);
                                List<InformationBean> informationLists = new ArrayList<>();
                                informationLists.add(informationBean);
                                musicService.setClassMode(false);
                                musicService.setInformationList(informationLists);
                                musicService.setIndex(0);
                                musicService.togglePlay(true);
                            }
                        } else {
                            musicService.togglePlay(false);
                        }

                    }
                }
                break;
            // Once acknowledged, the guide stays hidden on later launches, and the ad request path
            // in initListener becomes active.
            case R.id.iv_i_know:
                prefs.putBoolean(guideShownKey, true, true);
                guideLayout.setVisibility(View.GONE);
                break;
            // The backdrop and the close button share hideAdLayout, which ignores repeat taps
            // while its animation runs.
            case R.id.layout_ad_new:
            case R.id.iv_close_ad:
                hideAdLayout();
                break;
            case R.id.tv_cancel_share:
                hideShareMenu();
                break;
            case R.id.layout_card:
                // setShareInfo makes the card entry INVISIBLE when no card is available, so taps
                // on the hidden layout are ignored. A real tap records showCardCircle so the hint
                // dot is not shown again.
                if (cardLayout.getVisibility() != View.INVISIBLE) {
                    prefs.putBoolean("showCardCircle", true, true);
                    circleImage.setVisibility(View.GONE);
                    MobclickAgent.onEvent(MainActivity.this, "create_card");
                    Intent intent4 = new Intent(MainActivity.this, CreateCardActivity.class);
                    intent4.putExtra("cardUrl", cardUrl);
                    intent4.putExtra("objectId", shareObjectId);
                    intent4.putExtra("objectType", shareObjectType);
                    startActivity(intent4);
                }
                break;
            case R.id.layout_share_wx_moments:
                MobclickAgent.onEvent(MainActivity.this, "wx_moments");
                // Creates and registers the WeChat API right before sharing. isTimeline true posts
                // to Moments and false to a chat.
                registerWeChat();
                shareToWeChat(true);
                break;
            case R.id.layout_share_wx:
                MobclickAgent.onEvent(MainActivity.this, "wx");
                registerWeChat();
                shareToWeChat(false);
                break;
            case R.id.layout_share_qq:
                MobclickAgent.onEvent(MainActivity.this, "qq");
                // The shared Tencent instance must exist before shareToQQ or shareToQZone uses it.
                initTencent();
                shareToQQ();
                break;
            case R.id.layout_share_qq_zone:
                MobclickAgent.onEvent(MainActivity.this, "qq_zone");
                initTencent();
                shareToQZone();
                break;
            case R.id.layout_sina:
                MobclickAgent.onEvent(MainActivity.this, "sina");
                // Weibo shares always carry both the text object and the image.
                shareToWeibo(true, true);
                break;
        }
    }

    /**
     * Slides the ad content up from one full height below its resting place over 500 ms. The float
     * bar is hidden so it does not cover the panel.
     */
    private void showAdLayout() {
        // 显示广告布局
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        mShowAction
                .setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));
        adContentLayout.startAnimation(mShowAction);
        adLayout.setVisibility(View.VISIBLE);
        hideFloat();
    }

    /**
     * Slides the content down by its own height. The 500 ms delay matches the animation length, so
     * the panel is set to gone only after it has left the screen, and then the float-bar rule is
     * reapplied.
     */
    private void hideAdLayout() {
        if (!adHiding) {
            adHiding = true;
            TranslateAnimation mHiddenAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            mHiddenAction.setDuration(500);
            mHiddenAction.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));
            adContentLayout.startAnimation(mHiddenAction);
            adContentLayout.postDelayed(new Runnable() {
                public void run() {
                    adHiding = false;
                    adLayout.setVisibility(View.GONE); // 设置完动画就设为gone
                    if (!prefs.getBoolean("showFloat", false)) {
                        floatAllLayout.setVisibility(View.GONE);
                    } else {
                        if (hideFloat && index == 0) {
                            floatAllLayout.setVisibility(View.GONE);
                        } else {
                            floatAllLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 500);
        }

    }

    /**
     * 请求startup消息
     */
    private void requestStartupNotify() {
        // Posts the member token and reads update counts from the reply. A JSON error leaves the
        // dot and the unread flag unchanged, and a network error is only printed.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
                "https://app-server.example/api/Notify/StartupApp", jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取新消息：" + response.toString());
                    // The reply is used only when ErrorCode is 0. Data.UpdateInfo holds the
                    // counters.
                    if (response.getInt("ErrorCode") == 0) {// 请求成功
                        // 解析数据
                        JSONObject data = response.getJSONObject("Data");
                        JSONObject info = data.getJSONObject("UpdateInfo");
                        // A positive ClassUpdateNum shows the dot on tab 3; zero hides it.
                        if (info.getInt("ClassUpdateNum") > 0) {// 班班有更新
                            messageCountText.setVisibility(View.VISIBLE);
                        } else {
                            messageCountText.setVisibility(View.GONE);
                        }
                        // 判断未读信息是否大于0
                        JSONObject jsonObject2 = info.getJSONObject("NotifyUpdateResult");
                        // Unread means any of praise, comment or notification counts is above
                        // zero.
                        if (info.getInt("PraiseUpdateNum") > 0
                                || info.getInt("CommentUpdateNum") > 0
                                || jsonObject2.getInt("NotifyUpdateNum") > 0) {
                            hasUnreadMsg = true;
                        } else {
                            hasUnreadMsg = false;
                        }
                        //通知资讯页面
                        Intent intent = new Intent(
                                "Broadcast_reflash_info");
                        // All three pages receive type 2 with the flag under the key hasUnReadMsg,
                        // so receivers must read that exact spelling.
                        intent.putExtra("type", 2);
                        intent.putExtra("hasUnReadMsg", hasUnreadMsg);
                        sendBroadcast(intent);

                        //通知首页
                        Intent intent2 = new Intent(
                                "Broadcast_reflash_home");
                        intent2.putExtra("type", 2);
                        intent2.putExtra("hasUnReadMsg", hasUnreadMsg);
                        sendBroadcast(intent2);
                        //通知班班页面
                        Intent intent3 = new Intent(
                                "Broadcast_reflash_class");
                        intent3.putExtra("type", 2);
                        intent3.putExtra("hasUnReadMsg", hasUnreadMsg);
                        sendBroadcast(intent3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
            }
        });
        // The tag lets onDestroy cancel the request through app.cancelAll.
        app.addToRequestQueue(jsonObjectRequest, "MainActivity");
    }

    /**
     * 请求广告列表
     */
    private void requestAds() {
        // Requests the home-page ad list. Success goes to doAdResponse, and a server error message
        // is shown as a toast.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Type", "INDEXADS");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
                "http://app-server.example/api/Cms/GetAppAdvertList", jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取广告：" + response.toString());
                    if (response.getInt("ErrorCode") == 0) {// 获取广告列表成功
                        doAdResponse(response);
                    } else {// 服务器返回错误消息
                        String errorMessage = response.getString("ErrorMessage");
                        Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {// 从服务器取不到有用数据
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
            }
        });
        app.addToRequestQueue(jsonObjectRequest, "MainActivity");
    }

    /**
     * 解析广告请求
     *
     * @param response 广告数据
     */
    private void doAdResponse(JSONObject response) {
        // Rebuilds adList and one pager page per ad, then shows the panel only when at least one
        // ad arrived. A missing field in any ad throws JSONException midway: adList keeps the ads
        // parsed so far, and the pager and panel are left unchanged.
        JSONObject data;
        JSONArray adArray;
        try {
            // 解析数据
            data = response.getJSONObject("Data");
            adArray = data.getJSONArray("AppAdvertList");
            // The list is cleared in place, because the dot adapter holds this same list object.
            adList.clear();
            // 加入广告及对应的文本
            for (int i = 0; i < adArray.length(); i++) {
                AdBean adBean = new AdBean();
                JSONObject adObject = adArray.getJSONObject(i);
                adBean.setUnionId(adObject.getInt("UnionId"));
                adBean.setUnionType(adObject.getString("UnionType"));
                adBean.setTitle(adObject.getString("Title"));
                adBean.setPhotoUrl(adObject.getString("PhotoUrl"));
                adBean.setUrl(adObject.getString("Url"));
                // Every ad must carry a NativeClassName object, even if the ad is not of type
                // NATIVE, or parsing stops here.
                JSONObject classNameObject = adObject.getJSONObject("NativeClassName");
                adBean.setNativeClassName(classNameObject.getString("AndroidNativeClassName"));
                adList.add(adBean);
            }
            adPager.removeAllViews();
            for (int i = 0; i < adList.size(); i++) {
                View view = LayoutInflater.from(
                        getApplicationContext()).inflate(
                        R.layout.item_ad, null);
                RoundCornerImageView adImage = (RoundCornerImageView) view
                        .findViewById(R.id.iv_ad_img); // 要显示的图片
                // Each ad image is three quarters of the screen width wide and a full width tall,
                // centered. On a 1080-pixel screen that is 810 × 1080.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        MyApplication.screenWidth * 3 / 4,
                        MyApplication.screenWidth);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                adImage.setLayoutParams(layoutParams);
                adImage.setScaleType(ScaleType.CENTER_CROP);
                // The tag stores the ad's position, and the click listener uses it to look the ad
                // up in adList.
                adImage.setTag(i);
                adImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        // Same type-to-screen mapping as handleAdIntent, but read from the tapped
                        // ad.
                        switch (adList.get(index).getUnionType()) {
                            case "LIVE":
                                // 直播
                                Intent liveIntent = new Intent(MainActivity.this,
                                        LiveActivity.class);
                                liveIntent.putExtra("liveId", adList.get(index).getUnionId());
                                startActivity(liveIntent);
                                break;
                            case "CLASS":
                                // 班班
                                Intent liveIntent2 = new Intent(MainActivity.this,
                                        ClassIntroductionActivity.class);
                                liveIntent2.putExtra("classId", adList.get(index).getUnionId());
                                startActivity(liveIntent2);
                                break;
                            case "SPECIAL":
                                // 专题
                                Intent specialIntent = new Intent(MainActivity.this,
                                        SpecialActivity.class);
                                specialIntent.putExtra("specialId", adList.get(index).getUnionId());
                                startActivity(specialIntent);
                                break;
                            case "TOPIC":
                                // 话题
                                Intent topicIntent = new Intent(MainActivity.this,
                                        TopicActivity.class);
                                topicIntent.putExtra("topicId", adList.get(index).getUnionId());
                                startActivity(topicIntent);
                                break;
                            case "REGIMEN":
                                // 健康资讯
                                Intent healthIntent = new Intent(MainActivity.this,
                                        HealthKnowledgeDetailActivity.class);
                                healthIntent.putExtra("healthId", adList.get(index).getUnionId());
                                startActivity(healthIntent);
                                break;
                            case "NEWSLIST":
                                Intent newsIntent = new Intent(MainActivity.this,
                                        NewsDetailActivity.class);
                                newsIntent.putExtra("id", adList.get(index).getUnionId());
                                startActivity(newsIntent);
                                break;
                            case "VIDEOLIST":
                                Intent videoIntent = new Intent(MainActivity.this,
                                        NewsDetailVideoActivity.class);
                                videoIntent.putExtra("id", adList.get(index).getUnionId());
                                startActivity(videoIntent);
                                break;
                            case "URL":
                                // URL
                                Intent adIntent = new Intent(MainActivity.this,
                                        AdActivity.class);
                                adIntent.putExtra("title", "详情");
                                adIntent.putExtra("url", adList.get(index).getUrl());
                                startActivity(adIntent);
                                break;
                            case "ACTIVITY":
                                // 活动
                                Intent activityIntent = new Intent(MainActivity.this,
                                        ActivityActivity.class);
                                activityIntent.putExtra("activityId", adList.get(index).getUnionId());
                                startActivity(activityIntent);
                                break;
                            case "SHOP":
                                // 商家
                                Intent merchantIntent = new Intent(MainActivity.this,
                                        MerchantActivity.class);
                                merchantIntent.putExtra("url", adList.get(index).getUrl());
                                startActivity(merchantIntent);
                                break;
                            case "NATIVE":
                                // 原生页面
                                AppUtils.openNativeActivity(MainActivity.this, adList.get(index).getNativeClassName(),
                                        adList.get(index).getUnionId(), adList.get(index).getUrl());
                                break;
                        }
                        // After navigating, the panel is hidden at once without the slide-out
                        // animation.
                        adLayout.setVisibility(View.GONE);
                    }
                });
                ImageLoader.getInstance().displayImage(adList.get(i).getPhotoUrl(), adImage, fallbackImageOptions);
                adPager.addView(view);
                adPager.setPageLineLayoutGone();
            }
            adPager.startPlay();
            // An empty list keeps the panel hidden, while the pager is still started on its empty
            // content.
            if (adList.size() > 0) {
                showAdLayout();
            } else {
                adLayout.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // 取不到广告列表
            e.printStackTrace();
        }

    }

    /**
     * Asks the server for the Android version info ten seconds after startup. An update dialog
     * opens only when the server's version code is higher than the installed one.
     */
    private void checkAppVersion() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("AppType", "ANDROID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST,
                "http://app-server.example/api/Unit/GetVersionInfo", jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("升级检测：" + response.toString());
                    if (response.getInt("ErrorCode") == 0) {// 获取版本信息成功
                        // 解析数据
                        JSONObject data = response.getJSONObject("Data");
                        AppVersionBean appVersionBean = new AppVersionBean();
                        appVersionBean.setApp_url(data.getString("AppUrl"));
                        // ForceUpdate arrives as a number and is stored as its string form, for
                        // example 1 becomes "1".
                        appVersionBean.setForce_update(data.getInt("ForceUpdate") + "");
                        appVersionBean.setVersion(data.getString("Version"));
                        appVersionBean.setUpdate_memo(data.getString("UpdateMemo"));
                        // VersionCode arrives as a string and is parsed to an int for the
                        // comparison below.
                        appVersionBean.setVersion_code(Integer.parseInt(data.getString("VersionCode")));
                        // For example, server code 12 against installed code 11 opens the dialog,
                        // while equal codes do nothing.
                        if (appVersionBean.getVersion_code() > AppUtils.getVersionCode(getApplicationContext())) {
                            // 将升级信息通过Intent传递给Activity
                            Intent intent = new Intent(getApplicationContext(), UpdateNewActivityDialog.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("VersionInfo", appVersionBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // 加载动画
                            overridePendingTransition(R.anim.guide_scale_big, 0);
                        }
                    } else {// 服务器返回错误消息
                        String errorMessage = response.getString("ErrorMessage");
                        Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {// 从服务器取不到有用数据
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
            }
        });
        app.addToRequestQueue(jsonObjectRequest, "MainActivity");
    }

    /**
     * The rotating cover in the fragment's embedded player, found in showMusicFloat.
     */
    MyCircleImageView musicBg;

    /**
     * startService keeps the service running apart from this binding. bindService then delivers
     * the binder to serviceConnection.
     */
    private void startMusicService() {
        Intent intent = new Intent(this, MusicService.class);
        startService(intent);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Plays a single information item from a fragment's embedded player and shows the float bar.
     * It saves the item to prefs, tells FloatReceiver, loads a one-item list with autoplay on, and
     * hides the float on the home tab. Nothing happens before the service exists.
     */
    public void showMusicFloat(boolean isFirstTime, View view, final InformationBean musicItem) {
        if (musicService != null) {
            hideFloat = true;
            // 显示音频播放条
            totalTime = musicItem.getTotalTime();
            musicBg = (MyCircleImageView) view.findViewById(R.id.iv_music_bg);
            musicPlayImage = (ImageView) view.findViewById(R.id.iv_play_music);
            musicSeekBar = (SeekBar) view.findViewById(R.id.seek_bar);
            // The time label is looked up in the activity layout, not in the passed view.
            musicTimeText = (TextView) findViewById(R.id.tv_time_music);
            // Built once and reused: 10 seconds per linear full turn, repeated forever.
            // startRotation and pauseRotation drive it.
            if (rotationAnimator == null) {
                // 控制图片旋转
                rotationAnimator = ObjectAnimator.ofFloat(musicBg, "rotation",
                        0.0f, 360.0f);

                // 动画持续时间
                rotationAnimator.setDuration(10000);
                // 无限重复
                rotationAnimator.setRepeatCount(Animation.INFINITE);
                // 设置插补器
                LinearInterpolator lin = new LinearInterpolator();
                rotationAnimator.setInterpolator(lin);

            }
            // 当前播放的不是同一个资讯音频时为true
            boolean isDifferentOne = musicService.isClassMode()
                    || musicService.getInformationList() == null
                    || musicService.getInformationList().size() <= 0
                    || musicService.getInformationList()
                    .get(musicService.getIndex()).getId() != musicItem.getId();
            // isDifferentOne is true unless the service is already in information mode holding an
            // item with this id. These prefs keys feed the fallbacks in progressUpdater, onResume
            // and onClick.
            prefs.putBoolean("showFloat", true, true);
            prefs.putBoolean("isClass", false, true);
            prefs.putInt("audioId", musicItem.getId(), true);

            if (musicItem.getAudioUrl() == null || musicItem.getAudioUrl().size() <= 0) {
                prefs.putString("audioUrl", "", true);
            } else {
                prefs.putString("audioUrl", musicItem.getAudioUrl().get(0), true);
            }
            prefs.putString("audioTitle", musicItem.getTitle(), true);
            prefs.putString("audioSummary", musicItem.getSummary(), true);
            if (musicItem.getThumbnailUrl() == null || musicItem.getThumbnailUrl().size() <= 0) {
                prefs.putString("audioImg", "", true);
            } else {
                prefs.putString("audioImg", musicItem.getThumbnailUrl().get(0), true);
            }
            // The broadcast makes FloatReceiver reapply the visibility rule with showFloat now
            // true.
            Intent intent = new Intent("Broadcast_float_layout");
            sendBroadcast(intent);

            // The service gets a one-item list, so index 0 is always this item.
            List<InformationBean> informationList = new ArrayList<>();
            informationList.add(musicItem);
            musicService.setClassMode(false);
            musicService.setAutoPlay(true);
            musicService.setInformationList(informationList);
            musicService.setIndex(0);
            // On a first call togglePlay gets isDifferentOne, so it receives false when the same
            // item is already loaded. Later calls always pass true.
            if (isFirstTime) {
                musicService.togglePlay(isDifferentOne);
            } else {
                musicService.togglePlay(true);
            }
        }
    }


    /**
     * Resumes the animator when it was started and then paused. Otherwise it starts it from the
     * beginning.
     */
    private void startRotation() {
        if (rotationAnimator != null) {
            if (rotationAnimator.isStarted()) {
                rotationAnimator.resume();
            } else {
                rotationAnimator.start();
            }
        }
    }

    /**
     * Pausing keeps the current angle, so startRotation continues the turn from there.
     */
    private void pauseRotation() {
        if (rotationAnimator != null) {
            rotationAnimator.pause();
        }
    }

    /**
     * 记录阅读时长
     *
     * @param objectId
     * @param objectType 类型：DOC–资讯、CLASS–班班
     * @param time
     */
    private void recordReadTime(int objectId, String objectType, long time) {
        // Does nothing until the app is initialized, because the request carries the member token.
        // The reply is only logged.
        if (!MyApplication.initialized) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Type", objectType);
            jsonObject.put("ObjectId", objectId);
            // time is the playback position in milliseconds passed by progressUpdater.
            jsonObject.put("Time", time);
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, "https://app-server.example/api/Member/RecordMemberReadDataV1",
                jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleRecordResult(response);
            }

            public void handleRecordResult(JSONObject response) {
                try {
                    System.out.println("记录听音频时间：" + response.toString());
                    // A non-zero ErrorCode only reads the message, and nothing is shown to the
                    // user.
                    if (response.getInt("ErrorCode") != 0) {
                        response.getString("ErrorMessage");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
            }
        });
        app.addToRequestQueue(jsonObjectRequest, "MainActivity");
    }

    /**
     * Plays one item without autoplay. progressUpdater then keeps the embedded player reset while
     * the float bar shows the item. The same prefs keys as showMusicFloat are saved, and
     * togglePlay always gets true.
     */
    public void playInformation(InformationBean musicItem) {
        if (musicService != null) {

            int audioId = musicItem.getId();
            if (!musicService.isClassMode() && musicService.getInformationList() != null && musicService.getInformationList().size() > 0) {
                if (musicService.getInformationList().get(musicService.getIndex()).getId() == audioId) {
                }
            }
            prefs.putBoolean("showFloat", true, true);
            prefs.putBoolean("isClass", false, true);
            prefs.putInt("audioId", audioId, true);
            if (musicItem.getAudioUrl() == null || musicItem.getAudioUrl().size() <= 0) {
                prefs.putString("audioUrl", "", true);
            } else {
                prefs.putString("audioUrl", musicItem.getAudioUrl().get(0), true);
            }
            prefs.putString("audioTitle", musicItem.getTitle(), true);
            prefs.putString("audioSummary", musicItem.getSummary(), true);
            if (musicItem.getThumbnailUrl() == null || musicItem.getThumbnailUrl().size() <= 0) {
                prefs.putString("audioImg", "", true);
            } else {
                prefs.putString("audioImg", musicItem.getThumbnailUrl().get(0), true);
            }
            Intent intent = new Intent("Broadcast_float_layout");
            sendBroadcast(intent);
            List<InformationBean> informationList = new ArrayList<>();
            informationList.add(musicItem);
            musicService.setClassMode(false);
            // With autoplay off, progressUpdater keeps the embedded player reset.
            musicService.setAutoPlay(false);
            musicService.setInformationList(informationList);
            musicService.setIndex(0);
            musicService.togglePlay(true);
        }
    }

    /**
     * Loads a whole list starting at its first item and saves that first item to prefs. The list
     * must be non-empty, and unlike playInformation there is no null check on the service.
     */
    public void playInformationList(List<InformationBean> musicList) {
        // An empty list throws IndexOutOfBoundsException here, before any prefs are written.
        InformationBean musicItem = musicList.get(0);
        int audioId = musicItem.getId();
        prefs.putBoolean("showFloat", true, true);
        prefs.putBoolean("isClass", false, true);
        prefs.putInt("audioId", audioId, true);
        if (musicItem.getAudioUrl() == null || musicItem.getAudioUrl().size() <= 0) {
            prefs.putString("audioUrl", "", true);
        } else {
            prefs.putString("audioUrl", musicItem.getAudioUrl().get(0), true);
        }
        prefs.putString("audioTitle", musicItem.getTitle(), true);
        prefs.putString("audioSummary", musicItem.getSummary(), true);
        if (musicItem.getThumbnailUrl() == null || musicItem.getThumbnailUrl().size() <= 0) {
            prefs.putString("audioImg", "", true);
        } else {
            prefs.putString("audioImg", musicItem.getThumbnailUrl().get(0), true);
        }
        Intent intent = new Intent("Broadcast_float_layout");
        sendBroadcast(intent);
        musicService.setClassMode(false);
        musicService.setAutoPlay(false);
        musicService.setInformationList(musicList);
        musicService.setIndex(0);
        musicService.togglePlay(true);
    }

    /**
     * Stores everything the share targets and the card screen need, then opens the share sheet.
     * objectType must not be null, because it is compared with equals.
     */
    public void setShareInfo(String cardUrl, int objectId, String objectType, String shareTitle, String shareSummary, String shareUrl, String shareImageUrl) {
        this.shareObjectId = objectId;
        this.shareObjectType = objectType;
        this.shareTitle = shareTitle;
        this.shareSummary = shareSummary;
        this.shareUrl = shareUrl;
        this.shareImageUrl = shareImageUrl;
        this.cardUrl = cardUrl;
        // The card entry is offered only for NEWSLIST, VIDEOLIST and REGIMEN. Other types get
        // INVISIBLE, which keeps the layout's space.
        if (!(objectType.equals("NEWSLIST") || objectType.equals("VIDEOLIST")) && !objectType.equals("REGIMEN")) {
            cardLayout.setVisibility(View.INVISIBLE);
        } else {
            // Even for those types, a null or empty card URL hides the entry.
            if(cardUrl == null || cardUrl.equals("")) {
                cardLayout.setVisibility(View.INVISIBLE);
            } else {
                cardLayout.setVisibility(View.VISIBLE);
            }
            // The hint dot shows until the user has opened the card screen once.
            if (!prefs.getBoolean("showCardCircle", false)) {
                circleImage.setVisibility(View.VISIBLE);
            } else {
                circleImage.setVisibility(View.GONE);
            }
        }
        showShareMenu();
    }

    /**
     * Slides the share sheet up by its own height over 500 ms and hides the float bar so it does
     * not sit over the sheet.
     */
    private void showShareMenu() {
        // 显示底部分享布局
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        mShowAction.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));
        bottomShareLayout.startAnimation(mShowAction);
        shareMenuLayout.setVisibility(View.VISIBLE);
        hideFloat();
    }

    /**
     * Guards hideShareMenu against restarting while its 500 ms slide-out runs. The flag is cleared
     * when the sheet is gone.
     */
    private boolean shareHiding = false;

    /**
     * The delay matches the 500 ms animation, so the sheet is set to gone after it has left the
     * screen. The float-bar rule is then reapplied, as in hideAdLayout.
     */
    private void hideShareMenu() {
        if (!shareHiding) {
            shareHiding = true;
            TranslateAnimation mHiddenAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            mHiddenAction.setDuration(500);
            mHiddenAction.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));
            bottomShareLayout.startAnimation(mHiddenAction);
            bottomShareLayout.postDelayed(new Runnable() {
                public void run() {
                    shareHiding = false;
                    shareMenuLayout.setVisibility(View.GONE); // 设置完动画就设为gone
                    if (!prefs.getBoolean("showFloat", false)) {
                        floatAllLayout.setVisibility(View.GONE);
                    } else {
                        if (hideFloat && index == 0) {
                            floatAllLayout.setVisibility(View.GONE);
                        } else {
                            floatAllLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 500);
        }

    }

    /**
     * A new API object is created on every share tap. When the WeChat client is missing only a
     * toast is shown, and the caller still goes on to shareToWeChat.
     */
    private void registerWeChat() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端!", Toast.LENGTH_SHORT).show();
        } else {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * Created once per process and kept in the static field for later shares.
     */
    private void initTencent() {
        if (tencentApi == null) {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
    }

    /**
     * 将QQ分享的返回结果交给SDK处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the Tencent SDK with tencentListener. The extra
        // handleResultData call covers the request and result codes listed here.
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, tencentListener);
        }
    }

    /**
     * Only completion is acted on: the share is reported through AppUtils and a toast confirms it.
     * Cancel and error are silent.
     */
    IUiListener tencentListener = new IUiListener() {

        @Override
        public void onComplete(Object response) {
            AppUtils.reportShareObject(app, "MainActivity", shareObjectId, shareObjectType);
            Toast.makeText(MainActivity.this, "分享完成", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(UiError error) {
        }
    };


    /**
     * Runs on a worker thread because the thumbnail may be downloaded with URL.openStream, which
     * must not run on the main thread. Any failure, such as an image that cannot be decoded, is
     * printed and nothing is sent.
     */
    private void shareToWeChat(final boolean isTimeline) {
        new Thread(new Runnable() {
            public void run() {
                // The share id and type go into WXEntryActivity's static fields before sending, so
                // the WeChat callback activity can read them when the result comes back.
                WXEntryActivity.action = "share";
                WXEntryActivity.pendingShareType = shareObjectId;
                WXEntryActivity.pendingShareUrl = shareObjectType;
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareUrl;
                    // An empty share URL falls back to the download page.
                    if (shareUrl.equals("")) {
                        webpage.webpageUrl = "http://share-site.example/Download.html";
                    }
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareSummary;
                    Bitmap thumb;
                    if (!shareImageUrl.equals("")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        // With no image URL, the app's own mipmap image is used instead.
                        InputStream stream = new URL(shareImageUrl).openStream();
                        thumb = BitmapFactory.decodeStream(stream, null, options);
                    } else {
                        thumb = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.life);
                    }
                    // The thumbnail is forced to 120 × 120 whatever its aspect ratio. The source
                    // bitmap is recycled, and the scaled one is recycled inside bitmapToBytes.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120,
                            120, true);
                    thumb.recycle();
                    msg.thumbData = bitmapToBytes(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // isTimeline picks Moments; otherwise the message goes to a chat session.
                    req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline
                            : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Shares title, summary, target URL and image URL to QQ, with an empty URL replaced by the
     * download page. tencentApi must already exist, which onClick ensures through initTencent.
     */
    private void shareToQQ() {
        final Activity activity = this;
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        if (!shareUrl.equals("")) {
            params.putString("targetUrl", shareUrl);
        } else {
            params.putString("targetUrl",
                    "http://share-site.example/Download.html");
        }
        params.putString("imageUrl", shareImageUrl);
        params.putString("appName",
                getString(R.string.app_name));
        params.putInt("cflag", 0x02);
        tencentApi.shareToQQ(activity, params, tencentListener);
    }

    /**
     * QZone takes the same fields as QQ, but the image URL goes in a one-element list.
     */
    private void shareToQZone() {
        final Activity activity = this;
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        if (!shareUrl.equals("")) {
            params.putString("targetUrl", shareUrl);
        } else {
            params.putString("targetUrl",
                    "http://share-site.example/Download.html");
        }
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(shareImageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        tencentApi.shareToQzone(activity, params, tencentListener);
    }

    /**
     * Encodes as PNG, which ignores the quality argument. When needRecycle is true the input
     * bitmap is recycled after encoding, so callers must not use it again. The bytes are copied
     * out before the stream is closed.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the type followed by the current millisecond clock, for example "webpage" at 1234 ms
     * gives "webpage1234", or just the clock when type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Weibo returns share results through a new intent. doResultIntent then calls
     * onWbShareSuccess, onWbShareFail or onWbShareCancel.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        weiboShareHandler.doResultIntent(intent, this);
    }

    /**
     * Builds the text part on the calling thread and fetches the image on a worker. The message is
     * always sent on the UI thread, with or without the image. The flag names are used as they
     * stand: the first adds text and the second adds the image.
     */
    private void shareToWeibo(boolean isSvg, final boolean isSvgImage) {
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (isSvg) {
            TextObject textObject = new TextObject();
            // The post text is the summary immediately followed by the URL, with no separator.
            textObject.text = shareSummary + shareUrl;
            textObject.title = shareTitle;
            textObject.actionUrl = shareUrl;
            weiboMessage.textObject = textObject;
        }
        new Thread() {
            @Override
            public void run() {
                // A failed download or decode leaves imageObject unset, and the message is still
                // sent with text only.
                if (isSvgImage) {
                    try {
                        ImageObject imageObject = new ImageObject();
                        Bitmap bmp;
                        if (!shareImageUrl.equals("")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            InputStream stream = new URL(shareImageUrl).openStream();
                            bmp = BitmapFactory.decodeStream(stream, null, options);
                        } else {
                            bmp = BitmapFactory.decodeResource(
                                    MainActivity.this.getResources(), R.mipmap.life);
                        }
                        // The image is scaled to 150 × 150 and the source bitmap recycled.
                        Bitmap newBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        imageObject.setImageObject(newBmp);
                        weiboMessage.imageObject = imageObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // shareMessage is posted back to the UI thread after the worker finishes.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        weiboShareHandler.shareMessage(weiboMessage, false);
                    }
                });
            }
        }.start();
    }

    /**
     * On success the share is reported like a completed QQ share, then a toast is shown.
     */
    @Override
    public void onWbShareSuccess() {
        AppUtils.reportShareObject(app, "MainActivity", shareObjectId, shareObjectType);
        Toast.makeText(this, "success", Toast.LENGTH_LONG).show();
    }

    /**
     * Failure and cancel only show a toast.
     */
    @Override
    public void onWbShareFail() {
        Toast.makeText(this, "error!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareCancel() {
        Toast.makeText(this, "cancel", Toast.LENGTH_LONG).show();
    }

}
