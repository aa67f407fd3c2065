/*
 * Shows the detail screen for one talk item. It fetches the item by an id taken from the launching
 * intent or from a restored link scene, then builds a header view with the author, text, counts
 * and an optional image banner, placed above a comment list that loads ten comments per page.
 * Users can post a top-level comment, reply to a tapped comment, and like the item or a comment;
 * without a session, likes are also kept in a local table and posting asks the user to log in. A
 * share sheet sends the item's title, content, url and first image to WeChat, QQ, QQ zone or
 * Weibo, and every request goes onto one tagged queue so the requests can be cancelled together.
 */
package com.prileto.lifetaste.activity.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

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
import com.tencent.tauth.Tencent;
import com.tencent.tauth.IUiListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.CommentAdapter;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.WelcomeActivity;
import com.prileto.lifetaste.activity.author.AuthorHomeActivity;
import com.prileto.lifetaste.activity.user.SeeOnePicActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.NewBaseAppCompatActivity;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.CommentBean;
import com.prileto.lifetaste.bean.LikeBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.util.StatusBarUtils;
import com.prileto.lifetaste.view.MyCircleImageView;
import com.prileto.lifetaste.view.TagsLayout;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情界面
 */
public class DoctorSayDetailActivity extends NewBaseAppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, SceneRestorable, WbShareCallback {
    // head view
    LinearLayout informationMoreLayout;
    /**
     * Header widgets are found in the header view inflated by each successful detail response, so
     * they stay null until that response arrives.
     */
    TextView titleView, commentCountView;
    TextView attentionView;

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
     * Assigned in initTopbar before the list setup and the first request, because both use it as a
     * context and as the request queue.
     */
    private MyApplication app;
    private LoadingDialog loadingDialog;
    private CommentAdapter commentAdapter;
    /**
     * Index into commentAdapter of the comment last tapped for a reply or a like; postReply reads
     * it for ParentId and praiseObject reads it to find the bean it updates.
     */
    private int replyPosition;
    private int screenWidth;
    private IWXAPI wxApi;
    /**
     * Id of the talk item; -1 means no usable id, and initViews then sends nothing.
     */
    private int talkId = -1;
    /**
     * Sent as CommentType or PraiseType on every request, and used as likeType in the local like
     * table so that records for this kind of content stay apart from others.
     */
    private String talkType = "TALK", authorAccount;
    /**
     * Comment page number, starting at 1; load-more increments it, while a refresh or a return
     * from the full comment list resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * hasMore turns false once a page brings fewer than 10 comments. hasBanner is set by the
     * detail response and decides whether scrolling fades the topbar.
     */
    private boolean hasMore = true, hasBanner;
    private List<String> bannerImages;
    /**
     * Banner width divided by banner height: a 1080 px wide screen gives a banner 1080 / 1.5 = 720
     * px tall, and the scroll fade threshold uses the same height.
     */
    private double bannerRatio = 1.5;
    /**
     * Filled from the detail response and read by every share path; an empty url makes the share
     * paths fall back to a fixed download page, and an empty image url makes the WeChat and Weibo
     * paths use the app's own image.
     */
    private String shareTitle = "", shareContent = "", shareUrl = "", shareImageUrl = "";
    /**
     * isShareAnimating blocks a second hide while the 500 ms slide-out runs. isPraised holds
     * whether the item itself is liked, from the server or from the local table.
     */
    private boolean isShareAnimating = false, isPraised;
    SimpleDateFormat dateFormat;
    DisplayImageOptions displayOptions;
    /**
     * Static, so one Tencent instance created by initTopbar's sibling initTencent is reused by
     * every instance of this screen and by later shares.
     */
    public static Tencent tencent;
    private WbShareHandler weiboShareHandler;
    /**
     * Reports the page start, the resume and a page event to the analytics agent each time the
     * screen comes to the front; onPause closes the page with onPageEnd.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DoctorSayDetailActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "DoctorSayDetailActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DoctorSayDetailActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Called when the screen is opened from a shared link scene; the id comes from the scene's
     * params instead of the intent.
     */
    @Override
    public void onReturnSceneData(Scene scene) {
        try {
            //获取参数
            talkId = Integer.parseInt(scene.params.get("id").toString());
        } catch (Exception e) {
            talkId = -1;
            e.printStackTrace();
        }
        // Pending requests under this screen's tag are dropped before the item is loaded again for
        // the new id.
        app.cancelAll("DoctorSayDetailActivity");
        initViews();
    }

    /**
     * Only sets the layout and a transparent status bar; the bound views become usable once
     * initListeners binds them.
     */
    @Override
    protected void initData() {
        setContentView(R.layout.activity_doctor_say_detail);
        StatusBarUtils.setTransparent(this);
    }

    @Override
    protected void initListeners() {
        // Binding must follow setContentView, since it looks up each annotated view id in the
        // current layout.
        ButterKnife.bind(this);
    }

