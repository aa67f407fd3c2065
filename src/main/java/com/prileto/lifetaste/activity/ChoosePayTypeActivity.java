/*
 * Shows the amount for a prepaid order, lets the user pick WeChat or Alipay, and starts the
 * payment. initData reads prepayid and fromWhere from the intent, plus fid when fromWhere is 1,
 * registers a receiver that finishes the page, and fetches the order so that TotalFee fills
 * tvMoney. The pay button posts PrepayId and the chosen payType; a successful WeChat reply is
 * turned into a PayReq and sent to the installed WeChat app, after the fid and the web view
 * reference are copied by reflection into static fields of WXPayEntryActivity. When the page was
 * opened from an H5 page, leaving through the top bar or the back key records -1 for fid and calls
 * back into that page's JavaScript. Both requests are tagged with the class name so onDestroy can
 * cancel any still in flight.
 */
package com.prileto.lifetaste.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.PayReqParmar;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.webview.AppWebView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式界面
 */

public class ChoosePayTypeActivity extends BaseAppCompatActivity {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.iv_weixin_check)
    ImageView ivWeixinCheck;
    @Bind(R.id.layout_weixin)
    RelativeLayout layoutWeixin;
    @Bind(R.id.iv_alipay_check)
    ImageView ivAlipayCheck;
    @Bind(R.id.layout_alipay)
    RelativeLayout layoutAlipay;
    @Bind(R.id.btn_pay)
    Button btnPay;

    private LoadingDialog loadingDialog;
    private MyApplication app;
    public IWXAPI wxApi;
    private FinishReceiver finishReceiver;
    public PayReq payReq;
    /**
     * Sent as PayType, and read again when the PayOrder reply arrives to pick launchWeixinPay or
     * handleAlipayResult, so a switch made while the request is in flight changes the branch
     * taken.
     */
    private String payType = "WXOPENPAY"; // WXOPENPAY:微信支付，ALIPAY:支付宝支付
    /**
     * Replaced in initData by the intent's prepayid extra; the pay button treats an empty value as
     * no order yet and refetches instead of paying.
     */
    private String prepayId = "";

    private int fromWhere = 0; // 1:来自H5页面

    String fid = ""; // 传给js的订单流水号，js根据它取支付结果
    /**
     * This field is static and shared by all instances. Whoever starts this page with fromWhere 1
     * must assign it first, because sendWeixinRequest passes it on without a check.
     */
    public static WeakReference<AppWebView> webViewRef; // 发起支付的H5页面

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计-页面开始
        //此处传入统计页面的名字
        MobclickAgent.onPageStart("ChoosePayTypeActivity");
        //友盟统计-页面开始需要友盟统计的Activity
        MobclickAgent.onResume(this);
        //可以记录页面的打开次数
        MobclickAgent.onEvent(this, "ChoosePayTypeActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计-页面结束
        MobclickAgent.onPageEnd("ChoosePayTypeActivity");
        //友盟统计-页面结束需要统计的Activity,必须调用此方法
        MobclickAgent.onPause(this);
    }

    //加载布局
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_choose_pay_type);
    }


    //绑定views
    @Override
    protected void bindViews() {
        ButterKnife.bind(this); //bind方法放在加载布局(setContentView(resId))的方法后边,bind方法需要当前视图的根视图.
    }


    //初始化数据
    @Override
    protected void initData(){
        // Relies on bindViews having already run, because topbar is only set by ButterKnife.bind.
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.choose_pay_type));
        // Created here and shown by both requests; their callbacks check it for null before
        // dismissing.
        loadingDialog = new LoadingDialog(this, R.style.MyDialog,getString(R.string.dialog_doing));
        app = (MyApplication) getApplication();

        prepayId = getIntent().getStringExtra("prepayid");
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        // fid is only read for H5 launches; otherwise it stays empty and is never used, since
        // reportCancelled and the reflection copy also run only when fromWhere is 1.
        if (fromWhere == 1) {
            fid = getIntent().getStringExtra("fid");
        }
        // Registered here and unregistered in onDestroy; a broadcast with the action
        // Broadcast_finish_choose_paytype finishes this page.
        registerFinishReceiver();

        // Fetched once on open so tvMoney shows the total; the pay button repeats this while
        // prepayId is still empty.
        requestOrderInfo();
    }

    //初始化监听器
    @Override
    protected void initListeners() {

    }


    @OnClick({R.id.layout_weixin, R.id.layout_alipay, R.id.btn_pay})
    public void onViewClicked(View view) {
        // Both row cases only record payType and swap the check icons; no request is made until
        // the pay button is pressed.
        switch (view.getId()) {
            case R.id.layout_weixin:
                payType = "WXOPENPAY";
                ivWeixinCheck.setImageResource(R.drawable.check_true);
                ivAlipayCheck.setImageResource(R.drawable.check_false);
                break;
            case R.id.layout_alipay:
                payType = "ALIPAY";
                ivWeixinCheck.setImageResource(R.drawable.check_false);
                ivAlipayCheck.setImageResource(R.drawable.check_true);
                break;
            case R.id.btn_pay:
                if (prepayId.equals("")) {
                    // 还没获取到订单，重新获取订单信息
                    requestOrderInfo();
                }else {
                    requestPay();
                }
                break;
        }
    }

    //退出当前Activity
    @Override
    public void goBack() {
        // goBack and onBackPressed do the same thing, so an H5 caller learns of the cancel
        // whichever way the user leaves.
        if (fromWhere == 1) {
            reportCancelled();
        }
        finish();
    }

    // 点击手机返回键的时候
    @Override
    public void onBackPressed() {
        if (fromWhere == 1) {
            reportCancelled();
        }
        // finish is called directly instead of super.onBackPressed, so the cancel report always
        // comes before the page closes.
        finish();
    }

    @Override
    protected void onDestroy() {
        //取消该页面中所有的网络请求
        if(app!=null){
            // The tag matches the one both requests are queued with, so Volley drops replies for a
            // destroyed page before their callbacks touch its views.
            app.cancelAll("ChoosePayTypeActivity");
        }

        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        super.onDestroy();
    }

    // 上报取消状态给js部分
    private void reportCancelled() {
        // The weak reference lets the web view be collected once its page is gone; in that case,
        // or if webViewRef was never set, there is nobody to notify and the method returns.
        final AppWebView webView = webViewRef != null ? webViewRef.get() : null;
        if (webView == null) {
            return;
        }
        // Storing -1 under fid before the script runs means the result is already in finishData
        // when the page asks for it by fid.
        webView.JsClient.finishData.put(fid, "-1");
        // loadUrl is posted to the web view's own thread. JSONObject.quote turns fid into a
        // JavaScript string literal, so fid abc yields window.ClientApp._.fs("abc"), and any
        // quotes inside fid are escaped.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:window.ClientApp._.fs(" + JSONObject.quote(fid) + ")");
            }
        });
    }


    /*
     *	获取生成订单的基本信息
     */
    private void requestOrderInfo() {
        loadingDialog.show();
        JSONObject params = null;
        try {
            // Only PrepayId carries data; nonce_str, sign and sign_type go out as empty strings,
            // and the same three keys appear in the PayOrder body.
            params = new JSONObject();
            params.put("PrepayId", prepayId);
            params.put("nonce_str", "");
            params.put("sign", "");
            params.put("sign_type", "");
        } catch ( JSONException e ) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/Pay/GetOrderInfo", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取订单信息：" + response.toString());
                            // The dialog is dismissed before the body is parsed, so it closes even
                            // when a missing key throws JSONException below.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // ErrorCode 0 means success, and Data.TotalFee is shown exactly as
                            // given with no formatting; any other code shows the server's
                            // ErrorMessage as a toast.
                            if (response.getInt("ErrorCode") == 0) {
                                JSONObject jsonObject = response.getJSONObject("Data");
                                tvMoney.setText(jsonObject.getString("TotalFee"));
                            }else {
                                String ErrorMessage = response.getString("ErrorMessage");
                                showToast(ErrorMessage);
                            }
                        } catch ( JSONException e ) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures only close the dialog and print the error; the amount
                // stays unchanged and the user sees no message.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                System.out.println(error.toString());
            }
        });
        // Add the request to the RequestQueue.
        app.addToRequestQueue(jsonObjectRequest, "ChoosePayTypeActivity");
    }

    /*
	 * 获取支付信息pay参数
	 */
    private void requestPay() {
        loadingDialog.show();
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("PrepayId", prepayId);
            params.put("PayType", payType);
            params.put("nonce_str", "");
            params.put("sign", "");
            params.put("sign_type", "");
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        System.out.println("获取支付信息" + params.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/Pay/PayOrder", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取支付信息：" + response.toString());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // On success, any payType other than WXOPENPAY goes to
                            // handleAlipayResult.
                            if (response.getInt("ErrorCode") == 0) {
                                if (payType.equals("WXOPENPAY")) {
                                    // 微信支付
                                       launchWeixinPay(response);
                                } else {
                                    // 支付宝支付
                                    handleAlipayResult(response);
                                }
                            } else {
                                String ErrorMessage = response.getString("ErrorMessage");
                                showToast(ErrorMessage);
                            }
                        } catch ( JSONException e ) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                System.out.println(error.toString());
            }
        });
        // Add the request to the RequestQueue.
        app.addToRequestQueue(jsonObjectRequest, "ChoosePayTypeActivity");
    }

    // 微信支付
    private void launchWeixinPay(JSONObject response) {
        try {
            // Every key is read before anything is sent, so a reply missing any of them throws
            // JSONException, which is printed, and no PayReq is built.
            JSONObject jsonObject = response.getJSONObject("Data");
            PayReqParmar PayReqParmar = new PayReqParmar();
            PayReqParmar.setNonceStr(jsonObject.getString("noncestr"));
            PayReqParmar.setTimeStamp(jsonObject.getString("timestamp"));
            PayReqParmar.setPrepay_id(jsonObject.getString("prepayid"));
            PayReqParmar.setSign(jsonObject.getString("sign"));
            // The order number is filled with the same prepayid value as the prepay id.
            PayReqParmar.setOrder_sn(jsonObject.getString("prepayid"));

            String packageValue = jsonObject.getString("package");
            String partnerId = jsonObject.getString("partnerid");

            // The token is set to this page's prepayId from the intent, not to the prepayid in the
            // reply.
            MyApplication.getInstance().setToken(prepayId);
            sendWeixinRequest(partnerId, packageValue, PayReqParmar);

        }catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    private void sendWeixinRequest(String partnerId, String packageValue, PayReqParmar PayReqParmar) {
        //微信支付
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        if (!wxApi.isWXAppInstalled()) {
            showToast("还未安装微信,请选择其他支付方式");
            return;
        }

        // 来自H5页面时，把流水号和页面引用交给WXPayEntryActivity
        if (fromWhere == 1) {
            try {
                String packageName = getApplicationContext().getPackageName();
                // Field.set ignores its object argument for static fields, so passing the class
                // works only while JsFid and mwebview are static. Any exception here, such as a
                // missing class or field, is printed and the payment still goes ahead.
                Class wxcls = Class.forName(packageName + ".wxapi.WXPayEntryActivity");
                Field mwebview = wxcls.getField("JsFid");
                String fid_temp = fid;
                mwebview.set(wxcls, fid_temp);
                Field mwebview2 = wxcls.getField("mwebview");
                // The WeakReference itself is handed over, not the web view, so the entry activity
                // shares the same reference that may already be cleared.
                mwebview2.set(wxcls, webViewRef);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The app is registered with WeChat before sendReq, and appId below carries the same
        // value.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Every field except appId and extData comes from the PayOrder reply's Data; extData is
        // always 1.
        payReq = new PayReq();
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = partnerId;
        payReq.prepayId = PayReqParmar.getPrepay_id();
        payReq.packageValue = packageValue;
        payReq.nonceStr = PayReqParmar.getNonceStr();
        payReq.timeStamp = PayReqParmar.getTimeStamp();
        payReq.sign = PayReqParmar.getSign();
        payReq.extData = "1";
        wxApi.sendReq(payReq);
    }

    private void handleAlipayResult(JSONObject response) {
    }

    // 注册关闭Activity广播接收器
    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter("Broadcast_finish_choose_paytype");
        // Priority only orders ordered broadcasts, and Integer.MAX_VALUE puts this receiver first
        // among them.
        filter.setPriority(Integer.MAX_VALUE);               // 设置注册的广播有最高优先级
        finishReceiver = new FinishReceiver();
        AppUtils.registerAppReceiver(this, finishReceiver, filter);
    }
    /**
     * Finishes without reporting a cancel, so an H5 caller gets no -1 when the page closes this
     * way.
     */
    private class FinishReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
