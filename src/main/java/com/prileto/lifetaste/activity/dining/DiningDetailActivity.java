/*
 * Shows one content item with a video player, a header with title, time and read count, a paged
 * comment list, a like button and a share panel. `initData` reads the item id from the intent
 * (`onReturnSceneData` does the same for a restored scene) and calls `requestDetail` and
 * `requestComments`; both queue Volley requests tagged with `TAG`. The detail response fills the
 * share fields and header, then starts the player when the play overlay is showing. Player
 * callbacks, the seek bar and a one-second handler loop share `isSeeking` and `isCompleted` to
 * drive the progress bar. Full screen hands the same player to `LandscapePlayActivity` and takes
 * it back in `onActivityResult` with request code 1001.
 */
package com.prileto.lifetaste.activity.dining;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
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

import com.ab.g.g;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.CommentAdapter;
import com.prileto.lifetaste.activity.LandscapePlayActivity;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.WelcomeActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.CommentBean;
import com.prileto.lifetaste.service.MusicService;
import com.prileto.lifetaste.util.NetworkMonitor;
import com.prileto.lifetaste.util.TimeFormatter;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.widget.CommentDividerDecoration;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the refresh delegate and the comment click listener, restores the item id from a shared
 * scene, and receives Weibo share results through the `WbShareCallback` methods.
 */
public class DiningDetailActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, SceneRestorable, WbShareCallback {
    @Bind(R.id.surfaceView)
    SurfaceView mSurfaceView;
    @Bind(R.id.iv_pause)
    ImageView iv_pause;
    @Bind(R.id.currentPosition)
    TextView currentPosition;
    @Bind(R.id.totalDuration)
    TextView totalDuration;
    @Bind(R.id.progress)
    SeekBar progressBar;
    @Bind(R.id.iv_full_screen)
    ImageView ivFullScreen;
    @Bind(R.id.progress_layout)
    LinearLayout progressLayout;
    @Bind(R.id.pb_loading)
    ProgressBar pb_loading;
    @Bind(R.id.iv_play_bg)
    ImageView ivPlayBg;
    @Bind(R.id.iv_play)
    ImageView ivPlay;
    @Bind(R.id.layout_surfaceView)
    RelativeLayout layoutSurfaceView;

    @Bind(R.id.topbar)
    GlobalTopbar topbar;

    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    @Bind(R.id.tv_comment_size)
    TextView tvCommentSize;
    @Bind(R.id.layout_comment)
    LinearLayout layoutComment;
    @Bind(R.id.layout_share)
    LinearLayout layoutShare;
    @Bind(R.id.iv_like)
    ImageView ivLike;
    @Bind(R.id.tv_like_size)
    TextView tvLikeSize;
    @Bind(R.id.layout_like)
    RelativeLayout layoutLike;
    @Bind(R.id.et_comment)
    EditText etComment;
    @Bind(R.id.tv_publish)
    TextView tvPublish;
    @Bind(R.id.view_top_share)
    View viewTopShare;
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
    @Bind(R.id.layout_bottom_share)
    LinearLayout layoutBottomShare;
    @Bind(R.id.layout_share_show)
    LinearLayout layoutShareShow;

    /**
     * These header labels sit in a view added to the adapter as a header, so ButterKnife does not
     * bind them; `initRecyclerView` finds them, and the detail, comment and post-comment responses
     * write to them.
     */
    TextView tvReadSize, tvTime, tvTitle, tvHeaderCommentSize;

