/*
 * Builds and drives the home screen. initData sizes the top bar, prepares image options and empty
 * lists, and starts POST requests whose callbacks parse JSON into bean lists and inflate rows into
 * the bound containers. initListener wires the scroll fade and the click navigation. Banner, news
 * and video requests start at once, while topics and questions are posted with a delay on
 * delayHandler. Every request is tagged with TAG, so refresh and onDetach can cancel them as a
 * group. The lists, screenWidth and dateFormat set in initData are shared by all callbacks, so
 * initData must run before initListener and before any response arrives.
 */
package com.prileto.lifetaste.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ab.g.h;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.mygsonlibrary.myView.sliding.AbSlidingPlayView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.InformationAdapter2;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.dining.DiningDetailActivity;
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.activity.qa.QADetailActivity;
import com.prileto.lifetaste.activity.qa.QAHomeActivity;
import com.prileto.lifetaste.activity.rebellion.RebellionDefaultActivity;
import com.prileto.lifetaste.activity.science.NewsDetailActivity;
import com.prileto.lifetaste.activity.science.SciencePicPreviewActivity;
import com.prileto.lifetaste.activity.science.ScienceTypeDetailActivity;
import com.prileto.lifetaste.activity.science.SearchInformationActivity;
import com.prileto.lifetaste.activity.topic.TopicDetailActivity;
import com.prileto.lifetaste.activity.topic.TopicHomeActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.HomeBanner;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.bean.QABean;
import com.prileto.lifetaste.bean.TopicBean;
import com.prileto.lifetaste.view.MyCircleImageView;
import com.prileto.lifetaste.view.MyScrollView;
import com.prileto.lifetaste.widget.AlertDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the refresh delegate lets refreshLayout call onBGARefreshLayoutBeginRefreshing here
 * when the user pulls down.
 */
