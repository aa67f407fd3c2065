/*
 * Shows a two-column, paged list of live classes fetched by POST, with pull-to-refresh and pull-up
 * load-more, and opens LiveActivity for a tapped item. initData sets up the list and sends the
 * first request with a loading dialog. The refresh layout's delegate callbacks then reset or
 * advance pageIndex and call loadData again. Each response is parsed into LiveBean objects and
 * appended to the adapter, and a page shorter than ten items clears hasMore, which makes later
 * load-more attempts return false.
 */
package com.prileto.lifetaste.activity.live;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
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
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.RecommendLiveAdapter;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.LiveBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommandClassActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Package-visible rather than private because the binder class in the same package assigns
     * these directly; they stay null until ButterKnife.bind runs in bindViews.
     */
    @Bind(R.id.topbar)                      GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)             RecyclerView recyclerView;
    @Bind(R.id.rl_recyclerview_refresh)     BGARefreshLayout refreshLayout;

    private MyApplication application;
    private LoadingDialog loadingDialog;
    private RecommendLiveAdapter adapter;
    /**
     * One-based page number sent as PageIndex: reset to 1 on refresh, raised by load-more and
     * lowered again when that request fails.
     */
    private int pageIndex = 1;
    /**
     * Turns false once a page returns fewer than ten items; while false, load-more is refused.
     */
    private boolean hasMore = true;

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here is paired with onPageEnd in onPause, and both must use the same page
        // name.
        MobclickAgent.onPageStart("RecommandClassActivity"); //统计页面
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this,"RecommandClassActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecommandClassActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_recommand_class);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.recommand_class));
        // Order matters: loadData queues its request through application, loadData(true) shows
        // loadingDialog, and the response listener appends to the adapter that initRecyclerView
        // creates.
        application = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(RecommandClassActivity.this,R.style.MyDialog,getString(R.string.dialog_doing));
        initRecyclerView();
        loadData(true);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void goBack() {
        finish();
    }

    private void initRecyclerView() {
        refreshLayout.setDelegate(this);
        adapter = new RecommendLiveAdapter(recyclerView, MyApplication.screenWidth);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        //设置刷新样式
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this,true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        //设置列表分割线
        RecyclerDividerDecoration decoration = new RecyclerDividerDecoration(getApplicationContext());
        recyclerView.addItemDecoration(decoration);
        //设置列表布局方式
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
        //设置adapter
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View view, int position) {
        // The tapped item's numeric Id goes to LiveActivity as the liveId extra, with position
        // used directly as the index into adapter.
        Intent intent = new Intent(getApplicationContext(),LiveActivity.class);
        intent.putExtra("liveId",adapter.getItem(position).getId());
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down refresh restarts at page 1: the list is emptied first so the new first page
        // is not appended after old items, and hasMore is set back to true so load-more works
        // again.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is nothing more to load; returning true
        // keeps the load-more state until the listener calls endLoadingMore. For example, after a
        // 7-item page hasMore is false, so the next pull-up returns false and pageIndex stays put.
        if(hasMore){
            pageIndex++;
            loadData(false);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The tag must equal the one loadData passes to addToRequestQueue for these requests to be
        // cancelled; the null check covers a destroy before initData assigned application.
        if (application!=null ){
            application.cancelAll("RecommandClassActivity");
        }
        super.onDestroy();
    }

    /**
     * @param showProgressDialog 是否显示加载动画
     *
     */
    private void loadData(boolean showProgressDialog) {
        if (showProgressDialog){
            loadingDialog.show();
        }
        // Body: the current pageIndex, a fixed PageSize of 10 that the hasMore check relies on,
        // LiveSatus 0, and the user's token as MemberAccount only when MyApplication.initialized
        // is true.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 10);
            jsonObject.put("LiveSatus", 0);
            if (MyApplication.initialized) {
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://api.example/api/Live/GetLiveListV2";
        // Volley calls only one of the two listeners below for this request.
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);
                    }
                    public void parseResponse(JSONObject response) {
                        try {
                            // Both end calls run on every response because the listener cannot
                            // tell whether a refresh or a load-more started the request. They come
                            // before parsing, so the indicators and dialog stop even when
                            // ErrorCode is non-zero or parsing fails.
                            refreshLayout.endLoadingMore();
                            refreshLayout.endRefreshing();
                            if(loadingDialog!=null) loadingDialog.dismiss();
                            System.out.println("推荐："+response.toString());
                            //有课程列表
                            if (response.getInt("ErrorCode")==0){
                                //获取课程列表
                                JSONObject dataJo = response.getJSONObject("Data");
                                // Here the items sit in the LiveList array inside the Data object.
                                JSONArray jsonArray = dataJo.getJSONArray("LiveList");
                                List<LiveBean> liveList = new ArrayList<>();
                                for (int i = 0;i<jsonArray.length();i++){
                                    LiveBean liveBean = new LiveBean();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    liveBean.setId(object.getInt("Id"));
                                    liveBean.setGuid(object.getString("Guid"));
                                    liveBean.setClassName(object.getString("ClassName"));
                                    // ClassCount, ClassNo and Sort fall back to 0 when absent or
                                    // not numeric. Every other field is required, and one missing
                                    // value throws a JSONException that the outer catch swallows,
                                    // so none of this page's items are added.
                                    try {
                                        liveBean.setClassCount(object.getInt("ClassCount"));
                                    } catch (Exception e) {
                                        liveBean.setClassCount(0);
                                        e.printStackTrace();
                                    }
                                    try {
                                        liveBean.setClassNo(object.getInt("ClassNo"));
                                    } catch (Exception e) {
                                        liveBean.setClassNo(0);
                                        e.printStackTrace();
                                    }
                                    liveBean.setPhotoUrl(object.getString("PhotoUrl"));
                                    liveBean.setDescription(object.getString("Description"));
                                    liveBean.setLiveMember(object.getString("LiveMember"));
                                    //课程类型
                                    liveBean.setType(object.getInt("Type"));
                                    //课程状态
                                    liveBean.setStatus(object.getInt("Status"));
                                    //观看次数
                                    liveBean.setSeeNum(object.getInt("SeeNum"));
                                    //创建时间
                                    liveBean.setCreateTime(object.getString("CreateDate"));
                                    liveBean.setUpdateTime(object.getString("UpdateDate"));
                                    //预告开始时间
                                    liveBean.setStartDate(object.getString("StartDate"));
                                    //费用
                                    liveBean.setFee(object.getInt("Fee"));
                                    //排序
                                    try {
                                        liveBean.setSort(object.getInt("Sort"));
                                    } catch (Exception e) {
                                        liveBean.setSort(0);
                                        e.printStackTrace();
                                    }
                                    //用户是否收藏了该课程
                                    liveBean.setCollect(object.getBoolean("IsFav"));
                                    liveBean.setReplayUrl(object.getString("ReplayUrl"));
                                    liveBean.setRemind(object.getBoolean("IsRemind"));
                                    //直播地址
                                    JSONObject liveUrl = object.getJSONObject("LiveUrl");
                                    // LiveUrl is a nested object that carries both stream
                                    // addresses.
                                    liveBean.setRtmpUrl(liveUrl.getString("RTMP"));
                                    liveBean.setFlvUrl(liveUrl.getString("FLV"));
                                    liveList.add(liveBean);
                                }
                                // Ten matches the PageSize sent, so a short page counts as the
                                // last one. With 23 items, pages 1 and 2 return 10 each and page 3
                                // returns 3, so hasMore turns false; with exactly 20, page 3
                                // returns 0 and does the same.
                                if (liveList.size()<10){
                                    hasMore = false;
                                }
                                // Appends rather than replaces; a refresh relies on
                                // adapter.clear() having run before its request.
                                adapter.addMoreData(liveList);
                            }else {
                                // A non-zero ErrorCode shows the server's ErrorMessage and leaves
                                // the list, pageIndex and hasMore unchanged.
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
                // Undoes the load-more increment so the next attempt asks for the same page, and
                // the guard keeps pageIndex at least 1. A failed first load leaves it at 1, and a
                // failed load of page 3 returns it to 2.
                if (pageIndex > 1) pageIndex--;
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                if(loadingDialog!=null) loadingDialog.dismiss();
            }
        });
        // Tagged with the class name so that onDestroy can cancel it.
        application.addToRequestQueue(jsonArrayRequest, "RecommandClassActivity");
    }
}
