/*
 * Receives WeChat SDK callbacks for share and login, and sends each result either to a waiting web
 * page or to native code. Callers set the static action, callbackKey and webViewRef before
 * starting a request, and onResp reads them and then clears them through resetState. When the web
 * view is still reachable, the result is stored in its JsClient.finishData under callbackKey and a
 * JavaScript call tells the page to collect it. Otherwise a share shows a toast and may report a
 * pending share, and a login broadcasts the code. The activity finishes after every response.
 */
package com.prileto.lifetaste.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.webview.AppWebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    //微信api管理器
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    private String tag = "WXEntryActivity";
    String resultMessage = "";
    /**
     * Set to null at the start of every response and filled only by a successful login.
     */
    public static String authCode = "";
    /**
     * 分享标题
     */
    public static String shareTitle = "";
    /**
     * 操作标识
     */
    public static String callbackKey = "";
    /**
     * 响应类型（share/login）
     */
    public static String action = "";
    /**
     * Held weakly so this class does not keep the web view alive, and dropped by resetState once a
     * response is handled.
     */
    public static WeakReference<AppWebView> webViewRef;
    /**
     * 待上传分享类型
     */
    public static int pendingShareType = 0;
    /**
     * 待上传分享链接
     */
    public static String pendingShareUrl = "";

    private MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // The SDK parses the launching intent and calls back onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
        //推送分析统计
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both results are cleared first so values from an earlier response never carry into this
        // one.
        resultMessage = "";
        authCode = null;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (action.equals("share")) {
                    resultMessage = "被拒绝";
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (action.equals("share")) {
                    resultMessage = "取消";
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (action.equals("share")) {
                    resultMessage = "成功";
                } else {
                    //登录代码
                    authCode = ((SendAuth.Resp) resp).code;
                }
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                if (action.equals("share")) {
                    resultMessage = "不支持";
                }
                break;
        }

        if (webViewRef != null && webViewRef.get() != null) {
            if (action.equals("login")) {
                //登录
                JSONObject result = new JSONObject();
                try {
                    result.put("Token", authCode);
                    result.put("Cz", "login");
                    // IsError is true whenever no code was obtained, for example after
                    // ERR_USER_CANCEL.
                    result.put("IsError", authCode == null);
                    webViewRef.get().JsClient.finishData.put(callbackKey, result.toString());
                } catch (Exception ex) {
                    webViewRef.get().JsClient.finishData.put(callbackKey, "{\"IsError\":true,\"Cz\":\"login\"}");
                }

                // The page is asked to run window.ClientApp._.fs with callbackKey, which is the
                // key under which the result was just stored. The state is reset inside the posted
                // runnable, after that call.
                webViewRef.get().post(new Runnable() {
                    @Override
                    public void run() {
                        if (webViewRef.get() != null) {
                            webViewRef.get().loadUrl("javascript:window.ClientApp._.fs('" + callbackKey + "')");
                        }
                        resetState();
                    }
                });
            } else {
                //分享
                try {
                    // The stored share result is the string "true" only when resultMessage is 成功,
                    // and "false" otherwise.
                    webViewRef.get().JsClient.finishData.put(callbackKey, resultMessage.equals("成功") + "");
                    webViewRef.get().post(new Runnable() {
                        @Override
                        public void run() {
                            if (webViewRef.get() != null) {
                                webViewRef.get().loadUrl("javascript:window.ClientApp._.fs('" + callbackKey + "')");
                            }

                            resetState();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            if (action.contains("share")) {
                //分享
                if (!resultMessage.equals("")) {
                    // A cancel produces 分享取消. Error codes the switch does not handle leave the
                    // message empty, and then no toast is shown.
                    Toast.makeText(WXEntryActivity.this, "分享" + resultMessage, Toast.LENGTH_SHORT).show();
                }
                resetState();
                if(pendingShareType != 0 || pendingShareUrl.equals("")){
                    AppUtils.reportShareObject(app, tag, pendingShareType, pendingShareUrl);
                    pendingShareType = 0;
                    pendingShareUrl = "";
                }

            } else {
                //登录
                if (authCode != null) {
                    // Native code receives the login code through this broadcast. When authCode is
                    // null nothing is sent and the state is not reset.
                    Intent intent = new Intent("Broadcast_weixin_login");
                    intent.putExtra("code", authCode);
                    intent.putExtra("type", 0);
                    sendBroadcast(intent);
                    resetState();
                }
            }
        }

        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent in step with the intent that was just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    /**
     * 重置状态
     */
    private void resetState() {
        // These statics are shared with the code that starts a share or login, so every new
        // request must set them again.
        action = null;
        callbackKey = null;
        webViewRef = null;
    }

    @Override
    protected void onDestroy() {
        if(app != null){
            // Cancels requests queued under tag, which is the same tag passed to
            // reportShareObject.
            app.cancelAll(tag);
        }
        super.onDestroy();
    }
}
