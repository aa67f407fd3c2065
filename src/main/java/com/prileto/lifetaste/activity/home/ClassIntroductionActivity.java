/*
 * Shows the detail page for one class and lets the user buy it. The class id comes from the
 * launching intent or from a restored MobLink scene. That id, plus the member token when logged
 * in, is posted to a summary endpoint, and the reply fills the title, author, cover, price labels,
 * wallet balance and an HTML summary in a fresh web view. The buy button branches on login state,
 * purchase state and fee, and a slide-up panel confirms payment either as a WeChat Pay order or as
 * a wallet purchase. The flags memberLoaded and dataLoaded, set by the summary reply, decide
 * whether onResume reloads. All three requests are queued under the tag
 * "ClassIntroductionActivity", so one cancelAll call drops them together on scene restore and on
 * destroy.
 */
package com.prileto.lifetaste.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.StrictMode;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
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
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.PlaceOrderActivity;
import com.prileto.lifetaste.activity.WelcomeActivity;
import com.prileto.lifetaste.activity.author.AuthorHomeActivity;
import com.prileto.lifetaste.activity.user.RechargeActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.NewBaseAppCompatActivity;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.bean.PayReqParmar;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.view.MyScrollView;
import com.prileto.lifetaste.webview.AppWebView;
import com.prileto.lifetaste.widget.AlertDialogBuilder;

import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情
 */

