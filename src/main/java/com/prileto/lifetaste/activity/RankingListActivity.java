/*
 * Shows a ranking list loaded from the server in a pull-to-refresh RecyclerView. initData sets up
 * the topbar, loading dialog and image options, configures the list, and starts the first load
 * with the dialog shown. Pulling to refresh clears the adapter, cancels pending requests and
 * reloads without the dialog. Every request goes into the application's queue under the tag
 * "RankingListActivity", which refresh and onDestroy both cancel. Load-more is refused, so the
 * list holds a single response.
 */
package com.prileto.lifetaste.activity;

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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.RankingAdapter;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.CardBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingListActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;

    private RankingAdapter adapter;
    private DisplayImageOptions displayOptions;
    private MyApplication app;
    private LoadingDialog loadingDialog;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RankingListActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "RankingListActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RankingListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ranking_list);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getResources().getString(R.string.ranking_list));
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // This must run before loadRankList, because the response handler appends rows to adapter.
        initRecyclerView();
        loadRankList(true);
    }

    private void initRecyclerView() {
        refreshLayout.setDelegate(this);
        adapter = new RankingAdapter(recyclerview, displayOptions);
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
        // The second argument turns off the load-more footer, which matches
        // onBGARefreshLayoutBeginLoadingMore returning false.
        BGANormalRefreshViewHolder myRefresh = new BGANormalRefreshViewHolder(this, false);
        refreshLayout.setRefreshViewHolder(myRefresh);
        recyclerview.addItemDecoration(new DividerItemDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter's header/footer wrapper is given to the RecyclerView, not the adapter
        // itself.
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // app is only assigned in initData, so it can still be null if the activity ends before
        // that ran.
        if (app != null) {
            // Cancelling by tag keeps pending ranking responses from reaching a destroyed
            // activity; the callbacks also null-check the dialog and the refresh layout.
            app.cancelAll("RankingListActivity");
        }
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Clearing and then cancelling stops an earlier in-flight response from appending to the
        // emptied list, which would duplicate entries once the new response arrives.
        adapter.clear();
        app.cancelAll("RankingListActivity");
        loadRankList(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout that there is nothing more to load.
        return false;
    }


    private void loadRankList(boolean isDialog) {
        if (isDialog) {
            loadingDialog.show();
        }
        // The body is an empty JSON object unless MyApplication.initialized is set, in which case
        // it carries the user's token as MemberAccount.
        JSONObject object = null;
        try {
            object = new JSONObject();
            if (MyApplication.initialized) {
                object.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(1, "https://service.example/api/Cms/GetRankList", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    System.out.println("排行榜：" + jsonObject.toString());
                    // Both indicators are closed on every response, since the first load uses the
                    // dialog and a refresh uses the layout's header.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }
                    // ErrorCode 0 means success; any other value shows the server's ErrorMessage
                    // as a toast.
                    if (jsonObject.getInt("ErrorCode") == 0) {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        JSONArray array = data.getJSONArray("RankList");
                        List<CardBean.RankBean> rankList = new ArrayList<CardBean.RankBean>();
                        // Each entry needs No, PhotoUrl, Name and ReadTime; a missing key throws
                        // JSONException and ends parsing before addMoreData, so none of that
                        // response's rows are shown.
                        for (int i = 0; i < array.length(); i++) {
                            CardBean.RankBean bean = new CardBean.RankBean();
                            JSONObject object = array.getJSONObject(i);
                            bean.setRankingPosition(object.getInt("No"));
                            bean.setImgUrl(object.getString("PhotoUrl"));
                            bean.setName(object.getString("Name"));
                            bean.setReadTime(object.getLong("ReadTime"));
                            rankList.add(bean);
                        }
                        // Rows are appended; because a refresh clears the adapter first, the list
                        // ends up holding only the latest response.
                        adapter.addMoreData(rankList);
                    } else {
                        String errorMsg = jsonObject.getString("ErrorMessage");
                        showToast(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error only the indicators are stopped and the error is logged, so
                // the list keeps whatever it held, which is empty after a refresh.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                }
                System.out.println(volleyError.toString());
            }
        });
        // The tag here is the one cancelAll uses in the refresh handler and in onDestroy.
        app.addToRequestQueue(request, "RankingListActivity");
    }
}
