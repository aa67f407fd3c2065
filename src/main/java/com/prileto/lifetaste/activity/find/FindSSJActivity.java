/*
 * Shows one content column, chosen by the "type" extra, as a pull-to-refresh article list under a
 * header that holds a banner, a two-column video grid and a short course list. initData builds the
 * list and header in initRecyclerView, then fires three POST requests whose callbacks fill the
 * shared lists and adapters. Only the article list pages: pageIndex and hasMore move through the
 * refresh layout's delegate callbacks. Taps are routed by each item's ESType, and sometimes its
 * NewType, to a detail screen that receives the item id. All requests carry one tag, so onDestroy
 * can cancel them together.
 */
package com.prileto.lifetaste.activity.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.ClassRecommendAdapter2;
import com.prileto.lifetaste.adapter.FindHomeAdapter3;
import com.prileto.lifetaste.adapter.FindSsjAdapter;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.activity.science.SciencePicPreviewActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.ClassBannerBean;
import com.prileto.lifetaste.bean.FindHomeBean;
import com.prileto.lifetaste.bean.SearchClassBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh delegate and as mainAdapter's row and child click listener, so pull,
 * load-more and row taps all arrive at the methods below.
 */
public class FindSSJActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate{
    @Bind(R.id.topbar)
    GlobalTopbar topbar;//标题栏
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    /**
     * Looked up inside the inflated header rather than bound by ButterKnife; it stays hidden until
     * the video response brings at least one advert.
     */
    BGABanner banner;
    /**
     * Stays hidden until the course response returns at least one course.
     */
    LinearLayout layoutClassHead;//课堂的头部布局
    private MyApplication app;
    private FindHomeAdapter3 videoAdapter;
    private ClassRecommendAdapter2 classAdapter;
    private FindSsjAdapter mainAdapter;

    /**
     * Passed to FindHomeAdapter3 when it is built; the video response clears and refills this same
     * instance, then calls notifyDataSetChanged.
     */
    private List<FindHomeBean> videoList;
    /**
     * Shared the same way with ClassRecommendAdapter2, and read by position in the course click
     * listener.
     */
    private List<SearchClassBean> classList;
    /**
     * Filled in the same loop and order as the URL list given to the banner, so a banner click
     * position indexes the matching entry here.
     */
    private List<ClassBannerBean> bannerList;
    private DisplayImageOptions imageOptions;
    private LoadingDialog loadingDialog;
    /**
     * Taken from the launching intent and sent as "Type" in the body of all three requests.
     */
    private String type;
    /**
     * One-based page of the article list. Load-more raises it, refresh resets it to 1, and a
     * failed request steps it back.
     */
    private int pageIndex = 1;
    /**
     * Cleared when a page returns fewer than 10 articles; while false, load-more refuses to
     * request.
     */
    private boolean hasMore = true;

    /**
     * Reports page start and resume to the analytics agent; each onPageStart here is matched by
     * onPageEnd in onPause. onEvent counts every resume, not only the first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FindSSJActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "FindSSJActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FindSSJActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_find_ssj);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        type = getIntent().getStringExtra("type");
        topbar.setTitleName(getIntent().getStringExtra("title"));
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        app = (MyApplication) getApplication();
        // Every failure state falls back to the default banner image, and results are cached in
        // memory and on disk. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.class_banner_default)
                .showImageForEmptyUri(R.mipmap.class_banner_default)
                .showImageOnFail(R.mipmap.class_banner_default)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        videoList = new ArrayList<>();
        classList = new ArrayList<>();
        bannerList = new ArrayList<>();
        initRecyclerView();
        // The three requests run independently. Only the article request shows the loading dialog,
        // and only its own response or error dismisses it.
        requestVideoList();
        requestClassList();
        requestDocList(true);
    }
    /**
     * Builds the main list and its header. It reads the screen width once, passes it to the
     * adapters that size images and sizes the banner from it. It then sets up the header's inner
     * grid and list, and only then sets the header-and-footer wrapper adapter on the main
     * RecyclerView.
     */
    private void initRecyclerView() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Screen width in pixels; FindSsjAdapter and FindHomeAdapter3 both receive it.
        final int widthPixels = metric.widthPixels;

