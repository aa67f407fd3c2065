/*
 * Shows one live broadcast: its details, its video player, a reminder booking button and a share
 * sheet. Details are fetched with OkHttp on a background thread, handed to UiHandler on the main
 * thread, parsed into liveBean by parseLiveDetail, and pushed to the views and to the two tab
 * fragments by refreshLiveViews. Playback goes through a single AliVcMediaPlayer that
 * startPlayback rebuilds. A one-second progressHandler loop keeps the seek bar current, and a
 * one-off RTMP/FLV fallback handles errors. The player can be handed to LandscapePlayActivity and
 * reattached in onActivityResult under request code 1001. Reminder requests go through the
 * application's Volley queue, tagged with TAG so that onDestroy can cancel them.
 */
package com.prileto.lifetaste.activity.live;

import android.app.Activity;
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
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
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

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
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
import com.prileto.lifetaste.activity.LandscapePlayActivity;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.WelcomeActivity;
import com.prileto.lifetaste.activity.home.ClassActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.NewBaseFragment;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.LiveNewBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.mygsonlibrary.store.SignUtil;
import com.prileto.lifetaste.service.MusicService;
import com.prileto.lifetaste.util.NetworkMonitor;
import com.prileto.lifetaste.util.TimeFormatter;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing SceneRestorable lets a deep-link scene supply the live id through
 * onReturnSceneData. WbShareCallback receives the Weibo share outcome once onNewIntent passes the
 * returning intent to weiboShareHandler.
 */
