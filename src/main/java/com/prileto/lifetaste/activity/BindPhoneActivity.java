/*
 * Binds a phone number to the signed-in member through a verification code, then completes the
 * login flow that led here. The code button starts a 60-second YzmCountDownTimer and posts a code
 * request. The bind button posts phone, code and current token. On success the chain runs
 * bindPhone, then fetchUserDetail, then finishLoginFlow, filling the BeanUser singleton along the
 * way. The intent's fromWhere value picks the ending: 1 fetches a shop token for a web view, 2
 * hands login data to a web view, anything else just finishes. Web view results are stored in
 * JsClient.finishData under fid, and a JavaScript callback is then fired with that key.
 */
package com.prileto.lifetaste.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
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
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.webview.AppWebView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network requests here are all queued with the tag "BindPhoneActivity", so onDestroy can cancel
 * every one of them at once.
 */
public class BindPhoneActivity extends BaseAppCompatActivity {

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_yzm)
    EditText etYzm;
    @Bind(R.id.tv_get_yzm)
    TextView tvGetYzm;
    @Bind(R.id.btn_bind)
    Button btnBind;

    private MyApplication myApplication;
    private LoadingDialog loadingDialog;
    private BindPhoneActivity.YzmCountDownTimer countDownTimer;
    /**
     * True while the countdown runs; the phone text watcher reads it so typing cannot re-enable
     * the code button mid-countdown.
     */
    private boolean counting;
    /**
     * Pads whole seconds to two digits for the countdown label, e.g. 9 becomes "09".
     */
    private DecimalFormat decimalFormat;
    private PreferenceHelper preferenceHelper;
    private BeanUser beanUser;
    /**
     * Read from the intent with default 0; finishLoginFlow and onBackPressed branch on 1, 2 or any
     * other value.
     */
    private int fromWhere;
    /**
     * Key under which the result JSON is stored in the web view's finishData map and passed to the
     * JavaScript callback.
     */
    private String fid;
    WeakReference<AppWebView> webViewRef;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BindPhoneActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "BindPhoneActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BindPhoneActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Uses topbar, so the views must already be bound by the time this runs.
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.bind_phone));
        myApplication = (MyApplication) getApplication();
        preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        decimalFormat = new DecimalFormat("00");
        beanUser = BeanUser.get_instance();
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        // fid and webViewRef are only set for a non-zero fromWhere, so they stay null on the plain
        // path, which never reads them.
        if (fromWhere != 0){
            fid = getIntent().getStringExtra("fid");
            // Takes the web view reference that LoginActivity holds in a static field rather than
            // one passed in the intent.
            webViewRef = LoginActivity.webViewRef;
        }
    }

    @Override
    protected void initListeners() {
        //判断输入框内容
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the code button only at exactly 11 characters with no countdown running;
                // typing a 10th or 12th character greys it out again.
                if (s.length() == 11 && !counting){
                    tvGetYzm.setBackgroundResource(R.drawable.camel_fill_90);
                    tvGetYzm.setEnabled(true);
                }else {
                    tvGetYzm.setBackgroundResource(R.drawable.line_fill_90);
                    tvGetYzm.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.tv_get_yzm, R.id.btn_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_yzm:
                // Checks run in order (empty, then length 11) so the user gets the more specific
                // message.
                if (StringUtils.isEmpty(etPhone.getText().toString())){
                    showToast(R.string.input_phone);
                }else if (etPhone.getText().toString().length() != 11){
                    showToast(R.string.phone_error);
                }else {
                    // Moves focus to the code field so the user can type the code as soon as it
                    // arrives.
                    etYzm.setFocusable(true);
                    etYzm.requestFocus();
                    tvGetYzm.setEnabled(false);
                    tvGetYzm.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tvGetYzm.setBackgroundResource(R.drawable.line_fill_90);
                    // 60000 ms total with 1000 ms ticks, so the label counts down roughly one
                    // second per tick.
                    countDownTimer = new BindPhoneActivity.YzmCountDownTimer(60000, 1000);
                    // Set before start so the text watcher keeps the button disabled while the
                    // countdown runs.
                    counting = true;
                    countDownTimer.start();
                    // The request is sent after the countdown starts; if the server rejects it,
                    // the response handler cancels the countdown.
                    sendCheckCode();
                }
                break;
            case R.id.btn_bind:
                String phone = etPhone.getText().toString();
                String yzm = etYzm.getText().toString();
                // Validates phone then code; bindPhone is reached only with a non-empty 11-length
                // phone and a non-empty code.
                if (StringUtils.isEmpty(phone)){
                    showToast(R.string.login_hint0);
                }else if (StringUtils.getLength(phone) != 11){
                    showToast(R.string.phone_error);
                }else if (StringUtils.isEmpty(yzm)){
                    showToast(R.string.login_hint1);
                }else {
                    bindPhone(phone, yzm);
                }
                break;
        }
    }

    /*获取验证码*/
    private void sendCheckCode(){
        String phoneNum = etPhone.getText().toString();
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("Phone", phoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://app-server.example/api/Unit/SendCheckCode",
                object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取验证码：" + response.toString());
                            if (0 == response.getInt("ErrorCode")){
                                showToast("验证码已发送！");
                            }else {
                                //停止计时器
                                if (countDownTimer != null){
                                    countDownTimer.cancel();
                                }
                                counting = false;
                                tvGetYzm.setText("获取验证码");
                                tvGetYzm.setTextColor(ContextCompat.getColor(BindPhoneActivity.this, R.color.red));
                                tvGetYzm.setEnabled(true);
                                String errorMessage = response.getString("ErrorMessage");
                                showToast(errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.toString());
                    }
                }
        );
        // Queued with this screen's tag so onDestroy can cancel it before a late response touches
        // views.
        myApplication.addToRequestQueue(request, "BindPhoneActivity");
    }

    /*绑定手机号*/
    private void bindPhone(final String phoneNum, String yzm){
        loadingDialog.show();
        JSONObject object = new JSONObject();
        try {
            object.put("MemberToken", BeanUser.get_instance().getToken());
            object.put("Phone", phoneNum);
            object.put("CheckCode", yzm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://app-server.example/api/Member/UnionPhone",
                object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("绑定手机号：" + response.optInt("ErrorCode"));
                            if (0 == response.getInt("ErrorCode")){
                                if (loadingDialog != null){
                                    loadingDialog.dismiss();
                                }
                                MyApplication.initialized = true;
                                JSONObject dataObject = response.getJSONObject("Data");
                                // The server returns a new MemberToken after binding, and it
                                // replaces the old one everywhere below.
                                String token = dataObject.getString("MemberToken");
                                //存放token
                                preferenceHelper.putString("token", token, true);
                                BeanUser beanUser = BeanUser.get_instance();
                                // Must be set before fetchUserDetail, which reads the token back
                                // from the singleton for its request body.
                                beanUser.setToken(token);
                                beanUser.setAccount(phoneNum);
                                // Notifies broadcast receivers registered for this action that
                                // user state changed.
                                sendBroadcast(new Intent("Broadcast_reflash_class"));
                                fetchUserDetail();
                            }else {
                                String errorMessage = response.getString("ErrorMessage");
                                if (loadingDialog != null){
                                    loadingDialog.dismiss();
                                }
                                showToast(errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                        // Network failures show a generic warning string rather than a server
                        // message.
                        showToast(getResources().getString(R.string.warning));
                    }
                }
        );
        myApplication.addToRequestQueue(request, "BindPhoneActivity");
    }

    /*获取个人信息*/
    private void fetchUserDetail(){
        JSONObject object = new JSONObject();
        try {
            object.put("MemberToken", BeanUser.get_instance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://app-server.example/api/Member/GetDetail",
                object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取个人信息" + response.optInt("ErrorCode"));
                            if (0 == response.getInt("ErrorCode")) {
                                JSONObject dataObject = response.getJSONObject("Data");
                                //基本信息
                                JSONObject memberInfoObject = dataObject.getJSONObject("MemberInfo");
                                preferenceHelper.putString("AccountId", memberInfoObject.getString("AccountId"), true);
                                beanUser.setAccount(memberInfoObject.getString("Phone"));
                                beanUser.setAccountId(memberInfoObject.getString("AccountId"));

                                beanUser.setImTocken(memberInfoObject.getString("ImTocken"));
                                beanUser.setRemarks(memberInfoObject.getString("Remarks"));
                                beanUser.setPhoneBound(memberInfoObject.getBoolean("IsPhoneBound"));
                                beanUser.setWeixinBound(memberInfoObject.getBoolean("IsWeixinBound"));
                                beanUser.setNickName(memberInfoObject.getString("NickName"));
                                beanUser.setPhotoUrl(memberInfoObject.getString("PhotoUrl"));
                                beanUser.setSex(memberInfoObject.getString("Sex"));
                                beanUser.setIntroduction(memberInfoObject.getString("Introduction"));
                                beanUser.setMemberName(memberInfoObject.getString("MemberName"));
                                beanUser.setUserId(memberInfoObject.getInt("UserId"));//会员id
                                beanUser.setScore(memberInfoObject.getInt("Score"));
                                beanUser.setExpert(memberInfoObject.getBoolean("IsExpert"));
                                beanUser.setTotalReadTime(memberInfoObject.getLong("TotalReadTime"));
                                beanUser.setAttentionNum(memberInfoObject.getInt("AttentionNum"));
                                beanUser.setFansNum(memberInfoObject.getInt("FansNum"));
                                beanUser.setSelectTag(memberInfoObject.getBoolean("IsSelectTag"));

                                // Builds the tag set from AttentionInfo in server order, with
                                // duplicates removed. The token is then appended if absent, e.g.
                                // ["a","b","a"] with token "t" gives {a, b, t}.
                                JSONArray attentionArray = dataObject.getJSONArray("AttentionInfo");
                                Set<String> mSet = new LinkedHashSet<>();
                                for (int i = 0; i < attentionArray.length(); i++){
                                    mSet.add(attentionArray.getString(i));
                                }
                                if (!mSet.contains(beanUser.getToken())){
                                    mSet.add(beanUser.getToken());
                                }
                                beanUser.setTags(mSet);
                                //注册别名
                                AppUtils.addPushAlias(PushAgent.getInstance(BindPhoneActivity.this),
                                        beanUser.getToken());
                                // Reached only when every field above parsed, so the login flow
                                // ends with a filled-in beanUser.
                                finishLoginFlow();
                            }else {
                                String errorMessage = response.getString("ErrorMessage");
                                showToast(errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A network failure here is ignored, and the screen stays open with the phone
                    // already bound.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
        myApplication.addToRequestQueue(jsonObjectRequest, "BindPhoneActivity");
    }

    /*获取商城token*/
    private void fetchShopToken(){
        loadingDialog.show();
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("AccoundId", BeanUser.get_instance().getAccountId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                "https://app-server.example/api/Admin/GetAccountToken",
                object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取商城token：" + response.optInt("ErrorCode"));
                            // Dismissed before ErrorCode is checked, so both branches below leave
                            // the dialog closed.
                            if (loadingDialog != null){
                                loadingDialog.dismiss();
                            }
                            if (0 == response.getInt("ErrorCode")){
                                String token = response.getJSONObject("Data").getString("Token");
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("Token", token);
                                // The result is stored before the callback is posted, so the
                                // JavaScript side finds it under fid when it reads.
                                webViewRef.get().JsClient.finishData.put(fid, jsonObject.toString());
                                // post queues the JavaScript call on the web view's own thread.
                                webViewRef.get().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // fid is escaped by jsStringLiteral so its characters
                                        // cannot end the quoted argument.
                                        webViewRef.get().loadUrl("javascript:window.ClientApp._.fs(" + jsStringLiteral(fid) + ")");
                                    }
                                });
                                finish();
                            }else {
                                String msg = response.getString("ErrorMessage");
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                        System.out.println(error.toString());
                    }
                }
        );
        myApplication.addToRequestQueue(request, "BindPhoneActivity");
    }

    @Override
    protected void onDestroy() {
        // Cancelling the tagged requests keeps their callbacks from running against a destroyed
        // screen.
        if (myApplication != null){
            myApplication.cancelAll("BindPhoneActivity");
        }
        // The timer would otherwise keep calling onTick and onFinish on views of a finished
        // activity.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A web caller waiting on fid is told login was cancelled before the screen closes;
        // fromWhere 0 just finishes.
        if (fromWhere == 1){
            try {
                JSONObject jsonObject = new JSONObject();
                // With org.json a null value removes the key, so this payload carries only IsError
                // and Msg.
                jsonObject.put("Token", null);
                jsonObject.put("IsError", true);
                jsonObject.put("Msg", "用户取消登录");
                // The weak reference may already be cleared; then no result is stored and the
                // screen still finishes.
                final AppWebView webView = webViewRef != null ? webViewRef.get() : null;
                if (webView != null){
                    webView.JsClient.finishData.put(fid, jsonObject.toString());
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:window.ClientApp._.fs(" + jsStringLiteral(fid) + ")");
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finish();
        }else if (fromWhere == 2){
            try {
                JSONObject jsonObject = new JSONObject();
                // Same field names as the success payload in finishLoginFlow, with isLogin as the
                // string "false" and the other fields empty.
                jsonObject.put("isLogin", "false");
                jsonObject.put("headerIcon", "");
                jsonObject.put("nickName", "");
                jsonObject.put("token", "");
                jsonObject.put("secret", "");
                webViewRef.get().JsClient.finishData.put(fid, jsonObject.toString());
                webViewRef.get().post(new Runnable() {
                    @Override
                    public void run() {
                        webViewRef.get().loadUrl("javascript:window.ClientApp._.fs(" + jsStringLiteral(fid) + ")");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }else {
            finish();
        }
    }

    /*结束登录流程*/
    private void finishLoginFlow(){
        if (fromWhere == 1){
            fetchShopToken();
        }else if (fromWhere == 2){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isLogin", "true");
                jsonObject.put("headerIcon", BeanUser.get_instance().getPhotoUrl());
                jsonObject.put("nickName", BeanUser.get_instance().getNickName());
                jsonObject.put("token", BeanUser.get_instance().getToken());
                try {
                    // secret is the first 8 characters of the signature of a fixed prefix plus the
                    // token. Any exception, including a signature shorter than 8 characters making
                    // substring throw, leaves secret as "".
                    String secret = SignUtil.sign("SALT_PLACEHOLDER-" + BeanUser.get_instance().getToken());
                    //取前8位
                    secret = secret.substring(0, 8);
                    jsonObject.put("secret", secret);
                } catch (Exception e) {
                    jsonObject.put("secret", "");
                    e.printStackTrace();
                }
                webViewRef.get().JsClient.finishData.put(fid, jsonObject.toString());
                webViewRef.get().post(new Runnable() {
                    @Override
                    public void run() {
                        webViewRef.get().loadUrl("javascript:window.ClientApp._.fs(" + jsStringLiteral(fid) + ")");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The picker is started before finish so it opens on top of whatever screen lies below
            // this one.
            if (!beanUser.isSelectTag()){
                startActivity(new Intent(BindPhoneActivity.this, MyInterestActivity.class));
            }
            finish();
        }else {
            if (!beanUser.isSelectTag()){
                startActivity(new Intent(BindPhoneActivity.this, MyInterestActivity.class));
            }
            finish();
        }
    }

    private static String jsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                builder.append(c);
            } else {
                String hex = Integer.toHexString(c);
                builder.append("\\u");
                // Left-pads the hex digits to four; a char never exceeds 0xFFFF, so the escape is
                // always exactly four digits.
                for (int j = hex.length(); j < 4; j++) {
                    builder.append('0');
                }
                builder.append(hex);
            }
        }
        return builder.append('\'').toString();
    }

    /**
     * Inner class so its callbacks can update tvGetYzm and clear the activity's counting flag
     * directly.
     */
    class YzmCountDownTimer extends CountDownTimer{

        public YzmCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, e.g. 9500 ms gives 9, so the label reads "09S后重新获取".
            tvGetYzm.setText(decimalFormat.format((int) (millisUntilFinished / 1000)) + "S后重新获取");
        }

        @Override
        public void onFinish() {
            // Clearing counting lets the phone watcher control the button again on the next edit.
            counting = false;
            tvGetYzm.setText("获取验证码");
            tvGetYzm.setTextColor(ContextCompat.getColor(myApplication, R.color.white));
            tvGetYzm.setBackgroundResource(R.drawable.camel_fill_90);
            // Re-enabled without rechecking the phone length; the next edit to the phone field
            // re-applies the 11-character rule.
            tvGetYzm.setEnabled(true);
        }
    }
}
