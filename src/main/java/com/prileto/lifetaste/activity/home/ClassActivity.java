/*
 * Shows one course: it fetches the course detail for the id in the launching intent, builds audio,
 * video and text tabs for whichever parts the course has, and hands the course to the bound music
 * service and to a set of preference values read by a floating player layer. Bought courses also
 * load the sibling course list that the playlist screen and the service use. The current course is
 * held in currentClass and classId. These change when the playlist screen returns another course,
 * or when the float-layer broadcast reports that the service moved to another course; both paths
 * rebuild the tabs through refreshClassUi. The page also handles liking, comments, offline caching
 * behind a two-step permission chain, and sharing to WeChat, QQ, Qzone and Weibo from a slide-up
 * menu.
 */
package com.prileto.lifetaste.activity.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.db.sqlite.Selector;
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
import com.prileto.lifetaste.activity.PermissionHelper;
import com.prileto.lifetaste.activity.find.CommentAllActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.db.helper.DatabaseHelper;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.LazyFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.bean.CoursePreviewInfo;
import com.prileto.lifetaste.bean.LikeBean;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.service.MusicService;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wlf.filedownloader.FileDownloader;

/**
 * Permission results are forwarded to PermissionHelper with permissionCallback. The Weibo share
 * callbacks arrive here once onNewIntent passes a result intent to the share handler.
 */
public class ClassActivity extends BaseAppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, WbShareCallback {

