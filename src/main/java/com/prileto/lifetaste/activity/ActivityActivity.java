/*
 * Shows one activity's page: it posts the activity id and user token to the server, loads the
 * returned page URL into an embedded web view, and offers a bottom sheet for sharing to WeChat
 * friends or Moments, Weibo, QQ or Qzone. The share fields (title, description, photo URL, link)
 * are first filled from the detail response and can later be replaced by a broadcast from the web
 * page, which also carries a callback id kept in shareFid. While shareFid is non-empty, each
 * platform's share result, or closing the sheet without sharing, is stored in the web view's JS
 * client and the page is notified through a JavaScript call. The id comes from the launching
 * intent or from a MobLink scene restore, and every request is tagged "ActivityActivity" so it can
 * be cancelled.
 */
package com.prileto.lifetaste.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.ShareTypeAdapter;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.webview.AppWebView;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityActivity extends BaseAppCompatActivity implements SceneRestorable, WbShareCallback {
    /**
     * -1 means no activity is chosen, and loadActivityDetail sends nothing while the id holds this
     * value.
     */
    private int activityId = -1;
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.fl_news_detail)
    FrameLayout flNewsDetail;
    @Bind(R.id.view_top_share)
    View viewTopShare;
    @Bind(R.id.tv_cancel_share)
    TextView tvCancelShare;
    @Bind(R.id.layout_bottom_share)
    LinearLayout layoutBottomShare;
    @Bind(R.id.layout_share_show)
    LinearLayout layoutShareShow;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Not bound by ButterKnife; it is created only after a successful detail response, so it stays
     * null until then, which is why onDestroy checks it.
     */
    AppWebView webView;
    private ShareReceiver shareReceiver;
    private ShareTypeAdapter shareAdapter;
    /**
     * Keys shown in the share grid and matched by the click switch. Only "SINA", "WX", "MOMENTS",
     * "QQ" and "QZONE" start a share; any other key is ignored.
     */
    private List<String> shareTypes;
    /**
     * Guards hideShareLayout from the start of the 500 ms slide-out until the sheet is gone, so
     * repeated taps in that window neither restart the animation nor report a second result to the
     * page.
     */
    private boolean sharing = false;
    private MyApplication app;
    private LoadingDialog loadingDialog;

    //分享用变量
    private String shareTitle;
    /**
     * Empty-string defaults let the equals("") checks run before any detail or broadcast arrives;
     * shareTitle alone stays null until then.
     */
    private String shareDescription = "";
    private String sharePhotoUrl = "";
    private String shareUrl = "";
    /**
     * Static, so the single QQ instance made by initTencent is reused by later instances of this
     * screen.
     */
    public static Tencent tencent;
    private IWXAPI wxApi;
    private WbShareHandler weiboShareHandler;
    /**
     * Callback id from the page's share broadcast; empty means no page is waiting, so no result is
     * sent to JavaScript.
     */
    private String shareFid = "";

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page timing: onPageStart here is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("ActivityActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "ActivityActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActivityActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        try {
            // A missing "id" or a non-numeric value lands in the catch and leaves -1, so
            // loadActivityDetail then sends nothing.
            activityId = Integer.parseInt(scene.params.get("id").toString());
        } catch (Exception exception) {
            activityId = -1;
            exception.printStackTrace();
        }
        // Pending requests are cancelled first so an older detail response cannot overwrite the
        // restored one. This relies on initData having set app.
        app.cancelAll("ActivityActivity");
        loadActivityDetail();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_activity);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(ActivityActivity.this);
        topbar.setTitleName("");
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(ActivityActivity.this, R.style.MyDialog, getString(R.string.dialog_doing));
        shareTypes = new ArrayList<>();
        shareTypes.add("WX");
        shareTypes.add("MOMENTS");
        // Four columns, so the two default keys fill half a row until the server's ShareType list
        // replaces them.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4, OrientationHelper.VERTICAL, false));
        shareAdapter = new ShareTypeAdapter(this, shareTypes);
        recyclerView.setAdapter(shareAdapter);

        //动态注册
        registerShareReceiver();

        // Weibo results come back through onNewIntent, which hands them to this handler; it then
        // calls the onWbShare methods below.
        weiboShareHandler = new WbShareHandler(this);
        weiboShareHandler.registerApp();
        weiboShareHandler.setProgressColor(0xff33b5e5);

        // An intent without the "activityId" extra gives -1 and nothing loads; a scene restore can
        // still supply the id later.
        activityId = getIntent().getIntExtra("activityId", -1);
        if (activityId != -1) {
            loadActivityDetail();
        }
    }

    private void registerShareReceiver() {
        // Listens for the page's "Broadcast_activity" share requests at the highest priority.
        // onDestroy unregisters this receiver.
        IntentFilter filter = new IntentFilter("Broadcast_activity");
        filter.setPriority(Integer.MAX_VALUE);
        shareReceiver = new ShareReceiver();
        AppUtils.registerAppReceiver(this, shareReceiver, filter);
    }

    @Override
    protected void initListeners() {
        shareAdapter.setOnItemClickListener(new ShareTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a negative position before it is used as an index into
                // shareTypes.
                if (position >= 0) {
                    // An image-only share from the page (shareType 1) has no link, only its picture.
                    if ((shareUrl != null && !shareUrl.equals("")) || !sharePhotoUrl.equals("")) {
                        // Passing false closes the sheet without notifying the page; the platform
                        // callback reports the real result later.
                        hideShareLayout(false);
                        switch (shareTypes.get(position)) {
                            case "SINA":
                                MobclickAgent.onEvent(ActivityActivity.this, "sina");
                                shareToWeibo(true, true);
                                break;
                            case "WX":
                                MobclickAgent.onEvent(ActivityActivity.this, "wx");
                                // registerWeChat runs before every WeChat share and only shows a
                                // toast when WeChat is missing, so the send is still attempted.
                                registerWeChat();
                                shareToWeChat(false);
                                break;
                            case "MOMENTS":
                                MobclickAgent.onEvent(ActivityActivity.this, "wx_moments");
                                registerWeChat();
                                shareToWeChat(true);
                                break;
                            case "QQ":
                                MobclickAgent.onEvent(ActivityActivity.this, "qq");
                                // Creates the QQ instance on first use; shareToQQ and shareToQZone
                                // need it to be non-null.
                                initTencent();
                                shareToQQ();
                                break;
                            case "QZONE":
                                MobclickAgent.onEvent(ActivityActivity.this, "qq_zone");
                                initTencent();
                                shareToQZone();
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share sheet, which also tells a waiting page that nothing was
        // shared, and only a second back leaves the screen.
        if (layoutShareShow.getVisibility() == View.VISIBLE) {
            hideShareLayout(true);
            return;
        }

        finish();
        // Leaving this screen always opens WelcomeActivity after finishing.
        WelcomeActivity.start(this);
    }

    @Override
    protected void onDestroy() {
        // The web view exists only after a successful detail load, hence the null check before
        // destroy.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        if (app != null) {
            // Cancels requests carrying this screen's tag so no response handler runs after
            // destroy.
            app.cancelAll("ActivityActivity");
        }
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
        }

        // These views are released before super.onDestroy; code running after this point must not
        // touch them.
        topbar = null;
        flNewsDetail = null;
        System.gc();
        super.onDestroy();
    }

    private void loadActivityDetail() {
        if (activityId != -1) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            JSONObject jsonObject = null;
            try {
                //入参
                jsonObject = new JSONObject();
                // Request body: ActivityId and MemberAccount, the current user's token.
                jsonObject.put("ActivityId", this.activityId);
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // POST with a JSON body; Volley delivers both listeners on the main thread, so the
            // views can be touched directly.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Activity/GetActivityDetail", jsonObject, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleDetail((JSONObject) response);
                }

                public void handleDetail(JSONObject response) {
                    try {
                        System.out.println("活动详情：" + response.toString());

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        // ErrorCode 0 means success; any other code shows the server's
                        // ErrorMessage. A missing key throws JSONException, which is only printed,
                        // after the dialog has already been dismissed.
                        if (response.getInt("ErrorCode") == 0) {
                            JSONObject data = response.getJSONObject("Data");
                            JSONObject info = data.getJSONObject("ActivityInfo");

                            // IsShare decides whether the top bar shows a share button at all.
                            boolean isShare = info.getBoolean("IsShare");
                            if (!isShare) {
                                topbar.setBtn2Gone();
                            } else {
                                topbar.setbtn2(R.drawable.share_icon, R.color.white, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A share started from the top bar clears any fid left by
                                        // an earlier page broadcast, so its result is not sent to
                                        // that page callback.
                                        shareFid = "";
                                        showShareLayout();
                                    }
                                });
                            }
                            // getString throws on a missing key, so if any of these four is absent
                            // the rest is skipped, including creating the web view.
                            shareTitle = info.getString("ShareTitle");
                            shareDescription = info.getString("ShareDescription");
                            sharePhotoUrl = info.getString("SharePhotoUrl");
                            shareUrl = info.getString("ActivityShareUrl");

                            //分享类型
                            try {
                                // ShareType is a comma list: "WX,QQ" becomes ["WX","QQ"] and
                                // replaces the default keys. addAll copies into the mutable
                                // shareTypes, so the fixed-size list from Arrays.asList is never
                                // edited.
                                String sharetype = info.getString("ShareType");
                                List<String> list = Arrays.asList(sharetype.split(","));
                                if (list.size() > 0) {
                                    shareTypes.clear();
                                    shareTypes.addAll(list);
                                    shareAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception otherException) {
                                otherException.printStackTrace();
                            }

                            //活动url
                            String activityUrl = info.getString("ActivityOpenUrl");
                            // A new web view is built and added to the frame on each successful
                            // response; callJsShareResult and the WeChat callback reference depend
                            // on it.
                            webView = new AppWebView(ActivityActivity.this);
                            webView.setWebUrl(true);
                            webView.loadUrl(activityUrl);
                            flNewsDetail.addView(webView);

                            webView.setVerticalScrollBarEnabled(false);
                            webView.setHorizontalScrollBarEnabled(false);
                            webView.setWebChromeClient(new WebChromeClient() {
                                @Override
                                public void onProgressChanged(WebView view, int newProgress) {
                                    super.onProgressChanged(view, newProgress);
                                    // newProgress runs 0 to 100; the bar hides at 100 and shows
                                    // again on any later load.
                                    progressBar.setProgress(newProgress);
                                    if(newProgress==100){
                                        progressBar.setVisibility(View.GONE);

                                    }else {
                                        progressBar.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        } else {
                            String message = response.getString("ErrorMessage");
                            showToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    System.out.println(error.toString());
                }
            });
            // The same tag that onReturnSceneData and onDestroy pass to cancelAll.
            app.addToRequestQueue(jsonObjectRequest, "ActivityActivity");
        }
    }

    @OnClick({R.id.view_top_share, R.id.tv_cancel_share, R.id.layout_bottom_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_top_share:
                // Tapping the dimmed area or Cancel closes the sheet with true, so a waiting page
                // is told nothing was shared.
                hideShareLayout(true);
                break;
            case R.id.tv_cancel_share:
                hideShareLayout(true);
                break;
            case R.id.layout_bottom_share:
                // Taps on the sheet body are consumed here and do not close it.
                break;
        }
    }

    private void showShareLayout() {
        // Slides the sheet up from one full height of itself below (1f) to its resting place in
        // 300 ms; the layout is made visible right after the animation starts.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(300);//动画时长
        translateAnimation.setInterpolator(AnimationUtils.loadInterpolator(ActivityActivity.this, android.R.anim.accelerate_decelerate_interpolator));
        layoutBottomShare.startAnimation(translateAnimation);

        layoutShareShow.setVisibility(View.VISIBLE);
    }

    private void hideShareLayout(boolean success) {
        if (!sharing) {
            sharing = true;
            // Reverse slide, from the resting place to one height below, over 500 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f);
            translateAnimation.setDuration(500);//动画时长
            translateAnimation.setInterpolator(AnimationUtils.loadInterpolator(ActivityActivity.this, android.R.anim.accelerate_decelerate_interpolator));
            layoutBottomShare.startAnimation(translateAnimation);
            // TranslateAnimation only moves the drawing, not the view, so without this delay
            // matching the 500 ms duration the sheet would jump back before being hidden.
            layoutBottomShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sharing = false;
                    layoutShareShow.setVisibility(View.GONE);
                }
            }, 500);
            //返回Js
            if (!shareFid.equals("") && success) {
                callJsShareResult(false);
            }
        }

    }

    private void registerWeChat() {
        // A new API object is made on each call and registered only when WeChat is installed.
        wxApi = WXAPIFactory.createWXAPI(ActivityActivity.this, "YOUR_WECHAT_APP_ID", false);
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端！");
        } else {
            // 将该app注册到微信
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    private void initTencent() {
        // Created once and kept in the static field for later shares.
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
    }

    /*
     * 微信分享（好友或朋友圈）
     */
    private void shareToWeChat(final boolean isMoments) {
        // Runs on a worker thread because the share image may be downloaded over the network,
        // which Android forbids on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The WeChat result arrives in WXEntryActivity, not here, so its static fields
                // carry the action and, when a page is waiting, the fid and a weak reference to
                // the web view that does not keep the view alive.
                WXEntryActivity.action = "share";
                if (!shareFid.equals("")) {
                    WXEntryActivity.callbackKey = shareFid;
                    WXEntryActivity.webViewRef = new WeakReference<>(webView);
                }
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareDescription;
                    Bitmap thumb;
                    // A remote photo is decoded as RGB_565, two bytes per pixel; with no photo URL
                    // the bundled image is used.
                    if (!sharePhotoUrl.equals("")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        thumb = BitmapFactory.decodeStream(new URL(sharePhotoUrl).openStream(), null, options);
                    } else {
                        thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                    }
                    // An image-only share (empty link) replaces the webpage object with the image
                    // itself.
                    if (shareUrl.equals("")) {
                        msg.mediaObject = new WXImageObject(thumb);
                    }
                    // The thumbnail is scaled to 100x100 and the full bitmap is recycled;
                    // bitmapToBytes recycles the scaled one after compressing it.
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                    thumb.recycle();
                    msg.thumbData = bitmapToBytes(resizedBitmap, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = generateTransaction("webpage");
                    req.message = msg;
                    // Moments goes to the timeline, otherwise to a chat.
                    req.scene = isMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 分享信息给QQ好友
     */
    private void shareToQQ() {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);// 设置分享类型
        bundle.putString("title", shareTitle);// 标题
        bundle.putString("summary", shareDescription);// 摘要
        bundle.putString("targetUrl", shareUrl);// 链接
        bundle.putString("imageUrl", sharePhotoUrl);// 图片链接
        bundle.putString("appName", getString(R.string.app_name));// 应用名称
        bundle.putInt("cflag", 2);
        // tencent must already be set by initTencent, which the click handler calls first. QQ
        // reports to tencentListener, also fed from onActivityResult.
        tencent.shareToQQ(ActivityActivity.this, bundle, tencentListener);// 分享
    }

    /**
     * 分享信息给QQ，用户自己的空间
     */
    private void shareToQZone() {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);// 设置分享类型
        bundle.putString("title", shareTitle);// 标题
        bundle.putString("summary", shareDescription);// 摘要
        bundle.putString("targetUrl", shareUrl);// 内容地址
        // Qzone takes a list of image URLs; this one has a single entry, which is "" when no photo
        // is set.
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(sharePhotoUrl);
        bundle.putStringArrayList("imageUrl", arrayList);
        tencent.shareToQzone(ActivityActivity.this, bundle, tencentListener);
    }

    /**
     * Shared by QQ and Qzone; results reach the page only while a fid is set.
     */
    IUiListener tencentListener = new IUiListener() {
        @Override
        public void onCancel() {
            if (!shareFid.equals("")) {
                callJsShareResult(false);
            }
        }

        @Override
        public void onComplete(Object o) {
            showToast("分享完成 ");
            if (!shareFid.equals("")) {
                callJsShareResult(true);
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (!shareFid.equals("")) {
                callJsShareResult(false);
            }
        }
    };

    /*
     * 将bitmap转化成byte数组
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, output);// 压缩文件
        if (recycle) {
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

    /*
     * 获取Transaction，微信分享时需要用到的唯一标识
     */
    private String generateTransaction(String type) {
        // For "webpage" this gives "webpage" followed by the current milliseconds; a null type
        // gives the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Weibo returns here as a new intent; doResultIntent dispatches it to the WbShareCallback
        // methods below.
        super.onNewIntent(intent);

        //微博
        weiboShareHandler.doResultIntent(intent, this);
    }

    /*
     * 新浪微博分享
     */
    private void shareToWeibo(boolean hasText, final boolean hasImage) {
        // The text is the description immediately followed by the link, with no separator between
        // them.
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) {
            TextObject textObject = new TextObject();
            textObject.text = shareDescription + shareUrl;
            textObject.title = shareTitle;
            textObject.actionUrl = shareUrl;
            weiboMessage.textObject = textObject;
        }
        // The image is fetched off the main thread; if it fails the message is still sent, text
        // only, and shareMessage is posted back to the UI thread.
        new Thread() {
            @Override
            public void run() {
                if (hasImage) {
                    try {
                        ImageObject imageObject = new ImageObject();
                        Bitmap bitmap;
                        if (!sharePhotoUrl.equals("")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            bitmap = BitmapFactory.decodeStream(new URL(sharePhotoUrl).openStream(), null, options);
                        } else {
                            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                        }
                        // Weibo image is scaled to 150x150 and the original is recycled.
                        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                        bitmap.recycle();
                        imageObject.setImageObject(resizedBitmap);
                        weiboMessage.imageObject = imageObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ActivityActivity.this.runOnUiThread(new Runnable() {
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
        showToast("success");
        if (!shareFid.equals("")) {
            callJsShareResult(true);
        }
    }

    @Override
    public void onWbShareFail() {
        showToast("error!");
        if (!shareFid.equals("")) {
            callJsShareResult(false);
        }
    }

    @Override
    public void onWbShareCancel() {
        showToast("cancel");
        if (!shareFid.equals("")) {
            callJsShareResult(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ returns its result through onActivityResult; forwarding it here is what makes
        // tencentListener fire.
        Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
    }

    /*
     * 接收分享数据广播
     */
    private class ShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without "fid" clears the callback, so its share reports to no page.
            shareFid = intent.getStringExtra("fid");
            if (shareFid == null) {
                shareFid = "";
            }

            String shareParam = intent.getStringExtra("param");
            int type = intent.getIntExtra("shareType", -1);

            // Type 0 replaces all four share fields from the JSON param. A parse failure midway
            // keeps the fields set before the failing key.
            if (type == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(shareParam);
                    sharePhotoUrl = jsonObject.getString("imageurl");
                    shareTitle = jsonObject.getString("title");
                    shareDescription = jsonObject.getString("content");
                    shareUrl = jsonObject.getString("link");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(shareParam);
                    sharePhotoUrl = jsonObject.getString("imageurl");
                    shareTitle = "";
                    shareDescription = "";
                    shareUrl = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The sheet opens for every broadcast, even an unknown type that changed no fields.
            showShareLayout();
        }
    }

    /*
     * 传递分享结果到WebView
     */
    private void callJsShareResult(boolean isSuccess) {
        try {
            // The result is stored as "true" or "false" under the fid, then the page's fs is
            // called with that fid. A null web view throws here and is only printed.
            webView.JsClient.finishData.put(shareFid, "" + isSuccess);
            // loadUrl must run on the web view's UI thread, and these callbacks may arrive
            // elsewhere. shareFid is read when the runnable runs, not when it is posted.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // 转义fid后再拼入JS字符串，防止注入
                    String escapedFid = shareFid.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                    webView.loadUrl("javascript:window.ClientApp._.fs('" + escapedFid + "')");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