public class ClassIntroductionActivity extends NewBaseAppCompatActivity implements SceneRestorable {

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.fl_class_detail)
    FrameLayout flClassDetail;
    @Bind(R.id.layout_buy) //购买按钮
            LinearLayout layoutBuy;
    @Bind(R.id.tv_buy) //购买标题
            TextView tvBuy;
    @Bind(R.id.tv_old_money) //原价
            TextView tvOldMoney;
    @Bind(R.id.view_top_pay)
            View viewTopPay;
    @Bind(R.id.iv_close_pay) //关闭支付
            ImageView ivClosePay;
    @Bind(R.id.iv_weixin_check) //微信支付

            ImageView ivWeixinCheck;
    @Bind(R.id.layout_weixin)
    LinearLayout layoutWeixin;
    @Bind(R.id.iv_alipay_check) //支付宝支付
            ImageView ivAlipayCheck;
    @Bind(R.id.layout_alipay)
    LinearLayout layoutAlipay;
    @Bind(R.id.iv_account_check) //账户余额支付
            ImageView ivAccountCheck;
    @Bind(R.id.layout_account_balance)
    LinearLayout layoutAccountBalance;
    @Bind(R.id.tv_confirm_pay) //确认支付
            TextView tvConfirmPay;
    @Bind(R.id.layout_bottom_pay)
    LinearLayout layoutBottomPay;
    @Bind(R.id.layout_pay_show) // 支付
            LinearLayout layoutPayShow;
    @Bind(R.id.tv_balance)
    TextView tvBalance;
    @Bind(R.id.tv_title) //课程名称
            TextView tvTitle;
    @Bind(R.id.tv_author_name)//作者
            TextView tvAuthorName;
    @Bind(R.id.iv_bg) //课程封面
            ImageView ivBg;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.layout_web)
    LinearLayout layoutWeb;
    @Bind(R.id.scrollView)
    MyScrollView scrollView;

    AppWebView webView;

    /**
     * The pattern "#0.00" always gives two decimals and at least one integer digit, so 9.9 becomes
     * "9.90" and 0.5 becomes "0.50".
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");// 金额格式化
    // 支付
    public IWXAPI wxApi;
    public PayReq payReq;// 微信支付请求
    // 0=微信,1=支付宝,2=余额
    private int payType = 0;
    /**
     * -1 means no class is known yet. registerFloatReceiver and the buy click both return early on
     * it. It is set from the intent extra in initTopbar and from the scene params in
     * onReturnSceneData.
     */
    private int classId = -1;
    /**
     * Stays at -1 until a summary loads. The buy click treats only fee == 0 as free, so a click
     * before loading never takes the free path.
     */
    private double fee = -1;// 本课程费用
    /**
     * Filled from MemberWalletFee in the summary reply. It is shown in the balance label and
     * passed to PlaceOrderActivity as memberWalletFee.
     */
    private double walletFee; //账户余额

    private LoadingDialog loadingDialog;
    private DisplayImageOptions imageOptions4;
    private MyApplication app;
    private boolean memberLoaded;// 登录状态下数据已加载
    private boolean dataLoaded;// 数据加载完毕
    private ClassIntroReceiver receiver;
    /**
     * Null until the first successful summary reply. The paid-purchase path returns early while it
     * is null, because the order screen needs it.
     */
    private ClassBean classBean;
    /**
     * Set from IsBuy on each load. It is also set to true after a wallet purchase succeeds, so the
     * next buy click opens the class page without a reload.
     */
    private boolean isBought; //是否购买
    /**
     * Filled from AuthorMemberAccount. A click on the author name opens the author page only when
     * this is non-null and non-empty.
     */
    private String authorAccount;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ClassIntroductionActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "ClassIntroductionActivity");
        // 尚未在登录状态下加载过时：已登录或尚未加载则刷新数据
        if (!memberLoaded && (MyApplication.initialized || !dataLoaded)) {
            // Traced case: on a first visit both flags are false, so it loads. After a logged-out
            // load, dataLoaded is true and initialized is false, so resuming skips the reload.
            // Once the user logs in, initialized is true, so it reloads, and that reload sets
            // memberLoaded, which stops all later reloads from onResume.
            registerFloatReceiver();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClassIntroductionActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        // 从或者向其他APP传递信息的Scene类
        try {
            // A missing "id" param makes get return null and toString throw; the catch then sets
            // classId to -1, so the load below returns at once.
            classId = Integer.parseInt(scene.params.get("id").toString());
        } catch (Exception e) {
            classId = -1;
            e.printStackTrace();
        }
        // Cancels requests still queued under this tag before loading the new id, so a reply for
        // the earlier class is not delivered over the new one.
        app.cancelAll("ClassIntroductionActivity");
        registerFloatReceiver();
    }


    @Override
    protected void initData() {
        // Must run before initListeners, because ButterKnife.bind finds the annotated views inside
        // this content view.
        setContentView(R.layout.activity_class_introduction);
    }

    @Override
    protected void initListeners() {
        // Fills every @Bind field and wires the @OnClick handler. topbar and the other views are
        // null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void initTopbar() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.class_introduction));
        // Every request in this class is queued through app, so this must be assigned before any
        // load starts.
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog,
                getString(R.string.dialog_doing));
        // Installs the StrictMode policies described on bindMusicService.
        bindMusicService();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width for scaled summary images: on a 1080-pixel-wide screen this is 1080 - 30 = 1050.
        contentWidth = metrics.widthPixels - 30;

        imageOptions4 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error).resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Registers the refresh receiver, which onDestroy unregisters.
        initViews();
        setBottomFloatVisible(true);
        //  课程id
        classId = getIntent().getIntExtra("classId", -1);
    }

    // 注册刷新详情的广播
    private void initViews() {
        // Every broadcast with this action reloads the summary through ClassIntroReceiver. The
        // receiver is kept in a field so onDestroy can unregister it. The priority only matters
        // for ordered broadcasts.
        IntentFilter filter = new IntentFilter(
                "Broadcast_class_introduction");
        filter.setPriority(Integer.MAX_VALUE);
        receiver = new ClassIntroReceiver();
        AppUtils.registerAppReceiver(this, receiver, filter);
    }

    @Override
    protected void initRequest() {
        scrollView.setScrollListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScroll(int y) {
                // The float is shown only when the reported offset is exactly 16; any other offset
                // hides it.
                if (y == 16) {
                    showFloat();
                } else {
                    hideFloat();
                }
            }
        });
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        if (app != null) {
            // Drops queued requests so no reply listener touches this activity's views after it is
            // destroyed.
            app.cancelAll("ClassIntroductionActivity");
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        topbar = null;
        flClassDetail = null;
        System.gc();
        super.onDestroy();
    }

    //查看详情
    private void registerFloatReceiver() {
        // Posts the summary request; with no class id there is nothing to ask for, so it returns
        // before showing the loading dialog.
        if (classId == -1) return;
        loadingDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("ClassId", classId);
            // MemberAccount is added only when logged in; otherwise the body carries only ClassId.
            if (MyApplication.initialized) {
                jsonObject.put("MemberAccount",
                        BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.app.example/api/Special/GetClassSummary", jsonObject,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取详情：" + response.toString());
                            if (loadingDialog != null) {
                                // The dialog is dismissed before ErrorCode is read, so it also
                                // closes when that read throws.
                                loadingDialog.dismiss();
                            }
                            int errorCode = response.getInt("ErrorCode");
                            if (errorCode == 0) {
                                // memberLoaded is set only for a logged-in load, so a logged-out
                                // load still lets onResume reload once the user logs in.
                                if (MyApplication.initialized) {
                                    memberLoaded = true;
                                }
                                dataLoaded = true;
                                JSONObject data = response.getJSONObject("Data");
                                classBean = new ClassBean();
                                classBean.setId(classId);
                                classBean.setTitle(data.getString("Title"));
                                classBean.setAuthor(data.getString("Author"));
                                classBean.setPhotoUrl(data.getString("PhotoUrl"));
                                classBean.setFee(data.getDouble("Fee"));
                                classBean.setOriginalFee(
                                        data.getDouble("OriginalFee"));
                                String summary = data.getString("Summary");
                                scrollView.setVisibility(View.VISIBLE);

                                tvAuthorName.setText(data.getString("Author"));
                                authorAccount = data
                                        .getString("AuthorMemberAccount");
                                ImageLoader.getInstance().displayImage(
                                        data.getString("PhotoUrl"), ivBg,
                                        imageOptions4);
                                tvTitle.setText(data.getString("Title"));
                                isBought = data.getBoolean("IsBuy");
                                // Unbought classes show the current price on the button and the
                                // original price struck through. For example, Fee 9.9 and
                                // OriginalFee 19.9 under a non-SPECIAL type give "购买课程 ¥9.90" and
                                // a struck "¥19.90". Bought classes show "进入学习" and an empty price
                                // label.
                                if (!isBought) { // 未购买
                                    if (data.getString("Type").equals("SPECIAL")) { // 专栏
                                        tvBuy.setText(
                                                "购买专栏 ¥" + priceFormat.format(data.getDouble("Fee")));
                                        tvOldMoney.setText("¥" + priceFormat.format(data.getDouble("OriginalFee")));
                                        tvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                        tvOldMoney.getPaint().setAntiAlias(true);// 抗锯齿
                                    } else { // 课程
                                        tvBuy.setText("购买课程 ¥" + priceFormat.format(data.getDouble("Fee")));
                                        tvOldMoney.setText(
                                                "¥" + priceFormat.format(data.getDouble("OriginalFee")));
                                        tvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                        tvOldMoney.getPaint().setAntiAlias(true);// 抗锯齿
                                    }
                                } else { // 已购买
                                    tvBuy.setText("进入学习");
                                    tvOldMoney.setText("");
                                }
                                // Stored for the buy click, where exactly 0 selects the free
                                // wallet path.
                                fee = data.getDouble("Fee");
                                walletFee = data.getDouble("MemberWalletFee");
                                tvBalance.setText(
                                        "账户余额:¥" + priceFormat.format(walletFee));

                                // Clears the previous web view first, because resume, broadcast
                                // and scene reloads each add a new one and would otherwise stack
                                // summaries.
                                layoutWeb.removeAllViews();
                                AppWebView view = new AppWebView(ClassIntroductionActivity.this);
                                view.setLayoutParams(new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                                // The Summary string is loaded as inline HTML with no base URL.
                                view.loadDataWithBaseURL(null, summary, "text/html", "utf-8",
                                        null);
                                view.setFocusableInTouchMode(false);
                                view.requestFocus();
                                layoutWeb.addView(view);
                                System.gc();
                            } else {
                                // On a server error neither flag is set, so the next onResume
                                // retries the load.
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
                // A network failure only closes the dialog; the flags stay unset, so the next
                // onResume retries.
                System.out.println(error.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

        app.addToRequestQueue(jsonRequest, "ClassIntroductionActivity");
    }

    /**
     * Sets a StrictMode thread policy for the calling thread that logs disk reads, disk writes and
     * network access. It also sets a process-wide VM policy that logs leaked SQLite objects and
     * then kills the process.
     */
    public static void bindMusicService() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
                .build());
    }

    @OnClick({R.id.iv_close_pay, R.id.layout_weixin, R.id.layout_alipay,
            R.id.layout_account_balance, R.id.tv_confirm_pay, R.id.view_top_pay,
            R.id.tv_author_name, R.id.layout_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_pay:
                hidePayPanel();
                break;
            case R.id.layout_weixin:
                payType = 0;
                // Clearing all three checks before showing one keeps exactly one payment check
                // visible.
                resetPayChecks();
                ivWeixinCheck.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_alipay:
                payType = 1;
                resetPayChecks();
                ivAlipayCheck.setVisibility(View.VISIBLE);
                break;
            case R.id.layout_account_balance:
                payType = 2;
                resetPayChecks();
                ivAccountCheck.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_confirm_pay:
                // payType 0 starts a WeChat order through initStatusBar, and payType 2 starts a
                // wallet purchase through requestBalancePay.
                if (payType == 0) { //微信
                    initStatusBar();
                } else if (payType != 1) {//余额
                    requestBalancePay();
                }
                break;
            case R.id.view_top_pay:
                hidePayPanel();
                break;
            case R.id.tv_author_name://作者主页
                if (authorAccount != null && !authorAccount.equals("")) {
                    // 老师主页
                    Intent i_Author = new Intent(this, AuthorHomeActivity.class);
                    i_Author.putExtra("authorId", authorAccount);
                    startActivity(i_Author);
                }
                break;
            case R.id.layout_buy:
                // The checks run in order: known id, then login, then purchase state, then fee. A
                // logged-out user only sees the login dialog, whatever the class state.
                if (classId == -1) return;
                if (!MyApplication.initialized) {
                    showLoginDialog();
                    return;
                }
                if (!isBought) { // 未购买
                    // A free class is bought at once through the wallet endpoint, with the wallet
                    // check shown to match payType 2.
                    if (fee == 0) { // 免费课程
                        payType = 2;
                        resetPayChecks();
                        ivAccountCheck.setVisibility(View.VISIBLE);
                        requestBalancePay();
                    } else {
                        if (classBean == null) return;
                        Intent intent = new Intent(this, PlaceOrderActivity.class);
                        // The order screen gets the type "CLASS", the loaded ClassBean and the
                        // current wallet balance.
                        intent.putExtra("type", "CLASS");
                        intent.putExtra("bean", classBean);
                        intent.putExtra("memberWalletFee", walletFee);
                        startActivity(intent);
                    }

                } else {
                    openClassPage();
                }
                break;
            default:
                break;
        }
    }

    private int contentWidth;
    /**
     * Fetches each image source on the calling thread and scales it to contentWidth while keeping
     * its aspect ratio. For example, a 500×250 image with contentWidth 1050 gets bounds 1050×525.
     * Any exception or OutOfMemoryError returns null instead of a drawable.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                InputStream inputStream = url.openStream();
                if (inputStream != null) {
                    drawable = Drawable.createFromStream(inputStream, null);
                }
                inputStream.close();
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                if (width != 0)
                    drawable.setBounds(0, 0, contentWidth, height * contentWidth / width);
                else
                    drawable.setBounds(0, 0, width, height);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            System.gc();
            return drawable;
        }
    };

    /**
     * Creates a WeChat Pay order for this class. The body holds the member token, ObjectType
     * "CLASS" and the class id.
     */
    private void initStatusBar() {
        loadingDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("MemberAccount",
                    BeanUser.get_instance().getToken());
            jsonObject.put("ObjectType", "CLASS");
            jsonObject.put("ObjectId", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                "http://api.app.example/api/Special/BuySpecialOrClassWXAndroid", jsonObject,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            System.out.println("微信下单：" + response.toString());

                            int errorCode = response.getInt("ErrorCode");
                            if (errorCode == 0) {
                                // PayInfo supplies the fields WeChat Pay needs. RecordSN is the
                                // order number and is stored through MyApplication.setToken before
                                // the payment request is sent.
                                try {
                                    JSONObject data = response.getJSONObject("Data");
                                    JSONObject json = data.getJSONObject("PayInfo");
                                    PayReqParmar payParams = new PayReqParmar();
                                    payParams.setNonceStr(json.getString("noncestr"));
                                    payParams.setTimeStamp(json.getString("timestamp"));
                                    payParams.setPrepay_id(json.getString("prepayid"));
                                    payParams.setSign(json.getString("sign"));
                                    payParams.setOrder_sn(data.getString("RecordSN"));
                                    String mPackage = json.getString("package");
                                    String partnerId = json.getString("partnerid");
                                    MyApplication.getInstance().setToken(data.getString("RecordSN"));
                                    startWeChatPay(partnerId, mPackage, payParams);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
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
                System.out.println(error.toString());
            }
        });

        app.addToRequestQueue(jsonRequest, "ClassIntroductionActivity");
    }

    /**
     * Checks that WeChat is installed before registering the app, and shows a toast and stops if
     * it is not. It then copies the server-signed prepay id, package, nonce, timestamp and
     * signature into a PayReq, tags it with extData "1" and sends it.
     */
    private void startWeChatPay(String partnerId, String packageStr, PayReqParmar payReqParmar) {
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        // 将该app注册到微信
        if (!wxApi.isWXAppInstalled()) {
            showToast("还未安装微信,请选择其他支付方式");
            return;
        }
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        payReq = new PayReq(); // 微信支付请求
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = partnerId;
        payReq.prepayId = payReqParmar.getPrepay_id();
        payReq.packageValue = packageStr;
        payReq.nonceStr = payReqParmar.getNonceStr(); //随机数
        payReq.timeStamp = payReqParmar.getTimeStamp(); //时间戳
        payReq.sign = payReqParmar.getSign(); //签名
        payReq.extData = "1";
        wxApi.sendReq(payReq); //向微信平台发送支付请求
    }

    //余额支付
    private void requestBalancePay() {
        loadingDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("ObjectType", "CLASS");
            jsonObject.put("ObjectId", classId);
            jsonObject.put("MemberAccount",
                    BeanUser.get_instance().getToken());
            jsonObject.put("WalletType", "USER");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                "http://api.app.example/api/Special/BuySpecialOrClassCoin", jsonObject,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            System.out.println("账户余额支付：" + response.toString());
                            int errorCode = response.getInt("ErrorCode");
                            if (errorCode == 0) {
                                // On success the bought state is applied locally, giving the same
                                // labels as a reload with IsBuy true, and the payment panel
                                // closes.
                                isBought = true;
                                tvBuy.setText("进入学习");
                                tvOldMoney.setText("");
                                showToast("购买成功！");
                                hidePayPanel();
                            } else if (errorCode
                                    == -9) { // 余额不足
                                showRechargeDialog();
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

        app.addToRequestQueue(jsonRequest, "ClassIntroductionActivity");
    }

    // 余额不足，提示充值
    private void showRechargeDialog() {
        new AlertDialogBuilder(this)
                .builder()
                .setTitle("提示")
                .setMessage("余额不足，请先充值！")
                .setPositiveButton("去充值", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the recharge screen; cancelling leaves the page as it is.
                        startActivity(new Intent(getApplicationContext(), RechargeActivity.class));
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    //课程主页
    private void openClassPage() {
        Intent intent = new Intent(this, ClassActivity.class);
        // Passes the id under the same "classId" key this activity reads from its own intent.
        intent.putExtra("classId", classId);
        startActivity(intent);
    }

    private void resetPayChecks() {
        // INVISIBLE rather than GONE keeps each row's layout unchanged while its check is hidden.
        ivAccountCheck.setVisibility(View.INVISIBLE);
        ivAlipayCheck.setVisibility(View.INVISIBLE);
        ivWeixinCheck.setVisibility(View.INVISIBLE);
    }

    // 未登录时 显示 提示框
    private void showLoginDialog() {
        new AlertDialogBuilder(this)
                .builder()
                .setTitle("提示")
                .setMessage("您还未登录，请先登录！")
                .setPositiveButton("去登录", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(
                                new Intent(getApplicationContext(), LoginActivity.class));
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    //返回键
    @Override
    public void onBackPressed() {
        // When the payment panel is open, back only closes it. Otherwise it finishes this screen
        // and calls WelcomeActivity.start.
        if (layoutPayShow.getVisibility() == View.VISIBLE) {
            hidePayPanel();
        } else {
            finish();
            WelcomeActivity.start(this);
        }
    }

    /**
     * Guards hidePayPanel so a second close, for example a tap on the close icon followed by back
     * within 500 ms, does not restart the slide.
     */
    private boolean payAnimating;

    // 隐藏支付显示
    private void hidePayPanel() {
        if (payAnimating) return;
        payAnimating = true;
        // Slides the bottom panel down by its own full height, from 0 to 1.0 of its height on the
        // Y axis.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 0
                , Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(500);
        animation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
                android.R.anim.accelerate_decelerate_interpolator));
        layoutBottomPay.startAnimation(animation);
        // The 500 ms delay matches the animation length. Only then is the whole panel hidden, the
        // guard cleared and the float shown again.
        layoutBottomPay.postDelayed(new Runnable() {
            @Override
            public void run() {
                payAnimating = false;
                layoutPayShow.setVisibility(View.GONE);
                showFloat();
            }
        }, 500);
    }

    private class ClassIntroReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every matching broadcast reloads the summary, whatever the flags say.
            registerFloatReceiver();
        }
    }


}
