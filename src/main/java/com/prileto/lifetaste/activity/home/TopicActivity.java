/*
 * Shows a single topic: a header with its title and cover image, a list of documents that a server
 * returns in pages of ten with pull-to-refresh and load-more, and a bottom sheet that shares the
 * topic link to WeChat, WeChat Moments, QQ, Qzone or Weibo. The topic id arrives in the launching
 * intent or in a MobLink scene, and loadTopic posts the page request through the application's
 * request queue. Each successful response fills the title, shareUrl and photoUrl fields that the
 * share methods read, and it appends parsed items to the adapter. pageIndex and hasMore are kept
 * in step across the refresh, load-more and error callbacks.
 */
package com.prileto.lifetaste.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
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
import com.prileto.lifetaste.adapter.TopicNewAdapter;
import com.prileto.lifetaste.activity.WelcomeActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailVideoActivity;
import com.prileto.lifetaste.activity.science.SciencePicPreviewActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the list's item-click target, the refresh layout's delegate, the MobLink
 * scene receiver and the Weibo share callback, so all of those events arrive as methods of this
 * class.
 */
public class TopicActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,
        SceneRestorable, WbShareCallback {
    /**
     * Filled by ButterKnife.bind in bindViews and cleared by the binder's unbind. They are
     * package-visible so the binder can assign them.
     */
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;

    @Bind(R.id.layout_share_wx)
    LinearLayout layoutShareWx;
    @Bind(R.id.layout_share_wx_moments)
    LinearLayout layoutShareWxMoments;
    @Bind(R.id.layout_share_qq)
    LinearLayout layoutShareQq;
    @Bind(R.id.layout_share_qq_zone)
    LinearLayout layoutShareQqZone;
    @Bind(R.id.layout_sina)
    LinearLayout layoutSina;
    @Bind(R.id.layout_invitation)
    LinearLayout layoutInvitation;
    @Bind(R.id.view_top_share)
    View viewTopShare;
    @Bind(R.id.tv_cancel_share)
    TextView tvCancelShare;
    @Bind(R.id.layout_bottom_share)
    LinearLayout layoutBottomShare;
    /**
     * Full-screen overlay that holds the share sheet. Its visibility is the only record of whether
     * the menu is open, and onBackPressed reads it.
     */
    @Bind(R.id.layout_share_show)
    LinearLayout layoutShareShow;

    private LoadingDialog loadingDialog;
    private MyApplication app;
    private DisplayImageOptions imageOptions;

    private TopicNewAdapter adapter;
    /**
     * One-based page number sent as PageIndex. Load-more increments it before requesting, and the
     * error listener decrements it again.
     */
    private int pageIndex = 1;
    /**
     * Cleared once a page returns fewer than ten documents, and set back to true only by
     * pull-to-refresh.
     */
    private boolean hasMore = true;
    /**
     * -1 means no topic. initData skips the first load for -1, while onReturnSceneData loads even
     * when parsing fell back to -1.
     */
    private int topicId = -1;

    /**
     * These live in the list header inflated in initRecyclerView, not in the activity layout, so
     * they are found by hand instead of being bound.
     */
    TextView titleView;
    ImageView bgImageView;

    //分享
    private IWXAPI wxApi;
    private WbShareHandler weiboShareHandler;
    /**
     * Static, so the QQ instance that initQqApi creates once is also reused by later TopicActivity
     * instances.
     */
    public static Tencent tencent;

    /**
     * The share fields start null or empty and are overwritten from TopicInfo on every successful
     * page. An empty photoUrl makes the WeChat and Weibo shares use the bundled image instead.
     */
    private String title;
    private String description = "";
    private String shareUrl = "";
    private String photoUrl = "";


    /**
     * True while the 500 ms hide animation runs, so taps during it start no second animation and
     * no second delayed hide.
     */
    private boolean shareMenuHiding = false;

    /**
     * MobLink 场景还原回调
     */
    @Override
    public void onReturnSceneData(Scene scene) {
        // A missing id, or one that is not an integer, is caught here; topicId is left at -1 and
        // the request is still sent.
        try {
            topicId = Integer.parseInt(scene.params.get("id").toString());
        } catch (Exception e) {
            topicId = -1;
            e.printStackTrace();
        }
        // Loads with the loading dialog shown, using whatever pageIndex currently holds.
        loadTopic(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and duration tracking; each call here has a matching end call in onPause.
        MobclickAgent.onPageStart("TopicActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onEvent(this, "TopicActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TopicActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_topic);
    }

    @Override
    protected void bindViews() {
        // Runs TopicActivity$$ViewBinder.bind with this activity as both the target and the view
        // source, filling the @Bind fields that initData then uses.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.topic));
        // The topbar's second button opens the share sheet; the sheet's own buttons are handled by
        // onViewClicked.
        topbar.setbtn2(R.drawable.share_icon, R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareMenu();
            }
        });
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        app = (MyApplication) getApplication();
        // Shared by the adapter and the header background. RGB_565 takes 2 bytes per pixel instead
        // of 4, and resetViewBeforeLoading clears a recycled view before its new image arrives.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)//加载过程显示的图片
                .showImageForEmptyUri(R.drawable.image_no)//uri为空显示的图片
                .showImageOnFail(R.drawable.image_error)//加载失败显示的图片
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)//启用内存缓存
                .cacheOnDisk(true)//启用外存缓存
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)//使用的图片解码类型
                .build();

        // 注册微博分享
        weiboShareHandler = new WbShareHandler(this);
        // Registered up front because onNewIntent hands Weibo results to this handler, which
        // reports them to the onWbShare callbacks.
        weiboShareHandler.registerApp();
        weiboShareHandler.setProgressColor(0xff33b5e5);


        // initRecyclerView must run before the first loadTopic, because the response writes into
        // titleView, bgImageView and the adapter created there.
        topicId = getIntent().getIntExtra("topicId",-1);
        initRecyclerView();

        if (topicId != -1)
            loadTopic(true);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    /**
     * Makes this activity the refresh delegate and the item-click target, adds the topic header,
     * and sets the wrapper from getHeaderAndFooterAdapter as the RecyclerView's adapter, so the
     * header is displayed along with the items.
     */
    private void initRecyclerView() {
        refreshLayout.setDelegate(this);
        // 创建适配器，并设置点击监听
        adapter = new TopicNewAdapter(recyclerview, imageOptions);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        // Inflated without a parent and handed to the adapter as a header, so it scrolls with the
        // list.
        View head = View.inflate(this, R.layout.topic_head_view, null);
        titleView = (TextView) head.findViewById(R.id.tv_topic_title);
        bgImageView = (ImageView) head.findViewById(R.id.iv_topic_bg);
        adapter.addHeaderView(head);


        // The second argument turns on the load-more footer, which is what makes the layout call
        // onBGARefreshLayoutBeginLoadingMore.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void onDestroy() {
        // Cancels every pending request tagged TopicActivity, so a late response does not deliver
        // its callbacks to this destroyed screen.
        if (app != null)
            app.cancelAll("TopicActivity");

        loadingDialog = null;

        topbar = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {
    }

    /**
     * Routes by the tapped document. TitleImgType 4 opens the video page only if the document has
     * at least one attachment URL, and shows a toast otherwise. Any other type opens the picture
     * preview when NewType is "1" and the news detail page when it is not. For example, a document
     * with TitleImgType 2 and NewType "1" goes to SciencePicPreviewActivity with its id, title and
     * counts.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

        if (adapter.getItem(position).getTitleImgType() == 4){
            if (adapter.getItem(position).getAttachmentUrl()==null||adapter.getItem(position).getAttachmentUrl().size()==0){
                showToast("该视频不存在");
            } else {
                Intent intent = new Intent(getApplicationContext(), NewsDetailVideoActivity.class);
                intent.putExtra("id", adapter.getItem(position).getId());
                startActivity(intent);
            }
        } else {
            if (adapter.getItem(position).getNewType().equals("1")) {
                Intent intent = new Intent(getApplicationContext(), SciencePicPreviewActivity.class);
                intent.putExtra("id", adapter.getItem(position).getId());
                intent.putExtra("title", adapter.getItem(position).getTitle());
                intent.putExtra("commentCount", adapter.getItem(position).getCommentCount());
                intent.putExtra("praiseCount", adapter.getItem(position).getPraiseCount());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
                intent.putExtra("id", adapter.getItem(position).getId());
                intent.putExtra("title", adapter.getItem(position).getTitle());
                intent.putExtra("commentCount", adapter.getItem(position).getCommentCount());
                intent.putExtra("praiseCount", adapter.getItem(position).getPraiseCount());
                intent.putExtra("time", adapter.getItem(position).getUpdateTime());
                intent.putExtra("typeName", adapter.getItem(position).getType());
                startActivity(intent);
            }
        }


    }

    /**
     * Pull-to-refresh restarts paging: page 1, paging turned back on and the list emptied before
     * the request, so the response is appended to an empty list. No dialog is shown because the
     * layout shows its own indicator.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadTopic(false);
    }

    /**
     * Returning false once hasMore is cleared tells the layout there is nothing more to load, so
     * no request is sent and pageIndex stays where it is.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (hasMore) {
            pageIndex++;
            loadTopic(false);
            return true;
        } else
            return false;
    }

    /**
     * Posts one page request built from pageIndex, a fixed page size of 10 and topicId; show only
     * decides whether the blocking dialog appears. The success listener updates the share fields
     * and appends results, and the error listener rolls the page back.
     */
    private void loadTopic(boolean show) {
        if (show) {
            loadingDialog.show();
        }
        JSONObject j = null;
        try {
            j = new JSONObject();


            j.put("PageIndex", pageIndex);
            j.put("PageSize", 10);
            j.put("TopicId", topicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest post = new JsonObjectRequest(com.android.volley.Request.Method.POST, "http://news-api.example/api/Cms/GetTopicDetailAndDocList", j,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Both refresh states are ended whichever kind of load started this
                        // request, so neither indicator keeps spinning after a response.
                        try {
                            System.out.println("获取专题："+response.toString());
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            refreshLayout.endRefreshing();
                            refreshLayout.endLoadingMore();

                            int errorCode = response.getInt("ErrorCode");

                            // ErrorCode 0 marks success. Any other code shows the server's
                            // ErrorMessage and leaves the list and share fields unchanged.
                            if (errorCode == 0){

                                JSONObject dataObject = response.getJSONObject("Data");
                                JSONObject topicInfoObject = dataObject.getJSONObject("TopicInfo");

                                // Rewritten from TopicInfo on every page, load-more pages
                                // included, and description is always reset to empty.
                                shareUrl = topicInfoObject.getString("ShareUrl");
                                title = topicInfoObject.getString("Title");
                                description = "";
                                photoUrl = topicInfoObject.getString("PhotoUrl");

                                titleView.setText(topicInfoObject.getString("Title"));
                                ImageLoader.getInstance().displayImage(topicInfoObject.getString("PhotoUrl"), bgImageView, imageOptions);

                                JSONArray docArray = dataObject.getJSONArray("DocList");
                                List<InformationBean> items = new ArrayList<>();

                                // Every key read here is required. A missing or mistyped field
                                // throws JSONException, which is caught at the end, so the whole
                                // page is dropped: no items are added and hasMore is left
                                // unchanged.
                                for (int i = 0; i < docArray.length(); i++ ){

                                    JSONObject docObject = docArray.getJSONObject(i);
                                    InformationBean bean = new InformationBean();

                                    bean.setTitleImgType(docObject.getInt("TitleImgType"));
                                    bean.setId(docObject.getInt("Id"));
                                    bean.setTitle(docObject.getString("Title"));
                                    bean.setSummary(docObject.getString("Summary"));
                                    bean.setContent(docObject.getString("Content"));
                                    bean.setUpdateTime(docObject.getString("UpdateDate"));
                                    bean.setHitCount(docObject.getInt("HitCount"));
                                    bean.setPraiseCount(docObject.getInt("PraiseCount"));
                                    bean.setCommentCount(docObject.getInt("CommentCount"));

                                    bean.setType(docObject.getString("Type"));

                                    bean.setNewType(docObject.getString("NewType"));

                                    bean.setDocType(docObject.getString("DocType"));

                                    bean.setPraise(docObject.getBoolean("IsPraise"));

                                    // Thumbnail and attachment URLs are kept both as lists and as
                                    // the raw JSON array text.
                                    ArrayList<String > list = new ArrayList<>();
                                    JSONArray array = docObject.getJSONArray("ThumbnailUrl");
                                    for (int j = 0; j < array.length(); j++){
                                        list.add(array.getString(j));
                                    }
                                    bean.setThumbnailUrl(list);
                                    bean.setThumbnailUrlString(array.toString());

                                    ArrayList<String > listString = new ArrayList<>();
                                    JSONArray arrayString = docObject.getJSONArray("AttachmentUrl");
                                    for (int j = 0; j < arrayString.length(); j++){
                                        listString.add(arrayString.getString(j));
                                    }
                                    bean.setAttachmentUrl(listString);
                                    bean.setAttachmentUrlString(arrayString.toString());
                                    //多图
                                    ArrayList<InformationBean.Pics> piclist = new ArrayList<>();
                                    // PhotoList is optional. Any failure here stores an empty
                                    // photo list string but keeps the pictures parsed before the
                                    // failure, and the document is still added.
                                    try {
                                        String photoListString = docObject.getString("PhotoList");
                                        JSONArray photoListArray = new JSONArray(photoListString);
                                        for (int j = 0; j < photoListArray.length(); j++){

                                            JSONObject object = photoListArray.getJSONObject(j);

                                            InformationBean.Pics pic = new InformationBean.Pics();

                                            pic.setPicUrl(object.getString("PicUrl"));
                                            pic.setListContent(object.getString("ListContent"));

                                            piclist.add(pic);
                                        }

                                        bean.setPhotoListString(docObject.getJSONArray("PhotoList").toString());
                                    }catch (Exception e){
                                        bean.setPhotoListString("");
                                    }
                                    bean.setPhotoList(piclist);

                                    items.add(bean);
                                }

                                // A short page ends paging. With 10 per page, a page of 7 clears
                                // hasMore. A final page of exactly 10 keeps it set, so one more
                                // request returns 0 items and clears it then.
                                if (items.size() < 10){
                                    hasMore = false;
                                }

                                // Appends, so load-more pages accumulate; refresh relies on its
                                // earlier clear to start from an empty list.
                                adapter.addMoreData(items);

                            } else {
                                String errorMsg = response.getString("ErrorMessage");
                                showToast(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Undoes the load-more increment so the next load-more asks for the same page
                // again. For example, page 3 fails, pageIndex drops back to 2, and the next
                // attempt sends 3 again. Page 1 is never lowered.
                if (pageIndex > 1) pageIndex--;
                System.out.println(volleyError.toString());
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
        // The tag must match the one cancelAll uses in onDestroy.
        app.addToRequestQueue(post, "TopicActivity");
    }

    /**
     * One handler for the share sheet. layout_invitation and layout_bottom_share have no case, so
     * their clicks do nothing here.
     */
    @OnClick({R.id.view_top_share, R.id.layout_share_wx, R.id.layout_share_wx_moments, R.id.layout_sina, R.id.layout_invitation, R.id.tv_cancel_share, R.id.layout_bottom_share, R.id.layout_share_qq, R.id.layout_share_qq_zone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the area above the sheet closes it.
            case R.id.view_top_share:
                hideShareMenu();
                break;
            case R.id.layout_share_wx:
                MobclickAgent.onEvent(this, "wx");
                hideShareMenu();
                // initWxApi has to run first because shareWeChatWebpage sends through wxApi; false
                // targets a chat, and the Moments case passes true.
                initWxApi();
                shareWeChatWebpage(false);
                break;
            case R.id.layout_share_wx_moments:
                MobclickAgent.onEvent(this, "wx_moments");
                hideShareMenu();
                initWxApi();
                shareWeChatWebpage(true);
                break;
            case R.id.layout_share_qq:
                MobclickAgent.onEvent(this, "qq");
                hideShareMenu();
                // Creates the shared tencent instance that shareQqNews and shareQzone call.
                initQqApi();
                shareQqNews();
                break;
            case R.id.layout_share_qq_zone:
                MobclickAgent.onEvent(this, "qq_zone");
                hideShareMenu();
                initQqApi();
                shareQzone();
                break;
            case R.id.layout_sina:
                MobclickAgent.onEvent(this, "sina");
                hideShareMenu();
                // Weibo needs no setup here because its handler was registered in initData. Both
                // text and image are requested.
                shareWeibo(true, true);
                break;
            case R.id.tv_cancel_share:
                hideShareMenu();
                break;
        }
    }

    //显示分享菜单
    private void showShareMenu() {
        // Slides the sheet up over 500 ms, from one of its own heights below its place to its
        // resting position. The overlay is made visible at once so the sheet can be seen while it
        // moves.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
                android.R.anim.accelerate_decelerate_interpolator));
        layoutBottomShare.startAnimation(translateAnimation);
        layoutShareShow.setVisibility(View.VISIBLE);
    }

    //隐藏分享菜单
    private void hideShareMenu() {
        // Ignored while a hide is already running.
        if (!shareMenuHiding) {
            shareMenuHiding = true;
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1);
            translateAnimation.setDuration(500);
            translateAnimation.setInterpolator(AnimationUtils.loadInterpolator(getApplicationContext(),
                    android.R.anim.accelerate_decelerate_interpolator));
            layoutBottomShare.startAnimation(translateAnimation);
            // The overlay is hidden only after the 500 ms slide ends, matching the animation
            // length, so the sheet is seen moving out. The flag is cleared at the same moment.
            layoutBottomShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareMenuHiding = false;
                    layoutShareShow.setVisibility(View.GONE);
                }
            }, 500);
        }
    }


    /**
     * 初始化微信 API
     */
    private void initWxApi() {
        // A new API object is created on each share. When WeChat is not installed, a toast is
        // shown and registerApp is skipped.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端！");
            return;
        }
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 初始化 QQ 分享实例
     */
    private void initQqApi() {
        // Created only once and kept in the static field.
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
    }

    /**
     * 腾讯QQ分享回调
     */
    IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            showToast("分享完成 ");
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
            showToast("分享已取消 ");
        }
    };

    /**
     * QQ share results come back as an activity result, and Tencent.onActivityResultData routes
     * them to qqListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //把结果交给 QQ 分享回调
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    /**
     * 分享网页
     */
    private void shareWeChatWebpage(final boolean isShareToPyq) {
        // Runs off the main thread because the cover image may be downloaded over the network
        // before the request is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXEntryActivity.action = "share";
                try {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = shareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    msg.title = title;
                    msg.description = description;
                    Bitmap bmp;

                    // An empty photoUrl uses the bundled app image instead of a download.
                    if (!photoUrl.equals("")){
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                        bmp = BitmapFactory.decodeStream(new URL(photoUrl).openStream(), null, opts);
                    } else {
                        bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                    }

                    // The thumbnail is scaled to 100x100 and the full bitmap is recycled right
                    // away. compressBitmapToBytes then recycles the thumbnail after encoding it.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                    bmp.recycle();
                    msg.thumbData = compressBitmapToBytes(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // A distinct tag per request, e.g. "webpage1234" when the clock reads 1234 ms.
                    req.transaction = generateTransaction("webpage");
                    req.message = msg;
                    req.scene = isShareToPyq ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    // Any failure, such as a download error or an image that cannot be decoded, is
                    // only printed: nothing is sent and the user sees no message.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 分享新闻到qq
     */
    private void shareQqNews() {
        // Builds the QQ share parameters from the current share fields; the result arrives later
        // in qqListener by way of onActivityResult.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);//标题
        params.putString("summary", description);//摘要
        params.putString("targetUrl", shareUrl);//内容地址
        params.putString("imageUrl", photoUrl);//网络图片地址
        params.putString("appName", getString(R.string.app_name));//应用名称
        params.putInt("cflag", 0x02);
        tencent.shareToQQ(this, params, qqListener);
    }

    /**
     * 分享到QQ空间
     */
    private void shareQzone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);//标题
        params.putString("summary", description);//摘要
        params.putString("targetUrl", shareUrl);//内容地址

        // Qzone takes a list of image URLs; this one holds only photoUrl.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(photoUrl);//网络图片地址
        params.putStringArrayList("imageUrl", imageUrls);//图片数组地址
        tencent.shareToQzone(this, params, qqListener);
    }

    /**
     * 把获取到的bitmap转换成byte数组
     */
    public static byte[] compressBitmapToBytes(Bitmap bmp, boolean needRecycle) {
        // PNG is lossless, so Bitmap.compress ignores the quality value 80.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 80, output);
        if (needRecycle) {
            // Recycled only after compress has written its bytes, since a recycled bitmap can no
            // longer be read.
            bmp.recycle();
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
     * A null type gives only the millisecond timestamp; any other type gets the timestamp
     * appended.
     */
    private String generateTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns its share result as a new intent, and doResultIntent reads it and calls
        // one of the three onWbShare methods.
        weiboShareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
        Toast.makeText(this, "success", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareCancel() {
        Toast.makeText(this, "cancel", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(this, "error!", Toast.LENGTH_LONG).show();
    }

    /**
     * 新浪微博分享
     */
    private void shareWeibo(boolean shareText, final boolean shareImage) {
        // The text is set here on the calling thread. The image, if wanted, is loaded on a
        // background thread, and the message is sent from the UI thread afterwards. Since
        // description is empty after every load, the text is just the share URL.
        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (shareText) {
            TextObject textObject = new TextObject();
            textObject.text = description + shareUrl;
            textObject.title = title;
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
                        if (!photoUrl.equals("")){
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inPreferredConfig = Bitmap.Config.RGB_565;
                            bmp = BitmapFactory.decodeStream(new URL(photoUrl).openStream(), null, opts);
                        } else {
                            bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.life);
                        }
                        // The Weibo image is scaled to 150x150 and the source bitmap recycled.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        imageObject.setImageObject(thumbBmp);
                        weiboMessage.imageObject = imageObject;
                    } catch (Exception e) {
                        // If loading the image fails, the message goes out with text only.
                        e.printStackTrace();
                    }
                }
                // Posted back to the UI thread once the image step has finished or failed, so the
                // message is complete when it is sent.
                TopicActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        weiboShareHandler.shareMessage(weiboMessage, false);
                    }
                });
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share sheet. Otherwise it finishes this screen and starts
        // WelcomeActivity.
        if (layoutShareShow.getVisibility() == View.VISIBLE) {
            hideShareMenu();
        } else {
            finish();
            WelcomeActivity.start(this);
        }
    }
}
