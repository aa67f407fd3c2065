/*
 * Shows the member's shop code as a web page. initData fetches the code from the server. On
 * success the response handler creates an AppWebView, loads a page with the code in its query
 * string and adds it to the frame. onDestroy tears down whatever was created and cancels the
 * tagged request.
 */
package com.prileto.lifetaste.activity.user;

import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.webview.AppWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponCodeActivity extends BaseAppCompatActivity {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.fl_coupon_code)
    FrameLayout flCouponCode;

    private MyApplication application;
    private LoadingDialog loadingDialog;
    /**
     * Created only in the success callback, so it is still null at destroy if the request failed
     * or never returned.
     */
    AppWebView webView;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyCouponCodeActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "MyCouponCodeActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyCouponCodeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_coupon_code);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);

        topbar.setTopbarListener(this);
        topbar.setTitleName("领取优惠码");
        application = (MyApplication)getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));

        loadShopCode();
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
        // The web view is emptied and destroyed before the activity goes, and the tagged request
        // is cancelled so its callback does not add a view to a finished screen.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        if (application != null)
            application.cancelAll("MyCouponCodeActivity");
        topbar = null;
        flCouponCode = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * Posts only the member token. On a non-zero ErrorCode, only a toast appears; on a network
     * error, only a log line. In both cases the frame stays empty.
     */
    private void loadShopCode(){
        loadingDialog.show();
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api.backend.example/api/Member/GetShopCode", data,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取优惠码：" + response.toString());
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            if (response.getInt("ErrorCode") == 0) {
                                JSONObject data = response.getJSONObject("Data");
                                String shopCode = data.getString("ShopCode");
                                // Built with the activity as its context, which ties it to this
                                // screen; it is released in onDestroy.
                                webView = new AppWebView(MyCouponCodeActivity.this);
                                webView.loadUrl("http://pages.backend.example/shopcode/index.html?code=" + shopCode);
                                flCouponCode.addView(webView);
                            } else {
                                String errorMessage = response.getString("ErrorMessage");
                                showToast(errorMessage);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                System.out.println(error.toString());
            }
        });
        application.addToRequestQueue(request, "MyCouponCodeActivity");
    }
}
