/*
 * Shows one column, chosen by the integer specialId from the launching intent or a restored link
 * scene. It loads the column's detail, class catalog and first page of up to ten comments from the
 * app server, and it lets the user buy the column, like comments and share it to WeChat, QQ, QQ
 * zone and Weibo. Detail comes through initViews, whose callback fills the header, the web
 * description and classes, then calls registerFloatReceiver to build the catalog rows; comments
 * come through initStatusBar, whose callback fills comments and calls populateComments. Fields
 * such as specialId, bought, fee, special and the share strings are written by those callbacks and
 * read later by the click handler and the share methods. Every request is tagged
 * "SpecialActivity", so cancelAll with that tag drops all of them on destroy or on scene restore.
 */
package com.prileto.lifetaste.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.db.sqlite.Selector;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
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
import com.prileto.lifetaste.bean.CommentBean;
import com.prileto.lifetaste.bean.LikeBean;
import com.prileto.lifetaste.bean.SpecialBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.MyCircleImageView;
import com.prileto.lifetaste.view.MyScrollView;
import com.prileto.lifetaste.webview.AppWebView;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SceneRestorable delivers link parameters to onReturnSceneData. WbShareCallback receives Weibo
 * share results once onNewIntent hands the returned intent to weiboShareHandler.
 */
