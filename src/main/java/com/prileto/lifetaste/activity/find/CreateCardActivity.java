/*
 * Shows a card image loaded from a URL and shares that image over WeChat, either to a chat or to
 * the timeline. initData reads the card URL and related values from the launching intent and loads
 * the image into ivCard. A tap on either share layout goes to onViewClicked, which sets up the
 * WeChat client and checks its supported level. shareCard then downloads the image on a background
 * thread, builds an image message with a 150x150 thumbnail, and sends it. Before each send,
 * objectId and objectType are copied into static fields on WXEntryActivity.
 */
package com.prileto.lifetaste.activity.find;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.webview.AppWebView;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.net.URL;

public class CreateCardActivity extends BaseAppCompatActivity {
    @Bind(R.id.topbar) GlobalTopbar topbar;
    @Bind(R.id.fl_news_detail) FrameLayout flNewsDetail;
    @Bind(R.id.iv_card) ImageView ivCard;
    @Bind(R.id.layout_wx) LinearLayout layoutWx;
    @Bind(R.id.layout_pyq) LinearLayout layoutPyq;
    DisplayImageOptions displayOptions;
    private MyApplication app;
    AppWebView webView ;
    private LoadingDialog loadingDialog;

    private String cardUrl = "";
    private int objectId = 0;
    private String objectType = "";

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CreateCardActivity"); //统计页面
        MobclickAgent.onResume(this);  // 统计时长
        // A custom event is also logged on every resume, not only the first, so returning from
        // WeChat counts again.
        MobclickAgent.onEvent(CreateCardActivity.this,"CreateCardActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CreateCardActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() { setContentView(R.layout.activity_create_card); }

    @Override
    protected void bindViews() { ButterKnife.bind(this); }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.create_card));
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this,R.style.MyDialog,getString(R.string.dialog_doing));
        // The default banner is shown while loading, for an empty URL, and on failure. RGB_565
        // uses two bytes per pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.class_banner_default)
                .showImageForEmptyUri(R.mipmap.class_banner_default)
                .showImageOnFail(R.mipmap.class_banner_default)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // getStringExtra returns null when the extra is absent, so cardUrl and objectType can be
        // null from here on; onViewClicked guards cardUrl for this.
        cardUrl = getIntent().getStringExtra("cardUrl");
        objectId = getIntent().getIntExtra("objectId",0);
        objectType = getIntent().getStringExtra("objectType");

        ImageLoader.getInstance().displayImage(cardUrl, ivCard, displayOptions);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void goBack(){finish();}

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        if (app != null) {
            // The tag is the same page name string used for the analytics calls.
            app.cancelAll("CreateCardActivity");
        }
        topbar=null;
        flNewsDetail=null;
        System.gc();
        super.onDestroy();
    }

    @OnClick({R.id.layout_pyq, R.id.layout_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_pyq:
                // A missing or empty URL makes the tap do nothing, with no message.
                if(cardUrl == null || cardUrl.equals("")){break;}
                // A new client is created on every tap. It is registered only when WeChat is
                // installed, but the level check below runs either way.
                registerWxApi();
                // The reported support level is compared to a fixed minimum. Below it, only a
                // toast appears and nothing is sent.
                if (wxApi.getWXAppSupportAPI() >= 0x21020001) {
                    shareCard(true);	// 分享到朋友圈
                } else {
                    showToast("您的微信版本太低！");
                }
                break;
            case R.id.layout_wx:
                if(cardUrl == null || cardUrl.equals("")){break;}
                registerWxApi();
                if (wxApi.getWXAppSupportAPI() >= 0x21020001) {
                    shareCard(false);   // 分享给微信好友
                } else {
                    showToast("您的微信版本太低！");
                }
                break;
        }
    }

    private IWXAPI wxApi;
    private void registerWxApi(){
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端！");
        }else { wxApi.registerApp("YOUR_WECHAT_APP_ID"); }
    }

    // 压缩图片
    public byte[] compressBitmap(Bitmap bitmap, boolean isRecycle) {
        // Encodes as PNG, which is lossless, so the quality value of 100 has no effect. When
        // isRecycle is true, the caller must not touch the bitmap afterward.
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
        if (isRecycle)  {bitmap.recycle();}
        byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
        try { localByteArrayOutputStream.close(); } catch (Exception e) { e.printStackTrace(); }
        return arrayOfByte;
    }

    // 以类型前缀加当前时间生成transaction
    public String buildTransaction(final String type) {
        // For example, type "img" at millisecond time 123 gives "img123", and a null type gives
        // "123". Two calls in the same millisecond give equal strings.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * true picks the timeline scene and false picks a chat session. The work runs off the main
     * thread because the image is fetched over the network.
     */
    private void shareCard(final boolean inThuMb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These static fields are written before the download, so they change even when
                // the later send fails.
                WXEntryActivity.action = "share";
                WXEntryActivity.pendingShareType = objectId;
                WXEntryActivity.pendingShareUrl = objectType;
                try {
                    BitmapFactory.Options opts= new BitmapFactory.Options();
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    URL url = new URL(cardUrl);
                    // If decoding fails, bm is null and the scaling step throws. The catch then
                    // ends the share silently with nothing sent.
                    Bitmap bm = BitmapFactory.decodeStream(url.openStream(), null, opts);
                    WXImageObject imgObj = new WXImageObject(bm);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    // The thumbnail is forced to 150x150 whatever the source aspect ratio, with
                    // filtering. It has to be made before bm is recycled on the next line.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, 150, 150, true);
                    bm.recycle();
                    msg.thumbData = compressBitmap(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    req.scene=inThuMb?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
                    // This uses whatever wxApi the latest registerWxApi call set, which a later
                    // tap can replace while this thread runs.
                    wxApi.sendReq(req);
                } catch (Exception e) { e.printStackTrace(); }
            }
        }).start();
    }
}