public class HomeFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Every request in this class is queued under this tag, and cancelAll uses it as the key to
     * drop them together.
     */
    private static final String TAG = HomeFragment.class.getSimpleName();
    @Bind(R.id.slidingPlayView)
    AbSlidingPlayView slidingPlayView;
    @Bind(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    @Bind(R.id.scrollview)
    MyScrollView scrollView;
    @Bind(R.id.topbar_bg_view)
    View topBarBgView;
    @Bind(R.id.topbar_view)
    LinearLayout topBarView;
    @Bind(R.id.tv_app_name)
    TextView tvAppName;//app名称
    @Bind(R.id.layout_topic)
    LinearLayout layoutTopic;//专题布局
    @Bind(R.id.layout_topic_title)
    LinearLayout layoutTopicTitle;//专题标题布局
    @Bind(R.id.view_topic)
    View viewTopic;//专题背景
    @Bind(R.id.layout_top)
    LinearLayout layoutTop;//推荐布局上
    @Bind(R.id.layout_dining_more)
    LinearLayout layoutDiningMore;//饮食更多布局
    @Bind(R.id.recyclerview_horizontal)
    RecyclerView recyclerviewHorizontal;
    @Bind(R.id.layout_bottom)
    LinearLayout layoutBottom;//推荐布局下
    @Bind(R.id.layout_topic_more)
    LinearLayout layoutTopicMore;//专题更多布局
    @Bind(R.id.layout_qa_more)
    LinearLayout layoutQaMore;//问答更多布局
    @Bind(R.id.layout_search)
    LinearLayout layoutSearch;//搜索布局
    @Bind(R.id.iv_rebellion)
    ImageView ivRebellion;//叛逆导航
    @Bind(R.id.layout_qa)
    LinearLayout layoutQa;//问答布局
    private DisplayImageOptions imageOptions;//图片加载属性
    /**
     * Passed only together with ImageViews in topic and news rows. It switches the scale type to
     * CENTER while the placeholder is shown and to CENTER_CROP once the bitmap arrives.
     */
    private ImageLoadingListener imageLoadingListener;
    private LoadingDialog loadingDialog;//加载框
    private MyApplication application;
    private List<HomeBanner> bannerList;//顶部广告
    private List<TopicBean> topicList;//专题列表
    private List<InformationBean> informationList;//资讯列表
    private List<InformationBean> videoList;//视频列表
    private List<QABean> qaList;//问答列表
    /**
     * Width in pixels of the default display, read once in initData. Topic and news image heights
     * are computed from it.
     */
    private int screenWidth;//屏幕宽度
    private SimpleDateFormat dateFormat;
    /**
     * Holds a reference to videoList itself. requestVideos therefore refills that same list
     * instance instead of replacing it, so notifyDataSetChanged shows the new items.
     */
    private InformationAdapter2 videoAdapter;//视频适配器
    /**
     * Runs the staggered topic and question requests on the thread that created it. onDestroyView
     * clears everything still queued on it.
     */
    private final Handler delayHandler = new Handler();

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Last alpha given to the top bar background, from 0 (transparent) to 1 (opaque).
     * onHiddenChanged reuses it to restore the status bar when this screen is shown again.
     */
    private float topBarAlpha = 0;//标题栏透明度
    /**
     * Scroll distance over which the bar fades in. It is set in initListener before the scroll
     * listener that divides by it is built.
     */
    private int scrollThreshold = 0;//scrollView滚动阈值
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void bindViews() {
        // initData and initListener read the bound fields straight away, so this must already have
        // run. ButterKnife.unbind in onDestroyView reverses it.
        ButterKnife.bind(this, getView());
    }

    @Override

    protected void initData() {
        //初始化值
        if (getActivity() instanceof MainActivity) {
            // The status bar starts fully transparent, matching the zero alpha given to
            // topBarBgView just below, so both begin invisible over the banner.
            MainActivity activity = (MainActivity) getActivity();
            activity.setStatusBarColor(R.color.camel);
            activity.setStatusBarAlpha(0f);
        }

        topBarBgView.setAlpha(0);

        // On KitKat and later the bar gets a top margin equal to the status bar height, so it sits
        // below the status bar; on older versions the margin is 0. In both branches topBarView and
        // topBarBgView receive the same LayoutParams object, so the background covers the bar
        // exactly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //如果是4.4版本（沉侵式状态栏），向下获取状态栏高度
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h.a(getContext(), 50));
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.topMargin = AppUtils.getStatusBarHeight(getContext());
            topBarView.setLayoutParams(lp);
            topBarBgView.setLayoutParams(lp);
        } else {
            //非4.4没有状态栏，topbar是50dp
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h.a(getContext(), 50));
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.topMargin = 0;
            topBarView.setLayoutParams(lp);
            topBarBgView.setLayoutParams(lp);
        }

        //图片imageOptions配置
        imageOptions = new DisplayImageOptions.Builder()
                //设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.image_loading)
                //设置图片Uri为空的时候显示的图片
                .showImageForEmptyUri(R.drawable.image_no)
                //设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.image_error)
                //设置图片在下载前是否重置
                .resetViewBeforeLoading(true)
                //设置下载图片是否缓存在内存中
                .cacheInMemory(true)
                //设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                //是否考虑JPEG图像的EXIF参数
                .considerExifParams(true)
                //设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        imageLoadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imgUri, View view) {
                // The cast depends on this listener being passed only together with ImageViews,
                // which is true of every displayImage call that uses it.
                ImageView v = (ImageView) view;
                v.setScaleType(ImageView.ScaleType.CENTER);
            }

            // Failure and cancellation leave the CENTER scale type set in onLoadingStarted, so the
            // error drawable is drawn unscaled.
            @Override
            public void onLoadingFailed(String imgUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imgUri, View view, Bitmap loadedImage) {
                ImageView v = (ImageView) view;
                v.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onLoadingCancelled(String imgUri, View view) {
            }
        };

        // Must be assigned before initRefreshLayout, which hands it to the refresh view holder. It
        // must also be set before any request, because every request is queued through it.
        application = (MyApplication) getActivity().getApplication();

        loadingDialog = new LoadingDialog(getContext(), R.style.MyDialog, getString(R.string.dialog_doing));
        // Handed, together with the server's time strings, to AppUtils.formatPostTime for topic,
        // question and news timestamps.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
        DisplayMetrics di = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(di);
        screenWidth = di.widthPixels;

        // All lists exist before the adapter and the first requests, so callbacks never find a
        // null list. videoList becomes the adapter's backing list.
        topicList = new ArrayList<>();
        informationList = new ArrayList<>();
        videoList = new ArrayList<>();
        bannerList = new ArrayList<>();
        qaList = new ArrayList<>();

        initRefreshLayout();

        // A horizontal LinearLayoutManager makes the video RecyclerView scroll sideways as a
        // single strip.
        LinearLayoutManager lin=new LinearLayoutManager(getActivity().getApplicationContext());

        lin.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerviewHorizontal.setLayoutManager(lin);//水平显示

        // The adapter shares videoList and imageOptions, so it must be created after both.
        // initListener later attaches the click listener to it.
        videoAdapter=new InformationAdapter2(getActivity(),videoList,imageOptions);
        recyclerviewHorizontal.setAdapter(videoAdapter);

        //获取banner
        requestBanners();
        //获取资讯
        requestNews();
        //获取视频
        requestVideos();
        // Topics wait 500 ms and questions 1000 ms after the first three requests are queued.
        // Because they are posted on delayHandler, onDestroyView can drop them if the view goes
        // away before they fire.
        delayHandler.postDelayed(new Runnable(){
            public void run() {
                //获取专题列表
                requestTopics();
            }
        }, 500);
        delayHandler.postDelayed(new Runnable(){
            public void run() {
                //获取问答
                requestQa();
            }
        }, 1000);
    }

    /**
     * 轮播图显示
     */
    private void showBanners() {
        // Stopping and clearing first makes a refresh replace the pages instead of appending to
        // them. Pages are added in bannerList order, so the position given to the item click
        // listener indexes bannerList directly.
        slidingPlayView.stopPlay();
        slidingPlayView.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            HomeBanner ad = bannerList.get(i);
            View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
                    R.layout.play_view_item, null);
            TextView play_text = (TextView) view
                    .findViewById(R.id.mPlayText);
            // The caption is always blank, so each page shows only the image.
            play_text.setText("");
            ImageView play_image = (ImageView) view
                    .findViewById(R.id.mPlayImage);
            play_image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // This call passes no scale-type listener, so the CENTER_CROP set just above stays in
            // effect while the image loads.
            ImageLoader.getInstance().displayImage(ad.getPhotoUrl(),
                    play_image, imageOptions);

            slidingPlayView.addView(view);
        }
        // Play restarts after the loop even when bannerList is empty and no pages were added.
        slidingPlayView.startPlay();
    }

    @Override
    protected void initListener() {
        // Must be set before the listener below is built, because its scale field is computed from
        // this value only once, at construction. A threshold of 0 would make scale infinite.
        scrollThreshold = h.a(getContext(), 190);
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            //计算系数
            final float scale = 1f / scrollThreshold;

            @Override
            public void onScroll(int y) {
                // Within the threshold the alpha grows linearly: if scrollThreshold were 380, y =
                // 190 gives 190 × (1/380) = 0.5. Past the threshold the alpha is pinned at 1, and
                // the check on topBarAlpha < 1 means the views are updated only on the first such
                // event, not on every scroll tick.
                if (y <= scrollThreshold) {
                    topBarAlpha = y * scale;
                    topBarBgView.setAlpha(topBarAlpha);
                    // Keeps the status bar alpha equal to the bar background so the two fade
                    // together.
                    setTopBarAlpha(topBarAlpha);
                } else {//y>scrollThreshold
                    if (topBarAlpha < 1) {
                        topBarAlpha = 1;
                        topBarBgView.setAlpha(topBarAlpha);
                        setTopBarAlpha(topBarAlpha);
                    }
                }
            }
        });
        //广告点击
        slidingPlayView.setOnItemClickListener(new AbSlidingPlayView.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Routing depends only on the banner's Type text: QUESTION opens the question
                // detail and DOC opens the article. Every other value falls through to the live
                // screen.
                if(bannerList.get(position).getType().equals("QUESTION")){//问答
                    Intent intent = new Intent(getActivity(), QADetailActivity.class);
                    intent.putExtra("id", bannerList.get(position).getId());
                    startActivity(intent);
                }else if(bannerList.get(position).getType().equals("DOC")){//资讯
                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("id", bannerList.get(position).getId());
                    // A banner carries only id, type and photo URL, so NewsDetailActivity receives
                    // empty title, time and type name and zero counts.
                    intent.putExtra("title", "");
                    intent.putExtra("commentCount", 0);
                    intent.putExtra("praiseCount", 0);
                    intent.putExtra("time", "");
                    intent.putExtra("typeName", "");
                    startActivity(intent);
                }else{//直播
                    Intent intent = new Intent(getActivity(), LiveActivity.class);
                    // The live screen reads its id under the key liveId, not id as the other two
                    // screens do.
                    intent.putExtra("liveId", bannerList.get(position).getId());
                    startActivity(intent);
                }
            }
        });

        // ID is the clicked position in videoList, the same list the adapter displays.
        videoAdapter.setOnItemClickListener(new InformationAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int ID) {
                //跳转到视频详情
                Intent intent = new Intent(getActivity().getApplicationContext(), DiningDetailActivity.class);
                intent.putExtra("id", videoList.get(ID).getId());
                startActivity(intent);
            }
        });

        ivRebellion.setOnClickListener(new View.OnClickListener() {//叛逆默认页
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RebellionDefaultActivity.class));
            }
        });

    }


    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        // The delegate must be set for a pull-down to reach onBGARefreshLayoutBeginRefreshing.
        // application must already be assigned because it is passed to the view holder on the next
        // line.
        refreshLayout.setDelegate(this);
        //设置下拉刷新控件样式
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(application, false));

        refreshLayout.setFocusable(true);
        refreshLayout.setFocusableInTouchMode(true);
        refreshLayout.requestFocus();

    }

    @Override
    public void onDestroyView() {
        // Removing every queued runnable (the null token matches all of them) stops the delayed
        // topic and question requests from starting after the views are unbound, since their
        // callbacks write into those views.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        // Unbinding after super clears the bound view fields so this fragment drops its references
        // to the destroyed view tree.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        if (application != null) {
            // Cancels every queued or running request tagged TAG, so none of the response
            // callbacks above runs after the fragment has left its activity.
            application.cancelAll(TAG);
        }
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The status bar is shared through MainActivity. When this fragment becomes visible again,
        // the colour and the last scroll-driven alpha are applied again.
        if (!hidden) {//如果显示
            if (getActivity() instanceof MainActivity) {
                MainActivity activity = (MainActivity) getActivity();
                activity.setStatusBarColor(R.color.camel);
                activity.setStatusBarAlpha(topBarAlpha);
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Does nothing when the host is not MainActivity. Otherwise it sets the status bar colour and
     * alpha to match topBarBgView.
     */
    public void setTopBarAlpha(float alpha) {
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.setStatusBarColor(R.color.camel);
            activity.setStatusBarAlpha(alpha);
        }
    }

    /**
     * banner获取
     */
    private void requestBanners() {
        // Sends an empty JSON body. With ErrorCode 0 the Data array replaces bannerList and the
        // slider is rebuilt; any other code shows ErrorMessage as a toast. A JSONException from a
        // missing field stops the parse after bannerList has been cleared and partly refilled, and
        // showBanners is then not called, so the old pages stay on screen.
        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://app.example/api/Cms/GetPlayCms", jsonObject,
                new Response.Listener<JSONObject>() {
                    //将要获取到的对象response传递给回调函数
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("获取banner："+response.toString());
                        try {
                            int errorCode = response.getInt("ErrorCode");
                            if (errorCode == 0) {
                                JSONArray array = response.getJSONArray("Data");
                                bannerList.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);

                                    HomeBanner banner = new HomeBanner();
                                    banner.setId(jsonObject.getInt("ObjectId"));
                                    banner.setType(jsonObject.getString("Type"));
                                    banner.setPhotoUrl(jsonObject.getString("PhotoUrl"));

                                    bannerList.add(banner);
                                }
                                showBanners();
                            } else {
                                String error = response.getString("ErrorMessage");
                                showToast(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error is only printed, and the slider keeps its current pages.
                        System.out.println(error.toString());

                    }
                });
        // The TAG tag is what lets cancelAll in onDetach and on refresh drop this request.
        application.addToRequestQueue(request, TAG);
    }
    /**
     * 获取资讯
     */
    private void requestNews() {
        // Asks for the first page of six hot NEWSLIST items ordered by View. showInformation puts
        // the first two rows in layoutTop and the rest in layoutBottom.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PageIndex", 1);
            jsonObject.put("PageSize", 6);
            jsonObject.put("DocType", "NEWSLIST");
            jsonObject.put("OrderType", "View");
            jsonObject.put("IsHot", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://app.example/api/Cms/GetCmsListV1", jsonObject,
                new Response.Listener<JSONObject>() {
                    //将要获取到的对象response传递给回调函数
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("获取资讯："+response.toString());
                        // Only this response or its error ends the refresh indicator; the other
                        // four requests never do. The spinner therefore stops when the news
                        // arrives, whatever state the others are in.
                        refreshLayout.endRefreshing();
                        try {
                            int errorCode = response.getInt("ErrorCode");
                            if (errorCode == 0) {
                                // The list and both containers are emptied before parsing so a
                                // refresh replaces the rows. If parsing then throws, the
                                // containers stay empty until the next successful load.
                                informationList.clear();
                                layoutTop.removeAllViews();
                                layoutBottom.removeAllViews();
                                JSONArray array = response.getJSONArray("Data");

                                for (int i = 0; i < array.length(); i++) {
                                    InformationBean bean=new InformationBean();
                                    JSONObject jsonObject = array.getJSONObject(i);

                                    bean.setTitleImgType(jsonObject.getInt("TitleImgType"));    /**  图片类型标识*/
                                    bean.setId(jsonObject.getInt("Id"));
                                    bean.setTitle(jsonObject.getString("Title"));               /**   文章标题*/
                                    bean.setUrl(jsonObject.getString("Url"));                   /**   文章链接*/
                                    bean.setSummary(jsonObject.getString("Summary"));           /**   文章摘要*/
                                    bean.setContent(jsonObject.getString("Content"));           /**   文章内容*/
                                    bean.setUpdateTime(jsonObject.getString("UpdateDate"));     /**   更新日期*/
                                    bean.setHitCount(jsonObject.getInt("HitCount"));            /**   点击量*/
                                    bean.setPraiseCount(jsonObject.getInt("PraiseCount"));      /**   点赞量*/
                                    bean.setCommentCount(jsonObject.getInt("CommentCount"));    /**   评论量*/
                                    bean.setKindId(jsonObject.getString("KindId"));             /**   文章种类*/
                                    bean.setType(jsonObject.getString("Type"));                 /**   文章类型*/
                                    bean.setNewType(jsonObject.getString("NewType"));           /**   更新类别*/
                                    bean.setDocType(jsonObject.getString("DocType"));           /**   文章种类*/
                                    bean.setPraise(jsonObject.getBoolean("IsPraise"));          /**   是否点赞*/

                                    //缩略图ThumbnailUrl
                                    ArrayList<String> thumbnailUrl=new ArrayList<>();
                                    // getJSONArray throws when ThumbnailUrl is missing or not an
                                    // array. The outer catch then ends parsing for the whole
                                    // response, not just for this item.
                                    JSONArray ThumbnailUrl=jsonObject.getJSONArray("ThumbnailUrl");
                                    for(int h=0;h<ThumbnailUrl.length();h++){
                                        thumbnailUrl.add(ThumbnailUrl.getString(h));
                                    }
                                    bean.setThumbnailUrl(thumbnailUrl);
                                    // The thumbnails are stored twice on the bean: as a list and
                                    // as the array's JSON text.
                                    bean.setThumbnailUrlString(ThumbnailUrl.toString());

                                    //附件AttachmentUrl
                                    ArrayList<String> attachmentUrl=new ArrayList<>();
                                    JSONArray AttachmentUrl=jsonObject.getJSONArray("AttachmentUrl");
                                    for(int j=0;j<AttachmentUrl.length();j++){
                                        attachmentUrl.add(AttachmentUrl.getString(j));
                                    }
                                    bean.setAttachmentUrl(attachmentUrl);
                                    bean.setAttachmentUrlString(AttachmentUrl.toString());

                                    //PhotoList
                                    ArrayList<InformationBean.Pics> photoList=new ArrayList<>();
                                    // PhotoList is read as text and parsed again, inside its own
                                    // catch-all. A missing, null or malformed value leaves an
                                    // empty photo-list string plus any pictures parsed before the
                                    // failure, and the item is still added.
                                    try {
                                        String photoListString=jsonObject.getString("PhotoList");
                                        JSONArray PhotoList = new JSONArray(photoListString);
                                        for(int k=0;k<PhotoList.length();k++){
                                            JSONObject pics = PhotoList.getJSONObject(k);
                                            InformationBean.Pics p=new InformationBean.Pics();
                                            p.setPicUrl(pics.getString("PicUrl"));      /**   图片地址*/
                                            p.setListContent(pics.getString("ListContent"));/**   描述*/
                                            photoList.add(p);
                                        }
                                        bean.setPhotoListString(jsonObject.getJSONArray("PhotoList").toString());
                                    }catch (Exception e){
                                        bean.setPhotoListString("");
                                    }
                                    bean.setPhotoList(photoList);

                                    // Items keep the server's order, and showInformation and the
                                    // row clicks both index this list by that position.
                                    informationList.add(bean);
                                }
                                //初始化资讯
                                showInformation();
                            } else {
                                String error = response.getString("ErrorMessage");
                                showToast(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.toString());
                        // Ending the refresh on error as well keeps the spinner from running
                        // forever when the news request fails.
                        refreshLayout.endRefreshing();
                    }
                });
        application.addToRequestQueue(request, TAG);
    }
    /**
     * 获取视频
     */
    private void requestVideos() {
        // Asks for five VIDEOLIST items ordered by View, without the IsHot flag sent for news.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PageIndex", 1);
            jsonObject.put("PageSize", 5);
            jsonObject.put("DocType", "VIDEOLIST");
            jsonObject.put("OrderType", "View");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://app.example/api/Cms/GetCmsListV1", jsonObject,
                new Response.Listener<JSONObject>() {
                    //将要获取到的对象response传递给回调函数
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("获取视频："+response.toString());
                        try {
                            int errorCode = response.getInt("ErrorCode");
                            if (errorCode == 0) {
                                // Cleared in place and never reassigned, because videoAdapter
                                // holds this exact list.
                                videoList.clear();
                                JSONArray array = response.getJSONArray("Data");

                                for (int i = 0; i < array.length(); i++) {
                                    InformationBean bean=new InformationBean();
                                    JSONObject jsonObject = array.getJSONObject(i);

                                    bean.setTitleImgType(jsonObject.getInt("TitleImgType"));    /**  图片类型标识*/
                                    bean.setId(jsonObject.getInt("Id"));
                                    bean.setTitle(jsonObject.getString("Title"));               /**   文章标题*/
                                    bean.setUrl(jsonObject.getString("Url"));                   /**   文章链接*/
                                    bean.setSummary(jsonObject.getString("Summary"));           /**   文章摘要*/
                                    bean.setContent(jsonObject.getString("Content"));           /**   文章内容*/
                                    bean.setUpdateTime(jsonObject.getString("UpdateDate"));     /**   更新日期*/
                                    bean.setHitCount(jsonObject.getInt("HitCount"));            /**   点击量*/
                                    bean.setPraiseCount(jsonObject.getInt("PraiseCount"));      /**   点赞量*/
                                    bean.setCommentCount(jsonObject.getInt("CommentCount"));    /**   评论量*/
                                    bean.setKindId(jsonObject.getString("KindId"));             /**   文章种类*/
                                    bean.setType(jsonObject.getString("Type"));                 /**   文章类型*/
                                    bean.setNewType(jsonObject.getString("NewType"));           /**   更新类别*/
                                    bean.setDocType(jsonObject.getString("DocType"));           /**   文章种类*/
                                    bean.setPraise(jsonObject.getBoolean("IsPraise"));          /**   是否点赞*/

                                    //缩略图ThumbnailUrl
                                    ArrayList<String> thumbnailUrl=new ArrayList<>();
                                    JSONArray ThumbnailUrl=jsonObject.getJSONArray("ThumbnailUrl");
                                    for(int h=0;h<ThumbnailUrl.length();h++){
                                        thumbnailUrl.add(ThumbnailUrl.getString(h));
                                    }
                                    bean.setThumbnailUrl(thumbnailUrl);
                                    bean.setThumbnailUrlString(ThumbnailUrl.toString());

                                    //附件AttachmentUrl
                                    ArrayList<String> attachmentUrl=new ArrayList<>();
                                    JSONArray AttachmentUrl=jsonObject.getJSONArray("AttachmentUrl");
                                    for(int j=0;j<AttachmentUrl.length();j++){
                                        attachmentUrl.add(AttachmentUrl.getString(j));
                                    }
                                    bean.setAttachmentUrl(attachmentUrl);
                                    bean.setAttachmentUrlString(AttachmentUrl.toString());

                                    //PhotoList
                                    ArrayList<InformationBean.Pics> photoList=new ArrayList<>();
                                    try {
                                        String photoListString=jsonObject.getString("PhotoList");
                                        JSONArray PhotoList = new JSONArray(photoListString);
                                        for(int k=0;k<PhotoList.length();k++){
                                            JSONObject pics = PhotoList.getJSONObject(k);
                                            InformationBean.Pics p=new InformationBean.Pics();
                                            p.setPicUrl(pics.getString("PicUrl"));      /**   图片地址*/
                                            p.setListContent(pics.getString("ListContent"));/**   描述*/
                                            photoList.add(p);
                                        }
                                        bean.setPhotoListString(jsonObject.getJSONArray("PhotoList").toString());
                                    }catch (Exception e){
                                        bean.setPhotoListString("");
                                    }
                                    bean.setPhotoList(photoList);

                                    videoList.add(bean);
                                }
                                // Fewer items than the five requested hides the "more" link: 3
                                // results hide it, while exactly 5 show it.
                                if(videoList.size() < 5){
                                    layoutDiningMore.setVisibility(View.GONE);
                                }else{
                                    layoutDiningMore.setVisibility(View.VISIBLE);
                                }
                                //更新视频
                                videoAdapter.notifyDataSetChanged();
                            } else {
                                String error = response.getString("ErrorMessage");
                                showToast(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.toString());

                    }
                });
        application.addToRequestQueue(request, TAG);
    }
    /**
     * 获取专题列表
     */
    private void requestTopics() {
        // Asks for the first page of three topics, with no ordering or type filter.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PageIndex", 1);
            jsonObject.put("PageSize", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://app.example/api/Cms/GetTopicList", jsonObject,
                new Response.Listener<JSONObject>() {
                    //将要获取到的对象response传递给回调函数
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("获取专题："+response.toString());
                        try {
                            int errorCode = response.getInt("ErrorCode");
                            if (errorCode == 0) {
                                JSONArray array = response.getJSONArray("Data");
                                // Unlike the other lists, topicList is replaced by a new list
                                // here. Row click listeners read the field when clicked, so they
                                // index the newest list.
                                topicList = new ArrayList<>();

                                // Old topic rows are removed before new ones are inflated, so a
                                // refresh never doubles the section.
                                layoutTopic.removeAllViews();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    TopicBean topic=new TopicBean();

                                    topic.setId(jsonObject.getInt("Id"));
                                    topic.setTitle(jsonObject.getString("Title"));
                                    topic.setUrl(jsonObject.getString("Url"));
                                    topic.setDescription(jsonObject.getString("Description"));
                                    topic.setPhotoUrl(jsonObject.getString("PhotoUrl"));
                                    topic.setType(jsonObject.getString("Type"));
                                    topic.setCreateTime(jsonObject.getString("CreateDate"));
                                    topic.setUpdateTime(jsonObject.getString("UpdateDate"));
                                    topicList.add(topic);

                                    //创建View
                                    View view= LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_home_topic, null);
                                    ImageView ivImage= (ImageView) view.findViewById(R.id.iv_img);
                                    TextView tvTitle= (TextView) view.findViewById(R.id.tv_title);
                                    TextView tvContent= (TextView) view.findViewById(R.id.tv_content);
                                    TextView tvName= (TextView) view.findViewById(R.id.tv_name);
                                    TextView tvTime= (TextView) view.findViewById(R.id.tv_time);
                                    //根据屏幕宽度改变ImageView的高度
                                    int imageHeight=(screenWidth-h.a(getActivity(), 20))*356/686;
                                    LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            imageHeight);
                                    ivImage.setLayoutParams(lp);

                                    //设置数据
                                    view.setTag(i);
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int position= Integer.parseInt(v.getTag().toString());
                                            //跳转到专题详情
                                            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                                            // The whole TopicBean is passed as an extra, which
                                            // requires it to be Serializable or Parcelable for
                                            // this putExtra overload to compile.
                                            intent.putExtra("topicBean", topicList.get(position));
                                            startActivity(intent);
                                        }
                                    });
                                    tvTitle.setText(topic.getTitle());
                                    tvContent.setText(topic.getDescription());
                                    // org.json's getString gives the text "null" for a JSON null,
                                    // so both a real null and that text show as blank.
                                    if(topic.getType()==null||topic.getType().equals("null")){
                                        tvName.setText("");
                                    }else{
                                        tvName.setText(topic.getType());
                                    }
                                    // UpdateDate is shown through formatPostTime with the shared
                                    // dateFormat, as the question and news times are.
                                    tvTime.setText(AppUtils.formatPostTime(dateFormat, topic.getUpdateTime()));
                                    ImageLoader.getInstance().displayImage(topic
                                            .getPhotoUrl(), ivImage, imageOptions, imageLoadingListener);
                                    layoutTopic.addView(view);
                                }

                                //初始化专题
                              if(topicList.size()==0){
                                  layoutTopicTitle.setVisibility(View.GONE);
                                  viewTopic.setVisibility(View.GONE);
                              }else{
                                  layoutTopicTitle.setVisibility(View.VISIBLE);
                                  viewTopic.setVisibility(View.VISIBLE);
                              }
                            } else {
                                String error = response.getString("ErrorMessage");
                                showToast(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.toString());

                    }
                });
        application.addToRequestQueue(request, TAG);
    }
    /**
     * 获取问答列表
     */
    private void requestQa() {
        // Asks for the first page of two questions ordered by View.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PageIndex", 1);
            jsonObject.put("PageSize", 2);
            jsonObject.put("OrderType", "View");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "http://app.example/api/Question/GetList", jsonObject,
                new Response.Listener<JSONObject>() {
                    //将要获取到的对象response传递给回调函数
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("获取问答："+response.toString());
                        try {
                            int errorCode = response.getInt("ErrorCode");
                            if (errorCode == 0) {
                                // Rows and list are rebuilt from scratch, so the tag index i on
                                // each row always matches its place in qaList.
                                qaList.clear();
                                layoutQa.removeAllViews();
                                JSONArray array = response.getJSONArray("Data");

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    QABean bean = new QABean();

                                    bean.setId(jsonObject.getInt("Id"));
                                    bean.setQuestionNo(jsonObject.getString("QuestionNo"));    /**  问题编号*/
                                    bean.setQuestionerName(jsonObject.getString("QuestionerName"));               /**   提问者名称*/
                                    bean.setCreateTime(jsonObject.getString("CreateTime"));                   /**   创建时间*/

                                    //总计费
                                    try {
                                        // TotalFee falls back to 0 when getDouble fails, for
                                        // example on a JSON null. ViewFee on the next lines has no
                                        // such fallback, so a bad ViewFee ends parsing for the
                                        // whole response.
                                        bean.setTotalFee(jsonObject.getDouble("TotalFee"));
                                    }catch (Exception e){//TotalFee可能为空
                                        bean.setTotalFee(0);
                                    }

                                    //查看费
                                    bean.setViewFee(jsonObject.getDouble("ViewFee"));

                                    bean.setQuestionerImage(jsonObject.getString("QuestionerImage"));/**  提问者头像*/
                                    bean.setContentType(jsonObject.getString("ContentType"));       /**   内容类型*/
                                    bean.setQuestionData(jsonObject.getString("QuestionData"));    /**   问题内容*/

                                    //查看次数
                                    try {
                                        // QuestionViewTimes likewise falls back to 0, and the
                                        // exception is printed instead of ending the parse.
                                        bean.setQuestionViewTimes(jsonObject.getInt("QuestionViewTimes"));
                                    }catch (Exception e){//QuestionViewTimes可能为空
                                        bean.setQuestionViewTimes(0);
                                        e.printStackTrace();
                                    }

                                    bean.setAnswerStatus(jsonObject.getBoolean("AnswerStatus"));/**   回答状态*/
                                    bean.setPraised(jsonObject.getBoolean("IsPraised"));   /**   是否点赞*/

                                    //最佳答案
                                    if(bean.isAnswerStatus()){
                                        // BestAnswer is read only when AnswerStatus is true, so
                                        // unanswered questions get no AnswerBean set here.
                                        JSONObject bestAnswer=jsonObject.getJSONObject("BestAnswer");
                                        QABean.AnswerBean answer=new QABean.AnswerBean();
                                        answer.setId(bestAnswer.getInt("Id"));      /**   主键*/
                                        answer.setQuestionNo(bestAnswer.getString("QuestionNo"));/**   问题编号*/
                                        answer.setAnswerNo(bestAnswer.getString("AnswerNo"));   /**   回答编号*/
                                        answer.setAnswerAcount(bestAnswer.getString("AnswerAcount"));/**   回答者账户*/
                                        answer.setAnswerName(bestAnswer.getString("AnswerName"));   /**   回答者名称*/
                                        answer.setAnswerImage(bestAnswer.getString("AnswerImage"));  /**   回答者头像*/
                                        answer.setAnswerType(bestAnswer.getString("AnswerType"));   /**   回答内容类型*/
                                        answer.setAnswerData(bestAnswer.getString("AnswerData"));   /**   回答内容*/
                                        answer.setAnswerDataLength(bestAnswer.getInt("AnswerDataLength"));/**   回答内容长度*/
                                        answer.setAnswerTime(bestAnswer.getString("AnswerTime")); /**   回答日期*/
                                        answer.setIsBest(bestAnswer.getInt("IsBest"));/**   是否最优答案*/
                                        answer.setAnswerViewTime(bestAnswer.getInt("AnswerViewTime"));    /**   查看次数*/
                                        answer.setAnswerPariseTime(bestAnswer.getInt("AnswerPariseTime"));    /**   点赞次数*/
                                        answer.setPraised(bestAnswer.getBoolean("IsPraised"));   /**   是否点赞*/
                                        bean.setAnswerBean(answer);
                                    }

                                    qaList.add(bean);

                                    //创建view
                                    View view = View.inflate(getActivity().getApplicationContext(), R.layout.item_home_qa, null);
                                    TextView tvQaTime = (TextView) view.findViewById(R.id.tv_qa_time);//提问时间
                                    TextView tvQaData = (TextView) view.findViewById(R.id.tv_qa_data);//问题内容

                                    LinearLayout layoutReplyFalse = (LinearLayout) view.findViewById(R.id.layout_reply_false);//未回复布局
                                    LinearLayout layoutReplyTrue = (LinearLayout) view.findViewById(R.id.layout_reply_true);//已回复布局
                                    //已回复布局内容
                                    MyCircleImageView ivHead = (MyCircleImageView) view.findViewById(R.id.iv_head);//头像
                                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);//回复人名字
                                    TextView tvReplyContent = (TextView) view.findViewById(R.id.tv_reply_content);//回复内容
                                    TextView tvTime = (TextView) view.findViewById(R.id.tv_qa_reply_time);//回复时间
                                    LinearLayout layoutLike = (LinearLayout) view.findViewById(R.id.layout_like);//点赞布局
                                    ImageView ivLike = (ImageView) view.findViewById(R.id.iv_like);//点赞图片
                                    TextView tvLikeCount = (TextView) view.findViewById(R.id.tv_like);//点赞数

                                    //赋值
                                    tvQaData.setText(bean.getQuestionData());
                                    tvQaTime.setText(AppUtils.formatPostTime(dateFormat, bean.getCreateTime()));

                                    // Answered questions show the reply block with the best
                                    // answer's name, time, text, praise count and avatar;
                                    // unanswered ones show only the not-replied block.
                                    if (bean.isAnswerStatus()) {//已经回答
                                        layoutReplyFalse.setVisibility(View.GONE);
                                        layoutReplyTrue.setVisibility(View.VISIBLE);
                                        QABean.AnswerBean answerBean = bean.getAnswerBean();
                                        //赋值
                                        tvName.setText(answerBean.getAnswerName());
                                        tvTime.setText(AppUtils.formatPostTime(dateFormat, answerBean.getAnswerTime()));
                                        tvReplyContent.setText(answerBean.getAnswerData());
                                        // The count is written as plain digits because
                                        // praiseQuestion later reads this text back and parses it
                                        // to adjust it.
                                        tvLikeCount.setText(answerBean.getAnswerPariseTime() + "");
                                        ImageLoader.getInstance().displayImage(answerBean.getAnswerImage(), ivHead, imageOptions);

                                        if (answerBean.isPraised()) {//点过赞
                                            ivLike.setImageResource(R.drawable.like_true);
                                        } else {
                                            ivLike.setImageResource(R.drawable.like_false);
                                        }

                                    } else {//未回答
                                        layoutReplyFalse.setVisibility(View.VISIBLE);
                                        layoutReplyTrue.setVisibility(View.GONE);
                                    }

                                    // Both the row and its like area carry the index i. The row
                                    // opens the question detail with the whole QABean; the like
                                    // area sends a praise for that question's best answer.
                                    layoutLike.setTag(i);
                                    view.setTag(i);
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int position = Integer.parseInt(v.getTag().toString());
                                            Intent intent = new Intent(getActivity(), QADetailActivity.class);
                                            intent.putExtra("qaBean", qaList.get(position));
                                            startActivity(intent);
                                        }
                                    });

                                    layoutLike.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // v is the clicked like area, so these lookups find
                                            // that row's own icon and count. The fields keep the
                                            // views of the most recently clicked like area, and
                                            // the praise response updates those.
                                            likeImage = (ImageView) v.findViewById(R.id.iv_like);
                                            likeCount = (TextView) v.findViewById(R.id.tv_like);
                                            int position = Integer.parseInt(v.getTag().toString());
                                            praiseQuestion(qaList.get(position).getQuestionNo(), qaList.get(position).getAnswerBean().getAnswerNo());
                                        }
                                    });
                                    layoutQa.addView(view);
                                }
                            } else {
                                String error = response.getString("ErrorMessage");
                                showToast(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.toString());

                    }
                });
        application.addToRequestQueue(request, TAG);
    }

    /**
     * Set by the like-area click in requestQa just before praiseQuestion is called, and read when
     * its response arrives.
     */
    private ImageView likeImage;//点赞图标
    private TextView likeCount;//点赞数量
    //问题点赞
    private void praiseQuestion(String questionNo,String answerNo) {
        // Without a signed-in session a confirm dialog offers LoginActivity and no request is
        // sent. Cancelling the dialog does nothing.
        if (!MyApplication.initialized) {
            AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
            builder.builder().setTitle("提示").setMessage("您需要登录账号才能使用此功能，确定登录？").setPositiveButton("确认",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("QuestionNo", questionNo);
                jsonObject.put("AnswerNo", answerNo);
                // The account field is filled with the token held by BeanUser's instance.
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Actions/PraiseQuestion", jsonObject,
                    new Response.Listener<JSONObject>() {
                        //将要获取到的对象response传递给回调函数
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println("问题点赞："+response.toString());
                            try {
                                int errorCode = response.getInt("ErrorCode");
                                if (errorCode == 0) {//操作成功
                                    JSONObject object = response.getJSONObject("Data");
                                    boolean isPraise = object.getBoolean("IsPraise");
                                    // The new count comes from the text currently on screen, with
                                    // an empty string counting as 0. Praising at "4" gives "5",
                                    // and praising at "" gives "1". Un-praising at "5" gives "4",
                                    // while un-praising at "1" (1 − 1 = 0) blanks the text,
                                    // matching how an empty count reads as zero.
                                    String count = likeCount.getText().toString();//获取likeTotal
                                    int likeNum = 0;
                                    if (!count.equals("")) {//如果count不为空
                                        likeNum = Integer.parseInt(count);
                                    }
                                    if (isPraise) {//点赞
                                        likeImage.setImageResource(R.drawable.like_true);
                                        likeCount.setText(++likeNum + "");
                                    } else {//取消点赞
                                        likeImage.setImageResource(R.drawable.like_false);
                                        if (likeNum - 1 <= 0) {
                                            likeCount.setText("");
                                        } else {
                                            likeCount.setText(--likeNum + "");
                                        }
                                    }
                                } else {
                                    String error = response.getString("ErrorMessage");
                                    // A non-zero ErrorCode leaves the icon and count unchanged and
                                    // shows the server's message.
                                    showToast(error);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            System.out.println(error.toString());
                        }
                    });
            application.addToRequestQueue(request, TAG);
        }
    }

    /**
     * 初始化并显示资讯列表
     */
    private void showInformation() {

        // Rows are only appended here. requestNews empties layoutTop and layoutBottom before
        // calling this, so a refresh doesn't stack rows.
        for (int i = 0; i < informationList.size(); i++) {
            View view = View.inflate(getActivity().getApplicationContext(), R.layout.item_home_information, null);
            InformationBean bean = informationList.get(i);
            LinearLayout layout0 = (LinearLayout) view.findViewById(R.id.layout0);
            LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout1);
            LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.layout3);
            ImageView vv= (ImageView) view.findViewById(R.id.vv);
            RelativeLayout layout_surfaceView= (RelativeLayout) view.findViewById(R.id.layout_surfaceView);

            TextView tvTime0 = (TextView) view.findViewById(R.id.tv_time0);
            TextView tvName0 = (TextView) view.findViewById(R.id.tv_name0);
            TextView tvTitle0 = (TextView) view.findViewById(R.id.tv_title0);
            TextView tvReadSize0 = (TextView) view.findViewById(R.id.tv_read_size0);

            TextView tvTime1 = (TextView) view.findViewById(R.id.tv_time1);
            TextView tvName1 = (TextView) view.findViewById(R.id.tv_name1);
            TextView tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
            TextView tvReadSize1 = (TextView) view.findViewById(R.id.tv_read_size1);

            ImageView itemImg1 = (ImageView) view.findViewById(R.id.item_image1);
            ImageView itemImg2 = (ImageView) view.findViewById(R.id.item_image2);
            ImageView itemImg3 = (ImageView) view.findViewById(R.id.item_image3);
            ImageView itemImg4 = (ImageView) view.findViewById(R.id.item_image4);
            ImageView ivBg = (ImageView) view.findViewById(R.id.iv_bg);

            //改变ImageView高度
          int subHeight = (screenWidth-h.a(getActivity(), 32))/3 * 2 / 3;
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, subHeight);
            lp4.topMargin = h.a(getActivity(), 5);
            layout3.setLayoutParams(lp4);

            // Same height formula as the topic image, applied to both the big image and the
            // background block through the shared lp5.
            int bigImageHeight=(screenWidth-h.a(getActivity(), 20))*356/686;
            LinearLayout.LayoutParams lp5=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    bigImageHeight);
            lp5.topMargin=h.a(getActivity(), 7);
            vv.setLayoutParams(lp5);

            layout_surfaceView.setLayoutParams(lp5);//视频布局设置

            // The compact row is the small image height plus h.a(getActivity(), 20) pixels.
            int height=subHeight+h.a(getActivity(),20);
            LinearLayout.LayoutParams lp6=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            layout1.setLayoutParams(lp6);

            //赋值
            tvTime0.setText("| " + AppUtils.formatPostTime(dateFormat, bean.getUpdateTime()));
            tvName0.setText(bean.getType());
            tvTitle0.setText(bean.getTitle());
            tvReadSize0.setText("阅读("+bean.getHitCount()+")");

            tvTime1.setText("| "+AppUtils.formatPostTime(dateFormat, bean.getUpdateTime()));
            tvName1.setText(bean.getType());
            tvTitle1.setText(bean.getTitle());
            tvReadSize1.setText("阅读("+bean.getHitCount()+")");

            // TitleImgType picks the layout: 0 shows text only, 1 and 5 use the compact layout1
            // with itemImg4, 2 adds the big image vv, 3 adds the three-image strip and 4 shows the
            // background block. Any other value leaves the layout's own visibilities.
            if (bean.getTitleImgType() == 0) {//无图
                layout0.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.GONE);
                vv.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                layout_surfaceView.setVisibility(View.GONE);
            } else if (bean.getTitleImgType() == 1) {//单图小
                layout0.setVisibility(View.GONE);
                layout1.setVisibility(View.VISIBLE);
                layout_surfaceView.setVisibility(View.GONE);

                // Each image is loaded only if a thumbnail exists at that index, so an empty or
                // short list leaves the placeholder drawables.
                if (bean.getThumbnailUrl() != null && bean.getThumbnailUrl().size() > 0) {
                    ImageLoader.getInstance().displayImage(bean.getThumbnailUrl().get(0), itemImg4, imageOptions, imageLoadingListener);
                }
            } else if (bean.getTitleImgType() == 3) {//多图
                layout0.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.GONE);
                vv.setVisibility(View.GONE);
                layout3.setVisibility(View.VISIBLE);
                layout_surfaceView.setVisibility(View.GONE);
                // Up to three thumbnails fill the three slots in order; a list of two fills the
                // first two slots and leaves the third slot unloaded.
                if (bean.getThumbnailUrl() != null && bean.getThumbnailUrl().size() >= 1) {
                    ImageLoader.getInstance().displayImage(bean.getThumbnailUrl().get(0), itemImg1, imageOptions, imageLoadingListener);
                }
                if (bean.getThumbnailUrl() != null && bean.getThumbnailUrl().size() >= 2) {
                    ImageLoader.getInstance().displayImage(bean.getThumbnailUrl().get(1), itemImg2, imageOptions, imageLoadingListener);
                }
                if (bean.getThumbnailUrl() != null && bean.getThumbnailUrl().size() >= 3) {
                    ImageLoader.getInstance().displayImage(bean.getThumbnailUrl().get(2), itemImg3, imageOptions, imageLoadingListener);
                }

            } else if (bean.getTitleImgType() == 2) {//单图大
                layout0.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.GONE);
                vv.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.GONE);
                layout_surfaceView.setVisibility(View.GONE);

                if (bean.getThumbnailUrl() != null && bean.getThumbnailUrl().size() >= 1) {
                    ImageLoader.getInstance().displayImage(bean.getThumbnailUrl().get(0), vv, imageOptions, imageLoadingListener);
                }

            } else if (bean.getTitleImgType() == 4) {//背景图
                layout0.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.GONE);
                vv.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                layout_surfaceView.setVisibility(View.VISIBLE);

                if (bean.getThumbnailUrl() != null && bean.getThumbnailUrl().size() >= 1) {
                    //加载图片
                    ImageLoader.getInstance().displayImage(bean.getThumbnailUrl().get(0), ivBg, imageOptions, imageLoadingListener);
                }
            } else if (bean.getTitleImgType() == 5) {//多图
                layout0.setVisibility(View.GONE);
                layout1.setVisibility(View.VISIBLE);
                layout_surfaceView.setVisibility(View.GONE);

                if (bean.getThumbnailUrl() != null && bean.getThumbnailUrl().size() > 0) {
                    ImageLoader.getInstance().displayImage(bean.getThumbnailUrl().get(0), itemImg4, imageOptions, imageLoadingListener);
                }


            }

            // The tag stores the index into informationList that the click handler parses back.
            view.setTag(i);

            // Indices 0 and 1 go into layoutTop and later ones into layoutBottom, so six items
            // split into 2 and 4.
            if (i < 2) {
                layoutTop.addView(view);
            } else {
                layoutBottom.addView(view);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = Integer.parseInt(v.getTag().toString());

                    InformationBean bean = informationList.get(i);
                    // NewType "1" opens the picture preview with id, title and counts. Any other
                    // value opens the article screen, which also receives time and type name.
                    if (bean.getNewType().equals("1")) {//图集
                        Intent intent = new Intent(getActivity().getApplicationContext(), SciencePicPreviewActivity.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("title", bean.getTitle());
                        intent.putExtra("commentCount", bean.getCommentCount());
                        intent.putExtra("praiseCount", bean.getPraiseCount());
                        startActivity(intent);
                    } else {//文章
                        Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("title", bean.getTitle());
                        intent.putExtra("commentCount", bean.getCommentCount());
                        intent.putExtra("praiseCount", bean.getPraiseCount());
                        intent.putExtra("time", bean.getUpdateTime());
                        intent.putExtra("typeName", bean.getType());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * The binder attaches debounced listeners to these four ids that call this method. Any other
     * id falls through the switch and does nothing.
     */
    @OnClick({R.id.layout_dining_more, R.id.layout_topic_more, R.id.layout_qa_more, R.id.layout_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_dining_more://饮食更多
                Intent intent = new Intent(getActivity(), ScienceTypeDetailActivity.class);
                // The video list screen gets a fixed id, the VIDEOLIST type that requestVideos
                // also uses, and a fixed title.
                intent.putExtra("id", 60);
                intent.putExtra("type", "VIDEOLIST");
                intent.putExtra("name", "视频");
                startActivity(intent);
                break;
            case R.id.layout_topic_more://专题更多
                startActivity(new Intent(getActivity().getApplicationContext(), TopicHomeActivity.class));
                break;
            case R.id.layout_qa_more://问答更多
                startActivity(new Intent(getActivity().getApplicationContext(), QAHomeActivity.class));
                break;
            case R.id.layout_search://搜索
                startActivity(new Intent(getActivity(), SearchInformationActivity.class));
                break;
        }
    }

    /**
     * Cancelling by TAG first keeps answers to the previous round from arriving after the new
     * lists have been cleared. All five requests are then sent again, and the spinner ends only
     * when the news request answers or fails.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //先停止全部数据获取
        application.cancelAll(TAG);

        //获取banner
        requestBanners();
        //获取资讯
        requestNews();
        //获取视频
        requestVideos();

        //获取专题列表
        delayHandler.postDelayed(new Runnable(){
            // On refresh both delayed requests wait 500 ms, unlike the 500 ms and 1000 ms used on
            // first load.
            public void run() {
                requestTopics();
            }
        }, 500);
        //获取问答
        delayHandler.postDelayed(new Runnable(){
            public void run() {
                requestQa();
            }
        }, 500);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no load-more is in progress, so pulling up starts
        // nothing here.
        return false;
    }

}
