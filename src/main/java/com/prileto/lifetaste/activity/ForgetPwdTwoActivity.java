/*
 * Runs the second step of password recovery. It reads the phone number passed in by
 * ForgetPwdOneActivity, checks that both password fields are filled and identical, then posts the
 * phone and new password to the server. A loading dialog covers the request, and both listeners
 * dismiss it. On ErrorCode 0 the screen finishes; otherwise the server's ErrorMessage is shown as
 * a toast. The shared request tag lets onDestroy cancel a request still in flight.
 */
package com.prileto.lifetaste.activity;

import android.widget.Button;
import android.widget.EditText;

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

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdTwoActivity extends BaseAppCompatActivity {


    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.et_pwd0)
    EditText etPwd0;
    @Bind(R.id.et_pwd1)
    EditText etPwd1;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;



    private MyApplication application;
    private LoadingDialog loadingDialog;

    /**
     * Set once in initData from the intent. It is sent unchanged with the new password.
     */
    private String phone;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ForgetPwdTwoActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onEvent(this,"ForgetPwdTwoActivity");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ForgetPwdTwoActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_forget_pwd_two);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

        setStatusBarColor(R.color.global_topbar);

        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.forget_pwd));
        application = (MyApplication)getApplication();
        loadingDialog=new LoadingDialog(this,R.style.MyDialog,getString(R.string.dialog_doing));

        // getStringExtra returns null when the extra is absent. org.json's put then drops the
        // "Phone" key instead of sending a null value.
        phone=getIntent().getStringExtra("phone");

    }

    @Override
    protected void initListeners() {

    }



    @Override
    public void goBack() {
        finish();
    }




    @Override
    protected void onDestroy() {

        if (application != null) {
            application.cancelAll("ForgetPwdTwoActivity");
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {

        // The checks run in order, empty first field, then empty second field, then mismatch, and
        // the first failure shows its toast and stops.
        String pwd0=etPwd0.getText().toString();
        String pwd1=etPwd1.getText().toString();

        if (StringUtils.isEmpty(pwd0)){
            showToast(R.string.input_new_pwd);
            return;
        }
        if (StringUtils.isEmpty(pwd1)){
            showToast(R.string.input_new_pwd_again);
            return;
        }

        // The comparison is an exact match with no trimming, so "abc" and "abc " are treated as
        // different.
        if (!pwd0.equals(pwd1)){
            showToast(R.string.pwd_not_equals);
            return;
        }

        submitNewPassword(pwd0);

    }


    private void submitNewPassword(String pwd){



        loadingDialog.show();
        // If the JSON cannot be built, params stays null and the request still goes out.
        JSONObject params=null;
        try {
            params=new JSONObject();
            params.put("Phone",phone);

            params.put("Password",pwd);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest changePwdRequest=new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Member/SetPassword", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {



                handleSetPasswordResponse(response);
            }

            public void handleSetPasswordResponse(JSONObject response){

                try {

                    // The dialog is dismissed before ErrorCode is read, so a malformed response
                    // still clears it.
                    if (loadingDialog!=null){

                        loadingDialog.dismiss();
                    }

                    System.out.println("提交新密码："+response.toString());

                    int errorCode=response.getInt("ErrorCode");

                    if (errorCode==0){


                        // Step one already finished itself, so this returns to whatever screen
                        // launched the recovery flow.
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

                // On a network error, only the error is logged and the dialog closed. The entered
                // passwords stay, so the user can tap confirm again.
                System.out.println(error.toString());

                if (loadingDialog!=null){

                    loadingDialog.dismiss();
                }
            }
        });

        // The tag must match the one passed to cancelAll in onDestroy.
        application.addToRequestQueue(changePwdRequest,"ForgetPwdTwoActivity");

    }


}
