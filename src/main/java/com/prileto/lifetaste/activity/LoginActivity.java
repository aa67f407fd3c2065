/*
 * Runs the sign-in screen, where a user logs in with WeChat, with QQ, or through a separate
 * account screen. A WeChat tap sends an auth request, and the resulting code comes back as a
 * "Broadcast_weixin_login" broadcast to WeixinLoginReceiver. It is then posted to the server, and
 * the returned token is stored in the BeanUser singleton and preferences. fetchMemberDetail then
 * loads the full profile and calls onLoginSucceeded, which branches on fromWhere. For callers 1
 * and 2 it writes a JSON reply into the web view's finishData under fid and triggers a JavaScript
 * callback. Otherwise it refreshes home and may open interest selection. The static webViewRef,
 * fid and fromWhere are shared by these steps, and the back button sends the matching cancellation
 * reply.
 */
package com.prileto.lifetaste.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.user.MyInterestActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.store.SignUtil;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.webview.AppWebView;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */

public class LoginActivity extends BaseAppCompatActivity  {

    /**
     * View fields are filled by ButterKnife.bind in bindViews, so they are null until that step
     * has run.
     */
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.layout_wx_login)
    LinearLayout layoutWxLogin;
    @Bind(R.id.btn_account_login)
    Button btnAccountLogin;
    /**
     * Caller mode read from the launch intent, 0 when the extra is absent. Values 1 and 2 select
     * the two web-page reply formats in onLoginSucceeded and onBackPressed. Any other value ends
     * with a home refresh or a "Broadcast_finish_merchant" broadcast.
     */
    private int fromWhere;
    /**
     * Key under which the reply JSON is stored in the web view's finishData, and the argument
     * passed to the page's fs callback. It is only read from the intent when fromWhere is nonzero.
     */
    private String fid;
    /**
     * Static so it can be assigned before this activity exists and shared with LoginYzmActivity.
     * It is weak so this screen does not keep the web view alive, which is why some readers check
     * get() for null.
     */
    public static WeakReference<AppWebView> webViewRef;
    private IWXAPI wxApi;
    private Tencent tencent;
    private BeanUser user;
    private MyApplication application;
    private PreferenceHelper prefs;
    private LoadingDialog loadingDialog;
    /**
     * Registered in initData and unregistered in onDestroy, so WeChat results are only handled
     * while this activity exists.
     */
    private WeixinLoginReceiver weixinReceiver;
    /**
     * Handed to Tencent.onActivityResultData so the QQ authorization result reaches
     * QqLoginListener.onComplete.
     */
    private QqLoginListener qqListener;

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here pairs with onPageEnd in onPause, so Umeng measures the time this screen
        // is visible.
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this,"LoginActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        setStatusBarAlpha(0);
        // These shared objects must be set before any request or callback below runs, because
        // every response handler writes to user and prefs and shows or dismisses loadingDialog.
        application = (MyApplication) getApplication();
        user = BeanUser.get_instance();
        prefs = PreferenceHelper.getInstance(getApplicationContext());
        loadingDialog = new LoadingDialog(LoginActivity.this,R.style.MyDialog,getString(R.string.dialog_doing));
        // Registered before the user can tap WeChat login, so the code broadcast cannot arrive
        // before a receiver exists.
        registerWeixinReceiver();
        //判断是从哪儿启动
        fromWhere = getIntent().getIntExtra("fromWhere",0);
        if(fromWhere!=0){
            fid = getIntent().getStringExtra("fid");
        }
    }

    private void registerWeixinReceiver() {
        IntentFilter filter = new IntentFilter("Broadcast_weixin_login");
        // Priority only affects ordered broadcasts: the highest value makes this receiver run
        // first among ordered receivers for the action.
        filter.setPriority(Integer.MAX_VALUE);
        weixinReceiver = new WeixinLoginReceiver();
        // Registered through AppUtils but removed with unregisterReceiver in onDestroy; both must
        // refer to the same weixinReceiver instance.
        AppUtils.registerAppReceiver(this, weixinReceiver, filter);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @OnClick({R.id.layout_wx_login, R.id.btn_account_login,R.id.iv_back,R.id.tv_user_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_wx_login:
                // A new API object is created on each tap, and the installed check runs before any
                // registration or request.
                wxApi = WXAPIFactory.createWXAPI(LoginActivity.this,"YOUR_WECHAT_APP_ID",true);
                if(!wxApi.isWXAppInstalled()){
                    showToast("您还未安装微信客户端！");
                }else{
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                    // The static action is set to "login" before sendReq, so it is already in
                    // place when the WeChat response is delivered.
                    WXEntryActivity.action = "login";
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // The state is the current time in milliseconds followed by a number from 1 to
                    // 99, since nextInt(99) yields 0 to 98. For example, 1000 ms and a draw of 41
                    // give "100042".
                    req.state = String.format("%s%s", System.currentTimeMillis(),
                        new Random().nextInt(99) + 1);
                    wxApi.sendReq(req);
                }
                break;
            // The account screen gets the same fromWhere, fid and webViewRef, so it can send the
            // same web-page reply as this screen.
            case R.id.btn_account_login:
                Intent intent = new Intent(LoginActivity.this,LoginYzmActivity.class);
                intent.putExtra("fromWhere", fromWhere);
                if(fromWhere!=0){
                    intent.putExtra("fid",fid);
                    LoginYzmActivity.webViewRef = LoginActivity.webViewRef;
                }
                startActivity(intent);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_user_rule://用户协议
                Intent intent1 = new Intent(this,AdActivity.class);
                intent1.putExtra("title","用户服务使用协议");
                intent1.putExtra("url","http://share.app.example/UserAgreement.htm");
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to the Tencent SDK, which calls back on qqListener when the
        // result belongs to a QQ login.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    //微信登录
    private void requestWeixinLogin(String code){
        // The dialog stays up until the response or error listener dismisses it, and
        // fetchMemberDetail shows it again on success.
        loadingDialog.show();
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("Code",code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("微信登录请求");
        JsonObjectRequest requset = new JsonObjectRequest(Request.Method.POST, "https://api.app.example/api/Member/LoginWeixin",
                params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("微信登录："+response.optInt("ErrorCode"));
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    int ErrorCode = response.getInt("ErrorCode");
                    // Codes 0 and -9 are both treated as success and take identical steps here.
                    // Any other code shows the server's ErrorMessage and leaves the user on this
                    // screen.
                    if(ErrorCode == 0 || ErrorCode == -9){
                        //登陆成功
                        JSONObject jsonObject = response.getJSONObject("Data");
                        String token = jsonObject.getString("MemberToken");
                        // Login type 2 marks a WeChat login, and the account is cleared until
                        // fetchMemberDetail fills in the phone.
                        user.setAccount("");
                        user.setLoginType(2);
                        user.setToken(token);
                        user.setMemberName(jsonObject.getString("MemberName"));
                        user.setPhotoUrl(jsonObject.getString("MemberImage"));
                        if(ErrorCode==0){
                            MyApplication.initialized =true;
                            prefs.putString("userPhone","",true);
                            // The token is persisted before fetchMemberDetail, which reads it back
                            // from user.getToken() to build its request.
                            prefs.putString("token",token,true);
                            prefs.putString("loginType","2",true);
                            sendBroadcast(new Intent("Broadcast_reflash_class"));
                            LoginActivity.this.fetchMemberDetail();
                        }else{
                            MyApplication.initialized = true;
                            prefs.putString("userPhone","",true);
                            prefs.putString("token",token,true);
                            prefs.putString("loginType","2",true);
                            sendBroadcast(new Intent("Broadcast_reflash_class"));
                            LoginActivity.this.fetchMemberDetail();
                        }
                    }else{
                        String error = response.getString("ErrorMessage");
                        showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog and logs; the user sees no message and
                // can retry.
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                System.out.println(error.toString());
            }
        });
        // Every request is queued under the tag "LoginActivity", which is what onDestroy passes to
        // cancelAll.
        application.addToRequestQueue(requset, "LoginActivity");
    }

    /**
     * 通过qq登录
     */
    public void loginWithQq() {
        // Shows the dialog while the SDK fetches the QQ profile for the token and open id that
        // QqLoginListener stored on tencent.
        if(loadingDialog!=null){
            loadingDialog.show();
        }
        QQToken info = tencent.getQQToken();
        UserInfo qqUserInfo = new UserInfo(getApplicationContext(),info);
        qqUserInfo.getUserInfo(new IUiListener() {

            @Override
            public void onComplete(Object object) {
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                System.out.println("用户信息***"+object);
                // The SDK result is cast straight to JSONObject. A missing field throws
                // JSONException, which is only logged, so the server login is not attempted and
                // the dialog is already closed.
                JSONObject object1 = (JSONObject) object;
                try {
                    String Name = object1.getString("nickname");
                    object1.getString("figureurl_qq_1");
                    // The second QQ avatar size is the photo sent to the server.
                    String PhotoUrl2 = object1.getString("figureurl_qq_2");
                    String Sex = object1.getString("gender");
                    String Province = object1.getString("province");
                    String City = object1.getString("city");
                    // 请求成功之后，去服务器登陆
                    LoginActivity.this.requestQqLogin(LoginActivity.this.tencent.getOpenId(),Name,PhotoUrl2,Sex,Province,City);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(UiError error) {
                showToast("getInfoError");
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                showToast("cancel");
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //qq登录
    private void requestQqLogin(String openId,String Name,String PhotoUrl,String Sex,String Province,String City){
        // Sends the QQ open id and profile. The "QQ" field is always sent as an empty string.
        loadingDialog.show();
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("QQ","");
            params.put("QQOpenID", openId);
            params.put("Name",Name);
            params.put("PhotoUrl",PhotoUrl);
            // Maps the QQ gender text to codes: "男" gives "1", "女" gives "2", and anything else
            // gives "0".
            params.put("Sex",Sex.equals("男")? "1" : Sex.equals("女")? "2" : "0");
            params.put("Province",Province);
            params.put("City",City);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest requset = new JsonObjectRequest(Request.Method.POST, "https://api.app.example/api/Member/LoginQQ",
                params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("QQ登录："+response.optInt("ErrorCode"));
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    int ErrorCode = response.getInt("ErrorCode");
                    // Code 0 completes the login like WeChat, with login type 3. Code -9 clears
                    // the stored AccountId and moves to BindPhoneActivity, forwarding fromWhere
                    // and fid, then finishes without loading member details.
                    if(ErrorCode == 0 || ErrorCode == -9){
                        //登陆成功
                        JSONObject jsonObject = response.getJSONObject("Data");
                        String token = jsonObject.getString("MemberToken");
                        user.setAccount("");
                        user.setLoginType(3);
                        user.setToken(token);
                        user.setMemberName(jsonObject.getString("MemberName"));
                        user.setPhotoUrl(jsonObject.getString("MemberImage"));
                        if(ErrorCode==0){
                            MyApplication.initialized =true;
                            prefs.putString("userPhone","",true);
                            prefs.putString("token",token,true);
                            prefs.putString("loginType","3",true);
                            sendBroadcast(new Intent("Broadcast_reflash_class"));
                            LoginActivity.this.fetchMemberDetail();

                        }else{
                            prefs.putString("AccountId","",true);
                            Intent intent = new Intent(getApplicationContext(),BindPhoneActivity.class);
                            intent.putExtra("fromWhere",fromWhere);
                            if(fromWhere!=0){
                                intent.putExtra("fid",fid);
                            }
                            startActivity(intent);
                            LoginActivity.this.finish();
                        }
                    }else{
                        String error = response.getString("ErrorMessage");
                        showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // Unlike the other requests, this error listener does not dismiss the dialog.
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
            }
        });
        application.addToRequestQueue(requset, "LoginActivity");
    }

    //查询会员信息
    private void fetchMemberDetail(){
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("MemberToken",user.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest requset = new JsonObjectRequest(Request.Method.POST, "https://api.app.example/api/Member/GetDetail",
                params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取个人信息"+response.optInt("ErrorCode"));
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    int ErrorCode = response.getInt("ErrorCode");
                    if(ErrorCode == 0){
                        //登陆成功
                        JSONObject jsonObject = response.getJSONObject("Data");
                        JSONObject MemberInfo = jsonObject.getJSONObject("MemberInfo");
                        // AccountId goes both to preferences and to the singleton;
                        // fetchMerchantToken later reads it from the singleton.
                        prefs.putString("AccountId",MemberInfo.getString("AccountId"),true);
                        user.setAccount(MemberInfo.getString("Phone"));
                        user.setAccountId(MemberInfo.getString("AccountId"));
                        user.setImTocken(MemberInfo.getString("ImTocken"));
                        user.setRemarks(MemberInfo.getString("Remarks"));
                        user.setPhoneBound(MemberInfo.getBoolean("IsPhoneBound"));
                        user.setWeixinBound(MemberInfo.getBoolean("IsWeixinBound"));
                        user.setNickName(MemberInfo.getString("NickName"));
                        user.setPhotoUrl(MemberInfo.getString("PhotoUrl"));
                        user.setSex(MemberInfo.getString("Sex"));
                        user.setIntroduction(MemberInfo.getString("Introduction"));
                        user.setMemberName(MemberInfo.getString("MemberName"));
                        user.setUserId(MemberInfo.getInt("UserId"));
                        user.setScore(MemberInfo.getInt("Score"));
                        user.setExpert(MemberInfo.getBoolean("IsExpert"));
                        user.setTotalReadTime(MemberInfo.getLong("TotalReadTime"));
                        user.setAttentionNum(MemberInfo.getInt("AttentionNum"));
                        user.setFansNum(MemberInfo.getInt("FansNum"));
                        user.setSelectTag(MemberInfo.getBoolean("IsSelectTag"));
                        //记录关注标签
                        JSONArray AttentionInfo = jsonObject.getJSONArray("AttentionInfo");
                        // LinkedHashSet keeps the server's tag order and drops duplicates. For
                        // example, ["a","a","b"] with token "t" becomes [a, b, t], since the token
                        // is appended only when it is not already a tag.
                        Set<String> tags = new LinkedHashSet<String>();
                        for(int i=0;i<AttentionInfo.length();i++){
                            tags.add(AttentionInfo.getString(i));
                        }
                        if(!tags.contains(user.getToken())){
                            tags.add(user.getToken());
                        }
                        user.setTags(tags);
                        //添加别名
                        AppUtils.addPushAlias(PushAgent.getInstance(LoginActivity.this), user.getToken());
                        onLoginSucceeded();
                    }else{
                        String error = response.getString("ErrorMessage");
                        showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
        application.addToRequestQueue(requset, "LoginActivity");
    }

    /**
     * Used only for fromWhere 1: it exchanges the AccountId for a merchant Token and returns it to
     * the web page. The request key is spelled "AccoundId" as written.
     */
    private void fetchMerchantToken(){
        loadingDialog.show();
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("AccoundId", BeanUser.get_instance().getAccountId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest requset = new JsonObjectRequest(Request.Method.POST, "https://api.app.example/api/Admin/GetAccountToken",
                params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取商城token："+response.optInt("ErrorCode"));
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    int ErrorCode = response.getInt("ErrorCode");
                    if(ErrorCode != 0){
                        String error = response.getString("ErrorMessage");
                        showToast(error);
                    }else{
                        JSONObject Data = response.getJSONObject("Data");
                        String Token = Data.getString("Token");
                        //将商城token回传给网页
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Token",Token);
                        webViewRef.get().JsClient.finishData.put(fid, jsonObject.toString());
                        // post runs the loadUrl on the web view's thread. JSONObject.quote wraps
                        // fid as a quoted, escaped string literal, so fs receives it as a string
                        // argument.
                        webViewRef.get().post(new Runnable() {
                            @Override
                            public void run() {
                                webViewRef.get().loadUrl("javascript:window.ClientApp._.fs(" + JSONObject.quote(fid) + ")");
                            }
                        });
                        // The home refresh and finish happen only on success; an error code shows
                        // a toast and keeps this screen open.
                        notifyHomeAndFinish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                System.out.println(error.toString());
            }
        });
        application.addToRequestQueue(requset, "LoginActivity");
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from initData. The null check covers destruction before initData
        // ran.
        if (weixinReceiver != null)
            unregisterReceiver(weixinReceiver);
        if (application != null) {
            // Drops any queued or running request tagged "LoginActivity", so its callbacks do not
            // act on this finished activity.
            application.cancelAll("LoginActivity");
        }
        super.onDestroy();
    }

    private class WeixinLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The result type defaults to -1 when the extra is missing. Any value other than 0,
            // including that default, closes the screen instead of logging in.
            int error = intent.getIntExtra("type", -1);
            if (error == 0) {
                String code = intent.getStringExtra("code");
                System.out.println("微信code");
                requestWeixinLogin(code);
            }else {
                LoginActivity.this.finish();
            }
        }
    }
    /**
     * Turns the QQ authorization result into a stored session, then continues through loginWithQq
     * on the activity held in its activity field.
     */
    class QqLoginListener implements IUiListener {

        LoginActivity activity;

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object obj) {
            try {
                JSONObject object = new JSONObject(obj.toString());
                String token = object.getString("access_token");
                String openId = object.getString("openid");
                String expires_in = object.getString("expires_in");
                // expires_in is in seconds and becomes an absolute expiry in milliseconds. For
                // example, 3600 gives now plus 3,600,000 ms, stored as a long under the same key
                // name.
                Long ret = object.getLong("expires_in") * 1000L + System.currentTimeMillis();
                activity.prefs.putString("openid", openId,true);
                activity.prefs.putString("access_token", token, true);
                activity.prefs.putLong("expires_in", ret, true);
                // The open id and token are set on the Tencent instance before loginWithQq,
                // because loginWithQq builds its UserInfo from tencent.getQQToken().
                activity.tencent.setOpenId(openId);
                activity.tencent.setAccessToken(token, expires_in);
                // 登陆qq
                activity.loginWithQq();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        @Override
        public void onError(UiError error) {
            activity.showToast("error");
        }
    }

    @Override
    public void onBackPressed() {
        // Mode 1 replies in the {"Token","IsError","Msg"} format with IsError true and the cancel
        // message, then closes.
        if(fromWhere==1){
            //已登录信息 {"Token":"token 商户标识","IsError": Bool,"Msg":"错误信息"}
            try {
                JSONObject login = new JSONObject();
                login.put("Token",null);
                login.put("IsError",true);
                login.put("Msg","用户取消登录");
                // If the web view has been collected or was never set, the reply is skipped but
                // the screen still finishes.
                final AppWebView webView = webViewRef != null ? webViewRef.get() : null;
                if(webView!=null){
                    webView.JsClient.finishData.put(fid, login.toString());
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:window.ClientApp._.fs(" + JSONObject.quote(fid) + ")");
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finish();
        }else if(fromWhere==2){
            try {
                JSONObject jsonObject = new JSONObject();
                // Mode 2 uses the same fields as a successful login, but isLogin is the string
                // "false" and the other fields are empty.
                jsonObject.put("isLogin", "false");
                jsonObject.put("headerIcon","");
                jsonObject.put("nickName", "");
                jsonObject.put("token", "");
                jsonObject.put("secret", "");
                final AppWebView webView = webViewRef != null ? webViewRef.get() : null;
                if(webView!=null){
                    webView.JsClient.finishData.put(fid, jsonObject.toString());
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:window.ClientApp._.fs(" + JSONObject.quote(fid) + ")");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }else{
            // Any other mode closes and broadcasts "Broadcast_finish_merchant".
            finish();
            sendBroadcast(new Intent("Broadcast_finish_merchant"));
        }
    }

    /**
     * 登录成功后的处理
     */
    private void onLoginSucceeded(){
        // Mode 1 finishes inside fetchMerchantToken once the merchant token arrives, not here.
        if(fromWhere==1){//已登录信息 {"Token":"token 商户标识","IsError": Bool,"Msg":"错误信息"}
            fetchMerchantToken();
        }else if(fromWhere==2){
            try {
                JSONObject jsonObject = new JSONObject();
                // isLogin is sent as the string "true", matching the string "false" sent on
                // cancel, not as a JSON boolean.
                jsonObject.put("isLogin", "true");
                jsonObject.put("headerIcon", BeanUser.get_instance().getPhotoUrl());
                jsonObject.put("nickName", BeanUser.get_instance().getNickName());
                jsonObject.put("token", BeanUser.get_instance().getToken());
                try {
                    // secret is the first 8 characters of the signature of a fixed prefix joined
                    // to the member token. If signing throws, or yields fewer than 8 characters
                    // and substring throws, secret becomes an empty string and the reply is still
                    // sent.
                    jsonObject.put("secret", SignUtil.sign("SIGN_SALT_PLACEHOLDER" + BeanUser.get_instance().getToken()).substring(0, 8));
                } catch (Exception e) {
                    jsonObject.put("secret", "");
                    e.printStackTrace();
                }
                webViewRef.get().JsClient.finishData.put(fid, jsonObject.toString());
                webViewRef.get().post(new Runnable() {
                    @Override
                    public void run() {
                        webViewRef.get().loadUrl("javascript:window.ClientApp._.fs(" + JSONObject.quote(fid) + ")");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Users who have not picked interest tags are sent to MyInterestActivity. It starts
            // before this screen finishes, so it opens after the login screen closes.
            if(!user.isSelectTag()){
                startActivity(new Intent(this, MyInterestActivity.class));
            }
            notifyHomeAndFinish();
        }else{
            if(!user.isSelectTag()){
                startActivity(new Intent(this, MyInterestActivity.class));
            }
            notifyHomeAndFinish();
        }
    }

    /**
     * 通知首页刷新页面  关闭该页面
     */
    private void notifyHomeAndFinish() {
        // The type extra of 1 goes with the home refresh broadcast, and finish follows so the
        // caller regains focus.
        Intent intent = new Intent("Broadcast_reflash_home");
        intent.putExtra("type",1);
        sendBroadcast(intent);
        finish();
    }
}
