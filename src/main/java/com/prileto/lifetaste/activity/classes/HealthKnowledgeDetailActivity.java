/*
 * Shows one health-knowledge item fetched by id. The screen has a pager of per-item fragments,
 * like and comment counters, a share sheet for WeChat, QQ, QQ Zone and Weibo, and an offline
 * download action. initData binds MusicService and reads healthId. loadDetail then posts the
 * detail request, fills informationBean, mirrors the item into preferences and the service, builds
 * the tabs and chains loadRegimenList to fetch the day's list. informationBean, informationList
 * and healthId are shared state that selectItem, onActivityResult and FloatLayoutReceiver each
 * replace before calling updateContent to rebuild the pager. Every Volley request here is tagged
 * with TAG so onReturnSceneData and onDestroy can cancel the pending ones.
 */
package com.prileto.lifetaste.activity.classes;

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
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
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
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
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
import com.prileto.lifetaste.activity.WelcomeActivity;
import com.prileto.lifetaste.activity.find.CommentAllActivity;
import com.prileto.lifetaste.activity.find.CreateCardActivity;
import com.prileto.lifetaste.activity.home.PlayListHealthActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.db.helper.DatabaseHelper;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.LazyHealthFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.CoursePreviewInfo;
import com.prileto.lifetaste.bean.InformationBean;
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
 * Implements SceneRestorable so MobLink can hand in an id through onReturnSceneData, and
 * WbShareCallback so Weibo share results come back to the three onWbShare methods; the permission
 * callback interface routes results into downloadCallback.
 */
public class HealthKnowledgeDetailActivity extends BaseAppCompatActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback, SceneRestorable, WbShareCallback {

