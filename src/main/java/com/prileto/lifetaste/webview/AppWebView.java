/*
 * A WebView subclass that loads the app's web pages and exposes a JavaScript bridge to them under
 * the name "ClientLifeApp". Navigation goes through a custom WebViewClient: listed URL schemes go
 * to external apps, and WeChat pay web pages are reloaded with a Referer header. After each load
 * it injects a viewport and image-width script unless setWebUrl(true) was called. Bridge methods
 * launch activities, send broadcasts or run Volley requests. Results are stored in finishData
 * under the caller's fid, then window.ClientApp._.fs(fid) is called on the UI thread so the page
 * can read them through GetFunctionFinishData.
 */
package com.prileto.lifetaste.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.ChoosePayTypeActivity;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.user.ActivityAllActivity;
import com.prileto.lifetaste.activity.user.MyCouponActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.PayReqParmar;
import com.prileto.lifetaste.mygsonlibrary.store.SignUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppWebView extends WebView implements Serializable {
    /**
     * False by default, so the layout script runs after every finished page until setWebUrl(true)
     * is called; onPageFinished reads it on each load.
     */
    private boolean isWebUrl;
    public void setWebUrl(boolean b){
        isWebUrl=b;
    }
    /**
     * Clients and settings are installed before the bridge is created and registered; the bridge
     * keeps only a weak reference back to this view.
     */
    public AppWebView(Context context) {
        super(context);
        WebViewExInit(context);
        JsClient = new JsBridge(this);
        // Page script sees the bridge as window.ClientLifeApp; only methods annotated with
        // @JavascriptInterface are callable, so showToast and the private helpers cannot be
        // reached from script.
        this.addJavascriptInterface(JsClient, "ClientLifeApp");
    }
    @SuppressLint("SetJavaScriptEnabled")
    void WebViewExInit(Context context) {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
                // cancel() aborts the load on any certificate error, so a page whose certificate
                // fails validation is not shown.
                handler.cancel();
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // These schemes are handed to an ACTION_VIEW intent so an installed app
                    // handles them; if none does, startActivity throws and the catch below returns
                    // true, so the URL is dropped.
                    if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://") || url.startsWith("mailto://") ||
                            url.startsWith("tel:") || url.startsWith("dianping://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    } else if (url.startsWith("https://wx.tenpay.com")) {//微信支付
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "http://merchant.example");
                        view.loadUrl(url, extraHeaders);
                        System.out.println("添加微信支付Referer");
                        return true;
                    }
                } catch (Exception e) {
                    System.out.println("防止crash");
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Network images are blocked in initWebSettings, so they only start loading once a
                // page has finished.
                view.getSettings().setBlockNetworkImage(false);
                // The injected script adds a viewport meta of width=device-width and sets every
                // img to max-width 100% with auto height, so wide images fit the screen.
                if(!isWebUrl){
                        // On older API levels the script runs through a javascript: URL; on newer
                        // ones it runs through evaluateJavascript.
                        if (Build.VERSION.SDK_INT < 18) {
                            view.loadUrl(new StringBuilder().append("" +
                                    "javascript:").append("var meta = document.createElement('meta'); meta.setAttribute('name', 'viewport'); meta.setAttribute('content', 'width=device-width'); document.getElementsByTagName('head')[0].appendChild(meta); var imgs = document.getElementsByTagName('img');" +
                                    "for (var i in imgs){imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';}").toString());
                            // On this path the view is made visible as soon as the script URL is
                            // issued, without waiting for the script to run.
                            view.setVisibility(View.VISIBLE);
                        } else {
                            // Here the view becomes visible only in the result callback, after the
                            // script has run.
                            view.evaluateJavascript(new StringBuilder().append("" +
                                    "javascript:").append("var meta = document.createElement('meta'); meta.setAttribute('name', 'viewport'); meta.setAttribute('content', 'width=device-width'); document.getElementsByTagName('head')[0].appendChild(meta); var imgs = document.getElementsByTagName('img');" +
                                    "for (var i in imgs){imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';}").toString(), new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    showPage(s);
                                }

                                // The argument is ignored; the only effect is making the view
                                // visible.
                                public void showPage(final String uri) {
                                    view.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                }
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returns the default result, so alert handling is unchanged by this override.
                return super.onJsAlert(view, url, message, result);
            }
        });
        initWebSettings(context);
        // Downloads are not saved by the app; each download URL is handed to an external handler.
        setDownloadListener(new ExternalDownloadListener(context));
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null)
            mOnScrollChangedCallback.onScrolled(t);
    }

    /**
     * Holds at most one listener; when it is null, scroll changes are not forwarded.
     */
    private ScrollChangedCallback mOnScrollChangedCallback;
    public ScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    public void setOnScrollChangedCallback(
            final ScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }
    /**
     * Implement in the activity/fragment/view that you want to listen to the webview
     */
    public interface ScrollChangedCallback {
        /**
         * yDelta carries the absolute vertical offset passed from onScrollChanged.
         */
        public void onScrolled(int yDelta);
    }

    /**
     * 初始化WebView的各项参数
     */
    private void initWebSettings(Context context) {

        // FILL_PARENT is the same as MATCH_PARENT, so the view fills a LinearLayout parent in both
        // directions.
        this.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        this.setBackgroundColor(Color.parseColor("#ffffff"));
        WebSettings webSettings = getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true);//支持使用ContentProvider
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setTextZoom(100);
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // 设置是否支持存储表单数据
        webSettings.setSaveFormData(false);
        // 设置窄列显示
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);
        // 支持内容重新布局
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 512 * 1024 * 1024 = 536,870,912 bytes.
        webSettings.setAppCacheMaxSize(512 * 1024 * 1024);// 512MB缓存
        webSettings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);// 可以读取文件缓存(manifest生效)
        webSettings.setAppCacheEnabled(true);

        // getDir creates the private "database" directory if it does not exist; both geolocation
        // and the web database store their data there.
        final String dirPath = context.getDir("database", Context.MODE_PRIVATE)
                .getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dirPath);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        // LOAD_NO_CACHE sends every load to the network rather than to the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabasePath(context
                .getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setAllowContentAccess(true);
        // 可以读取assets目录下的文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        // Pages loaded from file URLs may not read other file URLs or content from other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //禁止图片加载
        webSettings.setBlockNetworkImage(true);
        //支持http和https混合访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, HTTPS pages may also load HTTP subresources; older levels
            // have no such setting.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Appends " shdwd" to the default user agent, so requests from this view carry that token.
        final String settingUserAgent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(settingUserAgent + " shdwd");
    }

    /**
     * js回调的动作
     */
    public JsBridge JsClient;

    /**
     * Js回调的类
     */

    public class JsBridge {
        /**
         * Holds the last pay request built by launchWeixinPay.
         */
        public PayReq payReq;
        /**
         * Replaced with a new API instance on each wxlogin or launchWeixinPay call.
         */
        private IWXAPI wxApi;
        private JsBridge(AppWebView webview) {
            // The reference is weak, so it does not keep the view alive. Every method calls get()
            // without a null check, so it assumes the view still exists when script calls in.
            this.webViewRef = new WeakReference<>(webview);
        }
        /*
        js回调结果在这里携带
         */
        public Map<String, String> finishData = new HashMap<String, String>();
        private WeakReference<AppWebView> webViewRef;
        /*
        跳转到免费课程之类的
         */
        @JavascriptInterface
        public void ToClassSummary(final String fid, final String param) throws Exception {

            // Expects param such as {"Id":"12"}: getString gives "12", parseInt gives 12. A
            // missing key or a non-numeric id throws to the bridge caller.
            JSONObject jsonObject = new JSONObject(param);
            String classId = jsonObject.getString("Id");
            final int id = Integer.parseInt(classId);
            // When MyApplication.initialized is true, ClassIntroductionActivity opens with extra
            // classId; otherwise LoginActivity opens and the id is not passed on.
            if (MyApplication.initialized) {
                Intent intent = new Intent(webViewRef.get().getContext(), ClassIntroductionActivity.class);
                intent.putExtra("classId", id);
                webViewRef.get().getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(webViewRef.get().getContext(), LoginActivity.class);
                webViewRef.get().getContext().startActivity(intent);
            }
        }

        @JavascriptInterface
        public void ToCouponList(final String fid, final String param){
            // Uses the same gate as ToClassSummary; fid and param are not read.
            if (MyApplication.initialized) {
                Intent intent = new Intent(webViewRef.get().getContext(), MyCouponActivity.class);

                webViewRef.get().getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(webViewRef.get().getContext(), LoginActivity.class);
                webViewRef.get().getContext().startActivity(intent);
            }
        }
        /**
         * 检查是否有JS回调函数，如果有就执行
         *
         * @param fid 函数的id
         */
        @JavascriptInterface
        public String GetFunctionFinishData(String fid) {
            // Returns the stored JSON text, or null when no result exists for fid; reading does
            // not clear the entry.
            if (finishData.containsKey(fid)) {
                String value = finishData.get(fid);
                return value;
            }
            return null;
        }

        /**
         * 微信登录
         *
         * @param fid
         * @param param
         * @throws Exception
         */
        @JavascriptInterface
        public void wxlogin(String fid, String param) throws Exception {

            // Loads the app's own wxapi.WXEntryActivity class by name and reads its public static
            // APP_ID. Field.get ignores its argument for static fields. A missing class or field
            // throws to the caller before anything is sent.
            Class c = Class.forName(webViewRef.get().getContext().getPackageName() + ".wxapi.WXEntryActivity");
            String appid = c.getField("APP_ID").get(c).toString();
            wxApi = WXAPIFactory.createWXAPI(webViewRef.get().getContext(), appid, true);
            wxApi.registerApp(appid);
            SendAuth.Req req = new SendAuth.Req();
            Field fField = c.getField("callbackKey");
            Field mField = c.getField("webViewRef");
            Field cField = c.getField("action");
            // Stores fid, this bridge's weak view reference and the action "login" in static
            // fields of the entry class before the auth request is sent.
            fField.set(c, fid);
            mField.set(c, webViewRef);
            cField.set(c,"login");
            // Requests the user-info scope, with a fixed state string attached to the request.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk";
            wxApi.sendReq(req);
        }
        

        /**
         * 用户登录获取商城用户token
         *
         * @param fid
         * @param param
         */
        @JavascriptInterface
        public void login(String fid, String param) throws Exception {
            // When MyApplication.initialized is true, the token is requested at once. Otherwise
            // LoginActivity opens with fromWhere 1 and the fid, and its static webViewRef is set
            // before the activity starts. param is unused.
            if (MyApplication.initialized) {
                //说明用户已经登录过了
                fetchMerchantToken(fid);
            } else {
                Intent intent = new Intent(webViewRef.get().getContext(), LoginActivity.class);
                intent.putExtra("fromWhere", 1);
                intent.putExtra("fid", fid);
                LoginActivity.webViewRef = webViewRef;
                webViewRef.get().getContext().startActivity(intent);
            }
        }

        /**
         * 向服务器获取商城用户token
         *
         * @param fid
         */
        private void fetchMerchantToken(final String fid) {
            // Posts {"AccoundId": accountId} with tag "getMerchantToken". When ErrorCode is 0,
            // {"Token": token} is stored under fid and fs(fid) is called. Any other code reports
            // ErrorMessage through respondWithError and a toast, and a network failure goes to
            // respondWithError. A malformed response body is only printed, so the page gets no
            // callback.
            MyApplication myApplication = MyApplication.getInstance();
            JSONObject requestJson = null;
            try {
                requestJson = new JSONObject();
                requestJson.put("AccoundId", BeanUser.get_instance().getAccountId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("获取商城token:" + requestJson.toString());
            String url = "https://app.merchant.example/api/Admin/GetAccountToken";

            myApplication.addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, requestJson, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("获取商城token：" + response.toString());
                        if (response.getInt("ErrorCode") == 0) {
                            JSONObject data = response.getJSONObject("Data");
                            String token = data.getString("Token");
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("Token", token);
                            finishData.put(fid, resultJson.toString());
                            // Queues the script call on the view's UI thread after the result has
                            // been stored, so GetFunctionFinishData already finds it.
                            webViewRef.get().post(new Runnable() {
                                @Override
                                public void run() {
                                    webViewRef.get().loadUrl("javascript:window.ClientApp._.fs('" + fid + "')");
                                }
                            });
                        } else {
                            String errorMessage = response.getString("ErrorMessage");
                            respondWithError(fid, errorMessage);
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
                    respondWithError(fid, error.toString());
                }
            }), "getMerchantToken");
        }

        /**
         * 用户支付
         *
         * @param fid
         * @param param
         * @throws Exception
         */

        @JavascriptInterface
        public void appPay(String fid, String param) throws Exception {
            // Reads "prepayid" from param and opens ChoosePayTypeActivity with fromWhere 1, the
            // fid and the prepayid. The static webViewRef is set first. A missing key throws
            // before any activity starts.
            System.out.println("fid---" + fid + "param---" + param);
            JSONObject jsonObject = new JSONObject(param);
            String prepayid = jsonObject.getString("prepayid");
            Intent intent = new Intent(webViewRef.get().getContext(),ChoosePayTypeActivity.class);
            intent.putExtra("fromWhere", 1);
            intent.putExtra("fid", fid);
            intent.putExtra("prepayid", prepayid);
            ChoosePayTypeActivity.webViewRef =  webViewRef;
            webViewRef.get().getContext().startActivity(intent);
        }
        /**
         * 微信支付
         *
         * @param fid
         * @param param
         */
        @JavascriptInterface
        public void weixinPay(String fid, String param) throws Exception {
            System.out.println("fid****" + fid + "param******" + param);
            // Expects param such as {"paymentNo": "..."}; the pay parameters are then fetched from
            // the server under that number.
            JSONObject jsonObject = new JSONObject(param);

            String paymentNo = jsonObject.getString("paymentNo");
            requestPayInfo(fid, paymentNo);
        }

        /**
         * 向服务器获取支付信息
         *
         * @param fid
         * @param paymentNo
         */
        private void requestPayInfo(final String fid, final String paymentNo) {
            // Posts {"pno": paymentNo, "Acc": accountId} with tag "getPayMessage". When ErrorCode
            // is 0, the pay fields are read from Data and the WeChat app is launched. A missing
            // Data field is only printed, and then no callback reaches the page.
            MyApplication myApplication = MyApplication.getInstance();
            JSONObject requestJson = null;
            try {
                requestJson = new JSONObject();
                requestJson.put("pno", paymentNo);
                requestJson.put("Acc", BeanUser.get_instance().getAccountId());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = "http://payment.example/PayChannal/Weixinpay/AppPayInfo.aspx";

            myApplication.addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, requestJson, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("获取商城token：" + response.toString());
                        if (response.getInt("ErrorCode") == 0) {
                            try {
                                JSONObject data = response.getJSONObject("Data");
                                PayReqParmar payReqParmar = new PayReqParmar();
                                payReqParmar.setNonceStr(data.getString("noncestr"));
                                payReqParmar.setTimeStamp(data.getString("timestamp"));
                                payReqParmar.setPrepay_id(data.getString("prepayid"));
                                payReqParmar.setSign(data.getString("sign"));
                                payReqParmar.setOrder_sn(paymentNo);
                                String pakage = data.getString("package");
                                String partnerid = data.getString("partnerid");
                                // The payment number, not a login token, is what is stored through
                                // setToken here.
                                MyApplication.getInstance().setToken(paymentNo);
                                //调用微信支付
                                launchWeixinPay(fid, partnerid, pakage, payReqParmar);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            String errorMessage = response.getString("ErrorMessage");
                            respondWithError(fid, errorMessage);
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
                    respondWithError(fid, error.toString());
                }
            }), "getPayMessage");
        }

        /**
         * 启动微信支付
         *
         * @param fid
         * @param partnerId
         * @param pakage
         * @param payReqParmar
         */
        private void launchWeixinPay(String fid, String partnerId, String pakage, PayReqParmar payReqParmar) {
            // When the WeChat app is not installed, only a toast appears: nothing is stored under
            // fid and fs is not called.
            wxApi = WXAPIFactory.createWXAPI(webViewRef.get().getContext(), null);
            boolean isPaySupported = wxApi.isWXAppInstalled();
            if (!isPaySupported) {
                showToast("还未安装微信,请选择其他支付方式");
            } else {
                try {
                    Class cclass;
                    // Puts fid and the weak view reference into static fields of the app's
                    // wxapi.WXPayEntryActivity. A reflection failure is only printed, and the
                    // payment request is still sent.
                    cclass = Class.forName(webViewRef.get().getContext().getPackageName() + ".wxapi.WXPayEntryActivity");
                    Field fField = cclass.getField("JsFid");
                    Field mField = cclass.getField("mwebview");
                    fField.set(cclass, fid);
                    mField.set(cclass, webViewRef);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The app is registered before the request is sent; the remaining PayReq fields
                // are copied from the server's Data, with extData fixed to "1".
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                payReq = new PayReq();
                payReq.appId = "YOUR_WECHAT_APP_ID";
                payReq.partnerId = partnerId;
                payReq.prepayId = payReqParmar.getPrepay_id();
                payReq.packageValue = pakage;
                payReq.nonceStr = payReqParmar.getNonceStr();
                payReq.timeStamp = payReqParmar.getTimeStamp();
                payReq.sign = payReqParmar.getSign();
                payReq.extData = "1";
                wxApi.sendReq(payReq);
            }
        }

        public void showToast(String msg) {
            // Appending "" turns a null message into the text "null" instead of passing null to
            // makeText.
            Toast.makeText(webViewRef.get().getContext(), msg + "", Toast.LENGTH_SHORT).show();
        }

        /**
         * 响应异常
         *
         * @param fid
         * @param errorMessage
         */
        private void respondWithError(final String fid, final String errorMessage) {
            // Builds {"IsError":true,"Msg":message}. Putting a null value removes the key in
            // org.json, so "Token" is absent from the result. It is then stored under fid, and
            // fs(fid) is posted just as on success.
            try {
                JSONObject resultJson = new JSONObject();
                resultJson.put("Token", null);
                resultJson.put("IsError", true);
                resultJson.put("Msg", errorMessage);
                finishData.put(fid, resultJson.toString());
                webViewRef.get().post(new Runnable() {
                    @Override
                    public void run() {
                        webViewRef.get().loadUrl("javascript:window.ClientApp._.fs('" + fid + "')");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * app注册
         *
         * @param fid
         * @param param
         * @throws Exception
         */
        @JavascriptInterface
        public void SignUp(String fid, String param) throws Exception {
            // Opens ActivityAllActivity; fid and param are ignored and no result is sent back.
            Intent intent = new Intent(webViewRef.get().getContext(), ActivityAllActivity.class);
            webViewRef.get().getContext().startActivity(intent);

        }

        /**
         * 获取当前登录用户信息
         *
         * @param fid
         * @param param
         * @throws Exception
         */
        @JavascriptInterface
        public void getLoginUser(String fid, String param) throws Exception {
            // Logged in: isLogin is the string "true", with photo URL, nickname and token. Logged
            // out: isLogin is "false" and every other field is an empty string. Both branches
            // store the JSON under fid and then post fs(fid).
            if (MyApplication.initialized) {
                JSONObject userInfo;
                try {
                    userInfo = new JSONObject();
                    userInfo.put("isLogin", "true");
                    userInfo.put("headerIcon", BeanUser.get_instance().getPhotoUrl());
                    userInfo.put("nickName", BeanUser.get_instance().getNickName());
                    userInfo.put("token", BeanUser.get_instance().getToken());
                    try {
                        // secret is the first 8 characters of SignUtil.sign over the prefix plus
                        // the token. If signing fails, or its result is shorter than 8 characters
                        // so substring throws, secret falls back to "".
                        userInfo.put("secret", SignUtil.sign("YOUR_SECRET_PREFIX-" + BeanUser.get_instance().getToken()).substring(0, 8));
                    } catch (Exception e1) {
                        userInfo.put("secret", "");
                        e1.printStackTrace();
                    }
                    // Writes through the view's JsClient, which is this same map when this bridge
                    // is the registered one.
                    webViewRef.get().JsClient.finishData.put(fid, userInfo.toString());
                    webViewRef.get().post(new Runnable() {
                        @Override
                        public void run() {
                            webViewRef.get().loadUrl("javascript:window.ClientApp._.fs('" + fid + "')");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                JSONObject userInfo;
                try {
                    userInfo = new JSONObject();
                    userInfo.put("isLogin", "false");
                    userInfo.put("headerIcon", "");
                    userInfo.put("nickName", "");
                    userInfo.put("token", "");
                    userInfo.put("secret", "");
                    webViewRef.get().JsClient.finishData.put(fid, userInfo.toString());
                    webViewRef.get().post(new Runnable() {
                        @Override
                        public void run() {
                            webViewRef.get().loadUrl("javascript:window.ClientApp._.fs('" + fid + "')");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 去登录
         *
         * @param fid
         * @param param
         * @throws Exception
         */
        @JavascriptInterface
        public void go2Login(String fid, String param) throws Exception {
            // Opens LoginActivity with fromWhere 2 whatever the login state, after setting its
            // static webViewRef.
            Intent intent = new Intent(webViewRef.get().getContext(), LoginActivity.class);
            intent.putExtra("fromWhere", 2);
            intent.putExtra("fid", fid);
            LoginActivity.webViewRef = webViewRef;
            webViewRef.get().getContext().startActivity(intent);
        }

        /**
         * 分享网页给微信好友
         *
         * @param fid
         * @param param
         * @throws Exception
         */
        @JavascriptInterface
        public void shareweb2wx(String fid, String param) throws Exception {
            // Sends a broadcast with action "Broadcast_activity"; shareType 0 marks a web page,
            // and the raw param and fid go to whichever receiver is registered for that action.
            Intent intent = new Intent("Broadcast_activity");
            intent.putExtra("shareType", 0);//分享网页
            intent.putExtra("param", param);
            intent.putExtra("fid", fid);
            webViewRef.get().getContext().sendBroadcast(intent);

        }

        /**
         * 分享图片给微信好友
         *
         * @param fid
         * @param param
         * @throws Exception
         */
        @JavascriptInterface
        public void shareimage2wx(String fid, String param) throws Exception {
            // Same broadcast as shareweb2wx, but with shareType 1 for an image.
            Intent intent = new Intent("Broadcast_activity");
            intent.putExtra("shareType", 1);//分享图片
            intent.putExtra("param", param);
            intent.putExtra("fid", fid);
            webViewRef.get().getContext().sendBroadcast(intent);
        }
        

        /**
         * 用浏览器打开
         *
         * @param fid
         * @param param
         * @throws Exception
         */
        @JavascriptInterface
        public void openByBrowser(String fid, String param) throws Exception {
            // Expects {"url": "..."}. A missing key throws a JSONException, and a URL no app can
            // open throws from startActivity; both go to the bridge caller.
            JSONObject jsonObject = new JSONObject(param);
            String url = jsonObject.getString("url");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);//调用系统自带的浏览器   
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            webViewRef.get().getContext().startActivity(intent);
        }

        /**
         * 获取app 版本号
         *
         * @param fid
         */
        @JavascriptInterface
        public void getAppInfo(String fid, String param) throws Exception {
            // Reports os "android", vercode from the app_version string resource and vernum from
            // AppUtils.getVersionCode, then posts fs(fid). Any failure is only printed, so the
            // page gets no callback.
            JSONObject userInfo;
            try {
                userInfo = new JSONObject();
                userInfo.put("os", "android");
                userInfo.put("vercode", webViewRef.get().getContext().getString(R.string.app_version));
                userInfo.put("vernum", AppUtils.getVersionCode(webViewRef.get().getContext()));
                webViewRef.get().JsClient.finishData.put(fid, userInfo.toString());
                webViewRef.get().post(new Runnable() {
                    @Override
                    public void run() {
                        webViewRef.get().loadUrl("javascript:window.ClientApp._.fs('" + fid + "')");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Uses the Context passed to the view's constructor to start an ACTION_VIEW intent for each
     * download URL; the user agent, content disposition, MIME type and length are ignored.
     */
    public class ExternalDownloadListener implements DownloadListener{
        Context context;
        private ExternalDownloadListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }
}
