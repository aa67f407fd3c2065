/*
 * Shows a paged list of activities from the server, with pull-to-refresh, and opens the detail
 * screen for a tapped item. initData builds the list and requests page 1 with a blocking dialog.
 * Pulling down resets page and hasMore and reloads; pulling up advances page while hasMore holds.
 * Each page is a Volley POST tagged with the class name. Its response appends the parsed items to
 * the adapter, and a failure steps the page counter back. The tag lets onDestroy cancel requests
 * still in flight.
 */
package com.prileto.lifetaste.activity.user;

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
import com.prileto.lifetaste.activity.ActivityActivity;
import com.prileto.lifetaste.adapter.ActivityAdapter;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.ActivityBean;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动总览
 */
public class ActivityAllActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;

    private MyApplication app;
    private LoadingDialog loadingDialog;
    private DisplayImageOptions imageOptions;
    /**
     * Last requested page, counting from 1. Load-more raises it before the request and the error
     * handler lowers it again, so a failed page is requested again.
     */
    private int page = 1;//请求页数
    /**
     * Cleared when a page has fewer than 10 items; only a pull-down refresh sets it back to true.
     */
    private boolean hasMore = true;//是否可以继续加载更多数据
    private ActivityAdapter adapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics: page start, session resume and a named event. onPause sends the
        // matching page end, so time on this screen is counted between the two calls.
        MobclickAgent.onPageStart("ActivityAllActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "ActivityAllActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActivityAllActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_all_activity);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * Order matters: imageOptions must exist before initRecyclerView builds the adapter with it,
     * and the adapter must exist before loadActivities appends to it. topbar must already be
     * bound.
     */
    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getResources().getString(R.string.activity_list));

        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        // Placeholders for loading, for an empty address and for failure; images are cached in
        // memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        initRecyclerView();
        loadActivities(true);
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
        // Cancels requests queued under this screen's tag, so no response arrives after the screen
        // is gone. app is still null if initData never ran.
        if (app != null) {
            app.cancelAll("ActivityAllActivity");
        }
        super.onDestroy();
    }

    /**
     * Pull-down and pull-up reach this activity through the delegate, and taps through the two
     * listeners. The recycler gets the adapter's header-and-footer wrapper, not the adapter
     * itself.
     */
    private void initRecyclerView() {
        refreshLayout.setDelegate(this);

        adapter = new ActivityAdapter(recyclerview, imageOptions);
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

        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {
    }

    /**
     * Passes the tapped item's id to the detail screen as activityId; negative positions are
     * ignored.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        if (position >= 0) {
            Intent intent = new Intent(this, ActivityActivity.class);
            intent.putExtra("activityId", adapter.getItem(position).getId());
            startActivity(intent);
        }
    }

    /**
     * Resets to page 1, re-enables loading more and empties the list, so the fresh page replaces
     * the old items. No dialog is shown, because the layout shows its own indicator.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        hasMore = true;
        page = 1;
        adapter.clear();
        loadActivities(false);
    }

    /**
     * Returns true once the next page is requested, and the response or error handler then ends
     * the loading state. Returns false, with no request, after the end of the list was reached.
     * Example: with page 2 loaded and hasMore true, page becomes 3 and page 3 is fetched.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (hasMore) {
            page++;
            loadActivities(false);
            return true;
        }
        return false;
    }

    /**
     * Posts page with a page size of 10 as JSON; isShowDialog is true only for the first load. The
     * member token is sent only when MyApplication.initialized is set. A JSONException while
     * building the params is printed, and the request still goes out.
     */
    private void loadActivities(boolean isShowDialog) {
        if (isShowDialog) {
            loadingDialog.show();
        }

        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("PageSize", 10);//页面大小
            params.put("PageIndex", page);//页面索引
            if (MyApplication.initialized)
                params.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://app.server.example/api/Activity/GetActivityList", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("活动列表：" + response.toString());

                    // Indicators are cleared before parsing, so a response that throws below still
                    // leaves no spinner running.
                    if (loadingDialog != null) loadingDialog.dismiss();
                    if (refreshLayout != null) {
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }
                    int errorCode = response.getInt("ErrorCode");
                    // Any ErrorCode other than 0 shows the server's ErrorMessage as a toast and
                    // adds nothing.
                    if (errorCode == 0) {
                        JSONObject data = response.getJSONObject("Data");
                        JSONArray ActivityList = data.getJSONArray("ActivityList");
                        List<ActivityBean> list = new ArrayList<ActivityBean>();
                        // Every key read below must be present with the right type. Otherwise
                        // JSONException drops the whole page, because nothing is added until the
                        // loop ends.
                        for (int i = 0; i < ActivityList.length(); i++) {
                            ActivityBean bean = new ActivityBean();
                            JSONObject json = ActivityList.getJSONObject(i);
                            bean.setId(json.getInt("Id"));
                            bean.setActivityTitle(json.getString("ActivityTitle"));
                            bean.setActivitySummary(json.getString("ActivitySummary"));
                            bean.setActivityDescription(json.getString("ActivityDescription"));
                            bean.setActivityAddress(json.getString("ActivityAddress"));
                            bean.setActivityUrl(json.getString("ActivityUrl"));
                            bean.setActivityOpenUrl(json.getString("ActivityOpenUrl"));
                            bean.setActivityShareUrl(json.getString("ActivityShareUrl"));
                            bean.setPhotoUrl(json.getString("PhotoUrl"));
                            bean.setStartTime(json.getString("StartTime"));
                            bean.setEndTime(json.getString("EndTime"));
                            bean.setEnrollNum(json.getInt("EnrollNum"));
                            bean.setEmroll(json.getBoolean("IsEmroll"));
                            list.add(bean);
                        }
                        // A short page ends paging: 7 items out of 10 sets hasMore false, so the
                        // next pull-up makes no request. A full last page leaves hasMore true
                        // until a later, shorter reply.
                        if (list.size() < 10) hasMore = false;
                        adapter.addMoreData(list);
                    } else {
                        String message = response.getString("ErrorMessage");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Example: loading page 3 fails, page falls back to 2, and the next pull-up
                // requests 3 again. Page 1 is never lowered.
                if (page > 1) page--;
                if (loadingDialog != null) loadingDialog.dismiss();
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                }
                System.out.println(error.toString());
            }
        });
        // Tagged with the class name, which matches the cancelAll in onDestroy.
        app.addToRequestQueue(jsonObjectRequest, "ActivityAllActivity");
    }
}
