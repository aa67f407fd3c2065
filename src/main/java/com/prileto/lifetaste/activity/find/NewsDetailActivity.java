/*
 * Shows one article: a header with title, author, an optional banner of thumbnails, a linked
 * course or special and web content, placed above a paged list of comments, together with like,
 * comment, reply and share actions. initData sets the layout and initListeners binds the views.
 * initTopbar reads the bound views, builds helpers and the list, then calls initViews. initViews
 * fetches the article detail with Volley, builds the header, and then calls registerFloatReceiver
 * to load comment pages. newsId, newsType, replyPosition, pageIndex, hasMoreComments, isLiked and
 * the share fields filled from the detail response link the request callbacks, the click handler
 * and the share methods. Every request is tagged "NewsDetailActivity", so onReturnSceneData and
 * onDestroy can cancel them all at once.
 */
package com.prileto.lifetaste.activity.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.db.sqlite.Selector;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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
import com.prileto.lifetaste.adapter.CommentAdapter;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.WelcomeActivity;
import com.prileto.lifetaste.activity.author.AuthorHomeActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.activity.user.SeeOnePicActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.NewBaseAppCompatActivity;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.CommentBean;
import com.prileto.lifetaste.bean.LikeBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.util.StatusBarUtils;
import com.prileto.lifetaste.view.MyCircleImageView;
import com.prileto.lifetaste.webview.AppWebView;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.widget.LoadingHelper;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends NewBaseAppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate
         , SceneRestorable, WbShareCallback {
    /**
     * The value -1 means no article is selected, and initViews sends nothing while it holds. The
     * launching Intent's "id" extra or a restored scene sets the real value.
     */
    private int newsId = -1;
    /**
     * Sent as CommentType and PraiseType, passed to CreateCardActivity and CommentAllActivity, and
     * stored as likeType in local likes. It is never reassigned in this class.
     */
    private String newsType = "NEWSLIST";
    @Bind(R.id.topbar)
    RelativeLayout topbar;
    @Bind(R.id.topbarBg)
    View topbarBg;
    @Bind(R.id.tv_head)
    TextView tvHead;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;
    /**
     * Found in the header view on each successful detail load, not by ButterKnife, so it stays
     * null until the first load succeeds.
     */
    LinearLayout commentMoreLayout;
    @Bind(R.id.layout_comment)
    LinearLayout layoutComment;
    @Bind(R.id.layout_share)
    LinearLayout layoutShare;
    @Bind(R.id.layout_like)
    RelativeLayout layoutLike;
    @Bind(R.id.view_top_share)
    View viewTopShare;
    @Bind(R.id.layout_share_wx_moments)
    LinearLayout layoutShareWxMoments;
    @Bind(R.id.layout_share_wx)
    LinearLayout layoutShareWx;
    @Bind(R.id.layout_share_qq)
    LinearLayout layoutShareQq;
    @Bind(R.id.layout_share_qq_zone)
    LinearLayout layoutShareQqZone;
    @Bind(R.id.tv_cancel_share)
    TextView tvCancelShare;
    @Bind(R.id.layout_bottom_share)
    LinearLayout layoutBottomShare;
    @Bind(R.id.layout_share_show)
    LinearLayout layoutShareShow;
    @Bind(R.id.layout_card)
    RelativeLayout layoutCard;
    @Bind(R.id.iv_circle)
    ImageView ivCircle;
    @Bind(R.id.tv_comment_size)
    TextView tvCommentSize;
    @Bind(R.id.iv_like)
    ImageView ivLike;
    @Bind(R.id.tv_like_size)
    TextView tvLikeSize;
    @Bind(R.id.et_comment)
    EditText etComment;
    @Bind(R.id.tv_publish)
    TextView tvPublish;
    @Bind(R.id.iv_back_top)
    ImageView ivBackTop;
    @Bind(R.id.iv_more)
    ImageView ivMore;
    @Bind(R.id.layout_reply)
    LinearLayout layoutReply;
    @Bind(R.id.layout_bottom_reply)
    LinearLayout layoutBottomReply;
    @Bind(R.id.et_reply)
    EditText etReply;
    /**
     * Like attentionView and titleView, this is looked up in the freshly inflated header inside
     * the detail response, and it is null before the first successful load.
     */
    TextView commentCountView;
    TextView attentionView;
    private CommentAdapter commentAdapter;

    private MyApplication app;
    private LoadingDialog loadingDialog;
    private LoadingHelper loadingView;
    /**
     * Set from the server's IsPraise value and, when the user is not logged in, forced to true by
     * a saved local LikeBean row. The like button only sends a request while this is false.
     */
    private boolean isLiked;
    /**
     * An empty value hides layoutCard and blocks the card click, since the click handler checks
     * visibility.
     */
    private String cardUrl = "";
    /**
     * A 1-based comment page number. It is raised by loading more, and reset to 1 by a refresh or
     * by returning from the full comment screen.
     */
    private int pageIndex = 1;
    /**
     * Becomes false once a page comes back with fewer than 10 comments, and then
     * onBGARefreshLayoutBeginLoadingMore stops asking for pages.
     */
    private boolean hasMoreComments = true;
    /**
     * The adapter position of the comment last tapped for reply or like. postReply reads it to
     * find the parent comment, and praise("COMMENT") reads it to find the comment bean.
     */
    private int replyPosition;
    private PreferenceHelper preferenceHelper;
    private String authorAccount;
    /**
     * True when the article has thumbnails. Only then does onScrolled fade the top bar in and out
     * as the banner scrolls away.
     */
    private boolean hasBanner;

    private List<String> bannerUrls;
    /**
     * Banner width divided by height. For example, a screenWidth of 1080 gives a banner 720 pixels
     * tall.
     */
    private double bannerRatio = 1.5;
    private int screenWidth;

    /**
     * The share fields start empty and are filled by the detail response. Empty shareUrl and
     * shareImageUrl make the share methods fall back to a fixed page and to a bundled image.
     */
    private String shareTitle = "";
    private String shareSummary = "";
    private String shareUrl = "";
    private String shareImageUrl = "";

    AppWebView webView;
    DisplayImageOptions options;

    SimpleDateFormat dateFormat;

    TextView titleView;
    private IWXAPI wxApi;
    /**
     * A static field, so it is shared by every instance of this activity. registerQq creates it
     * lazily the first time a QQ share is requested.
     */
    public static Tencent tencent;

    private int unionId;
    private String unionType, unionTitle;
    /**
     * Stops hideShareMenu from starting a second slide-out while the first one is still running.
     */
    private boolean isShareAnimating = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking opened here is closed by onPageEnd in onPause under the same name, so the
        // two strings must stay equal.
        MobclickAgent.onPageStart("NewsDetailActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "NewsDetailActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsDetailActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Reads the article id from the restored scene. A missing "id" key or a non-numeric value
     * falls into the catch, leaves newsId at -1, and initViews then sends nothing.
     */
    @Override
    public void onReturnSceneData(Scene scene) {
        try {
            newsId = Integer.parseInt(scene.params.get("id").toString());
        } catch (Exception e) {
            newsId = -1;
            e.printStackTrace();
        }

        // Cancels requests still pending under this page's tag, so a response for the previous
        // article cannot arrive after the new one is requested.
        app.cancelAll("NewsDetailActivity");
        initViews();
    }

    @Override
    protected void initData() {
        // The layout must be set before initListeners runs ButterKnife.bind, because binding looks
        // up every id in this layout.
        setContentView(R.layout.activity_find_news_detail);
        StatusBarUtils.setTransparent(this);
    }

    @Override
    protected void initListeners() {
        // Binding wires every @Bind field and sends all @OnClick ids to onViewClicked. Any id that
        // is missing from the layout makes binding fail.
        ButterKnife.bind(this);
    }

    @Override
    protected void initTopbar() {
        setStatusBarColor(R.color.global_topbar);
        setStatusBarAlpha(1.0f);
        topbarBg.setAlpha(1.0f);

        // android 4.4以上适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(getApplicationContext(), 50f));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = AppUtils.getStatusBarHeight(getApplicationContext());
            topbar.setLayoutParams(layoutParams);
            topbarBg.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(getApplicationContext(), 50f));
            layoutParams1.topMargin = AppUtils.getStatusBarHeight(getApplicationContext());
            tvHead.setLayoutParams(layoutParams1);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(getApplicationContext(), 50f));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = 0;
            topbar.setLayoutParams(layoutParams);
            topbarBg.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(getApplicationContext(), 50f));
            layoutParams1.topMargin = 0;
            tvHead.setLayoutParams(layoutParams1);
        }

        // The screen width in pixels sizes the banner and the fade threshold used in onScrolled.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        app = ((MyApplication) getApplication());
        loadingDialog = new LoadingDialog(NewsDetailActivity.this, R.style.MyDialog
                , getString(R.string.dialog_doing));
        loadingView = new LoadingHelper(this);
        loadingView.setLoadingText("loading...");
        // Shows the default banner image while loading, for an empty URI and on failure. RGB_565
        // stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.class_banner_default) // resource or drawable
                .showImageForEmptyUri(R.mipmap.class_banner_default) // resource or drawable
                .showImageOnFail(R.mipmap.class_banner_default) // resource or drawable
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        //配置默认数据
        preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        // The Weibo handler is created here because onNewIntent forwards results to it and
        // shareToWeibo sends through it, so neither may run before this point.
        weiboShareHandler = new WbShareHandler(this);
        weiboShareHandler.registerApp();
        weiboShareHandler.setProgressColor(0xff33b5e5);

        //初始化ImageLoader
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration imageLoaderConfiguration = ImageLoaderConfiguration.createDefault(this);
            ImageLoader.getInstance().init(imageLoaderConfiguration);
        }

        // The pattern is passed to AppUtils.formatPostTime together with the server's UpdateDate
        // string.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s");

        bannerUrls = new ArrayList<>();
        // Sets up the adapter and the list. It must run before initViews, because the detail
        // response adds its header to commentAdapter.
        bindMusicService();
        newsId = getIntent().getIntExtra("id", -1);
        // Shows the floating bottom controls that hideFloat and showFloat later toggle as the list
        // scrolls.
        setBottomFloatVisible(true);
        initViews();
    }

    /**
     * Configures the refresh layout, the comment adapter, its item and child click handlers, and
     * the scroll listener, then attaches the adapter wrapped so it can carry a header.
     */
    private void bindMusicService() {
        //  刷新控件
        refreshLayout.setDelegate(this);

        //绑定适配器
        commentAdapter = new CommentAdapter(recyclerview);
        commentAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // A negative position is ignored, so only a real row opens the reply box.
                if (position >= 0) {
                    // The position is saved so postReply can find the parent comment when tv_reply
                    // is tapped later.
                    replyPosition = position;
                    layoutReply.setVisibility(View.VISIBLE);
                    hideFloat();
                    // The reply field is focused before showSoftInput, because the keyboard
                    // attaches to the focused view.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        etReply.requestFocus();
                        imm.showSoftInput(etReply, 0);
                    }
                    // The hint names the user of the tapped comment, and the text is cleared so an
                    // earlier draft does not carry over to a different comment.
                    etReply.setHint("回复" + commentAdapter.getItem(position).getUserName() + ":");
                    etReply.setText("");
                }
            }
        });

        commentAdapter.setOnItemChildClickListener(new cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View itemView, final int position) {
                if (position >= 0) {
                    int id = itemView.getId();
                    if (id == R.id.layout_like) {
                        // Only comments not yet liked send a request, so tapping a liked comment's
                        // heart does nothing from here.
                        if (!commentAdapter.getItem(position).isPraise()) {
                            //点击点赞
                            replyPosition = position;

                            // praise reads replyPosition straight away to capture this comment's
                            // bean, so the later response updates this row even if replyPosition
                            // changes meanwhile.
                            praise("COMMENT", "" + commentAdapter.getItem(position).getId());
                        }
                    }
                }
            }
        });

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            // A positive dy means the content moves up as the user reads further, which hides the
            // floating bar. A dy of 0 or less shows it again.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //滚动浮动按钮
                if (dy > 0) {
                    //向下滚动
                    hideFloat();
                } else {
                    showFloat();
                }

                // With a banner, the top bar stays transparent with white icons over the image and
                // turns opaque with dark icons once most of the banner has scrolled off. Without a
                // banner nothing here changes.
                if (hasBanner) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    LinearLayoutManager linearLayoutManager = layoutManager;
                    if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                        View firstView = linearLayoutManager.findViewByPosition(0);
                        // Position 0 is the header, so minus its top is how far the header has
                        // scrolled up, in pixels.
                        int scorollHeight = -firstView.getTop();
                        // The threshold is the banner height minus 75dp. For example, a width of
                        // 1080 and a ratio of 1.5 give 720, minus about 225 at density 3, which is
                        // roughly 495 pixels of scroll before the bar turns opaque.
                        if (scorollHeight < (int) ((screenWidth / bannerRatio) - DensityUtil.dip2px(NewsDetailActivity.this, 75f))) {
                            setStatusBarAlpha(0.0f);
                            topbarBg.setAlpha(0.0f);
                            ivBackTop.setImageResource(R.mipmap.icon_find_back_white);
                            ivMore.setImageResource(R.mipmap.icon_find_more);
                        } else {
                            setStatusBarAlpha(1.0f);
                            topbarBg.setAlpha(1.0f);
                            ivBackTop.setImageResource(R.mipmap.icon_find_back);
                            ivMore.setImageResource(R.mipmap.icon_find_more_black);
                        }
                    } else {
                        setStatusBarAlpha(1.0f);
                        topbarBg.setAlpha(1.0f);
                        ivBackTop.setImageResource(R.mipmap.icon_find_back);
                        ivMore.setImageResource(R.mipmap.icon_find_more_black);
                    }
                }
            }
        });

        // 设置下拉刷新和上拉加载更多的风格
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(app, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Pull-down refresh is off, so this layout only drives loading more at the bottom. The
        // refresh callback stays in place for a reset.
        refreshLayout.setPullDownRefreshEnable(false);

        recyclerview.addItemDecoration(new RecyclerDividerDecoration(app));
        recyclerview.setLayoutManager(new LinearLayoutManager(app, LinearLayoutManager.VERTICAL, false));
        // The header-and-footer wrapper puts the header built in initViews at position 0, ahead of
        // the comments. The layout_comment toggle and the fade logic both rely on that.
        recyclerview.setAdapter(commentAdapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void initRequest() {
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // With newsId at -1 nothing is requested and the page stays empty.
        if (newsId != -1) {
            loadingView.show();
            JSONObject requestJson = null;
            try {
                requestJson = new JSONObject();
                requestJson.put("Id", newsId);
                // The member token is sent only when MyApplication.initialized is set. The same
                // flag decides between server likes and local LikeBean rows throughout this class.
                if (MyApplication.initialized) {
                    requestJson.put("MemberToken", BeanUser.get_instance().getToken());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A Volley POST with a JSON body. The response is delivered on the main thread, which
            // is why views are changed directly inside it.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Cms/GetCmsDetailV2", requestJson,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                System.out.println("获取详情：" + response.toString());
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                // An ErrorCode of 0 means success. Any other value shows the
                                // server's ErrorMessage and hides the loading view.
                                int errorCode = response.getInt("ErrorCode");
                                if (errorCode == 0) {
                                    JSONObject data = response.getJSONObject("Data");

                                    //分享卡片地址
                                    cardUrl = data.getString("ShareCardUrl");
                                    // INVISIBLE keeps the card's space in the layout. The click
                                    // handler checks for this state, so an empty card URL never
                                    // opens the card screen.
                                    if (cardUrl == null || cardUrl.equals("")) {
                                        layoutCard.setVisibility(View.INVISIBLE);
                                    } else {
                                        layoutCard.setVisibility(View.VISIBLE);
                                    }
                                    //分享URL
                                    shareUrl = data.getString("ShareUrl");
                                    shareTitle = data.getString("Title");
                                    shareSummary = data.getString("Summary");
                                    if (shareSummary == null || shareSummary.equals("null")) {
                                        shareSummary = "";
                                    }
                                    //分享图片小图标
                                    JSONArray thumbnailUrlArr = data.getJSONArray("ThumbnailUrl");
                                    // The first thumbnail becomes the share image. An empty array
                                    // keeps the previous value, which is empty on a first load.
                                    if (thumbnailUrlArr.length() > 0) {
                                        shareImageUrl = thumbnailUrlArr.getString(0);
                                    }

                                    String updateDate = data.getString("UpdateDate");
                                    String type = data.getString("Type");
                                    String author = data.getString("Author");
                                    //作者账号
                                    authorAccount = data.getString("AuthorMemberAccount");
                                    // 作者头像
                                    String authorPhotoUrl = data.getString("AuthorPhotoUrl");
                                    // The Union* fields describe the course or special linked from
                                    // the article's card. An empty UnionType means there is none.
                                    unionId = data.getInt("UnionId");
                                    unionTitle = data.getString("UnionTitle");
                                    unionType = data.getString("UnionType");
                                    String unionPhotoUrl = data.getString("UnionPhotoUrl");
                                    double unionFee = data.getDouble("UnionFee");
                                    double unionOriginalFee = data.getDouble("UnionOriginalFee");

                                    String content = data.getString("Content");
                                    int hitCount = data.getInt("HitCount");
                                    int commentCount = data.getInt("CommentCount");
                                    int praiseCount = data.getInt("PraiseCount");

                                    //评论数量
                                    if (commentCount <= 0) {
                                        tvCommentSize.setVisibility(View.GONE);
                                    } else {
                                        tvCommentSize.setVisibility(View.VISIBLE);
                                    }
                                    tvCommentSize.setText("" + commentCount);
                                    //点赞数量
                                    tvLikeSize.setText("" + praiseCount);
                                    if (praiseCount == 0) {
                                        tvLikeSize.setVisibility(View.INVISIBLE);
                                    }

                                    //点赞
                                    isLiked = data.getBoolean("IsPraise");

                                    //数据库判断
                                    if (!MyApplication.initialized) {
                                        try {
                                            // The table is created first so findFirst works on a
                                            // fresh install where no like has been stored yet.
                                            MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                            LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class)
                                                    .where("likeId", "=", newsId)
                                                    .and("likeType", "=", newsType)
                                                    .and("isComment", "=", false));
                                            if (likeBean != null) {
                                                isLiked = true;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (isLiked) {
                                        ivLike.setImageResource(R.drawable.like_true);
                                    } else {
                                        ivLike.setImageResource(R.drawable.like_false);
                                    }

                                    //填充HeaderView
                                    View headerView = View.inflate(NewsDetailActivity.this, R.layout.news_detail_header_view_find, null);
                                    //课程或专题
                                    CardView classOrSpecialCardView = (CardView) headerView.findViewById(R.id.cardview);
                                    ImageView ivClassOrSpecialImg = (ImageView) classOrSpecialCardView.findViewById(R.id.iv_class_or_special_img);
                                    TextView tvClassOrSpecialTitle = (TextView) classOrSpecialCardView.findViewById(R.id.tv_class_or_special_title);
                                    TextView tvOldMoney = (TextView) classOrSpecialCardView.findViewById(R.id.tv_old_money);
                                    TextView tvTip = (TextView) classOrSpecialCardView.findViewById(R.id.tv_tip);
                                    TextView tvMoney = (TextView) classOrSpecialCardView.findViewById(R.id.tv_money);

                                    // A non-empty union type shows the card with its title, image
                                    // and prices. Otherwise the card is GONE.
                                    if (!unionType.equals("")) {
                                        classOrSpecialCardView.setVisibility(View.VISIBLE);
                                        tvClassOrSpecialTitle.setText(unionTitle);
                                        ImageLoader.getInstance().displayImage(unionPhotoUrl, ivClassOrSpecialImg, options);
                                        // The "#0.00" pattern always prints two decimals, so 12.5
                                        // becomes "12.50" and the old price shows as "¥12.50".
                                        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                                        tvMoney.setText("" + decimalFormat.format(unionFee));
                                        tvOldMoney.setText("¥" + decimalFormat.format(unionOriginalFee));
                                        // Paint.setFlags replaces every paint flag, so
                                        // anti-aliasing is switched back on in the next line after
                                        // the strike-through flag is set.
                                        tvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                        tvOldMoney.getPaint().setAntiAlias(true);//抗锯齿
                                        // A fee of exactly 0 replaces the price with a free label
                                        // and hides the struck-through price and the tip.
                                        if (unionFee == 0) {
                                            tvMoney.setText("限时免费");
                                            tvOldMoney.setVisibility(View.GONE);
                                            tvTip.setVisibility(View.GONE);
                                        } else {
                                            tvOldMoney.setVisibility(View.VISIBLE);
                                            tvTip.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        classOrSpecialCardView.setVisibility(View.GONE);
                                    }

                                    classOrSpecialCardView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Opens the special or the class screen with unionId,
                                            // chosen by the exact type string. Any other type
                                            // ignores the click.
                                            if (unionType.equals("SPECIAL")) {
                                                Intent intent = new Intent(NewsDetailActivity.this, SpecialActivity.class);
                                                intent.putExtra("specialId", unionId);
                                                startActivity(intent);
                                            } else if (unionType.equals("CLASS")) {
                                                Intent intent = new Intent(NewsDetailActivity.this, ClassIntroductionActivity.class);
                                                intent.putExtra("classId", unionId);
                                                startActivity(intent);
                                            }
                                        }
                                    });

                                    MyCircleImageView ivHead = (MyCircleImageView) headerView.findViewById(R.id.iv_head);
                                    String headUrl = authorPhotoUrl;
                                    ImageLoader.getInstance().displayImage(headUrl, ivHead, options);
                                    ivHead.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The author screen opens only when the server sent a
                                            // non-empty account, so an author without one cannot
                                            // be tapped through.
                                            if (authorAccount != null && !authorAccount.equals("")) {
                                                Intent intent = new Intent(NewsDetailActivity.this, AuthorHomeActivity.class);
                                                intent.putExtra("authorId", authorAccount);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    commentCountView = (TextView) headerView.findViewById(R.id.tv_comment_count);
                                    // Shows the comment label followed by the count in brackets,
                                    // for example "(12)".
                                    commentCountView.setText(getString(R.string.comment) + "(" + commentCount + ")");
                                    commentMoreLayout = (LinearLayout) headerView.findViewById(R.id.layout_information_more);
                                    commentMoreLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(NewsDetailActivity.this, CommentAllActivity.class);
                                            intent.putExtra("id", newsId);
                                            intent.putExtra("newsType", newsType);
                                            // Request code 1001 makes onActivityResult reload the
                                            // comments from page 1 when that screen returns
                                            // RESULT_OK.
                                            startActivityForResult(intent, 1001);
                                        }
                                    });

                                    titleView = (TextView) headerView.findViewById(R.id.tv_title);
                                    TextView name0 = (TextView) headerView.findViewById(R.id.tv_name0);
                                    TextView time0 = (TextView) headerView.findViewById(R.id.tv_time0);
                                    TextView ivContent = (TextView) headerView.findViewById(R.id.tv_content);
                                    TextView readSize = (TextView) headerView.findViewById(R.id.tv_read_size);
                                    readSize.setText(hitCount + "阅读");
                                    name0.setText(author);
                                    time0.setText(AppUtils.formatPostTime(dateFormat, updateDate));
                                    //标题
                                    titleView.setText(shareTitle);
                                    name0.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (authorAccount != null && !authorAccount.equals("")) {
                                                Intent intent = new Intent(NewsDetailActivity.this, AuthorHomeActivity.class);
                                                intent.putExtra("authorId", authorAccount);
                                                startActivity(intent);
                                            }
                                        }
                                    });

                                    MyCircleImageView ivHeadUser = (MyCircleImageView) headerView.findViewById(R.id.iv_head_user);
                                    String headUrlUser;
                                    // The current user's avatar is loaded only when logged in.
                                    // Otherwise the image keeps its layout default.
                                    if (MyApplication.initialized) {
                                        headUrlUser = BeanUser.get_instance().getPhotoUrl();
                                        ImageLoader.getInstance().displayImage(headUrlUser, ivHeadUser, options);
                                    }

                                    TextView tvIntroduction = (TextView) headerView.findViewById(R.id.tv_introduction);
                                    attentionView = (TextView) headerView.findViewById(R.id.tv_attention);
                                    ImageView ivStatus = (ImageView) headerView.findViewById(R.id.iv_status);
                                    RelativeLayout layoutBanner = (RelativeLayout) headerView.findViewById(R.id.layout_banner);
                                    TextView tvTitImg = (TextView) headerView.findViewById(R.id.tv_title_img);

                                    // The banner is sized from the screen width and the ratio
                                    // before it is filled, matching the threshold that onScrolled
                                    // uses.
                                    layoutBanner.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth / bannerRatio)));
                                    tvTitImg.setText(shareTitle);
                                    BGABanner banner = (BGABanner) headerView.findViewById(R.id.banner);
                                    // Each banner page is an ImageView filled by Glide from its
                                    // model, a thumbnail URL, with the default banner shown while
                                    // loading and on error.
                                    banner.setAdapter(new BGABanner.Adapter() {
                                        @Override
                                        public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                                            Glide.with(banner.getContext())
                                                    .load(model)
                                                    .placeholder(R.mipmap.class_banner_default)
                                                    .error(R.mipmap.class_banner_default)
                                                    .dontAnimate()
                                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) itemView);
                                        }
                                    });
                                    // The click passes bannerUrls.get(position) to
                                    // SeeOnePicActivity. The banner's models are that same list,
                                    // so the position always matches.
                                    banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                                        @Override
                                        public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                                            if (banner.getItemCount() != 0) {
                                                Intent intent = new Intent(NewsDetailActivity.this, SeeOnePicActivity.class);
                                                intent.putExtra("imgUrl", bannerUrls.get(position));
                                                // NEW_TASK is added because the Intent goes through
                                                // startActivity with this activity as context.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                startActivity(intent);
                                            }
                                        }
                                    });

                                    tvIntroduction.setText(data.getString("AuthorIntroDuction"));

                                    // IsAttention only chooses the label and colour. The click
                                    // listener below does nothing.
                                    if (!data.getBoolean("IsAttention")) {
                                        attentionView.setText("+关注");
                                        attentionView.setTextColor(ContextCompat.getColor(NewsDetailActivity.this, R.color.camel));
                                    } else {
                                        attentionView.setText(getString(R.string.attention_true));
                                        attentionView.setTextColor(ContextCompat.getColor(NewsDetailActivity.this, R.color.textColor4));
                                    }
                                    attentionView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    });

                                    boolean isExpert = data.getBoolean("IsExpert");
                                    if (isExpert) {
                                        ivStatus.setVisibility(View.VISIBLE);
                                    } else {
                                        ivStatus.setVisibility(View.INVISIBLE);
                                    }

                                    // Both the top bar title and the banner start hidden, and one
                                    // of them is shown below depending on whether thumbnails
                                    // exist.
                                    tvHead.setVisibility(View.GONE);
                                    layoutBanner.setVisibility(View.GONE);

                                    JSONArray imageUrls = data.getJSONArray("ThumbnailUrl");
                                    List<String> urlList = new ArrayList<>();
                                    // The list is cleared before refilling so that a reload, for
                                    // example from onReturnSceneData, does not append to the
                                    // previous article's URLs.
                                    bannerUrls.clear();

                                    // With thumbnails, the banner shows the title over the image
                                    // and the white icons suit the image behind the bar. Without
                                    // them, tvHead and the in-body title are shown with dark
                                    // icons.
                                    if (imageUrls.length() > 0) {
                                        hasBanner = true;
                                        layoutBanner.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < imageUrls.length(); i++) {
                                            // One empty tip per image keeps the second list the
                                            // same length as bannerUrls, as setData pairs them by
                                            // index.
                                            urlList.add("");
                                            bannerUrls.add(imageUrls.getString(i));
                                        }
                                        banner.setAutoPlayAble(false);
                                        banner.setData(R.layout.view_image, bannerUrls, urlList);

                                        ivBackTop.setImageResource(R.mipmap.icon_find_back_white);
                                        ivMore.setImageResource(R.mipmap.icon_find_more);
                                        tvTitImg.setVisibility(View.VISIBLE);
                                        titleView.setVisibility(View.GONE);
                                    } else {
                                        hasBanner = false;

                                        tvHead.setVisibility(View.VISIBLE);
                                        ivBackTop.setImageResource(R.mipmap.icon_find_back);
                                        ivMore.setImageResource(R.mipmap.icon_find_more_black);
                                        tvTitImg.setVisibility(View.GONE);
                                        titleView.setVisibility(View.VISIBLE);
                                    }

                                    //为Webview加载数据
                                    LinearLayout layoutWeb = (LinearLayout) headerView.findViewById(R.id.layout_web);
                                    layoutWeb.removeAllViews();

                                    // A new WebView replaces the field on each load. onDestroy
                                    // releases only the latest one.
                                    webView = new AppWebView(NewsDetailActivity.this);
                                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    webView.setLayoutParams(lp);
                                    webView.setVerticalScrollBarEnabled(false);
                                    webView.setHorizontalScrollBarEnabled(false);
                                    webView.setWebUrl(true);
                                    // The Content field is passed to loadUrl, so the response must
                                    // carry a page address here.
                                    webView.loadUrl(content);
                                    webView.setFocusableInTouchMode(false);
                                    webView.requestFocus();
                                    layoutWeb.addView(webView);
                                    webView.setWebChromeClient(new WebChromeClient() {
                                        @Override                      //获得网页的加载进度并显示
                                        public void onProgressChanged(WebView view, int newProgress) {
                                            super.onProgressChanged(view, newProgress);
                                            if (newProgress == 100) {
                                                loadingView.dismiss();
                                            } else {
                                                loadingView.show();
                                            }
                                        }
                                    });

                                    // The header goes in before notifyDataSetChangedWrapper, and
                                    // the first comment page is requested only after it, at the
                                    // current pageIndex.
                                    commentAdapter.addHeaderView(headerView);

                                    System.gc();

                                    commentAdapter.notifyDataSetChangedWrapper();

                                    registerFloatReceiver();
                                } else {
                                    String errorMessage = response.getString("ErrorMessage");
                                    showToast(errorMessage);
                                    if (loadingView != null) {
                                        loadingView.dismiss();
                                    }
                                }
                            } catch (JSONException e) {
                                if (loadingView != null) {
                                    loadingView.dismiss();
                                }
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
                    if (loadingView != null) {
                        loadingView.dismiss();
                    }
                }
            });
            app.addToRequestQueue(request, "NewsDetailActivity");
        }
    }

    /**
     * This id list must match the listeners created by the binder. A view left off the list never
     * reaches this method.
     */
    @OnClick({R.id.iv_back, R.id.view_top_reply, R.id.iv_back_top, R.id.layout_sina, R.id.layout_card,
             R.id.layout_comment, R.id.layout_like, R.id.tv_publish, R.id.layout_invitation, R.id.view_top_share,
            R.id.layout_share_wx_moments, R.id.layout_share_wx, R.id.layout_share_qq, R.id.layout_share_qq_zone,
            R.id.tv_cancel_share, R.id.iv_more, R.id.layout_share, R.id.tv_reply, R.id.layout_bottom_reply,
            R.id.layout_bottom_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // The top bar's back icon behaves like the other back control, including closing the
            // share menu first if it is open.
            case R.id.iv_back_top:
                onBackPressed();
                break;
            case R.id.iv_more:
                //分享
                InputMethodManager imm0 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm0 != null) {
                    imm0.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                showShareMenu();
                break;
            case R.id.view_top_reply:
                //隐藏回复
                hideReplyLayout(view);
                break;
            case R.id.layout_comment:
                // Position 0 is the header. While it is the first visible item, this jumps to the
                // first comment at position 1; otherwise it jumps back to the top.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerview.getLayoutManager();
                LinearLayoutManager linearLayoutManager = layoutManager;
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    recyclerview.scrollToPosition(1);
                } else {
                    recyclerview.scrollToPosition(0);
                }
                break;
            case R.id.layout_share:
                //分享
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                showShareMenu();
                break;
            case R.id.view_top_share:
                //隐藏分享
                hideShareMenu();
                break;
            case R.id.layout_like:
                // Only an unliked article sends a request, so this button cannot remove a like.
                if (!isLiked) {
                    praise("OBJECT", "");
                }
                break;
            case R.id.tv_publish:
                //发表评论
                String postText = etComment.getText().toString();
                // The returns exit onViewClicked early when the text is empty, which ends the case
                // just as break would.
                if (StringUtils.isEmpty(postText)) {
                    showToast(R.string.input_comment_tips);
                    return;
                }
                postComment(postText);
                break;
            case R.id.tv_reply:
                String postText0 = etReply.getText().toString();
                if (StringUtils.isEmpty(postText0)) {
                    showToast(R.string.input_comment_tips);
                    return;
                }
                postReply(postText0);
                break;
            case R.id.layout_share_wx_moments:
                //微信朋友圈
                MobclickAgent.onEvent(this, "wx_moments");
                // registerWeixin must run first because setTranslucentStatus sends through the
                // wxApi it creates. true shares to moments and false to a chat.
                registerWeixin();
                setTranslucentStatus(true);
                break;
            case R.id.layout_share_wx:
                //微信
                MobclickAgent.onEvent(this, "wx");
                registerWeixin();
                setTranslucentStatus(false);
                break;
            case R.id.layout_share_qq:
                MobclickAgent.onEvent(this, "qq");
                // registerQq creates the static Tencent instance that shareToQq and shareToQzone
                // use, so it must be called before them.
                registerQq();
                shareToQq();
                break;
            case R.id.layout_share_qq_zone:
                MobclickAgent.onEvent(this, "qq_zone");
                registerQq();
                shareToQzone();
                break;
            case R.id.tv_cancel_share:
                hideShareMenu();
                break;
            case R.id.layout_card:
                //点击创建创意卡
                if (this.layoutCard.getVisibility() != View.INVISIBLE) {
                    preferenceHelper.putBoolean("showCardCircle", true, true);
                    this.ivCircle.setVisibility(View.GONE);
                    MobclickAgent.onEvent(NewsDetailActivity.this, "create_card");
                    Intent intent1 = new Intent(NewsDetailActivity.this, CreateCardActivity.class);
                    intent1.putExtra("cardUrl", cardUrl);
                    intent1.putExtra("objectId", newsId);
                    intent1.putExtra("objectType", newsType);
                    startActivity(intent1);
                }
                break;
            // Nothing happens here. The listener still makes the bar clickable, so taps on it are
            // consumed by the bar.
            case R.id.layout_bottom_reply:
                break;
            case R.id.layout_sina:
                //新浪
                MobclickAgent.onEvent(this, "sina");
                // Weibo shares both the text and an image.
                shareToWeibo(true, true);
                break;
        }
    }

    /**
     * 隐藏回复框
     */
    private void hideReplyLayout(View view) {
        // Any view attached to the window supplies the token used to hide the keyboard. postReply
        // passes etReply.
        layoutReply.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The floating bar was hidden when the reply box opened, so it is shown again here.
        showFloat();
    }

    /**
     * 发表评论
     *通过输入框将评论发送到服务器
     */
    private void postComment(String postText) {
        // A user who is not logged in gets the login prompt, and no request is sent.
        if (!MyApplication.initialized) {
            initStatusBar();
        } else {
            // The dialog is dismissed in both the success and the error callbacks.
            loadingDialog.show();

            JSONObject requestJson = null;
            try {
                requestJson = new JSONObject();
                requestJson.put("ObjectId", newsId);
                // An empty ParentId and the type "OBJECT" mark a top-level comment on the article.
                // postReply sends "COMMENT" with the parent's id instead.
                requestJson.put("ParentId", "");
                requestJson.put("Type", "OBJECT");//用来区分是给内容评论还是回复评论，OBJECT的情况是评论内容，COMMENT的情况下是回复评论
                requestJson.put("CommentContent", postText);
                // The MemberAccount key carries the user's token, which is why the log line below
                // leaves it out.
                requestJson.put("MemberAccount", BeanUser.get_instance().getToken());
                requestJson.put("CommentType", newsType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 日志中不输出用户令牌
            System.out.println("评论参数ObjectId=" + newsId + ", CommentType=" + newsType);
            //使用POST的提交方式
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Cms/PostComment", requestJson,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                System.out.println("添加评论：" + response.toString());
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                int errorCode = response.getInt("ErrorCode");
                                if (errorCode == 0) {
                                    JSONObject data = response.getJSONObject("Data");

                                    CommentBean commentBean = new CommentBean();
                                    commentBean.setLikeSize(data.getInt("PraiseTime"));
                                    commentBean.setPraise(data.getBoolean("IsPraise"));
                                    commentBean.setReplySize(data.getInt("SecondCommentCount"));
                                    commentBean.setUserImg(data.getString("Icon"));
                                    commentBean.setUserName(data.getString("Name"));
                                    commentBean.setCommentTime(data.getString("CommentDate"));
                                    commentBean.setCommentContent(data.getString("Content"));
                                    commentBean.setId(data.getInt("Id"));
                                    commentBean.setAuthor(data.getBoolean("IsAuthor"));
                                    commentBean.setCommentName(data.getString("CommentName"));

                                    // The new comment is put at the top of the list without
                                    // reloading, and the input is cleared only after the server
                                    // accepts it.
                                    commentAdapter.addFirstItem(commentBean);

                                    etComment.setText("");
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
                    System.out.println(error.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
            app.addToRequestQueue(request, "NewsDetailActivity");
        }
    }

    /**
     * 回复评论
     * 通过回复输入框将评论发送到服务器
     */
    private void postReply(String postText) {
        if (!MyApplication.initialized) {
            initStatusBar();
        } else {
            loadingDialog.show();

            JSONObject requestJson = null;
            try {
                requestJson = new JSONObject();
                requestJson.put("ObjectId", newsId);
                // The parent is the comment at replyPosition, which the item click saved when the
                // reply box opened.
                requestJson.put("ParentId", commentAdapter.getItem(replyPosition).getId());
                requestJson.put("Type", "COMMENT");
                requestJson.put("CommentContent", postText);
                requestJson.put("MemberAccount", BeanUser.get_instance().getToken());
                requestJson.put("CommentType", newsType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 日志中不输出用户令牌
            System.out.println("回复评论参数ObjectId=" + newsId + ", CommentType=" + newsType);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Cms/PostComment", requestJson,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                System.out.println("回复评论：" + response.toString());
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                int errorCode = response.getInt("ErrorCode");
                                if (errorCode == 0) {
                                    JSONObject data = response.getJSONObject("Data");

                                    CommentBean commentBean = new CommentBean();
                                    commentBean.setLikeSize(data.getInt("PraiseTime"));
                                    commentBean.setPraise(data.getBoolean("IsPraise"));
                                    commentBean.setReplySize(data.getInt("SecondCommentCount"));
                                    commentBean.setUserImg(data.getString("Icon"));
                                    commentBean.setUserName(data.getString("Name"));
                                    commentBean.setCommentTime(data.getString("CommentDate"));
                                    commentBean.setCommentContent(data.getString("Content"));
                                    commentBean.setId(data.getInt("Id"));
                                    commentBean.setAuthor(data.getBoolean("IsAuthor"));
                                    commentBean.setCommentName(data.getString("CommentName"));

                                    // The reply is put at the top of the list like a new comment,
                                    // and then the box closes and the floating bar returns.
                                    commentAdapter.addFirstItem(commentBean);

                                    etReply.setText("");

                                    /// 隐藏回复框
                                    hideReplyLayout(etReply);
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
                    System.out.println(error.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
            app.addToRequestQueue(request, "NewsDetailActivity");
        }
    }

    /**
     * 请求评论列表
     */
    private void registerFloatReceiver() {
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject();
            requestJson.put("ObjectId", newsId);
            requestJson.put("PageIndex", pageIndex);
            requestJson.put("PageSize", 10);
            requestJson.put("CommentType", newsType);
            if (MyApplication.initialized) {
                requestJson.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //post提交方式
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Cms/GetCommentListV1", requestJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("获取评论：" + response.toString());
                            // The refresh layout's loading state ends in both the success and
                            // error callbacks, so the spinner never stays up after a response.
                            if (refreshLayout != null) {
                                refreshLayout.endLoadingMore();
                                refreshLayout.endRefreshing();
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            int errorCode = response.getInt("ErrorCode");
                            if (errorCode == 0) {
                                JSONObject data = response.getJSONObject("Data");
                                JSONArray comments = data.getJSONArray("CommentList");
                                List<CommentBean> commentBeanList = new ArrayList<>();

                                for (int i = 0; i < comments.length(); i++) {
                                    JSONObject commentObject = comments.getJSONObject(i);
                                    CommentBean commentBean = new CommentBean();
                                    commentBean.setId(commentObject.getInt("Id"));
                                    commentBean.setCommentContent(commentObject.getString("Content"));
                                    commentBean.setCommentTime(commentObject.getString("CommentDate"));
                                    commentBean.setUserName(commentObject.getString("Name"));
                                    commentBean.setUserImg(commentObject.getString("Icon"));
                                    commentBean.setLikeSize(commentObject.getInt("PraiseTime"));
                                    commentBean.setPraise(commentObject.getBoolean("IsPraise"));
                                    commentBean.setReplySize(commentObject.getInt("SecondCommentCount"));
                                    commentBean.setAuthor(commentObject.getBoolean("IsAuthor"));
                                    commentBean.setCommentName(commentObject.getString("CommentName"));

                                    //数据库判断
                                    if (!MyApplication.initialized) {
                                        try {
                                            MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                            LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class)
                                                    .where("likeId", "=", commentBean.getId())
                                                    .and("likeType", "=", newsType)
                                                    .and("isComment", "=", true));
                                            if (likeBean != null) {
                                                commentBean.setPraise(true);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    commentBeanList.add(commentBean);
                                }

                                // A short page ends paging. For example, with 23 comments the
                                // pages hold 10, 10 and 3, and after the third hasMoreComments is
                                // false. With exactly 20 comments, a third, empty page is needed
                                // to end paging.
                                if (commentBeanList.size() < 10) {
                                    hasMoreComments = false;
                                }
                                // addMoreData appends to the rows already loaded, so a refresh
                                // must clear the adapter before asking for page 1.
                                commentAdapter.addMoreData(commentBeanList);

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
                System.out.println(error.toString());
                if (refreshLayout != null) {
                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        app.addToRequestQueue(request, "NewsDetailActivity");
    }

    /**
     * 点赞
     */
    private void praise(final String type, String parentId) {
        // The bean is captured now because replyPosition may change before the response arrives.
        // It is null for article likes, which never read it.
        final CommentBean praisedBean = "COMMENT".equals(type) ? commentAdapter.getItem(replyPosition) : null;
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject();
            requestJson.put("ObjectId", newsId);
            requestJson.put("ParentId", parentId);
            requestJson.put("Type", type);
            requestJson.put("PraiseType", newsType);
            // Without a token, the server request is still sent, and the like is also recorded
            // locally once it succeeds.
            if (MyApplication.initialized) {
                requestJson.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Actions/PraiseObjectV1", requestJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("点赞：" + response.toString());
                            int errorCode = response.getInt("ErrorCode");
                            if (errorCode == 0) {
                                JSONObject data = response.getJSONObject("Data");
                                if (type.equals("OBJECT")) {
                                    // IsPraiseDoc is the new state. The count is adjusted from the
                                    // text shown: "5" becomes "6" on a like or "4" on an unlike,
                                    // and empty text counts as 0.
                                    isLiked = data.getBoolean("IsPraiseDoc");
                                    String likeAmountString = tvLikeSize.getText().toString();
                                    int likeAmount = 0;
                                    if (!likeAmountString.equals("")) {
                                        likeAmount = Integer.parseInt(likeAmountString);
                                    }
                                    if (isLiked) {
                                        tvLikeSize.setText("" + (likeAmount + 1));
                                        ivLike.setImageResource(R.drawable.like_true);

                                        tvLikeSize.setVisibility(View.VISIBLE);
                                    } else {
                                        tvLikeSize.setText("" + (likeAmount - 1));
                                        ivLike.setImageResource(R.drawable.like_false);
                                        // Going from 1 to 0 hides the number, matching how the
                                        // detail response hides a count of 0.
                                        if ((likeAmount - 1) == 0) {
                                            tvLikeSize.setVisibility(View.INVISIBLE);
                                        }
                                    }

                                    //数据库存储
                                    if (!MyApplication.initialized) {
                                        try {
                                            MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                            LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class)
                                                    .where("likeId", "=", newsId)
                                                    .and("likeType", "=", newsType)
                                                    .and("isComment", "=", false));
                                            if (likeBean == null) {//没有存入数据库
                                                likeBean = new LikeBean();
                                                likeBean.setComment(false);
                                                likeBean.setLikeId(newsId);
                                                likeBean.setLikeType(newsType);

                                                MyApplication.getInstance().getDbUtils().saveOrUpdate(likeBean);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // IsPraiseComment sets the comment's state. The count rises by
                                    // 1 on a like and falls by 1 otherwise, but never below 0, so
                                    // 0 stays 0.
                                    boolean isLike = data.getBoolean("IsPraiseComment");
                                    praisedBean.setPraise(isLike);
                                    int amount = praisedBean.getLikeSize();
                                    if (isLike) {
                                        praisedBean.setLikeSize(amount + 1);
                                    } else {
                                        if (amount - 1 < 0) {
                                            praisedBean.setLikeSize(0);
                                        } else {
                                            praisedBean.setLikeSize(amount - 1);
                                        }
                                    }

                                    // The bean belongs to the adapter, so refreshing the whole
                                    // list shows the new like state and count.
                                    commentAdapter.notifyDataSetChangedWrapper();

                                    //数据库存储
                                    if (!MyApplication.initialized) {
                                        try {
                                            MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                            LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class)
                                                    .where("likeId", "=", praisedBean.getId())
                                                    .and("likeType", "=", newsType)
                                                    .and("isComment", "=", true));
                                            if (likeBean == null) {//没有存入数据库
                                                likeBean = new LikeBean();
                                                likeBean.setComment(true);
                                                likeBean.setLikeId(praisedBean.getId());
                                                likeBean.setLikeType(newsType);

                                                MyApplication.getInstance().getDbUtils().saveOrUpdate(likeBean);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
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
                System.out.println(error.toString());
            }
        });
        app.addToRequestQueue(request, "NewsDetailActivity");
    }

    /**
     * 用户未登录时弹出去登录的提示框
     */
    private void initStatusBar() {
        new AlertDialogBuilder(this).builder().setTitle("提示").setMessage("您还未登录，请先登录！").setPositiveButton("去登录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets paging and empties the list, then reloads page 1, so no page from before the
        // refresh is kept.
        hasMoreComments = true;
        pageIndex = 1;
        commentAdapter.clear();

        registerFloatReceiver();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load. Otherwise the next page
        // is requested, for example page 2 after page 1.
        if (!hasMoreComments) {
            return false;
        } else {
            pageIndex++;
            registerFloatReceiver();
            return true;
        }
    }

    /**
     * 显示分享菜单
     * 未点过创意卡时显示创意卡的提示标识
     */
    private void showShareMenu() {
        // The dot on the card button shows until the card has been opened once, which stores
        // showCardCircle.
        if (!preferenceHelper.getBoolean("showCardCircle", false)) {
            ivCircle.setVisibility(View.VISIBLE);
        } else {
            ivCircle.setVisibility(View.GONE);
        }

        // The panel slides up from one full own height below its place to its place, over 500 ms.
        // The container is made visible at the same moment.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        animation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
                android.R.anim.accelerate_decelerate_interpolator));
        layoutBottomShare.startAnimation(animation);
        layoutShareShow.setVisibility(View.VISIBLE);
        // 隐藏浮动按钮
        hideFloat();
    }

    /**
     * 隐藏页面分享
     */
    private void hideShareMenu() {
        // The flag drops repeated taps while the panel is still sliding out.
        if (!isShareAnimating) {
            isShareAnimating = true;
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            animation.setDuration(500);
            animation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
                    android.R.anim.accelerate_decelerate_interpolator));
            layoutBottomShare.startAnimation(animation);
            // The delay equals the animation's 500 ms, so the container turns GONE only after the
            // slide ends, and then the flag is reset.
            layoutBottomShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShareAnimating = false;
                    layoutShareShow.setVisibility(View.GONE);

                    // 显示浮动按钮
                    showFloat();
                }
            }, 500);
        }
    }

    /**
     * 微信注册
     */
    private void registerWeixin() {
        // The API object is created on every share. The app is registered only when the WeChat
        // client is installed; otherwise a toast is shown.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端！");
        } else {
            // 将该app注册到微信
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * QQ注册
     */
    private void registerQq() {
        if (tencent == null) {
            // Created once and kept in the static field for all later QQ shares.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        }
    }

    /**
     * 处理QQ分享和评论页面的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Tencent SDK with shareListener. For the request and result
        // codes listed, the result is also handed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, shareListener);
        }
        // The result from the full comment screen (request 1001, RESULT_OK) reloads the comments
        // from page 1, the same way as onBGARefreshLayoutBeginRefreshing.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            //评论成功返回  刷新数据
            hasMoreComments = true;
            pageIndex = 1;
            commentAdapter.clear();

            registerFloatReceiver();
        }
    }

    /**
     * 分享到微信，showInMoments 为 true 时分享到朋友圈
     */
    private void setTranslucentStatus(final boolean showInMoments) {
        // The work runs on a background thread because the thumbnail may be downloaded with
        // URL.openStream, and Android forbids network I/O on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These static fields on WXEntryActivity are set before the request is sent,
                // recording a share of this article and its type.
                WXEntryActivity.action = "share";
                WXEntryActivity.pendingShareType = newsId;
                WXEntryActivity.pendingShareUrl = newsType;

                try {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    //设置url地址
                    webpageObject.webpageUrl = shareUrl;
                    // An empty share URL falls back to a fixed download page, so the message
                    // always carries a link.
                    if (shareUrl.equals("")) {
                        webpageObject.webpageUrl = "http://share.example/Download.html";
                    }
                    WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    //设置title
                    msg.title = shareTitle;
                    msg.description = shareSummary;
                    //设置缩略图
                    Bitmap bmp;
                    if (!shareImageUrl.equals("")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;

                        bmp = BitmapFactory.decodeStream(new URL(shareImageUrl)
                                .openStream(), null, options);
                    } else {
                        bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                    }
                    // The image is scaled to 100×100 and the original is recycled. bitmapToBytes
                    // recycles the thumbnail after compressing it.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                    bmp.recycle();
                    msg.thumbData = bitmapToBytes(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction is "webpage" followed by the current time in milliseconds,
                    // so each request gets a different value.
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = showInMoments ? SendMessageToWX.Req.WXSceneTimeline :
                            SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 分享到QQ
     */
    private void shareToQq() {
        //qq分享，参数设置
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        //设置分享的标题
        params.putString("title", shareTitle);
        //设置分享的摘要
        params.putString("summary", shareSummary);
        //设置分享内容的跳转URL
        if (!shareUrl.equals("")) {
            params.putString("targetUrl", shareUrl);
        } else {
            params.putString("targetUrl", "http://share.example/Download.html");
        }
        //分享的图片url
        params.putString("imageUrl", shareImageUrl);
        //填写手机应用名称
        params.putString("appName", getString(R.string.app_name));
        params.putInt("cflag", 2);
        // shareListener reports the share and shows a toast when the SDK reports completion.
        // Errors and cancels are ignored.
        tencent.shareToQQ(NewsDetailActivity.this, params, shareListener);
    }

    /**
     * Does the same as shareToQq but for QQ zone. The image goes in a list, and that list holds
     * the single share image URL even when it is empty.
     */
    private void shareToQzone() {
        //qq空间分享，参数设置
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        //设置分享的标题
        params.putString("title", shareTitle);
        //设置分享的摘要
        params.putString("summary", shareSummary);
        //设置分享内容跳转url地址
        if (!shareUrl.equals("")) {
            params.putString("targetUrl", shareUrl);
        } else {
            params.putString("targetUrl", "http://share.example/Download.html");
        }
        ArrayList<String> imageUrls = new ArrayList<>();

        imageUrls.add(shareImageUrl);
        //分享的图片连接地址
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(NewsDetailActivity.this, params, shareListener);
    }

    /**
     * A completed QQ share is reported with the article id and type through
     * AppUtils.reportShareObject, the same report the Weibo success callback makes.
     */
    IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            AppUtils.reportShareObject(app, "NewsDetailActivity", newsId, newsType);
            showToast("分享完成 ");
        }
        @Override
        public void onError(UiError uiError) {

        }
        @Override
        public void onCancel() {

        }
    };

    /**
     * Compresses to PNG, so the quality argument of 80 has no effect. The bitmap is recycled only
     * after compress has finished reading it, and the bytes are copied out before the stream is
     * closed.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A null type gives only the millisecond count. Otherwise the type is used as a prefix, for
     * example "webpage" followed by the millisecond count.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private WbShareHandler weiboShareHandler;

    @Override
    protected void onNewIntent(Intent intent) {
        // The Weibo client returns its result through a new Intent. doResultIntent turns it into
        // the onWbShare* callbacks below.
        super.onNewIntent(intent);
        weiboShareHandler.doResultIntent(intent, this);
    }

    /**
     * The text is the summary followed by the URL. The image is loaded on a background thread, and
     * shareMessage is always posted back to the UI thread. If the image fails, the message still
     * goes out with text only.
     */
    private void shareToWeibo(boolean shareText, final boolean shareImage) {
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        if (shareText) {
            TextObject textObject = new TextObject();
            textObject.text = shareSummary + shareUrl;
            textObject.title = shareTitle;
            textObject.actionUrl = shareUrl;
            weiboMessage.textObject = textObject;
        }
        new Thread() {
            @Override
            public void run() {
                if (shareImage) {
                    try {
                        ImageObject imageObject = new ImageObject();
                        Bitmap bmp;
                        if (!shareImageUrl.equals("")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;

                            bmp = BitmapFactory.decodeStream(new URL(shareImageUrl)
                                    .openStream(), null, options);
                        } else {
                            bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                        }
                        // The Weibo image is scaled to 150×150 before the original bitmap is
                        // recycled.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        imageObject.setImageObject(thumbBmp);
                        weiboMessage.imageObject = imageObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                NewsDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        weiboShareHandler.shareMessage(weiboMessage, false);
                    }
                });
            }
        }.start();
    }

    @Override
    public void onWbShareSuccess() {
        // A successful Weibo share is reported like a QQ one. Failure and cancel only show a
        // toast.
        AppUtils.reportShareObject(app, "NewsDetailActivity", newsId, newsType);
        Toast.makeText(this, "success", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(this, "error!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareCancel() {
        Toast.makeText(this, "cancel", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // An open share menu is closed first, and only a back press while it is hidden leaves the
        // page.
        if (layoutShareShow.getVisibility() == View.VISIBLE) {
            hideShareMenu();
        } else {
            finish();
            // WelcomeActivity is started every time this page finishes through back.
            WelcomeActivity.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the latest WebView is released. It is emptied before destroy is called.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        // 取消请求
        if (app != null) {
            app.cancelAll("NewsDetailActivity");
        }

        topbar = null;
        loadingDialog = null;
        System.gc();

        super.onDestroy();
    }
}