        //初始化下拉刷新
        refreshLayout.setDelegate(this);
        //初始化recycleview
        //创建适配器
        mainAdapter = new FindSsjAdapter(recyclerview,imageOptions,widthPixels);
        // Row taps go to onRVItemClick; child-view taps go to onItemChildClick.
        mainAdapter.setOnRVItemClickListener(this);
        mainAdapter.setOnItemChildClickListener(this);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

        //创建头部
        View headerView = View.inflate(FindSSJActivity.this, R.layout.header_view_find_ssj, null);
        //初始化轮播图
        banner = (BGABanner)headerView. findViewById(R.id.banner);
        // The banner height is the width divided by 2.14 and truncated. For example, a 1080 px
        // wide screen gives 1080 / 2.14 ≈ 504.67, so 504 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPixels, (int)(widthPixels / 2.14));
        banner.setLayoutParams(params);
        // Each banner page is an ImageView filled by Glide from its model o, a URL string from
        // bannerUrlList. A 10% thumbnail loads first, animation is off, and the loading image
        // covers both wait and error.
        banner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner bgaBanner, View view, Object o, int position) {
                Glide.with( bgaBanner.getContext() )
                        .load( o )
                        .placeholder( R.drawable.image_loading )
                        .error( R.drawable.image_loading )
                        .dontAnimate()
                        .thumbnail( 0.1f )
                        .into((ImageView) view);
            }
        });
        // Hidden until requestVideoList's response decides whether any adverts exist.
        banner.setVisibility(View.GONE);

        //初始化课堂视频
        RecyclerView  videoRecycle = (RecyclerView)headerView. findViewById(R.id.recyclerview_video);
        // Two columns; the video request asks for at most 6 items, so the grid has at most three
        // rows.
        videoRecycle.setLayoutManager(new GridLayoutManager(FindSSJActivity.this, 2,
                GridLayoutManager.VERTICAL, false));
        videoAdapter = new FindHomeAdapter3(FindSSJActivity.this, videoList, imageOptions,widthPixels);
        videoRecycle.setAdapter(videoAdapter);

        //初始化课程列表
        layoutClassHead = (LinearLayout)headerView. findViewById(R.id.layout_class_head);
        // The course section header is hidden until courses arrive.
        layoutClassHead.setVisibility(View.GONE);
        RecyclerView classRecycle = (RecyclerView)headerView. findViewById(R.id.recyclerview_class);
        // A vertical list for the at most 5 courses that requestClassList asks for.
        classRecycle.setLayoutManager(new LinearLayoutManager( FindSSJActivity.this, LinearLayoutManager.VERTICAL, false));
        classAdapter = new ClassRecommendAdapter2(FindSSJActivity.this,classList,imageOptions);
        classRecycle.setAdapter(classAdapter);
        // The header must be added before the wrapper adapter is set on the list below, so it
        // appears above the article rows.
        mainAdapter.addHeaderView(headerView);
        // The second argument enables the load-more footer, which lets
        // onBGARefreshLayoutBeginLoadingMore be triggered.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(FindSSJActivity.this, true));

        //创建分隔线
        recyclerview.addItemDecoration(new DividerItemDecoration(this));
        //创建布局管理器
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //设置适配器
        recyclerview.setAdapter(mainAdapter.getHeaderAndFooterAdapter());
    }


    /**
     * Relies on classAdapter, videoAdapter and banner already being created by initRecyclerView.
     */
    @Override
    protected void initListeners() {
        classAdapter.setItemClickListener(new ClassRecommendAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A negative position is ignored, so no lookup happens for a tap that has no valid
                // row.
                if(position < 0)
                    return;
                // Courses whose ESType is "SPECIAL" open SpecialActivity with "specialId". Every
                // other course opens ClassIntroductionActivity with "classId".
                if(classList.get(position).getESType().equals("SPECIAL")) {
                    Intent intent = new Intent(FindSSJActivity.this, SpecialActivity.class);
                    intent.putExtra("specialId", classList.get(position).getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FindSSJActivity.this, ClassIntroductionActivity.class);
                    intent.putExtra("classId", classList.get(position).getId());
                    startActivity(intent);
                }
            }
        });

        videoAdapter.setListener(new FindHomeAdapter3.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(position < 0)
                    return;
                // Every video in the header grid opens the video detail screen, passing the bean
                // id as "id".
                Intent intent = new Intent(FindSSJActivity.this, NewsDetailVideoActivity.class);
                intent.putExtra("id", videoList.get(position).getId());
                startActivity(intent);
            }
        });

        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner bgaBanner, ImageView itemView, String model, int position) {
                // Guards against taps before any advert has been parsed, or after a response that
                // emptied the list.
                if(bannerList.size() == 0)
                    return;
                if(position < 0)
                    return;
                // Passes the whole list and the position; this lines up because bannerList and the
                // banner's URL list are built in the same loop.
                AppUtils.openBannerTarget(FindSSJActivity.this, bannerList, position);
            }
        });
    }



    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Asks the application to cancel everything queued under "FindSSJActivity", the tag all
        // three requests are added with.
        if(app != null){
            app.cancelAll("FindSSJActivity");
        }

        // The request callbacks check loadingDialog for null before dismissing it, so nulling it
        // here makes them skip the dialog.
        loadingDialog = null;
        topbar = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

    }

    /**
     * Routes an article tap by ESType: "TALK" goes to DoctorSayDetailActivity, "VIDEOLIST" to
     * NewsDetailVideoActivity and "REGIMEN" to HealthKnowledgeDetailActivity under the "healthId"
     * key. Any other type falls to the NewType check. Each branch fetches the item from
     * mainAdapter at the given position.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        if(position < 0)
            return;
        if(mainAdapter.getItem(position).getESType().equals("TALK")) {
            Intent intent = new Intent(FindSSJActivity.this, DoctorSayDetailActivity.class);
            intent.putExtra("id", mainAdapter.getItem(position).getId());
            startActivity(intent);
        } else if(mainAdapter.getItem(position).getESType().equals("VIDEOLIST")) {
            Intent intent = new Intent(FindSSJActivity.this, NewsDetailVideoActivity.class);
            intent.putExtra("id", mainAdapter.getItem(position).getId());
            startActivity(intent);
        } else if(mainAdapter.getItem(position).getESType().equals("REGIMEN")) {
            Intent intent = new Intent(FindSSJActivity.this, HealthKnowledgeDetailActivity.class);
            intent.putExtra("healthId", mainAdapter.getItem(position).getId());
            startActivity(intent);
        } else {
            // For the remaining types, NewType "1" opens the picture preview and every other value
            // opens the text news detail; both pass "id".
            if(mainAdapter.getItem(position).getNewType().equals("1")) {
                Intent intent = new Intent(FindSSJActivity.this, SciencePicPreviewActivity.class);
                intent.putExtra("id", mainAdapter.getItem(position).getId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(FindSSJActivity.this, NewsDetailActivity.class);
                intent.putExtra("id", mainAdapter.getItem(position).getId());
                startActivity(intent);
            }
        }
    }

    /**
     * Pull-to-refresh restarts paging at page 1 and empties the list at once. It requests without
     * the dialog because the refresh header already shows progress.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        hasMore = true;
        pageIndex = 1;
        mainAdapter.clear();
        requestDocList(false);
    }

    /**
     * Returning true tells the layout a load has started and its footer should show; false leaves
     * it idle. For example, after page 2 returns 10 items, this asks for page 3; after a short
     * page, hasMore is false and nothing is sent.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if(hasMore) {
            pageIndex++;
            requestDocList(false);
            return true;
        }
        return false;
    }

    /**
     * 获取video列表
     */
    private void requestVideoList() {
        // The body is {Type, PageIndex 1, PageSize 6}; only the first page of videos is ever
        // fetched.
        JSONObject fParams = null;
        try {
            fParams = new JSONObject();
            fParams.put("Type",type);
            fParams.put("PageIndex", 1);
            fParams.put("PageSize",6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 这里是Post方式   Method.POST
        JsonObjectRequest DiseaseRequest = new JsonObjectRequest(Request.Method.POST, "http://backend.example/api/Column/GetColumnVideoList", fParams,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("获取video："+response.toString());
                        try {
                            // In all three handlers, ErrorCode 0 means success and any other code
                            // shows the server's ErrorMessage as a toast.
                            if(response.getInt("ErrorCode") == 0) {
                                JSONObject jData = response.getJSONObject("Data");

                                // Clearing before refilling keeps a repeated response from
                                // duplicating the grid.
                                videoList.clear();
                                JSONArray jsonList = jData.getJSONArray("List");
                                for (int i = 0; i < jsonList.length(); i++) {
                                    JSONObject obj = jsonList.getJSONObject(i);
                                    FindHomeBean bean = new FindHomeBean();
                                    bean.setId(obj.getInt("Id"));
                                    bean.setTitle(obj.getString("Title"));
                                    bean.setContent(obj.getString("Content"));
                                    bean.setUpdateTime(obj.getString("UpdateTime"));
                                    bean.setNewType(obj.getString("NewType"));
                                    bean.setESType(obj.getString("ESType"));
                                    bean.setMemberAccount(obj.getString("MemberAccount"));
                                    bean.setAuthorName(obj.getString("AuthorName"));
                                    bean.setAuthorPhotoUrl(obj.getString("AuthorPhotoUrl"));
                                    bean.setAuthorIntroduction(obj.getString("AuthorIntroduction"));
                                    bean.setAttention(obj.getBoolean("IsAttention"));
                                    bean.setPraise(obj.getBoolean("IsPraise"));
                                    bean.setExpert(obj.getBoolean("IsExpert"));
                                    bean.setShareNum(obj.getInt("ShareNum"));
                                    bean.setCommentNum(obj.getInt("CommentNum"));
                                    bean.setPraiseNum(obj.getInt("PraiseNum"));
                                    bean.setShareUrl(obj.getString("ShareUrl"));
                                    bean.setHitCount(obj.getInt("HitCount"));

                                    ArrayList<String> photoUrlList = new ArrayList<String>();
                                    // PhotoUrl, VideoUrl and ThemeList are each kept twice: as a
                                    // string list and as the raw JSON array text.
                                    JSONArray urlObj = obj.getJSONArray("PhotoUrl");
                                    for (int j = 0; j < urlObj.length(); j++) {
                                        photoUrlList.add(urlObj.getString(j));
                                    }
                                    bean.setPhotoUrlList(photoUrlList);
                                    bean.setPhotoUrl(urlObj.toString());

                                    ArrayList<String> videoUrlList = new ArrayList<String>();
                                    JSONArray video = obj.getJSONArray("VideoUrl");
                                    for (int j = 0; j < video.length(); j++) {
                                        videoUrlList.add(video.getString(j));
                                    }
                                    bean.setVideoUrlList(videoUrlList);
                                    bean.setVideoUrl(video.toString());

                                    ArrayList<String> themeList = new ArrayList<String>();
                                    JSONArray theme = obj.getJSONArray("ThemeList");
                                    for (int j = 0; j < theme.length(); j++) {
                                        themeList.add(theme.getString(j));
                                    }
                                    bean.setThemeListList(themeList);
                                    bean.setThemeList(theme.toString());


                                    videoList.add(bean);
                                }
                                videoAdapter.notifyDataSetChanged();
                                //Banner
                                bannerList.clear();
                                List<String> bannerUrlList = new ArrayList<>();
                                List<String> bannerTitleList = new ArrayList<>();
                                // The adverts come from the same Data object as the videos, so
                                // this one response fills both the grid and the banner.
                                JSONArray addvertList =  jData.getJSONArray("AdvertList");
                                for (int i = 0; i < addvertList.length(); i++) {
                                    JSONObject obj = addvertList.getJSONObject(i);
                                    ClassBannerBean bean = new ClassBannerBean();
                                    bean.setTitle(obj.getString("Title"));
                                    bean.setDescription(obj.getString("Description"));
                                    bean.setPhotoUrl(obj.getString("PhotoUrl"));
                                    bean.setKind(obj.getString("Kind"));
                                    bean.setObjectId(obj.getInt("ObjectId"));
                                    bean.setUrl( obj.getString("Url"));

                                    // The Android class name sits inside a nested NativeClassName
                                    // object, next to Kind, ObjectId and Url.
                                    JSONObject nativeObj = obj.getJSONObject("NativeClassName");
                                    bean.setNativeClassName(nativeObj.getString("AndroidNativeClassName"));

                                    bannerList.add(bean);

                                    bannerUrlList.add(bean.getPhotoUrl());
                                    bannerTitleList.add(bean.getTitle());
                                }

                                // The banner is shown only when there is at least one advert.
                                if(bannerList.size() == 0) {
                                    banner.setVisibility(View.GONE);
                                } else {
                                    banner.setVisibility(View.VISIBLE);
                                }
                                // Auto-play needs more than one page. For example, one advert
                                // shows the banner but keeps it still, while three adverts cycle.
                                if(bannerList.size() <= 1) {
                                    banner.setAutoPlayAble(false);
                                } else {
                                    banner.setAutoPlayAble(true);
                                }
                                // The URL and title lists are index-aligned with bannerList, and
                                // each URL becomes the model passed to fillBannerItem.
                                banner.setData(R.layout.view_image, bannerUrlList, bannerTitleList);
                            } else {
                                String errorMsg = response.getString("ErrorMessage");
                                showToast(errorMsg);
                            }

                        } catch (JSONException e) {
                            // A missing key or wrong value type in any item ends parsing here, so
                            // the items and banner after it are left as they were.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network failure is only logged; the header keeps whatever it showed before.
                System.out.println(arg0.toString());
            }
        });
        app.addToRequestQueue(DiseaseRequest,"FindSSJActivity");
    }

    /**
     * 获取课程列表
     */
    private void requestClassList() {
        // The body is {Type, PageIndex 1, PageSize 5}; courses are never paged.
        JSONObject fParams = null;
        try {
            fParams = new JSONObject();

            fParams.put("Type",type);
            fParams.put("PageIndex", 1);
            fParams.put("PageSize",5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 这里是Post方式   Method.POST
        JsonObjectRequest myInfoRequest = new JsonObjectRequest(Request.Method.POST, "http://backend.example/api/Column/GetColumnClassList", fParams,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("获取class："+response.toString());
                        try {
                            if(response.getInt("ErrorCode") == 0) {
                                JSONObject jData = response.getJSONObject("Data");
                                JSONArray jsonList = jData.getJSONArray("List");
                                classList.clear();
                                for (int i = 0; i < jsonList.length(); i++) {
                                    JSONObject obj = jsonList.getJSONObject(i);

                                    SearchClassBean bean = new SearchClassBean();
                                    bean.setId(obj.getInt("Id"));
                                    bean.setTitle(obj.getString("Title"));
                                    bean.setSubTitle(obj.getString("SubTitle"));
                                    bean.setPhotoUrl(obj.getString("PhotoUrl"));
                                    bean.setAuthorName(obj.getString("AuthorName"));
                                    bean.setSpecialCount(obj.getInt("SpecialCount"));
                                    bean.setOriginalFee(obj.getDouble("OriginalFee"));
                                    bean.setFee(obj.getDouble("Fee"));
                                    bean.setESType(obj.getString("ESType"));

                                    classList.add(bean);
                                }
                                // Shows the course section header only when the response held at
                                // least one course.
                                layoutClassHead.setVisibility(classList.size() == 0 ? View.GONE : View.VISIBLE);
                                classAdapter.notifyDataSetChanged();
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
            public void onErrorResponse(VolleyError arg0) {
                System.out.println(arg0.toString());
            }
        });
        app.addToRequestQueue(myInfoRequest,"FindSSJActivity");
    }

    /**
     * 获取文章列表
     */
    private void requestDocList(boolean showLoading) {
        if(loadingDialog != null && showLoading) {
            loadingDialog.show();
        }

        JSONObject fParams = null;
        try {
            fParams = new JSONObject();
            fParams.put("Type",type);
            // Sends whatever pageIndex the caller set: 1 from initData or refresh, or the
            // incremented value from load-more.
            fParams.put("PageIndex", pageIndex);
            fParams.put("PageSize",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 这里是Post方式   Method.POST
        JsonObjectRequest myInfoRequest = new JsonObjectRequest(Request.Method.POST, "http://backend.example/api/Column/GetColumnDocList", fParams,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("获取doc："+response.toString());
                        try {
                            // The dialog and both indicators are stopped before parsing, so they
                            // stop even if parsing throws. Both end calls are made because the
                            // request could have come from either a refresh or a load-more.
                            if(loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            refreshLayout.endLoadingMore();
                            refreshLayout.endRefreshing();
                            if(response.getInt("ErrorCode") == 0) {
                                JSONObject jData = response.getJSONObject("Data");
                                JSONArray jsonList = jData.getJSONArray("List");
                                // Items go into a local list first, so a parse failure adds
                                // nothing to the adapter.
                                List<FindHomeBean> list = new ArrayList<>();
                                for (int i = 0; i < jsonList.length(); i++) {
                                    JSONObject obj = jsonList.getJSONObject(i);
                                    FindHomeBean bean = new FindHomeBean();
                                    bean.setId(obj.getInt("Id"));
                                    bean.setTitle(obj.getString("Title"));
                                    bean.setContent(obj.getString("Content"));
                                    bean.setUpdateTime(obj.getString("UpdateTime"));
                                    bean.setNewType(obj.getString("NewType"));
                                    bean.setESType(obj.getString("ESType"));
                                    bean.setMemberAccount(obj.getString("MemberAccount"));
                                    bean.setAuthorName(obj.getString("AuthorName"));
                                    bean.setAuthorPhotoUrl(obj.getString("AuthorPhotoUrl"));
                                    bean.setAuthorIntroduction(obj.getString("AuthorIntroduction"));
                                    bean.setAttention(obj.getBoolean("IsAttention"));
                                    bean.setPraise(obj.getBoolean("IsPraise"));
                                    bean.setExpert(obj.getBoolean("IsExpert"));
                                    bean.setShareNum(obj.getInt("ShareNum"));
                                    bean.setCommentNum(obj.getInt("CommentNum"));
                                    bean.setPraiseNum(obj.getInt("PraiseNum"));
                                    bean.setShareUrl(obj.getString("ShareUrl"));
                                    // Unlike the video items, articles also carry TitleImgType.
                                    bean.setTitleImgType(obj.getInt("TitleImgType"));
                                    bean.setHitCount(obj.getInt("HitCount"));

                                    ArrayList<String> photoUrlList = new ArrayList<String>();
                                    JSONArray urlObj = obj.getJSONArray("PhotoUrl");
                                    for (int j = 0; j < urlObj.length(); j++) {
                                        photoUrlList.add(urlObj.getString(j));
                                    }
                                    bean.setPhotoUrlList(photoUrlList);
                                    bean.setPhotoUrl(urlObj.toString());

                                    ArrayList<String> videoUrlList = new ArrayList<String>();
                                    JSONArray video = obj.getJSONArray("VideoUrl");
                                    for (int j = 0; j < video.length(); j++) {
                                        videoUrlList.add(video.getString(j));
                                    }
                                    bean.setVideoUrlList(videoUrlList);
                                    bean.setVideoUrl(video.toString());

                                    ArrayList<String> themeList = new ArrayList<String>();
                                    JSONArray theme = obj.getJSONArray("ThemeList");
                                    for (int j = 0; j < theme.length(); j++) {
                                        themeList.add(theme.getString(j));
                                    }
                                    bean.setThemeListList(themeList);
                                    bean.setThemeList(theme.toString());
                                    list.add(bean);
                                }
                                // Page 1 replaces the list. This also covers the first load from
                                // initData, where no refresh had cleared it.
                                if(pageIndex == 1) {
                                    mainAdapter.clear();
                                }
                                // A short page marks the end. For example, page 3 returning 7
                                // items sets hasMore false. A page of exactly 10 keeps it true, so
                                // one more request is made, which may return nothing.
                                if(list.size() < 10) {
                                    hasMore = false;
                                }
                                mainAdapter.addMoreData(list);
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
            public void onErrorResponse(VolleyError arg0) {
                System.out.println(arg0.toString());
                // Undoes load-more's increment, so the next load-more asks for the same page
                // again. For example, a failed page 3 resets pageIndex to 2, and the next pull
                // requests 3 again; hasMore is left unchanged.
                if(pageIndex > 1) {
                    pageIndex--;
                }
                if(loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Both indicators are stopped on failure too, so neither spinner stays visible.
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        });
        // Queued under the same tag as the other two requests, so onDestroy cancels it with them.
        app.addToRequestQueue(myInfoRequest,"FindSSJActivity");
    }

}
