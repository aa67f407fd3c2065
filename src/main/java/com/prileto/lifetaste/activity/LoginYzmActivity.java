/*
 * Runs a phone-number login screen that signs in with either an SMS code or a password, then loads
 * the member profile and hands the outcome to whatever opened the screen. Control starts in
 * onViewClicked: the code button starts a 60-second CodeCountDownTimer together with
 * requestCheckCode, and the login button calls requestLogin, whose success stores the token and
 * chains into fetchUserDetail and then onLoginSucceeded. The fromWhere extra picks the ending: 1
 * goes through fetchMallToken, 2 writes a result under fid into the web view's finishData and
 * calls its page, and any other value just finishes. The static webViewRef is dereferenced on both
 * web endings and on back presses for those sources. Every request carries the same tag so
 * onDestroy can cancel them together.
 */
package com.prileto.lifetaste.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.user.MyInterestActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.store.SignUtil;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.webview.AppWebView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：验证码手机登录
 */
public class LoginYzmActivity extends BaseAppCompatActivity {

    /**
     * Static handle to the web view whose page waits for a login result; it is read through get()
     * for fromWhere 1 and 2, both on success and on back, and cleared in onDestroy only when the
     * activity is really finishing.
     */
    public static WeakReference<AppWebView> webViewRef;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_yzm)
    EditText etYzm;
    @Bind(R.id.tv_get_yzm)
    TextView tvGetYzm;
    @Bind(R.id.layout_yzm)
    LinearLayout layoutYzm;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.layout_pwd)
    LinearLayout layoutPwd;

    private MyApplication application;
    private BeanUser user;
    private PreferenceHelper prefs;
    private LoadingDialog loadingDialog;
    private CodeCountDownTimer countDownTimer;
    /**
     * True from the moment the code button starts the timer until onFinish or a failed send
     * response resets it; the phone watcher checks it so typing a full number mid-countdown cannot
     * re-enable the button.
     */
    private boolean counting;
    /**
     * Two-digit pattern used by onTick, so 5 seconds left reads "05".
     */
    private DecimalFormat decimalFormat;
    /**
     * Defaults to 0 when the extra is absent; 1 selects the mall ending and 2 the web-view ending
     * in both onLoginSucceeded and onBackPressed.
     */
    private int fromWhere; //获取跳转到登陆界面的来源
    /**
     * Key under which results are stored in finishData and passed to the page callback; read only
     * when fromWhere is not 0, otherwise it stays null.
     */
    private String fid;//回调函数

    /**
     * Toggled by iv_right between "CODE" and "PWD"; decides which field the login button checks
     * and which credential is sent.
     */
    private String loginType = "CODE";//表示验证码登陆(PWD:密码登陆)

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here is paired with the page end in onPause so the analytics library can time
        // each visit.
        MobclickAgent.onPageStart("LoginYzmActivity"); //统计页面
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "LoginYzmActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginYzmActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_login_yzm);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        application = (MyApplication) getApplication();
        user = BeanUser.get_instance();
        prefs = PreferenceHelper.getInstance(getApplicationContext());

        // One dialog instance shared by every request below; each handler dismisses it before
        // acting on the response.
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        decimalFormat = new DecimalFormat("00");

        // Only a non-zero source reads fid, since only those sources report back to a web page.
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        if (fromWhere != 0) {
            fid = getIntent().getStringExtra("fid");
        }
    }

    @Override
    protected void initListeners() {

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only for exactly 11 characters while no countdown runs; 10
                // digits, or 11 during a countdown, leave it grey and disabled. This re-runs on
                // every edit, so deleting one digit disables it again.
                if (editable.length() == 11 && !counting) {
                    tvGetYzm.setBackgroundResource(R.drawable.camel_fill_90);
                    tvGetYzm.setEnabled(true);
                } else {
                    tvGetYzm.setBackgroundResource(R.drawable.line_fill_90);
                    tvGetYzm.setEnabled(false);
                }
            }
        });
    }

    /**
     * Routes the base class back action through onBackPressed so the web page still gets its
     * cancel result.
     */
    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels every request queued under the tag all requests in this class use.
        if (application != null)
            application.cancelAll("LoginYzmActivity");
        if (countDownTimer != null) {
            // Cancelling stops further onTick and onFinish calls, which would otherwise keep
            // writing to this screen's views.
            countDownTimer.cancel();
        }
        // isFinishing is false for a configuration-change destroy, so the shared reference
        // survives for the recreated instance and is dropped only when the screen really closes.
        if (webViewRef != null && isFinishing()) {
            webViewRef = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_get_yzm, R.id.btn_login, R.id.iv_back, R.id.tv_user_rule, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // After the phone passes both checks, focus moves to the code field, the button is
            // disabled, and counting is set before the request goes out so the watcher cannot
            // re-enable it.
            case R.id.tv_get_yzm:
                String phone = etPhone.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    showToast(R.string.login_hint0);
                    return;
                }
                if (phone.length() != 11) {
                    showToast(R.string.phone_error);
                    return;
                }

                etYzm.setFocusable(true);
                etYzm.requestFocus();
                tvGetYzm.setEnabled(false);
                tvGetYzm.setTextColor(ContextCompat.getColor(application, R.color.white));
                tvGetYzm.setBackgroundResource(R.drawable.line_fill_90);
                // 60,000 ms total with 1,000 ms ticks; each press makes a new timer and the field
                // keeps only the latest one for cancelling.
                countDownTimer = new CodeCountDownTimer(60000, 1000);
                counting = true;
                countDownTimer.start();
                requestCheckCode(phone);
                break;

            // Login checks the phone first (non-empty, 11 long), hides the keyboard, then requires
            // the password or the code depending on loginType.
            case R.id.btn_login: // 登录
                String _phone = etPhone.getText().toString();
                String _yzm = etYzm.getText().toString();
                String _pwd = etPwd.getText().toString();
                if (StringUtils.isEmpty(_phone)) {
                    showToast(R.string.login_hint0);
                    return;
                }
                if (StringUtils.getLength(_phone) != 11) {
                    showToast(R.string.phone_error);
                    return;
                }

                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // getSystemService may return null, so the keyboard is hidden only when a manager
                // exists.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                if (loginType.equals("PWD")) {

                    if (StringUtils.isEmpty(_pwd)) {
                        showToast(R.string.input_pwd);
                        return;
                    }
                    // The unused credential is passed as an empty string; requestLogin treats an
                    // empty code as a password login.
                    requestLogin(_phone, "", _pwd);
                } else {

                    if (StringUtils.isEmpty(_yzm)) {
                        showToast(R.string.login_hint1);
                        return;
                    }
                    requestLogin(_phone, _yzm, "");
                }
                break;

            case R.id.tv_user_rule: //用户服务使用协议
                // The agreement page opens in AdActivity, which receives its title and page
                // address through extras.
                Intent rule = new Intent(this, AdActivity.class);
                rule.putExtra("title", "用户服务使用协议");
                rule.putExtra("url", "http://share.example/UserAgreement.htm");
                startActivity(rule);
                break;

            case R.id.iv_back: //返回
                //隐藏软键盘
                InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm2 != null) {
                    imm2.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                onBackPressed();
                break;

            // Swaps loginType and shows only the matching input row, updating the title to match.
            case R.id.iv_right:
                if (loginType.equals("PWD")) {
                    loginType = "CODE";
                    layoutPwd.setVisibility(View.GONE);
                    layoutYzm.setVisibility(View.VISIBLE);
                    tvTitle.setText(getString(R.string.yzm_login));
                } else {
                    loginType = "PWD";
                    layoutPwd.setVisibility(View.VISIBLE);
                    layoutYzm.setVisibility(View.GONE);
                    tvTitle.setText(getString(R.string.pwd_login));
                }
                break;

        }
    }

    //登录；
    private void requestLogin(final String phone, String yzm, String pwd) {
        // The dialog shown here is dismissed by the response handler or the error listener; a
        // successful login shows it again in fetchUserDetail.
        loadingDialog.show();
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("Phone", phone);
            // A non-empty code selects CODE login with CheckCode; otherwise Password is sent with
            // PWD, so a phone, an empty code and "abc" post Phone, Password "abc" and LoginType
            // "PWD".
            if (!yzm.equals("")) {
                params.put("CheckCode", yzm);
                params.put("LoginType", "CODE");
            } else {
                params.put("Password", pwd);
                params.put("LoginType", "PWD");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Member/LoginCodeOrPwd", params,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        handleLoginResult(response);
                    }

                    public void handleLoginResult(JSONObject response) {
                        try {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            System.out.println("登录：" + response.optInt("ErrorCode"));
                            // getInt throws when ErrorCode is missing; the catch below only logs
                            // it, and the dialog is already dismissed by then.
                            int code = response.getInt("ErrorCode");
                            if (code == 0) {
                                JSONObject data = response.getJSONObject("Data");
                                String token = data.getString("MemberToken");
                                // On code 0 the token is saved to preferences and to the user
                                // singleton before fetchUserDetail, which reads it back through
                                // user.getToken() for its own request.
                                MyApplication.initialized = true;
                                prefs.putString("token", token, true);
                                user.setToken(token);
                                user.setAccount(phone);

                                // Sent as soon as the token is known, before the profile is
                                // loaded.
                                Intent intent1 = new Intent("Broadcast_reflash_class");
                                sendBroadcast(intent1);

                                fetchUserDetail();

                            } else {
                                // A non-zero code shows the server message and leaves the screen
                                // open for another try.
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
                System.out.println(error.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        // The tag here matches the one cancelled in onDestroy.
        application.addToRequestQueue(request, "LoginYzmActivity");
    }

    // 获取验证码
    private void requestCheckCode(String phone) {
        // Posts only the phone number; the countdown is already running when this is called.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("Phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Unit/SendCheckCode", params,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        handleSendCodeResult(response);
                    }

                    public void handleSendCodeResult(JSONObject response) {
                        try {
                            System.out.println("获取验证码：" + response.toString());
                            // Only failures act here: a non-zero code stops the countdown, clears
                            // counting and restores the button's text and enabled state so the
                            // user can retry at once, while code 0 leaves the timer running.
                            int code = response.getInt("ErrorCode");
                            if (code != 0) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                counting = false;
                                tvGetYzm.setText("获取验证码");
                                tvGetYzm.setTextColor(ContextCompat.getColor(application, R.color.white));
                                tvGetYzm.setEnabled(true);

                                String msg = response.getString("ErrorMessage");
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A network failure only logs, so the countdown keeps the button disabled until
            // onFinish.
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
            }
        });
        application.addToRequestQueue(request, "LoginYzmActivity");
    }

    private void fetchUserDetail() {
        // Runs only after a successful login response and sends the token that handler just
        // stored.
        loadingDialog.show();

        JSONObject params = new JSONObject();
        try {
            params.put("MemberToken", user.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Member/GetDetail", params,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        handleUserDetail(response);
                    }

                    public void handleUserDetail(JSONObject response) {
                        try {
                            System.out.println("获取个人信息" + response.optInt("ErrorCode"));
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            int code = response.getInt("ErrorCode");
                            if (code == 0) {
                                // Each getter throws if its key is missing, which stops the
                                // remaining setters partway through, logs, and never reaches
                                // onLoginSucceeded, leaving the screen open.
                                JSONObject o = response.getJSONObject("Data");
                                JSONObject info = o.getJSONObject("MemberInfo");
                                prefs.putString("AccountId", info.getString("AccountId"), true);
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
                                user.setSelectTag(info.getBoolean("IsSelectTag"));

                                // AttentionInfo strings go into an insertion-ordered set, and the
                                // token is appended if absent; for ["a","a","b"] and token "t" the
                                // tags become [a, b, t].
                                JSONArray atts = o.getJSONArray("AttentionInfo");
                                Set<String> tags = new LinkedHashSet<>();
                                for (int i = 0; i < atts.length(); i++) {
                                    tags.add(atts.getString(i));
                                }
                                if (!tags.contains(user.getToken())) {
                                    tags.add(user.getToken());
                                }
                                user.setTags(tags);
                                //初始化推送
                                PushAgent mPushAgent = PushAgent.getInstance(LoginYzmActivity.this);
                                AppUtils.addPushAlias(mPushAgent, user.getToken());

                                // Reached only when every profile field parsed; picks the ending
                                // from fromWhere.
                                onLoginSucceeded();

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
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        application.addToRequestQueue(request, "LoginYzmActivity");
    }

    //获取商城令牌
    private void fetchMallToken() {
        // Used only for the mall source; sends the AccountId stored by fetchUserDetail under the
        // key "AccoundId".
        loadingDialog.show();
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("AccoundId", BeanUser.get_instance().getAccountId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Admin/GetAccountToken", params,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        onMallTokenResponse(response);
                    }

                    public void onMallTokenResponse(final JSONObject response) {
                        try {
                            System.out.println("获取商城token：" + response.optInt("ErrorCode"));
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            int code = response.getInt("ErrorCode");
                            if (code == 0) {
                                JSONObject data = response.getJSONObject("Data");
                                String token = data.getString("Token");

                                // The token is wrapped as {"Token": ...} and stored in finishData
                                // under fid; the web view then runs a javascript: URL calling
                                // window.ClientApp._.fs with fid as a quoted literal, so the page
                                // can look up that entry.
                                JSONObject obj = new JSONObject();
                                obj.put("Token", token);

                                webViewRef.get().JsClient.finishData.put(fid, obj.toString());
                                // post queues the call on the web view's UI thread, since loadUrl
                                // must run there.
                                webViewRef.get().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webViewRef.get().loadUrl("javascript:window.ClientApp._.fs(" + toJsStringLiteral(fid) + ")");
                                    }
                                });

                                // Closes the screen only after the page has been given the token;
                                // a failed code or network error leaves the screen open.
                                sendLoginBroadcasts();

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
                System.out.println(error.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        application.addToRequestQueue(request, "LoginYzmActivity");
    }

    //返回
    @Override
    public void onBackPressed() {
        // For the mall source the page receives IsError true and a cancel message under fid before
        // the screen closes.
        if (fromWhere == 1) {
            //商城登录
            try {
                JSONObject obj = new JSONObject();
                obj.put("Token", null);
                obj.put("IsError", true);
                obj.put("Msg", "用户取消登录");

                webViewRef.get().JsClient.finishData.put(fid, obj.toString());
                webViewRef.get().post(new Runnable() {
                    @Override
                    public void run() {
                        webViewRef.get().loadUrl("javascript:window.ClientApp._.fs(" + toJsStringLiteral(fid) + ")");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finish();
        } else if (fromWhere == 2) {/*webView登陆*/
            try {
                JSONObject result = new JSONObject();
                result.put("isLogin", "false");
                result.put("headerIcon", "");
                result.put("nickName", "");
                result.put("token", "");
                result.put("secret", "");
                webViewRef.get().JsClient.finishData.put(fid, result.toString());
                webViewRef.get().post(new Runnable() {
                    @Override
                    public void run() {
                        webViewRef.get().loadUrl("javascript:window.ClientApp._.fs(" + toJsStringLiteral(fid) + ")");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else {
            // Other sources just finish, without calling the superclass back handling.
            finish();
        }
    }

    //登陆成功
    private void onLoginSucceeded() {
        // Mall sources still need a mall token, so they finish later inside fetchMallToken; the
        // other two endings finish here through sendLoginBroadcasts.
        if (fromWhere == 1) {
            //商城登陆
            fetchMallToken();
        } else if (fromWhere == 2) {
            /*webView登陆*/
            try {
                JSONObject result = new JSONObject();
                result.put("isLogin", "true");
                result.put("headerIcon", BeanUser.get_instance().getPhotoUrl());
                result.put("nickName", BeanUser.get_instance().getNickName());
                result.put("token", BeanUser.get_instance().getToken());
                try {
                    // secret is the first 8 characters of SignUtil.sign applied to a fixed prefix
                    // joined with the token; any exception, including a result shorter than 8
                    // characters hitting substring, leaves secret empty.
                    String secret = SignUtil.sign("SALT_PLACEHOLDER-" + BeanUser.get_instance().getToken());
                    result.put("secret", secret.substring(0, 8));
                } catch (Exception e) {
                    result.put("secret", "");
                    e.printStackTrace();
                }
                webViewRef.get().JsClient.finishData.put(fid, result.toString());
                webViewRef.get().post(new Runnable() {
                    @Override
                    public void run() {
                        webViewRef.get().loadUrl("javascript:window.ClientApp._.fs(" + toJsStringLiteral(fid) + ")");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The interest screen is started before sendLoginBroadcasts finishes this one,
            // whenever the user has no tags selected yet.
            if (!user.isSelectTag()) {
                startActivity(new Intent(this, MyInterestActivity.class));
            }
            sendLoginBroadcasts();
        } else {
            if (!user.isSelectTag()) {
                startActivity(new Intent(this, MyInterestActivity.class));
            }
            sendLoginBroadcasts();
        }
    }

    /**
     * Every successful path ends here: three broadcasts go out, two carrying type 1, and then the
     * activity finishes.
     */
    private void sendLoginBroadcasts() {
        Intent intent0 = new Intent("Broadcast_close_login");  //广播关闭登陆界面
        sendBroadcast(intent0);
        Intent intent2 = new Intent("Broadcast_weixin_login");
        intent2.putExtra("type", 1);
        sendBroadcast(intent2);
        Intent intent = new Intent("Broadcast_reflash_home");  //广播刷新主页
        intent.putExtra("type", 1);
        sendBroadcast(intent);

        finish();
    }

    private static String toJsStringLiteral(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-') {
                sb.append(c);
            } else {
                // Four lowercase hex digits cover every char value; characters outside the basic
                // plane are escaped as two separate UTF-16 units.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    // 内部类，自定义计时器
    class CodeCountDownTimer extends CountDownTimer {

        /**
         * Both arguments are in milliseconds and are passed straight through; this activity uses
         * 60,000 and 1,000.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 9,800 ms left becomes 9 and shows "09S后重新获取".
            int secondsUntilDone = (int) (millisUntilFinished / 1000);
            tvGetYzm.setText(decimalFormat.format(secondsUntilDone) + "S后重新获取");
        }

        public void onFinish() {
            // Clears counting, then reapplies the watcher's 11-character rule, since the phone
            // field may have changed during the countdown.
            counting = false;
            tvGetYzm.setText("获取验证码");
            if (etPhone.getText().toString().length() == 11) {
                tvGetYzm.setTextColor(ContextCompat.getColor(application, R.color.white));
                tvGetYzm.setBackgroundResource(R.drawable.camel_fill_90);
                tvGetYzm.setEnabled(true);
            } else {
                tvGetYzm.setEnabled(false);
                tvGetYzm.setTextColor(ContextCompat.getColor(application, R.color.white));
                tvGetYzm.setBackgroundResource(R.drawable.line_fill_90);
            }
        }
    }
}