    /**
     * Static, so once `initQqApi` creates it, every instance of this activity shares it;
     * `onActivityResult` routes QQ results through the `Tencent` class.
     */
    public static Tencent tencent;
    private MyApplication app;
    private CommentAdapter adapter;
    /**
     * One-based page number sent as `PageIndex` with a page size of 10; a refresh resets it to 1
     * and each load-more adds 1 before requesting.
     */
    private int pageIndex = 1;
    /**
     * Checked by load-more: when false, `onBGARefreshLayoutBeginLoadingMore` returns false and no
     * request goes out; a refresh sets it back to true.
     */
    private boolean hasMoreData = true;
    private LoadingDialog loadingDialog;
    private DisplayImageOptions imageOptions;
    /**
     * `commentPosition` is the adapter index saved by `onItemChildClick`, so the praise response
     * knows which comment to update. `objectId` is the content id; 0 means the intent carried
     * none.
     */
    private int commentPosition, objectId;
    /**
     * Set only from the detail response's `IsPraise`; while true, tapping the like button sends
     * nothing.
     */
    private boolean isPraised;
    /**
     * Filled by the detail response; until then `shareUrl` is null. An empty `shareImageUrl` makes
     * the WeChat and Weibo shares use the built-in life drawable instead.
     */
    private String shareTitle = "", shareSummary = "", shareUrl, shareImageUrl = "";
    private IWXAPI wxApi;
    private MusicService musicService;
    /**
     * Sent to the landscape screen and read back from its result; nothing else here uses it.
     */
    private int playType;
    private WbShareHandler weiboShareHandler;
    /**
     * Becomes true when the user releases the seek bar during playback. The seek-complete and
     * frame-info callbacks clear it. While it is true, `updateProgress` leaves the bar and labels
     * alone, so the thumb does not jump back to the old position.
     */
    private boolean isSeeking = false;
    /**
     * Set by the completion callback and cleared by the prepared callback. While it is true, the
     * pause button replays the video instead of toggling play and pause.
     */
    private boolean isCompleted = false;
    /**
     * The first `AttachmentUrl` from the detail response, or "" when the array is empty.
     * `preparePlay` loads it, and it goes to the landscape screen and back.
     */
    private String videoUrl = "";
    private static final String TAG = DiningDetailActivity.class.getSimpleName();
    /**
     * Replaces `musicService` with the bound service instance once binding completes; a disconnect
     * sets it to null.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            musicService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            musicService = null;
        }
    };
    /**
     * Registered in `initNetMonitor` and unregistered in `onDestroy`.
     */
    private NetworkMonitor netChangeMonitor;
    /**
     * Guards `hideShareMenu` so that repeated taps during the 500 ms slide-out do not start a
     * second animation or a second delayed hide.
     */
    private boolean isShareAnimating = false;
    /**
     * Shared by `shareToQq`, `shareToQzone` and `onActivityResult`. A null response, or one whose
     * text is exactly "{}", returns without a toast; any other response shows the success toast.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            showToast("分享已取消 ");
        }

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            if (response.toString().equals("{}")) {
                return;
            }
            showToast("分享成功");
        }

        @Override
        public void onError(UiError e) {
            showToast("分享失败: " + e.b);
        }
    };
    private AliVcMediaPlayer mediaPlayer;
    /**
     * Any message runs `updateProgress`, which posts the next message. This forms a one-second
     * loop that lasts until `cancelProgressUpdate` removes the pending message. The handler is
     * created with the activity, so the loop runs on the main thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };

    @Override
    public void onReturnSceneData(Scene paramScene) {
        // A missing or non-numeric "id" falls back to 0 and still requests with that id. Pending
        // requests tagged `TAG` are cancelled first, so late responses for the previous item
        // cannot overwrite the new one.
        try {
            objectId = Integer.parseInt(paramScene.params.get("id").toString());
        } catch (Exception e) {
            objectId = 0;
            e.printStackTrace();
        }
        app.cancelAll(TAG);
        requestDetail();
        requestComments();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_dining_detail);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.information_detail));

        // Holds the app-wide Volley queue; all four requests here are added to it with `TAG`, so
        // `cancelAll(TAG)` can drop them together.
        app = (MyApplication) getApplication();
        // Only `postComment` shows this dialog, and both of its response listeners dismiss it.
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)//设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.image_no)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.image_error)  //设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(true)  //设置图片加载前是否重置view
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .build();

        // Registered once here. `shareToWeibo` sends through it, and `onNewIntent` hands the
        // returned intent back to it, which then calls one of the `onWbShare` methods.
        weiboShareHandler = new WbShareHandler(this);
        weiboShareHandler.registerApp();
        weiboShareHandler.setProgressColor(0xff33b5e5);

        // A plain instance that the service connection replaces with the bound service once
        // binding finishes.
        musicService = new MusicService();
        bindMusicService();
        initNetMonitor();

        initRecyclerView();
        // The default of 0 means no extra was passed; nothing is requested then until a scene
        // restore supplies an id.
        objectId = getIntent().getIntExtra("id", 0);
        if (objectId != 0) {
            requestDetail();
            requestComments();
        }
    }

    /**
     * 绑定服务，用来在后台播放小音乐
     */
    private void bindMusicService() {
        // The service is started before it is bound, so it stays running when `onDestroy` unbinds.
        Intent playIntent = new Intent(this, MusicService.class);
        startService(playIntent);
        bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 网络变化监听器
     */
    private void initNetMonitor() {
        netChangeMonitor = new NetworkMonitor(this);
        // Only a switch to mobile data during playback does anything: the video pauses and a
        // dialog asks whether to go on. OK prepares `videoUrl` again, and the prepared callback
        // starts playback. A switch to Wi-Fi does nothing, and a disconnect only shows a toast.
        netChangeMonitor.setListener(new NetworkMonitor.NetworkListener() {
            @Override
            public void onMobileConnected() {
                //切换到移动网络时暂停播放，并询问是否继续
                if (mediaPlayer != null && (mediaPlayer.isPlaying())) {
                    pauseVideo();
                    AlertDialog.Builder builder = new AlertDialog.Builder(DiningDetailActivity.this);
                    builder.setTitle(getString(R.string.net_change_to_4g));
                    builder.setMessage(getString(R.string.net_change_to_continue));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            preparePlay();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.no), null);
                    builder.create().show();
                    showToast(R.string.net_change_to_4g);
                }
            }

            @Override
            public void onWifiConnected() {
            }

            @Override
            public void onDisconnected() {
                showToast(R.string.net_disconnect);
            }
        });
        netChangeMonitor.register();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // This activity is the refresh delegate, so pull-down and load-more end up in the two
        // refresh callbacks below.
        refreshLayout.setDelegate(this);

