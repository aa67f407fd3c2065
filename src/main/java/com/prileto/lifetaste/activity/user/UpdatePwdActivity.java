/*
 * Lets a user set a new password by proving ownership of a phone with an SMS verification code.
 * The phone field enables the get-code view only at exactly 11 characters. Requesting a code
 * starts a 60-second countdown that blocks further requests, and confirm checks the inputs and
 * posts the new password with the code. The counting flag and countDownTimer are shared by the
 * text watcher, the code response listener and the timer's onFinish, and together they decide when
 * the get-code view is enabled. Both requests are tagged with the activity name so that onDestroy
 * can cancel them.
 */
package com.prileto.lifetaste.activity.user;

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
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【修改密码】页面
 * */

public class UpdatePwdActivity extends BaseAppCompatActivity {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_yzm)
    EditText etYzm;
    @Bind(R.id.tv_get_yzm)
    TextView tvGetYzm;
    @Bind(R.id.et_pwd0)
    EditText etPwd0;
    @Bind(R.id.et_pwd1)
    EditText etPwd1;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;

    private MyApplication app;
    private DecimalFormat decimalFormat;//倒计时秒数补足两位
    private LoadingDialog loadingDialog;
    private YzmCountDown countDownTimer;//60秒倒计时
    /**
     * Set to true just before the countdown starts and back to false in onFinish or after a failed
     * code response; the phone watcher reads it so typing cannot re-enable the view mid-countdown.
     */
    private boolean counting;

    @Override
    protected void onResume()
    {
        super.onResume();
        //友盟统计页面
        MobclickAgent.onPageStart("UpdatePwdActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onEvent(this, "UpdatePwdActivity");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("UpdatePwdActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.activity_update_pwd);
    }

    @Override
    protected void bindViews()
    {
        // Has to run before initData and initListeners, since both dereference the bound view
        // fields.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData()
    {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.update_pwd));

        // app serves as the request queue and as the Context for color lookups; onDestroy checks
        // it for null in case this method never ran.
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));

        decimalFormat = new DecimalFormat("00");

        // Prefills the phone field with the stored account and enables the get-code view only when
        // the account has exactly 11 characters; otherwise the view stays grey and disabled until
        // the watcher sees 11 characters.
        if (BeanUser.get_instance().getAccount() != null && BeanUser.get_instance().getAccount().length() == 11){
            tvGetYzm.setBackgroundResource(R.color.camel);
            tvGetYzm.setEnabled(true);
            etPhone.setText(BeanUser.get_instance().getAccount());
        }
        else
        {
            tvGetYzm.setBackgroundResource(R.color.line0);
            tvGetYzm.setEnabled(false);
        }
    }

    @Override
    protected void initListeners()
    {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The rule is length exactly 11 and no countdown running: for example, 10
                // characters, 12 characters or a running countdown all leave the view grey and
                // disabled.
                if (s.length() == 11 && !counting){
                    tvGetYzm.setBackgroundResource(R.color.camel);
                    tvGetYzm.setEnabled(true);
                }
                else
                {
                    tvGetYzm.setBackgroundResource(R.color.line0);
                    tvGetYzm.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void goBack() {
        this.finish();
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling by tag stops queued or in-flight requests from delivering responses to
        // listeners that would touch this finished page.
        if (app != null){//取消本页请求
            app.cancelAll("UpdatePwdActivity");
        }

        // Stops further onTick and onFinish calls, which would otherwise keep updating views of a
        // destroyed activity.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }

        super.onDestroy();
    }


    @OnClick({R.id.tv_get_yzm, R.id.btn_confirm})
    public void onViewClicked(View view) {
        // The phone text is read once and shared by both branches; only its emptiness and its
        // length are checked, not its characters.
        String phone = etPhone.getText().toString();
        switch (view.getId()) {
            case R.id.tv_get_yzm:// 获取验证码
                if (StringUtils.isEmpty(phone)) {
                    showToast(R.string.login_hint0);
                    return;
                }

                if (phone.length() != 11) {
                    showToast(R.string.phone_error);
                    return;
                }

                // Moves input focus to the code field so the user can type the SMS code right
                // away.
                etYzm.setFocusable(true);
                etYzm.requestFocus();
                tvGetYzm.setEnabled(false);
                tvGetYzm.setTextColor(ContextCompat.getColor(app, R.color.white));
                tvGetYzm.setBackgroundResource(R.color.line0);

                //启动倒计时
                countDownTimer = new YzmCountDown(60000, 1000);
                // 60000 ms in total with a tick every 1000 ms gives about sixty label updates. The
                // flag is set before start so the watcher already sees it, and the timer starts
                // before the request is sent, so the view stays locked while the request is
                // pending.
                counting = true;
                countDownTimer.start();
                requestVerifyCode(phone);//获取验证码
                break;
            case R.id.btn_confirm:// 确认
                String yzmCode = etYzm.getText().toString();

                if (StringUtils.isEmpty(phone)) {
                    showToast(R.string.login_hint0);
                    return;
                }

                if (StringUtils.getLength(phone) != 11) {
                    showToast(R.string.phone_error);
                    return;
                }

                if (StringUtils.isEmpty(yzmCode)) {
                    showToast(R.string.login_hint1);
                    return;
                }

                String pwd0 = etPwd0.getText().toString();
                String pwd1 = etPwd1.getText().toString();
                if (StringUtils.isEmpty(pwd0)) {
                    showToast(R.string.input_new_pwd);
                    return;
                }

                if (StringUtils.isEmpty(pwd1)) {
                    showToast(R.string.input_new_pwd_again);
                    return;
                }

                // Only emptiness and an exact match of the two entries are checked here; no other
                // password rule is applied.
                if(!pwd0.equals(pwd1)){
                    showToast(R.string.pwd_not_equals);
                    return;
                }

                // The phone is checked but not sent; changePassword identifies the member through
                // the stored token together with the code.
                changePassword(yzmCode, pwd0);
                break;
        }
    }


    /**
     * 获取验证码
     * @param phone:手机号
     */
    private void requestVerifyCode(String phone)
    {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A POST with a JSON body; Volley delivers both listeners on the main thread, so they can
        // update views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Unit/SendCheckCode",
                jsonObject, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                onVerifyCodeResponse(response);
            }

            /**
             * 获取验证码
             * */
            public void onVerifyCodeResponse(JSONObject response)
            {
                try {
                    System.out.println("获取验证码：" + response.toString());
                    int ErrorCode = response.getInt("ErrorCode");
                    // A nonzero ErrorCode stops the countdown and restores the label and enabled
                    // state so the user can retry at once; ErrorCode 0 leaves the countdown
                    // running until onFinish.
                    if (ErrorCode != 0)
                    {
                        if (countDownTimer != null){
                            countDownTimer.cancel();
                        }
                        counting = false;

                        tvGetYzm.setText("获取验证码");
                        tvGetYzm.setTextColor(ContextCompat.getColor(app, R.color.white));
                        tvGetYzm.setEnabled(true);
                        // A missing ErrorMessage throws here, after the timer and view have
                        // already been reset, so the only loss is the toast.
                        String ErrorMessage = response.getString("ErrorMessage");
                        showToast(ErrorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                System.out.println(error.toString());
            }
        });

        // The tag has to match the one in onDestroy's cancelAll, or this request would outlive the
        // page.
        app.addToRequestQueue(jsonObjectRequest, "UpdatePwdActivity");
    }


    /**
     * 修改密码
     * */
    private void changePassword(String yzmCode, String newPwd){
        // The dialog is dismissed in both the response and the error listener, so every outcome
        // that reaches a listener removes it.
        loadingDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("MemberToken", BeanUser.get_instance().getToken());
            jsonObject.put("CheckCode", yzmCode);
            jsonObject.put("NewPassword", newPwd);
            jsonObject.put("OldPassword", "");
            jsonObject.put("ModifyType", "CHECKCODE");//通过验证码方式修改密码
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Member/ModifyPassword",
                jsonObject, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                onModifyResponse(response);
            }

            /**
             * 修改密码
             * */
            public void onModifyResponse(JSONObject response)
            {
                try {
                    System.out.println("修改密码：" + response.toString());

                    // Dismissing before parsing means a JSONException from getInt still leaves the
                    // dialog closed.
                    if (loadingDialog != null){
                        loadingDialog.dismiss();
                    }

                    int ErrorCode = response.getInt("ErrorCode");
                    // On success the page closes itself; on failure the server message is shown
                    // and the entered fields are kept for another try.
                    if (ErrorCode == 0)
                    {
                        showToast("修改成功！");
                        finish();
                    }
                    else
                    {
                        String ErrorMessage = response.getString("ErrorMessage");
                        showToast(ErrorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            // A network or HTTP error only logs and closes the dialog; the user is shown no
            // message.
            @Override
            public void onErrorResponse(VolleyError error)
            {
                System.out.println(error.toString());

                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });

        app.addToRequestQueue(jsonObjectRequest, "UpdatePwdActivity");
    }



    /**
     * 获取短信验证码倒计时：一分钟不能重复获取
     * */
    class YzmCountDown extends CountDownTimer {
        /**
         * The constructor is private, so only the enclosing activity creates timers, each one for
         * a single 60-second run.
         */
        private YzmCountDown(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }//millisInFuture表示以毫秒为单位 倒计时的总数
        //例如 millisInFuture=1000 表示1秒 countDownInterval表示 间隔 毫秒
        //例如countDownInterval=700 表示每700毫秒调用一次onTick()

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Integer division truncates and the format pads to two digits: 59000 ms remaining
            // shows "59", 5400 ms shows "05", so the first tick shows 59 rather than 60.
            tvGetYzm.setText("重新获取(" + decimalFormat.format((int) (millisUntilFinished / 1000)) + "s)");
        }

        @Override
        public void onFinish()
        {
            // Re-applies the watcher's 11-character rule to the current phone text, because the
            // phone may have been edited while the view was locked.
            counting = false;
            tvGetYzm.setText("获取验证码");
            tvGetYzm.setTextColor(ContextCompat.getColor(app, R.color.white));
            if (etPhone.getText().toString().length() == 11){
                tvGetYzm.setBackgroundResource(R.color.camel);
                tvGetYzm.setEnabled(true);
            }
            else
            {
                tvGetYzm.setBackgroundResource(R.color.line0);
                tvGetYzm.setEnabled(false);
            }
        }

    }

}
