/*
 * Shows an article's photo gallery full screen, with a caption per picture, counters for comments
 * and likes, and a bottom menu for sharing to WeChat, QQ, Qzone and Weibo or building a share
 * card. The article id arrives through the intent or a scene restore, and loadDetail then posts it
 * to the detail endpoint. Its response fills the share fields, the counters and picList, and
 * showPictures then builds one page per picture for PicPagerAdapter. Liking, commenting and share
 * reporting reuse objectId and newsType. All network requests are queued under one tag, so
 * cancelAll in onDestroy or before a reload drops the ones still pending.
 */
package com.prileto.lifetaste.activity.science;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.db.sqlite.Selector;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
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
import com.prileto.lifetaste.activity.WelcomeActivity;
import com.prileto.lifetaste.activity.find.CommentAllActivity;
import com.prileto.lifetaste.activity.find.CreateCardActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.CommentBean;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.bean.LikeBean;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.RoundProgressBar;
import com.prileto.lifetaste.view.photoview.HackyViewPager;
import com.prileto.lifetaste.view.photoview.PhotoView;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片预览Activity，展示资讯图片，支持分享、点赞、评论
 */
public class SciencePicPreviewActivity extends BaseAppCompatActivity implements View.OnClickListener, SceneRestorable, WbShareCallback {

    /**
     * Holds the request queue (addToRequestQueue / cancelAll) and is assigned in initData, so it
     * is null until then; onDestroy checks for that.
     */
    private MyApplication app;
    /**
     * Stores the "showCardCircle" flag, which decides whether the dot on the card entry is shown.
     */
    private PreferenceHelper preferences;
    /**
     * Shown while the detail request or a comment post is in flight and dismissed by their
     * listeners.
     */
    private LoadingDialog loadingDialog;

    private ViewPager viewPager;

    /**
     * Static, so one instance is shared by every instance of this activity; initTencent creates it
     * lazily and only once.
     */
    public static Tencent tencentApi;
    /**
     * Recreated by initWeixin on every WeChat share click and read by the background thread in
     * shareToWeixin.
     */
    private IWXAPI wxApi;
    private WbShareHandler weiboHandler;

    /**
     * Set while the hide animation runs and cleared by the delayed runnable 500 ms later, so
     * repeated taps start only one slide-out.
     */
    private boolean shareMenuHiding = false;
    /**
     * Set from the detail response or the like response; while true, taps on the like area send
     * nothing.
     */
    private boolean isLiked;

    /**
     * -1 means no article. loadDetail does nothing in that case, and the other requests send it as
     * ObjectId.
     */
    private int objectId = -1; // 资讯id
    /**
     * Sent to the server as CommentType / PraiseType, to the local like table as likeType and to
     * other screens as newsType or objectType.
     */
    private String newsType = "NEWSLIST";

    /**
     * 分享卡片链接
     */
    private String cardUrl = "";
    /**
     * 分享的标题
     */
    private String shareTitle = "";
    /**
     * 分享的描述
     */
    private String shareSummary = "";
    /**
     * 分享的链接
     */
    private String shareUrl = "";
    /**
     * 分享的图片
     */
    private String shareImageUrl = "";


    private ImageView backButton;

    private TextView contentText;
    private ImageView likeButton;

    private TextView commentCountText;
    private TextView likeCountText;

    private RelativeLayout commentLayout;
    private LinearLayout shareLayout;
    private RelativeLayout likeLayout;
    private RelativeLayout cardLayout;
    private ImageView circleImage;


    // 评论

    private EditText commentEdit;

    private TextView publishText;

    // 分享

    private View topShareView;
    private TextView cancelShareText;
    private LinearLayout shareShowLayout;
    private LinearLayout bottomShareLayout;

    private LinearLayout wxMomentsLayout;
    private LinearLayout wxLayout;
    private LinearLayout qqLayout;
    private LinearLayout qqZoneLayout;
    private LinearLayout sinaLayout;
    private LinearLayout invitationLayout;

    /**
     * Built in initData; the pager pages use their own options created in PicPagerAdapter.
     */
    private DisplayImageOptions imageOptions; // 图片显示设置

    private LayoutInflater inflater;

    /**
     * Built from the detail response's PhotoList; index i lines up with pageViews index i and with
     * pager position i.
     */
    private List<com.prileto.lifetaste.bean.InformationBean.Pics> picList; // 图集列表
    /**
     * One reusable RelativeLayout per picture, created in showPictures and filled by
     * PicPagerAdapter.createPage.
     */
    private List<View> pageViews; // 页视图集合
    private PicPagerAdapter adapter;


    // 分享回调

    IUiListener shareListener = new IUiListener() {

        // Cancelling a QQ or Qzone share does nothing.
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object arg0) {


            // A finished QQ or Qzone share is reported under this activity's tag with the same
            // objectId and newsType that Weibo success reports.
            AppUtils.reportShareObject(app, "SciencePicPreviewActivity", objectId, newsType);

            showToast("分享完成 ");
        }