        adapter = new CommentAdapter(recyclerview);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // The header is inflated without a parent and added to the adapter. Its labels are kept in
        // fields because later network responses set their text.
        View headerView = View.inflate(getApplicationContext(), R.layout.header_view_dining_detail, null);
        tvReadSize = (TextView) headerView.findViewById(R.id.tv_read_size);
        tvTime = (TextView) headerView.findViewById(R.id.tv_time);
        tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
        tvHeaderCommentSize = (TextView) headerView.findViewById(R.id.tv_comment_size);
        adapter.addHeaderView(headerView);
        // The refresh header is the library's standard holder; the `true` argument enables
        // load-more on it.
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this, true));

        recyclerview.addItemDecoration(new CommentDividerDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The recycler gets the header-and-footer wrapper rather than the adapter itself;
        // otherwise the header view would not appear.
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @OnClick({R.id.view_top_share, R.id.layout_share_wx_moments, R.id.layout_share_wx, R.id.layout_share_qq, R.id.layout_share_qq_zone, R.id.layout_sina, R.id.layout_invitation, R.id.tv_cancel_share, R.id.tv_publish, R.id.layout_like, R.id.layout_share, R.id.layout_surfaceView, R.id.iv_full_screen, R.id.iv_back_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_full_screen:
                // Does nothing until a player exists, that is, until `initPlayer` has run.
                if (mediaPlayer != null) {
                    Intent intent = new Intent(getApplicationContext(), LandscapePlayActivity.class);
                    // An intent cannot carry the live player, so it goes through a static weak
                    // reference. The extras describe the playback state so the landscape screen
                    // can continue from it.
                    LandscapePlayActivity.cachedPlayer = new WeakReference<>(mediaPlayer);
                    intent.putExtra("playType", playType);
                    intent.putExtra("objectId", objectId);
                    intent.putExtra("objectType", "DOC");
                    intent.putExtra("isPlaying", mediaPlayer.isPlaying());
                    intent.putExtra("mUrl", videoUrl);
                    intent.putExtra("curPosition", mediaPlayer.getCurrentPosition());
                    intent.putExtra("duration", mediaPlayer.getDuration());
                    intent.putExtra("bufferPosition", mediaPlayer.getBufferPosition());
                    intent.putExtra("isCompleted", isCompleted);
                    // Sends the spinner's raw visibility value: 0 (`View.VISIBLE`) means the
                    // player was still loading. `onActivityResult` reads it back to decide whether
                    // to prepare again.
                    intent.putExtra("isLoading", pb_loading.getVisibility());
                    pb_loading.setVisibility(View.GONE);
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.layout_surfaceView:
                // A tap on the video area builds the player only while the play overlay is
                // visible; during playback the tap does nothing.
                initPlayerIfNeeded();
                break;
            case R.id.iv_back_bottom:
                finish();
                break;
            case R.id.layout_like:
                // Likes on the article are sent only while the detail response said it is not yet
                // liked; comment likes go through `onItemChildClick` instead.
                if (!isPraised) {
                    praise("OBJECT", "");
                }
                break;
            case R.id.layout_share:
                showShareMenu();
                break;
            case R.id.view_top_share:
                hideShareMenu();
                break;
            case R.id.tv_cancel_share:
                hideShareMenu();
                break;
            case R.id.layout_sina:
                // Shares with both text and image.
                shareToWeibo(true, true);
                break;
            case R.id.layout_share_qq:
                // Creates the static `Tencent` client on first use, because both QQ share methods
                // call it directly.
                initQqApi();
                shareToQq();
                break;
            case R.id.layout_share_qq_zone:
                initQqApi();
                shareToQzone();
                break;
            case R.id.layout_share_wx:
                // The WeChat API object is built again on each tap, before the share is sent.
                initWeChatApi();
                shareWebpageToWeChat(false);
                break;
            case R.id.layout_share_wx_moments:
                initWeChatApi();
                shareWebpageToWeChat(true);
                break;
            case R.id.tv_publish:
                String input = etComment.getText().toString();
                // When `g.a(input)` is true, a toast shows and the method returns without sending
                // anything or clearing the field.
                if (g.a(input)) {
                    showToast(R.string.input_comment_tips);
                    return;
                }
                postComment(input);
                break;
        }
    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int i) {
        switch (view.getId()) {
            case R.id.layout_like:
                //点赞评论
                commentPosition = i;
                praise("COMMENT", "" + adapter.getItem(i).getId());
                break;
        }
    }

    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
    }
    ////////////////////////////////////以下是刷新的相关处理

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The list is cleared before page 1 is fetched, because `requestComments` always appends
        // with `addMoreData`; without the clear, a refresh would duplicate rows.
        hasMoreData = true;
        pageIndex = 1;
        adapter.clear();
        requestComments();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout that no load is under way. Returning true
        // leaves it in loading state until the comment response or its error listener calls
        // `endLoadingMore`.
        if (!hasMoreData) {
            return false;
        } else {
            pageIndex++;
            requestComments();
            return true;
        }
    }

    /**
     * 点击下方弹出的分享
     */
    private void showShareMenu() {
        // Slides the panel up from one full panel height below its place (Y delta 1.0 relative to
        // itself) to its place (0) over 500 ms. The container becomes visible in the same call.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(500);
        animation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
                android.R.anim.accelerate_decelerate_interpolator));
        layoutBottomShare.startAnimation(animation);
        layoutShareShow.setVisibility(View.VISIBLE);
    }

    /**
     * 点击动画完成之后，隐藏
     */
    private void hideShareMenu() {
        if (!isShareAnimating) {
            isShareAnimating = true;
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setDuration(500);
            animation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
                    android.R.anim.accelerate_decelerate_interpolator));
            layoutBottomShare.startAnimation(animation);
            // The container is hidden only after 500 ms, the same as the animation's length, so
            // the panel stays visible while it slides down. The flag is cleared at that point too.
            layoutBottomShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShareAnimating = false;
                    layoutShareShow.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * 要在点击分享按钮下之前才去注册微信相关
     */
    private void initWeChatApi() {
        // The app is registered only when the WeChat client is installed; otherwise a toast says
        // it is missing.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端！");
        } else {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * 初始化QQ
     */
    private void initQqApi() {
        if (tencent == null) {
            // Created once and kept in the static field for every later share.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
    }

    /**
     * 要从服务器下载图片，不能在主线程去作这个需要http请求的操作，直接开启一个线程去处理
     */
    private void shareWebpageToWeChat(final boolean isFriendCircle) {
        // Fetching the thumbnail opens a network stream, which cannot run on the main thread, so
        // the whole share is built and sent on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sets the static action in `WXEntryActivity` to "share" before the request goes
                // out.
                WXEntryActivity.action = "share";
                try {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = shareUrl;
                    WXMediaMessage message = new WXMediaMessage(webpageObject);
                    message.title = shareTitle;
                    message.description = shareSummary;
                    Bitmap thumb;
                    // Uses the remote thumbnail when a URL is known, otherwise the life drawable.
                    // The result is scaled to 120 by 120 and the original is recycled.
                    // `bitmapToBytes(bmp, true)` then turns the scaled copy into PNG bytes and
                    // recycles it as well.
                    if (!shareImageUrl.equals("")) {
                        URL url = new URL(shareImageUrl);
                        thumb = BitmapFactory.decodeStream(url.openStream());
                    } else {
                        thumb = BitmapFactory.decodeResource(getResources(), R.drawable.life);
                    }
                    Bitmap bmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
                    thumb.recycle();
                    message.thumbData = bitmapToBytes(bmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // For example, type "webpage" gives "webpage" followed by the current time in
                    // milliseconds; a null type gives the milliseconds alone.
                    req.transaction = generateTransaction("webpage");
                    req.message = message;
                    // True sends to Moments (timeline); false sends to a single chat (session).
                    req.scene = isFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 分享到qq
     */
    private void shareToQq() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        params.putString("targetUrl", shareUrl);
        params.putString("imageUrl", shareImageUrl);
        params.putString("appName", getString(R.string.app_name));
        params.putInt("cflag", 2);
        // Results come back through `qqShareListener`, after `onActivityResult` hands them to
        // `Tencent`.
        tencent.shareToQQ(this, params, qqShareListener);
    }

    /**
     * 分享到qq空间
     */
    private void shareToQzone() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        params.putString("targetUrl", shareUrl);
        // Qzone takes a list of image URLs; the list always holds one entry, `shareImageUrl`, even
        // when that is "".
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(shareImageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(this, params, qqShareListener);
    }

    /**
     * 将图片转成字节流
     */
    public static byte[] bitmapToBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The quality value 100 has no effect for PNG, which is lossless.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String generateTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns to this activity with a new intent; handing it to the handler triggers
        // `onWbShareSuccess`, `onWbShareFail` or `onWbShareCancel`.
        weiboShareHandler.doResultIntent(intent, this);
    }

    /**
     * 分享到微博
     */
    private void shareToWeibo(boolean isTextVisible, final boolean isImageVisible) {
        // The text part is built on the calling thread. The image is fetched on a worker thread,
        // and the message is then sent from the main thread. If fetching the image throws, the
        // message is still sent, with text only.
        final WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        if (isTextVisible) {
            TextObject textObject = new TextObject();
            // Summary and URL are joined with no separator between them.
            textObject.text = shareSummary + shareUrl;
            textObject.title = shareTitle;
            textObject.actionUrl = shareUrl;
            multiMessage.textObject = textObject;
        }
        new Thread() {
            @Override
            public void run() {
                if (isImageVisible) {
                    try {
                        ImageObject imageObject = new ImageObject();
                        Bitmap thumb;
                        if (!shareImageUrl.equals("")) {
                            URL url = new URL(shareImageUrl);
                            thumb = BitmapFactory.decodeStream(url.openStream());
                        } else {
                            thumb = BitmapFactory.decodeResource(getResources(), R.drawable.life);
                        }
                        // Scaled to 150 by 150 and the original recycled; the scaled bitmap is
                        // handed to the image object as is.
                        Bitmap bmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                        thumb.recycle();
                        imageObject.setImageObject(bmp);
                        multiMessage.imageObject = imageObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DiningDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        weiboShareHandler.shareMessage(multiMessage, false);
                    }
                });
            }
        }.start();
    }

    @Override
    public void onWbShareSuccess() {
        Toast.makeText(this, "success", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(this, "error!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareCancel() {
        Toast.makeText(this, "cancel", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // While the share panel is open, back only closes it. Otherwise this screen finishes and
        // `WelcomeActivity` starts, which `goBack` also triggers.
        if (layoutShareShow.getVisibility() == View.VISIBLE) {
            hideShareMenu();
        } else {
            finish();
            WelcomeActivity.start(this);
        }
    }

    /**
     * Posts the id, plus the member token when the user is logged in. A successful response fills
     * the share fields, the header, the like state and the thumbnail, then starts the player if
     * the play overlay is showing.
     */
    private void requestDetail() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Id", objectId);
            if (MyApplication.initialized) {
                jsonObject.put("MemberToken", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app-server.example/api/Cms/GetCmsDetailV1", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取视频详情：" + response.toString());
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject dataObject = response.getJSONObject("Data");
                        shareUrl = dataObject.getString("ShareUrl");
                        shareTitle = dataObject.getString("Title");
                        shareSummary = dataObject.getString("Summary");
                        // `getString` turns a JSON null into the text "null", so that text is
                        // replaced with "" as well.
                        if (shareSummary == null || shareSummary.equals("null")) {
                            shareSummary = "";
                        }

                        // Only the first thumbnail is used. With an empty array, `shareImageUrl`
                        // keeps its earlier value, "" at first, and the background image is left
                        // as it was.
                        JSONArray imgUrlArray = dataObject.getJSONArray("ThumbnailUrl");
                        if (imgUrlArray.length() > 0) {
                            shareImageUrl = imgUrlArray.getString(0);
                            ImageLoader.getInstance().displayImage(shareImageUrl, ivPlayBg, imageOptions);
                        }

                        List<String> videoUrls = new ArrayList<String>();
                        JSONArray videoArray = dataObject.getJSONArray("AttachmentUrl");
                        for (int i = 0; i < videoArray.length(); i++) {
                            videoUrls.add(videoArray.getString(i));
                        }
                        if (videoUrls.size() > 0) {
                            videoUrl = videoUrls.get(0);
                        } else {
                            videoUrl = "";
                        }
                        tvTitle.setText(shareTitle);
                        // The pattern and the raw `UpdateDate` text go to
                        // `AppUtils.formatPostDate`, which produces the shown time.
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd HH:m:s", Locale.CHINA);
                        tvTime.setText(AppUtils.formatPostDate(sdf, dataObject.getString("UpdateDate")));
                        tvReadSize.setText("阅读量" + dataObject.getInt("HitCount"));

                        int praiseCount = dataObject.getInt("PraiseCount");
                        tvLikeSize.setText("" + praiseCount);
                        // A count of 0 hides the number but keeps its space in the layout
                        // (INVISIBLE, not GONE), so the like icon does not shift.
                        if (praiseCount == 0) {
                            tvLikeSize.setVisibility(View.INVISIBLE);
                        }
                        isPraised = dataObject.getBoolean("IsPraise");
                        if (isPraised) {
                            ivLike.setImageResource(R.drawable.like_true);
                        } else {
                            ivLike.setImageResource(R.drawable.like_false);
                        }

                        // Autostarts playback once the detail arrives, but only while the play
                        // overlay is visible.
                        initPlayerIfNeeded();
                    } else {
                        String msg = response.getString("ErrorMessage");
                        showToast(msg);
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
        app.addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Requests one page of 10 comments. Both response paths end the refresh and load-more states,
     * and successful rows are appended to the adapter.
     */
    private void requestComments() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("ObjectId", objectId);
            jsonObject.put("ParentId", "");
            jsonObject.put("Type", "OBJECT");
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 10);
            jsonObject.put("CommentType", "VIDEOLIST");
            if (MyApplication.initialized) {
                // Comments send the member token under `MemberAccount`, while the detail request
                // uses `MemberToken`.
                jsonObject.put("MemberAccount", BeanUser
                        .get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app-server.example/api/Cms/GetComment", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取评论：" + response.toString());
                    // Both end calls run before the error code is checked, so the spinners stop
                    // even when the server reports an error.
                    if (refreshLayout != null) {
                        refreshLayout.endLoadingMore();
                        refreshLayout.endRefreshing();
                    }
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        // The header shows the server's total comment count, not the number of
                        // rows loaded.
                        tvHeaderCommentSize.setText("" + response.getInt("TotalCount"));
                        JSONArray dataArray = response.getJSONArray("Data");
                        List<CommentBean> commentBeanList = new ArrayList<CommentBean>();
                        JSONObject dataObject;
                        for (int i = 0; i < dataArray.length(); i++) {
                            dataObject = dataArray.getJSONObject(i);
                            CommentBean commentBean = new CommentBean();
                            commentBean.setId(dataObject.getInt("Id"));
                            commentBean.setCommentContent(dataObject.getString("Content"));
                            commentBean.setCommentTime(dataObject.getString("CommentDate"));
                            commentBean.setUserName(dataObject.getString("Name"));
                            commentBean.setUserImg(dataObject.getString("Icon"));
                            commentBean.setLikeSize(dataObject.getInt("PraiseTime"));
                            commentBean.setPraise(dataObject.getBoolean("IsPraise"));
                            commentBean.setReplySize(dataObject.getInt("SecondCommentCount"));
                            commentBeanList.add(commentBean);
                        }
                        // Appends, so page N follows the rows already shown; a refresh clears the
                        // adapter first.
                        adapter.addMoreData(commentBeanList);
                    } else {
                        String msg = response.getString("ErrorMessage");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if (refreshLayout != null) {
                    // Network errors also end both states; otherwise the refresh or load-more
                    // spinner would keep running.
                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();
                }
            }
        });
        app.addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * 点赞和评论的点赞
     *
     * @param type     点赞对象类型，OBJECT 或 COMMENT
     * @param parentId 被点赞评论的Id，点赞文章时为空
     */
    private void praise(final String type, String parentId) {
        // Without a logged-in user, only the login dialog appears and no request is sent.
        if (!MyApplication.initialized) {
            showLoginDialog();
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("ObjectId", objectId);
                jsonObject.put("ParentId", parentId);
                jsonObject.put("Type", type);
                jsonObject.put("PraiseType", "VIDEOLIST");
                jsonObject.put("MemberAccount", BeanUser
                        .get_instance().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app-server.example/api/Actions/PraiseObject", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("点赞：" + response.toString());
                        int errorCode = response.getInt("ErrorCode");
                        if (errorCode == 0) {
                            JSONObject dataObject = response.getJSONObject("Data");
                            // `OBJECT` updates the article like count based on the number
                            // currently shown. For example, "3" with `IsPraiseDoc` true becomes
                            // "4". With false it becomes "2", and a praise request for the article
                            // is sent again. Empty text counts as 0.
                            if (type.equals("OBJECT")) {
                                boolean isPraised = dataObject.getBoolean("IsPraiseDoc");
                                String likeSizeStr = tvLikeSize.getText().toString();
                                int likeSize = 0;
                                if (!likeSizeStr.equals("")) {
                                    likeSize = Integer.parseInt(likeSizeStr);
                                }
                                if (isPraised) {
                                    tvLikeSize.setText("" + (likeSize + 1));
                                    ivLike.setImageResource(R.drawable.like_true);
                                    tvLikeSize.setVisibility(View.VISIBLE);
                                } else {
                                    tvLikeSize.setText("" + (likeSize - 1));
                                    ivLike.setImageResource(R.drawable.like_false);
                                    // The number is hidden again when the count drops to 0, for
                                    // example from "1".
                                    if (likeSize - 1 == 0) {
                                        tvLikeSize.setVisibility(View.INVISIBLE);
                                    }
                                    praise("OBJECT", "");
                                }
                            } else {
                                // The comment saved in `commentPosition` gets the returned like
                                // state and a count of ±1. For example, 5 becomes 6 when the
                                // server says it is now liked.
                                boolean isCommentPaised = dataObject.getBoolean("IsPraiseComment");

                                adapter.getItem(commentPosition).setPraise(isCommentPaised);
                                int likeSize = adapter.getItem(commentPosition).getLikeSize();
                                if (isCommentPaised) {
                                    adapter.getItem(commentPosition).setLikeSize(likeSize + 1);
                                } else {
                                    adapter.getItem(commentPosition).setLikeSize(likeSize - 1);
                                }
                                // The wrapper refresh goes through the header-and-footer adapter,
                                // so the header stays in place.
                                adapter.notifyDataSetChangedWrapper();
                            }
                        } else {
                            String msg = response.getString("ErrorMessage");
                            showToast(msg);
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
            app.addToRequestQueue(jsonObjectRequest, TAG);
        }
    }

    /**
     * 发表新评论
     */
    private void postComment(String commentContent) {
        // Without a logged-in user, only the login dialog appears; the typed text stays in the
        // field.
        if (!MyApplication.initialized) {
            showLoginDialog();
        } else {
            // The dialog stays up until either listener dismisses it.
            loadingDialog.show();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("ObjectId", objectId);
                jsonObject.put("ParentId", "");
                jsonObject.put("Type", "OBJECT");
                jsonObject.put("CommentContent", commentContent);
                jsonObject.put("MemberAccount", BeanUser
                        .get_instance().getToken());
                jsonObject.put("CommentType", "VIDEOLIST");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app-server.example/api/Cms/PostComment", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("添加评论：" + response.toString());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        int errorCode = response.getInt("ErrorCode");
                        if (errorCode == 0) {
                            JSONObject dataObject = response.getJSONObject("Data");
                            CommentBean commentBean = new CommentBean();
                            commentBean.setLikeSize(dataObject.getInt("PraiseTime"));
                            commentBean.setPraise(dataObject.getBoolean("IsPraise"));
                            commentBean.setReplySize(dataObject.getInt("SecondCommentCount"));
                            commentBean.setUserImg(dataObject.getString("Icon"));
                            commentBean.setUserName(dataObject.getString("Name"));
                            commentBean.setCommentTime(dataObject.getString("CommentDate"));
                            commentBean.setCommentContent(dataObject.getString("Content"));
                            commentBean.setId(dataObject.getInt("Id"));
                            // The new comment is inserted at the top. The input field is cleared,
                            // and the header count goes up by one; empty header text counts as 0,
                            // so it becomes 1.
                            adapter.addFirstItem(commentBean);
                            etComment.setText("");
                            int commentSize = tvHeaderCommentSize.getText().toString().equals("") ? 0 : Integer.parseInt(tvHeaderCommentSize.getText().toString());
                            tvHeaderCommentSize.setText("" + (commentSize + 1));
                        } else {
                            String msg = response.getString("ErrorMessage");
                            showToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println(error.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
            app.addToRequestQueue(jsonObjectRequest, TAG);
        }
    }

    /**
     * 弹出登录对话框
     */
    private void showLoginDialog() {
        // Positive opens `LoginActivity`; the negative button only closes the dialog.
        new AlertDialogBuilder(this).builder().setTitle("提示")
                .setMessage("您还未登录，请先登录！")
                .setPositiveButton("去登陆", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).show();
    }

    /**
     * The play overlay stands for "no active playback": it is visible before the first start,
     * after an error and after completion. So a visible overlay here means a new player is needed.
     */
    public void initPlayerIfNeeded() {
        if (ivPlay.getVisibility() == View.VISIBLE) {
            initPlayer();
        }
    }

    private void initPlayer() {
        // Pauses the music service's static player so that its audio does not overlap the video.
        if (MusicService.mediaPlayer.isPlaying()) {
            MusicService.mediaPlayer.pause();
        }
        ivPlayBg.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        mSurfaceView.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        currentPosition.setText("00:00");
        totalDuration.setText("00:00");
        // Any earlier player is detached, stopped and destroyed, and its progress loop is
        // cancelled, before the new one is created.
        if (mediaPlayer != null) {
            mediaPlayer.releaseVideoSurface();
            mediaPlayer.stop();
            mediaPlayer.destroy();
            cancelProgressUpdate();
        }

        // Listeners and callbacks are set before `preparePlay`, so the prepared callback is in
        // place when preparation finishes.
        bindPlayerListeners();
        mediaPlayer = new AliVcMediaPlayer(getApplicationContext(), mSurfaceView);
        mediaPlayer.setVideoSurface(mSurfaceView.getHolder().getSurface());
        setPlayerCallbacks();
        //准备播放
        preparePlay();
        //设置播放速度
        mediaPlayer.setPlaySpeed(1.0f);
    }

    /**
     * 绑定播放器事件
     */
    private void bindPlayerListeners() {
        iv_pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // After completion the overlay is hidden again and the same URL is replayed.
                // Otherwise the button toggles between play and pause and switches its icon.
                if (isCompleted) {// 重播
                    ivPlayBg.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    mSurfaceView.setVisibility(View.VISIBLE);
                    replay();
                } else {
                    if (mediaPlayer.isPlaying()) {
                        pauseVideo();
                        iv_pause.setImageResource(R.drawable.video_player_play);
                    } else {
                        playVideo();
                        iv_pause.setImageResource(R.drawable.video_player_pause);
                    }
                }
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                if (mediaPlayer != null) {
                    // The bar's max is the duration in milliseconds, so its progress can be passed
                    // to `seekTo` unchanged. After completion the flag stays false, because
                    // `updateProgress` skips the bar anyway when nothing is playing.
                    mediaPlayer.seekTo(arg0.getProgress());
                    if (isCompleted) {
                        isSeeking = false;
                    } else {
                        isSeeking = true;
                    }
                }
            }
        });

        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            //SurfaceView已经成功创建时调用
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Keeps the screen on while the surface exists, and gives a recreated surface back
                // to the player, for example after the activity returns to the foreground.
                holder.setKeepScreenOn(true);
                if (mediaPlayer != null) {
                    mediaPlayer.setVideoSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.e("VideoSurface", "surfaceChanged ");
                if (mediaPlayer != null) {
                    mediaPlayer.setSurfaceChanged();
                }
            }

            //SurfaceView销毁时调用
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.e("VideoSurface", "surfaceDestroyed ");
            }
        });
    }

    /**
     * 播放器各种回调
     */
    private void setPlayerCallbacks() {
        mediaPlayer.setPreparedListener(new MediaPlayer.MediaPlayerPreparedListener() {
            @Override
            public void onPrepared() {
                // Preparation finished: the spinner hides, `isCompleted` is cleared, and playback
                // starts at once.
                pb_loading.setVisibility(View.GONE);
                isCompleted = false;
                mediaPlayer.play();
                iv_pause.setImageResource(R.drawable.video_player_pause);
                System.out.println("--------------RecommendFragment准备好了");
            }
        });
        mediaPlayer.setPcmDataListener(new MediaPlayer.MediaPlayerPcmDataListener() {
            @Override
            public void onPcmData(byte[] pcmData, int size) {
                //视频回调PCM裸数据
            }
        });
        // The player holds the frame-info listener through a weak reference to this activity;
        // frame info is what starts the progress loop.
        mediaPlayer.setFrameInfoListener(new WeakFrameInfoListener(this));
        mediaPlayer.setErrorListener(new MediaPlayer.MediaPlayerErrorListener() {
            @Override
            public void onError(int what, String msg) {
                //when playback failed , will call back
                pb_loading.setVisibility(View.GONE);
                // The overlay comes back and the surface hides, so a later tap on the video area
                // runs `initPlayer` again.
                mediaPlayer.stop();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_fail_msg) + msg, Toast.LENGTH_SHORT).show();
                System.out.println("-----" + videoUrl);
                ivPlayBg.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                mSurfaceView.setVisibility(View.GONE);
            }
        });
        mediaPlayer.setCompletedListener(new MediaPlayer.MediaPlayerCompletedListener() {
            @Override
            public void onCompleted() {
                // `onPlaybackCompleted` draws the final progress and stops the loop. The overlay
                // then shows, so the next tap on the video area builds a new player.
                isCompleted = true;
                onPlaybackCompleted();
                ivPlayBg.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                mSurfaceView.setVisibility(View.GONE);
            }
        });

        mediaPlayer.setSeekCompleteListener(new MediaPlayer.MediaPlayerSeekCompleteListener() {
            @Override
            public void onSeekCompleted() {
                isSeeking = false;
            }
        });
        mediaPlayer.setStoppedListener(new MediaPlayer.MediaPlayerStoppedListener() {
            @Override
            public void onStopped() {
            }
        });
        mediaPlayer.setBufferingUpdateListener(new MediaPlayer.MediaPlayerBufferingUpdateListener() {
            @Override
            public void onBufferingUpdateListener(int percent) {
                // The percent becomes a secondary-progress position in `updateBufferProgress`.
                updateBufferProgress(percent);
            }
        });

        mediaPlayer.enableNativeLog();
    }

    /**
     * A new frame means any seek is done. The flag is cleared, and `updateProgress` runs, which
     * also restarts the one-second loop.
     */
    private void onFrameInfo() {
        isSeeking = false;
        updateProgress();
    }

    private void updateBufferProgress(int percent) {
        int duration = mediaPlayer.getDuration();
        // For example, a duration of 200000 ms with 25 percent gives 50000, which matches the
        // bar's millisecond scale.
        int bufferProgress = (int) (duration * percent * 1.0f / 100);
        progressBar.setSecondaryProgress(bufferProgress);
    }

    private void updateProgress() {
        int curPosition = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        int bufferPosition = mediaPlayer.getBufferPosition();
        // The labels and the bar change only while playing and not seeking, but the next tick is
        // always scheduled.
        if (mediaPlayer.isPlaying() && !isSeeking) {
            currentPosition.setText(TimeFormatter.format(curPosition));
            totalDuration.setText(TimeFormatter.format(duration));
            progressBar.setMax(duration);
            progressBar.setSecondaryProgress(bufferPosition);
            progressBar.setProgress(curPosition);
        }
        scheduleProgressUpdate();
    }

    /**
     * 1秒更新一次progress
     */
    private void scheduleProgressUpdate() {
        // Removing the pending message first keeps at most one tick queued, even when frame info
        // and handler ticks both call in.
        progressHandler.removeMessages(0);
        progressHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void cancelProgressUpdate() {
        progressHandler.removeMessages(0);
    }

    private void preparePlay() {
        // Shows the spinner and prepares `videoUrl`; playback itself starts in the prepared
        // callback.
        if (mediaPlayer != null) {
            pb_loading.setVisibility(View.VISIBLE);
            mediaPlayer.prepareToPlay(videoUrl);
        }
    }

    private void pauseVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            iv_pause.setImageResource(R.drawable.video_player_play);
        }
    }

    private void stopVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    private void playVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.play();
            iv_pause.setImageResource(R.drawable.video_player_pause);
        }
    }

    private void releasePlayer() {
        // Detaches the surface, then stops and destroys; the field keeps pointing at the destroyed
        // player.
        if (mediaPlayer != null) {
            mediaPlayer.releaseVideoSurface();
            mediaPlayer.stop();
            mediaPlayer.destroy();
        }
    }

    /**
     * 重新播放
     */
    private void replay() {
        // Stops and prepares the same URL again; the prepared callback clears `isCompleted` and
        // plays.
        stopVideo();
        preparePlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // `onPause` pauses as well; the check in `pauseIfPlaying` makes the second call do
        // nothing.
        pauseIfPlaying();
    }

    /**
     * 如果可以，暂停播放，一般用在Activity的生命周期方法中
     */
    private void pauseIfPlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pauseVideo();
        }
    }

    @Override
    public void onPause() {
        pauseIfPlaying();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels this screen's pending requests, then unbinds, frees the player, stops the
        // progress loop and unregisters the network listener.
        if (app != null) {
            app.cancelAll(TAG);
        }
        if (musicConnection != null) {
            unbindService(musicConnection);
        }
        stopVideo();
        releasePlayer();
        cancelProgressUpdate();
        progressHandler = null;
        netChangeMonitor.unregister();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to `Tencent`, so that QQ share results reach `qqShareListener`.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);

        // Coming back from full screen: the shared player is attached to this surface again and
        // this activity's callbacks are set on it again.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            playType = data.getIntExtra("playType", 0);
            videoUrl = data.getStringExtra("mUrl");
            mediaPlayer.releaseVideoSurface();
            mediaPlayer.setVideoSurface(mSurfaceView.getHolder().getSurface());
            setPlayerCallbacks();
            boolean isPlaying = data.getBooleanExtra("isPlaying", false);
            isCompleted = data.getBooleanExtra("isCompleted", false);
            int curPosition = data.getIntExtra("curPosition", 0);
            int duration = data.getIntExtra("duration", 0);
            int bufferPosition = data.getIntExtra("bufferPosition", 0);
            int isLoading = data.getIntExtra("isLoading", 0);
            // `isLoading` 0 equals `View.VISIBLE`, so the player was still loading and is prepared
            // again. Otherwise, unless playback had completed, the progress values are copied, the
            // loop restarts, and the play state is matched.
            if (isLoading == 0) {
                preparePlay();
                mediaPlayer.setPlaySpeed(1.0f);
            } else if (!isCompleted) {
                currentPosition.setText(TimeFormatter.format(curPosition));
                totalDuration.setText(TimeFormatter.format(duration));
                progressBar.setMax(duration);
                progressBar.setSecondaryProgress(bufferPosition);
                progressBar.setProgress(curPosition);
                scheduleProgressUpdate();
                if (!isPlaying) {
                    pauseVideo();
                    iv_pause.setImageResource(R.drawable.video_player_play);
                } else {
                    playVideo();
                    iv_pause.setImageResource(R.drawable.video_player_pause);
                }
            } else {
                onPlaybackCompleted();
            }
        }
    }

    /**
     * `updateProgress` posts the next tick, so the cancel has to come after it, or the loop would
     * keep running.
     */
    private void onPlaybackCompleted() {
        iv_pause.setImageResource(R.drawable.video_player_play);
        updateProgress();
        cancelProgressUpdate();
    }

    /**
     * 弱引用一般是用来解决内部的工具类（普通内部类、静态内部类）因为持有外部类的引用，容易造成内存泄漏
     */
    private static class WeakFrameInfoListener implements MediaPlayer.MediaPlayerFrameInfoListener {
        private WeakReference<DiningDetailActivity> activityRef;

        public WeakFrameInfoListener(DiningDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFrameInfoListener() {
            DiningDetailActivity activity = activityRef.get();
            // If the activity has already been collected, the frame event is ignored.
            if (activity != null) {
                activity.onFrameInfo();
            }
        }
    }


}
