/*
 * Shows one video article. It fetches the article detail and a paged comment list from the
 * backend, plays the attached video in an inline AliVc player, and lets the user like, comment,
 * reply and share to WeChat, QQ, QQ Zone and Weibo. Detail and comment requests run on OkHttp
 * background threads and pass their raw JSON to MessageHandler by message code, which parses it on
 * the main thread. Likes and new comments go through the application's Volley queue under the tag
 * "NewsDetailVideoActivity", so one cancelAll call drops them together. Playback state (player,
 * isCompleted, isSeeking, hideTimer and a one-second progress loop) is shared between the inline
 * controls and a landscape screen that borrows the same player and reports its state back through
 * onActivityResult. For users who are not logged in, like state is kept in a local table of
 * LikeBean rows and merged into server results.
 */
package com.prileto.lifetaste.activity.find;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.db.sqlite.Selector;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.CommentAdapter2;
import com.prileto.lifetaste.activity.LandscapePlayActivity;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.WelcomeActivity;
import com.prileto.lifetaste.activity.author.AuthorHomeActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.CommentBean;
import com.prileto.lifetaste.bean.LikeBean;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.service.MusicService;
import com.prileto.lifetaste.util.NetworkMonitor;
import com.prileto.lifetaste.util.TimeFormatter;
import com.prileto.lifetaste.view.MyCircleImageView;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for comment row taps (reply), row child taps (comment likes),
 * pull-to-refresh and load-more, MobLink scene restoration and Weibo share results. initLayout,
 * bindViews, initData and initListeners are overrides of BaseAppCompatActivity hooks.
 */