        @Override
        public void onError(UiError arg0) {
        }

    };

    @Override
    protected void onResume() {
        // Calls the superclass first, then starts the analytics page timing; onPause ends the same
        // page name.
        super.onResume();
        // 应用统计
        MobclickAgent.onPageStart("SciencePicPreviewActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "SciencePicPreviewActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 应用统计
        MobclickAgent.onPageEnd("SciencePicPreviewActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        try {
            // A restore link carries the id as the "id" param; a missing param throws on toString
            // and a non-number throws in parseInt, and both leave objectId at -1.
            objectId = Integer.parseInt(scene.params.get("id")
                    .toString());
        } catch (Exception e) {
            objectId = -1;
            e.printStackTrace();
        }

        // Drops any detail or like request still pending from the previous article, so its late
        // response cannot overwrite the one about to load.
        app.cancelAll("SciencePicPreviewActivity");
        // Does nothing when parsing failed, because loadDetail checks for -1.
        loadDetail();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_science_pic_preview);
    }

    @Override
    protected void bindViews() {
        // The layout view is a HackyViewPager but is kept in the plain ViewPager field, since only
        // ViewPager methods are used.
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        contentText = (TextView) findViewById(R.id.tv_content);
        backButton = (ImageView) findViewById(R.id.iv_back);
        likeButton = (ImageView) findViewById(R.id.iv_like);
        commentCountText = (TextView) findViewById(R.id.tv_comment_size);
        likeCountText = (TextView) findViewById(R.id.tv_like_size);
        commentLayout = (RelativeLayout) findViewById(R.id.layout_comment);
        shareLayout = (LinearLayout) findViewById(R.id.layout_share);
        likeLayout = (RelativeLayout) findViewById(R.id.layout_like);

        commentEdit = (EditText) findViewById(R.id.et_comment);
        publishText = (TextView) findViewById(R.id.tv_publish);

        topShareView = findViewById(R.id.view_top_share);
        cancelShareText = (TextView) findViewById(R.id.tv_cancel_share);
        shareShowLayout = (LinearLayout) findViewById(R.id.layout_share_show);
        bottomShareLayout = (LinearLayout) findViewById(R.id.layout_bottom_share);

        wxMomentsLayout = (LinearLayout) findViewById(R.id.layout_share_wx_moments);
        wxLayout = (LinearLayout) findViewById(R.id.layout_share_wx);
        qqLayout = (LinearLayout) findViewById(R.id.layout_share_qq);
        qqZoneLayout = (LinearLayout) findViewById(R.id.layout_share_qq_zone);
        sinaLayout = (LinearLayout) findViewById(R.id.layout_sina);
        invitationLayout = (LinearLayout) findViewById(R.id.layout_invitation);
        cardLayout = (RelativeLayout) findViewById(R.id.layout_card);
        circleImage = (ImageView) findViewById(R.id.iv_circle);
    }

    @Override
    protected void initData() {

        // Sets up the state that the detail response and the share methods rely on, so it must run
        // before loadDetail is called here.
        setStatusBarColor(R.color.black);

        // Must exist before showPictures appends pages to it.
        pageViews = new ArrayList<>();
        inflater = LayoutInflater.from(getApplicationContext());

        // Clears the caption until the first picture's ListContent arrives.
        contentText.setText("");

        loadingDialog = new LoadingDialog(this, R.style.MyDialog,
                getString(R.string.dialog_doing));
        // Must be set before loadDetail below, which queues its request through app.
        app = ((MyApplication) getApplication());

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        preferences = PreferenceHelper.getInstance(getApplicationContext());

        // 初始化新浪分享
        weiboHandler = new WbShareHandler(this);
        // Registers the Weibo share handler; onNewIntent later passes results to it.
        weiboHandler.registerApp();
        weiboHandler.setProgressColor(0xff33b5e5);// 设置分享回调时加载框的颜色


        // An intent without "id" leaves -1, and no request is made.
        objectId = getIntent().getIntExtra("id", -1);
        if (objectId != -1) { // 获取详情
            loadDetail();
        }

    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        // The caption in contentText is shared by all pages and is swapped to match the page being
        // shown.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // position is the leftmost page visible while dragging, so the caption follows it
                // during a swipe, not only when a page settles. Before the detail response,
                // picList is null and the catch clears the text.
                try {
                    contentText.setText(picList.get(position)
                            .getListContent());
                    // Resets a caption that the user scrolled through ScrollingMovementMethod, so
                    // each new caption starts at its top.
                    contentText.scrollTo(0, 0);
                } catch (Exception e) {
                    contentText.setText("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        commentLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        publishText.setOnClickListener(this);
        topShareView.setOnClickListener(this);
        bottomShareLayout.setOnClickListener(this);
        cancelShareText.setOnClickListener(this);
        wxMomentsLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        invitationLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
    }

    @Override
    public void goBack() {
        // Goes through onBackPressed so an open share menu closes first, just as with the hardware
        // back key.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {

        // app is null if the activity dies before initData; otherwise every request tagged with
        // this activity is cancelled, so no listener touches views after destroy.
        if (app != null) {
            app.cancelAll("SciencePicPreviewActivity");
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 卡片分享
            case R.id.layout_card:

                // loadDetail makes the card INVISIBLE when ShareCardUrl is empty, so the tap opens
                // the card screen only when a card URL exists.
                if (cardLayout.getVisibility() != View.INVISIBLE) {
                    MobclickAgent.onEvent(SciencePicPreviewActivity.this, "create_card");

                    // 标记已经查看
                    preferences.putBoolean("showCardCircle", true, true);
                    // The flag was written just above, so the dot also stays hidden on later calls
                    // to showShareMenu.
                    circleImage.setVisibility(View.GONE);

                    Intent intent = new Intent(SciencePicPreviewActivity.this, CreateCardActivity.class);
                    intent.putExtra("cardUrl", cardUrl);
                    intent.putExtra("objectId", objectId);
                    intent.putExtra("objectType", newsType);
                    startActivity(intent);
                }

                break;

            case R.id.iv_back:
                onBackPressed();
                break;


            case R.id.tv_publish:
                // 发表
                String comment = commentEdit.getText().toString();
                // An empty comment only shows a tip and sends nothing.
                if (StringUtils.isEmpty(comment)) {
                    showToast(R.string.input_comment_tips);
                } else {
                    postComment(comment);
                }
                break;

            case R.id.layout_comment:
                // 查看全部评论

                Intent commentIntent = new Intent(this, CommentAllActivity.class);
                commentIntent.putExtra("id", objectId);
                commentIntent.putExtra("newsType", newsType);
                startActivity(commentIntent);

                break;

            case R.id.layout_like:
                // 点赞
                if (!isLiked) { // 只有未点赞可点击
                    // "OBJECT" with an empty ParentId likes the article itself, not a comment.
                    praiseObject("OBJECT", "");
                }

                break;

            // 分享

            case R.id.view_top_share:
            // Tapping the dimmed area above the menu or its cancel text both close it with the
            // slide-out.
            case R.id.tv_cancel_share:
                hideShareMenu();
                break;

            case R.id.layout_share:
                // 弹出分享菜单
                showShareMenu();
                break;

            case R.id.layout_share_wx_moments:
                MobclickAgent.onEvent(SciencePicPreviewActivity.this, "wx_moments");
                // initWeixin must run first, since shareToWeixin sends through the wxApi it
                // creates.
                initWeixin();
                shareToWeixin(true);
                break;

            case R.id.layout_share_wx:
                MobclickAgent.onEvent(SciencePicPreviewActivity.this, "wx");
                initWeixin();
                shareToWeixin(false);
                break;

            case R.id.layout_share_qq:
                MobclickAgent.onEvent(SciencePicPreviewActivity.this, "qq");
                // Ensures tencentApi exists before shareToQq dereferences it.
                initTencent();
                shareToQq();
                break;


            case R.id.layout_share_qq_zone:
                MobclickAgent.onEvent(SciencePicPreviewActivity.this, "qq_zone");
                initTencent();
                shareToQzone();
                break;


            case R.id.layout_sina:
                MobclickAgent.onEvent(SciencePicPreviewActivity.this, "sina");
                // Sends both the text part and the image thumbnail.
                shareToWeibo(true, true);
                break;


            default:
                break;
        }
    }


    private void postComment(String comment) {

        // MyApplication.initialized decides whether a member token is available; without it no
        // comment request is made and the login dialog appears instead.
        if (!MyApplication.initialized) {
            showLoginPrompt();
        } else {
            // Both listeners dismiss this dialog, so it closes on success, on a server error code
            // and on a network failure.
            loadingDialog.show();

            // If put throws, the request is still built and sent with the partly filled object.
            JSONObject subjectNodeJsonObject = null;
            try {
                subjectNodeJsonObject = new JSONObject();
                subjectNodeJsonObject.put("ObjectId", objectId);
                subjectNodeJsonObject.put("ParentId", "");
                subjectNodeJsonObject.put("Type", "OBJECT");
                subjectNodeJsonObject.put("CommentContent", comment);
                // Identifies the member by the token of the current BeanUser, which this branch
                // only reaches when initialized is true.
                subjectNodeJsonObject.put("MemberAccount",
                        BeanUser.get_instance().getToken());
                subjectNodeJsonObject.put("CommentType", newsType);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST,
                    "https://api.example/api/Cms/PostComment",
                    subjectNodeJsonObject, new Response.Listener<JSONObject>() {

                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("添加评论：" + response.toString());

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        // A missing ErrorCode throws JSONException, which is logged; nothing else
                        // changes.
                        int errorCode = response.getInt("ErrorCode");

                        // ErrorCode 0 is the only success value. Any other value shows the
                        // server's ErrorMessage as a toast.
                        if (errorCode == 0) {
                            // 发表成功

                            JSONObject dataObject = response
                                    .getJSONObject("Data");

                            // The bean is filled from the returned comment, but within this method
                            // only the counter and the input box change after it.
                            CommentBean commentBean = new CommentBean();
                            commentBean.setLikeSize(dataObject
                                    .getInt("PraiseTime"));
                            commentBean.setPraise(dataObject
                                    .getBoolean("IsPraise"));
                            commentBean.setReplySize(dataObject
                                    .getInt("SecondCommentCount"));
                            commentBean.setUserImg(dataObject
                                    .getString("Icon"));
                            commentBean
                                    .setUserName(dataObject.getString("Name"));
                            commentBean.setCommentTime(dataObject
                                    .getString("CommentDate"));
                            commentBean.setCommentContent(dataObject
                                    .getString("Content"));
                            commentBean.setId(dataObject.getInt("Id"));

                            // Reads the count that loadDetail wrote into the view. With "4" shown,
                            // a successful post displays "5". A missing field in Data throws
                            // before this line, so the count and the input stay as they were.
                            int count = Integer.parseInt(commentCountText.getText().toString());
                            commentCountText.setText((count + 1) + "");

                            // Clears the input only after the server accepted the comment, so a
                            // failed post keeps the text for a retry.
                            commentEdit.setText("");

                        } else {
                            String errorMsg = response
                                    .getString("ErrorMessage");
                            showToast(errorMsg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                public void onErrorResponse(VolleyError error) {
                    System.out.println(error.toString());

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });

            // Tagging with the activity name lets cancelAll drop this request when the screen goes
            // away.
            app.addToRequestQueue(jsonRequest, "SciencePicPreviewActivity");
        }
    }

    // 点赞
    private void praiseObject(String type, String subNodeId) {
        // Sends a like for the given type and parent. Signed-out users are sent without
        // MemberAccount and are also remembered in the local LikeBean table.
        JSONObject subjectNodeJsonObject = null;
        try {
            subjectNodeJsonObject = new JSONObject();
            subjectNodeJsonObject.put("ObjectId", objectId);
            subjectNodeJsonObject.put("ParentId", subNodeId);
            subjectNodeJsonObject.put("Type", type);
            subjectNodeJsonObject.put("PraiseType", newsType);

            // The token is added only for signed-in users; otherwise the server gets no member
            // field.
            if (MyApplication.initialized) {
                subjectNodeJsonObject.put("MemberAccount",
                        BeanUser.get_instance().getToken());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST,
                "https://api.example/api/Actions/PraiseObjectV1",
                subjectNodeJsonObject, new Response.Listener<JSONObject>() {

            // The server's IsPraiseDoc decides the new state, and the shown counter is adjusted by
            // one from the text loadDetail wrote.
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("点赞：" + response.toString());
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        // 点赞或取消点赞成功

                        JSONObject dataObject = response.getJSONObject("Data");
                        // 是否点赞当前事项
                        isLiked = dataObject.getBoolean("IsPraiseDoc");
                        // 更新显示

                        int count = Integer.parseInt(likeCountText.getText().toString());

                        // Liked: with "3" shown, the counter becomes "4" and is made visible
                        // again, since loadDetail hides it at zero.
                        if (isLiked) {
                            likeButton.setImageResource(R.drawable.like_true);
                            likeCountText.setText((count + 1) + "");
                            likeCountText.setVisibility(View.VISIBLE);
                        } else {
                            likeButton.setImageResource(R.drawable.like_false);
                            likeCountText.setText((count - 1) + "");
                            if (--count == 0) {
                                likeCountText.setVisibility(View.INVISIBLE);
                            }
                            praiseObject("OBJECT", "");
                        }

                        // Signed-out users get the like stored on the device, so a later
                        // loadDetail finds the row and shows the article as liked.
                        if (!MyApplication.initialized) {
                            try {
                                // Creates the table on first use so findFirst does not query a
                                // missing table.
                                MyApplication.getInstance().getDbUtils()
                                        .createTableIfNotExist(LikeBean.class);
                                LikeBean temp = MyApplication
                                        .getInstance()
                                        .getDbUtils()
                                        .findFirst(
                                                Selector.from(LikeBean.class)
                                                        .where("likeId",
                                                                "=",
                                                                objectId)
                                                        .and("likeType",
                                                                "=",
                                                                newsType)
                                                        .and("isComment",
                                                                "=", false));
                                // Saved only when no row matches id, type and isComment false, so
                                // repeated likes never make duplicates.
                                if (temp == null) {
                                    // 之前未缓存过，缓存到本地库
                                    LikeBean like = new LikeBean();
                                    like.setComment(false);
                                    like.setLikeId(objectId);
                                    like.setLikeType(newsType);
                                    MyApplication.getInstance().getDbUtils()
                                            .saveOrUpdate(like);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        String errorMsg = response.getString("ErrorMessage");
                        showToast(errorMsg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // Network failure leaves isLiked and the counter unchanged and shows nothing to the
            // user.
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
            }
        });

        app.addToRequestQueue(jsonRequest, "SciencePicPreviewActivity");
    }


    /**
     * Offers to open LoginActivity; the negative button only closes the dialog.
     */
    private void showLoginPrompt() {
        new AlertDialogBuilder(SciencePicPreviewActivity.this).builder()
                .setTitle("提示").setMessage("您还未登录，请先登录！")
                .setPositiveButton("去登录", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getApplicationContext(),
                                LoginActivity.class));
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * 获取详情
     */
    private void loadDetail() {
        // Does nothing for -1, the value left by a missing intent extra or a failed scene parse.
        if (objectId != -1) {

            loadingDialog.show();

            JSONObject subjectNodeJsonObject = null;
            try {
                subjectNodeJsonObject = new JSONObject();
                subjectNodeJsonObject.put("Id", objectId);
                // MemberToken is sent only when signed in, so the server's IsPraise can reflect
                // this member's like.
                if (MyApplication.initialized) {
                    subjectNodeJsonObject.put("MemberToken", BeanUser
                            .get_instance().getToken());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST,
                    "https://api.example/api/Cms/GetCmsDetailV2",
                    subjectNodeJsonObject, new Response.Listener<JSONObject>() {

                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("获取详情：" + response.toString());

                        // Dismissed before parsing, so the dialog also closes when the response is
                        // malformed.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        int errorCode = response.getInt("ErrorCode");
                        if (errorCode == 0) {
                            JSONObject dataObject = response
                                    .getJSONObject("Data");

                            // 分享卡片地址
                            cardUrl = dataObject
                                    .getString("ShareCardUrl");
                            // No card URL hides the card entry with INVISIBLE, which keeps its
                            // space in the layout and which the click handler checks.
                            if (cardUrl == null || cardUrl.equals("")) {
                                cardLayout.setVisibility(View.INVISIBLE);
                            } else {
                                cardLayout.setVisibility(View.VISIBLE);
                            }

                            shareUrl = dataObject.getString("ShareUrl");
                            shareTitle = dataObject.getString("Title");
                            shareSummary = dataObject.getString("Summary");

                            JSONArray picArray = dataObject
                                    .getJSONArray("ThumbnailUrl");
                            // The first thumbnail becomes the share image. With an empty array,
                            // shareImageUrl stays "", and the WeChat and Weibo shares then use the
                            // bundled R.mipmap.life image.
                            if (picArray.length() > 0) {
                                shareImageUrl = picArray.getString(0);
                            }

                            // 评论数量
                            int commentCount = dataObject
                                    .getInt("CommentCount");
                            commentCountText.setText(commentCount + "");
                            // Zero hides the counter, but the text is still "0", so later parseInt
                            // calls work.
                            if (commentCount == 0) {
                                commentCountText.setVisibility(View.INVISIBLE);
                            }

                            // 点赞数量
                            int likeCount = dataObject.getInt("PraiseCount");
                            likeCountText.setText(likeCount + "");
                            // Same rule as the comment counter: the "0" stays in the text while
                            // hidden, for praiseObject to parse.
                            if (likeCount == 0) {
                                likeCountText.setVisibility(View.INVISIBLE);
                            }

                            // 判断当前用户是否点赞过
                            isLiked = dataObject.getBoolean("IsPraise");

                            // Signed-out users have no server-side like state, so a matching row
                            // in the local LikeBean table, saved by praiseObject, counts as liked.
                            if (!MyApplication.initialized) {

                                try {
                                    MyApplication
                                            .getInstance()
                                            .getDbUtils()
                                            .createTableIfNotExist(
                                                    LikeBean.class);
                                    LikeBean temp = MyApplication
                                            .getInstance()
                                            .getDbUtils()
                                            .findFirst(
                                                    Selector.from(LikeBean.class)
                                                            .where("likeId", "=",
                                                                    objectId)
                                                            .and("likeType",
                                                                    "=",
                                                                    newsType)
                                                            .and("isComment",
                                                                    "=", false));
                                    // A local row can only turn isLiked on, never off.
                                    if (temp != null) {
                                        isLiked = true;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (isLiked) { // 已点赞，显示实心
                                likeButton.setImageResource(R.drawable.like_true);
                            } else {
                                likeButton
                                        .setImageResource(R.drawable.like_false);
                            }

                            // Always replaced with a fresh list, so a reload never mixes in the
                            // previous article's pictures.
                            picList = new ArrayList<>();
                            try {
                                String temp = dataObject
                                        .getString("PhotoList");
                                // PhotoList arrives as a string holding a JSON array, so it is
                                // parsed a second time. A parse failure or a bad item stops the
                                // loop, and the pictures read before it are kept.
                                JSONArray picListArray = new JSONArray(temp);
                                for (int i = 0; i < picListArray.length(); i++) {
                                    JSONObject picObject = picListArray
                                            .getJSONObject(i);
                                    InformationBean.Pics pic = new InformationBean.Pics();
                                    pic.setPicUrl(picObject.getString("PicUrl"));
                                    pic.setListContent(picObject
                                            .getString("ListContent"));
                                    picList.add(pic);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Runs even when picList is empty; the pager then has zero pages.
                            showPictures();

                        } else {
                            String errorMsg = response
                                    .getString("ErrorMessage");
                            showToast(errorMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                public void onErrorResponse(VolleyError error) {
                    // A network failure only logs and closes the dialog; the counters and pager
                    // stay empty.
                    System.out.println(error.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });

            app.addToRequestQueue(jsonRequest,
                    "SciencePicPreviewActivity");
        }
    }

    /**
     * 展示图片
     */
    private void showPictures() {

        // Sets the first caption directly because onPageScrolled has not fired yet for page 0.
        if (picList.size() == 0) { // 无内容显示
            contentText.setText("");
        } else {
            contentText.setText(picList.get(0).getListContent());
        }
        // Lets long captions scroll inside the TextView, which the page listener resets with
        // scrollTo(0, 0).
        contentText.setMovementMethod(new ScrollingMovementMethod());

        // Adds one black, full-size container per picture, so pageViews has an entry for every
        // index the adapter asks for.
        for (int i = 0; i < picList.size(); i++) {
            RelativeLayout view = new RelativeLayout(getApplicationContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundColor(ContextCompat.getColor(
                    getApplicationContext(), R.color.black));

            pageViews.add(view);
        }

        // Each PhotoView is sized to the full screen in pixels, read here from the default
        // display.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        adapter = new PicPagerAdapter(picList, inflater,
                getApplicationContext(), pageViews, dm.widthPixels,
                dm.heightPixels);

        viewPager.setAdapter(adapter);
        // Starts on the first picture, matching the caption set above.
        viewPager.setCurrentItem(0);
    }


    private void showShareMenu() {

        // The dot on the card entry shows until the card screen has been opened once, which stores
        // "showCardCircle" as true.
        if (!preferences.getBoolean("showCardCircle", false)) {
            circleImage.setVisibility(View.VISIBLE);
        }else{
            circleImage.setVisibility(View.GONE);
        }

        // Slides the menu up from one full height below its place (Y from 1.0 to 0.0 of its own
        // height) over 500 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(AnimationUtils.loadInterpolator(
                getApplicationContext(),
                android.R.anim.accelerate_decelerate_interpolator));

        bottomShareLayout.startAnimation(translateAnimation);
        // Made visible after the animation starts; onBackPressed tests this visibility to decide
        // between closing the menu and leaving.
        shareShowLayout.setVisibility(View.VISIBLE);

    }

    private void hideShareMenu() {

        // Ignores calls while a slide-out is already running, so a double tap does not restart it.
        if (!shareMenuHiding) {

            shareMenuHiding = true;

            // The reverse of showShareMenu: Y goes from 0.0 to 1.0 of its own height, moving the
            // menu off the bottom.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            translateAnimation.setDuration(500);
            translateAnimation.setInterpolator(AnimationUtils.loadInterpolator(
                    getApplicationContext(),
                    android.R.anim.accelerate_decelerate_interpolator));

            bottomShareLayout.startAnimation(translateAnimation);

            // The 500 ms delay matches the animation length, so the layout is set to GONE only
            // after it has slid out, and the flag is cleared at the same time.
            bottomShareLayout.postDelayed(new Runnable() {

                @Override
                public void run() {

                    shareMenuHiding = false;

                    shareShowLayout.setVisibility(View.GONE);
                }
            }, 500);

        }
    }




    private void initWeixin() {
        // Created again on each share click; registration only happens when the WeChat client is
        // installed.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false); // AppId

        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端！");
        } else {
            wxApi.registerApp("YOUR_WX_APP_ID"); // 注册应用
        }
    }




    private void initTencent() {
        // Created once and then reused through the static field, also by later instances of this
        // activity.
        if (tencentApi == null) {
            // Tencent类是SDK的主要实现类，开发者可通过Tencent类访问腾讯开放的OpenAPI。
            // 其中APP_ID是分配给第三方应用的appid，类型为String。
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID",
                    getApplicationContext());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Passes QQ and Qzone share results to shareListener, which reports a completed share.
        Tencent.onActivityResultData(requestCode, resultCode, intent, shareListener);

        // For request code 10100 and result codes 10103, 10104 or 11103, the result data also goes
        // to handleResultData with the same listener.
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(intent, shareListener);
            }
        }
    }

    /**
     * **************************************************** 微信分享
     *
     * @param isWXTimeline 是否朋友圈分享
     */
    private void shareToWeixin(final boolean isWXTimeline) {

        // Runs on a worker thread because it opens a network stream for the image, which Android
        // forbids on the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // 对处理分享后的回调记录类型

                WXEntryActivity.action = "share";
                // Stores objectId and newsType in WXEntryActivity's static fields before sending,
                // along with the "share" action.
                WXEntryActivity.pendingShareType = objectId;
                WXEntryActivity.pendingShareUrl = newsType;


                try {

                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareUrl;
                    // An empty share URL falls back to a fixed download page, so the webpage
                    // object always has a target.
                    if (shareUrl.equals("")) {
                        webpage.webpageUrl = "http://share.example/Download.html";
                    }

                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareTitle;
                    msg.description = shareSummary;


                    Bitmap imgbitmap = null;
                    // Downloads the share image when there is one, otherwise uses the bundled
                    // R.mipmap.life image.
                    if (!shareImageUrl.equals("")) {

                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                        InputStream is = new URL(shareImageUrl)
                                .openStream();
                        imgbitmap = BitmapFactory.decodeStream(is,
                                null, opts);

                    } else {
                        imgbitmap = BitmapFactory.decodeResource(
                                getResources(),
                                R.mipmap.life);
                    }

                    // 将bitmap放在消息中 微信只接收小图
                    Bitmap thumb = Bitmap.createScaledBitmap(imgbitmap, 100,
                            100, true);
                    // The full bitmap is freed once the scaled copy exists; bitmapToBytes then
                    // frees the thumbnail itself.
                    imgbitmap.recycle();

                    msg.thumbData = bitmapToBytes(thumb, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = isWXTimeline ? SendMessageToWX.Req.WXSceneTimeline
                            : SendMessageToWX.Req.WXSceneSession;
                    // Any failure on the way (download, decode, scaling) is caught above this
                    // call, and then no request is sent.
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }).start();
    }

    /**
     * ***********************************************QQ分享********************************
     */
    // 单个分享

    private void shareToQq() {

        // Builds the QQ share parameters from the fields loadDetail filled. The target URL falls
        // back to the download page when ShareUrl is empty.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        if (!shareUrl.equals("")) {
            params.putString("targetUrl", shareUrl);
        } else {
            params.putString("targetUrl", "http://share.example/Download.html");
        }
        // An empty string when the detail had no thumbnails.
        params.putString("imageUrl", shareImageUrl);
        params.putString("appName",
                getString(R.string.app_name));
        params.putInt("cflag", 0x02);

        // tencentApi must have been created by initTencent; the result comes back through
        // onActivityResult to shareListener.
        tencentApi.shareToQQ(SciencePicPreviewActivity.this, params,
                shareListener);
    }


    private void shareToQzone() {
        // Same fields as shareToQq, except that the image is passed as a list of URLs, here with
        // one element.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", shareSummary);
        if (!shareUrl.equals("")) {
            params.putString("targetUrl", shareUrl);
        } else {
            params.putString("targetUrl", "http://share.example/Download.html");
        }
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(shareImageUrl);
        params.putStringArrayList("imageUrl",
                imageList);

        tencentApi.shareToQzone(SciencePicPreviewActivity.this, params,
                shareListener);

    }

    /**
     * **************************************************************************图片处理
     */



    public static byte[] bitmapToBytes(Bitmap bitmap,
                                       boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Encodes as PNG, which is lossless, so the quality value 80 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, output);
        // With needRecycle true the caller must not use the bitmap afterwards; shareToWeixin
        // passes its own thumbnail, which it does not touch again.
        if (needRecycle) {
            bitmap.recycle();
        }

        // The bytes are copied out before close, so a failure on close still returns the encoded
        // image.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // 生成唯一又跟分享对象关联的标识
    private String buildTransaction(final String type) {
        // Appends the current millisecond count to the type, so "webpage" at 12345 ms gives
        // "webpage12345"; null gives only the number.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }


    /**
     * 新浪微博的分享及回调
     */

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Weibo returns share results through a new intent; doResultIntent turns them into calls
        // to the onWbShare* methods below.
        weiboHandler.doResultIntent(intent, this);

    }

    /**
     * The text part is built at once on the calling thread. The image download and the send wait
     * for the worker thread.
     */
    private void shareToWeibo(boolean isText, final boolean isImg) {

        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        if (isText) {
            TextObject textObject = new TextObject();
            textObject.text = shareSummary;
            textObject.title = shareTitle;
            // actionUrl is ShareUrl as loaded, with no fallback to the download page, unlike the
            // WeChat and QQ paths.
            textObject.actionUrl = shareUrl;
            weiboMessage.textObject = textObject;
        }

        new Thread() {
            @Override
            public void run() {
                // Any failure while loading the image is logged, and the message is sent with text
                // only.
                if (isImg) {

                    try {
                        ImageObject imageObject = new ImageObject();
                        Bitmap imgbitmap = null;

                        if (!shareImageUrl.equals("")) {

                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inPreferredConfig = Bitmap.Config.RGB_565;
                            InputStream is = new URL(shareImageUrl)
                                    .openStream();
                            imgbitmap = BitmapFactory.decodeStream(is, null, opts);

                        } else {
                            imgbitmap = BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.life);
                        }

                        // A 150 × 150 thumbnail for Weibo, larger than the 100 × 100 one used for
                        // WeChat.
                        Bitmap thumb = Bitmap.createScaledBitmap(imgbitmap, 150, 150,
                                true);
                        imgbitmap.recycle();

                        imageObject.setImageObject(thumb);

                        weiboMessage.imageObject = imageObject;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // shareMessage opens UI, so the send goes back to the main thread after the
                // download finishes.
                SciencePicPreviewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 分享文本或图片，为 false
                        weiboHandler.shareMessage(weiboMessage, false);
                    }
                });
            }
        }.start();

    }

    @Override
    public void onWbShareSuccess() {

        // Reports the share in the same way as a completed QQ share, then shows a toast.
        AppUtils.reportShareObject(app, "SciencePicPreviewActivity", objectId, newsType);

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

        // 分享菜单显示，优先关闭；否则关闭当前Activity
        if (shareShowLayout.getVisibility() == View.VISIBLE) {
            hideShareMenu();
        } else {
            finish();
            // Leaving calls finish and then WelcomeActivity.start with this activity as the
            // context.
            WelcomeActivity.start(this);
        }
    }

    /**
     * Serves the full-screen pages. Each position reuses the container at the same index in
     * pageViews, refilled with a zoomable image, a "3/8"-style index label and a download progress
     * ring.
     */
    class PicPagerAdapter extends PagerAdapter {
        private List<com.prileto.lifetaste.bean.InformationBean.Pics> pics;
        private List<View> pageViews;
        private Context context;
        /**
         * Disk caching without memory caching, unlike the activity's imageOptions.
         */
        private DisplayImageOptions options; // 图片显示配置
        /**
         * Screen size in pixels, used as the size of every PhotoView.
         */
        private int pageWidth, pageHeight;

        private PicPagerAdapter(List<com.prileto.lifetaste.bean.InformationBean.Pics> pics,
                                LayoutInflater inflater, Context context, List<View> pageViews,
                                int pageWidth, int pageHeight) {
            super();
            this.context = context;
            this.pics = pics;
            this.pageViews = pageViews;
            this.pageWidth = pageWidth;
            this.pageHeight = pageHeight;
            this.options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }


        @Override
        public int getCount() {
            // Follows picList's size, which matches pageViews as long as showPictures built one
            // container per picture.
            return pics.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            View view = createPage(viewGroup, position);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching here is required: createPage adds the same container again later, and
            // adding a view that still has a parent throws.
            container.removeView((View) object);
        }

        public View createPage(ViewGroup viewGroup, int position) {
            final RelativeLayout view = (RelativeLayout) pageViews.get(position);
            // A reused container still holds the children from its last use, so they are cleared
            // before the three new ones are added at indices 0, 1 and 2.
            view.removeAllViews();

            final PhotoView photoView = new PhotoView(context);
            view.addView(photoView, 0, new ViewGroup.LayoutParams(pageWidth,
                    pageHeight));

            // Tapping the picture toggles the shared caption between VISIBLE and GONE.
            photoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (contentText.getVisibility() == View.VISIBLE) {
                        contentText.setVisibility(View.GONE);
                    } else {
                        contentText.setVisibility(View.VISIBLE);
                    }
                }
            });

            RelativeLayout.LayoutParams pageIndexTextViewParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            pageIndexTextViewParams
                    .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            TextView pageIndexTextView = new TextView(context);
            pageIndexTextView.setGravity(Gravity.CENTER);
            // Page numbers are 1-based: position 2 of 8 pictures shows "3/8".
            pageIndexTextView.setText(new StringBuffer().append(position + 1)
                    .append("/").append(pics.size()).toString());
            view.addView(pageIndexTextView, 1, pageIndexTextViewParams);

            RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
                    50, 50);
            progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            final RoundProgressBar progressBar = new RoundProgressBar(getApplicationContext());
            progressBar
                    .setCricleColor(ContextCompat.getColor(app,
                            R.color.white));
            progressBar.setCricleProgressColor(ContextCompat.getColor(
                    app, R.color.dongtaipreview_pb));
            progressBar.setTextColor(ContextCompat.getColor(app,
                    R.color.dongtaipreview_pb));
            progressBar.setMax(100);
            // Hidden until loading starts; the listener below shows it and hides it again on
            // success or failure.
            progressBar.setVisibility(View.GONE);

            view.addView(progressBar, 2, progressBarParams);

            String url = pics.get(position).getPicUrl();

            ImageLoader.getInstance().displayImage(url, photoView, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            progressBar.setVisibility(View.GONE);

                            // A failed load shows the fail string as a toast, and the page is left
                            // without the image.
                            showToast(getString(R.string.dongtaipreview_fail));
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {

                        @Override
                        public void onProgressUpdate(String arg0, View arg1,
                                                     int arg2, int arg3) {
                            // Turns loaded and total bytes into a whole percentage: 512 of 2048
                            // gives 25.0, formatted as "25".
                            int progress = Integer.valueOf(new DecimalFormat("0")
                                    .format(((double) arg2) / arg3 * 100));
                            progressBar.setProgress(progress);
                        }
                    });
            // Attaches the container to the pager, and returns the same view so isViewFromObject
            // and destroyItem can match it.
            viewGroup.addView(view, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return view;
        }
    }

}
