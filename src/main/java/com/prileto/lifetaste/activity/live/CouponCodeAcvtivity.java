/*
 * Lets a user redeem a coupon code for one live item, whose id comes from the "liveId" intent
 * extra. A tap on the exchange button reaches onViewClicked. It rejects empty input, then shows a
 * login prompt or calls exchangeCoupon. exchangeCoupon posts the live id, the code and the user's
 * token as JSON through the application's request queue. Every request carries the tag
 * "CouponCodeAcvtivity", and onDestroy cancels by that tag. initData reads topbar, so bindViews
 * must already have run when initData is called.
 */
package com.prileto.lifetaste.activity.live;

import android.content.Intent;
import android.view.View;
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
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.AlertDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/*
优惠码兑换,参数：Liveid（int）、Coupon（string） MemberAccount
 */
public class CouponCodeAcvtivity extends BaseAppCompatActivity {

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.et_content)
    EditText etContent;

    @Bind(R.id.tv_exchange)
    TextView tvExchange;

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking opened here is closed by onPageEnd in onPause, so the two calls must stay
        // paired.
        MobclickAgent.onPageStart("CouponCodeAcvtivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this,"CouponCodeAcvtivity");
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CouponCodeAcvtivity");
        MobclickAgent.onPause(this);
    }



    /**
     * Obtained in initData and used to queue requests and to cancel them in onDestroy.
     */
    private MyApplication app;
    /**
     * Holds -1 when the intent has no "liveId" extra.
     */
    private int liveId;
    /**
     * Shown when a request starts and dismissed by either the success or the error listener.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_coupon_code);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.coupon_code));
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        // A missing extra yields -1. finish only schedules closing the screen, so this method
        // still returns normally.
        liveId = getIntent().getIntExtra("liveId", -1);
        if (liveId == -1) {
            finish();
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void goBack() {
        finish();
    }

    @OnClick(R.id.tv_exchange)
    public void onViewClicked() {
        String couponCode = etContent.getText().toString();
        // getText().toString() gives an empty string for blank input, which triggers the prompt
        // toast and sends no request.
        if (StringUtils.isEmpty(couponCode)) {
            showToast(R.string.input_coupon_code);
        } else if (!MyApplication.initialized) {
            showLoginDialog();
        } else {
            exchangeCoupon(couponCode);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before initData has assigned app.
        if (app != null) {
            // Cancels every request tagged in exchangeCoupon, so a late response is not delivered
            // to a screen that is already destroyed.
            app.cancelAll("CouponCodeAcvtivity");
        }
        super.onDestroy();
    }

    //提示登录dialog
    private void showLoginDialog() {
        // The positive button opens LoginActivity on top of this screen, which stays open. The
        // negative button's listener does nothing more.
        new AlertDialogBuilder(this).builder()
                .setTitle("提示")
                .setMessage("您还未登录，请先登录！")
                .setPositiveButton("去登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(CouponCodeAcvtivity.this, LoginActivity.class));
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }

    //优惠码兑换
    private void exchangeCoupon(String couponCode) {
        loadingDialog.show();
        // If a put ever threw, the partly filled object would still be sent, because it was
        // created before the first put.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("LiveId", liveId);
            jsonObject.put("Coupon", couponCode);
            // MemberAccount carries the token of the BeanUser singleton rather than an account
            // name.
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley delivers both listeners on the main thread, so they may touch views directly.
        JsonObjectRequest couponRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Live/PutCoupon", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                handleExchangeResult(jsonObject);
            }

            // Closes the dialog before reading any key, so it closes even when parsing fails. For
            // example, {"ErrorCode":0,"ErrorMessage":"ok"} toasts "ok", clears the field and
            // closes the screen. A non-zero code toasts the message and keeps the screen open. A
            // missing key throws JSONException, which is only printed.
            public void handleExchangeResult(JSONObject jsonObject) {
                try {
                    System.out.println("兑换结果：" + jsonObject.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (jsonObject.getInt("ErrorCode") == 0) {
                        String message = jsonObject.getString("ErrorMessage");
                        showToast(message);
                        etContent.setText("");
                        finish();
                    } else {
                        String error = jsonObject.getString("ErrorMessage");
                        showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure only closes the dialog and shows the user no message.
                System.out.println(volleyError.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        app.addToRequestQueue(couponRequest, "CouponCodeAcvtivity");
    }
}
