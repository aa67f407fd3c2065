/*
 * Runs the first step of password recovery: the user enters an 11-digit phone number, asks the
 * server to send a check code, then submits the phone and code together. The get-code label is
 * enabled only when the phone field holds exactly 11 characters and no countdown is running.
 * Tapping it starts a 60-second SendCodeTimer and sets counting, and the timer's finish clears
 * counting again. A failed send response also stops the timer and clears counting. A successful
 * code check opens ForgetPwdTwoActivity with the phone number and closes this screen. Both
 * requests share one tag, which onDestroy uses to cancel anything still pending.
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
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdOneActivity extends BaseAppCompatActivity {


    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_yzm)
    EditText etYzm;
    @Bind(R.id.tv_get_yzm)
    TextView tvGetYzm;
    @Bind(R.id.btn_next)
    Button btnNext;



    private MyApplication application;
    private LoadingDialog loadingDialog;
    private DecimalFormat decimalFormat;
    /**
     * Holds the running countdown so that a failed send response and onDestroy can cancel it.
     */
    private SendCodeTimer countDownTimer;
    /**
     * Stays true while a countdown runs, so typing a valid number cannot re-enable the get-code
     * label early.
     */
    private boolean counting;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ForgetPwdOneActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onEvent(this,"ForgetPwdOneActivity");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ForgetPwdOneActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_forget_pwd_one);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

        // Uses topbar, so the views must already be bound when this runs.
        setStatusBarColor(R.color.global_topbar);

        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.forget_pwd));
        application = (MyApplication)getApplication();
        loadingDialog=new LoadingDialog(this,R.style.MyDialog,getString(R.string.dialog_doing));

        // The "00" pattern pads the seconds shown by SendCodeTimer to two digits, so 7 becomes
        // "07".
        decimalFormat = new DecimalFormat("00");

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
            public void afterTextChanged(Editable s) {
                String phone=s.toString();
                // Checks only the character count, not the digits. Any edit that leaves other than
                // 11 characters disables the label again, even while it is idle.
                if (phone.length()==11 && !counting){

                    tvGetYzm.setBackgroundResource(R.drawable.camel_fill_90);
                    tvGetYzm.setEnabled(true);

                }else {
                    tvGetYzm.setBackgroundResource(R.drawable.line_fill_90);
                    tvGetYzm.setEnabled(false);
                }

            }
        });

    }



    @Override
    public void goBack() {
        finish();
    }

    @OnClick({R.id.btn_next, R.id.tv_get_yzm})
    public void onViewClicked(View view) {
        // Both buttons share this handler, and the view id selects the branch.
        switch (view.getId()) {
            case R.id.btn_next:
                String phone=etPhone.getText().toString();
                String code=etYzm.getText().toString();

                if (StringUtils.isEmpty(phone)){
                    showToast(R.string.login_hint0);
                    return;
                }
                // The next button rejects an empty number first and then any length other than 11,
                // each with its own toast, before it checks the code.
                if (StringUtils.getLength(phone)!=11){
                    showToast(R.string.phone_error);
                    return;
                }
                if (StringUtils.isEmpty(code)){
                    showToast(R.string.login_hint1);
                    return;
                }

                // The dialog shown inside submitPhoneAndCode is dismissed by either response
                // listener.
                submitPhoneAndCode(phone,code);

                break;
            case R.id.tv_get_yzm:

                // These checks repeat the text watcher's rule because onFinish re-enables the
                // label without looking at the current phone length.
                if (StringUtils.isEmpty(etPhone.getText().toString())){


                    showToast("请填写注册的手机号码");
                    return;



                }else if (etPhone.getText().toString().length()!=11){

                    showToast(R.string.phone_error);
                    return;

                }

                // Moves focus to the code field so the user can type the code as soon as it
                // arrives.
                etYzm.setFocusable(true);
                etYzm.requestFocus();

                tvGetYzm.setEnabled(false);
                tvGetYzm.setTextColor(ContextCompat.getColor(application, R.color.white));
                tvGetYzm.setBackgroundResource(R.drawable.line_fill_90);
                // The timer runs for 60000 ms and ticks every 1000 ms. It is started before the
                // request, so the label is locked even while the request is still in flight.
                countDownTimer = new SendCodeTimer(1000*60,1000);
                counting = true;
                countDownTimer.start();

                requestCheckCode();

                break;
        }
    }




    @Override
    protected void onDestroy() {

        if (application != null) {
            application.cancelAll("ForgetPwdOneActivity");
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void requestCheckCode(){

        String phone=etPhone.getText().toString();
        // If building the JSON fails, params stays null and the request is still sent.
        JSONObject params=null;

        try {
            params=new JSONObject();
            params.put("Phone",phone);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any response with a non-zero ErrorCode counts as a failure. ErrorCode 0 changes nothing,
        // so the countdown keeps running.
        JsonObjectRequest myRequest=new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Unit/SendCheckCode", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                handleSendCodeResponse(response);
            }

            public void handleSendCodeResponse(JSONObject response){

                try {

                    System.out.println("获取验证码："+response.toString());

                    int errorCode=response.getInt("ErrorCode");

                    if (errorCode!=0){

                        // On a server-reported failure, the countdown is stopped and the label is
                        // restored right away so that the user can retry.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        counting = false;
                        tvGetYzm.setText("获取验证码");
                        tvGetYzm.setTextColor(ContextCompat.getColor(application, R.color.white));
                        tvGetYzm.setEnabled(true);

                        String errorMsg=response.getString("ErrorMessage");

                        showToast(errorMsg);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error, only the error is logged. The countdown keeps running and
                // the label stays disabled until onFinish.
                System.out.println(error.toString());
            }
        });

        // The tag must match the one passed to cancelAll in onDestroy, or a request in flight
        // would outlive the screen.
        application.addToRequestQueue(myRequest,"ForgetPwdOneActivity");

    }

    private void submitPhoneAndCode(final String phone, String code){

        // The dialog is dismissed in both the success and the error listener, so each outcome
        // closes it.
        loadingDialog.show();
        JSONObject params=null;
        try {
            params=new JSONObject();
            params.put("Phone",phone);
            params.put("CheckCode",code);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest checkCodeRequest=new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Unit/CheckCode", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                handleSendCodeResponse(response);
            }

            public void handleSendCodeResponse(JSONObject response){

                try {

                    // The dialog is dismissed before parsing, so a missing ErrorCode field still
                    // closes it.
                    if (loadingDialog!=null){

                        loadingDialog.dismiss();

                    }

                    System.out.println("验证验证码："+response.toString());

                    int errorCode=response.getInt("ErrorCode");

                    if (errorCode==0){

                        Intent intent=new Intent(ForgetPwdOneActivity.this,ForgetPwdTwoActivity.class);
                        // The phone number is passed under the key "phone", which
                        // ForgetPwdTwoActivity reads to know whose password to set.
                        intent.putExtra("phone",phone);
                        startActivity(intent);

                        // Finishing here removes this step from the back stack, so backing out of
                        // step two does not return to the code form.
                        finish();

                    }else {

                        String errorMsg=response.getString("ErrorMessage");

                        showToast(errorMsg);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println(error.toString());

                if (loadingDialog!=null){

                    loadingDialog.dismiss();
                }
            }
        });

        application.addToRequestQueue(checkCodeRequest,"ForgetPwdOneActivity");

    }



    /**
     * An inner class, so it can update tvGetYzm and the counting flag of the owning activity.
     */
    class SendCodeTimer extends CountDownTimer{

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

            // The remaining milliseconds are floored to whole seconds. For example, l = 5400 gives
            // 5, which is shown as "05S后重新获取".
            tvGetYzm.setText(decimalFormat.format((int)(l/1000))+"S后重新获取");
        }

        @Override
        public void onFinish() {

            // Clears counting and re-enables the label whatever the phone field now holds. The
            // click handler checks the length again.
            counting = false;
            tvGetYzm.setText("获取验证码");
            tvGetYzm.setTextColor(ContextCompat.getColor(application, R.color.white));
            tvGetYzm.setBackgroundResource(R.drawable.camel_fill_90);
            tvGetYzm.setEnabled(true);

        }

    }


}