    /**
     * Used as the Volley request tag, so cancelAll(TAG) drops only the requests this screen queued
     * and leaves other screens' requests alone.
     */
    private final static String TAG = HealthKnowledgeDetailActivity.class.getSimpleName();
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
    @Bind(R.id.layout_card)
    RelativeLayout layoutCard;
    @Bind(R.id.iv_circle)
    ImageView ivCircle;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.pb_status)
    ProgressBar pbStatus;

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
    @Bind(R.id.layout_share)
    LinearLayout layoutShare;
    @Bind(R.id.layout_guide_page_one)
    RelativeLayout layout_guide_page_one;
    @Bind(R.id.layout_guide_page_two)
    RelativeLayout layout_guide_page_two;

    /**
     * -1 means no item; initData only loads when the intent extra supplies another value. Every
     * request body and fragment factory reads this field, so it must be updated before
     * updateContent or loadDetail runs.
     */
    private int healthId = -1;
    /**
     * Sent as the praise, comment and card type, and used as likeType when reading or writing the
     * local LikeBean table.
     */
    private String objectType = "REGIMEN";
    private IWXAPI wxApi;
    /**
     * Static, so initTencent creates it once and any later instance of this activity reuses the
     * same object.
     */
    public static Tencent tencent;
    /**
     * Filled from ShareCardUrl in loadDetail; empty keeps the card button invisible, otherwise the
     * URL is passed to CreateCardActivity on a card tap.
     */
    private String shareCardUrl = "";
    /**
     * Preference keys recording whether each guide overlay was dismissed; page two is only
     * considered once page one's key is stored.
     */
    private String guidePageOneKey = "showGuidePageOne";
    private String guidePageTwoKey = "showGuidePageTwo";

    /**
     * Set by loadDetail and updateContent and read by every share method; an empty shareImageUrl
     * makes the WeChat and Weibo paths fall back to the bundled life image.
     */
    private String shareTitle = "";//分享标题
    private String shareSummary = "";//分享简介
    private String shareUrl = "";//分享链接
    private String shareImageUrl = "";//分享缩略图链接

    /**
     * Parallel lists indexed by pager position; DetailPagerAdapter reads titles for the count and
     * fragments for the pages, so both must always have the same size.
     */
    private List<String> tabTitles;
    private List<Fragment> tabFragments;
    private DetailPagerAdapter pagerAdapter;
    private WbShareHandler weiboShareHandler;

    private MusicService musicService;
    /**
     * Replaces musicService with the bound instance once binding completes and nulls it on
     * disconnect; until the callback runs the field holds the instance created in initData.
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
    private FloatLayoutReceiver floatReceiver;

    /**
     * True during the 500 ms hide animation so repeated taps on the backdrop or cancel do not
     * start a second slide.
     */
    private boolean shareAnimating = false;

    /**
     * Item currently shown; loadDetail, selectItem, onActivityResult and FloatLayoutReceiver
     * replace it with another object rather than editing it.
     */
    private InformationBean informationBean;
    /**
     * The day's list; loadRegimenList and onActivityResult clear and refill this same object, so
     * the reference given to MusicService and returned by getInformationList follows those
     * changes.
     */
    private List<InformationBean> informationList;
    /**
     * Shown by loadDetail and loadRegimenList and dismissed in both their success and error
     * listeners.
     */
    private LoadingDialog loadingDialog;
    private MyApplication app;

    private PreferenceHelper prefs;

    @Override
    public void onReturnSceneData(Scene scene) {
        // A missing or non-numeric id leaves healthId at -1. Pending requests are cancelled before
        // reloading so a late response for the previous id cannot overwrite the restored one.
        try {
            //获取参数
            String id_str = scene.params.get("id").toString();
            healthId = Integer.parseInt(id_str);
        } catch (Exception e) {
            healthId = -1;
            e.printStackTrace();
        }
        app.cancelAll(TAG);
        loadDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs the matching onResume and onPause calls below to measure
        // time on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_health_knowledge_detail);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // app and prefs are assigned before the receiver registration and the guide checks,
        // because the guide checks and the receiver read prefs and every request is queued through
        // app.
        setStatusBarColor(R.color.global_topbar);
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, this.getString(R.string.dialog_doing));

        app = (MyApplication) getApplication();
        prefs = PreferenceHelper.getInstance(getApplicationContext());

        //注册微博
        weiboShareHandler = new WbShareHandler(this);
        // registerApp must run before shareMessage; results later return through onNewIntent and
        // doResultIntent.
        weiboShareHandler.registerApp();
        weiboShareHandler.setProgressColor(0xff33b5e5);

        registerFloatReceiver();
        // The service is started and bound here; the binding callback later swaps this field for
        // the bound instance.
        musicService = new MusicService();
        // 默认的参数是 BIND_AUTO_CREATE
        bindMusicService();

        // First-run overlays: page one shows until its dismiss tap stores the key, and only after
        // that is page two considered, so the two never appear together.
        if (!prefs.getBoolean(guidePageOneKey, false)) {
            layout_guide_page_one.setVisibility(View.VISIBLE);
        } else {
            layout_guide_page_one.setVisibility(View.GONE);
            showGuidePageTwo();
        }

        informationList = new ArrayList<>();
        informationBean = new InformationBean();
        // -1 means the intent carried no id; no request is made then, and a scene restore may
        // still supply an id later.
        healthId = getIntent().getIntExtra("healthId", -1);
        if (healthId != -1) {
            loadDetail();
        }

    }

    /**
     * Listens for the action that loadDetail and onActivityResult broadcast after writing the
     * floating-player preferences.
     */
    private void registerFloatReceiver() {
        IntentFilter filter = new IntentFilter("Broadcast_float_layout");
        filter.setPriority(Integer.MAX_VALUE);
        floatReceiver = new FloatLayoutReceiver();
        AppUtils.registerAppReceiver(this, floatReceiver, filter);
    }

    /**
     * Shows page two until its dismiss tap stores guidePageTwoKey; afterwards it stays hidden.
     */
    private void showGuidePageTwo() {
        if (!prefs.getBoolean(guidePageTwoKey, false)) {
            layout_guide_page_two.setVisibility(View.VISIBLE);
        } else {
            layout_guide_page_two.setVisibility(View.GONE);
        }
    }

    /**
     * Returns whatever the field holds now: the initData instance before binding completes, the
     * bound service afterwards, or null after a disconnect.
     */
    public MusicService getMusicService() {
        return musicService;
    }

    /**
     * startService before bindService keeps the service running after onDestroy unbinds it;
     * BIND_AUTO_CREATE creates it if it is not running yet.
     */
    private void bindMusicService() {
        Intent playIntent = new Intent(this, MusicService.class);
        startService(playIntent);
        bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Builds the pages in a fixed order: audio fragment, video fragment only when the item has
     * attachment URLs, then text fragment. Positions are therefore 0, 1, 2 with video or 0, 1
     * without, and the third indicator pair view2/view2Long is hidden in the two-page case.
     */
    private void setupTabs() {
        tabTitles = new ArrayList<>();
        tabFragments = new ArrayList<>();
        tabTitles.add("音频");
        tabFragments.add(HealthKnowledgeAudioFragment.newInstance(healthId));
        view2.setVisibility(View.GONE);
        view2Long.setVisibility(View.GONE);
        if (informationBean.getAttachmentUrl() != null && informationBean.getAttachmentUrl().size() > 0) {
            tabTitles.add("视频");
            tabFragments.add(HealthKnowledgeVideoFragment.newInstance(healthId));
            view2.setVisibility(View.VISIBLE);
            view2Long.setVisibility(View.VISIBLE);
        }
        tabTitles.add("图文");
        tabFragments.add(HealthKnowledgeTextFragment.newInstance(healthId));

        pagerAdapter =
                new DetailPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps every page of a three-page pager alive from any position, so
        // fragments keep their state while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.textColor1), ContextCompat.getColor(this, R.color.red_btn));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.red_btn));
        ViewCompat.setElevation(tabLayout, 10.0F);
        // Tab titles come from the adapter's getPageTitle, so tabTitles must be filled before this
        // call.
        tabLayout.setupWithViewPager(viewPager);


    }

    @Override
    protected void initListeners() {


        // Each selection first resets all indicator views, then swaps the selected tab's short
        // view for its long one and sets the matching close icon.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                resetTabViews();
                if (tab.getPosition() == 0) {
                    view0.setVisibility(View.GONE);
                    view0Long.setVisibility(View.VISIBLE);

                    ivTop.setImageResource(R.mipmap.close_down);
                    // Only in a three-page pager does selecting position 0 stop playback in every
                    // fragment. Each fragment the manager holds is cast, so all of them must be
                    // LazyHealthFragment.
                    if (tabTitles.size() >= 3) {
                        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                        for (int i = 0; i < fragmentList.size(); i++) {
                            ((LazyHealthFragment) fragmentList.get(i)).stopPlayback();
                        }
                    }

                    MobclickAgent.onEvent(getApplicationContext(), "HealthKnowledgeAudioFragment");

                } else {
                    // Position 1 is the video page when attachments exist and the text page
                    // otherwise, so the analytics event is chosen by the same test; no playback is
                    // stopped here.
                    if (tab.getPosition() == 1) {
                        view1.setVisibility(View.GONE);
                        view1Long.setVisibility(View.VISIBLE);
                        ivTop.setImageResource(R.mipmap.close_down_gray);
                        if (informationBean.getAttachmentUrl() != null && informationBean.getAttachmentUrl().size() > 0) {
                            MobclickAgent.onEvent(getApplicationContext(), "HealthKnowledgeVideoFragment");
                        } else {
                            MobclickAgent.onEvent(getApplicationContext(), "HealthKnowledgeTextFragment");
                        }

                    } else {
                        // Position 2 only exists in the three-page pager, where it is the text
                        // page; playback in all fragments is stopped before logging the event.
                        view2.setVisibility(View.GONE);
                        view2Long.setVisibility(View.VISIBLE);

                        ivTop.setImageResource(R.mipmap.close_down_gray);
                        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                        for (int i = 0; i < fragmentList.size(); i++) {
                            ((LazyHealthFragment) fragmentList.get(i)).stopPlayback();
                        }

                        MobclickAgent.onEvent(getApplicationContext(), "HealthKnowledgeTextFragment");
                    }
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
     * Routes the base class's back action through onBackPressed, so an open share sheet is closed
     * instead of leaving the screen.
     */
    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled so their callbacks do not touch views of a destroyed
        // activity; the service binding and the receiver registered in initData are then released.
        if (app != null) {
            app.cancelAll(TAG);
        }
        if (musicConnection != null) {
            unbindService(musicConnection);
        }
        if (floatReceiver != null) {
            unregisterReceiver(floatReceiver);
        }
        super.onDestroy();
        if (coursePreview != null) {
            coursePreview.release();
        }
    }

    /**
     * Both getters return the live field objects, so callers see later replacements of the bean
     * only by calling again, and changes to the list in place.
     */
    public InformationBean getInformationBean() {
        return informationBean;
    }

    public List<InformationBean> getInformationList() {
        return informationList;
    }

    /**
     * index must be inside informationList. healthId and informationBean are taken from the same
     * element, then updateContent rebuilds counters and pages; MusicService is not told.
     */
    public void selectItem(int index) {
        healthId = informationList.get(index).getId();
        informationBean = informationList.get(index);
        updateContent();
    }

    /**
     * Null checks cover calls made before binding. While ivStatus is visible, a tap on the cache
     * layout does not start a download.
     */
    public void setStatusVisible(boolean isVisible){
        if(ivStatus != null) {
            ivStatus.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setProgressVisible(boolean isVisible){
        if(pbStatus != null) {
            pbStatus.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the dialog and posts Id, plus MemberToken when MyApplication.initialized is true. On
     * ErrorCode 0 it rebuilds informationBean from Data; a JSONException from any required field
     * stops the handler there, so counters, tabs and service updates are skipped. A non-zero
     * ErrorCode shows ErrorMessage instead.
     */
    private void loadDetail() {
        loadingDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Id", healthId);
            if (MyApplication.initialized) {
                jsonObject.put("MemberToken", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Cms/GetCmsDetailV2", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取养生新知详情：" + response.toString());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (response.getInt("ErrorCode") == 0) {
                                JSONObject jsonObject1 = response.getJSONObject("Data");
                                shareCardUrl = jsonObject1.getString("ShareCardUrl");
                                // INVISIBLE rather than GONE keeps the button's space; the card
                                // click handler tests for INVISIBLE to ignore taps.
                                if (shareCardUrl == null || shareCardUrl.equals("")) {
                                    layoutCard.setVisibility(View.INVISIBLE);
                                } else {
                                    layoutCard.setVisibility(View.VISIBLE);
                                }

                                shareTitle = jsonObject1.getString("Title");
                                shareSummary = jsonObject1.getString("Summary");
                                shareUrl = jsonObject1.getString("ShareUrl");
                                // Reset so an item without thumbnails does not reuse the previous
                                // item's image; it is set again below from the first thumbnail.
                                shareImageUrl = "";

                                informationBean = new InformationBean();

                                // IsChangeTime is optional: a missing key only logs and the
                                // remaining fields are still read.
                                try {
                                    informationBean.setChangeTime(jsonObject1.getBoolean("IsChangeTime"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                informationBean.setTitleImgType(jsonObject1.getInt("TitleImgType"));
                                informationBean.setId(jsonObject1.getInt("Id"));
                                informationBean.setTitle(jsonObject1.getString("Title"));
                                informationBean.setSummary(jsonObject1.getString("Summary"));
                                informationBean.setContent(jsonObject1.getString("Content"));
                                informationBean.setUpdateTime(jsonObject1.getString("UpdateDate"));
                                informationBean.setHitCount(jsonObject1.getInt("HitCount"));
                                informationBean.setPraiseCount(jsonObject1.getInt("PraiseCount"));
                                informationBean.setCommentCount(jsonObject1.getInt("CommentCount"));
                                informationBean.setType(jsonObject1.getString("Type"));
                                informationBean.setNewType(jsonObject1.getString("NewType"));
                                informationBean.setDocType(jsonObject1.getString("DocType"));
                                informationBean.setPraise(jsonObject1.getBoolean("IsPraise"));
                                informationBean.setTotalTime(jsonObject1.getLong("TotalTime"));

                                // When MyApplication.initialized is false, like state comes from
                                // the local LikeBean table. A row with this id, objectType and
                                // isComment false marks the item liked, and the table is created
                                // on first use.
                                if (!MyApplication.initialized) {
                                    try {
                                        MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                        LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).
                                                where("likeId", "=", informationBean.getId()).
                                                and("likeType", "=", objectType).
                                                and("isComment", "=", false));

                                        if (likeBean != null) {
                                            //如果数据库有，就为已点赞状态
                                            informationBean.setPraise(true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                ArrayList<String> thumbnailUrls = new ArrayList<>();
                                JSONArray jsonArray = jsonObject1.getJSONArray("ThumbnailUrl");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    thumbnailUrls.add(jsonArray.getString(i));
                                }

                                informationBean.setThumbnailUrl(thumbnailUrls);
                                // Each URL list is kept twice, as a Java list and as its raw JSON
                                // text.
                                informationBean.setThumbnailUrlString(jsonArray.toString());
                                if (thumbnailUrls.size() > 0) {
                                    shareImageUrl = thumbnailUrls.get(0);
                                }

                                ArrayList<String> attachmentUrls = new ArrayList<>();
                                JSONArray jsonArray2 = jsonObject1.getJSONArray("AttachmentUrl");
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    attachmentUrls.add(jsonArray2.getString(i));
                                }


                                informationBean.setAttachmentUrl(attachmentUrls);
                                informationBean.setAttachmentUrlString(jsonArray2.toString());

                                ArrayList<String> longPhotoUrls = new ArrayList<>();
                                JSONArray jsonArray3 = jsonObject1.getJSONArray("LongPhotoUrl");
                                for (int i = 0; i < jsonArray3.length(); i++) {
                                    longPhotoUrls.add(jsonArray3.getString(i));
                                }


                                informationBean.setLongPhotoUrl(longPhotoUrls);
                                informationBean.setLongPhotoUrlString(jsonArray3.toString());

                                ArrayList<String> audioUrls = new ArrayList<>();
                                JSONArray jsonArray4 = jsonObject1.getJSONArray("AudioUrl");
                                for (int i = 0; i < jsonArray4.length(); i++) {
                                    audioUrls.add(jsonArray4.getString(i));
                                }


                                informationBean.setAudioUrl(audioUrls);
                                informationBean.setAudioUrlString(jsonArray4.toString());

                                ArrayList<InformationBean.Pics> photoLists = new ArrayList<>();

                                // getString also returns an array as its JSON text, so PhotoList
                                // parses whether it arrives as an array or as a string. On any
                                // failure the string form becomes empty, but Pics parsed before
                                // the failure stay in photoLists.
                                try {
                                    String photoString = jsonObject1.getString("PhotoList");
                                    JSONArray jsonArray5 = new JSONArray(photoString);
                                    for (int i = 0; i < jsonArray5.length(); i++) {
                                        JSONObject jsonObjectPhoto = jsonArray5.getJSONObject(i);
                                        InformationBean.Pics pics = new InformationBean.Pics();
                                        pics.setPicUrl(jsonObjectPhoto.getString("PicUrl"));
                                        pics.setListContent(jsonObjectPhoto.getString("ListContent"));
                                        photoLists.add(pics);
                                    }

                                    informationBean.setPhotoListString(jsonObject1.getJSONArray("PhotoList").toString());
                                } catch (Exception e) {
                                    informationBean.setPhotoListString("");
                                }

                                informationBean.setPhotoList(photoLists);

                                boolean isLoad = true;


                                // isLoad becomes false only when the service is not in class mode
                                // and its current item already has this id, so reopening the item
                                // being played does not restart it. Example: service ids [4, 7] at
                                // index 1 with healthId 7 gives false.
                                if (!musicService.isClassMode()) {
                                    if (musicService.getInformationList() != null && musicService.getInformationList().size() > 0) {
                                        if (musicService.getInformationList().get(musicService.getIndex()).getId() == healthId) {
                                            //同一歌单不用重新加载
                                            isLoad = false;
                                        }
                                    }
                                }

                                // These keys describe the item to the floating player and are
                                // written before the broadcast so FloatLayoutReceiver reads the
                                // new values. Empty strings stand for no audio or no image.
                                prefs.putBoolean("showFloat", true, true);
                                prefs.putBoolean("isClass", false, true);
                                prefs.putInt("audioId", healthId, true);

                                if (informationBean.getAudioUrl() != null && informationBean.getAudioUrl().size() > 0) {
                                    prefs.putString("audioUrl", informationBean.getAudioUrl().get(0), true);
                                } else {
                                    prefs.putString("audioUrl", "", true);
                                }
                                prefs.putString("audioTitle", informationBean.getTitle(), true);
                                prefs.putString("audioSummary", informationBean.getSummary(), true);
                                if (informationBean.getThumbnailUrl() != null && informationBean.getThumbnailUrl().size() > 0) {
                                    prefs.putString("audioImg", informationBean.getThumbnailUrl().get(0), true);
                                } else {
                                    prefs.putString("audioImg", "", true);
                                }
                                sendBroadcast(new Intent("Broadcast_float_layout"));

                                // The service first gets a one-item list at index 0;
                                // loadRegimenList replaces it with the full day list once that
                                // response arrives. togglePlay runs, with autoPlay off, only when
                                // isLoad is true.
                                List<InformationBean> informationBeanList = new ArrayList<>();
                                informationBeanList.add(informationBean);
                                musicService.setClassMode(false);
                                musicService.setInformationList(informationBeanList);
                                musicService.setIndex(0);
                                if (isLoad) {
                                    musicService.setAutoPlay(false);
                                    musicService.togglePlay(isLoad);
                                }
                                // Chained here so the list request uses the healthId just loaded;
                                // it shows the loading dialog again until its own response or
                                // error.
                                loadRegimenList();

                                tvCommentSize.setText("" + informationBean.getCommentCount());
                                tvLikeSize.setText("" + informationBean.getPraiseCount());
                                if (informationBean.isPraise()) {
                                    ivLike.setImageResource(R.drawable.like_true);
                                } else {
                                    ivLike.setImageResource(R.drawable.like_false);
                                }

                                setupTabs();

                                // Fragments already created receive the new bean; each one the
                                // manager holds is cast to LazyHealthFragment.
                                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                                for (int i = 0; i < fragmentList.size(); i++) {
                                    ((LazyHealthFragment) fragmentList.get(i)).setInformationBean(informationBean);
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
            // Network errors only log and close the dialog; the screen keeps whatever it showed
            // before.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

        app.addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Fetches the list for the same day as healthId and hands it to MusicService with the current
     * item's index. informationList is cleared and refilled in place, so the same object held by
     * the service changes too.
     */
    private void loadRegimenList() {
        loadingDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Id", healthId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://app.example/api/Cms/GetRegimenListThatDay", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取养生新知列表：" + response.toString());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (response.getInt("ErrorCode") == 0) {
                                JSONObject jsonObject1 = response.getJSONObject("Data");
                                JSONArray jsonArray = jsonObject1.getJSONArray("RegimenList");
                                informationList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    InformationBean informationBean1 = new InformationBean();

                                    informationBean1.setTitleImgType(jsonObject2.getInt("TitleImgType"));
                                    informationBean1.setId(jsonObject2.getInt("Id"));
                                    informationBean1.setTitle(jsonObject2.getString("Title"));
                                    informationBean1.setSummary(jsonObject2.getString("Summary"));
                                    informationBean1.setContent(jsonObject2.getString("Content"));
                                    informationBean1.setUpdateTime(jsonObject2.getString("UpdateDate"));
                                    informationBean1.setHitCount(jsonObject2.getInt("HitCount"));
                                    informationBean1.setPraiseCount(jsonObject2.getInt("PraiseCount"));
                                    informationBean1.setCommentCount(jsonObject2.getInt("CommentCount"));
                                    informationBean1.setType(jsonObject2.getString("Type"));
                                    informationBean1.setNewType(jsonObject2.getString("NewType"));
                                    informationBean1.setDocType(jsonObject2.getString("DocType"));
                                    informationBean1.setPraise(jsonObject2.getBoolean("IsPraise"));
                                    informationBean1.setTotalTime(jsonObject2.getLong("TotalTime"));
                                    // Unlike the detail response, each list entry carries
                                    // ShareUrl, which updateContent reads when the user switches
                                    // to that item.
                                    informationBean1.setShareUrl(jsonObject2.getString("ShareUrl"));

                                    if (!MyApplication.initialized) {
                                        try {
                                            MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                            LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).
                                                    where("likeId", "=", informationBean1.getId()).
                                                    and("likeType", "=", objectType).
                                                    and("isComment", "=", false));

                                            if (likeBean != null) {
                                                //如果数据库有，就为已点赞状态
                                                informationBean1.setPraise(true);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    ArrayList<String> thumbnailUrls = new ArrayList<>();
                                    JSONArray jsonArray2 = jsonObject2.getJSONArray("ThumbnailUrl");
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        thumbnailUrls.add(jsonArray2.getString(j));
                                    }

                                    informationBean1.setThumbnailUrl(thumbnailUrls);
                                    informationBean1.setThumbnailUrlString(jsonArray2.toString());

                                    ArrayList<String> attachmentUrls = new ArrayList<>();
                                    JSONArray jsonArray3 = jsonObject2.getJSONArray("AttachmentUrl");
                                    for (int j = 0; j < jsonArray3.length(); j++) {
                                        attachmentUrls.add(jsonArray3.getString(j));
                                    }


                                    informationBean1.setAttachmentUrl(attachmentUrls);
                                    informationBean1.setAttachmentUrlString(jsonArray3.toString());

                                    ArrayList<String> longPhotoUrls = new ArrayList<>();
                                    JSONArray jsonArray4 = jsonObject2.getJSONArray("LongPhotoUrl");
                                    for (int j = 0; j < jsonArray4.length(); j++) {
                                        longPhotoUrls.add(jsonArray4.getString(j));
                                    }


                                    informationBean1.setLongPhotoUrl(longPhotoUrls);
                                    informationBean1.setLongPhotoUrlString(jsonArray4.toString());

                                    ArrayList<String> audioUrls = new ArrayList<>();
                                    JSONArray jsonArray5 = jsonObject2.getJSONArray("AudioUrl");
                                    for (int j = 0; j < jsonArray5.length(); j++) {
                                        audioUrls.add(jsonArray5.getString(j));
                                    }


                                    informationBean1.setAudioUrl(audioUrls);
                                    informationBean1.setAudioUrlString(jsonArray5.toString());

                                    ArrayList<InformationBean.Pics> photoLists = new ArrayList<>();

                                    try {
                                        String photoString = jsonObject2.getString("PhotoList");
                                        JSONArray jsonArray6 = new JSONArray(photoString);
                                        for (int j = 0; j < jsonArray6.length(); j++) {
                                            JSONObject jsonObjectPhoto = jsonArray6.getJSONObject(j);
                                            InformationBean.Pics pics = new InformationBean.Pics();
                                            pics.setPicUrl(jsonObjectPhoto.getString("PicUrl"));
                                            pics.setListContent(jsonObjectPhoto.getString("ListContent"));
                                            photoLists.add(pics);
                                        }

                                        informationBean1.setPhotoListString(jsonObject2.getJSONArray("PhotoList").toString());
                                    } catch (Exception e) {
                                        informationBean1.setPhotoListString("");
                                    }

                                    informationBean1.setPhotoList(photoLists);

                                    informationList.add(informationBean1);
                                }

                                int index = 0;

                                // The last entry with a matching id wins; with no match the index
                                // stays 0. Example: ids [3, 8, 11] with healthId 11 give index 2.
                                for (int m = 0; m < informationList.size(); m++) {
                                    if (healthId == informationList.get(m).getId()) {
                                        index = m;
                                    }
                                }

                                musicService.setClassMode(false);
                                musicService.setInformationList(informationList);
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
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

        app.addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Reuses the detail request but only rewrites the comment and like counters, with no dialog
     * and no change to informationBean; called after returning from the comment page.
     */
    private void refreshCounts() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Id", healthId);
            if (MyApplication.initialized) {
                jsonObject.put("MemberToken", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Cms/GetCmsDetailV2", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取养生新知详情：" + response.toString());
                            if (response.getInt("ErrorCode") == 0) {
                                JSONObject jsonObject1 = response.getJSONObject("Data");
                                tvCommentSize.setText("" + jsonObject1.getInt("CommentCount"));
                                tvLikeSize.setText("" + jsonObject1.getInt("PraiseCount"));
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
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
            }
        });

        app.addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * Restores every tab to its short indicator. The third pair is only restored when attachments
     * exist, because in the two-page case it stays hidden.
     */
    private void resetTabViews() {

        view0Long.setVisibility(View.GONE);
        view0.setVisibility(View.VISIBLE);
        view1Long.setVisibility(View.GONE);
        view1.setVisibility(View.VISIBLE);

        if (informationBean != null && informationBean.getAttachmentUrl() != null &&
                informationBean.getAttachmentUrl().size() > 0) {
            view2Long.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
        }
    }


    /**
     * One handler for every clickable view bound here; ids without a case, such as the bottom
     * panel itself, reach default and do nothing.
     */
    @OnClick({R.id.iv_top, R.id.view_top_share, R.id.layout_share_wx_moments, R.id.layout_share_wx, R.id.layout_share_qq, R.id.layout_share_qq_zone, R.id.layout_sina, R.id.layout_invitation, R.id.tv_cancel_share, R.id.layout_bottom_share, R.id.layout_play, R.id.layout_like, R.id.layout_comment, R.id.layout_cache, R.id.layout_card, R.id.layout_share, R.id.tv_i_know_one, R.id.tv_i_know_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top:
                finish();
                break;
            case R.id.view_top_share:
                hideShareMenu();
                break;
            case R.id.layout_cache:
                // A download needs ivStatus not visible and at least one audio URL; it then asks
                // PermissionHelper for request type 8, which downloadCallback chains to type 7.
                if (ivStatus.getVisibility() != View.VISIBLE && informationBean != null && informationBean.getAudioUrl() != null && informationBean.getAudioUrl().size() != 0) {
                    PermissionHelper.requestPermission(this, 8, downloadCallback);
                }
                break;
            case R.id.layout_card:
                if (layoutCard.getVisibility() != View.INVISIBLE) {
                    // Storing showCardCircle makes showShareMenu stop showing the circle marker on
                    // later openings.
                    prefs.putBoolean("showCardCircle", true, true);
                    ivCircle.setVisibility(View.GONE);

                    MobclickAgent.onEvent(this, "create_card");
                    Intent intent = new Intent(HealthKnowledgeDetailActivity.this, CreateCardActivity.class);
                    intent.putExtra("cardUrl", shareCardUrl);
                    intent.putExtra("objectId", healthId);
                    intent.putExtra("objectType", objectType);
                    startActivity(intent);
                }
                break;
            case R.id.tv_i_know_one:
                // Dismissing page one stores its key and moves straight on to page two in the same
                // tap.
                prefs.putBoolean(guidePageOneKey, true, true);
                layout_guide_page_one.setVisibility(View.GONE);
                showGuidePageTwo();
                break;
            case R.id.tv_i_know_two:
                prefs.putBoolean(guidePageTwoKey, true, true);
                layout_guide_page_two.setVisibility(View.GONE);
                break;
            case R.id.layout_share_wx:
                MobclickAgent.onEvent(this, "wx");
                // registerWeixin creates wxApi before shareWeixinWebpage sends through it; the
                // boolean picks the timeline scene when true and the chat scene when false.
                registerWeixin();
                shareWeixinWebpage(false);
                break;
            case R.id.layout_share_wx_moments:
                MobclickAgent.onEvent(this, "wx_moments");
                registerWeixin();
                shareWeixinWebpage(true);
                break;
            case R.id.layout_like:
                // Only an item not yet liked sends a request, so this button never removes a like.
                if (!informationBean.isPraise()) {
                    praise();
                }
                break;
            case R.id.layout_share_qq:
                MobclickAgent.onEvent(this, "qq");
                // initTencent must run before either QQ share call, since both use the static
                // tencent instance.
                initTencent();
                shareQqMessage();
                break;
            case R.id.layout_share:
                showShareMenu();
                break;
            case R.id.layout_sina:
                MobclickAgent.onEvent(this, "sina");
                shareWeibo(true, true);
                break;
            case R.id.layout_play: {
                // Opens the playlist with the current id and list; its result, code 1001, is
                // handled in onActivityResult.
                Intent intent = new Intent(this, PlayListHealthActivity.class);
                intent.putExtra("healthId", healthId);
                intent.putExtra("list", (Serializable) informationList);
                startActivityForResult(intent, 1001);
                break;
            }
            case R.id.layout_comment: {
                // Returning from the comment page with code 1002 triggers refreshCounts.
                Intent intent = new Intent(this, CommentAllActivity.class);
                intent.putExtra("id", healthId);
                intent.putExtra("newsType", objectType);
                startActivityForResult(intent, 1002);
                break;
            }
            case R.id.layout_share_qq_zone:
                MobclickAgent.onEvent(this, "qq_zone");
                initTencent();
                shareQzoneMessage();
                break;
            case R.id.tv_cancel_share:
                hideShareMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Posts a like for healthId. On ErrorCode 0 the counter is adjusted from the displayed text
     * using the returned IsPraiseDoc flag rather than fetched again.
     */
    private void praise() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("ObjectId", healthId);
            jsonObject.put("ParentId", "");
            jsonObject.put("Type", "OBJECT");
            jsonObject.put("PraiseType", objectType);
            if (MyApplication.initialized) {
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Actions/PraiseObjectV1", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("点赞：" + response.toString());
                            if (response.getInt("ErrorCode") == 0) {

                                boolean isPraise = response.getJSONObject("Data").getBoolean("IsPraiseDoc");
                                // Empty text counts as 0. True adds one; false subtracts one but
                                // never shows below zero, e.g. a shown 0 gives -1, which is
                                // replaced by 0.
                                if (tvLikeSize.getText().toString().equals("")) {
                                    tvLikeSize.setText("0");
                                }
                                int commentNumber = Integer.parseInt(tvLikeSize.getText().toString());
                                informationBean.setPraise(isPraise);
                                if (isPraise) {
                                    tvLikeSize.setText("" + (commentNumber + 1));
                                    ivLike.setImageResource(R.drawable.like_true);
                                } else {
                                    ivLike.setImageResource(R.drawable.like_false);
                                    tvLikeSize.setText("" + (commentNumber - 1));
                                    if ((commentNumber - 1) < 0) {
                                        tvLikeSize.setText("0");
                                    }
                                }

                                // When MyApplication.initialized is false the like is also kept
                                // locally by adding a LikeBean row if none exists, which
                                // loadDetail and loadRegimenList read back.
                                if (!MyApplication.initialized) {
                                    try {
                                        MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                        LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).
                                                where("likeId", "=", healthId).
                                                and("likeType", "=", objectType).
                                                and("isComment", "=", false));
                                        if (likeBean == null) {
                                            likeBean = new LikeBean();
                                            likeBean.setComment(false);
                                            likeBean.setLikeId(healthId);
                                            likeBean.setLikeType(objectType);
                                            MyApplication.getInstance().getDbUtils().saveOrUpdate(likeBean);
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
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
            }
        });

        app.addToRequestQueue(jsonObjectRequest, TAG);
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open share sheet; otherwise it finishes this screen and starts
        // WelcomeActivity through its start helper.
        if (layoutShareShow.getVisibility() == View.VISIBLE) {
            hideShareMenu();
        } else {
            finish();
            WelcomeActivity.start(this);
        }
    }

    /**
     * The circle marker shows until showCardCircle is stored. The panel slides up from one of its
     * own heights below to its place over 500 ms, while the container becomes visible at once.
     */
    private void showShareMenu() {
        if (!prefs.getBoolean("showCardCircle", false)) {
            ivCircle.setVisibility(View.VISIBLE);
        } else {
            ivCircle.setVisibility(View.GONE);
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(500);
        Interpolator linearInterpolator = AnimationUtils.loadInterpolator(getApplicationContext(),
                android.R.anim.accelerate_decelerate_interpolator);
        translateAnimation.setInterpolator(linearInterpolator);
        layoutBottomShare.startAnimation(translateAnimation);
        layoutShareShow.setVisibility(View.VISIBLE);
    }

    /**
     * The container is hidden only after a delay equal to the animation length, so the panel
     * slides out fully first; shareAnimating blocks overlapping hides.
     */
    private void hideShareMenu() {
        if (!shareAnimating) {
            shareAnimating = true;
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            translateAnimation.setDuration(500);
            Interpolator linearInterpolator = AnimationUtils.loadInterpolator(getApplicationContext(),
                    android.R.anim.accelerate_decelerate_interpolator);
            translateAnimation.setInterpolator(linearInterpolator);
            layoutBottomShare.startAnimation(translateAnimation);
            layoutBottomShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareAnimating = false;
                    layoutShareShow.setVisibility(View.GONE);
                }
            }, 500);

        }

    }

    /**
     * Serves the prebuilt fragments from tabFragments by position instead of creating new ones.
     * POSITION_NONE makes every notifyDataSetChanged drop and re-add all pages, which
     * updateContent relies on when it swaps the fragment list.
     */
    class DetailPagerAdapter extends FragmentStatePagerAdapter {
        private DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cast requires every page to be a LazyHealthFragment; any other fragment type
            // fails here.
            return (LazyHealthFragment) super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * Creates a fresh wxApi on each share tap; registration happens only when the client is
     * installed, otherwise the user gets a toast.
     */
    private void registerWeixin() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端！");
        } else {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    private void initTencent() {
        // Created only when the static field is still null, so one instance serves all later QQ
        // shares.
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
    }

    /**
     * Only onComplete reacts: a non-null response other than an empty JSON object shows the
     * success toast, while errors and cancels are ignored.
     */
    IUiListener tencentListener = new IUiListener() {

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onComplete(Object response) {
            if (response != null) {
                if (!response.toString().equals("{}")) {
                    showToast("分享成功 ");
                }
            }
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to Tencent first so QQ share callbacks reach tencentListener;
        // afterwards only RESULT_OK results for codes 1001 and 1002 are handled.
        Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                //来源于歌单列表页
                informationBean = (InformationBean) data.getSerializableExtra("informationBean");
                // The playlist result must carry an informationBean extra. A non-empty list
                // replaces informationList in place, while an empty or missing one keeps the old
                // list.
                List<InformationBean> informationBeanList = (List<InformationBean>) data.getSerializableExtra("list");
                if (informationBeanList != null && informationBeanList.size() > 0) {
                    informationList.clear();
                    informationList.addAll(informationBeanList);
                }
                // Nothing more happens when the returned item is already shown. Otherwise the same
                // preference and broadcast steps as loadDetail run, but the service gets the full
                // list with the new item's index, and togglePlay is called with isLoad either way.
                if (healthId != informationBean.getId()) {
                    healthId = informationBean.getId();
                    //播放其他歌曲
                    boolean isLoad = true;
                    if (musicService.isClassMode()) {
                        isLoad = true;
                    } else {
                        if (musicService.getInformationList() != null && musicService.getInformationList().size() > 0) {
                            if (musicService.getInformationList().get(musicService.getIndex()).getId() == healthId) {
                                //同一歌单不用重新加载
                                isLoad = false;
                            }
                        }
                    }

                    prefs.putBoolean("showFloat", true, true);
                    prefs.putBoolean("isClass", false, true);
                    prefs.putInt("audioId", healthId, true);

                    if (informationBean.getAudioUrl() != null && informationBean.getAudioUrl().size() > 0) {
                        prefs.putString("audioUrl", informationBean.getAudioUrl().get(0), true);
                    } else {
                        prefs.putString("audioUrl", "", true);
                    }
                    prefs.putString("audioTitle", informationBean.getTitle(), true);
                    prefs.putString("audioSummary", informationBean.getSummary(), true);
                    if (informationBean.getThumbnailUrl() != null && informationBean.getThumbnailUrl().size() > 0) {
                        prefs.putString("audioImg", informationBean.getThumbnailUrl().get(0), true);
                    } else {
                        prefs.putString("audioImg", "", true);
                    }
                    sendBroadcast(new Intent("Broadcast_float_layout"));

                    int index = 0;

                    // Same lookup as in loadRegimenList: the last matching id wins and no match
                    // leaves index 0.
                    for (int m = 0; m < informationList.size(); m++) {
                        if (healthId == informationList.get(m).getId()) {
                            index = m;
                        }
                    }


                    musicService.setClassMode(false);
                    musicService.setAutoPlay(false);
                    musicService.setInformationList(informationList);
                    musicService.setIndex(index);
                    musicService.togglePlay(isLoad);

                    updateContent();
                }
            } else if (requestCode == 1002) {
                //来源于评论页
                refreshCounts();
            }
        }
    }

    /**
     * 改变fragment的内容
     */
    private void updateContent() {

        // Expects the bean's thumbnail list to be non-null. The share fields come from the bean,
        // so the share URL is the one stored with the list entry.
        shareUrl = informationBean.getShareUrl();
        if (informationBean.getThumbnailUrl().size() > 0) {
            shareImageUrl = informationBean.getThumbnailUrl().get(0);
        } else {
            shareImageUrl = "";
        }


        shareTitle = informationBean.getTitle();
        shareSummary = informationBean.getSummary();

        tvCommentSize.setText("" + informationBean.getCommentCount());
        tvLikeSize.setText("" + informationBean.getPraiseCount());
        if (informationBean.isPraise()) {
            ivLike.setImageResource(R.drawable.like_true);
        } else {
            ivLike.setImageResource(R.drawable.like_false);
        }

        //改变分页
        tabTitles.clear();
        // Clearing and notifying before the refill makes the adapter drop the old pages; the lists
        // are then rebuilt in the same order as setupTabs, with the same rule for the video page.
        tabFragments.clear();
        pagerAdapter.notifyDataSetChanged();
        tabTitles.add("音频");
        tabFragments.add(HealthKnowledgeAudioFragment.newInstance(healthId));
        view2.setVisibility(View.GONE);
        view2Long.setVisibility(View.GONE);
        if (informationBean.getAttachmentUrl() != null && informationBean.getAttachmentUrl().size() > 0) {
            tabTitles.add("视频");
            tabFragments.add(HealthKnowledgeVideoFragment.newInstance(healthId));
            view2.setVisibility(View.VISIBLE);
            view2Long.setVisibility(View.VISIBLE);
        }
        tabTitles.add("图文");
        tabFragments.add(HealthKnowledgeTextFragment.newInstance(healthId));

        pagerAdapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(2);
        // Unlike setupTabs, this switches the tab strip to scrollable mode.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.textColor1), ContextCompat.getColor(this, R.color.red_btn));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.red_btn));
        ViewCompat.setElevation(tabLayout, 10.0F);
        tabLayout.setupWithViewPager(viewPager);

        // Fragments kept alive receive the new bean so every page shows the newly selected item.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragmentList.size(); i++) {
            ((LazyHealthFragment) fragmentList.get(i)).setInformationBean(informationBean);
        }
    }

    /**
     * 分享到微信
     */
    private void shareWeixinWebpage(final boolean friendCricle) {
        // Runs on a worker thread because the thumbnail may be fetched over the network. Remote
        // images decode as RGB_565, otherwise the bundled life image is used. The 120x120 copy
        // becomes PNG bytes; any failure, including a null decode, ends in the catch and nothing
        // is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXEntryActivity.action = "share";
                try {
                    WXWebpageObject webPage = new WXWebpageObject();
                    webPage.webpageUrl = shareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webPage);
                    msg.title = shareTitle;
                    msg.description = shareSummary;

                    Bitmap thumb;
                    if (!shareImageUrl.equals("")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        thumb = BitmapFactory.decodeStream(new URL(shareImageUrl).openStream(), null, options);
                    } else {
                        thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                    }
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
                    thumb.recycle();
                    msg.thumbData = bitmapToBytes(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction string lets the WeChat response be matched to this request;
                    // see createTransaction for its format.
                    req.transaction = createTransaction("webpage");
                    req.message = msg;
                    req.scene = !friendCricle ? SendMessageToWX.Req.WXSceneSession
                            : SendMessageToWX.Req.WXSceneTimeline;

                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void shareQqMessage() {
        // Builds the QQ share bundle from the share fields; the outcome reaches tencentListener
        // through onActivityResult.
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        // 分享的标题
        bundle.putString("title", shareTitle);
        // 分享的消息摘要
        bundle.putString("summary", shareSummary);
        bundle.putString("targetUrl", shareUrl);
        bundle.putString("imageUrl", shareImageUrl);
        bundle.putString("appName", getString(R.string.app_name));

        bundle.putInt("cflag", 0x02);
        tencent.shareToQQ(this, bundle, tencentListener);
    }

    private void shareQzoneMessage() {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareTitle);
        bundle.putString("summary", shareSummary);
        bundle.putString("targetUrl", shareUrl);
        // QQ Zone takes the image as a one-element list; an empty shareImageUrl is still added as
        // that element.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(shareImageUrl);
        bundle.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(this, bundle, tencentListener);
    }

    /**
     * 字节转换
     */
    public static byte[] bitmapToBytes(Bitmap bmp, boolean needRecycle) {
        // Compresses to PNG, where the quality argument has no effect, and recycles the source
        // when needRecycle is true, so callers must not use bmp afterwards.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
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

    private String createTransaction(String type) {
        // Type followed by the current milliseconds, e.g. type webpage at 1234 ms gives
        // webpage1234; a null type gives just the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns its share result through a new intent, and doResultIntent routes it to the
        // onWbShare callbacks.
        weiboShareHandler.doResultIntent(intent, this);
    }

    /**
     * 分享到微博
     *
     * @param shareWord 分享文字
     * @param sharePic  分享图片
     */
    private void shareWeibo(boolean shareWord, final boolean sharePic) {
        // The text is the summary followed directly by the URL. The image is loaded on a worker
        // thread and scaled to 150x150; if loading fails the message goes out with text only, and
        // shareMessage is posted back to the UI thread either way.
        final WeiboMultiMessage message = new WeiboMultiMessage();
        if (shareWord) {
            TextObject textObject = new TextObject();
            textObject.text = shareSummary + shareUrl;
            textObject.title = shareTitle;
            textObject.actionUrl = shareUrl;
            message.textObject = textObject;
        }

        new Thread() {
            @Override
            public void run() {
                if (sharePic) {
                    try {
                        ImageObject imageObject = new ImageObject();
                        Bitmap thumb;
                        if (!shareImageUrl.equals("")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            thumb = BitmapFactory.decodeStream(new URL(shareImageUrl).openStream(), null, options);
                        } else {
                            thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                        }
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                        thumb.recycle();
                        imageObject.setImageObject(thumbBmp);
                        message.imageObject = imageObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                HealthKnowledgeDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        weiboShareHandler.shareMessage(message, false);
                    }
                });
            }
        }.start();
    }


    @Override
    public void onWbShareSuccess() {
        // Each Weibo outcome only shows a short toast; nothing else on the screen changes.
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

    /**
     * Runs for every floating-layout broadcast while registered. Only when showFloat is stored and
     * the service is not in class mode with a non-empty list does it take the service's current
     * item, and a different id switches the screen to it. Before setupTabs has run, tabTitles is
     * null and only the fields change.
     */
    private class FloatLayoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (prefs.getBoolean("showFloat", false) && musicService != null) {
                if (musicService.isClassMode()) {
                    if (musicService.getClassList() != null && musicService.getClassList().size() == 0) {
                    }
                } else {
                    if (musicService.getInformationList() != null && musicService.getInformationList().size() != 0) {
                        informationBean = musicService.getInformationList().get(musicService.getIndex());
                        if (healthId != informationBean.getId()) {

                            healthId = informationBean.getId();
                            if (tabTitles != null) {
                                updateContent();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the last download started; it is released before another starts and again in
     * onDestroy.
     */
    CoursePreviewInfo coursePreview;
    /**
     * A grant for request type 8 chains a request for type 7; only type 7 starts the download,
     * using the first audio and thumbnail URLs, empty when absent, and the REGIMEN type.
     */
    private PermissionHelper.PickerCallback downloadCallback = new PermissionHelper.PickerCallback() {
        @Override
        public void onPermissionGranted(int type) {
            switch (type) {
                case 8:
                    PermissionHelper.requestPermission(HealthKnowledgeDetailActivity.this, 7, downloadCallback);
                    break;
                case 7:
                    if (coursePreview != null) {
                        coursePreview.release();
                    }
                    String audioUrl, imgUrl;
                    if (informationBean.getAudioUrl() != null && informationBean.getAudioUrl().size() > 0) {
                        audioUrl = informationBean.getAudioUrl().get(0);
                    } else {
                        audioUrl = "";
                    }
                    if (informationBean.getThumbnailUrl() != null && informationBean.getThumbnailUrl().size() > 0) {
                        imgUrl = informationBean.getThumbnailUrl().get(0);
                    } else {
                        imgUrl = "";
                    }
                    coursePreview = new CoursePreviewInfo("" + healthId, audioUrl, imgUrl, informationBean.getTitle(), "REGIMEN", DatabaseHelper.getHelper(HealthKnowledgeDetailActivity.this));
                    FileDownloader.start(coursePreview.getCourseUrl());
                    break;

            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results so downloadCallback learns which request type was granted.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, downloadCallback);
    }
}
