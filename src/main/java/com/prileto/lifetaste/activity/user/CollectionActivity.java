/*
 * Lists the member's saved LIVE entries page by page, with pull-to-refresh and pull-up loading,
 * and opens the live screen for a tapped entry. initData requests the first page with a blocking
 * dialog. Pulling down resets page and hasMore; pulling up advances page while hasMore holds. Each
 * page is a Volley POST tagged with the class name. It appends the parsed entries or, on failure,
 * steps page back. onDestroy cancels everything under that tag.
 */
package com.prileto.lifetaste.activity.user;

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
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.adapter.CollectionAdapter;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.CollectionBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的收藏
public class CollectionActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;

    private MyApplication app;
    private LoadingDialog loadingDialog;
    /**
     * Last requested page, counting from 1. It is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int page = 1;//请求页数
    /**
     * Cleared by a page of fewer than 10 entries; only a pull-down refresh sets it back to true.
     */
    private boolean hasMore = true;//是否可以继续加载更多数据
    private CollectionAdapter adapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics: page start, session resume and a named event. onPause sends the
        // matching page end.
        MobclickAgent.onPageStart("CollectionActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "CollectionActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CollectionActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_collection);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.collect));

        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        app = (MyApplication) getApplication();

        // The adapter must exist before loadCollections appends the first page to it.
        initRecyclerView();
        loadCollections(true);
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
        // Cancels requests queued under this screen's tag. app is still null if initData never
        // ran.
        if (app != null) {
            app.cancelAll("CollectionActivity");
        }
        super.onDestroy();
    }

    /**
     * Pull-down and pull-up reach this activity through the delegate, and taps through the two
     * listeners. The recycler gets the adapter's header-and-footer wrapper.
     */
    private void initRecyclerView() {
        refreshLayout.setDelegate(this);

        adapter = new CollectionAdapter(recyclerview);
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
        recyclerview.addItemDecoration(new DividerItemDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Only entries whose TargetKind equals LIVE open a screen. The live id is TargetCode
        // parsed as a decimal int, so it must be a numeric string or Integer.parseInt throws
        // NumberFormatException.
        if (adapter.getItem(position).getTargetKind().equals("LIVE")) {
            Intent intent = new Intent(this, LiveActivity.class);
            intent.putExtra("liveId", Integer.parseInt(adapter.getItem(position).getTargetCode()));
            startActivity(intent);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets to page 1, re-enables loading more and empties the list, so the new first page
        // replaces the old entries; no dialog is shown.
        hasMore = true;
        page = 1;
        adapter.clear();
        loadCollections(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns true once the next page is requested; the response or error handler ends the
        // loading state. Returns false, with no request, once the end was reached.
        if (hasMore) {
            page++;
            loadCollections(false);
            return true;
        }
        return false;
    }

    /**
     * Sends the page index, a page size of 10, the member token and the kind LIVE. The token is
     * always read from BeanUser, with no check of MyApplication.initialized.
     */
    private void loadCollections(boolean isShowDialog) {
        if (isShowDialog) {
            loadingDialog.show();
        }

        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("PageIndex", page);
            params.put("PageSize", 10);
            params.put("MemberToken", BeanUser.get_instance().getToken());//用户身份Token
            params.put("TargetKind", "LIVE");//收藏类型
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.server.example/api/Member/GetFavList", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取收藏列表：" + response.toString());

                    // Indicators are ended before parsing, so a response that throws below still
                    // leaves none running.
                    if (loadingDialog != null) loadingDialog.dismiss();
                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();

                    int errorCode = response.getInt("ErrorCode");
                    // Any ErrorCode other than 0 shows the server's ErrorMessage as a toast and
                    // adds nothing.
                    if (errorCode == 0) {
                        // Data is the entry array itself. Each entry must carry all six string
                        // keys, or JSONException drops the whole page before anything is added.
                        JSONArray array = response.getJSONArray("Data");
                        List<CollectionBean> collectionBeanList = new ArrayList<CollectionBean>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            CollectionBean bean = new CollectionBean();
                            bean.setTargetKind(object.getString("TargetKind"));
                            bean.setTargetCode(object.getString("TargetCode"));
                            bean.setTargetTitle(object.getString("TargetTitle"));
                            bean.setTargetUrl(object.getString("TargetUrl"));
                            bean.setTargetImg(object.getString("TargetImg"));
                            bean.setRecordDate(object.getString("RecordDate"));
                            collectionBeanList.add(bean);
                        }
                        // Fewer than 10 entries, for example 4, marks the end, so later pull-ups
                        // make no request.
                        if (collectionBeanList.size() < 10) hasMore = false;
                        adapter.addMoreData(collectionBeanList);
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
                // Example: loading page 2 fails, page returns to 1, and the next pull-up requests
                // 2 again. Page 1 is never lowered.
                if (page > 1) page--;
                System.out.println(error.toString());
                if (loadingDialog != null) loadingDialog.dismiss();
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        });
        // Tagged with the class name, which matches the cancelAll in onDestroy.
        app.addToRequestQueue(jsonObjectRequest, "CollectionActivity");
    }
}
