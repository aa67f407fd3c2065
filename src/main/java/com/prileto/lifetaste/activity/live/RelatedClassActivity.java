/*
 * Lists, page by page, the classes for the liveNo passed in the starting Intent, and hands the
 * tapped one back to the calling activity as its result. initData reads liveNo and sends the first
 * POST with a loading dialog. Pull-to-refresh resets pageIndex and clears the adapter, and pull-up
 * load-more advances pageIndex while hasMore holds. Responses become LiveClassBean objects
 * appended to the adapter, and a page of fewer than ten items marks the list as complete.
 */
package com.prileto.lifetaste.activity.live;

import android.app.Activity;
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
import com.prileto.lifetaste.adapter.RelatedClassAdapter;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.LiveClassBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.ListDividerDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedClassActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Package-visible rather than private because the binder class in the same package assigns
     * these directly.
     */
    @Bind(R.id.topbar)                      GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)             RecyclerView recyclerView;
    @Bind(R.id.rl_recyclerview_refresh)     BGARefreshLayout refreshLayout;

    //JSONObject 参数
    private String liveNo;
    private MyApplication application;
    private LoadingDialog loadingDialog;
    private RelatedClassAdapter adapter;
    /**
     * One-based page sent as PageIndex: reset to 1 on refresh, raised by load-more and lowered
     * when that request fails.
     */
    private int pageIndex = 1;
    /**
     * Turns false after a page of fewer than ten items; while false, load-more is refused.
     */
    private boolean hasMore = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("RelatedClassActivity"); //统计页面
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this,"RelatedClassActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RelatedClassActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_related_class);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.related_class));
        // application must be set before initRecyclerView, which builds the divider from it, and
        // before loadData, which queues the request through it.
        application = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(RelatedClassActivity.this,R.style.MyDialog,getString(R.string.dialog_doing));
        initRecyclerView();
        // liveNo must be read before loadData puts it into the request body.
        liveNo = getIntent().getStringExtra("liveNo");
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
        adapter = new RelatedClassAdapter(recyclerView);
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
        ListDividerDecoration decoration = new ListDividerDecoration(application);
        recyclerView.addItemDecoration(decoration);
        //设置列表布局方式
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
        //设置adapter
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {

    }

    /**
     * 点击相关课程
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View view, int position) {
        // The chosen item travels back in the bean extra. The cast needs LiveClassBean to
        // implement Serializable, otherwise a ClassCastException is thrown here. RESULT_OK
        // followed by finish delivers the result to the activity that started this one.
        Intent intent = new Intent();
        intent.putExtra("bean",(Serializable) adapter.getItem(position));
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down refresh restarts at page 1, empties the list so the new page is not appended
        // after old items, and sets hasMore back to true.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is nothing more to load. For example,
        // after a 4-item page hasMore is false, so pageIndex is not raised.
        if(hasMore){
            pageIndex++;
            loadData(false);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The tag must match the one loadData passes to addToRequestQueue; the null check covers a
        // destroy before initData ran.
        if (application!=null ){
            application.cancelAll("RelatedClassActivity");
        }
        super.onDestroy();
    }

    /**
     * 获取某个专辑的课程列表
     * @param showProgressDialog 是否显示加载动画
     */
    private void loadData(boolean showProgressDialog) {
        if (showProgressDialog){
            loadingDialog.show();
        }
        // Body: pageIndex, a fixed PageSize of 10 that the hasMore check relies on, the liveNo
        // from the Intent, and OrderType Time.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 10);
            jsonObject.put("LiveNo",liveNo);
            jsonObject.put("OrderType","Time");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://api.example/api/Live/GetLiveClassList";
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);
                    }
                    public void parseResponse(JSONObject response) {
                        try {
                            System.out.println("相关课程"+response.toString());
                            // Both end calls run on every response because either gesture may have
                            // started the request. They come before parsing, so the indicators
                            // stop even on a non-zero ErrorCode or a parse failure.
                            refreshLayout.endLoadingMore();
                            refreshLayout.endRefreshing();
                            if(loadingDialog!=null) loadingDialog.dismiss();
                            //有课程列表
                            if (response.getInt("ErrorCode")==0){
                                //获取课程列表
                                JSONArray jsonArray = response.getJSONArray("Data");
                                List<LiveClassBean> liveclassList = new ArrayList<>();
                                for (int i = 0;i<jsonArray.length();i++){
                                    // Every field is required: one missing or mistyped value
                                    // throws a JSONException that the outer catch swallows, so
                                    // nothing from this page is added and hasMore stays as it was.
                                    JSONObject object  = jsonArray.getJSONObject(i);
                                    LiveClassBean liveClassBean =new LiveClassBean();
                                    liveClassBean.setLiveNo(object.getString("LiveNo"));
                                    liveClassBean.setClassName(object.getString("ClassName"));
                                    liveClassBean.setClassDescription(object.getString("ClassDescription"));
                                    liveClassBean.setClassNo(object.getInt("ClassNo"));
                                    liveClassBean.setClassUrl(object.getString("ClassUrl"));
                                    liveClassBean.setPhotoUrl(object.getString("PhotoUrl"));
                                    liveClassBean.setStatus(object.getInt("Status"));
                                    liveClassBean.setSeeNum(object.getInt("SeeNum"));
                                    liveClassBean.setCommentNum(object.getInt("CommentNum"));
                                    liveClassBean.setRecordTime(object.getString("RecordTime"));
                                    liveclassList.add(liveClassBean);
                                }
                                // Ten matches the PageSize sent. With 15 classes, page 1 returns
                                // 10 and page 2 returns 5, which sets hasMore to false.
                                if (liveclassList.size()<10){
                                    hasMore = false;
                                }
                                // Appends; a refresh depends on adapter.clear() having run first.
                                adapter.addMoreData(liveclassList);
                            }else {
                                // A non-zero ErrorCode shows the server's message and leaves the
                                // list and paging state unchanged.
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
                // Undoes the load-more increment so the same page is retried next time, never
                // dropping pageIndex below 1.
                if (pageIndex > 1) pageIndex--;
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                if(loadingDialog!=null) loadingDialog.dismiss();
            }
        });
        // Tagged with the class name so that onDestroy can cancel it.
        application.addToRequestQueue(jsonArrayRequest, "RelatedClassActivity");
    }
}
