/*
 * Runs a team prize-draw screen. It loads the activity details, prizes and teams from a server,
 * lets the user flip through teams in a card gallery, shares a team link to WeChat and plays
 * server-supplied bullet messages over the page. initData builds the views and adapters, then
 * calls loadTeamDetail; its success callback refills prizeList and teamList, sets the share fields
 * and the selected team, and then calls loadBulletScreens. That result feeds a Timer which passes
 * one message every 1.5 s through showBulletScreen, loadBitmap and addDanmaku. The scroll listener
 * and shareActivity share selectedTeamId and selectedPosition. Every Volley request carries the
 * tag "TeamActivityActivity", so pending requests can be cancelled together.
 */
package com.prileto.lifetaste.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.TeamAdapter;
import com.prileto.lifetaste.adapter.TeamActivityAdapter;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.WelcomeActivity;
import com.prileto.lifetaste.activity.user.ContactUsActivity;
import com.prileto.lifetaste.activity.user.TuCaoActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.TeamActivityBean;
import com.prileto.lifetaste.bean.TeamBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.util.AcFunDanmakuParserRandomColor;
import com.prileto.lifetaste.view.AutoPollRecyclerView;
import com.prileto.lifetaste.view.CardGallery.CardGalleryHelper;
import com.prileto.lifetaste.view.CardGallery.SpeedRecyclerView;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import master.flame.danmaku.a.c;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.j;
import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.l;
import master.flame.danmaku.ui.widget.DanmakuView;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamActivityActivity extends BaseAppCompatActivity implements SceneRestorable {

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.tv_head)
    TextView tvHead;
    @Bind(R.id.recycler_view)
    AutoPollRecyclerView recyclerView;
    @Bind(R.id.recycler_view_team)
    SpeedRecyclerView recyclerViewTeam;
    @Bind(R.id.iv_activity_gz)
    ImageView ivActivityGz;
    @Bind(R.id.iv_activity_zd)
    ImageView ivActivityZd;
    @Bind(R.id.tv_team_content)
    TextView tvTeamContent;
    @Bind(R.id.btn_share_wx)
    Button btnShareWx;
    @Bind(R.id.btn_share_pyq)
    Button btnSharePyq;
    @Bind(R.id.layout_bg)
    LinearLayout layoutBg;
    @Bind(R.id.iv_my_prize)
    ImageView ivMyPrize;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    @Bind(R.id.layout_login_tip)
    LinearLayout layoutLoginTip;
    @Bind(R.id.tv_team_full_tip)
    TextView tvTeamFullTip;
    @Bind(R.id.tv_rule)
    TextView tvRule;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.danmaku)
    DanmakuView mDanmakuView;
    @Bind(R.id.tv_feedback)
    TextView tvFeedback;

    private LoadingDialog loadingDialog;
    private PreferenceHelper preferenceHelper;
    private MyApplication myApplication;
    private DisplayImageOptions imageOptions;
    /**
     * Filled in place and never replaced, because prizeAdapter was built around this same list
     * instance.
     */
    private List<TeamActivityBean> prizeList;
    private TeamActivityAdapter prizeAdapter;
    /**
     * Sent as PageIndex, with a fixed page size of 35, in loadBulletScreens.
     */
    private int pageIndex = 1;
    private OkHttpClient httpClient;
    private DanmakuContext danmakuContext;
    private BaseDanmakuParser danmakuParser;
    /**
     * Queue of messages still to show. The main thread refills it from the response while the
     * Timer thread drains it, so both sides lock on this list.
     */
    private List<BulletItem> bulletScreens;
    /**
     * pollTimer and pollTask exist together or are both null: startPolling creates the pair and
     * cancelPolling clears both.
     */
    private Timer pollTimer;
    private TimerTask pollTask;
    /**
     * -1 until a successful detail load. onViewClicked will not open the prize history while it is
     * -1.
     */
    private int activityId = -1;
    private List<TeamBean> teamList;
    private TeamAdapter teamAdapter;
    private CardGalleryHelper cardGallery = null;
    /**
     * Both selection fields stay -1 until the first load or the first settled scroll.
     * shareActivity does nothing while either is negative.
     */
    private int selectedTeamId = -1;
    private int selectedPosition = -1;
    private IWXAPI wxApi;
    private String shareUrl = "";
    /**
     * Holds the avatar subscriptions created in showBulletScreen so onDestroy can dispose them all
     * at once.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private String shareTitle = "";
    private String shareDescription = "";
    /**
     * Built on the main thread in shareActivity and read on the share thread in sendWxShare.
     */
    private String shareLink = "";
    private String sharePhotoUrl = "";

    @Override
    public void onReturnSceneData(Scene scene) {
        myApplication.cancelAll("TeamActivityActivity");
        loadTeamDetail(true);
    }

    /**
     * Becomes true only when a detail response reports ErrorCode 0, and nothing resets it. Until
     * then every resume with an initialized application triggers a reload.
     */
    private boolean dataLoaded;

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.initialized) {
            layoutLoginTip.setVisibility(View.GONE);
            if (!dataLoaded) {
                myApplication.cancelAll("TeamActivityActivity");
                loadTeamDetail(true);
            }
        } else {
            layoutLoginTip.setVisibility(View.VISIBLE);
        }
        // The prize carousel is restarted on every resume, pairing with the stop in onPause.
        recyclerView.start();
        if (mDanmakuView != null && mDanmakuView.i()) {
            if (mDanmakuView.m())
                mDanmakuView.l();
        }
        // These analytics page and session calls pair with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart("TeamActivityActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "TeamActivityActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        recyclerView.stop();
        if (mDanmakuView != null && mDanmakuView.i()) {
            mDanmakuView.k();
        }
        MobclickAgent.onPageEnd("TeamActivityActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_team);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getResources().getString(R.string.team_title));
        myApplication = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        // RGB_565 stores two bytes per pixel instead of four for ARGB_8888. The same options are
        // shared by both adapters.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.class_banner_default)
                .showImageForEmptyUri(R.mipmap.class_banner_default)
                .showImageOnFail(R.mipmap.class_banner_default)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        bulletScreens = new ArrayList<>();
        prizeList = new ArrayList<>();
        adjustLayoutSizes();
        teamList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewTeam.setLayoutManager(manager);
        teamAdapter = new TeamAdapter(this,teamList,imageOptions);
        recyclerViewTeam.setAdapter(teamAdapter);
        cardGallery = new CardGalleryHelper();
        // The gallery starts on item 0, matching the selectedPosition of 0 that a successful load
        // sets.
        cardGallery.setCurrentItemPos(0);
        cardGallery.attachToRecyclerView(recyclerViewTeam);
        prizeAdapter = new TeamActivityAdapter(this,prizeList,imageOptions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new com.zhy.base.adapter.recyclerview.a(this, LinearLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(prizeAdapter);
        httpClient = new OkHttpClient();
        danmakuContext = DanmakuContext.a();
        danmakuParser = new AcFunDanmakuParserRandomColor();
        initDanmaku();
        loadTeamDetail(true);
    }

    /**
     * Derives each size from the screen width. Example with 1080 px: the background becomes 1080 ×
     * 3495 (1080 × 3.237 = 3495.96, truncated), the header 1080 × 1080, and both banner images
     * 1080 × 120 (1080 / 9). Each of the last three has a 10 dp top margin converted to pixels.
     */
    private void adjustLayoutSizes() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth * 3.237));
        layoutBg.setLayoutParams(bgParams);
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        headParams.topMargin = DensityUtil.dip2px(this, 10.0F);
        tvHead.setLayoutParams(headParams);
        LinearLayout.LayoutParams ruleParams = new LinearLayout.LayoutParams(screenWidth, screenWidth/9);
        ruleParams.topMargin = DensityUtil.dip2px(this, 10.0F);
        ivActivityGz.setLayoutParams(ruleParams);
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(screenWidth, screenWidth/9);
        detailParams.topMargin = DensityUtil.dip2px(this, 10.0F);
        ivActivityZd.setLayoutParams(detailParams);
    }

    @Override
    protected void initListeners() {
        recyclerViewTeam.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast relies on the LinearLayoutManager set in initData.
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out. The range
                    // check also skips positions that no longer exist after teamList was refilled.
                    if (position < teamList.size() && position >= 0) {
                        tvTeamContent.setText(teamList.get(position).getExplain());
                        selectedTeamId = teamList.get(position).getTeamId();
                        selectedPosition = position;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        WelcomeActivity.start(this);
        if (mDanmakuView != null) {
            mDanmakuView.g();
            mDanmakuView = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (myApplication != null)
            myApplication.cancelAll("TeamActivityActivity");
        loadingDialog = null;
        topbar = null;
        cancelPolling();
        System.gc();
        super.onDestroy();
        if (mDanmakuView != null) {
            mDanmakuView.g();
            mDanmakuView = null;
        }
        httpClient.dispatcher().cancelAll();
        disposables.dispose();
    }

    @OnClick({R.id.btn_share_wx, R.id.btn_share_pyq, R.id.tv_feedback, R.id.btn_cancel, R.id.btn_confirm, R.id.iv_my_prize, R.id.layout_login_tip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share_wx:
                shareActivity(false);
                break;
            case R.id.btn_share_pyq:
                shareActivity(true);
                break;
            case R.id.btn_cancel:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.iv_my_prize:
                if (activityId != -1 && MyApplication.initialized)
                    startActivity(new Intent(this, PrizeHistoryActivity.class).putExtra("activityId", activityId));
                break;
            case R.id.tv_feedback:
                // The SDK check is strictly greater than 21: API 22 and up open TuCaoActivity,
                // while API 21 and below open ContactUsActivity.
                if (Build.VERSION.SDK_INT > 21)
                    startActivity(new Intent(this, TuCaoActivity.class));
                else
                    startActivity(new Intent(this,ContactUsActivity.class));
                break;
        }
    }

    /**
     * moment true (btn_share_pyq) posts to the timeline; false (btn_share_wx) sends to a chat. The
     * query id is the selected team's id unless that team is FULL. Example: teams id 7 FULL, id 9
     * and id 12 not FULL, with 7 selected, give shareUrl + "?id=9". If every team is FULL, the
     * selected id 7 is used.
     */
    private void shareActivity(boolean moment) {
        if (selectedTeamId >= 0 && selectedPosition >= 0) {
            // a full team shares the first team that still has room, if any
            if (teamList.get(selectedPosition).getType().equals("FULL")) {
                // Despite its name, positionOK holds a team id, not a list position.
                int positionOK = -1;
                for(int i=0; i<teamList.size(); i++) {
                    if (!teamList.get(i).getType().equals("FULL")) {
                        positionOK = teamList.get(i).getTeamId();
                        break;
                    }
                }
                if (positionOK == -1)
                    shareLink = shareUrl + "?id=" + selectedTeamId;
                else
                    shareLink = shareUrl + "?id=" + positionOK;
            } else
                shareLink = shareUrl + "?id=" + selectedTeamId;
            MobclickAgent.onEvent(this, "wx");
            initWxApi();
            sendWxShare(moment);
        }
    }

    /**
     * A new API object is created on every share. Registration happens only when the WeChat client
     * is installed; otherwise a toast is shown.
     */
    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // 判断当前手机系统是否安装微信
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端！");
        } else {
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
    }

    private void sendWxShare(final boolean moment) {
        // Runs on its own thread because opening sharePhotoUrl is network I/O, which Android
        // forbids on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The static fields of WXEntryActivity are set before sending, marking the pending
                // action as a share with type 0 and an empty URL.
                WXEntryActivity.action = "share";
                WXEntryActivity.pendingShareType = 0;
                WXEntryActivity.pendingShareUrl = "";
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareLink;
                    // shareLink is empty until shareActivity has built it, so the message falls
                    // back to a fixed download page.
                    if (shareLink.equals(""))
                        webpage.webpageUrl = "http://portal.example/Download.html";
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareDescription;
                    Bitmap thumb;
                    if (!sharePhotoUrl.equals("")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        thumb = BitmapFactory.decodeStream(new URL(sharePhotoUrl).openStream(), null, options);
                    } else {
                        thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                    }
                    // The thumbnail is scaled to exactly 100 × 100 whatever the source size. The
                    // source bitmap is recycled once the scaled copy exists.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                    thumb.recycle();
                    msg.thumbData = bitmapToBytes(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = makeTransactionId("webpage");
                    req.message = msg;
                    req.scene = moment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * PNG is lossless, so Bitmap.compress ignores the quality value 80. Recycling happens after
     * compress has written every byte. Closing a ByteArrayOutputStream has no effect on the array
     * already returned.
     */
    public static byte[] bitmapToBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 80, output);
        if (needRecycle)
            bmp.recycle();
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The type is prefixed to the current time in milliseconds, for example "webpage" followed by
     * the millisecond count. A null type gives only the digits.
     */
    private String makeTransactionId(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Shows the dialog at most once per day of the month, and only while notifications are
     * disabled. Example: stored 0 (the default) and today 14 stores 14 and shows the dialog; later
     * loads on day 14 skip it. The day is saved before showing, so repeated loads do not stack
     * dialogs.
     */
    private void showNotificationTip() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            int savedDay = preferenceHelper.getInt("showNotificationToastDay", 0);
            if (savedDay != day) {
                preferenceHelper.putInt("showNotificationToastDay", day, true);
                showNotificationDialog();
            }
        }
    }

    /**
     * The positive button opens system settings. The negative handler is empty.
     */
    private void showNotificationDialog() {
        new AlertDialogBuilder(this).builder().setTitle("提示").setMessage("开启通知提醒功能，能及时获取开奖结果哦！")
                .setPositiveButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNotificationSettings();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Chooses the settings intent by API level. API 26 and up, and 21 to 25, open the app
     * notification page with different package extras (the older band also passes the uid). Below
     * 21 the general app details page opens. NEW_TASK starts settings in its own task.
     */
    private void openNotificationSettings() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", this.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// android 5.0-7.1
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", this.getPackageName());
            intent.putExtra("app_uid", this.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * loading decides whether the dialog is shown. The token goes in the POST body as
     * MemberAccount. Only ErrorCode 0 updates the screen; any other code shows the server's
     * ErrorMessage.
     */
    private void loadTeamDetail(boolean loading) {
        if (loading && loadingDialog != null)
            loadingDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("MemberAccount",BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://service.example/api/Activity/GetTeamDetail", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取年货活动详情：" + response.toString());
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    if (response.getInt("ErrorCode") == 0) {
                        // dataLoaded is set before parsing. A response that later throws
                        // JSONException on a missing key still counts as loaded, and the steps
                        // after that key, including loadBulletScreens, are skipped.
                        dataLoaded = true;
                        JSONObject dataObject = response.getJSONObject("Data");
                        // The rule text is shown with every literal "<br>" removed.
                        tvRule.setText(dataObject.getString("Rule").replace("<br>", ""));
                        JSONObject info = dataObject.getJSONObject("ActivityInfo");
                        shareTitle = info.getString("ShareTitle");
                        shareDescription = info.getString("ShareDescription");
                        sharePhotoUrl = info.getString("SharePhotoUrl");
                        shareUrl = info.getString("ShareUrl");
                        activityId = info.getInt("ActivityId");
                        prizeList.clear();
                        JSONArray prizeArray = dataObject.getJSONArray("PrizeList");
                        for(int i=0; i<prizeArray.length(); i++) {
                            JSONObject object = prizeArray.getJSONObject(i);
                            TeamActivityBean prize = new TeamActivityBean();
                            prize.setPrizeLev(object.getInt("PrizeLev"));
                            prize.setPrizeName(object.getString("PrizeName"));
                            prize.setPrizePhotoUrl(object.getString("PrizePhotoUrl"));
                            prizeList.add(prize);
                        }
                        prizeAdapter.notifyDataSetChanged();
                        // The carousel runs only when there is at least one prize.
                        if (prizeList.size() > 0) {
                            recyclerView.start();
                        } else {
                            recyclerView.stop();
                        }
                        teamList.clear();
                        JSONArray teamArray = dataObject.getJSONArray("TeamList");
                        for(int i=0; i<teamArray.length(); i++) {
                            JSONObject object = teamArray.getJSONObject(i);
                            TeamBean teamBean = new TeamBean();
                            teamBean.setTeamId(object.getInt("TeamId"));
                            teamBean.setCycle(object.getString("Cycle"));
                            teamBean.setCycleTime(object.getString("CycleTime"));
                            teamBean.setExplain(object.getString("Explain"));
                            teamBean.setLuckyDrawTime(object.getString("LuckyDrawTime"));
                            teamBean.setType(object.getString("Type"));
                            List<TeamBean.TeamUser> userList = new ArrayList<>();
                            JSONArray userArray = object.getJSONArray("TeamMembersList");
                            for(int j=0; j<userArray.length(); j++) {
                                JSONObject object1 = userArray.getJSONObject(j);
                                TeamBean.TeamUser user = new TeamBean.TeamUser();
                                user.setName(object1.getString("Name"));
                                user.setPhotoUrl(object1.getString("PhotoUrl"));
                                user.setType(object1.getString("Type"));
                                userList.add(user);
                            }
                            teamBean.setList(userList);
                            teamList.add(teamBean);
                        }
                        teamAdapter.notifyDataSetChanged();
                        showNotificationTip();
                        // The arrow is shown only when there is more than one team to swipe to.
                        // INVISIBLE keeps its space in the layout.
                        ivRight.setVisibility(teamList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
                        // Selecting team 0 matches the gallery's start position. With no teams, a
                        // fixed prompt saying five more members are needed is shown.
                        if (teamList.size() > 0) {
                            selectedTeamId = teamList.get(0).getTeamId();
                            selectedPosition = 0;
                            tvTeamContent.setText(teamList.get(0).getExplain());
                        } else {
                            tvTeamContent.setText("还差5人组队成功");
                        }
                        // Messages are requested only after a successful detail parse, so the two
                        // loads always run in that order.
                        loadBulletScreens();
                    } else {
                        String errorMessage = response.getString("ErrorMessage");
                        showToast(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            // On failure only the dialog is closed. dataLoaded stays false, so the next resume
            // retries.
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
        myApplication.addToRequestQueue(jsonObjectRequest, "TeamActivityActivity");
    }

    private void loadBulletScreens() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 35);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://service.example/api/Activity/GetBulletScreenList", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取弹幕：" + response.toString());
                    if (response.getInt("ErrorCode") == 0) {
                        JSONObject dataObject = response.getJSONObject("Data");
                        JSONArray array = dataObject.getJSONArray("BulletScreenList");
                        // Locked because the Timer thread removes items from this same list.
                        synchronized (bulletScreens) {
                        bulletScreens.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            BulletItem bulletItem = new BulletItem();
                            bulletItem.setPhotoUrl(json.getString("PhotoUrl"));
                            bulletItem.setBulletScreen(json.getString("BulletScreen"));
                            bulletScreens.add(bulletItem);
                        }
                        // Cancelling first means a reload replaces any running poll instead of
                        // adding a second Timer. An empty page leaves no Timer at all.
                        cancelPolling();
                        if (bulletScreens.size() > 0)
                            startPolling();
                        }
                    } else {
                        String errorMessage = response.getString("ErrorMessage");
                        showToast(errorMessage);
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
        myApplication.addToRequestQueue(jsonObjectRequest, "TeamActivityActivity");
    }

    /**
     * Called from the main thread and from inside the Timer task. Cancelling a Timer from one of
     * its own tasks is allowed and ends that Timer after the current run.
     */
    private void cancelPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    /**
     * The first message appears after 500 ms, then one every 1500 ms. A full page of 35 items
     * shows its last message at 500 + 34 × 1500 = 51,500 ms.
     */
    private void startPolling() {
        pollTimer = new Timer();
        pollTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (bulletScreens) {
                    // A run that started before its task was replaced or cancelled returns here.
                    // That also keeps get(0) from running on a list another thread just cleared.
                    if (pollTask != this)
                        return;
                    showBulletScreen(bulletScreens.get(0).getBulletScreen(), bulletScreens.get(0).getPhotoUrl());
                    bulletScreens.remove(0);
                    // Stops the Timer as soon as the queue is empty, so get(0) never runs on an
                    // empty list.
                    if (bulletScreens.size() == 0)
                        cancelPolling();
                }
            }
        };
        pollTimer.schedule(pollTask, 500, 1500);
    }

    /**
     * Configuration reaches the view only when the danmaku view was bound. The view receives the
     * same parser and context that addDanmaku reads later.
     */
    private void initDanmaku() {
        HashMap<Integer, Integer> maxsHashMap = new HashMap<>();
        maxsHashMap.put(1, 5);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        danmakuContext.a(2, new float[]{3f})
                .a(false)
                .c(1.2f)
                .b(1.2f)
                .a(new RandomColorDrawer(), danmakuListener)
                .a(maxsHashMap)
                .b(overlappingEnablePair)
                .a(40);
        if (mDanmakuView != null) {
            mDanmakuView.setCallback(new c.a() {
                @Override
                public void a(master.flame.danmaku.danmaku.model.f timer) {

                }

                @Override
                public void a() {
                }

                @Override
                public void a(d danmaku) {

                }

                @Override
                public void b() {
                    mDanmakuView.o();
                }
            });
            mDanmakuView.setOnDanmakuClickListener(new master.flame.danmaku.a.f.a() {
                @Override
                public boolean b(l lAndroidDanmakuDanmakus) {
                    return false;
                }

                @Override
                public boolean a(l danmakuItems) {
                    return danmakuItems.d() != null;
                }

                @Override
                public boolean a(master.flame.danmaku.a.f view) {
                    return false;
                }
            });
            mDanmakuView.a(danmakuParser, danmakuContext);
            mDanmakuView.a(true);
        }
    }

    /**
     * The avatar is fetched on the io scheduler and delivered on the main thread, where addDanmaku
     * touches the view. The leading space separates the image from the text. On error the message
     * is logged and not shown.
     */
    private void showBulletScreen(final String text, final String url) {
        io.reactivex.observers.DisposableObserver<Bitmap> disposableObserver = new io.reactivex.observers.DisposableObserver<Bitmap>() {
            @Override
            public void onNext(Bitmap bitmap) {
                addDanmaku(bitmap, " " + text, -1, 0, false);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("TeamActivityActivity", e.toString(), e);
            }

            @Override
            public void onComplete() {

            }
        };
        disposables.add(loadBitmap(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }

    /**
     * defer delays the HTTP call until subscription, so it runs on the io scheduler rather than on
     * the Timer thread that calls this. A non-success response or undecodable bytes leave bitmap
     * null. RxJava 2 rejects null in Observable.just, and defer turns that into onError.
     */
    private Observable<Bitmap> loadBitmap(final String url) {
        return Observable.defer(new Callable<ObservableSource<Bitmap>>() {
            @Override
            public ObservableSource<Bitmap> call() throws Exception {
                okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
                okhttp3.Response response = httpClient.newCall(request).execute();
                Bitmap bitmap = null;
                try {
                    if (response.isSuccessful()) {
                        byte[] bytes = response.body().bytes();
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Observable.just(bitmap);
            }
        });
    }

    /**
     * 向弹幕View中添加一条弹幕
     *
     * @param content 弹幕的具体内容
     */
    private void addDanmaku(Bitmap bitmap, String content, int textColor, int color, boolean withBorder) {
        // Returns without adding anything when no item was created or when the view has been
        // released after back was pressed.
        d danmaku = danmakuContext.t.a(1);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        // Both sizes scale with the value from danmakuParser.c().g(). If it is 1.6, the avatar is
        // 30 × 30 px with a 30 px corner radius, and k below receives 18.
        float size = 30 * (danmakuParser.c().g() - 0.6f);
        android.support.v4.graphics.drawable.RoundedBitmapDrawable drawable = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setAntiAlias(true);
        drawable.setMipMap(true);
        drawable.setCornerRadius(size);
        drawable.setBounds(0, 0, (int) size, (int) size);
        danmaku.b = buildBulletText(drawable, content, color);
        danmaku.m = 5;
        danmaku.n = (byte) 1;
        danmaku.x = withBorder;
        danmaku.d(mDanmakuView.getCurrentTime() + 1200);
        danmaku.k = 18 * (danmakuParser.c().g() - 0.6f);
        danmaku.f = textColor;
        danmaku.i = 0;
        mDanmakuView.b(danmaku);
    }

    /**
     * The five-character placeholder "image" is drawn as the avatar by the ImageSpan. The
     * background span covers the whole string. Example: " hi" gives "image hi" with the image on
     * [0, 5) and the background on [0, 8). Color 0, which showBulletScreen passes, is fully
     * transparent.
     */
    private SpannableStringBuilder buildBulletText(Drawable drawable, String text, int color) {
        String source = "image";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(source);
        spannableString.append(text);
        spannableString.setSpan(new ImageSpan(drawable), 0, source.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new BackgroundColorSpan(color), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Both callbacks are empty. The listener is only handed to the context in initDanmaku.
     */
    private master.flame.danmaku.danmaku.model.android.b.a danmakuListener = new master.flame.danmaku.danmaku.model.android.b.a() {
        @Override
        public void a(d danmaku, boolean fromWorkerThread) {

        }

        @Override
        public void a(d danmaku) {

        }
    };

    /**
     * Sets m to 10 before delegating to the base class, and fills a rectangle inset by 2 px on
     * every side with a randomly chosen color. Example: left 0, top 0, o 200, p 40 gives the
     * rectangle (2, 2, 198, 38). The third override draws nothing.
     */
    private static class RandomColorDrawer extends j {
        final Paint paint = new Paint();
        int[] colors = {-477943605, 198982661, 1207061017, -2128269157, -1756718474, -660823518, 611248882,
                509569754, 1471653996, 1675845920, -2102818318};

        @Override
        public void a(d danmaku, TextPaint paint, boolean fromWorkerThread) {
            danmaku.m = 10;
            super.a(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void a(d danmaku, Canvas canvas,
                                          float left, float top) {
            // A new random color is chosen on every call, not once per message.
            Random random = new Random();
            int randomIndex = random.nextInt(10);
            paint.setColor(colors[randomIndex]);
            canvas.drawRect(left + 2, top + 2, left + danmaku.o - 2, top
                    + danmaku.p - 2, paint);
        }

        @Override
        public void a(d danmaku, String lineText,
                                           Canvas canvas, float left, float top, Paint paint) {

        }
    }

    /**
     * Holds one message and its avatar URL. The text accessors are private yet still reachable
     * from the enclosing activity.
     */
    public static class BulletItem {
        private String photoUrl;
        private String bulletScreen;

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        private String getBulletScreen() {
            return bulletScreen;
        }

        private void setBulletScreen(String bulletScreen) {
            this.bulletScreen = bulletScreen;
        }
    }
}
