/*
 * Shows one news article with its latest comments. The user can like the article or a comment,
 * post a comment and share the article to several platforms. initTopbar builds the helpers and
 * then calls loadDetail. loadDetail posts the article id, stores title, shareUrl, summary and
 * thumbnailUrl from the reply, builds the article header inside the comment list, and then calls
 * loadComments. The share methods and sendComment read those stored fields, so they send empty or
 * null values until the detail reply has arrived. Every network request is tagged with TAG, so one
 * call can cancel them all.
 */
package com.prileto.lifetaste.activity.science;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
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
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ab.g.g;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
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
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.WelcomeActivity;
import com.prileto.lifetaste.activity.author.AuthorHomeActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.adapter.NewsCommentAdapter;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.NewBaseAppCompatActivity;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.CommentBean;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.view.MyCircleImageView;
import com.prileto.lifetaste.webview.AppWebView;
import com.prileto.lifetaste.wxapi.WXEntryActivity;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.widget.CommentDividerDecoration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh-layout delegate only to answer its callbacks: pull-down is disabled and
 * load-more returns false. SceneRestorable lets a restored link reload the screen by id, and
 * WbShareCallback receives Weibo share results.
 */
public class NewsDetailActivity extends NewBaseAppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, SceneRestorable,
        WbShareCallback {
    /**
     * Shared by all instances and created lazily by initTencent. shareToQq and shareToQqZone use
     * it directly, so initTencent must run before either of them.
     */
    public static Tencent tencent;
    /**
     * Tag for every Volley request in this activity. cancelAll(TAG) in onReturnSceneData and
     * onDestroy drops all of them at once.
     */
    private static final String TAG = NewsDetailActivity.class.getSimpleName();
    /**
     * Holds the article body. It is created when loadDetail builds the header and is destroyed in
     * onDestroy.
     */
    AppWebView webView;
    DisplayImageOptions imageOptions;
    SimpleDateFormat dateFormat;
    /**
     * Assigned from the header view in loadDetail. The comment callbacks toggle its visibility,
     * which relies on the header having been built first.
     */
    LinearLayout layoutInformationMore;
    TextView tvCommentCount;
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;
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
    private MyApplication app;
    private NewsCommentAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * -1 means no article. loadDetail sends nothing for it, and onReturnSceneData falls back to it
     * when the link id can't be parsed.
     */
    private int newsId = -1;
    /**
     * Set by the comment child-click listener so that the comment-like reply in praise knows which
     * adapter item to update.
     */
    private int clickedPosition;
    /**
     * Article like state, taken from the detail reply and then from each like reply. While it is
     * true, the bottom like button sends nothing.
     */
    private boolean isLiked;
    private IWXAPI wxApi;
    private String shareUrl;
    private String title;
    /**
     * Starts empty and is reset to empty when the reply carries the text "null". This keeps the
     * WeChat description and the Weibo text (summary followed by shareUrl) free of that word.
     */
    private String summary = "";
    private NewsDetailActivity.HtmlParseTask asyncTask;
    /**
     * Empty means no thumbnail. In that case the share threads decode the bundled drawable instead
     * of opening a URL.
     */
    private String thumbnailUrl = "";
    private String authorAccount;
    private WbShareHandler weiboShareHandler;
    /**
     * Display width minus 30 pixels, set in initTopbar. imageGetter scales wide images down to
     * this width.
     */
    private int screenWidth;
    /**
     * True while the hide animation runs. It stops a second hide from starting until the delayed
     * reset 500 ms later.
     */
    private boolean isSharing = false;
    /**
     * Linked class or special from the detail reply. unionType "SPECIAL" or "CLASS" picks which
     * screen the card opens, and an empty type hides the card.
     */
    private int unionId;
    private String unionTitle;
    private String unionType;
    TextView tvNoCommentTips;
    /**
     * Receives QQ and Qzone share results. onActivityResult passes it to
     * Tencent.onActivityResultData, so results that come back through the activity reach these
     * callbacks.
     */
    IUiListener shareListener = new IUiListener() {
        @Override
        public void onCancel() {
            NewsDetailActivity.this.showToast("分享已取消 ");
        }

        @Override
        public void onComplete(Object response) {
            NewsDetailActivity.this.showToast("分享完成 ");
        }

        @Override
        public void onError(UiError e) {
            NewsDetailActivity.this.showToast("分享失败: " + e.b);
        }
    };

    /**
     * Only sets the layout. The fields bound in initListeners exist once this view hierarchy is in
     * place.
     */
    @Override
    protected void initData() {
        this.setContentView(R.layout.activity_science_news_detail);
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);
    }

    /**
     * Besides the top bar, this sets up the application reference, loading dialog, image options,
     * Weibo handler and comment list, then reads the id extra and starts loadDetail. loadDetail
     * uses app and loadingDialog, so both are assigned before that call.
     */
    @Override
    protected void initTopbar() {
        this.setStatusBarColor(R.color.global_topbar);
        this.topbar.setTopbarListener(this);
        this.topbar.setTitleName(this.getResources().getString(R.string.information_detail));
        this.app = (MyApplication)this.getApplication();
        this.loadingDialog = new LoadingDialog(this, R.style.MyDialog, this.getString(R.string.dialog_doing));
        // The StrictMode policy is applied again each time this screen starts. It changes the
        // main-thread policy and the process-wide VM policy, not just this activity.
        setStrictModePolicy();
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Example: a display 1080 pixels wide gives a screenWidth of 1050.
        this.screenWidth = metric.widthPixels - 30;
        this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no).showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The Weibo handler is created and registered once per screen. Both shareToWeibo and
        // onNewIntent depend on it.
        this.weiboShareHandler = new WbShareHandler(this);
        this.weiboShareHandler.registerApp();
        this.weiboShareHandler.setProgressColor(-13388315);
        // ImageLoader is a process-wide singleton, so it is configured here only when no earlier
        // screen has done so.
        if(!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }

        // Passed to AppUtils.formatPostTime together with UpdateDate. The pattern uses a single m
        // and a single s for minutes and seconds.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
        this.initRecyclerView();
        // Becomes -1 when the intent carries no id, and then loadDetail returns without a request.
        this.newsId = this.getIntent().getIntExtra("id", -1);
        this.setBottomFloatVisible(true);
        this.loadDetail();
    }

    // Main-thread disk and network access is only logged; leaked SQLite objects end the process
    public static void setStrictModePolicy() {
        StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder()).detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
        StrictMode.setVmPolicy((new StrictMode.VmPolicy.Builder()).detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
    }

    /**
     * Configures the comment list. The adapter wraps a header and footer, comment like taps go to
     * praise, scrolling hides or shows the floating bar, and a footer tip appears when there are
     * no comments.
     */
    private void initRecyclerView() {
        this.refreshLayout.setDelegate(this);
        this.adapter = new NewsCommentAdapter(this.recyclerview);
        this.adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
            }
        });
        this.adapter.setOnItemChildClickListener(new cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // Only the like area of a comment row reacts. The comment id becomes the ParentId,
                // and type "COMMENT" makes the praise reply update this row rather than the
                // article.
                if(childView.getId() == R.id.layout_like) {
                    NewsDetailActivity.this.clickedPosition = position;
                    NewsDetailActivity.this.praise("COMMENT", NewsDetailActivity.this.adapter.getItem(position).getId() + "");
                }

            }
        });
        this.recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down (positive dy) hides the floating bar. Any other scroll, including
                // dy 0, shows it.
                if(dy > 0) {
                    NewsDetailActivity.this.hideFloat();
                } else {
                    NewsDetailActivity.this.showFloat();
                }

            }
        });
        // The footer carries the no-comments tip. Its width comes from MyApplication.screenWidth
        // and its height from com.ab.g.h.a with 50.
        View view = View.inflate(this.getApplicationContext(), R.layout.footview_news_detail, null);
        this.tvNoCommentTips = (TextView)view.findViewById(R.id.tv_no_comment_tips);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MyApplication.screenWidth, com.ab.g.h.a(this.getApplicationContext(), 50.0F));
        this.tvNoCommentTips.setLayoutParams(params);
        this.adapter.addFooterView(view);
        // Pull-down refresh is off and load-more returns false, so loadComments only has to call
        // the end methods on this layout.
        this.refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(this.app, false));
        this.refreshLayout.setPullDownRefreshEnable(false);
        this.recyclerview.addItemDecoration(new CommentDividerDecoration(this.app));
        this.recyclerview.setLayoutManager(new LinearLayoutManager(this.app, 1, false));
        // The recycler shows the wrapping adapter. The header added in loadDetail therefore sits
        // at position 0, with comments after it, which the layout_comment jump relies on.
        this.recyclerview.setAdapter(this.adapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void initRequest() {
    }

    @Override
    public void goBack() {
        this.onBackPressed();
    }

    /**
     * Posts Id, plus MemberToken when logged in, to the detail endpoint. On ErrorCode 0 it stores
     * the share fields, sets the counts and like icon, adds the header to the adapter and then
     * loads comments. Any other code shows ErrorMessage in a toast. The loading dialog is
     * dismissed first on success and also on a Volley error.
     */
    private void loadDetail() {
        if(this.newsId != -1) {
            this.loadingDialog.show();
            JSONObject object = null;

            try {
                object = new JSONObject();
                object.put("Id", this.newsId);
                if(MyApplication.initialized) {
                    object.put("MemberToken", BeanUser.get_instance().getToken());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Method 1 is Volley's POST, and the JSON object built above is sent as the body.
            JsonObjectRequest request = new JsonObjectRequest(1, "https://api.news.example/api/Cms/GetCmsDetailV1", object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("获取详情：" + response.toString());
                        if(NewsDetailActivity.this.loadingDialog != null) {
                            NewsDetailActivity.this.loadingDialog.dismiss();
                        }

                        // getInt and the other typed getters throw when a key is missing. The
                        // catch below then only logs, leaving whatever was already set on screen.
                        int errorCode = response.getInt("ErrorCode");
                        if(errorCode == 0) {
                            JSONObject dataObj = response.getJSONObject("Data");
                            NewsDetailActivity.this.shareUrl = dataObj.getString("ShareUrl");
                            NewsDetailActivity.this.title = dataObj.getString("Title");
                            NewsDetailActivity.this.summary = dataObj.getString("Summary");
                            // For a JSON null, getString returns the text "null" rather than a
                            // Java null, so that text is mapped to empty as well.
                            if(NewsDetailActivity.this.summary == null || NewsDetailActivity.this.summary.equals("null")) {
                                NewsDetailActivity.this.summary = "";
                            }

                            JSONArray thumbnailArray = dataObj.getJSONArray("ThumbnailUrl");
                            // Only the first thumbnail URL is kept. An empty array leaves
                            // thumbnailUrl empty, so sharing falls back to the bundled image.
                            if(thumbnailArray.length() > 0) {
                                NewsDetailActivity.this.thumbnailUrl = thumbnailArray.getString(0);
                            }

                            String updateDate = dataObj.getString("UpdateDate");
                            dataObj.getString("Type");
                            String author = dataObj.getString("Author");
                            NewsDetailActivity.this.authorAccount = dataObj.getString("AuthorMemberAccount");
                            String authorIcon = dataObj.getString("AuthorPhotoUrl");
                            NewsDetailActivity.this.unionId = dataObj.getInt("UnionId");
                            NewsDetailActivity.this.unionTitle = dataObj.getString("UnionTitle");
                            NewsDetailActivity.this.unionType = dataObj.getString("UnionType");
                            String unionIcon = dataObj.getString("UnionPhotoUrl");
                            double unionFee = dataObj.getDouble("UnionFee");
                            double unionOriginalFee = dataObj.getDouble("UnionOriginalFee");
                            String content = dataObj.getString("Content");
                            int hitCount = dataObj.getInt("HitCount");
                            int commentCount = dataObj.getInt("CommentCount");
                            int praiseCount = dataObj.getInt("PraiseCount");
                            // The comment badge is hidden for a count of zero or below. A praise
                            // count of 0 makes the like number INVISIBLE, so the layout keeps its
                            // space.
                            if(commentCount <= 0) {
                                NewsDetailActivity.this.tvCommentSize.setVisibility(View.GONE);
                            } else {
                                NewsDetailActivity.this.tvCommentSize.setVisibility(View.VISIBLE);
                            }

                            NewsDetailActivity.this.tvCommentSize.setText(commentCount + "");
                            NewsDetailActivity.this.tvLikeSize.setText(praiseCount + "");
                            if(praiseCount == 0) {
                                NewsDetailActivity.this.tvLikeSize.setVisibility(View.INVISIBLE);
                            }

                            // IsPraise chooses the icon. The same isLiked value also makes
                            // onViewClicked ignore the bottom like tap.
                            NewsDetailActivity.this.isLiked = dataObj.getBoolean("IsPraise");
                            if(NewsDetailActivity.this.isLiked) {
                                NewsDetailActivity.this.ivLike.setImageResource(R.drawable.like_true);
                            } else {
                                NewsDetailActivity.this.ivLike.setImageResource(R.drawable.like_false);
                            }

                            // The web page header is only used for a link; the link is always empty, so the article header is shown
                            String linkUrl = "";
                            if(linkUrl != null && !linkUrl.equals("null") && !linkUrl.equals("")) {
                                View headerView = View.inflate(NewsDetailActivity.this, R.layout.news_detail_header_view_science0, null);
                                LinearLayout layoutWeb = (LinearLayout)headerView.findViewById(R.id.layout_web);
                                NewsDetailActivity.this.tvCommentCount = (TextView)headerView.findViewById(R.id.tv_comment_count);
                                NewsDetailActivity.this.tvCommentCount.setText(NewsDetailActivity.this.getString(R.string.good_comment) + commentCount);
                                NewsDetailActivity.this.layoutInformationMore = (LinearLayout)headerView.findViewById(R.id.layout_information_more);
                                NewsDetailActivity.this.layoutInformationMore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(NewsDetailActivity.this, CommentAllActivity.class);
                                        intent.putExtra("id", NewsDetailActivity.this.newsId);
                                        intent.putExtra("newsType", "NEWSLIST");
                                        NewsDetailActivity.this.startActivityForResult(intent, 1001);
                                    }
                                });
                                NewsDetailActivity.this.webView = new AppWebView(NewsDetailActivity.this);
                                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
                                NewsDetailActivity.this.webView.setLayoutParams(params);
                                NewsDetailActivity.this.webView.loadUrl(linkUrl);
                                layoutWeb.addView(NewsDetailActivity.this.webView);
                                NewsDetailActivity.this.adapter.addHeaderView(headerView);
                                NewsDetailActivity.this.webView.setFocusableInTouchMode(false);
                                NewsDetailActivity.this.webView.requestFocus();
                            } else {
                                // Article header: the linked class or special card, author avatar
                                // and name, time, read count, the comment label and the HTML body
                                // in a WebView.
                                View headerView = View.inflate(NewsDetailActivity.this, R.layout.news_detail_header_view_science, null);
                                CardView cardView = (CardView)headerView.findViewById(R.id.cardview);
                                ImageView ivUnionImg = (ImageView)cardView.findViewById(R.id.iv_class_or_special_img);
                                TextView tvUnionTitle = (TextView)cardView.findViewById(R.id.tv_class_or_special_title);
                                TextView tvOldMoney = (TextView)cardView.findViewById(R.id.tv_old_money);
                                TextView tvTip = (TextView)cardView.findViewById(R.id.tv_tip);
                                TextView tvMoney = (TextView)cardView.findViewById(R.id.tv_money);
                                // An empty UnionType hides the card. Any other value shows it,
                                // although only SPECIAL and CLASS open a screen when the card is
                                // tapped.
                                if(!NewsDetailActivity.this.unionType.equals("")) {
                                    cardView.setVisibility(View.VISIBLE);
                                    tvUnionTitle.setText(NewsDetailActivity.this.unionTitle);
                                    ImageLoader.getInstance().displayImage(unionIcon, ivUnionImg, NewsDetailActivity.this.imageOptions);
                                    // Prices use two decimals. Example: unionFee 19.9 shows as
                                    // 19.90, and unionOriginalFee 39 shows as ¥39.00.
                                    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                                    tvMoney.setText(decimalFormat.format(unionFee) + "");
                                    tvOldMoney.setText("¥" + decimalFormat.format(unionOriginalFee));
                                    tvOldMoney.getPaint().setFlags(16);
                                    tvOldMoney.getPaint().setAntiAlias(true);
                                    // A fee of exactly 0.0 replaces the price with the
                                    // limited-time-free label and hides the old price and the tip.
                                    // Any other fee keeps both visible.
                                    if(unionFee == 0.0D) {
                                        tvMoney.setText("限时免费");
                                        tvOldMoney.setVisibility(View.GONE);
                                        tvTip.setVisibility(View.GONE);
                                    } else {
                                        tvOldMoney.setVisibility(View.VISIBLE);
                                        tvTip.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    cardView.setVisibility(View.GONE);
                                }

                                // SPECIAL opens SpecialActivity with specialId and CLASS opens
                                // ClassIntroductionActivity with classId. For any other type, a
                                // tap does nothing.
                                cardView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent;
                                        if(NewsDetailActivity.this.unionType.equals("SPECIAL")) {
                                            intent = new Intent(NewsDetailActivity.this, SpecialActivity.class);
                                            intent.putExtra("specialId", NewsDetailActivity.this.unionId);
                                            NewsDetailActivity.this.startActivity(intent);
                                        } else if(NewsDetailActivity.this.unionType.equals("CLASS")) {
                                            intent = new Intent(NewsDetailActivity.this, ClassIntroductionActivity.class);
                                            intent.putExtra("classId", NewsDetailActivity.this.unionId);
                                            NewsDetailActivity.this.startActivity(intent);
                                        }

                                    }
                                });
                                final MyCircleImageView authorIV = (MyCircleImageView)headerView.findViewById(R.id.iv_head);
                                ImageLoader.getInstance().displayImage(authorIcon, authorIV, NewsDetailActivity.this.imageOptions);
                                // The avatar and the name both open AuthorHomeActivity, but only
                                // when AuthorMemberAccount is non-null and non-empty.
                                authorIV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(NewsDetailActivity.this.authorAccount != null && !NewsDetailActivity.this.authorAccount.equals("")) {
                                            Intent intent = new Intent(NewsDetailActivity.this, AuthorHomeActivity.class);
                                            intent.putExtra("authorId", NewsDetailActivity.this.authorAccount);
                                            NewsDetailActivity.this.startActivity(intent);
                                        }
                                    }
                                });
                                NewsDetailActivity.this.tvCommentCount = (TextView)headerView.findViewById(R.id.tv_comment_count);
                                // Example: 12 comments give the good_comment string followed by
                                // (12).
                                NewsDetailActivity.this.tvCommentCount.setText(NewsDetailActivity.this.getString(R.string.good_comment) + "(" + commentCount + ")");
                                NewsDetailActivity.this.layoutInformationMore = (LinearLayout)headerView.findViewById(R.id.layout_information_more);
                                // Request code 1001 lets onActivityResult reload the comment
                                // preview when CommentAllActivity returns with RESULT_OK.
                                NewsDetailActivity.this.layoutInformationMore.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(NewsDetailActivity.this, CommentAllActivity.class);
                                        intent.putExtra("id", NewsDetailActivity.this.newsId);
                                        intent.putExtra("newsType", "NEWSLIST");
                                        NewsDetailActivity.this.startActivityForResult(intent, 1001);
                                    }
                                });
                                TextView tvTitle = (TextView)headerView.findViewById(R.id.tv_title);
                                TextView tvName = (TextView)headerView.findViewById(R.id.tv_name0);
                                TextView tvTime = (TextView)headerView.findViewById(R.id.tv_time0);
                                TextView tvContent = (TextView)headerView.findViewById(R.id.tv_content);
                                TextView tvReadSize = (TextView)headerView.findViewById(R.id.tv_read_size);
                                tvReadSize.setText("阅读量 " + hitCount);
                                tvName.setText(author);
                                tvTime.setText(AppUtils.formatPostTime(NewsDetailActivity.this.dateFormat, updateDate));
                                tvTitle.setText(NewsDetailActivity.this.title);
                                tvName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(NewsDetailActivity.this.authorAccount != null && !NewsDetailActivity.this.authorAccount.equals("")) {
                                            Intent intent = new Intent(NewsDetailActivity.this, AuthorHomeActivity.class);
                                            intent.putExtra("authorId", NewsDetailActivity.this.authorAccount);
                                            NewsDetailActivity.this.startActivity(intent);
                                        }
                                    }
                                });
                                LinearLayout layoutWeb = (LinearLayout)headerView.findViewById(R.id.layout_web);
                                NewsDetailActivity.this.webView = new AppWebView(NewsDetailActivity.this);
                                android.view.ViewGroup.LayoutParams params2 = new android.view.ViewGroup.LayoutParams(-1, -2);
                                NewsDetailActivity.this.webView.setLayoutParams(params2);
                                // The Content HTML goes into the WebView as UTF-8 text with no
                                // base URL.
                                NewsDetailActivity.this.webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                                NewsDetailActivity.this.webView.setFocusableInTouchMode(false);
                                NewsDetailActivity.this.webView.requestFocus();
                                layoutWeb.addView(NewsDetailActivity.this.webView);
                                // The header is added before notifyDataSetChangedWrapper below, so
                                // the list redraws with the header already in it.
                                NewsDetailActivity.this.adapter.addHeaderView(headerView);
                                System.gc();
                            }

                            NewsDetailActivity.this.adapter.notifyDataSetChangedWrapper();
                            // Comments are requested only after the header exists, because the
                            // comment reply toggles layoutInformationMore, which lives inside the
                            // header.
                            NewsDetailActivity.this.loadComments();
                        } else {
                            String error = response.getString("ErrorMessage");
                            NewsDetailActivity.this.showToast(error);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println(error.toString());
                    if(NewsDetailActivity.this.loadingDialog != null) {
                        NewsDetailActivity.this.loadingDialog.dismiss();
                    }

                }
            });
            // Queued under TAG so that cancelAll can drop it if the screen closes or switches
            // article.
            this.app.addToRequestQueue(request, TAG);
        }

    }

    /**
     * One handler for every clickable view bound in the binder, told apart by id. Any id not
     * listed in the switch falls through to default and does nothing.
     */
    @OnClick({R.id.layout_comment, R.id.layout_share, R.id.layout_like, R.id.view_top_share, R.id.layout_share_wx_moments,
            R.id.layout_share_wx, R.id.layout_share_qq, R.id.layout_share_qq_zone, R.id.tv_cancel_share, R.id.tv_publish,
            R.id.layout_sina, R.id.layout_invitation, R.id.iv_back})
    public void onViewClicked(View view) {
        switch(view.getId()) {
            case R.id.tv_publish:
                String msg = this.etComment.getText().toString();
                // When g.a(msg) is true, a tips toast is shown and no request is sent.
                if(g.a(msg)) {
                    this.showToast(R.string.input_comment_tips);
                    return;
                }

                this.sendComment(msg);
                break;
            case R.id.layout_like:
                // Only an unliked article sends a like. While the article is liked, this tap does
                // nothing.
                if(!this.isLiked) {
                    this.praise("OBJECT", "");
                }
                break;
            case R.id.layout_comment:
                // Jumps between the article header at position 0 and the first comment at position
                // 1. If the header row is the first visible item it scrolls to 1, otherwise it
                // scrolls back to 0.
                LinearLayoutManager layoutManager = (LinearLayoutManager)this.recyclerview.getLayoutManager();
                if(layoutManager.findFirstVisibleItemPosition() == 0) {
                    this.recyclerview.scrollToPosition(1);
                } else {
                    this.recyclerview.scrollToPosition(0);
                }
                break;
            case R.id.layout_share:
                this.showShareAnimation();
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.layout_share_wx_moments:
                // registerWx creates wxApi before each WeChat share, and the share thread sends
                // through that object.
                this.registerWx();
                this.shareToWeixin(true);
                break;
            case R.id.view_top_share:
                this.hideShareAnimation();
                break;
            case R.id.layout_share_wx:
                this.registerWx();
                this.shareToWeixin(false);
                break;
            case R.id.layout_share_qq:
                // initTencent makes sure the shared tencent instance exists before the QQ or Qzone
                // share uses it.
                initTencent();
                this.shareToQq();
                break;
            case R.id.layout_share_qq_zone:
                this.initTencent();
                this.shareToQqZone();
                break;
            case R.id.layout_sina:
                // Weibo sharing always includes both the text and the picture.
                this.shareToWeibo(true, true);
                break;
            case R.id.tv_cancel_share:
                this.hideShareAnimation();
                break;
            default:
                break;
        }

    }

    /**
     * A logged-out user gets the login dialog. Otherwise the text is posted as a top-level comment
     * (empty ParentId, Type OBJECT), with the login token in MemberAccount. On success the
     * returned comment goes to the top of the list, the no-comments tip is hidden and the input is
     * cleared.
     */
    private void sendComment(String commentContent) {
        if(!MyApplication.initialized) {
            this.showLoginDialog();
        } else {
            this.loadingDialog.show();
            JSONObject object = null;

            try {
                object = new JSONObject();
                object.put("ObjectId", this.newsId);
                object.put("ParentId", "");
                object.put("Type", "OBJECT");
                object.put("CommentContent", commentContent);
                object.put("MemberAccount", BeanUser.get_instance().getToken());
                object.put("CommentType", "NEWSLIST");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest request = new JsonObjectRequest(1, "https://api.news.example/api/Cms/PostComment", object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("添加评论：" + response.toString());
                        if(NewsDetailActivity.this.loadingDialog != null) {
                            NewsDetailActivity.this.loadingDialog.dismiss();
                        }
                        int errorCode = response.getInt("ErrorCode");
                        if(errorCode == 0) {
                            JSONObject dataObj = response.getJSONObject("Data");
                            CommentBean bean = new CommentBean();
                            bean.setLikeSize(dataObj.getInt("PraiseTime"));
                            bean.setPraise(dataObj.getBoolean("IsPraise"));
                            bean.setReplySize(dataObj.getInt("SecondCommentCount"));
                            bean.setUserImg(dataObj.getString("Icon"));
                            bean.setUserName(dataObj.getString("Name"));
                            bean.setCommentTime(dataObj.getString("CommentDate"));
                            bean.setCommentContent(dataObj.getString("Content"));
                            bean.setId(dataObj.getInt("Id"));
                            // The new comment is inserted at the top without reloading the list,
                            // so its fields come only from this reply.
                            NewsDetailActivity.this.adapter.addFirstItem(bean);
                            NewsDetailActivity.this.tvNoCommentTips.setVisibility(View.GONE);
                            NewsDetailActivity.this.layoutInformationMore.setVisibility(View.VISIBLE);
                            NewsDetailActivity.this.etComment.setText("");
                        } else {
                            String error = response.getString("ErrorMessage");
                            NewsDetailActivity.this.showToast(error);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println(error.toString());
                    if(NewsDetailActivity.this.loadingDialog != null) {
                        NewsDetailActivity.this.loadingDialog.dismiss();
                    }

                }
            });
            this.app.addToRequestQueue(request, TAG);
        }

    }

    /**
     * Requests page 1 with page size 2, so the screen shows at most two comments and the rest are
     * reached through CommentAllActivity. The reply replaces the adapter contents, so calling this
     * again, as onActivityResult does, does not duplicate rows.
     */
    private void loadComments() {
        JSONObject object = null;

        try {
            object = new JSONObject();
            object.put("ObjectId", this.newsId);
            object.put("ParentId", "");
            object.put("Type", "OBJECT");
            object.put("PageIndex", 1);
            object.put("PageSize", 2);
            object.put("CommentType", "NEWSLIST");
            if(MyApplication.initialized) {
                object.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(1, "https://api.news.example/api/Cms/GetComment", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取评论：" + response.toString());
                    // On success and on a Volley error alike, the refresh layout's loading states
                    // are ended and the dialog is closed if it is still showing.
                    if(NewsDetailActivity.this.refreshLayout != null) {
                        NewsDetailActivity.this.refreshLayout.endLoadingMore();
                        NewsDetailActivity.this.refreshLayout.endRefreshing();
                    }
                    if(NewsDetailActivity.this.loadingDialog != null) {
                        NewsDetailActivity.this.loadingDialog.dismiss();
                    }
                    int errorCode = response.getInt("ErrorCode");
                    if(errorCode == 0) {
                        JSONArray data = response.getJSONArray("Data");
                        List list = new ArrayList();

                        for(int i = 0; i < data.length(); i++) {
                            JSONObject itemObj = data.getJSONObject(i);
                            CommentBean bean = new CommentBean();
                            bean.setId(itemObj.getInt("Id"));
                            bean.setCommentContent(itemObj.getString("Content"));
                            bean.setCommentTime(itemObj.getString("CommentDate"));
                            bean.setUserName(itemObj.getString("Name"));
                            bean.setUserImg(itemObj.getString("Icon"));
                            bean.setLikeSize(itemObj.getInt("PraiseTime"));
                            bean.setPraise(itemObj.getBoolean("IsPraise"));
                            bean.setReplySize(itemObj.getInt("SecondCommentCount"));
                            list.add(bean);
                        }

                        NewsDetailActivity.this.adapter.clear();
                        NewsDetailActivity.this.adapter.addMoreData(list);
                        // Zero comments show the footer tip and hide the more row. Any comments do
                        // the opposite.
                        if(list.size() == 0) {
                            NewsDetailActivity.this.tvNoCommentTips.setVisibility(View.VISIBLE);
                            NewsDetailActivity.this.layoutInformationMore.setVisibility(View.GONE);
                        } else {
                            NewsDetailActivity.this.tvNoCommentTips.setVisibility(View.GONE);
                            NewsDetailActivity.this.layoutInformationMore.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String error = response.getString("ErrorMessage");
                        NewsDetailActivity.this.showToast(error);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if(NewsDetailActivity.this.refreshLayout != null) {
                    NewsDetailActivity.this.refreshLayout.endLoadingMore();
                    NewsDetailActivity.this.refreshLayout.endRefreshing();
                }

                if(NewsDetailActivity.this.loadingDialog != null) {
                    NewsDetailActivity.this.loadingDialog.dismiss();
                }

            }
        });
        this.app.addToRequestQueue(request, TAG);
    }

    /**
     * Sends a like toggle to the server. Type "OBJECT" with an empty parentId targets the article,
     * and "COMMENT" with a comment id targets the comment at clickedPosition. The reply returns
     * the new state, and the local count moves by one instead of being reloaded. Logged-out users
     * get the login dialog and no request.
     */
    private void praise(final String type, String parentId) {
        if(!MyApplication.initialized) {
            this.showLoginDialog();
        } else {
            JSONObject object = null;

            try {
                object = new JSONObject();
                object.put("ObjectId", this.newsId);
                object.put("ParentId", parentId);
                object.put("Type", type);
                object.put("PraiseType", "NEWSLIST");
                if(MyApplication.initialized) {
                    object.put("MemberAccount", BeanUser.get_instance().getToken());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest request = new JsonObjectRequest(1, "https://api.news.example/api/Actions/PraiseObject", object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("点赞：" + response.toString());
                        int errorCode = response.getInt("ErrorCode");
                        if(errorCode == 0) {
                            JSONObject dataObj = response.getJSONObject("Data");
                            boolean isLike;
                            if(type.equals("OBJECT")) {
                                NewsDetailActivity.this.isLiked = dataObj.getBoolean("IsPraiseDoc");
                                // The like count is read back from the label text, and empty text
                                // counts as 0. Example: with the label at 5, IsPraiseDoc true
                                // shows 6 and false shows 4.
                                String likeText = NewsDetailActivity.this.tvLikeSize.getText().toString();
                                int size = 0;
                                if(!likeText.equals("")) {
                                    size = Integer.parseInt(likeText);
                                }

                                if(NewsDetailActivity.this.isLiked) {
                                    NewsDetailActivity.this.tvLikeSize.setText(size + 1 + "");
                                    NewsDetailActivity.this.ivLike.setImageResource(R.drawable.like_true);
                                    NewsDetailActivity.this.tvLikeSize.setVisibility(View.VISIBLE);
                                } else {
                                    NewsDetailActivity.this.tvLikeSize.setText(size - 1 + "");
                                    NewsDetailActivity.this.ivLike.setImageResource(R.drawable.like_false);
                                    --size;
                                    // When the count reaches zero, the label is made invisible,
                                    // not removed, matching how loadDetail shows a zero count.
                                    if(size == 0) {
                                        NewsDetailActivity.this.tvLikeSize.setVisibility(View.INVISIBLE);
                                    }

                                    // The tap was meant to like the article, so send the like again
                                    NewsDetailActivity.this.praise("OBJECT", "");
                                }
                            } else {
                                // In the comment branch, the item's like flag follows
                                // IsPraiseComment and its count moves by one. Example: a count of
                                // 3 becomes 4 on a like or 2 on an unlike. The list is then
                                // redrawn.
                                isLike = dataObj.getBoolean("IsPraiseComment");
                                NewsDetailActivity.this.adapter.getItem(NewsDetailActivity.this.clickedPosition).setPraise(isLike);
                                int likeSize = NewsDetailActivity.this.adapter.getItem(NewsDetailActivity.this.clickedPosition).getLikeSize();
                                if(isLike) {
                                    NewsDetailActivity.this.adapter.getItem(NewsDetailActivity.this.clickedPosition).setLikeSize(likeSize + 1);
                                } else {
                                    NewsDetailActivity.this.adapter.getItem(NewsDetailActivity.this.clickedPosition).setLikeSize(likeSize - 1);
                                }

                                NewsDetailActivity.this.adapter.notifyDataSetChangedWrapper();
                            }
                        } else {
                            String error = response.getString("ErrorMessage");
                            NewsDetailActivity.this.showToast(error);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure is only logged, and the icon and counts stay as they were.
                    System.out.println(error.toString());
                }
            });
            this.app.addToRequestQueue(request, TAG);
        }
    }

    /**
     * Asks the user to log in. The positive button opens LoginActivity, and the negative button's
     * listener does nothing itself.
     */
    private void showLoginDialog() {
        (new AlertDialogBuilder(this)).builder().setTitle("提示").setMessage("您还未登录，请先登录！").setPositiveButton("去登陆", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsDetailActivity.this.startActivity(new Intent(NewsDetailActivity.this.getApplicationContext(), LoginActivity.class));
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * Pull-down refresh is disabled in initRecyclerView, so there is nothing to do here.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    /**
     * Returning false tells the refresh layout that there is nothing more to load.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    /**
     * Makes the share sheet visible and slides layoutBottomShare up over 500 ms. The Y offset goes
     * from one full height of the panel below its place (relative mode, 1.0) to 0.0. The floating
     * bar is hidden while the sheet is open.
     */
    private void showShareAnimation() {
        TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
        animation.setDuration(500L);
        animation.setInterpolator(AnimationUtils.loadInterpolator(this.getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));
        this.layoutBottomShare.startAnimation(animation);
        this.layoutShareShow.setVisibility(View.VISIBLE);
        this.hideFloat();
    }

    /**
     * Slides the panel down by its own height over 500 ms, then hides the sheet and restores the
     * floating bar. isSharing blocks overlapping hides, so a second tap on the cancel area, the
     * top area or back during the slide starts nothing new.
     */
    private void hideShareAnimation() {
        if(!this.isSharing) {
            this.isSharing = true;
            TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
            animation.setDuration(500L);
            animation.setInterpolator(AnimationUtils.loadInterpolator(this.getApplicationContext(), android.R.anim.accelerate_decelerate_interpolator));
            this.layoutBottomShare.startAnimation(animation);
            // The delay matches the animation length, so the sheet is hidden just as the slide
            // ends. Hiding it earlier would cut the animation short.
            this.layoutBottomShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewsDetailActivity.this.isSharing = false;
                    NewsDetailActivity.this.layoutShareShow.setVisibility(View.GONE);
                    NewsDetailActivity.this.showFloat();
                }
            }, 500L);
        }

    }

    /**
     * Creates a new WeChat API object on each share tap. The app is registered only when the
     * WeChat client is installed; otherwise only a toast is shown.
     */
    private void registerWx() {
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        if(!this.wxApi.isWXAppInstalled()) {
            this.showToast("您还未安装微信客户端！");
        } else {
            this.wxApi.registerApp("YOUR_WX_APP_ID");
        }

    }

    /**
     * Creates the shared Tencent instance from the application context once per process. Later
     * instances of this activity reuse it.
     */
    private void initTencent() {
        if(tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        }

    }

    /**
     * Every result is handed to Tencent first, so QQ share results reach shareListener. Request
     * 1001 with resultCode -1 (RESULT_OK) then reloads the comment preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, this.shareListener);
        if(resultCode == -1 && requestCode == 1001) {
            this.loadComments();
        }

    }

    /**
     * Builds a web-page message from shareUrl, title and summary on a background thread, because
     * the thumbnail may be downloaded from thumbnailUrl. The thumbnail is scaled to 100×100 and
     * encoded as PNG bytes, and isTimeLine picks scene 1 over 0. Any exception, including a failed
     * download, is only logged and nothing is sent.
     */
    private void shareToWeixin(final boolean isTimeLine) {
        (new Thread() {
            @Override
            public void run() {
                WXEntryActivity.action = "share";

                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = NewsDetailActivity.this.shareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = NewsDetailActivity.this.title;
                    msg.description = NewsDetailActivity.this.summary;
                    Bitmap thumb;
                    if(NewsDetailActivity.this.thumbnailUrl.equals("")) {
                        thumb = BitmapFactory.decodeResource(NewsDetailActivity.this.getResources(), R.drawable.life);
                    } else {
                        URL url = new URL(NewsDetailActivity.this.thumbnailUrl);
                        thumb = BitmapFactory.decodeStream(url.openStream());
                    }

                    // The scaled copy goes into compressBitmap with flag true, so it is recycled
                    // there once its bytes are taken.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                    thumb.recycle();
                    msg.thumbData = NewsDetailActivity.compressBitmap(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = NewsDetailActivity.this.createTransaction("webpage");
                    req.message = msg;
                    req.scene = !isTimeLine?0:1;
                    NewsDetailActivity.this.wxApi.sendReq(req);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Sends the title, summary, target URL, thumbnail URL and app name to QQ with req_type 1 and
     * cflag 2. Results come back through shareListener. The shared tencent must already exist,
     * which onViewClicked ensures by calling initTencent first.
     */
    private void shareToQq() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", this.title);
        params.putString("summary", this.summary);
        params.putString("targetUrl", this.shareUrl);
        params.putString("imageUrl", this.thumbnailUrl);
        params.putString("appName", this.getString(R.string.app_name));
        params.putInt("cflag", 2);
        tencent.shareToQQ(this, params, this.shareListener);
    }

    /**
     * Sends the same content to Qzone, except that the image goes as a one-element list. That
     * element is an empty string when there is no thumbnail.
     */
    private void shareToQqZone() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", this.title);
        params.putString("summary", this.summary);
        params.putString("targetUrl", this.shareUrl);
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(this.thumbnailUrl);
        params.putStringArrayList("imageUrl", imgs);
        tencent.shareToQzone(this, params, this.shareListener);
    }

    /**
     * PNG-encodes the bitmap and returns the bytes. The quality argument 80 has no effect, because
     * PNG is lossless. With flag true the input bitmap is recycled after encoding, so the caller
     * must not draw or reuse it afterwards.
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean flag) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, output);
        if(flag) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();

        try {
            // The byte array has already been copied out, so closing the stream cannot change the
            // result. A failure here is only logged.
            output.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Appends the current time in milliseconds to type, or uses the time alone when type is null.
     * Example: "webpage" followed by the millisecond digits, so the value changes from one share
     * tap to the next.
     */
    private String createTransaction(String type) {
        return type == null?String.valueOf(System.currentTimeMillis()):type + System.currentTimeMillis();
    }

    /**
     * Weibo delivers share results to this activity as a new intent. doResultIntent turns that
     * intent into the onWbShare callbacks below.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.weiboShareHandler.doResultIntent(intent, this);
    }

    /**
     * The text part is built on the calling thread from the summary followed by shareUrl, with
     * shareUrl as the action URL. The picture is loaded on a background thread and scaled to
     * 150×150, and the message is then shared from the UI thread. If loading the picture fails,
     * the message is still shared with text only.
     */
    private void shareToWeibo(boolean isShareText, final boolean isSharePic) {
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if(isShareText) {
            TextObject textObject = new TextObject();
            textObject.text = this.summary + this.shareUrl;
            textObject.title = this.title;
            textObject.actionUrl = this.shareUrl;
            weiboMessage.textObject = textObject;
        }

        (new Thread() {
            @Override
            public void run() {
                if(isSharePic) {
                    try {
                        ImageObject imageObject = new ImageObject();
                        Bitmap thumb;
                        if(NewsDetailActivity.this.thumbnailUrl.equals("")) {
                            thumb = BitmapFactory.decodeResource(NewsDetailActivity.this.getResources(), R.drawable.life);
                        } else {
                            URL url = new URL(NewsDetailActivity.this.thumbnailUrl);
                            thumb = BitmapFactory.decodeStream(url.openStream());
                        }

                        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                        thumb.recycle();
                        imageObject.setImageObject(thumbBmp);
                        weiboMessage.imageObject = imageObject;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                NewsDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NewsDetailActivity.this.weiboShareHandler.shareMessage(weiboMessage, false);
                    }
                });
            }
        }).start();
    }

    /**
     * Weibo results only show a toast; no state of this screen changes.
     */
    @Override
    public void onWbShareSuccess() {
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

    /**
     * Called with a restored link scene. The id param is parsed, and any failure, including a
     * missing param, sets -1, after which loadDetail sends nothing. Pending requests under TAG are
     * cancelled first, so replies for the previous article can't overwrite the new one.
     */
    @Override
    public void onReturnSceneData(Scene scene) {
        try {
            this.newsId = Integer.parseInt(scene.params.get("id").toString());
        } catch (Exception ex) {
            this.newsId = -1;
            ex.printStackTrace();
        }

        this.app.cancelAll(TAG);
        this.loadDetail();
    }

    /**
     * Back first closes an open share sheet. Otherwise it finishes this screen and opens
     * WelcomeActivity through its start helper.
     */
    @Override
    public void onBackPressed() {
        if(this.layoutShareShow.getVisibility() == View.VISIBLE) {
            this.hideShareAnimation();
        } else {
            this.finish();
            WelcomeActivity.start(this);
        }
    }

    /**
     * Releases the WebView and cancels every request tagged TAG, so Volley delivers no reply to
     * views after this screen is gone. It also cancels the parse task if one is still running.
     */
    @Override
    protected void onDestroy() {
        if(this.webView != null) {
            this.webView.removeAllViews();
            this.webView.destroy();
        }

        if(this.app != null) {
            this.app.cancelAll(TAG);
        }

        if(this.asyncTask != null && !this.asyncTask.isCancelled() && this.asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.asyncTask.cancel(true);
            this.asyncTask = null;
        }

        this.topbar = null;
        this.loadingDialog = null;
        this.imageGetter = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * Converts htmlSource into a Spanned in the background, using the activity's imageGetter,
     * which downloads images. It then sets the result on textView on the UI thread and closes the
     * loading dialog. textView, htmlSource and activity must be assigned before execute, because
     * nothing here sets them.
     */
    class HtmlParseTask extends AsyncTask {
        TextView textView;
        String htmlSource;
        Spanned spannedResult;
        NewsDetailActivity activity;

        @Override
        protected Object doInBackground(Object[] params) {
            return this.parseHtml(params);
        }

        /**
         * Stores the result in spannedResult and returns null. onPostExecute reads that field, not
         * the returned value.
         */
        protected Spanned parseHtml(Object[] params) {
            this.spannedResult = Html.fromHtml(this.htmlSource, this.activity.imageGetter, null);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            try {
                if(this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                }
            } catch (Exception ignored) {
            }

            this.textView.setText(this.spannedResult);
        }
    }

    /**
     * Downloads each image synchronously on the thread that parses the HTML. Images under 100
     * pixels wide keep their own size, and wider ones are scaled to screenWidth. Example: a
     * 2000×1000 image with screenWidth 1050 gets bounds of 1050×525. Any exception or
     * out-of-memory error returns null.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable d;
            try {
                InputStream stream = (new URL(source)).openStream();
                if(stream != null) {
                    d = Drawable.createFromStream(stream, null);
                } else {
                    d = null;
                }

                stream.close();
                int width = d.getIntrinsicWidth();
                int height = d.getIntrinsicHeight();
                // A width of 0 keeps the raw bounds, which also keeps the scaling branch from
                // dividing by zero.
                if(width != 0) {
                    if(width < 100) {
                        d.setBounds(0, 0, width, height);
                    } else {
                        // Scale wide images to the screen width, keeping the aspect ratio
                        int paramHeight = height * NewsDetailActivity.this.screenWidth / width;
                        d.setBounds(0, 0, NewsDetailActivity.this.screenWidth, paramHeight);
                    }
                } else {
                    d.setBounds(0, 0, width, height);
                }
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                return null;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }

            System.gc();
            return d;
        }
    };


}