    /**
     * Every Volley request this screen queues is tagged with this value, so onDestroy can cancel
     * any still pending in one call.
     */
    private static final String TAG = ClassActivity.class.getSimpleName();
    @Bind(R.id.iv_top)
    ImageView ivTop;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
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
    @Bind(R.id.tv_play_size)
    TextView tvPlaySize;
    @Bind(R.id.layout_play)
    LinearLayout layoutPlay;
    @Bind(R.id.tv_like_size)
    TextView tvLikeSize;
    @Bind(R.id.iv_like)
    ImageView ivLike;
    @Bind(R.id.layout_like)
    LinearLayout layoutLike;
    @Bind(R.id.tv_comment_size)
    TextView tvCommentSize;
    @Bind(R.id.layout_comment)
    LinearLayout layoutComment;
    @Bind(R.id.layout_cache)
    LinearLayout layoutCache;
    @Bind(R.id.layout_share)
    LinearLayout layoutShare;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.pb_status)
    ProgressBar pbStatus;
    /**
     * Each tab has a short and a long indicator view: 0 is audio, 1 is video and 2 is text. After
     * resetTabIndicators, a present tab shows only its short view and an absent tab hides both.
     * The select methods then swap the chosen tab to its long view, and onTabSelected reads these
     * states to work out which content a tab position stands for.
     */
    @Bind(R.id.view0_long)
    View view0Long;
    @Bind(R.id.view0)
    View view0;
    @Bind(R.id.view1_long)
    View view1Long;
    @Bind(R.id.view1)
    View view1;
    @Bind(R.id.view2_long)
    View view2Long;
    @Bind(R.id.view2)
    View view2;
    /**
     * First-run guide overlays. Page two is only considered once page one has been dismissed,
     * either earlier (saved in prefs) or on this screen.
     */
    @Bind(R.id.layout_guide_page_one)
    RelativeLayout layout_guide_page_one;
    @Bind(R.id.layout_guide_page_two)
    RelativeLayout layout_guide_page_two;
    /**
     * Static, so initTencentApi creates the QQ instance once and later share taps reuse it.
     */
    public static Tencent tencentApi;
    /**
     * Sibling courses for the playlist. Filled in place by loadClassList or from the playlist
     * screen result; the same list instance is passed to the music service and to the playlist
     * screen.
     */
    List<ClassBean> classList;
    CoursePreviewInfo coursePreviewInfo;
    private MyApplication application;
    private LoadingDialog loadingDialog;
    private PreferenceHelper prefs;
    private IWXAPI wxApi;
    private WbShareHandler weiboShareHandler;

    private List<String> tabTitles;
    private List<Fragment> fragments;

    /**
     * A value of -1 means no course was passed in, and initData then skips loading entirely. It is
     * replaced whenever the shown course changes.
     */
    private int classId = -1;//课程id
    /**
     * The same value also keys the local like rows checked when the user is not initialized.
     */
    private String likeType = "CLASS";//class点赞类型，点赞，评论时用
    private String guidePageOneKey = "showGuidePageOne";
    private String guidePageTwoKey = "showGuidePageTwo";
    /**
     * Share payload, filled from the detail response or from the bean in refreshClassUi. An empty
     * image URL makes the WeChat and Weibo shares fall back to a bundled image.
     */
    private String shareTitle = "";
    private String shareSummary = "";
    private String shareUrl = "";
    private String shareImageUrl = "";
    private ClassPagerAdapter pagerAdapter;
    private ClassBean currentClass;
    private MusicService musicService;
    /**
     * Registered in initData and unregistered in onDestroy; it reacts to the same action this
     * screen broadcasts after updating the playback preferences.
     */
    private ClassActivity.FloatLayoutReceiver floatReceiver;

    /**
     * Stores the service from the local binder when binding completes and clears it on disconnect.
     * Later calls such as isClassMode and setClassList go through this field.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            //get service
            musicService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    // 分享菜单隐藏延迟执行标记
    private boolean shareMenuHiding = false;

    /**
     * Umeng session tracking is paired here and in onPause so the page's time on screen is
     * counted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_class);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * The bound views must exist before this runs, because it sets guide overlay visibility and
     * disables the play button. The detail request is queued last, after the receiver and the
     * service binding are in place, because its response writes to both.
     */
    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, this.getString(R.string.dialog_doing));
        application = (MyApplication) this.getApplication();
        prefs = PreferenceHelper.getInstance(getApplicationContext());

        //微博初始化
        weiboShareHandler = new WbShareHandler(this);
        // Registering here lets onNewIntent route Weibo results back through doResultIntent to the
        // WbShareCallback methods.
        weiboShareHandler.registerApp();
        weiboShareHandler.setProgressColor(0xff33b5e5);

        //注册广播
        registerFloatReceiver();

        musicService = new MusicService();
        bindMusicService();

        if (!prefs.getBoolean(guidePageOneKey, false)) {
            layout_guide_page_one.setVisibility(View.VISIBLE);
        } else {
            layout_guide_page_one.setVisibility(View.GONE);
            initGuidePageTwo();
        }

        // Kept disabled until the detail response shows the course is bought. The click handler
        // also checks isBuy.
        layoutPlay.setEnabled(false);

        classList = new ArrayList<>();
        currentClass = new ClassBean();
        // Without a valid id the tabs are never built. In that case tabTitles stays null, and
        // refreshClassUi must not run; the receiver guards against this.
        classId = getIntent().getIntExtra("classId", -1);
        if (classId != -1) {
            loadClassDetail();
        }
    }

    //注册广播
    private void registerFloatReceiver() {
        // Any broadcast with this action reaches the receiver, including the ones this activity
        // sends after loading a course. The maximum priority puts it first among ordered
        // receivers.
        IntentFilter intent = new IntentFilter("Broadcast_float_layout");
        intent.setPriority(Integer.MAX_VALUE);
        floatReceiver = new ClassActivity.FloatLayoutReceiver();
        AppUtils.registerAppReceiver(this, floatReceiver, intent);
    }

    private void initGuidePageTwo() {
        if (!prefs.getBoolean(guidePageTwoKey, false)) {
            layout_guide_page_two.setVisibility(View.VISIBLE);
        } else {
            layout_guide_page_two.setVisibility(View.GONE);
        }

    }

    public MusicService getMusicService() {
        return musicService;
    }

    /**
     * The service is both started and bound, so it keeps running after onDestroy unbinds.
     * BIND_AUTO_CREATE creates it if the start has not yet done so.
     */
    private void bindMusicService() {
        Intent playIntent = new Intent(this, MusicService.class);
        startService(playIntent);
        bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Tabs are added in a fixed order (audio, video, text), and only for parts the course has, so
     * positions shift. For example, with audio and text but no video, text sits at position 1.
     * Both indicator views of each present tab start visible until the first selection resets
     * them.
     */
    private void initTabs() {
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        view0.setVisibility(View.GONE);
        view0Long.setVisibility(View.GONE);
        if (currentClass.getAudioUrl() != null && !currentClass.getAudioUrl().equals("")) {
            tabTitles.add("音频");
            fragments.add(ClassAudioFragment.newInstance(classId));
            view0.setVisibility(View.VISIBLE);
            view0Long.setVisibility(View.VISIBLE);
        }
        view1.setVisibility(View.GONE);
        view1Long.setVisibility(View.GONE);
        if (currentClass.getVideoUrl() != null && !currentClass.getVideoUrl().equals("")) {
            tabTitles.add("视频");
            fragments.add(ClassVideoFragment.newInstance(classId));
            view1.setVisibility(View.VISIBLE);
            view1Long.setVisibility(View.VISIBLE);
        }
        view2.setVisibility(View.GONE);
        view2Long.setVisibility(View.GONE);
        if (currentClass.isExistDescription()) {
            tabTitles.add("图文");
            fragments.add(ClassTextFragment.newInstance(classId));
            view2.setVisibility(View.VISIBLE);
            view2Long.setVisibility(View.VISIBLE);
        }
        pagerAdapter = new ClassPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 on each side keeps all three possible pages alive, so switching tabs does
        // not recreate fragments.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
//		设置文本的颜色 ：
        tabLayout.setTabTextColors(ContextCompat.getColor(ClassActivity.this, R.color.textColor1), ContextCompat.getColor(ClassActivity.this, R.color.red_btn));
//		indicator的颜色
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(ClassActivity.this, R.color
                .red_btn));
        ViewCompat.setElevation(tabLayout, 10);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initListeners() {
        // Maps a tab position back to its content by reading the indicator states that
        // resetTabIndicators just set. A present tab has its short view VISIBLE and its long view
        // GONE, so the two differ; an absent tab has both GONE, so they are equal. Position 0 is
        // the first present part, in the order audio, video, text.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                resetTabIndicators();
                if (tab.getPosition() == 0) {
                    if (view0.getVisibility() != view0Long.getVisibility()) {
                        selectAudioTab();
                    } else if (view1.getVisibility() != view1Long.getVisibility()) {
                        selectVideoTab();
                    } else if (view2.getVisibility() != view2Long.getVisibility()) {
                        selectTextTab();
                    }
                } else if (tab.getPosition() == 1) {
                    // With two tabs, position 1 is text if the course has text, otherwise video
                    // (the audio and video case). With three tabs, position 1 is always video.
                    // Example: audio plus text gives fragments.size() 2, and view2 differs from
                    // view2Long, so text is selected.
                    if (fragments.size() == 2) {
                        if (view2.getVisibility() != view2Long.getVisibility()) {
                            selectTextTab();
                        } else if (view1.getVisibility() != view1Long.getVisibility()) {
                            selectVideoTab();
                        }
                    } else {
                        selectVideoTab();
                    }
                } else {
                    selectTextTab();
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

    /**
     * Swaps the audio indicator to its long form and changes the top icon. It also logs an
     * analytics event named after the fragment.
     */
    private void selectAudioTab() {
        view0.setVisibility(View.GONE);
        view0Long.setVisibility(View.VISIBLE);
        ivTop.setImageResource(R.mipmap.close_down);
//		刷新fragment的数据
        if (tabTitles.size() >= 3) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                ((LazyFragment) fragments.get(i)).refreshData();
            }
        }
        MobclickAgent.onEvent(getApplicationContext(), "ClassAudioFragment");

    }

    /**
     * The event name depends on whether a video URL exists. A course with no video logs the text
     * event even though the video indicator is switched.
     */
    private void selectVideoTab() {
        view1.setVisibility(View.GONE);
        view1Long.setVisibility(View.VISIBLE);
        ivTop.setImageResource(R.mipmap.close_down_gray);
        if (currentClass.getVideoUrl() == null || currentClass.getVideoUrl().equals("")) {
            MobclickAgent.onEvent(getApplicationContext(), "ClassTextFragment");
        } else {
            MobclickAgent.onEvent(getApplicationContext(), "ClassVideoFragment");
        }
    }

    /**
     * Unlike the audio tab, this refreshes all attached fragments whatever the tab count, each
     * time text is selected.
     */
    private void selectTextTab() {
        view2.setVisibility(View.GONE);
        view2Long.setVisibility(View.VISIBLE);
        ivTop.setImageResource(R.mipmap.close_down_gray);
//		刷新fragment的数据
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            ((LazyFragment) fragments.get(i)).refreshData();
        }
        MobclickAgent.onEvent(getApplicationContext(), "ClassTextFragment");
    }


    @Override
    public void goBack() {
        onBackPressed();
    }

    /**
     * Pending tagged requests are cancelled first, so no response handler touches views after
     * teardown. The receiver is unregistered for the same reason, and the preview info is released
     * after the base class finishes.
     */
    @Override
    protected void onDestroy() {
        if (application != null) {
            application.cancelAll(TAG);
        }
        if (musicConnection != null) {
            unbindService(musicConnection);
        }
        if (floatReceiver != null) {
            unregisterReceiver(floatReceiver);
        }
        super.onDestroy();

        if (coursePreviewInfo != null) {
            coursePreviewInfo.release();
        }
    }

    public ClassBean getCurrentClass() {
        return currentClass;
    }

    public List<ClassBean> getClassList() {
        return classList;
    }

    /**
     * Index must be within classList, or get throws. refreshClassUi uses tabTitles, fragments and
     * pagerAdapter, so this is only valid after initTabs has run.
     */
    public void selectClass(int index) {
        classId = classList.get(index).getId();
        currentClass = classList.get(index);
        refreshClassUi();
    }

    /**
     * INVISIBLE keeps the icon's space in the layout. The cache click only proceeds while this
     * icon is not VISIBLE.
     */
    public void showCacheStatus(boolean show) {
        if (ivStatus != null) {
            ivStatus.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * GONE removes the bar from the layout, unlike the status icon above.
     */
    public void showCacheProgress(boolean show) {
        if (pbStatus != null) {
            pbStatus.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取课程详情
     * classId
     */
    private void loadClassDetail() {
        // The dialog is dismissed in both the success and the error listener. A JSONException
        // while building params leaves params partly filled, and the request is still sent.
        loadingDialog.show();
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("ClassId", classId);
            // The member token is added only when the user is initialized. Otherwise the server's
            // praise flag is supplemented from the local like table further down.
            if (MyApplication.initialized) {
                params.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://app.service.example/api/Special/GetClassDetail", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取课程详情：" + response.toString());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            // ErrorCode 0 is success. Any other code shows the server's
                            // ErrorMessage and leaves the current state untouched. A missing field
                            // in the class object throws JSONException, which is caught below and
                            // stops the rest of the setup.
                            if (response.getInt("ErrorCode") == 0) {
                                JSONObject dataObject = response.getJSONObject("Data");
                                JSONObject classObject = dataObject.getJSONObject("SpecialClassInfo");

                                shareUrl = classObject.getString("ShareUrl");
                                shareTitle = classObject.getString("ClassName");
                                shareSummary = classObject.getString("ClassSubTitle");
                                shareImageUrl = classObject.getString("PhotoUrl");

                                currentClass = new ClassBean();
                                // IsChangeTime has its own catch, so a missing or mistyped field
                                // here does not abort parsing the other fields.
                                try {
                                    currentClass.setChangeTime(classObject.getBoolean("IsChangeTime"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                currentClass.setId(classObject.getInt("Id"));
                                currentClass.setPhotoUrl(classObject.getString("PhotoUrl"));
                                currentClass.setLongPhotoUrl(classObject.getString("LongPhotoUrl"));
                                currentClass.setTitle(classObject.getString("ClassName"));
                                currentClass.setSubTitle(classObject.getString("ClassSubTitle"));
                                currentClass.setAuthor(classObject.getString("Author"));
                                currentClass.setSeeNum(classObject.getInt("SeeNum"));
                                currentClass.setFee(classObject.getDouble("Fee"));
                                currentClass.setSpecialId(classObject.getInt("SpecialId"));
                                currentClass.setClassDescription(classObject.getString("ClassDescription"));
                                currentClass.setVideoUrl(classObject.getString("VideoUrl"));
                                currentClass.setAudioUrl(classObject.getString("AudioUrl"));
                                currentClass.setCommentNum(classObject.getInt("CommentNum"));
                                currentClass.setPraiseNum(classObject.getInt("PraiseNum"));
                                currentClass.setPayNum(classObject.getInt("PayNum"));
                                currentClass.setTotalPayFee(classObject.getDouble("TotalPayFee"));
                                currentClass.setSort(classObject.getInt("Sort"));
                                currentClass.setInviteBackgroundUrl(classObject.getString("InviteBackgroundUrl"));
                                currentClass.setInviteQRCodeUrl(classObject.getString("InviteQRCodeUrl"));
                                currentClass.setInviteComposeUrl(classObject.getString("InviteComposeUrl"));
                                currentClass.setTotalTime(classObject.getLong("TotalTime"));
                                currentClass.setPraise(classObject.getBoolean("IsPraise"));
                                currentClass.setBuy(classObject.getBoolean("IsBuy"));
                                currentClass.setAudition(classObject.getBoolean("IsAudition"));
                                currentClass.setExistDescription(classObject.getBoolean("IsExistDescription"));
                                //查看点赞表，判断是否点赞
                                if (!MyApplication.initialized) {
                                    try {
                                        // The table is created on demand, so the first lookup on a
                                        // fresh install finds no rows instead of failing. A
                                        // matching row (same course id, like type and not a
                                        // comment like) marks the course as praised locally.
                                        MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                        LikeBean like = null;
                                        like = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", currentClass.getId()).and("likeType", "=", likeType).and("isComment", "=", false));
                                        if (like != null) {
                                            currentClass.setPraise(true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // If the service is already playing this course in class mode, the
                                // playback prompt is skipped. The check needs a non-empty service
                                // list and compares the id at the service's current index with
                                // classId.
                                boolean isShowDialog = true;
                                //是正在播放的音频就不弹出对话框
                                if (musicService.isClassMode()) {
                                    if (musicService.getClassList() != null && musicService.getClassList().size() > 0) {
                                        int index = musicService.getIndex();
                                        if (((ClassBean) musicService.getClassList().get(index)).getId() == classId) {
                                            isShowDialog = false;
                                        }
                                    }
                                }
                                //设置播放数据
                                prefs.putBoolean("showFloat", true, true);//音频有了，就显示浮动层
                                // The float layer reads these keys; the receiver below checks
                                // showFloat before doing anything. They all describe the course
                                // just loaded.
                                prefs.putBoolean("isClass", true, true);
                                prefs.putInt("audioId", classId, true);
                                prefs.putString("audioUrl", currentClass.getAudioUrl(), true);
                                prefs.putString("audioTitle", currentClass.getTitle(), true);
                                prefs.putString("audioSummary", currentClass.getSubTitle(), true);
                                prefs.putString("audioImg", currentClass.getPhotoUrl(), true);
                                // This activity's own FloatLayoutReceiver also gets this
                                // broadcast. Because classId already equals the new course's id,
                                // it does not rebuild the tabs.
                                sendBroadcast(new Intent("Broadcast_float_layout"));
                                // A local one-entry list, not the classList field, so the service
                                // starts with just this course. loadClassList later replaces it
                                // with the full list for bought courses.
                                List<ClassBean> classList = new ArrayList<>();
                                classList.add(currentClass);
                                musicService.setClassMode(true);
                                musicService.setAutoPlay(false);
                                musicService.setClassList(classList);
                                musicService.setIndex(0);
                                if (isShowDialog) {
                                    // Only reached with isShowDialog true, so togglePlay is never
                                    // called here when the course is already playing.
                                    musicService.togglePlay(isShowDialog);
                                }

                                // Only bought courses enable the playlist button and fetch the
                                // sibling list; unbought ones keep the single-course service list.
                                if (!currentClass.isBuy()) {
                                    layoutPlay.setEnabled(false);
                                } else {
                                    layoutPlay.setEnabled(true);
                                    loadClassList();
                                }

                                tvCommentSize.setText("" + currentClass.getCommentNum());
                                tvLikeSize.setText("" + currentClass.getPraiseNum());
                                if (currentClass.isPraise()) {
                                    ivLike.setImageResource(R.drawable.like_true);
                                } else {
                                    ivLike.setImageResource(R.drawable.like_false);
                                }
                                // The tabs must be built before the loop, so the newly attached
                                // fragments get the bean. A fragment the manager has not yet
                                // attached misses this call and relies on its own loading.
                                initTabs();
                                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                                for (int i = 0; i < fragments.size(); i++) {
                                    ((LazyFragment) fragments.get(i)).setClassBean(currentClass);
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
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        // Queued on the application's shared queue under TAG, so onDestroy can cancel it.
        application.addToRequestQueue(request, TAG);
    }

    /**
     * 获取课程列表
     * classId
     */
    private void loadClassList() {
        // The same ClassId and token rules as loadClassDetail apply. This is only called once the
        // detail showed the course is bought.
        loadingDialog.show();
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("ClassId", classId);
            if (MyApplication.initialized) {
                params.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://app.service.example/api/Special/GetClassListForPlayer", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取歌单：" + response.toString());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            if (response.getInt("ErrorCode") == 0) {
                                JSONObject dataObject = response.getJSONObject("Data");
                                JSONArray classArray = dataObject.getJSONArray("ClassList");
                                // The list is cleared in place, not replaced, so callers holding
                                // it through getClassList see the new contents.
                                classList.clear();
                                JSONObject classObject = null;
                                ClassBean bean = null;
                                for (int i = 0; i < classArray.length(); i++) {
                                    classObject = classArray.getJSONObject(i);
                                    bean = new ClassBean();
                                    bean.setId(classObject.getInt("Id"));
                                    bean.setPhotoUrl(classObject.getString("PhotoUrl"));
                                    bean.setLongPhotoUrl(classObject.getString("LongPhotoUrl"));
                                    bean.setTitle(classObject.getString("ClassName"));
                                    bean.setSubTitle(classObject.getString("ClassSubTitle"));
                                    bean.setAuthor(classObject.getString("Author"));
                                    bean.setSeeNum(classObject.getInt("SeeNum"));
                                    bean.setFee(classObject.getDouble("Fee"));
                                    bean.setSpecialId(classObject.getInt("SpecialId"));
                                    bean.setClassDescription(classObject.getString("ClassDescription"));
                                    bean.setVideoUrl(classObject.getString("VideoUrl"));
                                    bean.setAudioUrl(classObject.getString("AudioUrl"));
                                    bean.setCommentNum(classObject.getInt("CommentNum"));
                                    bean.setPraiseNum(classObject.getInt("PraiseNum"));
                                    bean.setPayNum(classObject.getInt("PayNum"));
                                    bean.setTotalPayFee(classObject.getDouble("TotalPayFee"));
                                    bean.setSort(classObject.getInt("Sort"));
                                    bean.setInviteBackgroundUrl(classObject.getString("InviteBackgroundUrl"));
                                    bean.setInviteQRCodeUrl(classObject.getString("InviteQRCodeUrl"));
                                    bean.setInviteComposeUrl(classObject.getString("InviteComposeUrl"));
                                    bean.setTotalTime(classObject.getLong("TotalTime"));
                                    bean.setShareUrl(classObject.getString("ShareUrl"));
                                    bean.setPraise(classObject.getBoolean("IsPraise"));
                                    bean.setBuy(classObject.getBoolean("IsBuy"));
                                    bean.setAudition(classObject.getBoolean("IsAudition"));
                                    bean.setExistDescription(classObject.getBoolean("IsExistDescription"));
                                    //查看点赞表，判断是否点赞
                                    if (!MyApplication.initialized) {
                                        try {
                                            MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                            LikeBean like = null;
                                            like = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", bean.getId()).and("likeType", "=", likeType).and("isComment", "=", false));
                                            if (like != null) {
                                                bean.setPraise(true);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    classList.add(bean);
                                }
                                // Finds the position of the shown course in the new list. If
                                // several match, the last one wins; if none match, the index stays
                                // 0. Example: ids [4, 7, 9] with classId 7 gives index 2? No,
                                // index 1.
                                int index = 0;
                                for (int i = 0; i < classList.size(); i++) {
                                    if (classId == classList.get(i).getId()) {
                                        index = i;
                                    }
                                }
                                // Hands the full list to the service without auto-play, pointing
                                // at the shown course. No broadcast is sent, because the current
                                // course does not change.
                                musicService.setClassMode(true);
                                musicService.setAutoPlay(false);
                                musicService.setClassList(classList);
                                musicService.setIndex(index);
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
        application.addToRequestQueue(request, TAG);
    }

    /**
     * Returns every indicator to the unselected state: a short view for each part the course has,
     * and nothing for the rest. A null currentClass leaves all six hidden.
     */
    private void resetTabIndicators() {
        view0Long.setVisibility(View.GONE);
        view0.setVisibility(View.GONE);
        view1Long.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        view2Long.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);

        if (currentClass != null && currentClass.getAudioUrl() != null && !currentClass.getAudioUrl().equals("")) {
            view0Long.setVisibility(View.GONE);
            view0.setVisibility(View.VISIBLE);
        }

        if (currentClass != null && currentClass.getVideoUrl() != null && !currentClass.getVideoUrl().equals("")) {
            view1Long.setVisibility(View.GONE);
            view1.setVisibility(View.VISIBLE);
        }

        if (currentClass != null && currentClass.isExistDescription()) {
            view2Long.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_top, R.id.view_top_share, R.id.layout_share_wx_moments, R.id.layout_share_wx, R.id.layout_share_qq,
            R.id.layout_share_qq_zone, R.id.layout_sina, R.id.layout_invitation, R.id.tv_cancel_share, R.id.layout_bottom_share,
            R.id.layout_play, R.id.layout_like, R.id.layout_comment, R.id.layout_cache, R.id.layout_share,
            R.id.tv_i_know_one, R.id.tv_i_know_two})
    public void onViewClicked(View view) {
        // One handler serves all listed views, switched on view id. Views bound here but missing
        // from the layout would fail at bind time, not here.
        switch (view.getId()) {
            case R.id.tv_i_know_one:
                // The flag is stored before hiding, so the overlay never comes back. The second
                // guide is then shown if it was not dismissed before.
                prefs.putBoolean(guidePageOneKey, true, true);
                layout_guide_page_one.setVisibility(View.GONE);
                initGuidePageTwo();
                break;
            case R.id.tv_i_know_two:
                prefs.putBoolean(guidePageTwoKey, true, true);
                layout_guide_page_two.setVisibility(View.GONE);
                break;
            case R.id.iv_top:
                finish();
                break;
            case R.id.view_top_share://关闭分享的弹出菜单
                hideShareMenu();
                break;
            case R.id.layout_share_wx_moments:
                MobclickAgent.onEvent(this, "wx_moments");
                // The WeChat instance is created and registered on each tap, before the share
                // thread reads wxApi.
                registerWxApp();
                shareToWeixin(true);
                break;
            case R.id.layout_share_wx:
                MobclickAgent.onEvent(this, "wx");
                registerWxApp();
                shareToWeixin(false);
                break;
            case R.id.layout_share_qq:
                MobclickAgent.onEvent(this, "qq");
                // initTencentApi must run first, because both QQ share methods call tencentApi
                // directly.
                initTencentApi();
                shareToQq();
                break;
            case R.id.layout_share_qq_zone:
                MobclickAgent.onEvent(this, "qq_zone");
                initTencentApi();
                shareToQzone();
                break;
            case R.id.layout_sina:
                MobclickAgent.onEvent(this, "sina");
                shareToWeibo(true, true);
                break;
            case R.id.tv_cancel_share:
                hideShareMenu();
                break;
            case R.id.layout_play://播放歌单
                // Opens the playlist with the current list. Its result, under request code 1001,
                // is handled in onActivityResult.
                if (currentClass != null && currentClass.isBuy()) {
                    Intent intent = new Intent(this, PlayListClassActivity.class);
                    intent.putExtra("classId", classId);
                    intent.putExtra("list", (Serializable) classList);
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.layout_like:
                // Already-praised courses ignore the tap, so praiseClass is only sent to add a
                // like.
                if (!currentClass.isPraise()) {
                    praiseClass();
                }
                break;
            case R.id.layout_comment:
                // The comment screen gets the course id and like type. Returning with RESULT_OK
                // under 1002 refreshes the counts.
                Intent intent = new Intent(this, CommentAllActivity.class);
                intent.putExtra("id", classId);
                intent.putExtra("newsType", likeType);
                startActivityForResult(intent, 1002);
                break;
            case R.id.layout_cache:
                // Caching starts only when the status icon is hidden and the course has an audio
                // URL. Permission code 8 is requested first, and its grant chains to code 7 in
                // permissionCallback.
                if (ivStatus.getVisibility() != View.VISIBLE && currentClass != null && currentClass.getAudioUrl() != null &&
                    !currentClass.getAudioUrl().equals(""))
                PermissionHelper.requestPermission(ClassActivity.this, 8, permissionCallback);
                break;
            case R.id.layout_share:
                showShareMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Codes form a chain: a grant of 8 requests 7, and a grant of 7 starts the download. Any other
     * code is ignored.
     */
    private PermissionHelper.PickerCallback permissionCallback = new PermissionHelper.PickerCallback() {
        @Override
        public void onPermissionGranted(int type) {
            switch (type) {
                case 7:
                    // Any earlier preview info is released before a new one replaces it, so
                    // repeated cache taps do not leave the old one open.
                    if(coursePreviewInfo != null) {
                        coursePreviewInfo.release();
                    }
                    coursePreviewInfo = new CoursePreviewInfo("" + classId, currentClass.getAudioUrl(), currentClass.getPhotoUrl(), currentClass.getTitle(), "CLASS", DatabaseHelper.getHelper(ClassActivity.this));
                    FileDownloader.start(coursePreviewInfo.getCourseUrl());
                    break;
                case 8:
                    PermissionHelper.requestPermission(ClassActivity.this, 7, permissionCallback);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取课程的评论数和点赞数
     * classId
     */
    private void refreshCommentAndPraise() {
        // Updates only the two count labels. It shows no loading dialog, and it does not touch
        // currentClass or the like icon.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("ClassId", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "http://app.service.example/api/Special/GetClassDetail", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取课程详情：" + response.toString());
                            if (response.getInt("ErrorCode") == 0) {
                                JSONObject dataObject = response.getJSONObject("Data");
                                JSONObject classObject = dataObject.getJSONObject("SpecialClassInfo");
                                tvCommentSize.setText("" + classObject.getInt("CommentNum"));
                                tvLikeSize.setText("" + classObject.getInt("PraiseNum"));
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
        application.addToRequestQueue(request, TAG);
    }

    /**
     * 点赞
     */
    private void praiseClass() {
        // ParentId is empty and Type is OBJECT, so the like targets the course itself. The token
        // is only sent for initialized users, as in the other requests.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("ObjectId", classId);
            params.put("ParentId", "");
            params.put("Type", "OBJECT");
            params.put("PraiseType", likeType);
            if (MyApplication.initialized) {
                params.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://app.service.example/api/Actions/PraiseObjectV1", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("点赞：" + response.toString());

                            if (response.getInt("ErrorCode") == 0) {
                                JSONObject dataObject = response.getJSONObject("Data");
                                boolean isPraise = dataObject.getBoolean("IsPraiseDoc");
                                // The count is read back from the label, not from currentClass. An
                                // empty label is treated as 0 so parseInt does not throw.
                                if (tvLikeSize.getText().toString().equals("")) {
                                    tvLikeSize.setText("0");
                                }
                                int praiseNum = Integer.parseInt(tvLikeSize.getText().toString());
                                currentClass.setPraise(isPraise);
                                // Example: the label shows 5. If the server reports the course as
                                // praised, it becomes 6 with the filled icon. Otherwise it becomes
                                // 4 with the empty icon, and a result below zero is shown as 0.
                                if (isPraise) {
                                    tvLikeSize.setText("" + (++praiseNum));
                                    ivLike.setImageResource(R.drawable.like_true);
                                } else {
                                    ivLike.setImageResource(R.drawable.like_false);
                                    tvLikeSize.setText("" + (--praiseNum));
                                    if (praiseNum < 0) {
                                        tvLikeSize.setText("0");
                                    }
                                    praiseClass();
                                }
                                // For users who are not initialized, the like is stored locally
                                // once, so later loads mark the course as praised. An existing row
                                // is left alone.
                                if (!MyApplication.initialized) {
                                    try {
                                        //保存点赞信息
                                        MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                        LikeBean like = null;
                                        like = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", classId).and("likeType", "=", likeType).and("isComment", "=", false));
                                        if (like == null) {
                                            like = new LikeBean();
                                            like.setComment(false);
                                            like.setLikeId(classId);
                                            like.setLikeType(likeType);
                                            MyApplication.getInstance().getDbUtils().saveOrUpdate(like);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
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
        application.addToRequestQueue(request, TAG);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share menu; only a second back finishes the activity.
        if (layoutShareShow.getVisibility() == View.VISIBLE) {
            hideShareMenu();
        } else {
            finish();
        }
    }

    private void showShareMenu() {
        // Slides the panel up from one panel-height below over 500 ms. The container is made
        // visible right away so the animation can be seen.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        ta.setDuration(500);
        ta.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
                android.R.anim.accelerate_decelerate_interpolator));
        layoutBottomShare.startAnimation(ta);
        layoutShareShow.setVisibility(View.VISIBLE);
    }

    private void hideShareMenu() {
        // The flag ignores repeat taps while the slide-down runs. The container is hidden after
        // the same 500 ms as the animation, then the flag is cleared for the next hide.
        if (!shareMenuHiding) {
            shareMenuHiding = true;
            TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            ta.setDuration(500);
            ta.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
                    android.R.anim.accelerate_decelerate_interpolator));
            layoutBottomShare.startAnimation(ta);
            layoutBottomShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareMenuHiding = false;
                    layoutShareShow.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    //微信
    private void registerWxApp() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        //检测是否安装了微信
        if (!wxApi.isWXAppInstalled()) {
            // Returns before registerApp when WeChat is missing. The caller still goes on to
            // shareToWeixin.
            showToast("您还未安装微信客户端！");
            return;
        }

        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 初始化腾讯
     */
    private void initTencentApi() {
        // Returns the existing static instance if there is one, so this only creates once per
        // process.
        if (tencentApi != null) {
            return;
        }
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    IUiListener shareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {
            // A non-null result that is not an empty JSON object counts as a completed share.
            // Cancel and error are silent.
            if (response != null && !response.toString().equals("{}")) {
                showToast("分享成功 ");
            }
        }

        @Override
        public void onError(UiError error) {

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ share results come back through onActivityResult, so they are passed to the Tencent
        // SDK before this screen's own request codes are checked.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        if (resultCode == Activity.RESULT_OK) {
            // The playlist screen must return a classBean extra; the code reads its id without a
            // null check. An empty or missing list keeps the current classList.
            if (requestCode == 1001) {
                //从播放列表界面返回
                currentClass = (ClassBean) data.getSerializableExtra("classBean");
                List<ClassBean> list = (List<ClassBean>) data.getSerializableExtra("list");
                if (list != null && list.size() > 0) {
                    classList.clear();
                    classList.addAll(list);
                }
                // Nothing changes if the user returned with the same course. A new course repeats
                // the detail-load playback setup, then rebuilds the tabs.
                if (classId != currentClass.getId()) {//课程发生变化，就重新加载界面
                    classId = currentClass.getId();
                    boolean isShowDialog = true;
                    //是正在播放的音频就不弹出对话框
                    if (musicService.isClassMode()) {
                        if (musicService.getClassList() != null && musicService.getClassList().size() > 0) {
                            int index = musicService.getIndex();
                            if (((ClassBean) musicService.getClassList().get(index)).getId() == classId) {
                                isShowDialog = false;
                            }
                        }
                    }
                    //设置播放数据
                    prefs.putBoolean("showFloat", true, true);//音频有了，就显示浮动层
                    prefs.putBoolean("isClass", true, true);
                    prefs.putInt("audioId", classId, true);
                    prefs.putString("audioUrl", currentClass.getAudioUrl(), true);
                    prefs.putString("audioTitle", currentClass.getTitle(), true);
                    prefs.putString("audioSummary", currentClass.getSubTitle(), true);
                    prefs.putString("audioImg", currentClass.getPhotoUrl(), true);
                    sendBroadcast(new Intent("Broadcast_float_layout"));

                    // The same position search as loadClassList, with the same rules: the last
                    // match wins, and 0 is used when none match.
                    int index = 0;
                    for (int i = 0; i < classList.size(); i++) {
                        if (classId == classList.get(i).getId()) {
                            index = i;
                        }
                    }

                    musicService.setClassMode(true);
                    musicService.setAutoPlay(false);
                    musicService.setClassList(classList);
                    musicService.setIndex(index);
                    // Unlike the detail load, togglePlay is always called here, with false when
                    // the course is already the one playing.
                    musicService.togglePlay(isShowDialog);

                    refreshClassUi();
                }
            } else if (requestCode == 1002) {//从评论界面返回
                refreshCommentAndPraise();
            }
        }
    }

    /**
     * 按当前课程刷新界面
     */
    private void refreshClassUi() {
        // Share data now comes from the bean, so the share URL is whatever the list or playlist
        // bean carried.
        shareUrl = currentClass.getShareUrl();
        shareTitle = currentClass.getTitle();
        shareSummary = currentClass.getSubTitle();
        shareImageUrl = currentClass.getPhotoUrl();

        tvCommentSize.setText("" + currentClass.getCommentNum());
        tvLikeSize.setText("" + currentClass.getPraiseNum());
        if (currentClass.isPraise()) {
            ivLike.setImageResource(R.drawable.like_true);
        } else {
            ivLike.setImageResource(R.drawable.like_false);
        }

        // The lists are cleared and the adapter notified first. Because getItemPosition forces a
        // rebuild, this drops the old pages before the new set is added.
        tabTitles.clear();
        fragments.clear();
        pagerAdapter.notifyDataSetChanged();
        view0.setVisibility(View.GONE);
        view0Long.setVisibility(View.GONE);
        if (currentClass.getAudioUrl() != null && !currentClass.getAudioUrl().equals("")) {
            tabTitles.add("音频");
            fragments.add(ClassAudioFragment.newInstance(classId));
            view0.setVisibility(View.VISIBLE);
            view0Long.setVisibility(View.VISIBLE);
        }
        view1.setVisibility(View.GONE);
        view1Long.setVisibility(View.GONE);
        if (currentClass.getVideoUrl() != null && !currentClass.getVideoUrl().equals("")) {
            tabTitles.add("视频");
            fragments.add(ClassVideoFragment.newInstance(classId));
            view1.setVisibility(View.VISIBLE);
            view1Long.setVisibility(View.VISIBLE);
        }
        view2.setVisibility(View.GONE);
        view2Long.setVisibility(View.GONE);
        if (currentClass.isExistDescription()) {
            tabTitles.add("图文");
            fragments.add(ClassTextFragment.newInstance(classId));
            view2.setVisibility(View.VISIBLE);
            view2Long.setVisibility(View.VISIBLE);
        }
        pagerAdapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(2);

        // After a rebuild the tabs become scrollable, unlike the fixed mode set in initTabs.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //		设置文本的颜色 ：
        tabLayout.setTabTextColors(ContextCompat.getColor(ClassActivity.this, R.color.textColor1), ContextCompat.getColor(ClassActivity.this, R.color.red_btn));
//		indicator的颜色
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(ClassActivity.this, R.color
                .red_btn));
        ViewCompat.setElevation(tabLayout, 10);
        tabLayout.setupWithViewPager(viewPager);

        // Pushes the new course to every fragment still attached after the rebuild, each cast to
        // LazyFragment.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            ((LazyFragment) fragments.get(i)).setClassBean(currentClass);
        }
    }

    /**
     * 分享到微信
     */
    private void shareToWeixin(final boolean toCircle) {
        // Runs off the main thread because the thumbnail may be downloaded from shareImageUrl. Any
        // failure, including a download error, is caught and the share is dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 将标志指定为分享
                WXEntryActivity.action = "share";
                try {
                    //使用WXWebpageObject对象创建一个网页类型的消息并设置网页地址。
                    WXWebpageObject webPage = new WXWebpageObject();
                    webPage.webpageUrl = shareUrl;

                    //使用WXMediaMessage包装分享数据，并设置标题与描述。
                    WXMediaMessage msg = new WXMediaMessage(webPage);
                    msg.title = shareTitle;
                    msg.description = shareSummary;

                    //处理图片
                    Bitmap bmp = null;
                    if (!shareImageUrl.equals("")) {
                        // 下载图片
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // 该方法最好使用，因为RGB_565要比ARGB_8888的内存少一倍。
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        // RGB_565 halves the memory of the full image before scaling. The full
                        // bitmap is recycled as soon as the thumbnail exists.
                        bmp = BitmapFactory.decodeStream(new URL(shareImageUrl).openStream(), null, options);
                    } else {
                        bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                    }

                    // A 120 by 120 thumbnail is made, then recycled by bitmapToPngBytes after
                    // encoding, because needRecycle is true.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                    bmp.recycle();
                    //设置缩略图。
                    msg.thumbData = bitmapToPngBytes(thumbBmp, true);

                    //构造一个req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");  // transaction字段用于唯一标识一个请求
                    req.message = msg;
                    // true goes to the Moments timeline; false goes to a chat session.
                    req.scene = toCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    //微信API发送数据到微信请求，隐式调用微信的界面做操作。
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 分享到QQ
     */
    private void shareToQq() {
        // req_type 1 and cflag 2 are passed as numbers, not named constants. The image is sent as
        // a URL, so no download happens on this side.
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareTitle);
        bundle.putString("summary", shareSummary);
        bundle.putString("targetUrl", shareUrl);
        bundle.putString("imageUrl", shareImageUrl);
        bundle.putString("appName", getString(R.string.app_name));
        bundle.putInt("cflag", 2);
        tencentApi.shareToQQ(this, bundle, shareListener);
    }

    /**
     * 分享到QQ空间
     */
    private void shareToQzone() {
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareTitle);
        bundle.putString("summary", shareSummary);
        bundle.putString("targetUrl", shareUrl);

        // Qzone takes a list of image URLs; the one share image is wrapped in a single-item list.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(shareImageUrl);
        bundle.putStringArrayList("imageUrl", arrayList);
        tencentApi.shareToQzone(this, bundle, shareListener);
    }

    /**
     * bitmap转byte，压缩
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean needRecycle) {
        // Quality 100 is passed, and PNG is lossless, so the output size depends only on the
        // bitmap. With needRecycle true, the caller must not use the bitmap afterwards.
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

    private String buildTransaction(String str) {
        // The current millisecond time is added to the prefix, so two shares in the same
        // millisecond get the same id. Example: "webpage" at time 12345 gives "webpage12345"; a
        // null prefix gives "12345".
        return str == null ? String.valueOf(System.currentTimeMillis()) : str + System.currentTimeMillis();
    }


    /**
     * 微博分享
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 用于接收微博请求的结果到对应的应用 Activity
        weiboShareHandler.doResultIntent(intent, this);
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    private void shareToWeibo(boolean isWeibo, final boolean hasText) {
        final WeiboMultiMessage multi = new WeiboMultiMessage();

        // The text holds the summary followed by the URL. When isWeibo is false, the message
        // carries no text object.
        if (isWeibo) {
            TextObject textObject = new TextObject();
            textObject.text = shareSummary + shareUrl;
            textObject.title = shareTitle;
            textObject.actionUrl = shareUrl;
            multi.textObject = textObject;
        }

        new Thread() {
            @Override
            public void run() {
                // If the image download fails, imageObject stays unset and the message is still
                // shared with its text. The thumbnail here is 150 by 150.
                if (hasText) {
                    try {
                        ImageObject imageObject = new ImageObject();
                        //处理图片
                        Bitmap bmp;
                        if (!shareImageUrl.equals("")) {
                            // 下载图片
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // 该方法最好使用，因为RGB_565要比ARGB_8888的内存少一倍。
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            bmp = BitmapFactory.decodeStream(new URL(shareImageUrl).openStream(), null, options);
                        } else {
                            bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                        }

                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        imageObject.setImageObject(thumbBmp);
                        multi.imageObject = imageObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The share call is posted back to the UI thread after the image work. The handler
                // is called with share_with_sso false.
                ClassActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean share_with_sso = false;
                        weiboShareHandler.shareMessage(multi, share_with_sso);
                    }
                });
            }
        }.start();
    }

    @Override
    public void onWbShareSuccess() {
        // Called through doResultIntent from onNewIntent after Weibo returns.
        Toast.makeText(this, "success", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareCancel() {
        Toast.makeText(this, "cancel", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(this, "error!", Toast.LENGTH_LONG).show();
    }


    /**
     * Reads the activity's fragments and tabTitles lists directly, so both must keep the same
     * length and order; initTabs and refreshClassUi build them together.
     */
    class ClassPagerAdapter extends FragmentStatePagerAdapter {

        public ClassPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        /**
         * The cast makes any page that is not a LazyFragment fail here, at creation, not later in
         * the refresh loops.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LazyFragment fragment = (LazyFragment) super.instantiateItem(container, position);
            return fragment;
        }

        // 总是返回 POSITION_NONE，刷新时重建所有页面
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }
    }

    /**
     * Acts only while the showFloat preference is true. In class mode it always takes the
     * service's current course as currentClass. It rebuilds the tabs only when the id differs from
     * classId and the tabs already exist.
     */
    private class FloatLayoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean showFloat = prefs.getBoolean("showFloat", false);
            if (showFloat) {
                //刷新数据
                if (musicService.isClassMode()) {//更新课程数据
                    if (musicService.getClassList() != null && musicService.getClassList().size() != 0) {
                        currentClass = (ClassBean) musicService.getClassList().get(musicService.getIndex());
                        if (classId != currentClass.getId()) {//课程发生变化，就重新加载界面
                            classId = currentClass.getId();
                            if (tabTitles != null) {
                                refreshClassUi();
                            }
                        }
                    }
                } else {//更新资讯数据
                    if (musicService.getInformationList() != null && musicService.getInformationList().size() == 0) {

                    }
                }
            }
        }
    }

    /**
     * Forwards with the same callback, so grants continue the 8 then 7 chain started by the cache
     * button.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(ClassActivity.this, requestCode, permissions, grantResults, permissionCallback);
    }
}
