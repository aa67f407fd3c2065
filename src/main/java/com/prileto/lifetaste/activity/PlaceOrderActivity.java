/*
 * Runs the checkout screen for one paid course or special: it shows the item and its price, lets
 * the user pick a coupon and a payment method, and sends the purchase to the server. The item and
 * wallet balance come in through Intent extras in initData, which also starts the coupon fetch.
 * The state shared across handlers is objectType, payAmount, payType and couponIndex: the coupon
 * click handler rewrites payAmount and can force payType, and the buy button reads payType to
 * choose a wallet, WeChat or Alipay flow. Every request is tagged with the activity name, so
 * onDestroy can cancel any still in flight. Success closes the screen and broadcasts refresh
 * intents, and a separate broadcast can close it from outside.
 */
package com.prileto.lifetaste.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.CouponAdapter2;
import com.prileto.lifetaste.activity.user.RechargeActivity;
import com.prileto.lifetaste.base.AlipayResult;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.bean.CouponBean;
import com.prileto.lifetaste.bean.PayReqParmar;
import com.prileto.lifetaste.bean.SpecialBean;
import com.prileto.lifetaste.mygsonlibrary.store.SignUtil;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.AlertDialogBuilder;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单页
 */
public class PlaceOrderActivity extends BaseAppCompatActivity {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.tv_tips)
    TextView tvTips;
    @Bind(R.id.iv_img)
    ImageView ivImg;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_author)
    TextView tvAuthor;
    @Bind(R.id.tv_old_money)
    TextView tvOldMoney;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_coupon)
    TextView tvCoupon;
    @Bind(R.id.iv_weixin_check)
    ImageView ivWeixinCheck;
    @Bind(R.id.layout_weixin)
    LinearLayout layoutWeixin;
    @Bind(R.id.iv_alipay_check)
    ImageView ivAlipayCheck;
    @Bind(R.id.layout_alipay)
    LinearLayout layoutAlipay;
    @Bind(R.id.tv_balance)
    TextView tvBalance;
    @Bind(R.id.iv_account_check)
    ImageView ivAccountCheck;
    @Bind(R.id.layout_account_balance)
    LinearLayout layoutAccountBalance;
    @Bind(R.id.btn_buy)
    Button btnBuy;
    @Bind(R.id.layout_coupon)
    LinearLayout layoutCoupon;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.layout_top)
    LinearLayout LayoutTop;
    @Bind(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Always prints two decimals with at least one integer digit, so 5 becomes "5.00" and 0.5
     * becomes "0.50"; every price label goes through it.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");//格式化小数

    /**
     * Every branch compares this with equals, so it must be non-null. Any value other than the two
     * literals leaves both beans null and payAmount at 0.
     */
    private String objectType;//特辑SPECIAL  课程CLASS
    /**
     * Read once from the "memberWalletFee" extra, with a default of 0. Here it is only used for
     * the balance label; the server decides whether the balance is enough.
     */
    private double walletFee;
    /**
     * The amount still to pay after any coupon. It can go to zero or below when a coupon covers
     * the price, and then the WeChat and Alipay rows ignore taps.
     */
    private double payAmount;

    private SpecialBean specialBean;
    private ClassBean classBean;

    private MyApplication app;
    private DisplayImageOptions imageOptions;
    private LoadingDialog loadingDialog;
    private PlaceOrderActivity.FinishReceiver finishReceiver;

    /**
     * Starts at WeChat. The buy button sends any value other than 0 or 1 to the wallet flow.
     */
    private int payType = 0;//0:微信支付，1:支付宝支付，2:余额支付
    /**
     * Index into coupons of the chosen coupon, or -1 for none. While it is -1 the payment requests
     * send no CouponCode.
     */
    private int couponIndex = -1;//优惠券使用索引,默认为-1
    /**
     * The same list object is handed to the coupon adapter, so loadCoupons clears and refills it
     * in place rather than replacing it.
     */
    private List<CouponBean> coupons;
    private CouponAdapter2 couponAdapter;
    private PlaceOrderActivity.PayHandler payHandler;
    private String recordSn;//支付宝流水号
    /**
     * Guards hideCouponPanel only, so that repeated taps during the 500 ms slide-out do not queue
     * extra animations or hide callbacks.
     */
    private boolean couponAnimating=false;//优惠券布局动画是否在执行

    public IWXAPI wxApi;
    public PayReq payReq;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PlaceOrderActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "PlaceOrderActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PlaceOrderActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_place_order);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(PlaceOrderActivity.this);
        topbar.setTitleName(getResources().getString(R.string.jiesuan));
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(PlaceOrderActivity.this, R.style.MyDialog, getString(R.string.dialog_doing));
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)          // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.image_no)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.image_error)       // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Created on the UI thread, so the handler's messages run on the main looper. That is what
        // lets the Alipay worker thread hand its result back to code that touches views.
        payHandler = new PlaceOrderActivity.PayHandler(PlaceOrderActivity.this);

        //注册完成调用广播
        registerFinishReceiver();



        // "type", "memberWalletFee" and "bean" are the extras this screen needs. "bean" must hold
        // a ClassBean or a SpecialBean matching "type", or the cast below throws.
        objectType = getIntent().getStringExtra("type");
        walletFee = getIntent().getDoubleExtra("memberWalletFee", 0.00);
        tvBalance.setText("账户余额:¥" + decimalFormat.format(walletFee));
        // The two branches differ only in the bean type and in whether tvTips is shown. Both set
        // payAmount to the item's current fee before any coupon.
        if (objectType.equals("CLASS")) {//课程
            classBean = (ClassBean) getIntent().getSerializableExtra("bean");
            tvTips.setVisibility(View.GONE);
            tvTitle.setText(classBean.getTitle());
            tvAuthor.setText(classBean.getAuthor());
            tvOldMoney.setText("¥" + decimalFormat.format(classBean.getOriginalFee()));
            // Strikes through the original price so it reads as the pre-discount amount next to
            // tvMoney.
            tvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOldMoney.getPaint().setAntiAlias(true);//去锯齿
            tvMoney.setText("¥" + decimalFormat.format(classBean.getFee()));
            ImageLoader.getInstance().displayImage(classBean.getPhotoUrl(), ivImg, imageOptions);
            payAmount = classBean.getFee();
            btnBuy.setText("合计:¥" + decimalFormat.format(payAmount) + "元 " + "立即购买");
        } else if (objectType.equals("SPECIAL")) {//特辑
            specialBean = (SpecialBean) getIntent().getSerializableExtra("bean");
            tvTips.setVisibility(View.VISIBLE);
            tvTitle.setText(specialBean.getTitle());
            tvAuthor.setText(specialBean.getAuthor());
            tvOldMoney.setText("¥" + decimalFormat.format(specialBean.getOriginalFee()));
            tvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOldMoney.getPaint().setAntiAlias(true);//去锯齿
            tvMoney.setText("¥" + decimalFormat.format(specialBean.getFee()));
            ImageLoader.getInstance().displayImage(specialBean.getPhotoUrl(), ivImg, imageOptions);
            payAmount = specialBean.getFee();
            btnBuy.setText("合计:¥" + decimalFormat.format(payAmount) + "元 " + "立即购买");
        }

        // The list and adapter must exist before loadCoupons runs, because its response callback
        // clears the list and notifies the adapter.
        coupons = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);//这里用线性显示 类似于listview
        couponAdapter = new CouponAdapter2(PlaceOrderActivity.this, coupons);
        recyclerview.setAdapter(couponAdapter);

        // Called last, after objectType and the bean are set, because the request body needs the
        // item's id.
        loadCoupons();
    }

    /**
     * Lets another component close this checkout by broadcasting "Broadcast_finish_place_order";
     * the receiver just calls finish. The priority is set to the maximum int value, and it only
     * matters if the broadcast is sent as an ordered broadcast.
     */
    private void registerFinishReceiver() {
        /** 动态注册finishreceiver */
        IntentFilter filter = new IntentFilter("Broadcast_finish_place_order");
        // 设置广播优先级为最大值
        filter.setPriority(Integer.MAX_VALUE);
        finishReceiver = new PlaceOrderActivity.FinishReceiver();
        // Registration goes through AppUtils, while onDestroy unregisters the same receiver object
        // directly.
        AppUtils.registerAppReceiver(this, finishReceiver, filter);
    }

    @Override
    protected void initListeners() {
        // The adapter must already exist, which holds because initData creates it before listeners
        // are attached.
        couponAdapter.setOnItemClickListener(new CouponAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Taps on coupons whose IsUse flag is false do nothing, so the list can show
                // coupons that cannot be chosen.
                if (coupons.get(postion).isUse()) {
                    // Picking another coupon replaces the earlier one, because payAmount is
                    // recomputed from the bean's fee, not from the current payAmount.
                    couponIndex = postion;
                    tvCoupon.setText("-¥" + decimalFormat.format(coupons.get(postion).getAmount()) + " >");
                    hideCouponPanel();

                    if (objectType.equals("SPECIAL")) {//特辑
                        // Example: a fee of 30.00 with a 10 coupon gives 20.00 and the label
                        // "合计:¥20.00元 立即购买". A fee of 8 with a 10 coupon gives -2, which takes the
                        // zero branch below.
                        payAmount = specialBean.getFee() - coupons.get(postion).getAmount();
                        // A coupon that covers the whole price forces wallet payment and selects
                        // its check mark, since the WeChat and Alipay rows reject taps while
                        // payAmount is at or below zero. The label shows 0.00 rather than a
                        // negative amount.
                        if (payAmount <= 0) {//使用优惠券后，不需要支付了
                            payType = 2;//默认支持余额支付
                            resetPayChecks();
                            ivAccountCheck.setImageResource(R.mipmap.check_pay_type_true);
                            btnBuy.setText("合计:¥0.00" + "元 " + "立即购买");
                        } else {//使用优惠券后，还是需要支付的，就保留原先选中的状态
                            btnBuy.setText("合计:¥" + decimalFormat.format(payAmount) + "元 " + "立即购买");
                        }
                    } else if (objectType.equals("CLASS")) {//课程
                        // Same computation as the special branch, using the course fee.
                        payAmount = classBean.getFee() - coupons.get(postion).getAmount();
                        if (payAmount <= 0) {//使用优惠券后，不需要支付了
                            payType = 2;//默认支持余额支付
                            resetPayChecks();
                            ivAccountCheck.setImageResource(R.mipmap.check_pay_type_true);
                            btnBuy.setText("合计:¥0.00" + "元 " + "立即购买");
                        } else {//使用优惠券后，还是需要支付的，就保留原先选中的状态
                            btnBuy.setText("合计:¥" + decimalFormat.format(payAmount) + "元 " + "立即购买");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels every request queued under this tag, so a late response does not reach the
        // dismissed dialog or views of a destroyed activity.
        if (app != null)
            app.cancelAll("PlaceOrderActivity");
        if (finishReceiver != null)
            unregisterReceiver(finishReceiver);
        System.gc();
        super.onDestroy();
    }

    /**
     * Tapping the dimmed top area or the cancel text both just slide the coupon panel away.
     */
    @OnClick({R.id.tv_coupon, R.id.layout_weixin, R.id.layout_alipay, R.id.layout_account_balance, R.id.btn_buy,
            R.id.tv_cancel, R.id.layout_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_top:
                hideCouponPanel();
                break;
            case R.id.tv_cancel:
                hideCouponPanel();
                break;
            case R.id.btn_buy:
                // payType is kept in step with the check marks by the row handlers below and by
                // the coupon handler.
                if (payType == 0) {//微信支付
                    payWithWeixin();
                } else if (payType == 1) {//支付宝支付
                    payWithAlipay();
                } else {//余额支付
                    payWithWallet();
                }
                break;
            case R.id.tv_coupon:
                // With no coupons loaded, the coupon label does nothing; the label text already
                // says none are available.
                if (coupons.size() != 0) {//有优惠券
                    showCouponPanel();
                }
                break;
            case R.id.layout_account_balance:
                // The wallet row is selectable whatever payAmount is, unlike the two rows below.
                payType = 2;
                resetPayChecks();
                ivAccountCheck.setImageResource(R.mipmap.check_pay_type_true);
                break;
            case R.id.layout_alipay:
                // Written as a negation, so the row responds only while payAmount is strictly
                // positive.
                if (!(payAmount <= 0)) {
                    payType = 1;
                    resetPayChecks();
                    ivAlipayCheck.setImageResource(R.mipmap.check_pay_type_true);
                }
                break;
            case R.id.layout_weixin:
                if (!(payAmount <= 0)) {
                    payType = 0;
                    resetPayChecks();
                    ivWeixinCheck.setImageResource(R.mipmap.check_pay_type_true);
                }
                break;
        }
    }

    //重置支付选择状态
    private void resetPayChecks() {
        // Clears all three check marks; each caller then sets the one that matches the new
        // payType.
        ivAccountCheck.setImageResource(R.mipmap.check_pay_type_false);
        ivAlipayCheck.setImageResource(R.mipmap.check_pay_type_false);
        ivWeixinCheck.setImageResource(R.mipmap.check_pay_type_false);
    }

    /**
     * 显示优惠券布局
     */
    private void showCouponPanel() {
        // Moves the bottom layout from one full own-height below its place (Y delta 1.0) back to
        // its place (0.0) over 500 ms, so it slides up into view.
        TranslateAnimation myAnimation_Translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        myAnimation_Translate.setDuration(500);
        Interpolator interpolator = AnimationUtils.loadInterpolator(
                getApplicationContext(),
                android.R.anim.accelerate_decelerate_interpolator);
        myAnimation_Translate.setInterpolator(interpolator);
        layoutBottom.startAnimation(myAnimation_Translate);

        // The panel is made visible at once, while the slide-in is still running. Unlike
        // hideCouponPanel, this method does not check couponAnimating.
        layoutCoupon.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏优惠券布局
     */
    private void hideCouponPanel() {
        // A second call while the slide-out is still running is ignored.
        if (!couponAnimating) {
            couponAnimating=true;
            TranslateAnimation myAnimation_Translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            myAnimation_Translate.setDuration(500);
            Interpolator interpolator = AnimationUtils.loadInterpolator(
                    getApplicationContext(),
                    android.R.anim.accelerate_decelerate_interpolator);
            myAnimation_Translate.setInterpolator(interpolator);
            layoutBottom.startAnimation(myAnimation_Translate);

            // The delay matches the 500 ms animation, so the panel is hidden only after the slide
            // has finished; the flag is cleared at the same time to allow the next hide.
            layoutBottom.postDelayed(new Runnable() {
                @Override
                public void run() {
                    couponAnimating = false;
                    layoutCoupon.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * Fetches the coupons that apply to this item and refreshes the list and the coupon label. The
     * loading dialog stays up until either the response listener or the error listener dismisses
     * it.
     */
    private void loadCoupons() {
        loadingDialog.show();

        JSONObject parmar = null;
        try {
            parmar = new JSONObject();
            // If put throws, parmar stays as far as it was built and the request is still sent
            // with it.
            parmar.put("ObjectType", objectType);
            if (objectType.equals("SPECIAL")) {
                parmar.put("ObjectId", specialBean.getId());
            } else if (objectType.equals("CLASS")) {
                parmar.put("ObjectId", classBean.getId());
            }
            // The user's token is sent as the member account. Each request in this class sends it
            // the same way, except the payment-confirmation query.
            parmar.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley calls both listeners on the main thread, so they can touch views directly.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example/api/Coupon/UseCouponOrder", parmar, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();

                    System.out.println("选择使用优惠券：" + response.toString());
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject data = response.getJSONObject("Data");
                        JSONArray couponArray = data.getJSONArray("CouponList");
                        // Cleared before refilling, so a repeated load does not duplicate entries.
                        // Any missing key throws JSONException partway through, which leaves the
                        // list partly filled and the adapter not notified.
                        coupons.clear();
                        for (int i = 0; i < couponArray.length(); i++) {
                            JSONObject couponObject = couponArray.getJSONObject(i);
                            CouponBean coupon = new CouponBean();
                            coupon.setId(couponObject.getInt("Id"));
                            coupon.setCouponCode(couponObject.getString("CouponCode"));
                            coupon.setTitle(couponObject.getString("Title"));
                            coupon.setCouponType(couponObject.getString("CouponType"));
                            // Amount is read as an int, so any fractional part in the server value
                            // is lost before it is subtracted from the fee.
                            coupon.setAmount(couponObject.getInt("Amount"));
                            coupon.setOrderMinAmount(couponObject.getInt("OrderMinAmount"));
                            coupon.setStartUseTime(couponObject.getString("StartUseTime"));
                            coupon.setEndUseTime(couponObject.getString("EndUseTime"));
                            coupon.setMemo(couponObject.getString("Memo"));
                            coupon.setSupportProduct(couponObject.getString("SupportProduct"));
                            coupon.setSupportType(couponObject.getString("SupportType"));
                            coupon.setSupportId(couponObject.getInt("SupportId"));
                            // IsUse is what the click handler checks before it lets a coupon be
                            // chosen.
                            coupon.setUse(couponObject.getBoolean("IsUse"));
                            coupons.add(coupon);
                        }
                        // Counts every returned coupon, including those with IsUse false, so "未选择
                        // >" can appear even when none can be chosen.
                        if (coupons.size() > 0) {//可使用的优惠券大于0
                            tvCoupon.setText("未选择 >");
                        } else {
                            tvCoupon.setText("暂无可用 >");
                        }

                        couponAdapter.notifyDataSetChanged();
                    } else {
                        // Any nonzero ErrorCode shows the server's message and leaves the list as
                        // it was.
                        String Message = response.getString("ErrorMessage");
                        showToast(Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
        app.addToRequestQueue(objectRequest, "PlaceOrderActivity");
    }

    /**
     * 余额支付
     */
    private void payWithWallet() {
        // Sends the purchase to be charged against the user's balance, with the chosen coupon if
        // there is one. The server's answer picks one of three outcomes: done, not enough balance,
        // or another error.
        loadingDialog.show();

        JSONObject parmar = null;
        try {
            parmar = new JSONObject();
            parmar.put("ObjectType", objectType);
            if (objectType.equals("SPECIAL")) {
                parmar.put("ObjectId", specialBean.getId());
            } else if (objectType.equals("CLASS")) {
                parmar.put("ObjectId", classBean.getId());
            }
            parmar.put("MemberAccount", BeanUser.get_instance().getToken());
            // This flow sends a WalletType of "USER" that the WeChat and Alipay requests do not
            // send.
            parmar.put("WalletType", "USER");
            // couponIndex refers into the current coupons list, so the list must not have been
            // reloaded with a different order since the coupon was chosen.
            if (couponIndex != -1) {//存在优惠券
                parmar.put("CouponCode", coupons.get(couponIndex).getCouponCode());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example/api/Special/BuySpecialOrClassCoin", parmar, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();

                    System.out.println("账户余额支付：" + response.toString());
                    int errorCode = response.getInt("ErrorCode");
                    // On success the two broadcasts let the special and course screens update, and
                    // then this checkout closes.
                    if (errorCode == 0) {//success
                        showToast("购买成功！");
                        sendBroadcast(new Intent("Broadcast_special"));//特辑广播
                        sendBroadcast(new Intent("Broadcast_class_introduction"));//课程广播
                        finish();
                    } else if (errorCode == -9) {//余额不足，请去充值
                        showRechargeDialog();
                    } else {
                        String Message = response.getString("ErrorMessage");
                        showToast(Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
        app.addToRequestQueue(objectRequest, "PlaceOrderActivity");
    }

    /**
     * 余额不足的，去充值
     */
    private void showRechargeDialog() {
        // Tapping "去充值" opens RechargeActivity and leaves this checkout open under it. The
        // negative button has an empty handler, so only the dialog closes.
        new AlertDialogBuilder(PlaceOrderActivity.this)
                .builder()
                .setTitle("提示")
                .setMessage("余额不足，请先充值！")
                .setPositiveButton("去充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlaceOrderActivity.this.startActivity(new Intent(PlaceOrderActivity.this.getApplicationContext(), RechargeActivity.class));
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    // 微信支付
    private void payWithWeixin() {
        // Step one of WeChat payment: this server call creates the order and returns the signed
        // fields that the WeChat SDK needs. startWeixinPay then hands those fields to the WeChat
        // app.
        loadingDialog.show();

        JSONObject parmar = null;
        try {
            parmar = new JSONObject();
            parmar.put("MemberAccount", BeanUser.get_instance().getToken());
            parmar.put("ObjectType", objectType);
            if (objectType.equals("SPECIAL")) {
                parmar.put("ObjectId", specialBean.getId());
            } else if (objectType.equals("CLASS")) {
                parmar.put("ObjectId", classBean.getId());
            }
            if (couponIndex != -1) {//存在优惠券
                parmar.put("CouponCode", coupons.get(couponIndex).getCouponCode());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 不输出 MemberAccount（用户令牌）
        System.out.println("微信下单参数：ObjectType=" + objectType);

        // The JSON response is named earlyresponse; it carries Data.PayInfo with the WeChat fields
        // and Data.RecordSN with the record number.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example/api/Special/BuySpecialOrClassWXAndroid", parmar, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject earlyresponse) {
                try {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();

                    System.out.println("微信下单：" + earlyresponse.toString());
                    int errorCode = earlyresponse.getInt("ErrorCode");
                    // Only the nonce, timestamp, prepay id, sign and record number go into
                    // PayReqParmar; partnerid and package are passed to startWeixinPay as separate
                    // arguments.
                    if (errorCode == 0) {//success
                        try {
                            JSONObject data = earlyresponse.getJSONObject("Data");
                            JSONObject PayInfo = data.getJSONObject("PayInfo");

                            PayReqParmar parmarwx = new PayReqParmar();
                            parmarwx.setNonceStr(PayInfo.getString("noncestr"));
                            parmarwx.setTimeStamp(PayInfo.getString("timestamp"));
                            parmarwx.setPrepay_id(PayInfo.getString("prepayid"));
                            parmarwx.setSign(PayInfo.getString("sign"));
                            parmarwx.setOrder_sn(data.getString("RecordSN"));

                            String Package = PayInfo.getString("package");
                            String partnerId = PayInfo.getString("partnerid");

                            // The record number is stored on the application singleton before
                            // control passes to WeChat.
                            MyApplication.getInstance().setToken(data.getString("RecordSN"));

                            // The loading dialog is already dismissed here, so nothing on this
                            // screen waits for the WeChat result. The finish broadcast handled by
                            // FinishReceiver can still close the screen.
                            startWeixinPay(partnerId, Package, parmarwx);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String Message = earlyresponse.getString("ErrorMessage");
                        showToast(Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                System.out.println(error.toString());
            }
        });
        app.addToRequestQueue(objectRequest, "PlaceOrderActivity");
    }

    /**
     * Builds a PayReq from the server's fields and sends it to the WeChat app. The app id is
     * registered just before sending, and the same app id string must be used in both places.
     */
    private void startWeixinPay(String partnerId, String packagew, PayReqParmar payReqParmar) {
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        // If WeChat is not installed, the user gets a toast and no request is sent; the order
        // already created on the server is left as it is.
        boolean isPaySupported = wxApi.isWXAppInstalled();
        if (!isPaySupported) {
            showToast("还未安装微信,请选择其他支付方式");
        } else {
            wxApi.registerApp("YOUR_WX_APP_ID");
            payReq = new PayReq();
            payReq.appId = "YOUR_WX_APP_ID";
            payReq.partnerId = partnerId;
            payReq.prepayId = payReqParmar.getPrepay_id();
            payReq.packageValue = packagew;
            payReq.nonceStr = payReqParmar.getNonceStr();
            payReq.timeStamp = payReqParmar.getTimeStamp();
            payReq.sign = payReqParmar.getSign();
            // extData is passed through the payment and returned with the response; it is set to
            // "1" here.
            payReq.extData = "1";
            wxApi.sendReq(payReq);
        }
    }

    // 支付宝支付
    private void payWithAlipay() {
        // Creates the order on the server, then runs the Alipay SDK with the returned order
        // string, then asks the server to confirm the result through queryPayResult.
        loadingDialog.show();

        JSONObject parmar = null;
        try {
            parmar = new JSONObject();
            parmar.put("MemberAccount", BeanUser.get_instance().getToken());
            parmar.put("ObjectType", objectType);
            if (objectType.equals("SPECIAL")) {
                parmar.put("ObjectId", specialBean.getId());
            } else if (objectType.equals("CLASS")) {
                parmar.put("ObjectId", classBean.getId());
            }
            if (couponIndex != -1) {//存在优惠券
                parmar.put("CouponCode", coupons.get(couponIndex).getCouponCode());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example/api/Special/BuySpecialOrClassAliPay", parmar, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("支付宝充值下单：" + response.toString());
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {//success
                        JSONObject jsonObject = response.getJSONObject("Data");
                        // recordSn must be set before the payment thread starts, because
                        // queryPayResult reads it after the SDK returns.
                        recordSn = jsonObject.getString("RecordSN");
                        final String info = jsonObject.getString("PayInfo");//orderinfo
                        // payV2 blocks until the Alipay UI finishes, so it runs on a new thread
                        // rather than the main thread. Its result map is passed back through
                        // payHandler.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // The second argument to payV2 (true) asks the SDK to show its
                                // loading view while it works.
                                PayTask alipay = new PayTask(PlaceOrderActivity.this);
                                Map<String, String> result = alipay.payV2(info, true);

                                // what = 6 is the only code PayHandler handles; any other message
                                // is dropped.
                                Message msg = new Message();
                                msg.what = 6;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        String Message = response.getString("ErrorMessage");
                        showToast(Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
        app.addToRequestQueue(objectRequest, "PlaceOrderActivity");
    }

    /**
     * Static, holding the activity only weakly, so a pending message does not keep a closed
     * activity alive. If the activity has already been collected, the message is ignored.
     */
    private static class PayHandler extends Handler {
        WeakReference<PlaceOrderActivity> activityRef;

        private PayHandler(PlaceOrderActivity activity) {
            activityRef = new WeakReference<PlaceOrderActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is checked once, and that strong local then holds the activity for the
            // rest of the handling.
            PlaceOrderActivity activity = activityRef.get();
            if (activity != null) {
                if (activity.loadingDialog != null)
                    activity.loadingDialog.dismiss();
                switch (msg.what) {
                    case 6: {
                        // The status in the result is read but not branched on; whether the
                        // payment succeeded is decided by the server's answer in queryPayResult.
                        AlipayResult payResult = new AlipayResult((Map) msg.obj);
                        payResult.getResult();
                        payResult.getResultStatus();
                        //查询支付结果
                        activity.queryPayResult();
                    }

                    break;
                }
            }
        }
    }

    /**
     * Asks the server whether the Alipay order recorded in recordSn was paid. On ErrorCode 0 it
     * broadcasts the same refresh intents as the wallet flow and closes the screen; otherwise it
     * shows the server's message.
     */
    private void queryPayResult() {
        loadingDialog.show();

        JSONObject parmar = null;
        try {
            parmar = new JSONObject();
            parmar.put("RecordSN", recordSn);
            // The string that gets signed is built from the record number and the key in a fixed
            // "recordsn=...&key=..." form, and the key name is lower case.
            String code = "recordsn=" + recordSn + "&key=YOUR_PAY_KEY";
            // Only the first 8 characters of SignUtil's output are sent, so the server must
            // compare the same truncated prefix.
            String sign = SignUtil.sign(code).substring(0, 8);
            parmar.put("Sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("支付验证请求：" + parmar.toString());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://api.example/api/Pay/OrderConfirmAndroid", parmar, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取支付信息：" + response.toString());
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    int errorCode = response.getInt("ErrorCode");
                    // Success here, not the local Alipay status, is what closes the checkout and
                    // triggers the refresh broadcasts.
                    if (errorCode == 0) {
                        showToast("支付成功！");
                        sendBroadcast(new Intent("Broadcast_special"));//特辑广播
                        sendBroadcast(new Intent("Broadcast_class_introduction"));//课程广播
                        finish();
                    } else {
                        String Message = response.getString("ErrorMessage");
                        showToast(Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                System.out.println(error.toString());
            }
        });
        app.addToRequestQueue(request, "PlaceOrderActivity");
    }

    //优惠券布局显示时先关闭它，否则关闭页面
    @Override
    public void onBackPressed() {
        // A visible coupon panel is slid away first; only a second back press, once the panel is
        // gone, closes the screen.
        if (layoutCoupon.getVisibility() == View.VISIBLE) {//显示
            hideCouponPanel();
        } else {
            finish();
        }
    }

    /**
     * Non-static inner class, so it can finish the enclosing activity directly; it ignores the
     * Intent's contents.
     */
    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PlaceOrderActivity.this.finish();
        }

    }
}