public class LiveActivity extends BaseAppCompatActivity implements SceneRestorable, WbShareCallback {
    private static final String TAG = LiveActivity.class.getSimpleName();
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.surfaceView)
    SurfaceView mSurfaceView;
    @Bind(R.id.iv_pause)
    ImageView iv_pause;
    @Bind(R.id.currentPosition)
    TextView currentPosition;
    @Bind(R.id.progress)
    SeekBar progressBar;
    @Bind(R.id.totalDuration)
    TextView totalDuration;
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
    @Bind(R.id.tv_play_time)
    TextView tvPlayTime;
    @Bind(R.id.layout_remind)
    RelativeLayout layoutRemind;
    @Bind(R.id.layout_surfaceView)
    RelativeLayout layoutSurfaceView;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_see_size)
    TextView tvSeeSize;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.btn_remind)
    Button btnRemind;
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
    @Bind(R.id.layout_sina)
    LinearLayout layoutSina;
    @Bind(R.id.layout_invitation)
    LinearLayout layoutInvitation;
    @Bind(R.id.tv_cancel_share)
    TextView tvCancelShare;
    @Bind(R.id.layout_bottom_share)
    LinearLayout layoutBottomShare;
    @Bind(R.id.layout_share_show)
    LinearLayout layoutShareShow;
    @Bind(R.id.layout_related)
    LinearLayout layoutRelated;
    @Bind(R.id.iv_related)
    ImageView ivRelated;
    @Bind(R.id.tv_related_name)
    TextView tvRelatedName;
    @Bind(R.id.view_left)
    View viewLeft;
    @Bind(R.id.view_right)
    View viewRight;
    private MyApplication myApplication;
    /**
     * Moves OkHttp results from the network thread to the main thread. What 1 means the request
     * failed and only closes the loading dialog; what 2 carries the response body string to be
     * parsed.
     */
    private UiHandler handler;
    private SimpleDateFormat dateFormat;
    private LoadingDialog loadingDialog;
    private DisplayImageOptions displayOptions;
    /**
     * Starts as a plainly constructed instance and is replaced by the bound service in
     * onServiceConnected, or set to null on disconnect. startPlayback reads its mediaPlayer to
     * silence background music before video starts.
     */
    private MusicService musicService;
    private NetworkMonitor netMonitor;
    /**
     * Filled field by field in parseLiveDetail. Its status (1 live, 0 ended, -1 not started)
     * decides in refreshLiveViews which URL goes into playUrl and whether the play overlay is
     * offered.
     */
    private LiveNewBean liveBean;
    /**
     * titles and fragments are read in parallel by TabPagerAdapter. getCount uses titles.size()
     * but getItem indexes fragments, so both lists must keep the same length and order.
     */
    private List<String> titles;//标题数据
    private List<Fragment> fragments;//碎片数据
    private TabPagerAdapter pagerAdapter;

    /**
     * -1 means no id is known yet. It comes from the "liveId" intent extra or from a scene, and is
     * sent as LiveId in the detail request and in the reminder broadcasts.
     */
    private int liveId = -1;
    private String liveTitle;
    private String liveDescription = "";//直播描述
    private String shareUrl = "";//分享链接
    private String photoUrl = "";//图片链接
    /**
     * Set from the detail response. An empty value hides the related entry, "SPECIAL" opens
     * SpecialActivity with unionId, and any other value opens ClassActivity.
     */
    private String unionType;
    private int unionId;


    private AliVcMediaPlayer player;
    /**
     * True between a user seek and the player's seek-complete or next frame callback. While it is
     * set, updateProgress leaves the seek bar alone, so the thumb does not jump back to the old
     * position.
     */
    private boolean seeking = false;
    /**
     * Set by the completion listener and reset in onPrepared. The pause button uses it to choose
     * between restarting from scratch and toggling pause, and it is sent to and read back from the
     * landscape screen.
     */
    private boolean completed = false;
    private String playUrl = "";
    /**
     * Only 0 or 1. onSurfaceClicked resets it to 0, and the error listener sets it to 1 when it
     * swaps between the RTMP and FLV URLs, so a live stream gets exactly one alternate-URL attempt
     * per user start.
     */
    private int retryCount = 0;
    /**
     * Never computed here; it only travels back and forth with LandscapePlayActivity through
     * intent extras.
     */
    private int playType;

    /**
     * Static, so the QQ SDK instance created by initQqApi is shared by every instance of this
     * activity and created at most once per process.
     */
    public static Tencent tencentAuth;
    private IWXAPI wxApi;
    private WbShareHandler weiboShareHandler;
    /**
     * True for the 500 ms of the hide animation, so repeated taps cannot start overlapping hide
     * animations or postDelayed callbacks.
     */
    private boolean shareAnimating = false;

    /**
     * Pairs with MobclickAgent.onPause to let Umeng analytics time this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Pauses the video before the superclass handles onPause, so sound stops as soon as the
        // activity loses the foreground; onStop repeats the check.
        pauseIfPlaying();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * A scene without an "id" parameter throws NullPointerException, and a non-numeric one throws
     * NumberFormatException. Both are caught, leave liveId at -1, and the detail request is still
     * sent.
     */
    @Override
    public void onReturnSceneData(Scene scene) {
        try {
            liveId = Integer.parseInt(scene.params.get("id").toString());
        } catch (Exception e) {
            liveId = -1;
            e.printStackTrace();
        }
        requestLiveDetail();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_live);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Setup order matters: the topbar, handler, loading dialog and image options must exist
        // before requestLiveDetail runs at the end, because the callback path uses handler and
        // loadingDialog.
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.live));
        topbar.setbtn2(R.drawable.share_icon, R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareMenu();
            }
        });
        // The share button gets its listener here but starts hidden; the share sheet can still be
        // opened through showShareMenu.
        topbar.setBtn2Gone();
        myApplication = (MyApplication) getApplication();
        handler = new UiHandler(this);
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        weiboShareHandler = new WbShareHandler(this);
        weiboShareHandler.registerApp();
        // Colour of the Weibo SDK's progress indicator, in ARGB.
        weiboShareHandler.setProgressColor(0xff33b5e5);//进度条颜色
        musicService = new MusicService();
        // The music service is started and bound here, so the bound instance is usually in place
        // before the user first taps play.
        startMusicService();
        liveBean = new LiveNewBean();
        // The fragments below are created with this intent id. When the id arrives later from a
        // scene, they get the live data only through bindLiveNew in refreshLiveViews.
        liveId = getIntent().getIntExtra("liveId", -1);
        initNetMonitor();

        titles = new ArrayList<>();
        titles.add("详情");
        titles.add("边看边聊");
        fragments = new ArrayList<>();
        // Fragment order matches titles: index 0 is the details page ("详情") and index 1 is the
        // chat-while-watching page ("边看边聊").
        fragments.add(LiveNewDetailFragment.newInstance(liveId));
        fragments.add(CommentNewFragment.newInstance(liveId));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Opens on the chat tab. viewLeft and viewRight are the under-tab markers, so they are set
        // to match index 1 by hand here; the tab listener does not fire for this initial
        // selection.
        viewPager.setCurrentItem(1);
        viewLeft.setVisibility(View.INVISIBLE);
        viewRight.setVisibility(View.VISIBLE);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.textColor1), ContextCompat.getColor(this, R.color.red_btn));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.red_btn));
        ViewCompat.setElevation(tabLayout, 10.0F);
        tabLayout.setupWithViewPager(viewPager);

        // Fetches details only when the intent gave an id. Otherwise onReturnSceneData starts the
        // fetch once a scene id arrives.
        if (liveId != -1) {
            requestLiveDetail();
        }
    }

    private void startMusicService() {
        // Starting the service as well as binding it keeps it alive when this activity unbinds or
        // is destroyed.
        Intent playIntent = new Intent(LiveActivity.this, MusicService.class);
        startService(playIntent);
        bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
    }

    //建立音乐播放服务连接
    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works if MusicService.onBind returns its LocalBinder.
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            //获取服务
            musicService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }

    };

    @Override
    protected void initListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are told apart by comparing their text with the literal title strings in
                // initData, so renaming a title requires the same change here.
                if (tab.getText().equals("详情")) {
                    viewLeft.setVisibility(View.VISIBLE);
                    viewRight.setVisibility(View.INVISIBLE);
                    MobclickAgent.onEvent(getApplicationContext(), "LiveNewDetailFragment");
                } else {
                    viewLeft.setVisibility(View.INVISIBLE);
                    viewRight.setVisibility(View.VISIBLE);
                    MobclickAgent.onEvent(getApplicationContext(), "CommentNewFragment");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    // 获取直播信息
    private void requestLiveDetail() {
        // Builds the JSON body {LiveId, MemberAccount}, POSTs it with a fresh OkHttpClient and
        // reports back only through handler messages. Both OkHttp callbacks run on a background
        // thread, so no view is touched here.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("LiveId", liveId);
            // The token is sent only when MyApplication.initialized is set, the same flag
            // requestRemind checks before showing the login prompt.
            if (MyApplication.initialized) {
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClient okHttpClient = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        //创建一个Request
        final Request request = new Request.Builder()
                .url("https://app-server.example/api/Live/GetLiveDetailV3")
                .post(requestBody)
                .build();
        //new call
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 运行在子线程中
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (response.isSuccessful()) {
                    //运行在子线程中，执行请求队列请求数据。
                    Message msg = Message.obtain();
                    msg.what = 2;
                    // The body is read on the background thread because string() performs I/O. The
                    // text is then parsed on the main thread by UiHandler.
                    msg.obj = response.body().string();
                    handler.sendMessage(msg);
                } else {
                    // A non-2xx reply closes its body and goes down the failure path, so the
                    // loading dialog is dismissed the same way as for a network error.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    //解析数据
    private void parseLiveDetail(JSONObject response) {
        // Runs on the main thread via UiHandler. Any missing key or wrong type throws
        // JSONException, which is caught here. The fields assigned before it keep their new
        // values, but refreshLiveViews is not reached, so the screen keeps its old state.
        try {
            System.out.println("获取直播详情：" + response.toString());
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (response.getInt("ErrorCode") == 0) {
                // The live record sits at Data.LiveInfo. The share fields are copied to plain
                // fields because the share methods read them, some of them from worker threads.
                JSONObject jsonObject = response.getJSONObject("Data").getJSONObject("LiveInfo");
                shareUrl = jsonObject.getString("ShareUrl");//分享链接地址
                liveTitle = jsonObject.getString("LiveTitle");//直播标题
                liveDescription = jsonObject.getString("LiveDescription");//直播描述
                photoUrl = jsonObject.getString("PhotoUrl");//图片地址
                unionType = jsonObject.getString("UnionType");//关联类型
                unionId = jsonObject.getInt("UnionId");//关联ID
                //关联显示
                ImageLoader.getInstance().displayImage(jsonObject.getString("UnionPhotoUrl"), ivRelated, displayOptions);
                // An empty UnionType means no related special or class, so the related entry is
                // hidden.
                if (unionType.equals("")){
                    layoutRelated.setVisibility(View.GONE);
                }else {
                    layoutRelated.setVisibility(View.VISIBLE);
                }

                liveBean.setId(jsonObject.getInt("Id"));
                liveBean.setGuid(jsonObject.getString("Guid"));
                liveBean.setLiveTitle(jsonObject.getString("LiveTitle"));
                liveBean.setPhotoUrl(jsonObject.getString("PhotoUrl"));
                liveBean.setLiveDescription(jsonObject.getString("LiveDescription"));
                liveBean.setLiveMember(jsonObject.getString("LiveMember"));
                liveBean.setStatus(jsonObject.getInt("Status"));
                liveBean.setSeeNum(jsonObject.getInt("SeeNum"));
                liveBean.setStartTime(jsonObject.getString("StartDate"));
                liveBean.setPraise(jsonObject.getBoolean("IsPraise"));
                liveBean.setPariseNum(jsonObject.getInt("PariseNum"));
                liveBean.setReplayUrl(jsonObject.getString("ReplayUrl"));
                liveBean.setRemind(jsonObject.getBoolean("IsRemind"));
                // Both stream URLs are stored so that the error listener can switch between them
                // for live broadcasts.
                JSONObject liveUrl = jsonObject.getJSONObject("LiveUrl");
                liveBean.setRtmpUrl(liveUrl.getString("RTMP"));
                liveBean.setFlvUrl(liveUrl.getString("FLV"));
                refreshLiveViews();
            } else {
                String error = response.getString("ErrorMessage");
                showToast(error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void refreshLiveViews() {
        // Status 1 plays the RTMP URL, 0 plays the replay URL, and -1 shows the booking layout
        // with the start time. For any other status, playUrl and the button text are left
        // unchanged.
        ImageLoader.getInstance().displayImage(liveBean.getPhotoUrl(), ivPlayBg, displayOptions);
        tvSeeSize.setText("");
        tvTitle.setText(liveBean.getLiveTitle());
        layoutRemind.setVisibility(View.GONE);
        if (liveBean.getStatus() == 1) {//正在直播
            playUrl = liveBean.getRtmpUrl();
            ivPlay.setVisibility(View.VISIBLE);
            btnRemind.setText("正在直播");
        } else if (liveBean.getStatus() == 0) {//直播结束
            playUrl = liveBean.getReplayUrl();
            ivPlay.setVisibility(View.VISIBLE);
            btnRemind.setText("回放");
        } else if (liveBean.getStatus() == -1) {//直播未开始
            // For a broadcast that has not started, the replay URL is set, but ivPlay is hidden
            // and the remind layout is shown, so onSurfaceClicked will not start playback.
            playUrl = liveBean.getReplayUrl();
            btnRemind.setText(liveBean.isRemind() ? "已预约" : "预约");
            layoutRemind.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.GONE);
            tvPlayTime.setText("开播时间：" + liveBean.getStartTime());
        }
        // 向加载过的fragment传递数据
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragmentList.size(); i++) {
            NewBaseFragment fragment = (NewBaseFragment) fragmentList.get(i);
            fragment.bindLiveNew(liveBean);
        }
    }


    // 预约直播 请求
    private void requestRemind() {
        // Logged-out users get the login dialog. While loadingDialog is showing, a further tap
        // does nothing, which keeps two reminder requests from running at once.
        if (!MyApplication.initialized) {
            showLoginDialog();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
                jsonObject.put("LiveGuid", liveBean.getGuid());
                // Tag is SignUtil.sign applied to the token concatenated with the live Guid, so it
                // is computed from the same two values sent alongside it.
                jsonObject.put("Tag", SignUtil.sign(BeanUser.get_instance().getToken() + liveBean.getGuid()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request is added to the Volley queue under TAG, so onDestroy's cancelAll(TAG)
            // drops any pending reply.
            JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://app-server.example/api/Actions/LiveRemind", jsonObject, new Response.Listener() {
                @Override
                public void onResponse(Object jsonObj) {
                    handleRemindResponse((JSONObject) jsonObj);
                }

                // 处理回应
                public void handleRemindResponse(JSONObject response) {
                    try {
                        System.out.println("提醒：" + response.toString());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (response.getInt("ErrorCode") == 0) {
                            // The server returns the resulting reminder state, so the same call
                            // can set or clear a reminder. The button text, the toast and the
                            // broadcasts follow that returned flag.
                            if (response.getJSONObject("Data").getBoolean("IsRemind")){
                                btnRemind.setText(R.string.remind_true);
                                showToast("预约成功");
                                sendRemindBroadcast(true);
                            }else {
                                btnRemind.setText(R.string.remind_false);
                                showToast("已取消预约");
                                sendRemindBroadcast(false);
                            }
                        } else {
                            String error = response.getString("ErrorMessage");
                            showToast(error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    System.out.println(volleyError.toString());
                }
            });
            myApplication.addToRequestQueue(request, TAG);
        }
    }

    // 发送界面改变的广播
    private void sendRemindBroadcast(boolean isRemind) {
        // Sends two broadcasts so that other screens can update their reminder state. The class
        // page's broadcast carries type 3 as well as the id and the new flag.
        Intent intent = new Intent("Broadcast_reflash_class");
        intent.putExtra("type", 3);
        intent.putExtra("liveId", liveId);
        intent.putExtra("isRemind", isRemind);
        sendBroadcast(intent);
        //广播 刷新上次页面
        Intent intent2 = new Intent("Broadcast_reflash_live_list");
        intent2.putExtra("liveId", liveId);
        intent2.putExtra("isRemind", isRemind);
        sendBroadcast(intent2);
    }

    @OnClick({R.id.btn_remind, R.id.iv_full_screen, R.id.layout_surfaceView, R.id.view_top_share,
            R.id.layout_share_wx_moments, R.id.layout_share_wx, R.id.layout_share_qq,
            R.id.layout_share_qq_zone, R.id.layout_sina, R.id.layout_invitation,
            R.id.tv_cancel_share, R.id.layout_bottom_share, R.id.layout_related})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_related:
                Intent intent = null;
                if (unionType.equals("SPECIAL")) {
                    intent = new Intent(this, SpecialActivity.class);
                    intent.putExtra("specialId", unionId);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, ClassActivity.class);
                    intent.putExtra("classId", unionId);
                    startActivity(intent);
                }
                break;
            case R.id.btn_remind:
                // Only a not-yet-started broadcast can be booked, and only while the button text
                // differs from R.string.remind_true.
                if (liveBean.getStatus() == -1 && !btnRemind.getText().toString().equals(getString(R.string.remind_true))) {
                    requestRemind();
                }
                break;
            case R.id.iv_full_screen:
                if (player != null) {
                    Intent i = new Intent(getApplicationContext(), LandscapePlayActivity.class);
                    //传递player对象，建立弱引用指向
                    LandscapePlayActivity.cachedPlayer = new WeakReference<AliVcMediaPlayer>(player);
                    i.putExtra("playType", playType);
                    i.putExtra("objectId", liveId);
                    i.putExtra("objectType", "LIVE");
                    i.putExtra("isPlaying", player.isPlaying());
                    i.putExtra("mUrl", playUrl);
                    i.putExtra("curPosition", player.getCurrentPosition());
                    i.putExtra("duration", player.getDuration());
                    i.putExtra("bufferPosition", player.getBufferPosition());
                    i.putExtra("isCompleted", completed);
                    // The loading indicator's visibility constant is sent as an int and compared
                    // with View.VISIBLE in onActivityResult to decide whether to prepare again.
                    // The indicator is hidden here because the other screen takes over.
                    i.putExtra("isLoading", pb_loading.getVisibility());
                    pb_loading.setVisibility(View.GONE);
                    // Request code 1001 is the one onActivityResult checks when the landscape
                    // screen returns.
                    startActivityForResult(i, 1001);
                }
                break;
            case R.id.layout_surfaceView:
                onSurfaceClicked();
                break;
            case R.id.view_top_share:
                hideShareMenu();
                break;
            case R.id.layout_share_wx_moments://微信朋友圈
                MobclickAgent.onEvent(this, "wx_moments");
                // wxApi is recreated before every WeChat share, so shareToWeChat always uses an
                // instance created by registerWeChat.
                registerWeChat();
                shareToWeChat(true);
                break;
            case R.id.layout_share_wx://微信
                MobclickAgent.onEvent(this, "wx");
                registerWeChat();
                shareToWeChat(false);
                break;
            case R.id.layout_share_qq://QQ 软件分享
                MobclickAgent.onEvent(this, "qq");
                // initQqApi must run first because shareToQq and shareToQzone dereference the
                // static tencentAuth.
                initQqApi();
                shareToQq();
                break;
            case R.id.layout_share_qq_zone://qq空间
                MobclickAgent.onEvent(this, "qq_zone");
                initQqApi();
                shareToQqZone();
                break;
            case R.id.layout_sina://微博
                MobclickAgent.onEvent(this, "sina");
                shareToWeibo(true, true);
                break;
            case R.id.layout_invitation://邀请码
                break;
            case R.id.tv_cancel_share:
                hideShareMenu();
                break;
            default:
                break;
        }
    }

    //    显示分享菜单
    public void showShareMenu() {
        // Slides the sheet up from one full height of itself below its final position over 500 ms.
        // The container is made visible at once so the animation can be seen.
        TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        ctrlAnimation.setDuration(500);
        ctrlAnimation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));
        layoutBottomShare.startAnimation(ctrlAnimation);
        layoutShareShow.setVisibility(View.VISIBLE);
    }

    //    隐藏分享菜单
    private void hideShareMenu() {
        // Reverses the slide. The container is only set to GONE after the same 500 ms, so the
        // sheet stays visible while it slides out.
        if (!shareAnimating) {
            shareAnimating = true;
            TranslateAnimation ctrlAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            ctrlAnimation.setDuration(500);
            ctrlAnimation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));
            layoutBottomShare.startAnimation(ctrlAnimation);
            layoutBottomShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareAnimating = false;
                    layoutShareShow.setVisibility(View.GONE);
                }
            }, 500);

        }
    }

    // 注册微信
    private void registerWeChat() {
        // 初始化api
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // 检查是否成功安装微信客户端
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端！");
        } else {
            // The app is registered with WeChat only when the client is installed; otherwise the
            // user just gets a toast.
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * Receives QQ and Qzone share results through Tencent.onActivityResultData in
     * onActivityResult. A toast appears only for a non-null result other than an empty JSON object
     * "{}".
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object o) {
            if (o != null && !o.toString().equals("{}")) {
                showToast("分享完成 ");
            }
        }

        @Override
        public void onError(UiError uiError) {
        }
    };

    //    初始化QQ
    private void initQqApi() {
        // Created lazily on the first QQ share and then reused, because the field is static.
        if (tencentAuth == null) {
            // Tencent类是SDK的主要实现类，开发者可通过Tencent类访问腾讯开放的OpenAPI。
            tencentAuth = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
    }

    // 微信分享
    private void shareToWeChat(final boolean timelineCb) {
        // Runs on a new thread because the cover image is downloaded with URL.openStream. The
        // static WXEntryActivity.action is set to "share" before the request is sent. Any
        // exception, including a failed download or a null bitmap, is only printed, and nothing is
        // sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXEntryActivity.action = "share"; // 分享标识
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = liveTitle;
                    msg.description = liveDescription;
                    Bitmap bmp = null;
                    if (!photoUrl.equals("")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        bmp = BitmapFactory.decodeStream(new URL(photoUrl).openStream(), null, options);
                    } else {
                        // Without a photo URL, the app's R.mipmap.life image is used as the
                        // thumbnail source.
                        bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                    }
                    // The thumbnail is scaled to 100×100. The full bitmap is recycled immediately,
                    // and bitmapToBytes recycles the thumbnail after encoding it, so neither may
                    // be used afterwards.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                    bmp.recycle();
                    msg.thumbData = bitmapToBytes(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // true posts to WeChat Moments (the timeline scene); false sends to a chat
                    // (the session scene).
                    req.scene = timelineCb ? SendMessageToWX.Req.WXSceneTimeline
                            : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // qq好友分享
    private void shareToQq() {
        // Sends the title, summary, link, image URL and app name as a Bundle to the QQ SDK.
        // tencentAuth must already exist, which onViewClicked ensures by calling initQqApi first.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", liveTitle);// 标题
        params.putString("summary", liveDescription);// 摘要
        params.putString("targetUrl", shareUrl);// 网页超链接
        params.putString("imageUrl", photoUrl);
        params.putString("appName", getString(R.string.app_name));// 应用名称
        params.putInt("cflag", 2);
        tencentAuth.shareToQQ(LiveActivity.this, params, qqShareListener);
    }

    // qq空间分享
    private void shareToQqZone() {
        // Qzone takes its image as a list; here it always holds exactly one entry, photoUrl, even
        // when that is empty.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", liveTitle);// 标题
        params.putString("summary", liveDescription);// 摘要
        params.putString("targetUrl", shareUrl);// 内容地址
        ArrayList<String> list = new ArrayList<String>();
        list.add(photoUrl);
        params.putStringArrayList("imageUrl", list);
        tencentAuth.shareToQzone(LiveActivity.this, params, qqShareListener);
    }

    /**
     * Encodes the bitmap as PNG into a byte array. PNG is lossless, so Android ignores the quality
     * value 80. With needRecycle true the bitmap is recycled before returning, so the caller must
     * not use it again.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, output);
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
     * Makes a WeChat transaction id from the type plus the current epoch milliseconds; for
     * example, "webpage" yields "webpage" followed by those digits. A null type gives just the
     * millisecond digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo SDK returns its share result as a new intent. doResultIntent passes it to
        // onWbShareSuccess, onWbShareFail or onWbShareCancel.
        weiboShareHandler.doResultIntent(intent, this);
    }


    //    微博分享
    private void shareToWeibo(boolean isText, final boolean isImage) {
        // The text part is built on the calling thread. The cover is downloaded and scaled to
        // 150×150 on a worker thread. If that fails, imageObject stays unset and the text-only
        // message is still shared. shareMessage itself is posted back to the UI thread.
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (isText) {
            TextObject textObject = new TextObject();
            // The share text is the description with the share URL appended directly, with no
            // separator.
            textObject.text = liveDescription + shareUrl;
            textObject.title = liveTitle;
            textObject.actionUrl = shareUrl;
            weiboMessage.textObject = textObject;
        }
        new Thread() {
            @Override
            public void run() {
                if (isImage) {
                    try {
                        ImageObject imageObject = new ImageObject();
                        Bitmap bitmap;
                        if (!photoUrl.equals("")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            bitmap = BitmapFactory.decodeStream(new URL(photoUrl).openStream(), null, options);
                        } else {
                            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                        }
                        Bitmap thumbImage = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                        bitmap.recycle();
                        imageObject.setImageObject(thumbImage);
                        weiboMessage.imageObject = imageObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        weiboShareHandler.shareMessage(weiboMessage, false);
                    }
                });
            }
        }.start();
    }

    @Override
    public void onWbShareSuccess() {
        Toast.makeText(LiveActivity.this, "success", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(LiveActivity.this, "error!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareCancel() {
        Toast.makeText(LiveActivity.this, "cancel", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // The back key first closes an open share sheet. Otherwise it finishes this screen and
        // starts WelcomeActivity.
        if (layoutShareShow.getVisibility() == View.VISIBLE) {
            hideShareMenu();
        } else {
            this.finish();
            WelcomeActivity.start(this);
        }
    }

    public void onSurfaceClicked() {
        // Playback starts only while the play overlay is shown and the booking layout is hidden,
        // so a broadcast that has not started cannot be played.
        if (ivPlay.getVisibility() == View.VISIBLE && layoutRemind.getVisibility() != View.VISIBLE) {
            if (liveBean == null)
                return;
            // An ended broadcast with an empty replay URL is still being processed, so the user
            // gets a toast instead of a failed prepare.
            if (liveBean.getStatus() == 0 && liveBean.getReplayUrl().equals("")) {
                showToast("抱歉！直播已经结束了，回放视频正在生成中");
            } else {
                // retryCount is reset so that every user-started attempt gets its own single
                // RTMP/FLV fallback.
                retryCount = 0;
                startPlayback();
            }
        }
    }

    private void showLoginDialog() {
        // Offers LoginActivity or cancel. Nothing here retries the reminder after login; the user
        // must tap again.
        new AlertDialogBuilder(this)
                .builder()
                .setTitle("提示")
                .setMessage("您还未登录，请先登录！")
                .setPositiveButton("去登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .show();
    }

    //    初始化网络监听
    private void initNetMonitor() {
        // Listens for connection changes until onDestroy unregisters the monitor. Switching to
        // mobile data while a video is playing pauses it and asks whether to continue.
        netMonitor = new NetworkMonitor(this);
        netMonitor.setListener(new NetworkMonitor.NetworkListener() {
            @Override
            public void onMobileConnected() {
                if (player != null && player.isPlaying()) {
                    pausePlayer();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(LiveActivity.this);
                    dialog.setTitle(getString(R.string.net_change_to_4g));
                    dialog.setMessage(getString(R.string.net_change_to_continue));
                    dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Continuing calls prepareToPlay on playUrl again; prepareToPlay
                            // starts from a fresh prepare instead of resuming the paused position.
                            preparePlayer();
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.no), null);
                    dialog.create().show();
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
        netMonitor.register();
    }

    private void startPlayback() {
        // Background music is paused first so that audio does not overlap. This relies on
        // musicService and its mediaPlayer being available.
        if (musicService.mediaPlayer.isPlaying()) {
            musicService.mediaPlayer.pause();
        }
        ivPlayBg.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        mSurfaceView.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        currentPosition.setText("00:00");
        totalDuration.setText("00:00");
        // Any previous player is torn down in order: detach the surface, stop, destroy, and stop
        // the progress loop. The loop must stop because it reads the player field, which is
        // replaced below.
        if (player != null) {
            player.releaseVideoSurface();
            player.stop();
            player.destroy();
            cancelProgress();
        }
        bindPlayerControls();

        // The new player is given the current surface at once. The surface callbacks added in
        // bindPlayerControls hand it over again if the surface is recreated.
        player = new AliVcMediaPlayer(getApplicationContext(), mSurfaceView);
        player.setVideoSurface(mSurfaceView.getHolder().getSurface());
        bindPlayerListeners();
        preparePlayer();
        // Speed is set after prepareToPlay is called; playback starts in onPrepared.
        player.setPlaySpeed(1.0f);
    }

    private void bindPlayerControls() {
        // Pause button logic: after completion it restarts from scratch; otherwise it toggles
        // between pause and play according to the player's current state.
        iv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completed) {
                    ivPlayBg.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    mSurfaceView.setVisibility(View.VISIBLE);
                    restartPlayer();
                } else if (player.isPlaying()) {
                    pausePlayer();
                    iv_pause.setImageResource(R.drawable.video_player_play);
                } else {
                    resumePlayer();
                    iv_pause.setImageResource(R.drawable.video_player_pause);
                }
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar's max is the duration, so the progress value is a position in the
                // same unit the player reports. For example, dragging to 30000 of 120000 seeks a
                // quarter of the way in.
                if (player != null) {
                    player.seekTo(seekBar.getProgress());// 拖动视频，控制跳转进度
                    if (completed) {
                        seeking = false;
                    } else {
                        // seeking is only set when playback has not completed; after completion
                        // there is no frame callback to clear it.
                        seeking = true;
                    }
                }

            }
        });

        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Keeps the screen on while the video surface exists, and reattaches a recreated
                // surface (for example, after returning from the background) to the current
                // player.
                holder.setKeepScreenOn(true);
                if (player != null) {
                    player.setVideoSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.e("lfj0930", "surfaceChanged ");
                if (player != null) {
                    player.setSurfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.e("lfj0930", "surfaceDestroyed ");
            }
        });
    }

    private void bindPlayerListeners() {
        // Called from startPlayback and again after returning from the landscape screen, so the
        // player's callbacks point back to this activity's views.
        player.setPreparedListener(new MediaPlayer.MediaPlayerPreparedListener() {
            @Override
            public void onPrepared() {
                pb_loading.setVisibility(View.GONE);
                completed = false;
                // Autoplay happens once preparation finishes, so preparePlayer and restartPlayer
                // only need to call prepareToPlay.
                player.play();
                iv_pause.setImageResource(R.drawable.video_player_pause);
            }
        });

        player.setPcmDataListener(new MediaPlayer.MediaPlayerPcmDataListener() {
            @Override
            public void onPcmData(final byte[] pcmData, final int size) {
            }
        });

        // The frame listener holds this activity weakly, so the native player does not keep a
        // destroyed activity alive.
        player.setFrameInfoListener(new FrameInfoListener(this));

        player.setErrorListener(new MediaPlayer.MediaPlayerErrorListener() {
            @Override
            public void onError(int i, String s) {
                pb_loading.setVisibility(View.GONE);
                player.stop();
                Toast.makeText(LiveActivity.this, getString(R.string.toast_fail_msg) + s, Toast.LENGTH_SHORT).show();
                System.out.println("-----" + playUrl);
                // Only live broadcasts retry. On a first error the other stream URL is tried: with
                // playUrl on RTMP, it switches to FLV and rebuilds the player. A second error,
                // with retryCount at 1, brings back the cover and play overlay.
                if (liveBean.getStatus() == 1) {
                    if (retryCount != 1) {
                        retryCount = 1;
                        if (playUrl.equals(liveBean.getRtmpUrl())) {
                            playUrl = liveBean.getFlvUrl();
                        } else {
                            playUrl = liveBean.getRtmpUrl();
                        }
                        startPlayback();
                    } else {
                        ivPlayBg.setVisibility(View.VISIBLE);
                        ivPlay.setVisibility(View.VISIBLE);
                        mSurfaceView.setVisibility(View.GONE);
                    }
                } else {
                    ivPlayBg.setVisibility(View.VISIBLE);
                    ivPlay.setVisibility(View.VISIBLE);
                    mSurfaceView.setVisibility(View.GONE);
                }
            }
        });

        player.setCompletedListener(new MediaPlayer.MediaPlayerCompletedListener() {
            @Override
            public void onCompleted() {
                completed = true;
                // onPlaybackCompleted runs one final progress update and stops the loop; the cover
                // and play overlay then replace the surface.
                onPlaybackCompleted();
                ivPlayBg.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                mSurfaceView.setVisibility(View.GONE);
            }
        });

        player.setSeekCompleteListener(new MediaPlayer.MediaPlayerSeekCompleteListener() {
            @Override
            public void onSeekCompleted() {
                seeking = false;
            }
        });


        player.setStoppedListener(new MediaPlayer.MediaPlayerStoppedListener() {
            @Override
            public void onStopped() {
            }
        });

        player.setBufferingUpdateListener(new MediaPlayer.MediaPlayerBufferingUpdateListener() {
            @Override
            public void onBufferingUpdateListener(final int percent) {
                // The player reports buffering as a percentage, which updateBufferProgress
                // converts into a seek bar position.
                updateBufferProgress(percent);
            }
        });
        player.enableNativeLog();
    }

    // 播放器中获取视频播放帧监听器
    private static class FrameInfoListener implements MediaPlayer.MediaPlayerFrameInfoListener {
        /**
         * A weak reference, so the callback does nothing once the activity has been collected.
         */
        private WeakReference<LiveActivity> activityRef;

        public FrameInfoListener(LiveActivity activity) {
            this.activityRef = new WeakReference<LiveActivity>(activity);
        }

        @Override
        public void onFrameInfoListener() {
            LiveActivity lr = activityRef.get();
            if (lr != null) {
                lr.onFrameUpdate();
            }
        }
    }

    private void onFrameUpdate() {
        // Each rendered frame ends any pending seek state and calls updateProgress. That call also
        // starts the one-second polling loop, because updateProgress always reschedules itself.
        seeking = false;
        updateProgress();
    }

    private void updateBufferProgress(final int percent) {
        // Converts a percentage into a position in duration units. For example, a duration of
        // 200000 at 25 percent gives 200000 × 25 / 100 = 50000.
        int bufferPosition = (int) (player.getDuration() * percent * 1.0f / 100.0f);
        progressBar.setSecondaryProgress(bufferPosition);
    }

    private void updateProgress() {
        int currentPosition = player.getCurrentPosition();
        int duration = player.getDuration();
        int bufferPosition = player.getBufferPosition();
        // The seek bar and labels change only while the player is playing and no seek is pending.
        // The reschedule below runs in every case, so the loop keeps ticking while paused until
        // cancelProgress stops it.
        if (player.isPlaying() && !seeking) {
            this.currentPosition.setText(TimeFormatter.format(currentPosition));// 当前播放进度
            totalDuration.setText(TimeFormatter.format(duration));// 总进度
            progressBar.setMax(duration);// 总时长
            progressBar.setSecondaryProgress(bufferPosition);// 缓冲时长
            progressBar.setProgress(currentPosition);// 已经播放的时长
        }
        scheduleProgress();
    }

    // 开始播放时 执行进度的刷新
    private void scheduleProgress() {
        // Any queued tick is removed first, so frequent frame callbacks cannot stack up more than
        // one pending update.
        progressHandler.removeMessages(0);
        progressHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Created during field initialisation on the main thread, so its ticks run on the main looper
     * and may update views. Only message what 0 is used.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            updateProgress();
        }
    };

    private void cancelProgress() {
        progressHandler.removeMessages(0);
    }

    // 准备播放
    private void preparePlayer() {
        if (player != null) {
            pb_loading.setVisibility(View.VISIBLE);
            // The loading spinner stays up until onPrepared or onError hides it.
            player.prepareToPlay(playUrl);
        }
    }

    // 暂停
    private void pausePlayer() {
        if (player != null) {
            player.pause();
            iv_pause.setImageResource(R.drawable.video_player_play);
        }
    }

    //停止
    private void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    // 开始
    private void resumePlayer() {
        if (player != null) {
            player.play();
            iv_pause.setImageResource(R.drawable.video_player_pause);
        }
    }

    // 销毁
    private void releasePlayer() {
        if (player != null) {
            //清除surface
            player.releaseVideoSurface();
            player.stop();
            //销毁player
            player.destroy();
        }
    }

    //重新再播放
    private void restartPlayer() {
        // Stops the player and prepares playUrl again; onPrepared then starts playback from the
        // beginning.
        stopPlayer();
        preparePlayer();
    }

    private void pauseIfPlaying() {
        if (player != null && player.isPlaying()) {
            pausePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        pauseIfPlaying();
    }

    @Override
    public void onDestroy() {
        // Teardown order: cancel pending Volley replies and queued UiHandler messages so that no
        // late result is parsed, then stop and destroy the player, stop the progress loop, and
        // unregister the network monitor.
        if (myApplication != null) {
            myApplication.cancelAll(TAG);
        }
        if (handler != null && handler.getLooper() == Looper.getMainLooper()) {
            handler.removeCallbacksAndMessages(null);
        }
        stopPlayer();
        releasePlayer();
        cancelProgress();
        progressHandler = null;
        netMonitor.unregister();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ share results come back through this activity's result, so they are handed to
        // qqShareListener for every request code.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);

        // Returning from the landscape screen: the player may have changed the URL, so playType
        // and playUrl are taken back. Then the same player is reattached to this SurfaceView and
        // its listeners are rebound here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            playType = data.getIntExtra("playType", 0);
            playUrl = data.getStringExtra("mUrl");
            if (player != null) {
                //清除surface
                player.releaseVideoSurface();
                player.setVideoSurface(mSurfaceView.getHolder().getSurface());
                bindPlayerListeners();
                boolean isPlaying = data.getBooleanExtra("isPlaying", false);
                completed = data.getBooleanExtra("isCompleted", false);
                int curPosition = data.getIntExtra("curPosition", 0);
                int duration = data.getIntExtra("duration", 0);
                int bufferPosition = data.getIntExtra("bufferPosition", 0);
                // Three cases. If the landscape screen was still loading, preparation starts
                // again. If playback had completed, the completed state is restored. Otherwise the
                // labels and seek bar are restored from the returned position, the loop restarts,
                // and the player is resumed or paused to match isPlaying.
                if (data.getIntExtra("isLoading", 0) == View.VISIBLE) {
                    preparePlayer();
                    player.setPlaySpeed(1.0f);
                } else {
                    if (completed) {
                        onPlaybackCompleted();
                    } else {
                        this.currentPosition.setText(TimeFormatter.format(curPosition));// 当前播放进度
                        totalDuration.setText(TimeFormatter.format(duration));// 总进度
                        progressBar.setMax(duration);// 总时长
                        progressBar.setSecondaryProgress(bufferPosition);// 缓冲时长
                        progressBar.setProgress(curPosition);// 已经播放的时长
                        scheduleProgress();
                        if (!isPlaying) {
                            pausePlayer();
                            iv_pause.setImageResource(R.drawable.video_player_play);
                        } else {
                            resumePlayer();
                            iv_pause.setImageResource(R.drawable.video_player_pause);
                        }
                    }
                }
            }
        }
    }

    private void onPlaybackCompleted() {
        // One last update runs before cancelProgress because updateProgress reschedules itself; in
        // the opposite order a new tick would be queued after the cancel.
        iv_pause.setImageResource(R.drawable.video_player_play);
        updateProgress();// updata one last time
        cancelProgress();
    }

    /**
     * Static, and holds the activity weakly, so a late network reply neither leaks the activity
     * nor touches it after isDestroyed() returns true.
     */
    private static class UiHandler extends Handler {
        WeakReference<LiveActivity> activityRef;

        private UiHandler(LiveActivity activity) {
            activityRef = new WeakReference<LiveActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final LiveActivity activity = activityRef.get();
            if (activity != null && !activity.isDestroyed()) {
                switch (msg.what) {
                    case 1:
                        if (activity.loadingDialog != null) {
                            activity.loadingDialog.dismiss();
                        }
                        break;
                    case 2:
                        try {
                            activity.parseLiveDetail(new JSONObject(msg.obj.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }


    //    分页适配器
    class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * An inner class, so it reads the activity's titles and fragments lists directly instead
         * of keeping copies.
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