    /**
     * Besides sizing the topbar, does the screen's setup and starts the first load: metrics,
     * loading dialog, image options, Weibo handler, image loader, list setup, then initViews.
     */
    @Override
    protected void initTopbar() {
        setStatusBarColor(R.color.global_topbar);
        setStatusBarAlpha(1.0f);
        topbarBg.setAlpha(1.0f);
        // From KitKat on, the status bar is transparent and content draws under it, so the 50 dp
        // bars get a top margin of the status bar height; with a 24 dp status bar the topbar spans
        // 24 to 74 dp from the top. Older versions use no margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 50.0f));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = AppUtils.getStatusBarHeight(getApplicationContext());
            topbar.setLayoutParams(layoutParams);
            topbarBg.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 50.0f));
            headParams.topMargin = AppUtils.getStatusBarHeight(getApplicationContext());
            // tvHead gets the same height and margin as the topbar, so when it is shown it fills
            // the space the bar covers.
            tvHead.setLayoutParams(headParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 50.0f));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = 0;
            topbar.setLayoutParams(layoutParams);
            topbarBg.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 50.0f));
            headParams.topMargin = 0;
            tvHead.setLayoutParams(headParams);
        }
        // init
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Pixel width is used for the banner size and the fade threshold in the scroll listener.
        screenWidth = metrics.widthPixels;
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        // Image options for the avatars: placeholders for loading, empty url and failure, memory
        // and disk caching, and 2-byte RGB_565 pixels to halve bitmap memory.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        weiboShareHandler = new WbShareHandler(this);
        weiboShareHandler.registerApp();
        // Colour of the Weibo share progress bar, in ARGB.
        weiboShareHandler.setProgressColor(0xff33b5e5);//分享进度条
        // The shared image loader is set up with defaults only if no other screen has set it up
        // yet.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
        bannerImages = new ArrayList<>();
        // List and adapter setup has to finish before initViews, because the detail response adds
        // its header to commentAdapter.
        bindMusicService();
        // Falls back to -1 when the intent carries no id, which leaves the screen empty.
        talkId = getIntent().getIntExtra("id", -1);
        // for float window
        setBottomFloatVisible(true);
        initViews();
    }

    /**
     * Wires the comment list: the refresh delegate, the adapter with its tap-to-reply and
     * tap-to-like handlers, the scroll listener that drives the float and the topbar fade, and the
     * layout manager and adapter.
     */
    private void bindMusicService() {
        refreshLayout.setDelegate(this);
        commentAdapter = new CommentAdapter(recyclerview);
        commentAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {// 点击条目，回复
                // A negative position marks a tap that is no longer tied to an item, so it is
                // ignored.
                if (position >= 0) {
                    replyPosition = position;
                    layoutReply.setVisibility(View.VISIBLE);
                    // 隐藏浮窗
                    hideFloat();
                    // 显示键盘，弹出回复框框
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        etReply.requestFocus();
                        imm.showSoftInput(etReply, 0); // 显示键盘
                    }
                    // The hint names the author of the tapped comment; the text is cleared so that
                    // a draft meant for another comment is not sent here.
                    etReply.setHint("回复" + commentAdapter.getItem(position).getUserName() + ":");
                    etReply.setText("");
                }
            }
        });
        commentAdapter.setOnItemChildClickListener(new cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {// 点击点赞
                if (position >= 0) {
                    if (childView.getId() == R.id.layout_like) {
                        // A comment already liked ignores the tap, so comment likes are only ever
                        // sent to add one.
                        if (!commentAdapter.getItem(position).isPraise()) {// 未点赞时才可以点
                            // praiseObject reads the bean at replyPosition, so this must be set
                            // before the call.
                            replyPosition = position;
                            praiseObject("COMMENT", commentAdapter.getItem(position).getId() + "");
                        }
                    }
                }
            }
        });
        // 给recyclerview添加滚动监听
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positive dy means the content moves up; the float is hidden while reading
                // downward and shown again on any other scroll, including dy of 0.
                if (dy > 0) {// 上滑
                    hideFloat();
                } else {// 下滑
                    showFloat();
                }
                // Only a banner header has a transparent topbar state; without a banner the topbar
                // stays as set.
                if (hasBanner) {
                    // get first visible position
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = 0;
                    // Only the header at position 0 holds the banner, so any other first item
                    // means the banner has left the screen.
                    switch (linearLayoutManager.findFirstVisibleItemPosition()) {
                        case 0:
                            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            View firstVisibleItemView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
                            // backMax is the banner height less 75 dp. With a 1080 px width, ratio
                            // 1.5 and density 3: 720 - 225 = 495 px. While the header has scrolled
                            // up less than 495 px (-getTop() below that), the topbar stays
                            // transparent with white icons; beyond that it turns opaque with dark
                            // icons.
                            int backMax = (int) ((float) screenWidth / bannerRatio - DensityUtil.dip2px(DoctorSayDetailActivity.this, 75.0f));
                            if (-firstVisibleItemView.getTop() < backMax) {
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
                            break;

                        // The header is off screen, so the opaque topbar with dark icons is
                        // forced.
                        default:
                            setStatusBarAlpha(1.0f);
                            topbarBg.setAlpha(1.0f);
                            ivBackTop.setImageResource(R.mipmap.icon_find_back);
                            ivMore.setImageResource(R.mipmap.icon_find_more_black);
                            break;
                    }
                }
            }
        });
        // Pull-down is turned off, so in this screen the delegate is reached mostly through
        // load-more at the end of the list.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(app, true));
        refreshLayout.setPullDownRefreshEnable(false);// 设置禁止下拉刷新
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(app));
        recyclerview.setLayoutManager(new LinearLayoutManager(app, LinearLayoutManager.VERTICAL, false));
        // The wrapping adapter is what allows addHeaderView to put the detail header at position 0
        // above the comments.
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
     * Loads the item detail and builds the header, then starts the first comment page; it does
     * nothing when talkId is -1.
     */
    private void initViews() {
        if (talkId != -1) {
            loadingDialog.show();
            JSONObject params = null;
            try {
                params = new JSONObject();
                params.put("TalkId", talkId);
                // The member token is added only when there is a session, so the server's IsPraise
                // and IsAttention refer to that member.
                if (MyApplication.initialized) {
                    params.put("MemberAccount", BeanUser.get_instance().getToken());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Cms/GetTalkDetail", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("获取详情：" + response.toString());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // ErrorCode 0 means success; any other code shows the server's
                        // ErrorMessage and builds no header.
                        int errorCode = response.getInt("ErrorCode");
                        if (errorCode == 0) {// success
                            JSONObject dataObject = response.getJSONObject("Data");
                            JSONObject doctorSayObject = dataObject.getJSONObject("TalkInfo");
                            shareUrl = doctorSayObject.getString("ShareUrl");
                            shareTitle = doctorSayObject.getString("Title");
                            shareContent = doctorSayObject.getString("Content");
                            // A JSON null read through getString comes back as the text "null", so
                            // it is blanked to keep it out of share summaries.
                            if (shareContent == null || shareContent.equals("null")) {
                                shareContent = "";
                            }
                            // The first photo becomes the share image; with no photos
                            // shareImageUrl keeps its earlier value.
                            JSONArray shareImageArray = doctorSayObject.getJSONArray("PhotoUrl");
                            if (shareImageArray.length() > 0) {
                                shareImageUrl = shareImageArray.getString(0);
                            }
                            String time = doctorSayObject.getString("UpdateDate");
                            String author = doctorSayObject.getString("Author");
                            authorAccount = doctorSayObject.getString("AuthorMemberAccount");
                            String headImg = doctorSayObject.getString("AuthorPhotoUrl");
                            int readSize = doctorSayObject.getInt("HitCount");
                            int commentSize = doctorSayObject.getInt("CommentCount");
                            int likeSize = doctorSayObject.getInt("PraiseCount");
                            // A count of 0 or less hides the comment badge. A like count of 0
                            // makes its label INVISIBLE, which keeps its space so the icon doesn't
                            // shift.
                            if (commentSize <= 0) {
                                tvCommentSize.setVisibility(View.GONE);
                            } else {
                                tvCommentSize.setVisibility(View.VISIBLE);
                            }
                            tvCommentSize.setText("" + commentSize);
                            tvLikeSize.setText("" + likeSize);
                            if (likeSize == 0) {
                                tvLikeSize.setVisibility(View.INVISIBLE);
                            }
                            isPraised = doctorSayObject.getBoolean("IsPraise");
                            // Without a session the server can't know about likes, so a local
                            // record for this item (isComment false) marks it liked; a server true
                            // is never turned off here.
                            if (!MyApplication.initialized) {// 未登录时查本地点赞记录
                                try {
                                    MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                    LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", talkId).and("likeType", "=", talkType).and("isComment", "=", false));
                                    if (likeBean != null) {
                                        isPraised = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (isPraised) {
                                ivLike.setImageResource(R.drawable.like_true);
                            } else {
                                ivLike.setImageResource(R.drawable.like_false);
                            }
                            // 初始化议论部分
                            View headerView = View.inflate(DoctorSayDetailActivity.this, R.layout.doctor_say_header_view, null);
                            MyCircleImageView ivHead = (MyCircleImageView) headerView.findViewById(R.id.iv_head);
                            ImageLoader.getInstance().displayImage(headImg, ivHead, displayOptions);
                            // Avatar and author name both open the author's home page, but only
                            // when the response gave a non-empty author account.
                            ivHead.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (authorAccount != null && !authorAccount.equals("")) {
                                        Intent it = new Intent(DoctorSayDetailActivity.this, AuthorHomeActivity.class);
                                        it.putExtra("authorId", authorAccount);
                                        startActivity(it);
                                    }
                                }
                            });
                            // 初始化文本
                            commentCountView = (TextView) headerView.findViewById(R.id.tv_comment_count);
                            commentCountView.setText(getString(R.string.comment) + "(" + commentSize + ")");
                            // 更多评论
                            informationMoreLayout = (LinearLayout) headerView.findViewById(R.id.layout_information_more);
                            informationMoreLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {// 进入更多评论
                                    Intent it = new Intent(DoctorSayDetailActivity.this, CommentAllActivity.class);
                                    it.putExtra("id", talkId);
                                    it.putExtra("newsType", talkType);
                                    // Request code 1001 is matched in onActivityResult, which
                                    // reloads the comments from page 1 when that screen returns
                                    // RESULT_OK.
                                    startActivityForResult(it, 1001);
                                }
                            });
                            // 文体布局
                            titleView = (TextView) headerView.findViewById(R.id.tv_title);
                            TextView tvName0 = (TextView) headerView.findViewById(R.id.tv_name0);
                            TextView tvTime0 = (TextView) headerView.findViewById(R.id.tv_time0);
                            TextView tvContent = (TextView) headerView.findViewById(R.id.tv_content);
                            TextView tvRead = (TextView) headerView.findViewById(R.id.tv_read_size);
                            tvRead.setText(readSize + "阅读");
                            tvContent.setText(doctorSayObject.getString("Content"));
                            tvName0.setText(author);
                            // The update date is formatted with dateFormat, whose pattern is set
                            // in initTopbar.
                            tvTime0.setText(AppUtils.formatPostTime(dateFormat, time));
                            titleView.setText(shareTitle);
                            tvName0.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (authorAccount != null && !authorAccount.equals("")) {
                                        Intent it = new Intent(DoctorSayDetailActivity.this, AuthorHomeActivity.class);
                                        it.putExtra("authorId", authorAccount);
                                        startActivity(it);
                                    }
                                }
                            });
                            // 作者信息
                            MyCircleImageView ivHead0 = (MyCircleImageView) headerView.findViewById(R.id.iv_head_user);
                            // The avatar in the header's user slot is the current member's photo,
                            // loaded only with a session; otherwise it keeps its layout default.
                            if (MyApplication.initialized) {
                                ImageLoader.getInstance().displayImage(BeanUser.get_instance().getPhotoUrl(), ivHead0, displayOptions);
                            }
                            TextView tvIntroduction = (TextView) headerView.findViewById(R.id.tv_introduction);
                            attentionView = (TextView) headerView.findViewById(R.id.tv_attention);
                            ImageView ivStatus = (ImageView) headerView.findViewById(R.id.iv_status);
                            RelativeLayout layoutBanner = (RelativeLayout) headerView.findViewById(R.id.layout_banner);
                            TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title_img);
                            // Banner height follows bannerRatio: for a 1080 px width, 1080 / 1.5 =
                            // 720 px.
                            LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(screenWidth, (int) ((float) screenWidth / bannerRatio));
                            layoutBanner.setLayoutParams(bannerParams);
                            tvTitle.setText(shareTitle);
                            BGABanner bgaBanner = (BGABanner) headerView.findViewById(R.id.banner);
                            bgaBanner.setAdapter(new BGABanner.Adapter() {
                                @Override
                                public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                                    // Each banner page loads its url with Glide and shows the
                                    // default banner image both while loading and on failure; the
                                    // source image is cached on disk.
                                    Glide.with(banner.getContext()).load(model).placeholder(R.mipmap
                                            .class_banner_default).error(R.mipmap.class_banner_default)
                                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) itemView);
                                }
                            });
                            bgaBanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                                @Override
                                public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                                    // The banner position is used as an index into bannerImages,
                                    // which holds the same urls in the same order as the banner
                                    // data.
                                    if (banner.getItemCount() != 0) {
                                        Intent it = new Intent(DoctorSayDetailActivity.this, SeeOnePicActivity.class);
                                        it.putExtra("imgUrl", bannerImages.get(position));
                                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(it);
                                    }
                                }
                            });
                            tvIntroduction.setText(doctorSayObject.getString("AuthorIntroDuction"));
                            boolean isAttention = doctorSayObject.getBoolean("IsAttention");
                            // The follow label and colour show the IsAttention value from the
                            // response.
                            if (!isAttention) {
                                attentionView.setText("+关注");
                                attentionView.setTextColor(ContextCompat.getColor(DoctorSayDetailActivity.this, R.color.camel));
                            } else {
                                attentionView.setText(getString(R.string.attention_true));
                                attentionView.setTextColor(ContextCompat.getColor(DoctorSayDetailActivity.this, R.color.textColor4));
                            }
                            attentionView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            if (doctorSayObject.getBoolean("IsExpert")) {// 是否显示专家标签
                                ivStatus.setVisibility(View.VISIBLE);
                            } else {
                                ivStatus.setVisibility(View.INVISIBLE);
                            }
                            // Banner and topbar spacer start hidden, and the branch below picks
                            // one: images show the banner with its overlaid title and white icons;
                            // no images show tvHead as a spacer, the plain title and dark icons.
                            tvHead.setVisibility(View.GONE);
                            layoutBanner.setVisibility(View.GONE);
                            JSONArray bannerArray = doctorSayObject.getJSONArray("PhotoUrl");
                            // One empty tip per image, so the tips list always has the same length
                            // as bannerImages.
                            List<String> tips = new ArrayList<String>();
                            // Cleared before refilling, so a reload for a new id doesn't keep the
                            // old item's images.
                            bannerImages.clear();
                            if (bannerArray.length() > 0) {
                                hasBanner = true;
                                layoutBanner.setVisibility(View.VISIBLE);
                                for (int i = 0; i < bannerArray.length(); i++) {
                                    tips.add("");
                                    bannerImages.add(bannerArray.getString(i));
                                }
                                // Autoplay is off, so the banner only moves when swiped.
                                bgaBanner.setAutoPlayAble(false);
                                bgaBanner.setData(R.layout.view_image, bannerImages, tips);
                                ivBackTop.setImageResource(R.mipmap.icon_find_back_white);
                                ivMore.setImageResource(R.mipmap.icon_find_more);
                                tvTitle.setVisibility(View.VISIBLE);
                                titleView.setVisibility(View.GONE);
                            } else {
                                hasBanner = false;
                                tvHead.setVisibility(View.VISIBLE);
                                ivBackTop.setImageResource(R.mipmap.icon_find_back);
                                ivMore.setImageResource(R.mipmap.icon_find_more_black);
                                tvTitle.setVisibility(View.GONE);
                                titleView.setVisibility(View.VISIBLE);
                            }
                            TagsLayout historyLayout = (TagsLayout) headerView.findViewById(R.id.tags_layout);
                            List<String> list = new ArrayList<>();
                            // The list is empty, so fillTags hides the tag area.
                            fillTags(historyLayout, list);
                            // 加载头部view
                            commentAdapter.addHeaderView(headerView);
                            System.gc();
                            commentAdapter.notifyDataSetChanged();
                            // Comments are requested only after the header is in place, so the
                            // first page lands below it.
                            registerFloatReceiver();// 初始化完成后开始初始化评论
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
                    // A failed detail request only dismisses the dialog; the screen stays without
                    // a header.
                    System.out.println(error.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
            // The tag lets onDestroy and onReturnSceneData cancel this request.
            app.addToRequestQueue(request, "DoctorSayDetailActivity");
        }
    }

    /**
     * Rebuilds the tag area from list: it removes old tags, hides the area when list is empty, and
     * adds one wrap-sized tag view per entry with the icon hidden and the text stored as the
     * view's tag.
     */
    private void fillTags(TagsLayout historyLayout, List<String> list) {
        historyLayout.removeAllViews();
        historyLayout.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            final View view = View.inflate(DoctorSayDetailActivity.this, R.layout.item_find_history, null);
            LinearLayout layoutTag = (LinearLayout) view.findViewById(R.id.layout_tag);
            ImageView ivTag = (ImageView) view.findViewById(R.id.iv_tag);
            TextView tvText = (TextView) view.findViewById(R.id.tv_text);
            ivTag.setVisibility(View.GONE);
            layoutTag.setTag(list.get(i));
            tvText.setText(list.get(i));
            layoutTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            historyLayout.addView(view, new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Single click handler for the bottom bar, topbar, share sheet and reply box; the view id
     * chooses the action.
     */
    @OnClick({R.id.iv_back, R.id.layout_comment, R.id.layout_share,
            R.id.layout_like, R.id.view_top_share, R.id.layout_share_wx_moments,
            R.id.layout_share_wx, R.id.layout_share_qq, R.id.layout_share_qq_zone,
            R.id.tv_cancel_share, R.id.layout_bottom_share, R.id.tv_publish,
            R.id.iv_back_top, R.id.iv_more, R.id.view_top_reply, R.id.layout_bottom_reply,
            R.id.tv_reply,R.id.layout_invitation,R.id.layout_sina})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_invitation:
                break;
            case R.id.layout_sina:
                MobclickAgent.onEvent(this,"sina");
                // Weibo share with both text and a picture.
                shareWeibo(true,true);
                break;
            case R.id.iv_back://返回首页
                onBackPressed();
                break;
            case R.id.layout_comment://定位到评论
                // Toggles between header and comments: if the header is first visible, it jumps to
                // position 1, the first comment; otherwise it returns to position 0.
                int firstPosition = ((LinearLayoutManager) recyclerview.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstPosition == 0) {// 在最顶部，第0个是头部
                    recyclerview.scrollToPosition(1);
                } else {// 不在最顶部
                    recyclerview.scrollToPosition(0);
                }
                break;
            case R.id.layout_share://分享
                // The keyboard is closed first so it doesn't cover the share sheet.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                showShareMenu();
                break;
            case R.id.layout_like:
                // The item can only be liked, not unliked, from this button; an already liked item
                // ignores the tap.
                if (!isPraised) {
                    praiseObject("OBJECT", "");
                }
                break;
            // view_top_reply is the area above the reply box; a tap there closes the box.
            case R.id.view_top_reply:
                hideReplyLayout(view);
                break;
            case R.id.view_top_share:
                hideShareMenu();
                break;
            case R.id.layout_share_wx_moments://分享微信朋友圈
                MobclickAgent.onEvent(this, "wx_moments");
                // The WeChat api has to exist before setTranslucentStatus uses it; the true
                // argument sends to moments, false to a single chat.
                registerWeChat();
                setTranslucentStatus(true);
                break;
            case R.id.layout_share_wx://分享到微信
                MobclickAgent.onEvent(this, "wx");
                registerWeChat();
                setTranslucentStatus(false);
                break;
            case R.id.layout_share_qq://分享到qq
                MobclickAgent.onEvent(this, "qq");
                // initTencent makes sure the static instance exists before the share methods call
                // it.
                initTencent();
                shareQqMessage();
                break;
            case R.id.layout_share_qq_zone://分享到qq空间
                MobclickAgent.onEvent(this, "qq_zone");
                initTencent();
                shareQqZoneMessage();
                break;
            case R.id.tv_cancel_share:
                hideShareMenu();
                break;
            case R.id.tv_reply:
                String reply = etReply.getText().toString();
                // Empty input only shows a tip; nothing is sent.
                if (StringUtils.isEmpty(reply)) {
                    showToast(R.string.input_comment_tips);
                } else {
                    postReply(reply);
                }
                break;
            case R.id.tv_publish://发表评论
                String comment = etComment.getText().toString();
                if (StringUtils.isEmpty(comment)) {
                    showToast(R.string.input_comment_tips);
                } else {
                    postComment(comment);
                }
                break;
            case R.id.iv_back_top://返回
                onBackPressed();
                break;
            case R.id.iv_more://更多
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm1 != null) {
                    imm1.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                showShareMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the reply box and the keyboard, then shows the float again; view only supplies the
     * window token.
     */
    private void hideReplyLayout(View view) {// 隐藏回复框
        layoutReply.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // 显示浮窗
        showFloat();
    }

    /**
     * Posts a top-level comment: without a session it only shows the login prompt. An empty
     * ParentId and Type OBJECT mark it as a comment on the item, not a reply.
     */
    private void postComment(String comment) {
        if (!MyApplication.initialized) {
            initStatusBar();
        } else {
            loadingDialog.show();
            JSONObject params = null;
            try {
                params = new JSONObject();
                params.put("ObjectId", talkId);
                params.put("ParentId", "");
                params.put("Type", "OBJECT");
                params.put("CommentContent", comment);
                params.put("MemberAccount", BeanUser.get_instance().getToken());
                params.put("CommentType", talkType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Cms/PostComment", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("添加评论：" + response.toString());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        int errorCode = response.getInt("ErrorCode");
                        if (errorCode == 0) {
                            JSONObject dataObject = response.getJSONObject("Data");
                            CommentBean bean = new CommentBean();
                            bean.setLikeSize(dataObject.getInt("PraiseTime"));
                            bean.setPraise(dataObject.getBoolean("IsPraise"));
                            bean.setReplySize(dataObject.getInt("SecondCommentCount"));
                            bean.setUserImg(dataObject.getString("Icon"));
                            bean.setUserName(dataObject.getString("Name"));
                            bean.setCommentTime(dataObject.getString("CommentDate"));
                            bean.setCommentContent(dataObject.getString("Content"));
                            bean.setId(dataObject.getInt("Id"));
                            bean.setAuthor(dataObject.getBoolean("IsAuthor"));
                            bean.setCommentName(dataObject.getString("CommentName"));
                            // The new comment goes to the top of the list, and the input is
                            // cleared only on success, so a failed post keeps the typed text.
                            commentAdapter.addFirstItem(bean);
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
            app.addToRequestQueue(request, "DoctorSayDetailActivity");
        }
    }

    /**
     * Posts a reply to the comment at replyPosition; ParentId is that comment's Id and Type is
     * COMMENT. Without a session it only shows the login prompt.
     */
    private void postReply(String reply) {
        if (!MyApplication.initialized) {
            initStatusBar();
        } else {
            loadingDialog.show();
            JSONObject params = null;
            try {
                params = new JSONObject();
                params.put("ObjectId", talkId);
                params.put("ParentId", commentAdapter.getItem(replyPosition).getId());
                params.put("Type", "COMMENT");
                params.put("CommentContent", reply);
                params.put("MemberAccount", BeanUser.get_instance().getToken());
                params.put("CommentType", talkType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Cms/PostComment", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("回复评论：" + response.toString());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        int errorCode = response.getInt("ErrorCode");
                        if (errorCode == 0) {
                            JSONObject dataObject = response.getJSONObject("Data");
                            CommentBean bean = new CommentBean();
                            bean.setLikeSize(dataObject.getInt("PraiseTime"));
                            bean.setPraise(dataObject.getBoolean("IsPraise"));
                            bean.setReplySize(dataObject.getInt("SecondCommentCount"));
                            bean.setUserImg(dataObject.getString("Icon"));
                            bean.setUserName(dataObject.getString("Name"));
                            bean.setCommentTime(dataObject.getString("CommentDate"));
                            bean.setCommentContent(dataObject.getString("Content"));
                            bean.setId(dataObject.getInt("Id"));
                            bean.setAuthor(dataObject.getBoolean("IsAuthor"));
                            bean.setCommentName(dataObject.getString("CommentName"));
                            // The reply is shown at the top of the list like a new comment, then
                            // the reply box and keyboard are closed.
                            commentAdapter.addFirstItem(bean);
                            etReply.setText("");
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
            app.addToRequestQueue(request, "DoctorSayDetailActivity");
        }
    }

    /**
     * Fetches comment page pageIndex with 10 per page and appends it to the adapter; the initial
     * load, load-more, refresh and the return from the full comment list all come through here.
     */
    private void registerFloatReceiver() {// 获取资讯评论列表
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("ObjectId", talkId);
            params.put("PageIndex", pageIndex);
            params.put("PageSize", 10);
            params.put("CommentType", talkType);
            if (MyApplication.initialized) {
                params.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Cms/GetCommentListV1", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取评论：" + response.toString());
                    // Both loading indicators are ended on success and on failure, so the list
                    // never stays in a loading state.
                    if (refreshLayout != null) {
                        refreshLayout.endLoadingMore();
                        refreshLayout.endRefreshing();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {// success
                        int commentSize = response.getInt("TotalCount");
                        // The bottom badge shows the server's TotalCount, not the number of
                        // comments loaded.
                        tvCommentSize.setText("" + commentSize);
                        JSONObject dataObject = response.getJSONObject("Data");
                        JSONArray commentArray = dataObject.getJSONArray("CommentList");
                        List<CommentBean> commentBeen = new ArrayList<>();
                        for (int i = 0; i < commentArray.length(); i++) {
                            JSONObject commentObject = commentArray.getJSONObject(i);
                            CommentBean bean = new CommentBean();
                            bean.setId(commentObject.getInt("Id"));
                            bean.setCommentContent(commentObject.getString("Content"));
                            bean.setCommentTime(commentObject.getString("CommentDate"));
                            bean.setUserName(commentObject.getString("Name"));
                            bean.setUserImg(commentObject.getString("Icon"));
                            bean.setLikeSize(commentObject.getInt("PraiseTime"));
                            bean.setPraise(commentObject.getBoolean("IsPraise"));
                            bean.setReplySize(commentObject.getInt("SecondCommentCount"));
                            bean.setAuthor(commentObject.getBoolean("IsAuthor"));
                            bean.setCommentName(commentObject.getString("CommentName"));
                            // Without a session, a local record for this comment id with isComment
                            // true marks it liked, even if the server said false.
                            if (!MyApplication.initialized) {// 未登录时查本地点赞记录
                                try {
                                    MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                    LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", bean.getId()).and("likeType", "=", talkType).and("isComment", "=", true));
                                    if (likeBean != null) {
                                        bean.setPraise(true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            commentBeen.add(bean);
                        }
                        // A short page means the last one: with 23 comments, pages 1 and 2 bring
                        // 10 each and page 3 brings 3, so hasMore turns false and load-more stops.
                        if (commentBeen.size() < 10) {
                            hasMore = false;
                        }
                        commentAdapter.addMoreData(commentBeen);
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
        app.addToRequestQueue(request, "DoctorSayDetailActivity");
    }

    /**
     * Likes the item (type OBJECT, empty parentId) or a comment (type COMMENT, parentId the
     * comment id). The bean is captured now, so a later tap that changes replyPosition can't
     * redirect this response's update.
     */
    private void praiseObject(final String type, final String parentId) {
        final CommentBean praisedBean = "COMMENT".equals(type) ? commentAdapter.getItem(replyPosition) : null;
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("ObjectId", talkId);
            params.put("ParentId", parentId);
            params.put("Type", type);
            params.put("PraiseType", talkType);
            // The request is sent with or without a session; the local table below records likes
            // made without one.
            if (MyApplication.initialized) {
                params.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Actions/PraiseObjectV1", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("点赞：" + response.toString());
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject dataObject = response.getJSONObject("Data");
                        if (type.equals("OBJECT")) {
                            // IsPraiseDoc is the item's new like state; the count is derived from
                            // the label text, not from the server. A label "5" becomes "6" when
                            // liked, and an empty label counts as 0.
                            isPraised = dataObject.getBoolean("IsPraiseDoc");
                            String likeSizeText = tvLikeSize.getText().toString();
                            int likeSize = 0;
                            if (!likeSizeText.equals("")) {
                                likeSize = Integer.parseInt(likeSizeText);
                            }
                            if (isPraised) {
                                tvLikeSize.setText((likeSize + 1) + "");
                                ivLike.setImageResource(R.drawable.like_true);
                                tvLikeSize.setVisibility(View.VISIBLE);
                            } else {
                                tvLikeSize.setText((likeSize - 1) + "");
                                ivLike.setImageResource(R.drawable.like_false);
                                // When the count drops to 0 the label is made INVISIBLE, the same
                                // as after the detail load.
                                if (likeSize - 1 == 0) {
                                    tvLikeSize.setVisibility(View.INVISIBLE);
                                }
                            }
                            // Without a session a local row is added once per item; the lookup
                            // first avoids duplicate rows.
                            if (!MyApplication.initialized) {// 未登录时保存本地点赞记录
                                try {
                                    MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                    LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", talkId).and("likeType", "=", talkType).and("isComment", "=", false));
                                    if (likeBean == null) {
                                        LikeBean likeBean1 = new LikeBean();
                                        likeBean1.setComment(false);
                                        likeBean1.setLikeId(talkId);
                                        likeBean1.setLikeType(talkType);
                                        MyApplication.getInstance().getDbUtils().saveOrUpdate(likeBean1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A comment's count moves by one in the direction of IsPraiseComment
                            // and never drops below 0; a count of 0 stays 0 on an unlike.
                            boolean isPraiseComment = dataObject.getBoolean("IsPraiseComment");
                            praisedBean.setPraise(isPraiseComment);
                            int likeSize = praisedBean.getLikeSize();
                            if (isPraiseComment) {
                                praisedBean.setLikeSize(likeSize + 1);
                            } else {
                                if (likeSize - 1 < 0) {
                                    praisedBean.setLikeSize(0);
                                } else {
                                    praisedBean.setLikeSize(likeSize - 1);
                                }
                            }
                            // The wrapper refresh redraws the header and the comment rows
                            // together, so the changed bean's row is shown again.
                            commentAdapter.notifyDataSetChangedWrapper();
                            if (!MyApplication.initialized) {// 未登录时保存本地点赞记录
                                try {
                                    MyApplication.getInstance().getDbUtils().createTableIfNotExist(LikeBean.class);
                                    LikeBean likeBean = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(LikeBean.class).where("likeId", "=", praisedBean.getId()).and("likeType", "=", talkType).and("isComment", "=", true));
                                    if (likeBean == null) {
                                        LikeBean likeBean1 = new LikeBean();
                                        likeBean1.setComment(true);
                                        likeBean1.setLikeId(praisedBean.getId());
                                        likeBean1.setLikeType(talkType);
                                        MyApplication.getInstance().getDbUtils().saveOrUpdate(likeBean1);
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
                // A failed like only logs; the icon and count stay as they were.
                System.out.println(error.toString());
            }
        });
        app.addToRequestQueue(request, "DoctorSayDetailActivity");
    }

    /**
     * Shows a prompt that the user is not logged in: "去登录" opens LoginActivity, and "取消" only
     * closes the dialog.
     */
    private void initStatusBar() {
        new AlertDialogBuilder(this)
                .builder()
                .setTitle("提示")
                .setMessage("您还未登录，请先登录！")
                .setPositiveButton("去登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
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
     * Full reload: resets paging and hasMore, empties the comment list and fetches page 1.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        hasMore = true;
        pageIndex = 1;
        commentAdapter.clear();
        registerFloatReceiver();
    }

    /**
     * Returns false without a request once a short page has been seen; otherwise it moves to the
     * next page and returns true while it loads.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!hasMore) {
            return false;
        }
        pageIndex++;
        registerFloatReceiver();
        return true;
    }

    private void showShareMenu() {
        // Slides the sheet up from one own-height below into place over 500 ms; the container is
        // made visible at once so the slide is seen.
        TranslateAnimation showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        showAnim.setDuration(500);
        showAnim.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
                android.R.anim.accelerate_decelerate_interpolator));
        layoutBottomShare.startAnimation(showAnim);
        layoutShareShow.setVisibility(View.VISIBLE);
        // 隐藏浮窗
        hideFloat();
    }

    /**
     * Slides the sheet down by its own height; the guard makes repeated taps during the 500 ms
     * slide do nothing.
     */
    private void hideShareMenu() {
        if (!isShareAnimating) {
            isShareAnimating = true;
            TranslateAnimation hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            hideAnim.setDuration(500);
            hideAnim.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
                    android.R.anim.accelerate_decelerate_interpolator));
            layoutBottomShare.startAnimation(hideAnim);
            // The delay equals the animation length, so the container is hidden only after the
            // sheet has slid out, and only then is the guard cleared.
            layoutBottomShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShareAnimating = false;
                    layoutShareShow.setVisibility(View.GONE);
                    // 显示浮窗
                    showFloat();
                }
            }, 500);
        }
    }

    /**
     * Creates the WeChat api each time; if the client isn't installed it shows a toast and the app
     * id is not registered.
     */
    private void registerWeChat() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        boolean isWxAppInstalled = wxApi.isWXAppInstalled();
        if (!isWxAppInstalled) {
            showToast("您还未安装微信客户端！");
            return;
        }
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Creates the shared Tencent instance only once per process.
     */
    private void initTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first passed to the Tencent SDK so its listener gets QQ share results.
        Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
        // For request code 10100 with one of the three listed result codes, the data is also
        // handed to handleResultData.
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, tencentListener);
            }
        }
        // The full comment screen returned OK, so the comments restart from page 1.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            hasMore = true;
            pageIndex = 1;
            commentAdapter.clear();
            registerFloatReceiver();// 从全部评论返回后重新加载评论
        }
    }

    /**
     * Only a completed QQ or QQ zone share reports the share to the server and shows a toast;
     * errors and cancels are ignored.
     */
    IUiListener tencentListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            AppUtils.reportShareObject(app, "DoctorSayDetailActivity", talkId, talkType);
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
     * Sends the item to WeChat as a web page on a new thread, since the share image may be
     * downloaded over the network. The isMoments flag chooses moments or a single chat.
     */
    private void setTranslucentStatus(final boolean isMoments) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Static fields on WXEntryActivity are set with "share", talkId and talkType
                // before the request, so the WeChat callback screen can read them.
                WXEntryActivity.action = "share";
                WXEntryActivity.pendingShareType = talkId;
                WXEntryActivity.pendingShareUrl = talkType;
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareUrl;
                    if (shareUrl.equals("")) {
                        webpage.webpageUrl = "http://files.example/Download.html";
                    }
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareContent;
                    Bitmap shareBitmap;
                    if (!shareImageUrl.equals("")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        // The remote image is decoded as RGB_565; with no share image the app's
                        // own image resource is used.
                        shareBitmap = BitmapFactory.decodeStream(new URL(shareImageUrl).openStream(), null, options);
                    } else {
                        shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                    }
                    // Thumbnail fixed at 100 x 100 px; the full bitmap is freed right away, and
                    // bitmapToBytes frees the thumbnail after encoding.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBitmap, 100, 100, true);
                    shareBitmap.recycle();
                    msg.thumbData = bitmapToBytes(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = createTransaction("webpage");
                    req.message = msg;
                    req.scene = isMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Shares to QQ with title, summary, the item url (or the download page when empty), the first
     * image url and the app name; req_type 1 and cflag 2 are passed as given.
     */
    private void shareQqMessage() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareContent);
        if (!shareUrl.equals("")) {
            params.putString("targetUrl", shareUrl);
        } else {
            params.putString("targetUrl", "http://files.example/Download.html");
        }
        params.putString("imageUrl", shareImageUrl);
        params.putString("appName", getString(R.string.app_name));
        params.putInt("cflag", 2);
        tencent.shareToQQ(this, params, tencentListener);
    }

    /**
     * Shares to QQ zone with the same fields as shareQqMessage, except that the image goes in as a
     * one-element url list.
     */
    private void shareQqZoneMessage() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareContent);
        if (!shareUrl.equals("")) {
            params.putString("targetUrl", shareUrl);
        } else {
            params.putString("targetUrl", "http://files.example/Download.html");
        }
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(shareImageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(this, params, tencentListener);
    }

    /**
     * Encodes src as PNG and returns the bytes; PNG is lossless, so the 80 quality value has no
     * effect. When recycle is true the bitmap is freed after encoding, and the caller must not use
     * it again.
     */
    public static byte[] bitmapToBytes(final Bitmap src, final boolean recycle) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.PNG, 80, os);
        if (recycle) {
            src.recycle();
        }
        byte[] t = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Tags the WeChat request with the type and the current millis, for example "webpage123456"; a
     * null type gives the millis alone.
     */
    private String createTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /*新浪微博分享*/
    @Override
    protected void onNewIntent(Intent intent) {
        // The Weibo client returns its share result through a new intent; the handler passes it to
        // the onWbShare callbacks of this screen.
        super.onNewIntent(intent);

        // 从微博客户端返回时接收分享结果
        weiboShareHandler.doResultIntent(intent, this);
    }
    /**
     * Builds a Weibo message: the text is the content followed by the url, and a 150 x 150 image
     * is made on a background thread because the image may be downloaded. The message is sent on
     * the UI thread.
     */
    private void shareWeibo(boolean isText,final boolean isPic){
        // 初始化微博的分享消息
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if(isText){
            TextObject textObject = new TextObject();
            textObject.text = shareContent+shareUrl;
            textObject.title = shareTitle;
            textObject.actionUrl = shareUrl;
            weiboMessage.textObject = textObject;
        }
        new Thread() {
            @Override
            public void run() {
                if(isPic){
                    try {
                        ImageObject imageObject =new ImageObject();
                        Bitmap shareBitmap;
                        if (!shareImageUrl.equals("")) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            shareBitmap = BitmapFactory.decodeStream(new URL(shareImageUrl).openStream(), null, options);
                        } else {
                            shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                        }
                        Bitmap image = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
                        shareBitmap.recycle();
                        imageObject.setImageObject(image);
                        weiboMessage.imageObject = imageObject;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                DoctorSayDetailActivity.this.runOnUiThread(new Runnable() {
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
        // Only a successful Weibo share is reported to the server; cancel and failure do nothing.
        AppUtils.reportShareObject(app, "DoctorSayDetailActivity", talkId, talkType);
    }

    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share sheet; otherwise the screen finishes and
        // WelcomeActivity.start is called.
        if (layoutShareShow.getVisibility() == View.VISIBLE) {
            hideShareMenu();
        } else {
            finish();
            WelcomeActivity.start(DoctorSayDetailActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling tagged requests keeps their callbacks from running after the screen is gone;
        // the callbacks' null checks on loadingDialog match its clearing below.
        if (app != null) {
            app.cancelAll("DoctorSayDetailActivity");
        }
        topbar = null;
        loadingDialog = null;
        System.gc();
        super.onDestroy();
    }
}
