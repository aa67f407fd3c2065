/*
 * Shows a full-screen splash that counts three one-second ticks on a background Timer and then
 * opens either the ad guide screen or the main screen. While the count runs, onCreate sets up
 * analytics and push, sizes the logo, requests permissions, restores a saved token and fetches the
 * member profile for it, loads cached ads from a local SQLite table, and asks the server for fresh
 * ads. Whether this launch shows ads depends only on the cached rows, because fresh ads only
 * replace the table for a later launch. Both network requests carry TAG so onDestroy can cancel
 * them along with the timer.
 */
package com.prileto.lifetaste.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.AdBean;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Permission results reach onRequestPermissionsResult through this callback interface and are
 * handed to PermissionHelper with the shared cb.
 */
public class WelcomeActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Serves as the analytics page and event name and as the tag that groups this screen's Volley
     * requests for cancelAll.
     */
    private static final String TAG = "WelcomeActivity";

    private ImageView welcomeImage;
    private ImageView logoImage;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Ticks left before navigation; the task first runs after 1 s and then every second, so 3
     * becomes 2, 1, then 0 at about 3 s, which triggers navigation.
     */
    private int countdown = 3;
    private LoadingDialog loadingDialog;

    private PreferenceHelper prefs;
    private MyApplication app;
    private BeanUser user;

    //是否有广告
    private boolean hasAd = false;

    private DisplayImageOptions imageOptions;
    /**
     * Its runtime type is ArrayList, so the Serializable cast in navigateNext holds; it is filled
     * only in onCreate and is never changed by fetchAds.
     */
    private List<AdBean> adList;//所有的广告列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        user = BeanUser.get_instance();
        prefs = PreferenceHelper.getInstance(this);
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(WelcomeActivity.this, R.style.MyDialog, getString(R.string.dialog_doing));

        //------------------------友盟------------------------
        PushAgent.getInstance(this).onAppStart();
        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        //------------------------友盟end------------------------

        welcomeImage = (ImageView) findViewById(R.id.welcome_iv);
        logoImage = (ImageView) findViewById(R.id.iv_logo);

        // Started early, so the three-second limit covers the rest of setup; nothing here waits
        // for the network replies.
        startCountdown();

        MyApplication.appOpened = true;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        MyApplication.screenWidth = dm.widthPixels;
        // Logo height follows screen width at ratio 3.27; a 1080 px wide screen gives (int)(1080 /
        // 3.27) = 330 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                MyApplication.screenWidth, (int) (MyApplication.screenWidth / 3.27));
        logoImage.setLayoutParams(lp);
        //申请权限
        PermissionHelper.requestPermission(this,2,cb);
        // The token goes onto the user singleton before fetchUserInfo runs because that request
        // reads it from the singleton, not from prefs.
        String account_id = prefs.getString("token","");
        if(!account_id.equals("")){
            user.setToken(account_id);
            fetchUserInfo();
        }
        // The database handle is stored on the application here, and both the cache read below and
        // the fetchAds response handler depend on it, so it must exist before fetchAds is queued.
        MyApplication.getInstance().setDbUtils(DbUtils.create(this,"lifetaste"));
        //--------------------获取广告-----------------------------
        adList = new ArrayList<>();
        try {
            // Creating the table first lets findAll run on a first launch without a missing-table
            // failure.
            MyApplication.getInstance().getDbUtils().createTableIfNotExist(AdBean.class);
            List<AdBean> list = MyApplication.getInstance().getDbUtils().findAll(Selector.from(AdBean.class));
            // findAll can give null for an empty table, so only a non-null result is copied.
            if(list!=null) {
                adList.addAll(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Decided from cached rows only; ads received later in this session take effect on the
        // next launch.
        if (adList.size()>0) {
            hasAd = true;
        }
        // The fetchAds response listener reads these options to prefetch images, so they are built
        // before the request is queued.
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
        //从网络上获取最新的广告
        fetchAds();
        //------------------------------------------------------
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics failures are caught and printed so they cannot break resuming the screen.
        try {
            MobclickAgent.onPageStart(TAG);
            MobclickAgent.onResume(this);
            MobclickAgent.onEvent(this,TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPageEnd(TAG);
            MobclickAgent.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null checks and resetting the fields let this run twice, once when the countdown ends and
     * again in onDestroy.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, which is the only writer of countdown.
                countdown--;
                if (countdown <= 0) {
                    onCountdownFinished();
                }
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    private void onCountdownFinished() {
        // Stops further ticks before navigating so that navigateNext runs only once.
        cancelTimer();
        navigateNext();
    }

    /**
     * 进入下一个界面(实现判断是否需要登录)
     */
    private void navigateNext() {
        String account_id = prefs.getString("token","");
        String member_account = prefs.getString("AccountId","");
        // Login counts as restored only when both the token and AccountId are stored; AccountId is
        // written by fetchUserInfo's success handler, so a profile fetch that has not yet
        // succeeded leaves initialized false.
        if (account_id.equals("")||member_account.equals("")) {
            MyApplication.initialized = false;
        } else {
            MyApplication.initialized = true;
            user.setToken(account_id);
            user.setAccountId(member_account);
        }
        if(hasAd){
            Intent intent = new Intent(this,GuideActivity.class);
            // GuideActivity receives the cached ads under the "list" extra.
            intent.putExtra("list", (Serializable) adList);
            startActivity(intent);
            // Enter uses the guide scale animation; 0 means no exit animation for this screen.
            overridePendingTransition(R.anim.guide_scale_big,0);
        }else{
            startActivity(new Intent(this,MainActivity.class));
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops queued requests tagged TAG so their listeners do not act on a destroyed screen.
        if (app != null)
            app.cancelAll(TAG);
        cancelTimer();
        super.onDestroy();
    }

    public void showToast(String message) {
        // Concatenating with "" shows a null message as the text "null" instead of passing null.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取广告
     */
    private void fetchAds() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("Type", "LUANCHADS");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://app-api.example/api/Cms/GetAppAdvertList", obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject arg0) {
                        try {
                            System.out.println("获取广告：" + arg0.toString());
                            int err = arg0.getInt("ErrorCode");
                            if (err == 0) { //请求成功
                                // Any missing key throws JSONException, caught below; since
                                // parsing ends before deleteAll, a malformed reply leaves the
                                // cached ads untouched.
                                JSONArray result = arg0.getJSONObject("Data").getJSONArray("AppAdvertList");
                                List<AdBean> clist =  new ArrayList<>();
                                for (int i = 0; i < result.length(); i++) {
                                    AdBean bean = new AdBean();
                                    JSONObject info = result.getJSONObject(i);
                                    bean.setUnionId(info.getInt("UnionId"));
                                    bean.setUnionType(info.getString("UnionType"));
                                    bean.setTitle(info.getString("Title"));
                                    bean.setPhotoUrl(info.getString("PhotoUrl"));
                                    bean.setUrl(info.getString("Url"));
                                    bean.setNativeClassName(info.getJSONObject("NativeClassName").getString("AndroidNativeClassName"));
                                    clist.add(bean);
                                    // The throwaway ImageView only triggers a download so, with
                                    // memory and disk caching on, later displays of the same URL
                                    // can come from cache.
                                    ImageView iv = new ImageView(WelcomeActivity.this);
                                    ImageLoader.getInstance().displayImage(info.getString("PhotoUrl"),iv,imageOptions);
                                }
                                try {
                                    //清空广告list表
                                    MyApplication.getInstance().getDbUtils().deleteAll(AdBean.class);
                                    if(clist.size()>0){
                                        MyApplication.getInstance().getDbUtils().saveAll(clist);
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            } else {  //请求失败
                                // A non-zero ErrorCode shows the server's message as a toast, and
                                // the cached ads stay as they were.
                                String error = arg0.getString("ErrorMessage");
                                showToast(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                 new Response.ErrorListener() {
                     @Override
                     public void onErrorResponse(VolleyError arg0) {
                         // Network failures are only printed, which leaves the cached ads in
                         // place.
                         System.out.println(arg0.toString());
                     }
                 }
        );
        app.addToRequestQueue(jsonObjectRequest, TAG);
    }

    /**
     * 获取个人详细信息
     */
    private void fetchUserInfo(){
        JSONObject obj = new JSONObject();
        try {
            // Uses the token that onCreate placed on the singleton from prefs.
            obj.put("MemberToken",BeanUser.get_instance().getToken());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://app-api.example/api/Member/GetDetail", obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject arg0) {
                        try {
                            System.out.println("获取个人信息");
                            int err = arg0.getInt("ErrorCode");
                            if (err == 0) {  //请求成功
                                JSONObject data = arg0.getJSONObject("Data");
                                JSONObject info = data.getJSONObject("MemberInfo");
                                //保存AccountId
                                prefs.putString("AccountId",info.getString("AccountId"),true);
                                //更新用户信息
                                user.setAccount(info.getString("Phone"));
                                user.setAccountId(info.getString("AccountId"));
                                user.setImTocken(info.getString("ImTocken"));
                                user.setRemarks(info.getString("Remarks"));
                                user.setPhoneBound(info.getBoolean("IsPhoneBound"));
                                user.setWeixinBound(info.getBoolean("IsWeixinBound"));
                                user.setNickName(info.getString("NickName"));
                                user.setPhotoUrl(info.getString("PhotoUrl"));
                                user.setSex(info.getString("Sex"));
                                user.setIntroduction(info.getString("Introduction"));
                                user.setMemberName(info.getString("MemberName"));
                                user.setUserId(info.getInt("UserId"));
                                user.setScore(info.getInt("Score"));
                                user.setExpert(info.getBoolean("IsExpert"));
                                user.setTotalReadTime(info.getLong("TotalReadTime"));
                                user.setAttentionNum(info.getInt("AttentionNum"));
                                user.setFansNum(info.getInt("FansNum"));
                                //用户关注列表
                                JSONArray concernArray = data.getJSONArray("AttentionInfo");
                                // LinkedHashSet keeps server order and drops repeats, and the
                                // user's own token is appended if absent; ["a","b","a"] with token
                                // "t" gives {a, b, t}.
                                Set<String> tags = new LinkedHashSet<>();
                                for (int i = 0; i < concernArray.length(); i++) {
                                    tags.add(concernArray.getString(i));
                                }
                                if(!tags.contains(user.getToken())){
                                    tags.add(user.getToken());
                                }
                                user.setTags(tags);
                                // Registers the token as this device's push alias so pushes can
                                // target the member.
                                AppUtils.addPushAlias(PushAgent.getInstance(WelcomeActivity.this), user.getToken());
                            } else {  //请求失败
                                String error = arg0.getString("ErrorMessage");
                                showToast(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Failures are ignored; the user keeps only the token restored from prefs.
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                    }
                }
        );
        app.addToRequestQueue(jsonObjectRequest, TAG);
    }
    /**
     * 权限申请结果回调
     */
    private PermissionHelper.PickerCallback cb = new PermissionHelper.PickerCallback() {
        @Override
        public void onPermissionGranted(int requestCode) {
            // No request code has its own branch, so a grant does nothing here.
            switch (requestCode) {
                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the raw result to PermissionHelper with the same callback used when requesting.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions,
                grantResults, cb);

    }
    /**
     * 静态方法，用于其它Activity跳转到WelcomeActivity
     *
     * @param context 发起跳转的Activity
     */
    public static void start(Activity context) {
        // Only runs when MainActivity.runningInstance is null; otherwise the call does nothing.
        if (MainActivity.runningInstance == null) {
            Intent intent = new Intent(context, WelcomeActivity.class);
            // 下面的代码就能将栈空间的其他实例清掉
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
