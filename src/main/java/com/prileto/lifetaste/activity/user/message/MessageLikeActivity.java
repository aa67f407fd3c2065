/*
 * Shows the signed-in user's list of praise notifications, fetched page by page from the server
 * and appended to a RecyclerView inside a pull-to-refresh layout. initData builds the image
 * options, sets up the list and requests page 1. Pull-down resets the page counter and clears the
 * adapter, while pull-up asks for the next page only while hasMore is true. Every request goes
 * into the application's queue under the activity's name as tag, which onDestroy uses to cancel
 * them. Responses are parsed into LikeAndDianPingBean items, and a tapped item opens a detail
 * screen chosen from its UnionType and IsComment flag.
 */
package com.prileto.lifetaste.activity.user.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.LikeMessageAdapter;
import com.prileto.lifetaste.activity.NoteActivity;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.find.CommentAllActivity;
import com.prileto.lifetaste.activity.find.DoctorSayDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailVideoActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.LikeAndDianPingBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageLikeActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener,BGAOnRVItemClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {


    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;

    private LikeMessageAdapter adapter;
    /**
     * Cleared when a page returns fewer than 10 items and set back to true on pull-down refresh;
     * while it is false, load-more requests are refused.
     */
    private boolean hasMore = true;
    private LoadingDialog loadingDialog;
    private MyApplication application;
    /**
     * One-based page number sent as PageIndex; it is incremented before a load-more request and
     * decremented again when that request fails, so the next load-more asks for the same page.
     */
    private int pageIndex = 1;
    private DisplayImageOptions imageOptions;
    /**
     * Page tracking and session resume are reported to MobclickAgent under the activity's name and
     * are matched by the page-end and pause calls in onPause; an event is also counted on every
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageLikeActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this,"MessageLikeActivity");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageLikeActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_message_like);

    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);

    }

    /**
     * Order matters here: imageOptions must exist before initRecyclerView because the adapter
     * receives it, and application must be set before loadData queues its request through it.
     */
    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);

        topbar.setTitleName(getResources().getString(R.string.message_like));
        application = (MyApplication) getApplication();
        // 设置进度条
        loadingDialog = new LoadingDialog(MessageLikeActivity.this, R.style.MyDialog, getString(R.string.dialog_doing));
        // 添加imageOptions
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.image_no) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.image_error) // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                        // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();

        /* 加载数据 */
        initRecyclerView();
        // Only this first load shows the loading dialog; refresh and load-more pass false because
        // the refresh layout shows its own indicator.
        loadData(true);
    }

    @Override
    protected void initListeners() {

    }


    /**
     * 初始化RecyclerView
     *  Adapter recyclerView和Context（View）绑定
     */
    private void initRecyclerView() {
        // 设置RecyclerView的刷新控件及代理
        refreshLayout.setDelegate(this);
        // The adapter holds the loaded beans; onRVItemClick reads them back from it by position.
        adapter = new LikeMessageAdapter(recyclerview, imageOptions);
        // 设置adapter的条目点击监听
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

        // The delegate set above is this activity, so pull-down and pull-up gestures reach
        // onBGARefreshLayoutBeginRefreshing and onBGARefreshLayoutBeginLoadingMore, which drive
        // paging through pageIndex and hasMore.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 设置RecyclerView的adapter
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {

        // Cancels any request still queued under the same tag that loadData uses; the null check
        // covers an activity destroyed before initData assigned application.
        if (application != null) {
            application.cancelAll("MessageLikeActivity");
        }

        super.onDestroy();
    }
    /***************  加载数据  ************/
    /**
     * 加载赞列表数据
     */
    private void loadData(final boolean isShowDialog) {
        /*进度条*/
        if (isShowDialog && loadingDialog != null) {
            // Builds a POST body from the user's token and the current pageIndex, then queues the
            // request; both listeners dismiss the dialog and stop the refresh and load-more
            // indicators whatever the outcome.
            loadingDialog.show();
        }
        /*构造请求参数*/
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            jsonObject.put("PageIndex", pageIndex);
            // The page size of 10 is the same threshold the response handler uses to decide
            // whether more pages exist.
            jsonObject.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 请求服务器赞列表
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Notify/GetPraiseList", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("赞列表：" + response.toString());

                    // The indicators are stopped before ErrorCode is read, so they end even if
                    // parsing below throws.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (refreshLayout != null) {
                        // 加载完毕后结束下拉刷新和上拉加载
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }

                    // A missing field in the response or in any item throws JSONException, which
                    // is caught below, and then no item from that page is added.
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                       JSONObject Data = response.getJSONObject("Data");
                        JSONArray featuredListArr = Data.getJSONArray("PraiseList");
                        List<LikeAndDianPingBean> likeAndDianPingBeans = new ArrayList<LikeAndDianPingBean>();
                        for (int i = 0; i < featuredListArr.length(); i++) {
                            JSONObject obj = featuredListArr.getJSONObject(i);
                            LikeAndDianPingBean likeAndDianPingBean = new LikeAndDianPingBean();
                            likeAndDianPingBean.setName(obj.getString("Name"));
                            likeAndDianPingBean.setPhotoUrl(obj.getString("PhotoUrl"));
                            likeAndDianPingBean.setUnionType(obj.getString("UnionType"));
                            likeAndDianPingBean.setUnionId(obj.getInt("UnionId"));
                            likeAndDianPingBean.setComment(obj.getBoolean("IsComment"));
                            likeAndDianPingBean.setAuthorName(obj.getString("AuthorName"));
                            likeAndDianPingBean.setTitle(obj.getString("Title"));
                            likeAndDianPingBean.setTime(obj.getString("Time"));
                            likeAndDianPingBean.setDel(obj.getBoolean("IsDel"));
                            likeAndDianPingBeans.add(likeAndDianPingBean);
                        }
                        // Example: a page with 7 items sets hasMore to false. A final page of
                        // exactly 10 leaves it true, so one more load-more runs and gets fewer
                        // than 10, possibly zero, which then clears it.
                        if (likeAndDianPingBeans.size() < 10) {
                            hasMore = false;
                        }
                        // 把数据设置给适配器
                        adapter.addMoreData(likeAndDianPingBeans);
                    } else {
                        // A server-reported error undoes the increment made by load-more. For
                        // example, a failed request for page 3 leaves pageIndex at 2, so the next
                        // pull-up asks for page 3 again; page 1 is never decremented.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        String message = response.getString("ErrorMessage");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                System.out.println(arg0.toString());
                // A network or HTTP failure rolls the page back the same way as a server error
                // code, but shows no toast.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (refreshLayout != null) {
                    // 加载完毕后结束下拉刷新和上拉加载
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                }
            }
        });
        // The tag ties this request to the cancelAll call in onDestroy.
        application.addToRequestQueue(jsonObjectRequest, "MessageLikeActivity");
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Negative positions are skipped; every branch below reads the item at this position from
        // the adapter.
        if(position >= 0 ){
            // Likes on comments open the commented item. News, video and talk types go to their
            // detail screens under the "id" extra, and any other type goes to the full comment
            // list with both the id and the type.
            if(adapter.getItem(position).isComment()){
                if(adapter.getItem(position).getUnionType().equals("NEWSLIST")){
                    Intent intent = new Intent(MessageLikeActivity.this, NewsDetailActivity.class);
                    intent.putExtra("id", adapter.getItem(position).getUnionId());
                    startActivity(intent);
                }else if(adapter.getItem(position).getUnionType().equals("VIDEOLIST")){
                    Intent intent = new Intent(MessageLikeActivity.this, NewsDetailVideoActivity.class);
                    intent.putExtra("id", adapter.getItem(position).getUnionId());
                    startActivity(intent);
                }else if(adapter.getItem(position).getUnionType().equals("TALK")){
                    Intent intent = new Intent(MessageLikeActivity.this, DoctorSayDetailActivity.class);
                    intent.putExtra("id", adapter.getItem(position).getUnionId());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(MessageLikeActivity.this, CommentAllActivity.class);
                    intent.putExtra("id", adapter.getItem(position).getUnionId());
                    intent.putExtra("newsType",adapter.getItem(position).getUnionType());
                    startActivity(intent);
                }
            }else {

                // Likes on content pick the target screen by UnionType, and each target reads the
                // id under its own extra key; a type not listed here opens nothing.
                switch (adapter.getItem(position).getUnionType()) {
                    case "LIVE"://直播
                        Intent liveIntent = new Intent(MessageLikeActivity.this, LiveActivity.class);
                        liveIntent.putExtra("liveId", adapter.getItem(position).getUnionId());
                        startActivity(liveIntent);
                        break;
                    case "CLASS"://课程
                        Intent classIntent = new Intent(MessageLikeActivity.this, ClassIntroductionActivity.class);
                        classIntent.putExtra("classId",adapter.getItem(position).getUnionId());
                        startActivity(classIntent);
                        break;
                    case "SPECIAL"://专题
                        Intent specialIntent = new Intent(MessageLikeActivity.this, SpecialActivity.class);
                        specialIntent.putExtra("specialId", adapter.getItem(position).getUnionId());
                        startActivity(specialIntent);
                        break;
                    case "NOTEBOOK"://笔记
                        Intent noteIntent = new Intent(MessageLikeActivity.this, NoteActivity.class);
                        noteIntent.putExtra("objectId",adapter.getItem(position).getUnionId());
                        startActivity(noteIntent);
                        break;
                    case "REGIMEN"://食疗
                        Intent healthIntent = new Intent(MessageLikeActivity.this, HealthKnowledgeDetailActivity.class);
                        healthIntent.putExtra("healthId",adapter.getItem(position).getUnionId());
                        startActivity(healthIntent);
                        break;
                    case "NEWSLIST":
                        Intent intent=new Intent(this, NewsDetailActivity.class);
                        intent.putExtra("id",adapter.getItem(position).getUnionId());
                        startActivity(intent);
                        break;
                    case "VIDEOLIST":
                        Intent intesa2=new Intent(this, NewsDetailVideoActivity.class);
                        intesa2.putExtra("id", adapter.getItem(position).getUnionId());
                        startActivity(intesa2);
                        break;
                    case "TALK":
                        Intent intent3=new Intent(this,DoctorSayDetailActivity.class);
                        intent3.putExtra("id",adapter.getItem(position).getUnionId());
                        startActivity(intent3);
                        break;
                }
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 刷新数据
        hasMore = true;
        // These are reset before clearing and loading, so the request asks for page 1 and later
        // load-more calls are allowed again.
        pageIndex = 1;
        adapter.clear();
        // 加载数据
        loadData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 加载更多
        if (hasMore) {
            // Example: after page 1 loads, pulling up sets pageIndex to 2 and requests it.
            // Returning true tells the layout that loading has started, while false, once hasMore
            // is cleared, tells it nothing more will load.
            pageIndex++;
            loadData(false);
            return true;
        } else
            return false;
    }
}
