/*
 * Shows a paged list of topics loaded from the server by JSON POST, with pull-to-refresh and
 * scroll-to-load-more driven by BGARefreshLayout. initData sets up the bar, dialog and list, then
 * asks for page 1 with a blocking dialog. The refresh and load-more delegates change the shared
 * pageIndex and hasMore before each requestTopicList call. The Volley callbacks stop both
 * indicators, append parsed TopicBeans to the adapter, and turn off further loading once a short
 * page arrives. Tapping an item opens TopicDetailActivity with that topic.
 */
package com.prileto.lifetaste.activity.topic;

import android.content.Intent;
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
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.TopicAdapter;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.TopicBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 专题页面
 */
public class TopicHomeActivity extends BaseAppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnItemChildClickListener {
    /**
     * These three fields are filled by the view binder during bindViews and stay null before it
     * runs.
     */
    @Bind(R.id.topbar)GlobalTopbar topbar;//导航栏
    @Bind(R.id.rl_recyclerview_refresh) BGARefreshLayout refreshLayout;//下拉刷新
    @Bind(R.id.rv_recyclerview) RecyclerView recyclerview;//列表
    private TopicAdapter adapter;//适配器
    private MyApplication application;
    private LoadingDialog loadingDialog;
    /**
     * One-based page number sent as PageIndex. Load-more increments it, refresh resets it to 1,
     * and a failed request above page 1 steps it back.
     */
    private int pageIndex=1;//第几页
    /**
     * Set to false when a page returns fewer than 10 items. Load-more then refuses until the next
     * refresh sets it back to true.
     */
    private boolean hasMore=true;//是否有更多数据

    // 统计时长 统计页面
    @Override
    protected void onResume() {
        super.onResume();
        // This page label must match the one passed to onPageEnd in onPause, so the time on this
        // screen is paired correctly.
        MobclickAgent.onPageStart("TopicHomeActivity"); //统计页面
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "TopicHomeActivity"); // 统计事件个数
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TopicHomeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_topic_home);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // application must be assigned before requestTopicList runs, because the request is queued
        // through it. That is why the list setup and first request come last here.
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.topic_title));
        loadingDialog=new LoadingDialog(this,R.style.MyDialog,getString(R.string.dialog_doing));
        application= (MyApplication) getApplication();
        initRecyclerView();
        requestTopicList(true);
    }

    /**
     * 初始化 列表
     */
    private void initRecyclerView() {
        refreshLayout.setDelegate(this);
        adapter=new TopicAdapter(recyclerview);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        //设置分割线
        recyclerview.addItemDecoration(new DividerItemDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // The list is given the adapter's header-and-footer wrapper rather than the adapter
        // itself. Positions from onRVItemClick are still passed to adapter.getItem.
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The tag must equal the one used in addToRequestQueue, so that this screen's pending
        // topic requests are the ones cancelled.
        if(application!=null){
            application.cancelAll("TopicHomeActivity");
        }
        loadingDialog=null;
        topbar=null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        Intent intent=new Intent(this,TopicDetailActivity.class);
        // Passes the clicked topic under the key "topicBean". The cast requires the adapter's item
        // to implement Serializable.
        intent.putExtra("topicBean", (Serializable) adapter.getItem(position));
        startActivity(intent);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Clearing the adapter before the request means the addMoreData in the response rebuilds
        // the list from page 1. Otherwise old pages would be duplicated.
        hasMore=true;
        pageIndex=1;
        adapter.clear();
        requestTopicList(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout that loading has started. endLoadingMore in either
        // callback then ends it. Returning false leaves the list unchanged when no pages remain.
        if(hasMore){
            pageIndex++;
            requestTopicList(false);
            return true;
        }
        return false;
    }

    // 获取专题列表
    private void requestTopicList(boolean isShowDialog){
        // Only the first load shows the dialog. Refresh and load-more rely on the layout's own
        // indicators.
        if(isShowDialog){
            loadingDialog.show();
        }
        // The body is {"PageIndex": n, "PageSize": 10}. The page size 10 is tied to the
        // list.size() < 10 test in the response handler.
        JSONObject postData = null;
        try {
            postData = new JSONObject();
            postData.put("PageIndex", pageIndex);
            postData.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, "http://app.example/api/Cms/GetTopicList",postData,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseTopicList(response);
            }

            public void parseTopicList(JSONObject response){
                try {
                    System.out.println("获取专题："+response.toString());
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    // Both indicators are ended regardless of whether a refresh or a load-more
                    // started the request.
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    // ErrorCode 0 means success. Any other value shows the server's ErrorMessage
                    // and leaves the list as it is.
                    if(response.getInt("ErrorCode")==0){
                        JSONArray dataArray=response.getJSONArray("Data");
                        List<TopicBean> list=new ArrayList<>();
                        // Any missing key in an element throws JSONException. That abandons the
                        // whole page, so nothing from it is added.
                        for(int i=0;i<dataArray.length();i++){
                            JSONObject itemObject=dataArray.getJSONObject(i);
                            TopicBean topicBean=new TopicBean();
                            topicBean.setId(itemObject.getInt("Id"));
                            topicBean.setTitle(itemObject.getString("Title"));
                            topicBean.setUrl(itemObject.getString("Url"));
                            topicBean.setDescription(itemObject.getString("Description"));
                            topicBean.setPhotoUrl(itemObject.getString("PhotoUrl"));
                            topicBean.setType(itemObject.getString("Type"));
                            topicBean.setCreateTime(itemObject.getString("CreateDate"));
                            topicBean.setUpdateTime(itemObject.getString("UpdateDate"));
                            list.add(topicBean);
                        }
                        // For example, 10 items keep hasMore true, while 7 items set it to false.
                        // A final page of exactly 10 leaves it true, so the next load-more returns
                        // an empty page, which then sets it to false.
                        if(list.size()<10){
                            hasMore=false;
                        }
                        adapter.addMoreData(list);
                    }else{
                        String message=response.getString("ErrorMessage");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // Undoes the increment made by load-more so a retry asks for the same page. For
                // example, if page 3 fails, pageIndex drops to 2 and the next load-more requests 3
                // again. Page 1 is never taken below 1.
                if(pageIndex>1){
                    pageIndex--;
                }
            }
        });
        application.addToRequestQueue(request,"TopicHomeActivity");
    }
}
