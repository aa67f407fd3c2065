/*
 * Runs a wallet recharge screen. It loads the balance from the server, shows a three-column grid
 * of fixed amounts, and opens a sliding panel where the user picks WeChat or Alipay. Confirming
 * sends a signed order request. For Alipay, the returned PayInfo goes to the Alipay SDK on a
 * worker thread; its result reaches PayResultHandler on the main thread, which asks the server to
 * confirm the order and then reloads the balance. For WeChat, the order is handed to the WeChat
 * client, and the balance reloads silently whenever a "Broadcast_recharge" broadcast arrives.
 * Every request is tagged "RechargeActivity", so onDestroy can cancel any still pending.
 */
package com.prileto.lifetaste.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.RechargeAdapter;
import com.prileto.lifetaste.base.AlipayResult;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.PayReqParmar;
import com.prileto.lifetaste.mygsonlibrary.store.SignUtil;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: 充值
 * Description: 选择充值金额,然后选择充值方式完成充值
 */
public class RechargeActivity extends BaseAppCompatActivity {

    /**
     * The fields bound here stay null until bindViews calls ButterKnife.bind, and initData,
     * onBackPressed and the network callbacks all use them.
     */
    @Bind(R.id.topbar)
    GlobalTopbar topbar;//主题栏
    @Bind(R.id.tv_balance)
    TextView tvBalance;//中间余额
    @Bind(R.id.btn_recharge)
    Button btnRecharge;//充值
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.view_top_pay)
    View viewTopPay;//点击半透明蒙板关闭充值
    @Bind(R.id.iv_close_pay)
    ImageView ivClosePay;//点击关闭充值
    @Bind(R.id.iv_weixin_check)
    ImageView ivWeixinCheck;
    @Bind(R.id.layout_weixin)
    LinearLayout layoutWeixin;//微信支付
    @Bind(R.id.iv_alipay_check)
    ImageView ivAlipayCheck;
    @Bind(R.id.layout_alipay)
    LinearLayout layoutAlipay;//阿里钱包充值
    @Bind(R.id.tv_confirm_pay)
    TextView tvConfirmPay;//确定充值 确认充值
    @Bind(R.id.layout_bottom_pay)
    LinearLayout layoutBottomPay;
    @Bind(R.id.layout_pay_show)
    LinearLayout layoutPayShow;

    /**
     * Formats balances with at least one integer digit and exactly two decimals, for example 12.5
     * becomes "12.50" and 0 becomes "0.00".
     */
    DecimalFormat moneyFormat = new DecimalFormat("#0.00");
    private MyApplication app;
    private LoadingDialog progressDialog;

    /**
     * Registered in initBalanceReceiver and unregistered in onDestroy.
     */
    private BalanceReceiver balanceReceiver;//广播

    /**
     * Created in initData; the Alipay worker thread posts its result to this handler so the
     * follow-up work runs on the thread that created it.
     */
    private PayResultHandler payHandler;//处理支付宝支付结果的handler
    private RechargeAdapter adapter;

    /**
     * Recharge amounts whose indexes match adapter positions; both order methods read the amount
     * with amounts.get(adapter.getSelectedPosition()).
     */
    private List<Integer> amounts;
    /**
     * Starts at 0, so confirming without tapping either payment row takes the WeChat path.
     */
    private int payType = 0;//0微信支付 1支付宝支付
    /**
     * Set from the Alipay order response and read by confirmAlipayOrder, so confirmation uses the
     * order placed most recently.
     */
    private String recordSn;

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking; the page is closed again with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart("RechargeActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onEvent(this, "RechargeActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RechargeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_recharge);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);

        topbar.setTopbarListener(this);
        topbar.setTitleName(getResources().getString(R.string.account_info));
        app = (MyApplication) getApplication();
        // One dialog is shared by every request, so each success and error path dismisses it.
        progressDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        initBalanceReceiver();
        // The handler must exist before any Alipay order is placed, because the pay thread sends
        // its result to it.
        payHandler = new PayResultHandler(this);
        amounts = new ArrayList<>();
        amounts.add(6);
        amounts.add(18);
        amounts.add(30);
        amounts.add(50);
        amounts.add(108);
        amounts.add(188);
        // Three columns over six amounts gives two rows of three.
        recyclerview.setLayoutManager(new GridLayoutManager(app, 3, GridLayoutManager.VERTICAL, false));
        adapter = new RechargeAdapter(this, amounts);
        recyclerview.setAdapter(adapter);
        //获取余额
        loadBalance(true);
    }

    private void initBalanceReceiver() {
        IntentFilter filter = new IntentFilter("Broadcast_recharge");
        // The maximum priority only affects ordered broadcasts, where this receiver is placed
        // ahead of others.
        filter.setPriority(Integer.MAX_VALUE);
        balanceReceiver = new BalanceReceiver();
        // Registration goes through AppUtils, while onDestroy unregisters with the activity's own
        // unregisterReceiver.
        AppUtils.registerAppReceiver(this, balanceReceiver, filter);
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new RechargeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The selection lives in the adapter. A full notifyDataSetChanged rebinds every
                // cell against the new selected position, not only the tapped one.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void goBack() {
        this.finish();
    }

    @OnClick({R.id.iv_close_pay, R.id.view_top_pay, R.id.layout_weixin, R.id.layout_alipay, R.id.tv_confirm_pay, R.id.btn_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_pay://关闭充值
            // The close icon and the dimmed mask above the panel both fall through to the same
            // hide animation.
            case R.id.view_top_pay:
                hidePayPanel();
                break;
            case R.id.layout_weixin://微信支付
                payType = 0;
                // Both check marks are cleared first, so only the chosen method shows a mark.
                resetPayChecks();
                ivWeixinCheck.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_alipay://支付宝支付
                payType = 1;
                resetPayChecks();
                ivAlipayCheck.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_confirm_pay://确认支付
                // Any payType other than 0 or 1 does nothing here.
                if (payType == 0) {
                    payByWeixin();
                } else if (payType == 1) {
                    payByAlipay();
                }
                break;
            case R.id.btn_recharge://充值
                // -1 means no amount is selected. The panel opens only after a choice, so the
                // order methods never index amounts with -1.
                if (adapter.getSelectedPosition() != -1) {
                    showPayPanel();
                }
                break;
        }
    }

    private void resetPayChecks() {
        ivAlipayCheck.setVisibility(View.INVISIBLE);
        ivWeixinCheck.setVisibility(View.INVISIBLE);
    }

    private void showPayPanel() {
        // Slides the panel from one full panel height below its place (Y from 1.0 to 0.0 of its
        // own height) up into position over 500 ms. The container is made visible at the same time
        // so the motion can be seen.
        TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        mHiddenAction.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));
        layoutBottomPay.startAnimation(mHiddenAction);
        layoutPayShow.setVisibility(View.VISIBLE);
    }

    /**
     * Set while the hide animation runs so repeated taps or back presses during those 500 ms don't
     * start another slide.
     */
    private boolean isHiding = false;

    private void hidePayPanel() {
        if (!isHiding) {
            isHiding = true;
            // The reverse of showPayPanel: the panel moves from its place down by its own height.
            TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
            mHiddenAction.setDuration(500);
            mHiddenAction.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));
            layoutBottomPay.startAnimation(mHiddenAction);
            // The container is hidden only after the 500 ms animation ends; hiding it at once
            // would cut the slide off. The flag is cleared in the same step so the panel can be
            // closed again later.
            layoutBottomPay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isHiding = false;
                    layoutPayShow.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy() {
        if (app != null) {
            // Cancels every Volley request tagged for this screen, so their listeners are not
            // called after the views are gone.
            app.cancelAll("RechargeActivity");
        }
        if (balanceReceiver != null) {
            unregisterReceiver(balanceReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open payment panel, and only finishes the screen when the panel is
        // hidden.
        if (layoutPayShow.getVisibility() == View.VISIBLE) {
            hidePayPanel();
        } else {
            finish();
        }
    }

    //获取该用户的钱包信息
    private void loadBalance(boolean showDialog) {
        // Callers pass false for background refreshes after payment or broadcast so no dialog pops
        // up.
        if (showDialog) {
            progressDialog.show();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The user's token is sent as MemberAccount, and WalletType is always "USER".
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            jsonObject.put("WalletType", "USER");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                "https://app.example/api/Member/GetWallet", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    System.out.println("获取钱包：" + response.toString());
                    // ErrorCode 0 means success. Any other code shows the server's ErrorMessage as
                    // a toast and leaves the displayed balance unchanged.
                    int state = response.getInt("ErrorCode");
                    if (state == 0) {
                        try {
                            JSONObject data = response.getJSONObject("Data");
                            double originBalance = data.getDouble("WalletFee");
                            // For example, a WalletFee of 108 is shown as "108.00".
                            tvBalance.setText("" + moneyFormat.format(originBalance));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String message = response.getString("ErrorMessage");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only close the dialog and log; the user sees no message and the
                // old balance stays.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                System.out.println((error.toString()));
            }
        });
        app.addToRequestQueue(jsonRequest, "RechargeActivity");
    }

    //支付宝支付
    private void payByAlipay() {
        // The dialog stays up until the order response arrives, and is dismissed again by the
        // handler after the SDK returns.
        progressDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            // Fee is the selected amount taken from the fixed list, for example 30 when the third
            // cell is selected.
            jsonObject.put("Fee", amounts.get(adapter.getSelectedPosition()));
            // The signed text joins lower-case parameter names in the order fee, memberaccount,
            // then key. For Fee 30 it starts "fee=30&memberaccount=", followed by the token and
            // then the key part.
            String allParmar = "fee=" + String.valueOf(amounts.get(adapter.getSelectedPosition())) + "&memberaccount=" + BeanUser.get_instance().getToken() + "&key=YOUR_SIGN_KEY";
            // Only the first eight characters of SignUtil's output are sent as Sign.
            jsonObject.put("Sign", SignUtil.sign(allParmar).substring(0, 8));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Member/MemberWalletRechargeAliPay",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("支付宝充值下单：" + response.toString());
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    int state = response.getInt("ErrorCode");
                    if (state == 0) {
                        JSONObject data = response.getJSONObject("Data");
                        // Saved so confirmAlipayOrder can reference this order after the SDK
                        // returns.
                        recordSn = data.getString("RecordSN");
                        final String payInfo = data.getString("PayInfo");
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(RechargeActivity.this);
                                // payV2 blocks while the Alipay interface runs, which is why it
                                // runs on its own thread instead of the main thread. Passing true
                                // lets the SDK show its loading UI.
                                Map<String, String> result = alipay.payV2(payInfo, true);
                                Message msg = new Message();
                                // The value 6 is the only case PayResultHandler handles; any other
                                // what value is ignored.
                                msg.what = 6;//支付宝支付结果
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        // The thread is not kept or joined. Its only output is the message sent to
                        // payHandler.
                        payThread.start();
                    } else {
                        String message = response.getString("ErrorMessage");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println((error.toString()));
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }
        });
        app.addToRequestQueue(jsonRequest, "RechargeActivity");
    }

    private static class PayResultHandler extends Handler {
        /**
         * A weak reference lets the activity be collected even if a message is still pending; the
         * result is then dropped without effect.
         */
        WeakReference<RechargeActivity> activityRef;

        private PayResultHandler(RechargeActivity activity) {
            activityRef =
                    new WeakReference<RechargeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RechargeActivity activity = activityRef.get();
            if (activity != null) {
                // Closes the dialog that was left open from payByAlipay while the SDK ran.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                switch (msg.what) {
                    case 6: {//支付宝支付结果
                        @SuppressWarnings("unchecked")
                        AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                        // The SDK's result and status are only logged. Confirmation is requested
                        // whatever the status, so the server response decides whether the payment
                        // succeeded.
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        System.out.println("-----------" + resultInfo);
                        System.out.println("-------*-----" + resultStatus);
                        // 向服务器验证订单
                        activity.confirmAlipayOrder();
                        break;
                    }
                }
            }
        }
    }

    //支付宝支付完成后，需要验证
    private void confirmAlipayOrder() {
        // Needs recordSn from a successful Alipay order response. The sign text has the form
        // "recordsn=" plus that value plus the key part, cut to eight characters like the order
        // signature.
        progressDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("RecordSN", recordSn);
            String allParmar = "recordsn=" + recordSn + "&key=YOUR_SIGN_KEY";
            jsonObject.put("Sign", SignUtil.sign(allParmar).substring(0, 8));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("支付验证请求：" + jsonObject.toString());
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Pay/OrderConfirmAndroid",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取支付信息：" + response.toString());
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    int state = response.getInt("ErrorCode");
                    if (state == 0) {
                        // On success the panel is closed and the balance reloads without a dialog,
                        // so the new amount appears on the same screen.
                        showToast("支付成功！");
                        hidePayPanel();//隐藏支付选择
                        loadBalance(false);//重新刷新余额,不显示加载框
                    } else {
                        // A non-zero ErrorCode keeps the panel open and shows the server's
                        // message, so the user can try again.
                        String message = response.getString("ErrorMessage");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                System.out.println((error.toString()));

            }
        });
        app.addToRequestQueue(jsonRequest, "RechargeActivity");
    }

    /*微信支付下单*/
    private void payByWeixin() {
        progressDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            // Uses the same Fee and eight-character signature scheme as payByAlipay, only against
            // the WeChat order endpoint.
            jsonObject.put("Fee", amounts.get(adapter.getSelectedPosition()));
            String allParmar = "fee=" + String.valueOf(amounts.get(adapter.getSelectedPosition())) + "&memberaccount=" + BeanUser.get_instance().getToken() + "&key=YOUR_SIGN_KEY";
            jsonObject.put("Sign", SignUtil.sign(allParmar).substring(0, 8));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Member/MemberWalletRechargeWX",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    System.out.println("微信下单：" + response.toString());
                    int state = response.getInt("ErrorCode");
                    if (state == 0) {
                        try {
                            JSONObject data = response.getJSONObject("Data");
                            // Unlike the Alipay response, PayInfo here is a nested object whose
                            // fields (noncestr, timestamp, prepayid, sign, package, partnerid) are
                            // copied into the WeChat request.
                            JSONObject payInfo = data.getJSONObject("PayInfo");
                            PayReqParmar payParmar = new PayReqParmar();
                            payParmar.setNonceStr(payInfo.getString("noncestr"));
                            payParmar.setTimeStamp(payInfo.getString("timestamp"));
                            payParmar.setPrepay_id(payInfo.getString("prepayid"));
                            payParmar.setSign(payInfo.getString("sign"));
                            payParmar.setOrder_sn(data.getString("RecordSN"));
                            String packageValue = payInfo.getString("package");
                            String partnerid = payInfo.getString("partnerid");
                            // The RecordSN from this response is also stored on the application
                            // object through setToken.
                            MyApplication.getInstance().setToken(data.getString("RecordSN"));
                            // The dialog was already dismissed above, so nothing blocks the screen
                            // while the WeChat client opens.
                            startWeixinPay(partnerid, packageValue, payParmar);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String message = response.getString("ErrorMessage");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                System.out.println((error.toString()));
            }
        });
        app.addToRequestQueue(jsonRequest, "RechargeActivity");
    }

    /**
     * Both are public and filled only by startWeixinPay; they remain null until a WeChat order
     * succeeds.
     */
    public IWXAPI wxApi;
    public PayReq payReq;

    //调起微信支付
    private void startWeixinPay(String partnerid, String packageValue, PayReqParmar payParmar) {

        // The API is created with a null app id and registered with the app id just before
        // sending, in the installed branch only.
        wxApi = WXAPIFactory.createWXAPI(this.getApplicationContext(), null);

        // 判断手机是否安装微信客户端
        boolean res = wxApi.isWXAppInstalled();

        // Without the WeChat client installed, no request is sent. The panel stays open so the
        // user can switch to Alipay.
        if (false == res) {
            showToast("还未安装微信,请选择其他支付方式");
        } else {
            // 将APP_ID 注册到微信
            wxApi.registerApp("YOUR_WX_APP_ID");
            payReq = new PayReq();
            // The appId set here is the same value passed to registerApp above.
            payReq.appId = "YOUR_WX_APP_ID";
            payReq.partnerId = partnerid;
            payReq.prepayId = payParmar.getPrepay_id();
            payReq.packageValue = packageValue;
            payReq.nonceStr = payParmar.getNonceStr();
            payReq.timeStamp = payParmar.getTimeStamp();
            payReq.sign = payParmar.getSign();
            // extData is set to "1" and sent with the request.
            payReq.extData = "1";
            // sendReq only hands the request to the WeChat client; no payment result is handled in
            // this class.
            wxApi.sendReq(payReq);
        }

    }

    /*广播接收器*/
    private class BalanceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the filter triggers a silent balance reload. As an inner
            // class it calls the activity's own loadBalance and request queue.
            loadBalance(false);//重新刷新余额,不显示加载框
        }

    }
}