public class SpecialActivity extends NewBaseAppCompatActivity implements SceneRestorable,WbShareCallback {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.iv_special_bg)
    ImageView ivSpecialBg;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_class_size)
    TextView tvClassSize;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_tab0)
    TextView tvTab0;
    @Bind(R.id.view_tab0)
    View viewTab0;
    @Bind(R.id.tv_tab1)
    TextView tvTab1;
    @Bind(R.id.view_tab1)
    View viewTab1;
    @Bind(R.id.tv_tab2)
    TextView tvTab2;
    @Bind(R.id.view_tab2)
    View viewTab2;
    @Bind(R.id.layout_web)
    LinearLayout layoutWeb;
    @Bind(R.id.layout_catalog)
    LinearLayout layoutCatalog;
    @Bind(R.id.tv_comment_size)
    TextView tvCommentSize;
    @Bind(R.id.tv_see_more)
    TextView tvSeeMore;
    @Bind(R.id.layout_comment)
    LinearLayout layoutComment;
    @Bind(R.id.linearLayout)
    LinearLayout linearLayout;
    @Bind(R.id.scrollview)
    MyScrollView scrollview;
    @Bind(R.id.btn_buy)
    Button btnBuy;
    @Bind(R.id.view_top_share)
    View viewTopShare;
    @Bind(R.id.layout_share_wx_moments)
    LinearLayout layoutShareWxMoments;
    @Bind(R.id.layout_share_wx)
    LinearLayout layoutShareWx;
    @Bind(R.id.layout_sina)
    LinearLayout layoutSina;
    @Bind(R.id.layout_share_qq)
    LinearLayout layoutShareQq;
    @Bind(R.id.layout_share_qq_zone)
    LinearLayout layoutShareQqZone;
    @Bind(R.id.layout_invitation)
    LinearLayout layoutInvitation;
    @Bind(R.id.tv_cancel_share)
    TextView tvCancelShare;
    @Bind(R.id.layout_bottom_share)
    LinearLayout layoutBottomShare;
    @Bind(R.id.layout_share_show)
    LinearLayout layoutShareShow;
    @Bind(R.id.layout_guide)
    LinearLayout layoutGuide;
    @Bind(R.id.tv_catalog)
    TextView tv_catalog;
    @Bind(R.id.tv_bottom)
    TextView tv_bottom;
    @Bind(R.id.layout_comment_index)
    LinearLayout layout_comment_index;
    @Bind(R.id.tv_old_money)
    TextView tvOldMoney;
    /**
     * Set by the last like tap and read when the praise response arrives. A new tap before that
     * response replaces them, so the response updates the row that was tapped last.
     */
    TextView likeCountView;
    ImageView likeIconView;
    /**
     * Always two decimals with at least one integer digit: 12 formats as "12.00", 0.5 as "0.50".
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");
    /**
     * Created in initTopbar and passed to AppUtils.formatPostTime with each comment's CommentDate.
     */
    SimpleDateFormat commentTimeFormat;
    private MyApplication myApplication;
    private DisplayImageOptions imageOptions7;
    private List<CommentBean> comments;//评论
    private List<ClassBean> classes;//课程
    private LoadingDialog loadingDialog;
    /**
     * -1 means no column. initViews and initStatusBar send nothing while it holds, and an
     * unreadable scene id also ends here.
     */
    private int specialId = -1;
    /**
     * Sent as PraiseType and used as likeType in the local like table, so comment lookups and
     * inserts both use "SPECIAL".
     */
    private String praiseType = "SPECIAL";
    private SpecialRefreshReceiver refreshReceiver;
    private boolean detailLoaded;//如果其他地方进入这个详情,就不再刷新了,除非用户登陆了
    /**
     * Set only when a detail load succeeds while MyApplication.initialized is true; once it is
     * set, onResume stops reloading the detail.
     */
    private boolean detailLoadedForMember;
    /**
     * Taken from IsBuy and set after a successful free purchase. It decides what the buy button
     * does and whether catalog rows open classes that are not auditions.
     */
    private boolean bought;
    private SpecialBean special;
    private double memberWalletFee;
    /**
     * Stays -1 until the detail arrives. Only exactly 0 counts as free, both for the price label
     * and for the buy path.
     */
    private double fee = -1;
    /**
     * Replaced in initTopbar by the banner height; scrolling further than this shows layoutGuide.
     */
    private int bannerHeight = 100;
    /**
     * Index into comments of the row whose like was tapped last; it is set together with
     * likeCountView and likeIconView.
     */
    int clickedIndex;
    private WbShareHandler weiboShareHandler;
    /**
     * Empty until the detail arrives. An empty sharePhotoUrl makes WeChat and Weibo shares fall
     * back to the bundled R.mipmap.life image.
     */
    private String shareTitle = "", shareSubTitle = "", shareUrl = "", sharePhotoUrl = "";
    private String authorAccount;//作者 主体账号
    PreferenceHelper requestManager;
    private IWXAPI wxApi;
    /**
     * True while the hide animation runs, so a second hide request within those 500 ms is ignored.
     */
    private boolean isHidingShare = false;

    /**
     * Static and created once by initTencent, so later instances of this activity reuse the same
     * object.
     */
    public static Tencent tencentApi;
    /**
     * Passed to both QQ shares and to Tencent.onActivityResultData. Only a completed share shows a
     * toast; cancel and error do nothing.
     */
    IUiListener shareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
            showToast("分享完成 ");
        }

        @Override
        public void onError(UiError error) {
        }
    };

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SpecialActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "SpecialActivity");
        // Reload rule: once a load made while MyApplication.initialized was true has succeeded,
        // nothing happens. Otherwise the detail is fetched when the flag is true or when no load
        // has succeeded yet. Example: a load with the flag false sets only detailLoaded, so the
        // next resume skips the fetch; once the flag turns true, the next resume fetches again
        // with the member token.
        if (!detailLoadedForMember) {
            if (MyApplication.initialized || !detailLoaded) {
                initViews();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SpecialActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        // Any failure reading params "id", whether the key is missing or the value is not an
        // integer, leaves specialId at -1, so both loads below send nothing.
        try {
            specialId = Integer.parseInt(scene.params.get("id").toString());
        } catch (Exception e) {
            specialId = -1;
            e.printStackTrace();
        }
        // Pending tagged requests are cancelled first, so a response for the previous id cannot
        // overwrite the restored column.
        myApplication.cancelAll("SpecialActivity");
        initViews();
        initStatusBar();
    }

    @Override
    protected void initData() {
        // The layout must be in place before ButterKnife.bind in initListeners runs, or the
        // required-view lookups throw.
        setContentView(R.layout.activity_special);
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initTopbar() {
        // Builds what the loaders need: the loading dialog that initViews and initStatusBar show,
        // the image options, the refresh receiver and the Weibo handler.
        this.setStatusBarColor(R.color.global_topbar);
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        myApplication = (MyApplication) getApplication();
        imageOptions7 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading) // 设置图片在加载期间显示的图片
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true) // 加载开始前重置ImageView
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        bindMusicService();
        requestManager = PreferenceHelper.getInstance(getApplicationContext());
        weiboShareHandler = new WbShareHandler(this);
        weiboShareHandler.registerApp();
        weiboShareHandler.setProgressColor(0xff33b5e5);
        // Read from the "specialId" extra with -1 as default, and read before initStatusBar at the
        // end of this method, which needs it to send the comment request.
        specialId = getIntent().getIntExtra("specialId", -1);
        classes = new ArrayList<>();
        comments = new ArrayList<>();
        commentTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);

        // The banner is as wide as the screen and width/1.4 high, truncated by the cast; on a 1080
        // px wide screen that gives 771 px, which is also kept in bannerHeight as the scroll
        // threshold.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //特色专栏图
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dm.widthPixels, (int) (dm.widthPixels / 1.4));
        ivSpecialBg.setLayoutParams(layoutParams);
        bannerHeight = (int) (dm.widthPixels / 1.4);

        setBottomFloatVisible(true);
        // Only the comment request starts here; the detail request comes from onResume, whose
        // first pass finds both load flags false.
        initStatusBar();
    }

    private void bindMusicService() {
        // Registers SpecialRefreshReceiver for the "Broadcast_special" action at the highest
        // priority. Every such broadcast reloads the detail, and onDestroy unregisters the
        // receiver.
        IntentFilter filter = new IntentFilter("Broadcast_special");
        filter.setPriority(Integer.MAX_VALUE);
        refreshReceiver = new SpecialRefreshReceiver();
        AppUtils.registerAppReceiver(this, refreshReceiver, filter);
    }

    @Override
    protected void initRequest() {
        scrollview.setScrollListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScroll(int scrollToEnd) {
                // MyScrollView reports a state value; exactly 16 calls showFloat and any other
                // value calls hideFloat.
                if (scrollToEnd == 16) {
                    showFloat();
                } else {
                    hideFloat();
                }
            }
        });
        //回调接口用来获取就竖直滚动条的位置
        scrollview.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Past the banner the guide tab bar appears. The highlight is chosen inside post,
                // so screen positions are read after the bar's layout pass.
                if (scrollY > bannerHeight) {
                    layoutGuide.setVisibility(View.VISIBLE);
                    layoutGuide.post(new Runnable() {
                        @Override
                        public void run() {
                            int catalog[] = new int[2];
                            tv_catalog.getLocationOnScreen(catalog);
                            int comment[] = new int[2];
                            layout_comment_index.getLocationOnScreen(comment);
                            // The comments section is checked first, then the catalog, against the
                            // status bar height plus 107 dp; the first section whose top has moved
                            // above that line is highlighted. Example: with a 72 px status bar and
                            // 107 dp as 321 px, the line is 393; a catalog top at 200 and a
                            // comments top at 900 highlight tab 1.
                            if (comment[1] < AppUtils.getStatusBarHeight(SpecialActivity.this) + DensityUtil.dip2px(SpecialActivity.this, 107)) {//39+68
                                resetTabs();
                                tvTab2.setTextColor(ContextCompat.getColor(SpecialActivity.this, R.color.camel));
                                viewTab2.setVisibility(View.VISIBLE);
                            } else if (catalog[1] < AppUtils.getStatusBarHeight(SpecialActivity.this) + DensityUtil.dip2px(SpecialActivity.this, 107)) {
                                resetTabs();
                                tvTab1.setTextColor(ContextCompat.getColor(SpecialActivity.this, R.color.camel));
                                viewTab1.setVisibility(View.VISIBLE);
                            } else {
                                resetTabs();
                                tvTab0.setTextColor(ContextCompat.getColor(SpecialActivity.this, R.color.camel));
                                viewTab0.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                } else {
                    layoutGuide.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cancelling the tagged requests keeps their callbacks from running against this screen
        // after destroy. The dialog is then set to null, and the callbacks check for null before
        // dismissing it.
        if (myApplication != null) {
            myApplication.cancelAll("SpecialActivity");
        }
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        loadingDialog = null;
        System.gc();
        super.onDestroy();
    }

    //******************************数据请求******************************//
    //专栏详情
    private void initViews() {
        // Without a valid id, no dialog is shown and no request is sent.
        if (specialId != -1) {
            loadingDialog.show();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("SpecialId", specialId);
                // The member token is added only when MyApplication.initialized is true; otherwise
                // the request carries just the id.
                if (MyApplication.initialized) {
                    jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app-server.example/api/Special/GetSpecialDetail", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    parseDetail(jsonObject);
                }

                private void parseDetail(JSONObject jsonObject) {
                    try {
                        System.out.println("专栏详情：" + jsonObject.toString());
                        // The dialog is dismissed before parsing, so it closes even if a key turns
                        // out to be missing.
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        // ErrorCode 0 is success; any other code shows the server's ErrorMessage
                        // and changes no state.
                        if (jsonObject.getInt("ErrorCode") == 0) {
                            // The flags are set before any field is parsed, so a response with a
                            // missing key still counts as loaded and stops further onResume
                            // reloads.
                            if (MyApplication.initialized) {
                                detailLoadedForMember = true;
                            }
                            detailLoaded = true;

                            jsonObject = jsonObject.getJSONObject("Data");
                            JSONObject specialJson = jsonObject.getJSONObject("SpecialInfo");
                            // special is what PlaceOrderActivity receives when a paid column is
                            // bought; it carries only id, title, author, photo and the two fees.
                            special = new SpecialBean();
                            special.setId(specialId);
                            special.setTitle(specialJson.getString("Title"));
                            special.setAuthor(specialJson.getString("Author"));
                            special.setPhotoUrl(specialJson.getString("PhotoUrl"));
                            special.setFee(specialJson.getDouble("Fee"));
                            special.setOriginalFee(specialJson.getDouble("OriginalFee"));
                            // The share strings come from the same object, so sharing before the
                            // first successful load sends empty text.
                            shareUrl = specialJson.getString("ShareUrl");
                            shareTitle = specialJson.getString("Title");
                            shareSubTitle = specialJson.getString("SubTitle");
                            sharePhotoUrl = specialJson.getString("PhotoUrl");
                            ImageLoader.getInstance().displayImage(specialJson.getString("LongPhotoUrl"), ivSpecialBg, imageOptions7);
                            //初始化介绍
                            tvTitle.setText(specialJson.getString("Title"));
                            tvContent.setText(specialJson.getString("SubTitle"));
                            tvName.setText(specialJson.getString("Author"));
                            authorAccount = specialJson.getString("AuthorMemberAccount");
                            tvClassSize.setText("共" + specialJson.getInt("SpecialCount") + "课");
                            tvMoney.setText("¥" + priceFormat.format(specialJson.getDouble("Fee")));
                            tvOldMoney.setText("¥" + priceFormat.format(specialJson.getDouble("OriginalFee")));
                            tvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线
                            tvOldMoney.getPaint().setAntiAlias(true);//抗锯齿
                            fee = specialJson.getDouble("Fee");
                            // A fee of exactly 0 replaces the price with the free label and hides
                            // the struck-through original price; the free buy path reads the same
                            // value.
                            if (fee == 0) {
                                tvMoney.setText("限时免费");
                                tvOldMoney.setVisibility(View.INVISIBLE);
                            }
                            //显示购买状态
                            bought = specialJson.getBoolean("IsBuy");
                            // MemberWalletFee is read from Data, not from SpecialInfo, and is
                            // forwarded to PlaceOrderActivity.
                            memberWalletFee = jsonObject.getDouble("MemberWalletFee");
                            if (bought)
                                btnBuy.setText("进入课程");

                            //介绍
                            String appWebHtml = specialJson.getString("Description");
                            // Cleared first, so a reload from onResume or the refresh receiver
                            // replaces the web view instead of adding another one.
                            layoutWeb.removeAllViews();
                            AppWebView webView = new AppWebView(SpecialActivity.this);
                            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            webView.setVerticalScrollBarEnabled(false); //垂直不显示
                            webView.setHorizontalScrollBarEnabled(false); //水平不显示
                            webView.loadDataWithBaseURL(null, appWebHtml, "text/html", "utf-8", null);
                            webView.setFocusableInTouchMode(false);
                            webView.requestFocus();
                            layoutWeb.addView(webView);
                            System.gc();
                            //课程列表
                            JSONArray classesArray = jsonObject.getJSONArray("ClassList");
                            // classes and the catalog views are both cleared here because
                            // registerFloatReceiver only appends rows.
                            classes.clear();
                            layoutCatalog.removeAllViews();
                            for (int i = 0; i < classesArray.length(); i++) {
                                // jsonObject is reused for each item, since Data is no longer
                                // needed once the list has been read.
                                jsonObject = classesArray.getJSONObject(i);
                                ClassBean classBean = new ClassBean();
                                classBean.setId(jsonObject.getInt("Id"));
                                classBean.setPhotoUrl(jsonObject.getString("PhotoUrl"));
                                classBean.setTitle(jsonObject.getString("Title"));
                                classBean.setSubTitle(jsonObject.getString("SubTitle"));
                                classBean.setAuthor(jsonObject.getString("Author"));
                                classBean.setSeeNum(jsonObject.getInt("SeeNum"));
                                classBean.setAudition(jsonObject.getBoolean("IsAudition"));
                                classes.add(classBean);
                            }
                            //注意：一定要访问完接口后，才能将目录里的内容渲染出来
                            registerFloatReceiver();
                        } else {
                            String errorMessage = jsonObject.getString("ErrorMessage");
                            showToast(errorMessage);
                        }
                    } catch (JSONException e) {
                        // A missing or mistyped key ends parsing at that point and is only logged;
                        // the parts already filled stay on screen.
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network or HTTP failures only close the dialog and log. The flags stay
                    // unchanged, so the next onResume tries again.
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    System.out.println(volleyError.toString());
                }
            });
            // The tag lets cancelAll("SpecialActivity") drop this request.
            myApplication.addToRequestQueue(jsonObjectRequest, "SpecialActivity");
        }
    }

    //专栏目录
    private void registerFloatReceiver() {
        // Appends one row per entry in classes to layoutCatalog, in list order; the caller has to
        // clear layoutCatalog first. Each row and its audition label carry their position as a
        // tag, which is read back on click to index classes.
        for (int i = 0; i < classes.size(); i++) {
            ClassBean classBean = classes.get(i);
            View specialCatalogView = View.inflate(getApplicationContext(), R.layout.item_special_catalog, null);
            TextView tvTitle = (TextView) specialCatalogView.findViewById(R.id.tv_title);
            TextView tvContent = (TextView) specialCatalogView.findViewById(R.id.tv_content);
            TextView tvName = (TextView) specialCatalogView.findViewById(R.id.tv_name);
            TextView tvAudition = (TextView) specialCatalogView.findViewById(R.id.tv_Audition);
            ImageView imageView = (ImageView) specialCatalogView.findViewById(R.id.iv_img);
            ImageLoader.getInstance().displayImage(classBean.getPhotoUrl(), imageView, imageOptions7);

            tvTitle.setText(classBean.getTitle());
            tvName.setText(classBean.getAuthor());
            tvContent.setText(classBean.getSubTitle());
            // The audition label is shown only for audition classes, and tapping it opens the
            // class without checking bought.
            tvAudition.setVisibility(classBean.isAudition() ? View.VISIBLE : View.GONE);
            tvAudition.setTag(i);
            tvAudition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    Intent intent = new Intent(SpecialActivity.this, ClassActivity.class);
                    intent.putExtra("classId", classes.get(index).getId());
                    startActivity(intent);
                }
            });
            specialCatalogView.setTag(i);
            // A row tap opens the class only when it is an audition or the column is bought;
            // otherwise the tap does nothing. Example: with bought false and a class that is not
            // an audition, nothing opens.
            specialCatalogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    if (classes.get(index).isAudition() || bought) {
                        Intent intent = new Intent(SpecialActivity.this, ClassActivity.class);
                        intent.putExtra("classId", classes.get(index).getId());
                        startActivity(intent);
                    }
                }
            });
            layoutCatalog.addView(specialCatalogView);
        }
    }

    //评论列表
    private void initStatusBar() {
        //获取评论列表
        if (specialId != -1) {
            // Requests page 1 with page size 10 of type "SPECIAL" for this id; the account is
            // added only when MyApplication.initialized is true.
            loadingDialog.show();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("ObjectId", specialId);
                jsonObject.put("PageIndex", 1);
                jsonObject.put("PageSize", 10);
                jsonObject.put("CommentType", "SPECIAL");
                if (MyApplication.initialized) {
                    jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app-server.example/api/Cms/GetCommentListV1", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    parseComments(jsonObject);
                }

                private void parseComments(JSONObject jsonObject) {
                    try {
                        System.out.println("专栏评论：" + jsonObject.toString());
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        if (jsonObject.getInt("ErrorCode") == 0) {
                            // TotalCount is shown exactly as sent, so it can exceed the at most 10
                            // rows rendered below.
                            tvCommentSize.setText(jsonObject.getString("TotalCount"));
                            comments.clear();
                            jsonObject = jsonObject.getJSONObject("Data");
                            JSONArray classesArray = jsonObject.getJSONArray("CommentList");
                            for (int i = 0; i < classesArray.length(); i++) {
                                jsonObject = classesArray.getJSONObject(i);
                                CommentBean commentBean = new CommentBean();
                                commentBean.setId(jsonObject.getInt("Id"));
                                commentBean.setCommentContent(jsonObject.getString("Content"));
                                commentBean.setCommentTime(jsonObject.getString("CommentDate"));
                                commentBean.setUserName(jsonObject.getString("Name"));
                                commentBean.setUserImg(jsonObject.getString("Icon"));
                                commentBean.setLikeSize(jsonObject.getInt("PraiseTime"));
                                commentBean.setPraise(jsonObject.getBoolean("IsPraise"));
                                commentBean.setReplySize(jsonObject.getInt("SecondCommentCount"));
                                commentBean.setAuthor(jsonObject.getBoolean("IsAuthor"));
                                commentBean.setCommentName(jsonObject.getString("CommentName"));
                                // No account is sent while the flag is false, so earlier likes are
                                // looked up in the local LikeBean table: a row with this comment's
                                // id, praiseType and isComment true marks the comment liked.
                                if (!MyApplication.initialized) {
                                    try {
                                        MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                        LikeBean bd = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", commentBean.getId()).and("likeType", "=", praiseType).and("isComment", "=", true));
                                        if (bd != null) {
                                            commentBean.setPraise(true);
                                        }
                                    } catch (Exception e) {
                                        // A database failure is only logged, and the comment keeps
                                        // the IsPraise value from the server.
                                        e.printStackTrace();
                                    }
                                }
                                comments.add(commentBean);
                            }
                            // Rows are rebuilt only after the whole list has parsed.
                            populateComments();
                        } else {
                            String errorMessage = jsonObject.getString("ErrorMessage");
                            showToast(errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    System.out.println(volleyError.toString());
                }
            });
            myApplication.addToRequestQueue(jsonObjectRequest, "SpecialActivity");
        }
    }

    //填充评论数据
    private void populateComments() {
        // Removes every comment row and rebuilds one per entry in comments. Each row's like
        // container carries its list position as a tag.
        layoutComment.removeAllViews();
        for (int i = 0; i < comments.size(); i++) {
            final CommentBean commentBean = comments.get(i);
            View commentView = View.inflate(getApplicationContext(), R.layout.item_special_comment, null);
            LinearLayout layout_like = (LinearLayout) commentView.findViewById(R.id.layout_like);
            MyCircleImageView ivHead = (MyCircleImageView) commentView.findViewById(R.id.iv_head0);
            ImageView ivLike = (ImageView) commentView.findViewById(R.id.iv_like);
            TextView tvUserName = (TextView) commentView.findViewById(R.id.tv_userName);
            TextView tvLike = (TextView) commentView.findViewById(R.id.tv_like);
            TextView tvContent = (TextView) commentView.findViewById(R.id.tv_content);
            TextView tvTime = (TextView) commentView.findViewById(R.id.tv_time);
            TextView tvReply = (TextView) commentView.findViewById(R.id.tv_reply);
            //作者、用户的标示
            ImageView ivStatus = (ImageView) commentView.findViewById(R.id.iv_status);
            ImageView iv_reply = (ImageView) commentView.findViewById(R.id.iv_reply);
            TextView tv_reply_name = (TextView) commentView.findViewById(R.id.tv_reply_name);
            // The reply marker and name appear only for a non-null, non-empty CommentName.
            if (commentBean.getCommentName() != null && !commentBean.getCommentName().equals("")) {
                iv_reply.setVisibility(View.VISIBLE);
                tv_reply_name.setVisibility(View.VISIBLE);
                tv_reply_name.setText(commentBean.getCommentName());
            } else {
                iv_reply.setVisibility(View.GONE);
                tv_reply_name.setVisibility(View.GONE);
            }
            // Author comments get the status icon and the author color; for the others, INVISIBLE
            // keeps the icon's space in the row.
            if (commentBean.isAuthor()) {
                ivStatus.setVisibility(View.VISIBLE);
                tvUserName.setTextColor(ContextCompat.getColor(this, R.color.author_color));
            } else {
                ivStatus.setVisibility(View.INVISIBLE);
                tvUserName.setTextColor(ContextCompat.getColor(this, R.color.textColor7));
            }
            tvUserName.setText(commentBean.getUserName());
            tvLike.setText(commentBean.getLikeSize() + "");
            tvContent.setText(commentBean.getCommentContent());
            tvTime.setText(AppUtils.formatPostTime(commentTimeFormat, commentBean.getCommentTime()));
            tvReply.setText("回复(" + commentBean.getReplySize() + ")");
            if (commentBean.isPraise())
                ivLike.setImageResource(R.drawable.like_true);
            else
                ivLike.setImageResource(R.drawable.like_false);
            ImageLoader.getInstance().displayImage(commentBean.getUserImg(), ivHead, imageOptions7);
            layout_like.setTag(i);
            // The listener sits on layout_like, so tv_like and iv_like are looked up inside the
            // tapped container and stored with its index for the praise response. A comment
            // already marked as liked ignores the tap.
            layout_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //未点赞过的评论才发起点赞
                    likeCountView = (TextView) v.findViewById(R.id.tv_like);
                    likeIconView = (ImageView) v.findViewById(R.id.iv_like);
                    clickedIndex = Integer.parseInt(v.getTag().toString());
                    if (!comments.get(clickedIndex).isPraise()) {
                        praiseComment(comments.get(clickedIndex).getId() + "");
                    }
                }
            });
            layoutComment.addView(commentView);
        }
    }

    //点赞
    private void praiseComment(String commentId) {
        // Posts a like for one comment of this column. The response's IsPraiseComment gives the
        // new state, which is applied to the row saved by the last tap.
        JSONObject param = null;
        try {
            param = new JSONObject();
            param.put("ObjectId", specialId);
            param.put("ParentId", commentId);
            param.put("Type", "COMMENT");
            param.put("PraiseType", praiseType);
            if (MyApplication.initialized) {
                param.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app-server.example/api/Actions/PraiseObjectV1", param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parsePraise(response);
            }

            private void parsePraise(JSONObject response) {
                try {
                    System.out.println("点赞：" + response.toString());
                    if (response.getInt("ErrorCode") == 0) {
                        response = response.getJSONObject("Data");
                        boolean b = response.getBoolean("IsPraiseComment");
                        try {
                            if (likeCountView != null) {
                                // An empty count is treated as "0", so the parseInt below does not
                                // throw.
                                if (likeCountView.getText().toString().equals("")) {
                                    likeCountView.setText("0");
                                }
                                int like = Integer.parseInt(likeCountView.getText().toString());//读取评论表上的点赞数，+1赋值回去
                                comments.get(clickedIndex).setPraise(b);
                                // The shown count moves by one: "5" becomes "6" when b is true and
                                // "4" when it is false, and a false result at "0" stays "0".
                                if (b) {
                                    likeCountView.setText((like + 1) + "");
                                    likeIconView.setImageResource(R.drawable.like_true);
                                } else {
                                    if (like > 0) {
                                        likeCountView.setText((like - 1) + "");
                                    } else {
                                        likeCountView.setText("0");
                                    }
                                    likeIconView.setImageResource(R.drawable.like_false);
                                }
                                // When the flag is false, a LikeBean row for this comment is saved
                                // if none exists yet; the comment list checks that table on its
                                // next load.
                                if (!MyApplication.initialized) {
                                    try {
                                        MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                        LikeBean bd = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", comments.get(clickedIndex).getId()).and("likeType", "=", praiseType).and("isComment", "=", true));
                                        if (bd == null) {
                                            bd = new LikeBean();
                                            bd.setComment(true);
                                            bd.setLikeId(comments.get(clickedIndex).getId());
                                            bd.setLikeType(praiseType);
                                            MyApplication.getInstance().getDbUtils().saveOrUpdate(bd);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while updating the row is caught and logged here, so the
                            // callback returns normally.
                            e.printStackTrace();
                        }
                    } else {
                        String errorMessage = response.getString("ErrorMessage");
                        showToast(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only log, and the row is left as it was.
                System.out.println(error.toString());
            }
        });
        myApplication.addToRequestQueue(request, "SpecialActivity");
    }

    //******************************click events******************************//
    @OnClick({R.id.iv_back, R.id.iv_share, R.id.tv_tab0, R.id.tv_tab1, R.id.tv_tab2, R.id.tv_see_more, R.id.btn_buy, R.id.view_top_share, R.id.layout_share_wx_moments, R.id.layout_share_wx, R.id.layout_sina, R.id.layout_share_qq, R.id.layout_share_qq_zone, R.id.layout_invitation, R.id.tv_cancel_share, R.id.layout_bottom_share, R.id.layout_guide, R.id.tv_name})
    public void onViewClicked(View view) {
        // Dispatches by view id for every view named in the @OnClick list.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                showShareMenu();
                break;
            case R.id.tv_tab0:
                resetTabs();
                tvTab0.setTextColor(ContextCompat.getColor(this, R.color.camel));
                viewTab0.setVisibility(View.VISIBLE);
                // Posted so the scroll runs after any pending layout; FOCUS_UP moves to the top.
                scrollview.post(new Runnable() {
                    public void run() {
                        scrollview.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                break;
            case R.id.tv_tab1:
                resetTabs();
                tvTab1.setTextColor(ContextCompat.getColor(this, R.color.camel));
                viewTab1.setVisibility(View.VISIBLE);
                scrollview.post(new Runnable() {// 从tv_catalog的顶部减去差值 由于布局里有个tab滚动到tv_catalog会被遮住一块
                    public void run() {
                        int location = tv_catalog.getTop() - DensityUtil.dip2px(SpecialActivity.this, 50);
                        scrollview.smoothScrollTo(0, location);
                    }
                });
                break;
            case R.id.tv_tab2:
                resetTabs();
                tvTab2.setTextColor(ContextCompat.getColor(this, R.color.camel));
                viewTab2.setVisibility(View.VISIBLE);
                scrollview.post(new Runnable() {
                    public void run() {
                        int location = layout_comment_index.getTop() - DensityUtil.dip2px(SpecialActivity.this, 50);
                        scrollview.smoothScrollTo(0, location);
                    }
                });
                break;
            case R.id.tv_see_more://更多评论
                break;
            case R.id.btn_buy:
                // The buy button checks login first, then the purchase state, then the price.
                // Example: logged in, not bought, fee still -1 because the detail never loaded, so
                // special is null and nothing happens.
                if (MyApplication.initialized) {
                    if (!bought) {
                        // A free column is claimed directly through buySpecial; a paid one opens
                        // PlaceOrderActivity with the bean and memberWalletFee.
                        if (fee == 0) {
                            buySpecial();
                        } else {
                            if (special != null) {
                                Intent intent = new Intent(this, PlaceOrderActivity.class);
                                intent.putExtra("type", "SPECIAL");
                                intent.putExtra("bean", special);
                                intent.putExtra("memberWalletFee", memberWalletFee);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // An owned column scrolls to the catalog and highlights tab 1, the same as
                        // a tap on tv_tab1.
                        resetTabs();
                        tvTab1.setTextColor(ContextCompat.getColor(this, R.color.camel));
                        viewTab1.setVisibility(View.VISIBLE);
                        scrollview.post(new Runnable() {// 从tv_catalog的顶部减去差值 由于布局里有个tab滚动到tv_catalog会被遮住一块
                            public void run() {
                                int location = tv_catalog.getTop() - DensityUtil.dip2px(SpecialActivity.this, 50);
                                scrollview.smoothScrollTo(0, location);
                            }
                        });
                    }
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.view_top_share:
                hideShareMenu();
                break;
            // Both WeChat entries set up the API and then send from a background thread; true
            // targets the timeline scene and false a chat session.
            case R.id.layout_share_wx_moments:
                MobclickAgent.onEvent(this, "wx_moments");
                registerWeChat();
                setTranslucentStatus(true);
                break;
            case R.id.layout_share_wx:
                MobclickAgent.onEvent(this, "wx");
                registerWeChat();
                setTranslucentStatus(false);
                break;
            case R.id.layout_sina:
                MobclickAgent.onEvent(this, "sina");
                // Weibo gets both the text object and an image.
                shareToWeibo(true, true);
                break;
            case R.id.layout_share_qq:
                MobclickAgent.onEvent(this, "qq");
                // tencentApi is static and null until created, so initTencent must run before
                // either QQ share.
                initTencent();
                shareToQq();
                break;
            case R.id.layout_share_qq_zone:
                MobclickAgent.onEvent(this, "qq_zone");
                initTencent();
                shareToQqZone();
                break;
            case R.id.layout_invitation:
                break;
            case R.id.tv_cancel_share:
                hideShareMenu();
                break;
            case R.id.layout_bottom_share:
                break;
            case R.id.layout_guide:
                break;
            case R.id.tv_name://作者名
                // Opens the author page only after the detail has supplied a non-empty
                // AuthorMemberAccount.
                if (authorAccount != null && !authorAccount.equals("")) {
                    Intent intent = new Intent(SpecialActivity.this, AuthorHomeActivity.class);
                    intent.putExtra("authorId", authorAccount);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Clears every tab's highlight and underline; callers then highlight one tab, so only one is
     * marked at a time.
     */
    private void resetTabs() {
        tvTab0.setTextColor(ContextCompat.getColor(this, R.color.textColor6));
        viewTab0.setVisibility(View.GONE);
        tvTab1.setTextColor(ContextCompat.getColor(this, R.color.textColor6));
        viewTab1.setVisibility(View.GONE);
        tvTab2.setTextColor(ContextCompat.getColor(this, R.color.textColor6));
        viewTab2.setVisibility(View.GONE);
    }

    /**
     * Each "Broadcast_special" broadcast reloads the detail, whatever the load flags say.
     */
    private class SpecialRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            initViews();
        }
    }

    /**
     * Claims the column from the "USER" wallet. In this activity it is reached only for a fee of 0
     * with MyApplication.initialized true, so the token below is set. Success marks the column
     * bought and changes the button; code -9 opens the recharge dialog; any other code shows
     * ErrorMessage.
     */
    private void buySpecial() {
        loadingDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("ObjectType", "SPECIAL");
            jsonObject.put("ObjectId", specialId);
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            jsonObject.put("WalletType", "USER");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app-server.example/api/Special/BuySpecialOrClassCoin", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                parseBuy(jsonObject);
            }

            private void parseBuy(JSONObject jsonObject) {
                try {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    System.out.println("账户余额支付：" + jsonObject.toString());
                    if (jsonObject.getInt("ErrorCode") == 0) {
                        showToast("购买成功！");
                        btnBuy.setText("进入课程");
                        bought = true;
                    } else if (jsonObject.getInt("ErrorCode") == -9) {
                        showRechargeDialog();
                    } else {
                        String errorMessage = jsonObject.getString("ErrorMessage");
                        showToast(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
        myApplication.addToRequestQueue(jsonObjectRequest, "SpecialActivity");
    }

    /**
     * The positive button opens LoginActivity; the negative one has an empty handler.
     */
    private void showLoginDialog() {
        new AlertDialogBuilder(this)
                .builder()
                .setTitle("提示")
                .setMessage("您还未登录，请先登录！")
                .setPositiveButton("去登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * Shown for buy response code -9; the positive button opens RechargeActivity.
     */
    private void showRechargeDialog() {
        new AlertDialogBuilder(this)
                .builder()
                .setTitle("提示")
                .setMessage("余额不足，请先充值！")
                .setPositiveButton("去充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getApplicationContext(), RechargeActivity.class));
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * With the share panel visible, back only hides it; otherwise this activity finishes and
     * WelcomeActivity.start is called with it.
     */
    @Override
    public void onBackPressed() {//点击系统返回键时，执行此方法
        if (layoutShareShow.getVisibility() == View.VISIBLE) {
            hideShareMenu();
        } else {
            super.finish();
            WelcomeActivity.start(this);
        }
    }

    /**
     * Slides layoutBottomShare up from one of its own heights below into place over 500 ms, shows
     * the panel container and calls hideFloat.
     */
    private void showShareMenu() {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
                0f, TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        animation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));
        layoutBottomShare.startAnimation(animation);
        layoutShareShow.setVisibility(View.VISIBLE);
        hideFloat();
    }

    private void hideShareMenu() {
        // The guard drops repeat calls while a hide runs. The delay equals the animation's 500 ms,
        // so the container is hidden only after the slide-down ends, and then showFloat runs.
        // Example: tapping cancel and then pressing back within 500 ms starts one animation only.
        if (!isHidingShare) {
            isHidingShare = true;
            TranslateAnimation animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF,
                    0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(500);
            animation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));
            layoutBottomShare.startAnimation(animation);
            layoutBottomShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isHidingShare = false;
                    layoutShareShow.setVisibility(View.GONE);
                    showFloat();
                }
            }, 500);
        }
    }

    /**
     * Creates a new API object on each share tap and registers the app only if WeChat is
     * installed; setTranslucentStatus sends through this wxApi.
     */
    private void registerWeChat() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端！");
        } else {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    private void initTencent() {
        if (tencentApi == null) {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every result to the QQ SDK so that shareListener hears back from QQ shares; an OK
        // result for request code 1001 also reloads the comments.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        if (resultCode == RESULT_OK && requestCode == 1001) {
            initStatusBar();
        }
    }

    private void setTranslucentStatus(final boolean isToFriend) {
        // Runs on a new thread because opening the photo URL is network I/O, which Android refuses
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXEntryActivity.action = "share";
                try {
                    WXWebpageObject webPage = new WXWebpageObject();
                    webPage.webpageUrl = shareUrl;
                    WXMediaMessage message = new WXMediaMessage(webPage);
                    message.title = shareTitle;
                    message.description = shareSubTitle;
                    Bitmap thumb = null;
                    // The thumbnail comes from sharePhotoUrl when it is set and from the bundled
                    // image otherwise, and it is scaled to 120 by 120 before the original is
                    // recycled.
                    if (!sharePhotoUrl.equals("")) {//从网上读
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        thumb = BitmapFactory.decodeStream(new URL(sharePhotoUrl).openStream(), null, options);
                    } else {
                        thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                    }
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
                    thumb.recycle();
                    // bitmapToPngBytes also recycles the scaled bitmap, since needRecycle is true.
                    message.thumbData = bitmapToPngBytes(thumbBmp, true);
                    //调用api接口发送消息到微信
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction id is "webpage" followed by the current time in
                    // milliseconds.
                    req.transaction = createTransactionId("webpage");
                    req.message = message;
                    req.scene = isToFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    // Any failure, such as an unreachable photo URL or a null decode, is logged
                    // and nothing is sent.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void shareToQq() {
        // Sends the title, summary, target URL, photo URL and app name through tencentApi with
        // shareListener; tencentApi must already exist.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSubTitle);
        params.putString("targetUrl", shareUrl);
        params.putString("imageUrl", sharePhotoUrl);
        params.putString("appName", getString(R.string.app_name));
        params.putInt("cflag", 2);
        tencentApi.shareToQQ(this, params, shareListener);
    }

    private void shareToQqZone() {
        //分享类型
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSubTitle);
        params.putString("targetUrl", shareUrl);
        // Qzone takes its image URLs as a list, so the single photo URL is wrapped in a
        // one-element list.
        ArrayList<String> list = new ArrayList<String>();
        list.add(sharePhotoUrl);
        params.putStringArrayList("imageUrl", list);
        tencentApi.shareToQzone(this, params, shareListener);
    }

    /**
     * 图片转成byte[]
     */
    public static byte[] bitmapToPngBytes(Bitmap bmp, boolean needRecycle) {
        // PNG is lossless, so the quality of 100 has no effect. The bitmap is recycled after
        // compressing, when its bytes are already in the stream.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 创建唯一标识
     */
    private String createTransactionId(String type) {
        // With a null type only the milliseconds remain; otherwise the type is prefixed to them.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * @see {@link Activity#onNewIntent}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据
        weiboShareHandler.doResultIntent(intent, this);
    }

    //调用sdk来请求接口,生成可以分享的分享对象
    private void shareToWeibo(
            boolean hasText,
            final boolean hasImage) {
        // The text object is built on the calling thread. A background thread then adds a 150 by
        // 150 image, taken from sharePhotoUrl or the bundled image, and posts shareMessage back to
        // the UI thread. If loading the image fails, the message goes out with text only.
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (hasText) {
            TextObject textObject = new TextObject();
            textObject.text = shareSubTitle + shareUrl;
            textObject.title = shareTitle;
            textObject.actionUrl = shareUrl;
            weiboMessage.textObject = textObject;
        }

        new Thread() {
            @Override
            public void run() {
                if (hasImage) {
                    //从网络获取的图片
                    try {
                        ImageObject description = new ImageObject();
                        Bitmap bitmap = null;
                        if (!sharePhotoUrl.equals("")) {//从网上读
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            bitmap = BitmapFactory.decodeStream(new URL(sharePhotoUrl).openStream(), null, options);
                        } else {
                            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                        }
                        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                        bitmap.recycle();
                        description.setImageObject(thumb);
                        weiboMessage.imageObject = description;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SpecialActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        weiboShareHandler.shareMessage(weiboMessage, false);
                    }
                });
            }
        }.start();
    }

    /**
     * These three callbacks run when doResultIntent in onNewIntent hands back Weibo's result, and
     * each shows a long toast.
     */
    @Override
    public void onWbShareSuccess() {
        Toast.makeText(this,
                "success", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(this,
                "error!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareCancel() {
        Toast.makeText(this,
                "cancel", Toast.LENGTH_LONG).show();
    }
}