public class NewsDetailVideoActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, SceneRestorable, WbShareCallback {
    @Bind(R.id.tv_title_img)
    TextView tvTitleImg;
    @Bind(R.id.layout_card)
    RelativeLayout layoutCard;
    @Bind(R.id.iv_circle)
    ImageView ivCircle;
    @Bind(R.id.iv_play)
    ImageView ivPlay;
    /**
     * Poster image shown over the video area until playback starts; filled with the first
     * thumbnail URL from the detail response and shown again on completion or error.
     */
    @Bind(R.id.iv_play_bg)
    ImageView ivPlayBg;
    @Bind(R.id.layout_surfaceView)
    RelativeLayout layoutSurfaceView;
    @Bind(R.id.et_reply)
    EditText etReply;
    @Bind(R.id.layout_reply)
    LinearLayout layoutReply;
    @Bind(R.id.iv_like)
    ImageView ivLike;
    @Bind(R.id.layout_like)
    RelativeLayout layoutLike;
    @Bind(R.id.layout_share)
    LinearLayout layoutShare;
    @Bind(R.id.layout_comment)
    LinearLayout layoutComment;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.et_comment)
    EditText etComment;
    @Bind(R.id.tv_publish)
    TextView tvPublish;
    @Bind(R.id.layout_bottom_reply)
    LinearLayout layoutBottomReply;
    @Bind(R.id.layout_share_wx_moments)
    LinearLayout layoutShareWxMoments;
    @Bind(R.id.layout_share_wx)
    LinearLayout layoutShareWx;
    @Bind(R.id.layout_share_qq)
    LinearLayout layoutShareQq;
    @Bind(R.id.layout_share_qq_zone)
    LinearLayout layoutShareQqZone;
    @Bind(R.id.tv_cancel_share)
    TextView tvCancelShare;
    @Bind(R.id.view_top_share)
    View viewTopShare;
    @Bind(R.id.layout_bottom_share)
    LinearLayout layoutBottomShare;
    @Bind(R.id.layout_share_show)
    LinearLayout layoutShareShow;
    /**
     * Elapsed-time label under the video, written by updateProgress and onActivityResult through
     * TimeFormatter.format.
     */
    @Bind(R.id.currentPosition)
    TextView currentPosition;
    @Bind(R.id.iv_pause)
    ImageView iv_pause;
    @Bind(R.id.iv_full_screen)
    ImageView ivFullScreen;
    @Bind(R.id.tv_like_size)
    TextView tvLikeSize;
    @Bind(R.id.tv_comment_size)
    TextView tvCommentSize;
    /**
     * Spinner shown while the player prepares. Its visibility value is also sent to the landscape
     * screen as "isLoading".
     */
    @Bind(R.id.pb_loading)
    ProgressBar pb_loading;
    /**
     * Receives the video frames. It stays hidden behind ivPlayBg until startPlayback and is hidden
     * again on completion or error.
     */
    @Bind(R.id.surfaceView)
    SurfaceView mSurfaceView;

    @Bind(R.id.topbar)
    RelativeLayout topbar;
    /**
     * Its max is set to the player's duration, so primary and secondary progress use the same
     * units as getCurrentPosition and getDuration.
     */
    @Bind(R.id.progress)
    SeekBar progressBar;
    @Bind(R.id.progress_layout)
    RelativeLayout progressLayout;
    @Bind(R.id.progress_layout_bottom)
    LinearLayout progressLayoutBottom;
    @Bind(R.id.totalDuration)
    TextView totalDuration;
    /**
     * Built anew by each startPlayback call, which destroys the previous instance first. It is
     * null until the first play tap, so the player helpers check for null before acting.
     */
    private AliVcMediaPlayer player;
    private int objectId; // 文章ID
    /**
     * Sent as CommentType and PraiseType and stored as likeType in the local like table, so local
     * like rows from this screen are keyed by this value plus an id.
     */
    private String objectType = "VIDEOLIST"; // 类型
    private CommentAdapter2 commentAdapter; // 适配器
    private boolean isLiked; // 是否点赞
    /**
     * Also read by postReply to find the parent comment, and by the praise response handler when
     * the response arrives, not when the tap happened.
     */
    private int commentPosition; // 点赞评论位置
    /**
     * One-based page number sent with each comment request; reset to 1 on pull-to-refresh and
     * raised by one before each load-more.
     */
    private int pageIndex = 1; // 页数
    private boolean hasMore = true; // 是否可加载更多
    private MyApplication app;
    // 加载对话框
    private LoadingDialog loadingDialog;
    /**
     * Receives the results of the OkHttp callbacks and runs them on the main thread.
     */
    private MessageHandler handler;
    /**
     * An empty value leaves the card entry invisible, and layout_card clicks are ignored while it
     * is invisible.
     */
    private String cardUrl = ""; // 卡片地址
    private String shareTitle = ""; // 分享标题
    private String shareSummary = ""; // 分享简介
    private String shareUrl = ""; // 分享链接
    private String shareImageUrl = ""; // 分享图片
    /**
     * True from releasing the seek bar until the seek-complete or frame-info callback. While it is
     * true, updateProgress leaves the bar and labels untouched so the dragged position is not
     * overwritten.
     */
    private boolean isSeeking = false;
    /**
     * Set by the completion listener and cleared in onPrepared. While it is true, the pause button
     * restarts the video from scratch instead of toggling.
     */
    private boolean isCompleted = false;
    /**
     * The first AttachmentUrl of the detail, or the URL returned by the landscape screen.
     * preparePlayer always prepares from this value.
     */
    private String videoUrl = "";
    // 本地偏好设置
    private PreferenceHelper preferences;
    // 图片显示配置
    private DisplayImageOptions imageOptions;
    /**
     * Assigned by registerWeChat, which runs right before each WeChat share.
     */
    private IWXAPI wxApi; // 微信API
    private WbShareHandler weiboShareHandler; // 微博API
    private MusicService musicService;
    /**
     * Binds this screen to MusicService so the connected service instance can be held in
     * musicService; unbound in onDestroy.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the bound service to hand back a MusicService.LocalBinder; any
            // other binder type would throw ClassCastException here.
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            // get service
            musicService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the service process goes away, so a later reference to musicService
            // sees null rather than a dead instance.
            musicService = null;
        }
    };
    /**
     * Guards hideSharePanel for the 500 ms of its slide-out animation so repeated taps do not
     * restart it.
     */
    private boolean isSharePanelClosing = false;

    /**
     * Umeng page tracking; onPageStart here pairs with onPageEnd in onPause under the same page
     * name, and an event with that name is counted on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewsDetailVideoActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "NewsDetailVideoActivity");
    }

    @Override
    protected void onPause() {
        // Pausing before super.onPause stops the video as soon as the screen leaves the
        // foreground. onStop calls the same check again, which does nothing once the player is
        // paused.
        pauseIfPlaying();
        super.onPause();
        MobclickAgent.onPageEnd("NewsDetailVideoActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Called when the app is opened through a MobLink scene. The "id" parameter is parsed, pending
     * Volley requests for this screen are cancelled, and detail and comments are requested again
     * for the new id with the current pageIndex.
     */
    @Override
    public void onReturnSceneData(Scene scene) {
        // 此为Scene的扩展数据。
        try {
            // For a parameter "42", toString gives "42" and objectId becomes 42. A missing key
            // (null toString) or a non-numeric value lands in the catch and gives 0; unlike
            // initData, 0 still triggers the loads below.
            objectId = Integer.parseInt(scene.params.get("id")
                    .toString());
        } catch (Exception e) {
            objectId = 0;
            e.printStackTrace();
        }
        app.cancelAll("NewsDetailVideoActivity");
        loadVideoDetail();
        loadComments();
    }

    @Override
    protected void initLayout() {
        // Keeps the display awake for the whole life of this window, not only while the video
        // plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_find_news_detail_video);
    }

    @Override
    protected void bindViews() {
        // Fills every @Bind field from the inflated layout; the view fields are null until this
        // runs.
        ButterKnife.bind(this);
    }

    /**
     * Runs setup in a fixed order: handler and dialog first because the loads at the end post to
     * them, then the share SDK, the video area size, the music service, the network monitor and
     * the list, and only then the requests for the article id.
     */
    @Override
    protected void initData() {
        // 设置状态栏背景
        setStatusBarColor(R.color.global_topbar);

        app = (MyApplication) getApplication();
        // Created here on the main thread, so the handler uses the main looper and every OkHttp
        // result it receives is parsed on the UI thread.
        handler = new MessageHandler(this);
        // Shown by loadVideoDetail, postComment and postReply; dismissed by their success or
        // failure paths.
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        // Shared by every image load on this screen: loading, empty-URI and failure drawables,
        // memory and disk caching, and RGB_565 bitmaps, which use two bytes per pixel instead of
        // the four of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        preferences = PreferenceHelper.getInstance(getApplicationContext());
        // 微博API
        weiboShareHandler = new WbShareHandler(this);
        // Registers this screen with the Weibo SDK; share results come back through onNewIntent
        // and the WbShareCallback methods.
        weiboShareHandler.registerApp();
        weiboShareHandler.setProgressColor(0xff33b5e5);

        // 设置宽高比例
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Fixes the video area to the full screen width with a 1.75:1 ratio, e.g. a 1080 px wide
        // screen gives 1080 / 1.75 = 617.14, truncated to a height of 617 px.
        int screenWidth = dm.widthPixels;
        //固定宽度为屏幕宽度，高度根据宽度变化
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth / 1.75));
        layoutSurfaceView.setLayoutParams(params);

        // Assigned a directly constructed instance here; onServiceConnected later overwrites it
        // with the bound service's instance.
        musicService = new MusicService();
        // 启动并绑定音乐服务
        startMusicService();

        // 初始化网络状态变化监听
        initNetworkMonitor();

        // 初始化RecyclerView
        initRecyclerView();

        // An id of 0 means no article was passed, and nothing is requested until a MobLink scene
        // supplies one.
        objectId = getIntent().getIntExtra("id", 0);
        if (objectId != 0) {
            loadVideoDetail();
            loadComments();
        }
    }

    /**
     * Starting the service as well as binding it keeps the service alive after unbindService in
     * onDestroy, since a started service runs until it is stopped.
     */
    private void startMusicService() {
        Intent intent = new Intent(this, MusicService.class);
        // 启动并绑定Service
        startService(intent);
        bindService(intent, musicConnection, Context.BIND_AUTO_CREATE);
    }

    private NetworkMonitor networkMonitor;

    /**
     * Reacts to connectivity changes: on switching to mobile data during playback, pauses and asks
     * before continuing; on losing the network, shows a toast. Unregistered in onDestroy.
     */
    private void initNetworkMonitor() {
        networkMonitor = new NetworkMonitor(this);
        networkMonitor.setListener(new NetworkMonitor.NetworkListener() {
            @Override
            public void onMobileConnected() {
                // Only prompts when the video is actually playing; a paused or idle player is left
                // alone on a network switch.
                if (player != null && player.isPlaying()) {
                    pausePlayer();
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewsDetailVideoActivity.this);
                    builder.setTitle(getString(R.string.net_change_to_4g));
                    builder.setMessage(getString(R.string.net_change_to_continue));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming prepares the player again from videoUrl and shows the
                            // spinner; onPrepared then starts playback.
                            preparePlayer();
                        }
                    });
                    // A null listener on the negative button only closes the dialog, so the video
                    // stays paused.
                    builder.setNegativeButton(getString(R.string.no), null);
                    builder.create().show();
                    // The toast is shown along with the dialog, not instead of it.
                    showToast(R.string.net_change_to_4g);
                }
            }

            @Override
            public void onWifiConnected() {
            }

            @Override
            public void onDisconnected() {
                // 断网
                showToast(R.string.net_disconnect);
            }
        });
        // Must be paired with unregister in onDestroy, which this class does.
        networkMonitor.register();
    }

    /**
     * Sets up the comment list: refresh delegate, adapter with click listeners, a header view
     * holding the article info, divider, layout manager and the header-aware adapter.
     */
    private void initRecyclerView() {
        // 设置下拉刷新和加载更多的监听
        refreshLayout.setDelegate(this);
        // 初始化adapter
        commentAdapter = new CommentAdapter2(recyclerview);
        // The explicit casts pick this activity's implementations of the two listener interfaces.
        commentAdapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        commentAdapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
        // Both scroll callbacks are empty, so scrolling triggers no extra work.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // RecyclerView滚动监听
            }
        });
        // 头部视图
        View headView = View.inflate(getApplicationContext(), R.layout.header_view_dining_detail, null);
        // The header view's widgets are kept in fields because handleVideoDetail, handleComments,
        // postComment and the author listeners update them later.
        readSizeView = (TextView) headView.findViewById(R.id.tv_read_size);
        timeView = (TextView) headView.findViewById(R.id.tv_time);
        titleView = (TextView) headView.findViewById(R.id.tv_title);
        commentSizeView = (TextView) headView.findViewById(R.id.tv_comment_size);
        authorNameView = (TextView) headView.findViewById(R.id.tv_name);
        introView = (TextView) headView.findViewById(R.id.tv_introduction);
        attentionView = (TextView) headView.findViewById(R.id.tv_attention);
        authorHeadImage = (MyCircleImageView) headView.findViewById(R.id.iv_head);
        userHeadImage = (MyCircleImageView) headView.findViewById(R.id.iv_head_user);
        // MyApplication.initialized is used throughout as the logged-in flag; when it is false the
        // user avatar is left as the layout defines it.
        if (MyApplication.initialized) {
            // 已登录
            // 加载用户头像
            ImageLoader.getInstance().displayImage(BeanUser.get_instance().getPhotoUrl(), userHeadImage, imageOptions);
        }

        expertIcon = (ImageView) headView.findViewById(R.id.iv_status);
        // The header must be added before the RecyclerView gets getHeaderAndFooterAdapter's
        // wrapper, which is the adapter actually displayed.
        commentAdapter.addHeaderView(headView);
        // 设置下拉刷新和加载更多的样式
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        // 为recyclerview设置分隔线
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));
        // 为recyclerview设置布局管理器
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 为recyclerview设置adapter
        recyclerview.setAdapter(commentAdapter.getHeaderAndFooterAdapter());
    }

    /**
     * The author avatar and name both open AuthorHomeActivity with authorAccount. Until the detail
     * response sets that account it is null, so taps before then do nothing.
     */
    @Override
    protected void initListeners() {
        authorHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for null and for the empty string, so neither an unloaded detail nor an
                // empty account opens the author page.
                if (authorAccount != null && !authorAccount.equals("")) {
                    Intent intent = new Intent(NewsDetailVideoActivity.this, AuthorHomeActivity.class);
                    intent.putExtra("authorId", authorAccount);
                    startActivity(intent);
                }
            }
        });
        authorNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authorAccount != null && !authorAccount.equals("")) {
                    Intent intent = new Intent(NewsDetailVideoActivity.this, AuthorHomeActivity.class);
                    intent.putExtra("authorId", authorAccount);
                    startActivity(intent);
                }
            }
        });
        attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Routes the base class back action through onBackPressed so an open share panel is closed
     * first.
     */
    @Override
    public void goBack() {
        onBackPressed();
    }

    /**
     * ButterKnife attaches onViewClicked to the listed view ids. The switch below matches against
     * R.id constants, so a view handled here needs an entry both in this list and in the switch.
     */
    @OnClick({2131296761, 2131296520, 2131296692, 2131296745, 2131297278, 2131296751, 2131296750, 2131296747,
            2131296562, 2131296748, 2131297024, 2131297139, 2131296862, 2131296561, 2131296755, 2131296687, 2131296490,
            2131297277, 2131296634, 2131296630, 2131297158, 2131296488, 2131296553})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_bottom:
                onBackPressed();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            // The play button and the video area both go through onPlayClicked, which starts
            // playback only while the play button is visible.
            case R.id.iv_play:
                // 播放按钮被点击
                System.out.println("iv_play");
                onPlayClicked();
                break;
            case R.id.layout_surfaceView:
                // 播放区域被点击
                onPlayClicked();
                break;
            // Hands the live player to the landscape screen instead of building a new one: the
            // player goes through a static WeakReference and its state through extras, and the
            // result arrives in onActivityResult under request code 1001.
            case R.id.iv_full_screen:
                if (player != null) {
                    // 跳转到横屏播放界面，并将播放状态传过去
                    Intent intent = new Intent(getApplicationContext(), LandscapePlayActivity.class);
                    // A static field is the only link for the player object itself, since extras
                    // can't carry it. The weak reference does not keep the player alive beyond
                    // this activity's own reference.
                    LandscapePlayActivity.cachedPlayer = new WeakReference<AliVcMediaPlayer>(player);
                    intent.putExtra("playType", playType);
                    intent.putExtra("objectId", objectId);
                    intent.putExtra("objectType", "DOC");
                    intent.putExtra("isPlaying", player.isPlaying());
                    intent.putExtra("mUrl", videoUrl);
                    intent.putExtra("curPosition", player.getCurrentPosition());
                    intent.putExtra("duration", player.getDuration());
                    intent.putExtra("bufferPosition", player.getBufferPosition());
                    intent.putExtra("isCompleted", isCompleted);
                    // Sends the spinner's View visibility constant as an int; onActivityResult
                    // reads the value the landscape screen returns under the same key.
                    intent.putExtra("isLoading", pb_loading.getVisibility());
                    // The spinner is hidden here because the landscape screen takes over the
                    // loading display.
                    pb_loading.setVisibility(View.GONE);
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.layout_card:
                // The card entry is set INVISIBLE when the detail has no card URL, so clicks on it
                // are ignored in that state.
                if (layoutCard.getVisibility() != View.INVISIBLE) {
                    // Once the card screen has been opened, the preference makes showSharePanel
                    // hide the circle hint from then on.
                    preferences.putBoolean("showCardCircle", true, true);
                    ivCircle.setVisibility(View.GONE);
                    MobclickAgent.onEvent(this, "create_card");
                    Intent intent = new Intent(this, CreateCardActivity.class);
                    intent.putExtra("cardUrl", cardUrl);
                    intent.putExtra("objectId", objectId);
                    intent.putExtra("objectType", objectType);
                    startActivity(intent);
                }
                break;
            case R.id.iv_more:
                showSharePanel();
                break;
            case R.id.layout_like:
                // 点赞
                if (!isLiked) {
                    praise("OBJECT", "");
                }
                break;
            case R.id.layout_share:
                showSharePanel();
                break;
            case R.id.tv_cancel_share:
                hideSharePanel();
                break;
            case R.id.view_top_share:
                hideSharePanel();
                break;
            case R.id.layout_share_wx_moments:
                MobclickAgent.onEvent(this, "wx_moments");
                // registerWeChat must run first because it creates wxApi, which shareToWeChat uses
                // from its worker thread.
                registerWeChat();
                shareToWeChat(true);
                break;
            case R.id.layout_share_wx:
                MobclickAgent.onEvent(this, "wx");
                registerWeChat();
                shareToWeChat(false);
                break;
            case R.id.layout_share_qq:
                MobclickAgent.onEvent(this, "qq");
                // registerQq must run first because it creates tencentAuth on first use.
                registerQq();
                shareToQq();
                break;
            case R.id.layout_share_qq_zone:
                MobclickAgent.onEvent(this, "qq_zone");
                registerQq();
                shareToQqZone();
                break;
            case R.id.layout_sina:
                MobclickAgent.onEvent(this, "sina");
                // 分享文字+链接
                shareToWeibo(true, true);
                break;
            // Tapping outside the reply box closes it and hides the keyboard.
            case R.id.view_top_reply:
                hideReplyBox(view);
                break;
            case R.id.tv_reply:
                String reply = etReply.getText().toString();
                // Empty input only shows a hint toast; nothing is sent.
                if (StringUtils.isEmpty(reply)) {
                    showToast(R.string.input_comment_tips);
                } else {
                    postReply(reply);
                }
                break;
            case R.id.tv_publish:
                String comment = etComment.getText().toString();
                if (StringUtils.isEmpty(comment)) {
                    showToast(R.string.input_comment_tips);
                } else {
                    // postComment checks the login state itself and shows the login prompt when
                    // needed.
                    postComment(comment);
                }
                break;
            // Toggles the title and bottom controls over the video. Hiding cancels the pending
            // auto-hide; showing restarts a 5 s TitleHideTimer, so with two taps 3 s apart the
            // overlay disappears 5 s after the second tap, not the first.
            case R.id.progress_layout:
                // 进度条处的布局被点击
                if (tvTitleImg.getVisibility() == View.VISIBLE) {
                    if (hideTimer != null) {
                        hideTimer.cancel();
                    }
                    tvTitleImg.setVisibility(View.GONE);
                    progressLayoutBottom.setVisibility(View.GONE);
                } else {
                    tvTitleImg.setVisibility(View.VISIBLE);
                    progressLayoutBottom.setVisibility(View.VISIBLE);
                    // 5秒后隐藏
                    if (hideTimer != null) {
                        hideTimer.cancel();
                    }
                    hideTimer = new TitleHideTimer(5000, 1000);
                    hideTimer.start();
                }
                break;
        }
    }

    /**
     * The window token can come from any view in this window, which is why both the tapped view
     * and etReply are passed in by callers.
     */
    private void hideReplyBox(View view) {
        layoutReply.setVisibility(View.GONE);
        //隐藏软键盘
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Handles taps on a comment's like area. Already-praised comments are ignored, and
     * commentPosition is stored before the request because the response handler reads it to find
     * the comment to update.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // 点赞
        if (position >= 0) {
            switch (childView.getId()) {
                case R.id.layout_like:
                    // Position must be within the adapter's data; negative positions are filtered
                    // out above.
                    if (!((CommentBean) commentAdapter.getItem(position))
                            .isPraise()) {
                        commentPosition = position;
                        // 未点赞,点赞
                        praise("COMMENT", ((CommentBean) commentAdapter.getItem(position)).getId()
                                + "");
                    }
                    break;
            }

        }
    }

    /**
     * Tapping a comment row opens the reply box for that comment: commentPosition is stored for
     * postReply, the keyboard is raised and the hint names the comment's author.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View childView, int position) {
        // 回复
        if (position >= 0) {
            commentPosition = position;
            layoutReply.setVisibility(View.VISIBLE);
            //显示软键盘
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focus has to be on etReply before showSoftInput, or the keyboard has no target.
                etReply.requestFocus();
                imm.showSoftInput(etReply, 0);
            }
            etReply.setHint("回复" + ((CommentBean) commentAdapter.getItem(position)).getUserName() + ":");
            // Clears any text left from a reply to a different comment.
            etReply.setText("");
        }
    }

    /**
     * Pull-to-refresh: pending Volley requests are cancelled, paging restarts at 1 and the list is
     * cleared before the reload, because handleComments appends its results.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 刷新页面
        app.cancelAll("NewsDetailVideoActivity");
        hasMore = true;
        pageIndex = 1;
        commentAdapter.clear();
        loadComments();
    }

    /**
     * Returning false tells the layout not to show a loading-more state. Otherwise the page
     * advances, e.g. from 1 to 2 with 10 comments per page, and handleComments appends the new
     * page.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 加载更多
        if (!hasMore) {
            return false;
        }
        pageIndex++;
        loadComments();
        return true;
    }

    /**
     * Opens the share panel with a 500 ms slide-up of the bottom sheet from one full height below
     * its place. The circle hint on the card entry shows until the card screen has been opened
     * once.
     */
    private void showSharePanel() {
        if (!preferences.getBoolean("showCardCircle", false)) {
            ivCircle.setVisibility(View.VISIBLE);
        } else {
            ivCircle.setVisibility(View.GONE);
        }
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(500);
        anim.setInterpolator(AnimationUtils.loadInterpolator(
                getApplicationContext(),
                android.R.anim.accelerate_decelerate_interpolator));
        layoutBottomShare.startAnimation(anim);
        // The container is made visible right after the animation starts, so the sheet slides in
        // from below.
        layoutShareShow.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the sheet down by its own height over 500 ms and hides the container once the slide
     * has run; a second call during the slide does nothing.
     */
    private void hideSharePanel() {
        if (!isSharePanelClosing) {
            isSharePanelClosing = true;
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            anim.setDuration(500);
            anim.setInterpolator(AnimationUtils.loadInterpolator(
                    getApplicationContext(),
                    android.R.anim.accelerate_decelerate_interpolator));
            layoutBottomShare.startAnimation(anim);
            // The delay equals the animation duration, so the container disappears just as the
            // sheet has left the screen.
            layoutBottomShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isSharePanelClosing = false;
                    layoutShareShow.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * Views from the list header, looked up in initRecyclerView.
     */
    TextView titleView;
    TextView timeView;
    TextView readSizeView;
    TextView commentSizeView;
    TextView authorNameView;
    TextView introView;
    TextView attentionView;
    MyCircleImageView authorHeadImage;
    MyCircleImageView userHeadImage;
    ImageView expertIcon;

    /**
     * The author's account from the detail response, used as the "authorId" extra for
     * AuthorHomeActivity.
     */
    private String authorAccount;

    /**
     * Parses the detail JSON on the main thread and fills the header, the overlay title, share
     * fields, video URL, like state and author block. A missing required key raises JSONException
     * and skips every step after it, leaving the earlier fields set.
     */
    private void handleVideoDetail(JSONObject jsonObject) {
        System.out.println("获取视频详情：" + jsonObject.toString());
        // The dialog shown by loadVideoDetail is dismissed first, so it closes even when parsing
        // fails below.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        try {
            // ErrorCode 0 means success; any other code shows the server's ErrorMessage.
            int errorCode = jsonObject.getInt("ErrorCode");
            if (errorCode == 0) {
                JSONObject object = jsonObject.getJSONObject("Data");
                // 分享卡片地址
                cardUrl = object.getString("ShareCardUrl");
                // An empty ShareCardUrl makes the card entry INVISIBLE, which also disables its
                // click case.
                if (cardUrl != null && !cardUrl.equals("")) {
                    layoutCard.setVisibility(View.VISIBLE);
                } else {
                    layoutCard.setVisibility(View.INVISIBLE);
                }
                // 分享链接
                shareUrl = object.getString("ShareUrl");
                // 分享标题
                shareTitle = object.getString("Title");
                // 分享简介
                shareSummary = object.getString("Summary");
                // org.json's getString turns a JSON null into the text "null", so that text is
                // treated as empty to keep it out of shared text.
                if (shareSummary == null || shareSummary.equals("null")) {
                    shareSummary = "";
                }

                // 缩略图
                JSONArray thumbImgArray = object.getJSONArray("ThumbnailUrl");
                // Only the first thumbnail is used, both as the poster and as the share image;
                // with none, shareImageUrl keeps its previous value.
                if (thumbImgArray.length() > 0) {
                    shareImageUrl = thumbImgArray.getString(0);
                    // 初始化缩略图
                    ImageLoader.getInstance().displayImage(shareImageUrl, ivPlayBg, imageOptions);
                }

                // 视频地址
                List<String> videoUrls = new ArrayList<>();
                JSONArray videoUrlArray = object.getJSONArray("AttachmentUrl");
                // All attachment URLs are collected, but only the first is played; an empty array
                // leaves videoUrl as "".
                for (int i = 0; i < videoUrlArray.length(); i++) {
                    videoUrls.add(videoUrlArray.getString(i));
                }
                if (videoUrls.size() > 0) {
                    videoUrl = videoUrls.get(0);
                } else {
                    videoUrl = "";
                }

                // The title shows in the video overlay, while the header title is hidden.
                tvTitleImg.setText(shareTitle);
                titleView.setText(shareTitle);
                titleView.setVisibility(View.GONE);
                // 显示发布时间
                SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd HH:m:s",
                        Locale.CHINA);
                // The pattern's single m and s also parse one-digit minutes and seconds when
                // reading UpdateDate.
                String time = AppUtils.formatPostTime(inputSdf, object.getString("UpdateDate"));
                timeView.setText(time);
                // 阅读数
                readSizeView.setText(object.getInt("HitCount") + "已观看");
                // 点赞数
                int likeSize = object.getInt("PraiseCount");
                // The label holds the raw count even when hidden, because praise parses this text
                // to update the count.
                tvLikeSize.setText(likeSize + "");
                // A zero count hides the label but keeps its space in the layout.
                if (likeSize == 0) {
                    tvLikeSize.setVisibility(View.INVISIBLE);
                }
                // For a logged-out user the server value is used unless a local like row exists,
                // in which case the article is shown as liked.
                isLiked = object.getBoolean("IsPraise");
                if (!MyApplication.initialized) {
                    // 未登录
                    // 查询是否已点赞
                    try {
                        // The table is created on demand so the lookup doesn't fail on first use.
                        // Article likes are rows with likeId = objectId, this likeType and
                        // isComment = false.
                        MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                        LikeBean likeBean = MyApplication.getInstance().getDbUtils().
                                findFirst(Selector.from(LikeBean.class)
                                        .where("likeId", "=", objectId)
                                        .and("likeType", "=", objectType)
                                        .and("isComment", "=", false));
                        if (likeBean != null) {
                            isLiked = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The heart icon reflects the merged like state.
                if (isLiked) {
                    ivLike.setImageResource(R.drawable.like_true);
                } else {
                    ivLike.setImageResource(R.drawable.like_false);
                }
                // The author name and account are set before the avatar so the header click
                // listeners have the account.
                authorNameView.setText(object.getString("Author"));
                authorAccount = object.getString("AuthorMemberAccount");
                // 加载作者头像
                ImageLoader.getInstance().displayImage(object.getString("AuthorPhotoUrl"),
                        authorHeadImage, imageOptions);
                // 作者介绍
                introView.setText(object.getString("AuthorIntroDuction"));
                // A false IsAttention shows the follow label in the camel color; true shows the
                // followed label in textColor4.
                if (!object.getBoolean("IsAttention")) {
                    //没有关注
                    attentionView.setText("+关注");
                    attentionView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.camel));
                } else {
                    //已经关注
                    attentionView.setText(getString(R.string.attention_true));
                    attentionView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.textColor4));
                }
                // IsExpert has its own try so a missing key only leaves the badge unchanged; it is
                // the last field set here.
                try {
                    if (object.getBoolean("IsExpert")) {
                        // 专家
                        expertIcon.setVisibility(View.VISIBLE);
                    } else {
                        expertIcon.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A non-zero error code shows the server's message as a toast; nothing on screen
                // is changed.
                String errorMessage = jsonObject.getString("ErrorMessage");
                showToast(errorMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of comments (size 10) for objectId and pageIndex, adding the member token
     * when logged in. The result reaches handleComments, or the failure path, through handler
     * codes 4 and 3.
     */
    private void loadComments() {
        JSONObject param = null;
        try {
            param = new JSONObject();
            param.put("ObjectId", objectId);
            param.put("PageIndex", pageIndex);
            // The page size here decides how far each pageIndex step moves through the comment
            // list.
            param.put("PageSize", 10);
            param.put("CommentType", objectType);
            if (MyApplication.initialized) {
                // 已登录
                param.put("MemberAccount", BeanUser.get_instance()
                        .getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new client is built for each call, so no connection pool is shared between requests.
        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, param.toString());
        okhttp3.Request request = new okhttp3.Request.Builder().url("https://backend.example/api/Cms/GetCommentListV1").post(body).build();
        // OkHttp runs these callbacks on its own background thread, which is why results go
        // through the handler instead of touching views.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Code 3 only ends the refresh and load-more indicators; the list stays as it was.
                Message message = Message.obtain();
                message.what = 3;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                if (response.isSuccessful()) {
                    Message message = Message.obtain();
                    // The body is read here on the background thread, and the string is passed as
                    // the message object.
                    message.what = 4;
                    message.obj = response.body().string();
                    handler.sendMessage(message);
                } else {
                    // A non-2xx response is closed and then treated like a network failure, so it
                    // also ends the indicators through code 3.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * Turns one page of comment JSON into CommentBeans and appends them to the adapter. The
     * refresh and load-more indicators are ended first, so they stop even when parsing fails.
     */
    private void handleComments(JSONObject jsonObject) {
        System.out.println("获取评论：" + jsonObject.toString());
        if (refreshLayout != null) {
            refreshLayout.endLoadingMore();
            refreshLayout.endRefreshing();
        }
        try {
            int errorCode = jsonObject.getInt("ErrorCode");
            if (errorCode == 0) {
                // TotalCount goes into the header, where postComment later increments it.
                commentSizeView.setText(jsonObject.getInt("TotalCount") + "");
                JSONObject object = jsonObject.getJSONObject("Data");
                // 评论列表
                JSONArray commentList = object.getJSONArray("CommentList");
                List<CommentBean> beanList = new ArrayList<>();
                // Each comment is read by fixed keys; a missing key throws and drops the whole
                // page, because the adapter is only filled after the loop.
                for (int i = 0; i < commentList.length(); i++) {
                    JSONObject commentObject = commentList.getJSONObject(i);
                    CommentBean bean = new CommentBean();
                    bean.setId(commentObject.getInt("Id"));
                    bean.setCommentContent(commentObject.getString("Content"));
                    bean.setCommentTime(commentObject.getString("CommentDate"));
                    bean.setUserName(commentObject.getString("Name"));
                    bean.setUserImg(commentObject.getString("Icon"));
                    bean.setLikeSize(commentObject.getInt("PraiseTime"));
                    bean.setPraise(commentObject.getBoolean("IsPraise"));
                    bean.setReplySize(commentObject.getInt("SecondCommentCount"));
                    bean.setAuthor(commentObject.getBoolean("IsAuthor"));
                    bean.setCommentName(commentObject.getString("CommentName"));
                    // For a logged-out user, a local row with isComment = true and this comment's
                    // id marks the comment as praised even when the server says it isn't.
                    if (!MyApplication.initialized) {
                        // 未登录
                        // 查询是否已点赞
                        try {
                            MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                            LikeBean likeBean = MyApplication.getInstance().getDbUtils().
                                    findFirst(Selector.from(LikeBean.class)
                                            .where("likeId", "=", bean.getId())
                                            .and("likeType", "=", objectType)
                                            .and("isComment", "=", true));
                            if (likeBean != null) {
                                bean.setPraise(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 添加进集合
                    beanList.add(bean);
                }
                // 填充数据
                commentAdapter.addMoreData(beanList);
            } else {
                String errorMessage = jsonObject.getString("ErrorMessage");
                showToast(errorMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a like request for the article (type "OBJECT", empty ParentId) or for a comment (type
     * "COMMENT", ParentId = comment id). The response updates the icon and count on screen and,
     * for logged-out users, records the like in the local table.
     */
    private void praise(final String type, final String parentId) {
        JSONObject param = null;
        try {
            param = new JSONObject();
            param.put("ObjectId", objectId);
            param.put("ParentId", parentId);
            param.put("Type", type);
            param.put("PraiseType", objectType);
            if (MyApplication.initialized) {
                // 已登录
                param.put("MemberAccount", BeanUser.get_instance()
                        .getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A Volley request; its listeners run on the main thread, so the views can be updated
        // directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/Actions/PraiseObjectV1", param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    System.out.println("点赞：" + jsonObject.toString());
                    int errorCode = jsonObject.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject object = jsonObject.getJSONObject("Data");
                        // The two branches read different response keys: IsPraiseDoc for the
                        // article and IsPraiseComment for a comment.
                        if (type.equals("OBJECT")) {
                            boolean isPraiseDoc = object.getBoolean("IsPraiseDoc");
                            String praiseText = tvLikeSize.getText().toString();
                            int praiseSize = 0;
                            // The current count is read back from the label, e.g. "5" gives 5; an
                            // empty label counts as 0.
                            if (!praiseText.equals("")) {
                                praiseSize = Integer.parseInt(praiseText);
                            }
                            isLiked = isPraiseDoc;
                            // When liked, e.g. 5 becomes 6 and the label is shown even if it was
                            // hidden at 0.
                            if (isLiked) {
                                // 点赞成功
                                tvLikeSize.setText((++praiseSize) + "");
                                ivLike.setImageResource(R.drawable.like_true);
                                tvLikeSize.setVisibility(View.VISIBLE);
                            } else {
                                // 取消点赞
                                tvLikeSize.setText((--praiseSize) + "");
                                // When the server reports not liked, the count goes down by one,
                                // the icon switches back, and the same OBJECT request is sent once
                                // more.
                                ivLike.setImageResource(R.drawable.like_false);
                                // Reaching 0 hides the label, matching the rule in
                                // handleVideoDetail.
                                if (praiseSize == 0) {
                                    tvLikeSize.setVisibility(View.INVISIBLE);
                                }
                                // 调用一次点赞接口
                                praise("OBJECT", "");
                            }
                            // The local row is only added when missing; this block never deletes
                            // one.
                            if (!MyApplication.initialized) {
                                // 未登录
                                // 设置新的点赞数据
                                try {
                                    MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                    LikeBean likeBean = MyApplication.getInstance().getDbUtils().
                                            findFirst(Selector.from(LikeBean.class)
                                                    .where("likeId", "=", objectId)
                                                    .and("likeType", "=", objectType)
                                                    .and("isComment", "=", false));
                                    // Checking first keeps one row per article, so repeat likes do
                                    // not add duplicates.
                                    if (likeBean == null) {
                                        likeBean = new LikeBean();
                                        likeBean.setComment(false);
                                        likeBean.setLikeId(objectId);
                                        likeBean.setLikeType(objectType);
                                        MyApplication.getInstance().getDbUtils().saveOrUpdate(likeBean);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // The comment is looked up through commentPosition as it stands when
                            // the response arrives, so it must still point at the comment that was
                            // liked.
                            boolean isPraiseComment = object.getBoolean("IsPraiseComment");
                            // 更改评论点赞状态
                            ((CommentBean) commentAdapter.getItem(commentPosition)).setPraise(isPraiseComment);
                            int praiseSize = ((CommentBean) commentAdapter.getItem(commentPosition)).getLikeSize();
                            // Liked adds one to the comment's count; not liked takes one away and
                            // sends the same COMMENT request again.
                            if (isPraiseComment) {
                                ((CommentBean) commentAdapter.getItem(commentPosition)).setLikeSize(praiseSize + 1);
                            } else {
                                ((CommentBean) commentAdapter.getItem(commentPosition)).setLikeSize(praiseSize - 1);
                                // 调用一次点赞接口
                                praise("COMMENT", ((CommentBean) commentAdapter.getItem(commentPosition)).getId() + "");
                            }
                            // Refreshes the list so the changed like state and count of that row
                            // are drawn.
                            commentAdapter.notifyDataSetChangedWrapper();
                            // Same local bookkeeping as for the article, but with isComment = true
                            // and the comment id.
                            if (!MyApplication.initialized) {
                                // 未登录
                                // 设置新的点赞数据
                                try {
                                    MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                    LikeBean likeBean = MyApplication.getInstance().getDbUtils().
                                            findFirst(Selector.from(LikeBean.class)
                                                    .where("likeId", "=", ((CommentBean) commentAdapter.getItem(commentPosition)).getId())
                                                    .and("likeType", "=", objectType)
                                                    .and("isComment", "=", true));
                                    if (likeBean == null) {
                                        likeBean = new LikeBean();
                                        likeBean.setComment(true);
                                        likeBean.setLikeId(((CommentBean) commentAdapter.getItem(commentPosition)).getId());
                                        likeBean.setLikeType(objectType);
                                        MyApplication.getInstance().getDbUtils().saveOrUpdate(likeBean);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // A non-zero error code only shows the server message; the like icon stays
                        // as it was.
                        String errorMessage = jsonObject.getString("ErrorMessage");
                        showToast(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are only logged; the screen keeps its previous like state.
                System.out.println(volleyError.toString());
            }
        });
        // The tag lets onDestroy, refresh and scene restore cancel this request with the others.
        app.addToRequestQueue(request, "NewsDetailVideoActivity");
    }

    /**
     * Posts a top-level comment for a logged-in user, or shows the login prompt otherwise. On
     * success the returned comment is put at the top of the list, the input is cleared and the
     * header count goes up by one.
     */
    private void postComment(String comment) {
        if (!MyApplication.initialized) {
            // 未登录
            showLoginPrompt();
        } else {
            // 已登录
            loadingDialog.show();
            // The loading dialog is shown just before building the request; both listeners below
            // dismiss it.
            JSONObject param = null;
            try {
                param = new JSONObject();
                param.put("ObjectId", objectId);
                // An empty ParentId with type "OBJECT" marks a comment on the article itself
                // rather than a reply.
                param.put("ParentId", "");
                param.put("Type", "OBJECT");
                param.put("CommentContent", comment);
                param.put("MemberAccount", BeanUser.get_instance()
                        .getToken());
                param.put("CommentType", objectType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/Cms/PostComment", param, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        System.out.println("添加评论：" + jsonObject.toString());
                        // The dialog closes before parsing, so a malformed response does not leave
                        // it showing.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        int errorCode = jsonObject.getInt("ErrorCode");
                        if (errorCode == 0) {
                            JSONObject object = jsonObject.getJSONObject("Data");
                            // The new row is built from the server's copy of the comment, so its
                            // id and date match what the server stored.
                            CommentBean bean = new CommentBean();
                            bean.setLikeSize(object.getInt("PraiseTime"));
                            bean.setPraise(object.getBoolean("IsPraise"));
                            bean.setReplySize(object.getInt("SecondCommentCount"));
                            bean.setUserImg(object.getString("Icon"));
                            bean.setUserName(object.getString("Name"));
                            bean.setCommentTime(object.getString("CommentDate"));
                            bean.setCommentContent(object.getString("Content"));
                            bean.setId(object.getInt("Id"));
                            bean.setAuthor(object.getBoolean("IsAuthor"));
                            bean.setCommentName(object.getString("CommentName"));
                            // 往列表中添加数据
                            commentAdapter.addFirstItem(bean);
                            // The input is cleared only on success, so a failed post keeps the
                            // typed text.
                            etComment.setText("");
                            // 设置评论数量
                            int commentSize = 0;
                            // The header count is read back from its label; an empty label counts
                            // as 0, so "" becomes "1" and "12" becomes "13".
                            if (!commentSizeView.getText().toString().equals("")) {
                                commentSize = Integer.parseInt(commentSizeView.getText().toString());
                            }
                            commentSizeView.setText((++commentSize) + "");
                        } else {
                            // A non-zero error code shows the server's message and leaves the list
                            // and the input unchanged.
                            String errorMessage = jsonObject.getString("ErrorMessage");
                            showToast(errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    System.out.println(volleyError.toString());
                    // On a network error the dialog is closed and the typed text is kept.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
            app.addToRequestQueue(request, "NewsDetailVideoActivity");
        }
    }

    /**
     * Posts a reply to the comment at commentPosition, which onRVItemClick set when the reply box
     * opened; on success the returned comment is put at the top of the list and the reply box
     * closes.
     */
    private void postReply(String comment) {
        if (!MyApplication.initialized) {
            // 未登录
            showLoginPrompt();
        } else {
            // 已登录
            loadingDialog.show();
            JSONObject param = null;
            try {
                param = new JSONObject();
                param.put("ObjectId", objectId);
                // The parent is resolved when the reply is sent, so commentPosition must still
                // point at the row the user tapped.
                param.put("ParentId", ((CommentBean) commentAdapter.getItem(commentPosition))
                        .getId());
                // Type "COMMENT" with a parent id makes the server treat this as a reply.
                param.put("Type", "COMMENT");
                param.put("CommentContent", comment);
                param.put("MemberAccount", BeanUser.get_instance()
                        .getToken());
                param.put("CommentType", objectType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/Cms/PostComment", param, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        System.out.println("回复评论：" + jsonObject.toString());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        int errorCode = jsonObject.getInt("ErrorCode");
                        if (errorCode == 0) {
                            JSONObject object = jsonObject.getJSONObject("Data");
                            CommentBean bean = new CommentBean();
                            bean.setLikeSize(object.getInt("PraiseTime"));
                            bean.setPraise(object.getBoolean("IsPraise"));
                            bean.setReplySize(object.getInt("SecondCommentCount"));
                            bean.setUserImg(object.getString("Icon"));
                            bean.setUserName(object.getString("Name"));
                            bean.setCommentTime(object.getString("CommentDate"));
                            bean.setCommentContent(object.getString("Content"));
                            bean.setId(object.getInt("Id"));
                            bean.setAuthor(object.getBoolean("IsAuthor"));
                            bean.setCommentName(object.getString("CommentName"));
                            // 往列表中添加数据
                            commentAdapter.addFirstItem(bean);
                            // Clears the reply text and hides the box with its keyboard; the
                            // header comment count is not changed for replies.
                            etReply.setText("");
                            hideReplyBox(etReply);
                        } else {
                            String errorMessage = jsonObject.getString("ErrorMessage");
                            showToast(errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    System.out.println(volleyError.toString());
                    // On a network error the dialog closes while the reply box and its text stay
                    // as they were.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
            app.addToRequestQueue(request, "NewsDetailVideoActivity");
        }
    }

    /**
     * Shares the article to WeChat as a webpage card, to the moments timeline when re is true or
     * to a chat when false. It runs on a worker thread because the thumbnail may be downloaded
     * from shareImageUrl.
     */
    private void shareToWeChat(final boolean re) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These static fields are set before sending so WXEntryActivity can read them when
                // WeChat returns.
                WXEntryActivity.action = "share";
                WXEntryActivity.pendingShareType = objectId;
                WXEntryActivity.pendingShareUrl = objectType;
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareUrl;
                    // An empty share URL falls back to the app's fixed download page so the card
                    // always has a link.
                    if (shareUrl.equals("")) {
                        webpage.webpageUrl = "http://downloads.example/Download.html";
                    }
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareSummary;
                    Bitmap bmp;
                    // With no thumbnail URL, the app's own mipmap image is used; RGB_565 halves
                    // the decoded size.
                    if (!shareImageUrl.equals("")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        bmp = BitmapFactory.decodeStream(new URL(shareImageUrl).openStream(), null, options);
                    } else {
                        bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                    }
                    // WeChat gets a 120x120 thumbnail; the full bitmap is recycled right after
                    // scaling because only the thumbnail is needed.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                    bmp.recycle();
                    // bitmapToBytes also recycles the thumbnail, since only its PNG bytes are
                    // kept.
                    msg.thumbData = bitmapToBytes(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The "webpage" prefix plus the current time in milliseconds, e.g.
                    // "webpage12345" at time 12345, gives each request its own transaction id.
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // re = true sends to the timeline scene, false to the chat session scene.
                    req.scene = re ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Encodes the bitmap as PNG bytes and, when needRecycle is true, recycles it, so callers must
     * not use the bitmap afterwards in that case.
     */
    public static byte[] bitmapToBytes(final Bitmap bitmap, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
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
     * With a null type only the milliseconds are used; otherwise the type prefixes them.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Shared result listener for QQ and QQ Zone shares. A non-empty result counts as success and
     * is reported to the backend; errors and cancels do nothing.
     */
    IUiListener tencentListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // A null result or an empty JSON object "{}" is not counted as a completed share.
            if (o == null || o.toString().equals("{}")) {
                return;
            }
            // The report uses the Volley tag of this screen, so it is cancelled with the others.
            AppUtils.reportShareObject(app, "NewsDetailVideoActivity", objectId, objectType);
            showToast("分享成功");
        }

        @Override
        public void onError(UiError error) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Creates the WeChat API object for each share. Registration happens only when the WeChat
     * client is installed; otherwise a toast tells the user.
     */
    private void registerWeChat() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端！");
        } else {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * The Tencent instance is made once and kept in a static field, so later instances of this
     * screen reuse it.
     */
    private void registerQq() {
        if (tencentAuth == null) {
            tencentAuth = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
    }

    /**
     * Static, so it outlives a single activity instance and is shared by every screen that reads
     * it through this class.
     */
    public static Tencent tencentAuth;

    /**
     * Shares to QQ through the Tencent SDK with title, summary, link and image URL; results arrive
     * at tencentListener through onActivityResult.
     */
    private void shareToQq() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        // An empty share URL falls back to the app's download page, as in the WeChat share.
        if (!shareUrl.equals("")) {
            params.putString("targetUrl", shareUrl);
        } else {
            params.putString("targetUrl", "http://downloads.example/Download.html");
        }
        // The image URL is passed as is, so it can be "" when the detail had no thumbnail.
        params.putString("imageUrl", shareImageUrl);
        params.putString("appName", getString(R.string.app_name));
        params.putInt("cflag", 2);
        tencentAuth.shareToQQ(this, params, tencentListener);
    }

    /**
     * Shares to QQ Zone with the same fields as shareToQq, except that the image URL is passed as
     * a list.
     */
    private void shareToQqZone() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        if (!shareUrl.equals("")) {
            params.putString("targetUrl", shareUrl);
        } else {
            params.putString("targetUrl", "http://downloads.example/Download.html");
        }
        // The list always holds exactly one entry, the share image URL, even when that URL is "".
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(shareImageUrl);
        params.putStringArrayList("imageUrl", arrayList);
        tencentAuth.shareToQzone(this, params, tencentListener);
    }

    /**
     * The Weibo client returns share results through a new intent, so they are passed to the share
     * handler, which calls back onWbShare* on this activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 微博的回调
        weiboShareHandler.doResultIntent(intent, this);
    }

    /**
     * Builds a Weibo message with text and an image; the text part is built on the caller's
     * thread, the image on a worker thread, and the share call runs back on the UI thread.
     */
    private void shareToWeibo(boolean text, final boolean image) {
        final WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        if (text) {
            TextObject textObject = new TextObject();
            // The text is the summary followed directly by the URL, e.g. summary "abc" and URL "u"
            // give "abcu".
            textObject.text = shareSummary + shareUrl;
            textObject.title = shareTitle;
            textObject.actionUrl = shareUrl;
            weiboMultiMessage.textObject = textObject;
        }

        // The worker thread exists for the image download; without image it only switches back to
        // the UI thread.
        new Thread() {
            @Override
            public void run() {
                if (image) {
                    try {
                        ImageObject imageObject = new ImageObject();
                        Bitmap bmp;
                        if (!shareImageUrl.equals("")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            bmp = BitmapFactory.decodeStream(new URL(shareImageUrl).openStream(), null, options);
                        } else {
                            bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                        }
                        // Weibo gets a 150x150 image; the full-size bitmap is recycled after
                        // scaling.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        imageObject.setImageObject(thumbBmp);
                        weiboMultiMessage.imageObject = imageObject;
                    } catch (Exception e) {
                        // If the image can't be fetched, imageObject stays unset and the message
                        // is shared with text only.
                        e.printStackTrace();
                    }
                }
                // shareMessage is called on the UI thread after the image work finishes, whether
                // or not it succeeded.
                NewsDetailVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        weiboShareHandler.shareMessage(weiboMultiMessage, false);
                    }
                });
            }
        }.start();
    }

    /**
     * Reports the share to the backend the same way as the QQ listener, then shows a long toast.
     */
    @Override
    public void onWbShareSuccess() {
        // 微博分享成功
        AppUtils.reportShareObject(app, "NewsDetailVideoActivity", objectId, objectType);
        Toast.makeText(this, "success", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {

    }

    /**
     * Back first closes an open share panel; otherwise this screen finishes and
     * WelcomeActivity.start is called.
     */
    @Override
    public void onBackPressed() {
        if (layoutShareShow.getVisibility() == View.VISIBLE) {
            hideSharePanel();
        } else {
            finish();
            // WelcomeActivity.start runs after finish, from the same context.
            WelcomeActivity.start(NewsDetailVideoActivity.this);
        }
    }

    /**
     * Shown by postComment and postReply for logged-out users; the positive button opens
     * LoginActivity and cancel only closes the dialog.
     */
    private void showLoginPrompt() {
        new AlertDialogBuilder(this).builder().setTitle("提示").setMessage("您还未登录，请先登录！").setPositiveButton("去登录",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logging in on LoginActivity does not resend the comment; the user has to
                        // publish again.
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Requests the article detail for objectId, adding the member token when logged in. The
     * loading dialog shown here is dismissed by handleVideoDetail (code 2) or by the failure path
     * (code 1).
     */
    private void loadVideoDetail() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Id", objectId);
            // The detail request names the token MemberToken, while the comment and like requests
            // call it MemberAccount.
            if (MyApplication.initialized) {
                // 已登录
                jsonObject.put("MemberToken", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toString());
        // As in loadComments, a fresh OkHttp client posts the JSON body and the callbacks run off
        // the main thread.
        okhttp3.Request request = new okhttp3.Request.Builder().url("https://backend.example/api/Cms/GetCmsDetailV2").post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Code 1 only dismisses the loading dialog; no error is shown.
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // Code 2 carries the body string to handleVideoDetail; non-2xx responses are
                // closed and sent down the failure path.
                if (response.isSuccessful()) {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = response.body().string();
                    handler.sendMessage(message);
                } else {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * 防止内部类持有外部引用时内存泄漏
     */
    private static class FrameInfoListener implements MediaPlayer.MediaPlayerFrameInfoListener {

        /**
         * Holding the activity weakly lets it be collected even while the player keeps this
         * listener.
         */
        private WeakReference<NewsDetailVideoActivity> activityRef;

        public FrameInfoListener(NewsDetailVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Each frame-info callback ends seeking and restarts the one-second progress loop.
         */
        @Override
        public void onFrameInfoListener() {
            NewsDetailVideoActivity activity = activityRef.get();
            if (activity != null) {
                activity.resumeProgressUpdates();
            }
        }
    }

    /**
     * Clears isSeeking before updating, so this call redraws the bar right away if the player is
     * playing.
     */
    private void resumeProgressUpdates() {
        isSeeking = false;
        updateProgress();
    }

    /**
     * Attaches every player callback to the current player. It runs after each new player in
     * startPlayback and again after returning from the landscape screen, which may have replaced
     * the callbacks on the shared player.
     */
    private void setPlayerListeners() {
        // 播放监听
        player.setPreparedListener(new MediaPlayer.MediaPlayerPreparedListener() {
            // Playback begins only here, once the source is prepared: the spinner hides,
            // isCompleted resets, the pause icon shows and the overlay auto-hides after 5 s.
            @Override
            public void onPrepared() {
                pb_loading.setVisibility(View.GONE);
                isCompleted = false;
                player.play();
                iv_pause.setImageResource(R.drawable.video_player_pause);
                if (hideTimer != null) {
                    hideTimer.cancel();
                }
                hideTimer = new TitleHideTimer(5000, 1000);
                hideTimer.start();
            }
        });
        // PCM data is received and ignored.
        player.setPcmDataListener(new MediaPlayer.MediaPlayerPcmDataListener() {
            @Override
            public void onPcmData(byte[] data, int size) {

            }
        });
        // The static listener class is used here so the player holds only a weak reference to this
        // activity.
        player.setFrameInfoListener(new FrameInfoListener(this));
        // 播放错误监听
        player.setErrorListener(new MediaPlayer.MediaPlayerErrorListener() {
            // On a playback error the player is stopped and the poster and play button come back,
            // so the next tap on them runs startPlayback with a new player.
            @Override
            public void onError(int arg0, String arg1) {
                pb_loading.setVisibility(View.GONE);
                player.stop();
                showToast("播放失败！");
                ivPlayBg.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                mSurfaceView.setVisibility(View.GONE);

            }
        });
        // 播放完成监听
        player.setCompletedListener(new MediaPlayer.MediaPlayerCompletedListener() {
            // Marks completion, ends the progress loop, and brings back the poster and play
            // button; the pause button will then restart the video.
            @Override
            public void onCompleted() {
                isCompleted = true;
                onPlaybackFinished();
                ivPlayBg.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                mSurfaceView.setVisibility(View.GONE);
            }
        });
        // 拖动完成监听
        player.setSeekCompleteListener(new MediaPlayer.MediaPlayerSeekCompleteListener() {
            // Seeking ends here, letting updateProgress move the bar again.
            @Override
            public void onSeekCompleted() {
                isSeeking = false;
            }
        });
        player.setStoppedListener(new MediaPlayer.MediaPlayerStoppedListener() {
            @Override
            public void onStopped() {

            }
        });
        //buffering监听
        player.setBufferingUpdateListener(new MediaPlayer.MediaPlayerBufferingUpdateListener() {
            // The buffering callback gives a percentage, which updateBufferProgress turns into the
            // seek bar's secondary progress.
            @Override
            public void onBufferingUpdateListener(int position) {
                updateBufferProgress(position);
            }
        });
        //日志开关
        player.enableNativeLog();
    }

    //更新seekBar的第二进度条（进度条）缓存视频进度
    private void updateBufferProgress(int position) {
        // Converts the percentage into the duration's units, e.g. a duration of 60000 at 40 %
        // gives 60000 * 40 / 100 = 24000.
        int progress = (int) (player.getDuration() * position * 1.0f / 100);
        progressBar.setSecondaryProgress(progress);
    }

    //更新seekBar的第一进度条即播放进度
    private void updateProgress() {

        // Reads position, duration and buffer on each tick, whether or not the values are then
        // shown.
        int curPosition = player.getCurrentPosition();
        int duration = player.getDuration();
        int bufferPosition = player.getBufferPosition();
        // Views are only written while playing and not seeking, so a paused video keeps its last
        // values and a dragged thumb isn't pulled back.
        if (player.isPlaying() && !isSeeking) {
            currentPosition.setText(TimeFormatter.format(curPosition));
            totalDuration.setText(TimeFormatter.format(duration));
            progressBar.setMax(duration);
            progressBar.setSecondaryProgress(bufferPosition);
            progressBar.setProgress(curPosition);
        }
        // Always schedules the next tick, so the loop runs every second until cancelProgressUpdate
        // removes the pending message.
        scheduleProgressUpdate();
    }


    /**
     * Made with the no-argument constructor, so it uses the looper of the thread that creates this
     * activity, the main thread, and its ticks can update views.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            updateProgress();
        }
    };

    /**
     * Removing pending messages first keeps at most one tick queued, so repeated calls do not
     * speed up the loop.
     */
    private void scheduleProgressUpdate() {
        try {
            progressHandler.removeMessages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Message code 0 is the only one this handler uses; the one-second delay sets the refresh
        // rate of the bar.
        progressHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Stops the progress loop by removing the queued tick; a tick already running still ends by
     * scheduling a new one.
     */
    private void cancelProgressUpdate() {
        try {
            progressHandler.removeMessages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner and prepares videoUrl; onPrepared then starts playback. With no player yet
     * it does nothing.
     */
    private void preparePlayer() {
        if (player != null) {
            pb_loading.setVisibility(View.VISIBLE);
            player.prepareToPlay(videoUrl);
        }
    }

    /**
     * Pauses and switches the button to the play icon.
     */
    private void pausePlayer() {
        if (player != null) {
            player.pause();
            iv_pause.setImageResource(R.drawable.video_player_play);
        }
    }

    /**
     * Stops without releasing; the player can be prepared again afterwards.
     */
    private void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Resumes from the current position and switches the button to the pause icon.
     */
    private void resumePlayer() {
        if (player != null) {
            player.play();
            iv_pause.setImageResource(R.drawable.video_player_pause);
        }
    }

    /**
     * Detaches the surface before stopping and destroying the player.
     */
    private void releasePlayer() {
        if (player != null) {
            player.releaseVideoSurface();
            player.stop();
            player.destroy();
        }
    }

    /**
     * Stops then prepares videoUrl again, used by the pause button after completion.
     */
    private void restartPlayer() {
        stopPlayer();
        preparePlayer();
    }


    /**
     * Pauses again after super.onStop, for the case where the player started playing between
     * onPause and onStop.
     */
    @Override
    public void onStop() {
        super.onStop();
        pauseIfPlaying();
    }

    /**
     * Only pauses a playing player, so the button icon doesn't change for an idle or paused one.
     */
    private void pauseIfPlaying() {
        if (player != null && player.isPlaying()) {
            pausePlayer();
        }
    }

    /**
     * Tears down in order: pending requests and handler messages first so no result arrives after
     * destroy, then the service binding, timer, player, progress loop and network monitor, and
     * super last.
     */
    @Override
    public void onDestroy() {
        if (app != null) {
            app.cancelAll("NewsDetailVideoActivity");
        }
        // The looper check limits clearing to a handler on the main looper, which is how initData
        // creates it.
        if (handler != null && handler.getLooper() == Looper.getMainLooper()) {
            handler.removeCallbacksAndMessages(null);
        }
        // musicConnection is assigned at construction, so unbinding always runs here.
        if (musicConnection != null) {
            unbindService(musicConnection);
        }
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        // releasePlayer calls stop again before destroy; the extra stop here comes first.
        stopPlayer();
        releasePlayer();
        cancelProgressUpdate();
        // The handler is dropped after its queue is cleared, so no tick can reach updateProgress
        // afterwards.
        progressHandler = null;
        if (networkMonitor != null) {
            networkMonitor.unregister();
        }
        super.onDestroy();
    }

    /**
     * Passes QQ share results to the Tencent SDK, and restores inline playback when the landscape
     * screen returns with RESULT_OK (-1) for request 1001.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tencent routes its own result to tencentListener; other request codes are ignored by it.
        Tencent.onActivityResultData(requestCode, resultCode, data,
                tencentListener);
        // For this request code and these result codes the data is also handed to handleResultData
        // with the same listener.
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, tencentListener);
            }
        }
        // Reads playType and the URL from the landscape result, since it may have switched the
        // source.
        if (resultCode == -1 && requestCode == 1001) {
            playType = data.getIntExtra("playType", 0);
            videoUrl = data.getStringExtra("mUrl");
            // The shared player's output is moved back from the landscape surface to this screen's
            // SurfaceView, and the callbacks are attached again.
            player.releaseVideoSurface();
            player.setVideoSurface(mSurfaceView.getHolder().getSurface());
            setPlayerListeners();
            boolean isPlaying = data.getBooleanExtra("isPlaying", false);
            isCompleted = data.getBooleanExtra("isCompleted", false);
            int curPosition = data.getIntExtra("curPosition", 0);
            int duration = data.getIntExtra("duration", 0);
            int bufferPosition = data.getIntExtra("bufferPosition", 0);
            int isLoading = data.getIntExtra("isLoading", 0);
            // A returned "isLoading" of 0, the value of View.VISIBLE, means the player was still
            // loading, so it is prepared again from videoUrl.
            if (isLoading == 0) {
                preparePlayer();
                player.setPlaySpeed(1.0f);
            } else if (!isCompleted) {
                // For a video that is neither loading nor finished, the labels and bar are
                // restored from the returned values and the progress loop restarts.
                currentPosition.setText(TimeFormatter.format(curPosition));
                totalDuration.setText(TimeFormatter.format(duration));
                progressBar.setMax(duration);
                progressBar.setSecondaryProgress(bufferPosition);
                progressBar.setProgress(curPosition);
                scheduleProgressUpdate();
                // The play state chosen in landscape is kept: not playing pauses here, playing
                // resumes here.
                if (!isPlaying) {
                    pausePlayer();
                    iv_pause.setImageResource(R.drawable.video_player_play);
                } else {
                    resumePlayer();
                    iv_pause.setImageResource(R.drawable.video_player_pause);
                }
            } else {
                // A video that ended in landscape stays finished here, with the play icon and no
                // progress loop.
                onPlaybackFinished();
            }
        }

    }

    /**
     * Received from and returned by the landscape screen; this class only passes it along.
     */
    private int playType;

    /**
     * Starts playback only while the play button is visible, so tapping the video area during
     * playback does not restart it.
     */
    public void onPlayClicked() {
        if (ivPlay.getVisibility() == View.VISIBLE) {
            startPlayback();
        }
    }

    /**
     * The current overlay auto-hide timer; each new one cancels the previous first so only one can
     * hide the overlay.
     */
    private TitleHideTimer hideTimer;

    /**
     * Starts playback with a fresh player: pauses music, swaps the poster for the surface, resets
     * the progress labels, destroys any old player and its loop, then creates, wires and prepares
     * a new one.
     */
    private void startPlayback() {
        try {
            // The music player is a static field of MusicService; if it is null or not ready, the
            // exception is caught and playback still starts.
            if (MusicService.mediaPlayer.isPlaying()) {
                MusicService.mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //init player
        ivPlayBg.setVisibility(View.GONE);
        // Hiding the play button also makes onPlayClicked ignore later taps until the poster
        // returns.
        ivPlay.setVisibility(View.GONE);
        mSurfaceView.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        currentPosition.setText("00:00");
        totalDuration.setText("00:00");
        //释放播放器资源
        if (player != null) {
            // The previous player is fully released before the field is overwritten, so only one
            // native player exists at a time.
            player.releaseVideoSurface();
            player.stop();
            player.destroy();
            // The old progress loop is removed so it does not read the new player before it is
            // prepared.
            cancelProgressUpdate();
        }

        // 确定事件
        bindPlayerControls();

        //init player
        player = new AliVcMediaPlayer(getApplicationContext(), mSurfaceView);

        // 设置显示
        player.setVideoSurface(mSurfaceView.getHolder().getSurface());

        // 事件回调
        setPlayerListeners();

        //prepare video
        preparePlayer();

        //设置播放速度
        player.setPlaySpeed(1.0f);
    }

    /**
     * Wires the pause button, the seek bar and the surface callbacks. These listeners read the
     * player field when they run, so they keep working for every later player.
     */
    private void bindPlayerControls() {
        // Three cases: after completion it restores the video area and restarts from scratch;
        // while playing it pauses; otherwise it resumes.
        iv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 播放/暂停控制，播放完成时重新播放
                if (isCompleted) {
                    ivPlayBg.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    mSurfaceView.setVisibility(View.VISIBLE);
                    // restartPlayer stops and prepares again; isCompleted is cleared in onPrepared
                    // when the new run starts.
                    restartPlayer();
                } else if (player.isPlaying()) {
                    // pausePlayer already sets the play icon; the line after it repeats that.
                    pausePlayer();
                    iv_pause.setImageResource(R.drawable.video_player_play);
                } else {
                    resumePlayer();
                    iv_pause.setImageResource(R.drawable.video_player_pause);
                }
            }
        });

        // Only releasing the thumb seeks; moves during the drag are ignored.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks to the released position. While not completed, isSeeking stays true until the
            // seek-complete or frame-info callback, so the loop doesn't pull the bar back.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 更新播放进度
                if (player != null) {
                    player.seekTo(seekBar.getProgress());
                    // After completion isSeeking stays false, since the progress loop is not
                    // running then.
                    if (isCompleted) {
                        isSeeking = false;
                    } else {
                        isSeeking = true;
                    }
                }
            }
        });

        // Keeps the player attached to the surface as the SurfaceView is created and resized, e.g.
        // after returning from the background.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Keeps the screen on while this surface exists, in addition to the window flag
                // set in initLayout.
                holder.setKeepScreenOn(true);
                if (player != null) {
                    // A new surface is handed to the player so output resumes on it.
                    player.setVideoSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.e("PlayerSurface", "surfaceChanged ");
                if (player != null) {
                    // The player is told about size or format changes so it can adjust its output.
                    player.setSurfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Nothing is detached here; releasePlayer detaches the surface when the player is
                // torn down.
                Log.e("PlayerSurface", "surfaceDestroyed ");
            }
        });
    }

    /**
     * Shows the play icon, takes one last progress update and ends the loop.
     */
    private void onPlaybackFinished() {
        iv_pause.setImageResource(R.drawable.video_player_play);
        // updateProgress schedules another tick, so cancelProgressUpdate must come after it to
        // leave none queued.
        updateProgress();
        cancelProgressUpdate();
    }

    /**
     * 防止内部类持有外部引用时内存泄漏
     */
    private static class MessageHandler extends Handler {

        /**
         * A weak reference so a queued message doesn't keep a finished activity in memory.
         */
        WeakReference<NewsDetailVideoActivity> activityRef;

        private MessageHandler(NewsDetailVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Dispatches the OkHttp results by code: 1 detail failed, 2 detail JSON, 3 comments
         * failed, 4 comments JSON. Messages for a collected activity are dropped.
         */
        @Override
        public void handleMessage(Message msg) {
            NewsDetailVideoActivity activity = activityRef.get();
            if (activity != null) {
                // Codes 2 and 4 parse msg.obj as JSON; a body that isn't valid JSON is only
                // logged, so the dialog or indicators stay as they were.
                switch (msg.what) {
                    case 1:
                        // 获取视频详情失败
                        if (activity.loadingDialog != null) {
                            activity.loadingDialog.dismiss();
                        }
                        break;
                    case 2:
                        // 获取视频详情成功
                        try {
                            activity.handleVideoDetail(new JSONObject(msg.obj.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        // 刷新评论失败
                        if (activity.refreshLayout != null) {
                            activity.refreshLayout.endLoadingMore();
                            activity.refreshLayout.endRefreshing();
                        }
                        break;
                    case 4:
                        // 刷新评论成功
                        try {
                            activity.handleComments(new JSONObject(msg.obj.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Hides the title and bottom controls when it finishes; the per-second ticks do nothing. It is
     * an inner class because it touches this activity's views.
     */
    class TitleHideTimer extends CountDownTimer {

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 间隔
         */
        private TitleHideTimer(long millisInFuture, long countDownInterval) {
            // Callers pass 5000 ms total and 1000 ms ticks, so the overlay hides 5 s after the
            // timer starts unless it is cancelled first.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        /**
         * Runs on the thread that started the timer, which is the main thread for every caller
         * here, so the views can be changed directly.
         */
        @Override
        public void onFinish() {
            //倒计时结束时隐藏标题和进度条
            tvTitleImg.setVisibility(View.GONE);
            progressLayoutBottom.setVisibility(View.GONE);
        }
    }
}
