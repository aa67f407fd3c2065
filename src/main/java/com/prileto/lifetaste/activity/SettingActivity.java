/*
 * Runs the settings screen: clearing cached data, logging out, checking the server for a newer app
 * version, opening the about page and sharing an invitation to the app through WeChat, QQ, Qzone
 * or Weibo. Taps from the bound views all arrive in onViewClicked, which dispatches by view id to
 * confirmation dialogs, a permission chain, a network request or the share methods. The share
 * methods read the title, summary, link and image fields filled in initData, and a bottom panel
 * slides in and out before a target is picked. Results come back through onActivityResult for QQ,
 * onNewIntent for Weibo and onRequestPermissionsResult for the cache-clearing permissions.
 */
package com.prileto.lifetaste.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.IUiListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppPaths;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.AppVersionBean;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.FindHomeBean;
import com.prileto.lifetaste.bean.HistoryGussBean;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.bean.LiveBean;
import com.prileto.lifetaste.bean.NewDongTaiBean;
import com.prileto.lifetaste.bean.RecommendBean;
import com.prileto.lifetaste.bean.ScienceTypeBean;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.store.StorageUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseAppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, WbShareCallback {

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.clear_cache)
    LinearLayout clearCache;
    @Bind(R.id.tv_app_version)
    TextView tvAppVersion;
    @Bind(R.id.layout_version)
    LinearLayout layoutVersion;
    @Bind(R.id.tv_exit)
    TextView tv_exit;
    @Bind(R.id.layout_about_our)
    LinearLayout layoutAboutOur;
    @Bind(R.id.layout_version_update)
    LinearLayout layoutVersionUpdate;
    @Bind(R.id.layout_share_app)
    LinearLayout layoutShareApp;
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
    @Bind(R.id.iv_circle)
    ImageView ivCircle;
    @Bind(R.id.layout_card)
    RelativeLayout layoutCard;
    @Bind(R.id.layout_invitation)
    LinearLayout layoutInvitation;
    @Bind(R.id.tv_cancel_share)
    TextView tvCancelShare;
    @Bind(R.id.layout_bottom_share)
    LinearLayout layoutBottomShare;
    @Bind(R.id.layout_share_show)
    LinearLayout layoutShareShow;

    private MyApplication app;
    /**
     * Created anew on each WeChat share by registerWechat and then read by the background thread
     * in shareWebpage, so registerWechat must run before shareWebpage.
     */
    private IWXAPI wxApi;
    private WbShareHandler weiboShareHandler;
    /**
     * Static, so the QQ client made by registerTencent is created once and reused by later
     * instances of this activity. It stays null until the first QQ or Qzone share.
     */
    public static Tencent tencentApi;

    /**
     * Share content, filled in initData and read by all four share paths. shareImageUrl is only
     * ever set to empty, so both image-loading paths fall back to the bundled R.mipmap.life
     * picture, and QQ and Qzone receive an empty image URL.
     */
    private String shareTitle = "";
    private String shareSummary = "";
    private String shareUrl = "";
    private String shareImageUrl = "";

    /**
     * True while the slide-out in hideSharePanel runs. It keeps a second hide from restarting the
     * animation and is reset by the delayed task after 500 ms.
     */
    private boolean animating = false;

    private LoadingDialog loadingDialog;
    private PreferenceHelper prefs;

    /**
     * Starts Umeng page and duration tracking and logs a visit event. Each start is closed by the
     * onPageEnd and onPause calls in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SettingActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onEvent(this, "SettingActivity");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * Reads topbar, tv_exit and other bound fields, so it relies on bindViews having run first. It
     * also creates the loading dialog that checkVersionUpdate later shows.
     */
    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getResources().getString(R.string.setting));
        prefs = PreferenceHelper.getInstance(getApplicationContext());
        app = (MyApplication) getApplication();

        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));

        // The exit entry is shown only while MyApplication.initialized is true, the same flag that
        // showLogoutDialog checks and clears on logout.
        if (MyApplication.initialized) {
            tv_exit.setVisibility(View.VISIBLE);
        } else {
            tv_exit.setVisibility(View.GONE);
        }

        // The Weibo share handler is created and registered once here. shareToWeibo and
        // onNewIntent both use it, so it must exist before either runs.
        weiboShareHandler = new WbShareHandler(this);
        weiboShareHandler.registerApp();
        weiboShareHandler.setProgressColor(0xff33b5e5);

        shareImageUrl = "";
        shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.prileto.lifetaste";
        // The title starts with the user's nickname when the flag is set and the nickname is
        // non-null and non-empty, and with the fallback word otherwise. For example, a nickname
        // value N gives N followed by the fixed invitation sentence.
        shareTitle = (MyApplication.initialized && BeanUser.get_instance().getNickName() != null && !BeanUser.get_instance().getNickName().equals("") ? BeanUser.get_instance().getNickName() : "我") + "正在用生活的味道APP，邀请你一起关注健康，并送了你一张畅听券！";
        shareSummary = "送你一张畅听券，免费畅听全场大咖课程";
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void goBack() {
        finish();
    }

    /**
     * Back first closes an open share panel, so leaving the screen then takes a second press.
     * layoutShareShow's visibility is the test because hideSharePanel sets it to GONE only after
     * its animation.
     */
    @Override
    public void onBackPressed() {
        if (layoutShareShow.getVisibility() == View.VISIBLE) {
            hideSharePanel();
        } else {
            finish();
        }
    }

    /**
     * 显示退出登录对话框
     */
    private void showLogoutDialog() {
        // When the flag is clear there is nothing to log out of, so the else branch goes straight
        // to the login screen without a dialog.
        if (MyApplication.initialized) {
            new AlertDialogBuilder(this).builder().setTitle("提示")
                    .setMessage("退出登录将清空信息，确定退出？").setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order matters here. Cookies are dropped and the push alias is removed
                    // using the token while it is still set. Only after that are the flag, the
                    // token and the saved phone and token preferences cleared.
                    clearCookies();
                    AppUtils.removePushAlias(PushAgent.getInstance(SettingActivity.this), BeanUser.get_instance().getToken());
                    MyApplication.initialized = false;
                    BeanUser.get_instance().setToken("");
                    prefs.putString("userPhone", "", true);
                    prefs.putString("token", "", true);

                    // Two broadcasts, each carrying type 1, notify any receivers for these actions
                    // that the user info and home data need refreshing.
                    Intent intent = new Intent("Broadcast_reflash_info");
                    intent.putExtra("type", 1);
                    sendBroadcast(intent);

                    Intent broadIntent = new Intent("Broadcast_reflash_home");
                    broadIntent.putExtra("type", 1);
                    sendBroadcast(broadIntent);

                    // The activity finishes before LoginActivity starts, so pressing back on the
                    // login screen does not return to these settings.
                    finish();
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).show();
        } else {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }
    }

    /**
     * Clears WebView cookies. createInstance is called before CookieManager is used, which older
     * platform versions require. Then all cookies and session cookies are removed while cookies
     * remain accepted.
     */
    private void clearCookies() {
        CookieSyncManager.createInstance(getApplicationContext());  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.removeAllCookie();// 移除
        CookieManager cookieManager2 = CookieManager.getInstance();
        cookieManager2.setAcceptCookie(true);
        cookieManager2.removeSessionCookie();// 移除
        cookieManager2.removeAllCookie();
    }

    /**
     * Single entry for every bound click; it branches on the view id. Each share case hides the
     * panel before starting its share, so the panel slides away while the target app opens.
     */
    @OnClick({R.id.tv_exit, R.id.clear_cache, R.id.layout_about_our, R.id.layout_version_update, R.id.layout_share_app, R.id.view_top_share, R.id.layout_share_wx_moments, R.id.layout_share_wx, R.id.layout_bottom_share, R.id.layout_share_qq, R.id.layout_share_qq_zone, R.id.tv_cancel_share, R.id.layout_sina, R.id.layout_invitation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_cache:
                new AlertDialogBuilder(this).builder().setTitle("提示")
                        .setMessage("当前操作会清空缓存数据，确定清除？").setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request code 7 is the first of two permission requests. The deletion
                        // itself happens only after code 8 is granted in permissionListener.
                        PermissionHelper.requestPermission(SettingActivity.this, 7, permissionListener);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
                break;
            case R.id.tv_exit:
                showLogoutDialog();
                break;
            case R.id.layout_about_our:
                startActivity(new Intent(this, AboutOurNewActivity.class));
                break;
            case R.id.layout_version_update:
                checkVersionUpdate();
                break;
            case R.id.layout_share_app:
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
                hideSharePanel();
                // registerWechat creates wxApi before shareWebpage's thread reads it. The argument
                // true sends to the timeline scene, false to a single chat.
                registerWechat();
                shareWebpage(true);
                break;
            case R.id.layout_share_wx:
                MobclickAgent.onEvent(this, "wx");
                hideSharePanel();
                registerWechat();
                shareWebpage(false);
                break;
            case R.id.layout_share_qq:
                MobclickAgent.onEvent(this, "qq");
                hideSharePanel();
                // registerTencent ensures tencentApi is non-null before shareToQq or shareToQzone
                // dereferences it.
                registerTencent();
                shareToQq();
                break;
            case R.id.layout_share_qq_zone:
                MobclickAgent.onEvent(this, "qq_zone");
                hideSharePanel();
                registerTencent();
                shareToQzone();
                break;
            case R.id.layout_sina:
                MobclickAgent.onEvent(this, "sina");
                hideSharePanel();
                // No registration step is needed here because the Weibo handler was already set up
                // in initData.
                shareToWeibo(true, true);
                break;
        }
    }

    /**
     * Shows the loading dialog, posts the app type to the version service through the
     * application's request queue, and dismisses the dialog in both the success and the error
     * listener. On ErrorCode 0 it compares the installed version code with the server's
     * VersionCode. For example, an installed 12 against a server 13 opens UpdateNewActivityDialog
     * with the parsed AppVersionBean, while 13 against 13 shows the up-to-date toast. A non-zero
     * ErrorCode shows the server's ErrorMessage.
     */
    private void checkVersionUpdate() {
        loadingDialog.show();

        // The object is assigned before put is called, so even if put throws, the request is sent
        // with an empty JSON body rather than null.
        JSONObject paramObject = null;

        try {
            paramObject = new JSONObject();
            paramObject.put("AppType", "ANDROID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "http://app.example/api/Unit/GetVersionInfo", paramObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    System.out.println("升级检测：" + response.toString());
                    int error_code = response.getInt("ErrorCode");
                    if (error_code == 0) {
                        JSONObject object = response.getJSONObject("Data");
                        AppVersionBean info = new AppVersionBean();
                        info.setApp_url(object.getString("AppUrl"));
                        // ForceUpdate arrives as a number and is stored as its text, so 1 becomes
                        // the string 1.
                        info.setForce_update(object.getInt("ForceUpdate") + "");
                        info.setVersion(object.getString("Version"));
                        info.setUpdate_memo(object.getString("UpdateMemo"));
                        // VersionCode is read as a string and parsed to an int so it can be
                        // compared with the installed version code below.
                        info.setVersion_code(Integer.parseInt(object.getString("VersionCode")));
                        boolean update = AppUtils.getVersionCode(getApplicationContext()) < info.getVersion_code();
                        //如果服务端版本大于自身版本，则执行升级操作
                        if (update) {
                            Intent i = new Intent(getApplicationContext(), UpdateNewActivityDialog.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("VersionInfo", info);
                            i.putExtras(bundle);
                            startActivity(i);
                        } else {
                            showToast("已是最新版本");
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
                // On a network error the dialog is closed and the error is only printed; the user
                // is shown no message.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                System.out.println(error.toString());
            }
        });
        // The request is queued through MyApplication with the tag SettingActivity. Both listeners
        // run later, after this method has already returned.
        app.addToRequestQueue(jsObjRequest, "SettingActivity");
    }

    /**
     * Deletes a directory tree depth first. Files in a directory are removed, subdirectories are
     * recursed into, and the directory itself is deleted last, since a directory must be empty
     * before it can be removed. It does nothing unless the argument is non-null, exists and is a
     * directory.
     */
    public static void deleteRecursively(File file) {
        if ( file != null && file.exists() && file.isDirectory() ) {
            for ( File child : file.listFiles() ) {
                if ( child.isFile() )
                    child.delete();
                else if ( child.isDirectory() )
                    deleteRecursively(child);
            }
            file.delete();
        }
    }

    /**
     * Makes the panel container visible and slides the bottom sheet up over 500 ms, easing in and
     * out. The sheet starts one full height of itself below its place and ends in its place.
     */
    private void showSharePanel() {
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(500);
        mShowAction.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
                android.R.anim.accelerate_decelerate_interpolator));
        layoutBottomShare.startAnimation(mShowAction);
        layoutShareShow.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the sheet down by its own height over 500 ms. The container is hidden only when the
     * delayed task runs at the same 500 mark, so the slide-out stays on screen; hiding at once
     * would cut the animation off.
     */
    private void hideSharePanel() {
        if ( !animating ) {
            animating = true;
            TranslateAnimation mHiddenAction =
                    new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            mHiddenAction.setDuration(500);
            mHiddenAction.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
                    android.R.anim.accelerate_decelerate_interpolator));
            layoutBottomShare.startAnimation(mHiddenAction);
            layoutBottomShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                    layoutShareShow.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * Builds a fresh WeChat API object on every call. It registers only when the WeChat client is
     * installed; otherwise the user is told so with a toast.
     */
    private void registerWechat() {
        wxApi = WXAPIFactory.createWXAPI(this, "wx_app_id_placeholder", false);
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端！");
        } else {
            wxApi.registerApp("wx_app_id_placeholder");
        }
    }

    private void registerTencent() {
        if (tencentApi == null) {
            tencentApi = Tencent.createInstance("qq_app_id_placeholder", getApplicationContext());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes QQ share results to uiListener, whose callbacks are all empty, so share outcomes
        // are not acted on.
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

    IUiListener uiListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object arg0) {
        }

        @Override
        public void onError(UiError arg0) {
        }
    };

    //分享至微信
    private void shareWebpage(final boolean moments) {
        // Runs on a new thread because decoding a remote image opens a network stream. The static
        // WXEntryActivity fields are set before the request is built. Any exception, such as a
        // failed decode, is printed and ends the share with nothing sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXEntryActivity.action = "share";
                WXEntryActivity.pendingShareType = 0;
                WXEntryActivity.pendingShareUrl = "";
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareUrl;

                    WXMediaMessage msg = new WXMediaMessage(webpage);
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

                    // The thumbnail is scaled to 100 by 100 and the full bitmap is recycled right
                    // after. Passing true to bitmapToPngBytes recycles the scaled copy once it is
                    // compressed, so neither bitmap is touched afterwards.
                    Bitmap tempThumb = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                    thumb.recycle();

                    msg.thumbData = bitmapToPngBytes(tempThumb, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction id is the word webpage followed by the current time in
                    // milliseconds.
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // The timeline scene is used for moments, and a chat session otherwise.
                    req.scene = moments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //分享到Qq聊天界面
    private void shareToQq() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        params.putString("targetUrl", shareUrl);
        params.putString("imageUrl", shareImageUrl);
        params.putString("appName", getString(R.string.app_name));
        params.putInt("cflag", 2);
        tencentApi.shareToQQ(SettingActivity.this, params, uiListener);
    }

    //分享到QQ空间
    private void shareToQzone() {
        //分享类型
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        //标题，摘要，跳转URL
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        params.putString("targetUrl", shareUrl);
        // Unlike shareToQq, which takes imageUrl as a single string, Qzone takes it as a list,
        // here holding the one shared image URL.
        ArrayList<String> lst = new ArrayList<String>();
        lst.add(shareImageUrl);
        params.putStringArrayList("imageUrl", lst);
        tencentApi.shareToQzone(this, params, uiListener);
    }

    /**
     * Compresses the bitmap into PNG bytes held in memory. With isRecycle true the bitmap is
     * recycled after compression, so the caller must not use it again. The stream is closed after
     * its bytes are copied out, and a failure on close is only printed.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean isRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
        if (isRecycle) {
            bitmap.recycle();
        }

        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildTransaction(final String type) {
        // A null type gives just the millisecond count; otherwise the type is prefixed to it, for
        // example webpage followed by the count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Weibo returns its share result as a new intent. doResultIntent reads it and reports through
     * this activity's WbShareCallback methods, which are all empty.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        weiboShareHandler.doResultIntent(intent, this);
    }

    //分享到新浪微博
    private void shareToWeibo(boolean includeText, final boolean includeImage) {
        // The text part is built on the calling thread. The image part is added on a worker thread
        // because it may read a remote stream, and shareMessage is then posted back to the UI
        // thread.
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        if (includeText) {
            TextObject textObject = new TextObject();
            // The body text is the summary with the link appended directly, with no separator
            // between them.
            textObject.text = shareSummary + shareUrl;
            textObject.title = shareTitle;
            textObject.actionUrl = shareUrl;
            weiboMessage.textObject = textObject;
        }
        new Thread() {
            @Override
            public void run() {
                if (includeImage) {
                    ImageObject imgObj = null;
                    try {
                        imgObj = new ImageObject();

                        Bitmap img;
                        if (!shareImageUrl.equals("")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            img = BitmapFactory.decodeStream(new URL(shareImageUrl).openStream(), null, options);
                        } else {
                            img = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                        }

                        // Weibo gets a 150 by 150 image, larger than the 100 by 100 WeChat
                        // thumbnail. The source bitmap is recycled right after scaling.
                        Bitmap tempThumb = Bitmap.createScaledBitmap(img, 150, 150, true);
                        img.recycle();

                        imgObj.setImageObject(tempThumb);
                        // imageObject is set only at the end of the try, so if any step fails the
                        // message is sent with the text part alone.
                        weiboMessage.imageObject = imgObj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SettingActivity.this.runOnUiThread(new Runnable() {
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
    }

    @Override
    public void onWbShareFail() {
    }

    @Override
    public void onWbShareCancel() {
    }

    /**
     * Hands permission results to PermissionHelper together with the same listener; this is how
     * grants for codes 7 and 8 reach onPermissionGranted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionListener);
    }

    private PermissionHelper.PickerCallback permissionListener = new PermissionHelper.PickerCallback() {
        @Override
        public void onPermissionGranted(int type) {
            // Granting code 7 triggers the request for code 8, so the two permissions are asked
            // for one after the other and the cache is cleared only after both are granted.
            switch (type) {
                case 7:
                    PermissionHelper.requestPermission(SettingActivity.this, 8, permissionListener);
                    break;
                case 8:
                    // Clears cookies, the stored tables for each listed bean type, the image
                    // loader's disk and memory caches, and the listed paths under external
                    // storage, then shows the success toast.
                    clearCookies();
                    try {
                        MyApplication.getInstance().getDbUtils().deleteAll(HistoryGussBean.class);
                        MyApplication.getInstance().getDbUtils().deleteAll(RecommendBean.class);
                        MyApplication.getInstance().getDbUtils().deleteAll(InformationBean.class);
                        MyApplication.getInstance().getDbUtils().deleteAll(ScienceTypeBean.class);
                        MyApplication.getInstance().getDbUtils().deleteAll(LiveBean.class);
                        MyApplication.getInstance().getDbUtils().deleteAll(NewDongTaiBean.class);
                        MyApplication.getInstance().getDbUtils().deleteAll(FindHomeBean.class);

                        ImageLoader.getInstance().clearDiskCache();
                        ImageLoader.getInstance().clearMemoryCache();

                        deleteRecursively(new File(Environment.getExternalStorageDirectory() + "/headphoto.png"));
                        deleteRecursively(new File(Environment.getExternalStorageDirectory() + "/uploadheadphoto.png"));
                        deleteRecursively(new File(AppPaths.CACHE_DIR));
                        deleteRecursively(new File(Environment.getExternalStorageDirectory().getPath() + File.separator + StorageUtils.getAppDirName()));
                        showToast(R.string.clear_success);
                    } catch (DbException e) {
                        // A DbException from any deleteAll ends the sequence at that point. The
                        // remaining tables, the image caches and the files are left as they are,
                        // and no toast is shown.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
