/*
 * Shows a paged, pull-to-refresh list of specials fetched from the server and opens
 * SpecialActivity for a tapped item. initData wires the image options, adapter and refresh layout,
 * then loads page 1 behind the loading dialog. Pull-to-refresh resets paging and reloads, while
 * pull-up advances pageIndex until a short page clears hasMore. Every request is tagged with the
 * activity name so onDestroy can cancel pending ones through MyApplication, and both response
 * callbacks stop the refresh and load-more indicators whichever way a request ends.
 */
package com.prileto.lifetaste.activity.classes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.adapter.SpecialAdapter;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.SpecialBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专栏列表
 */
public class SpecialListActivity extends BaseAppCompatActivity implements BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private GlobalTopbar topbar;
    private RecyclerView recyclerview;
    private BGARefreshLayout refreshLayout;
    private SpecialAdapter adapter;
    private MyApplication application;
    private LoadingDialog loadingDialog;
    /**
     * 1-based page number sent as PageIndex; load-more raises it before the request, and a failed
     * request lowers it again so the next pull-up asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * Cleared once a page brings back fewer than 10 items; after that load-more returns false.
     * Only pull-to-refresh sets it back to true.
     */
    private boolean hasMore = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is ended in onPause, so each visible period is counted
        // once.
        MobclickAgent.onPageStart("SpecialListActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "SpecialListActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SpecialListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_special_list);
    }

    @Override
    protected void bindViews() {
        topbar = (GlobalTopbar) findViewById(R.id.topbar);
        recyclerview = (RecyclerView) findViewById(R.id.rv_recyclerview);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.special_list));
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        application = (MyApplication) getApplication();
        // The same default banner covers loading, empty URI and failure; RGB_565 stores 2 bytes
        // per pixel instead of ARGB_8888's 4, halving bitmap memory.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.class_banner_default)
                .showImageForEmptyUri(R.mipmap.class_banner_default)
                .showImageOnFail(R.mipmap.class_banner_default)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        adapter = new SpecialAdapter(recyclerview, imageOptions);
        adapter.setOnRVItemClickListener(this);
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The RecyclerView is given the header/footer wrapper returned by the adapter, not the
        // SpecialAdapter itself.
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
        // Only this first load shows the blocking dialog; later loads rely on the refresh layout's
        // own indicator.
        loadSpecials(true);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onDestroy() {
        // application is still null if initData never ran; cancelAll uses the same tag as
        // addToRequestQueue, so only this screen's requests are dropped.
        if (application != null) {
            application.cancelAll("SpecialListActivity");
        }
        // The response callbacks null-check loadingDialog, so a callback arriving after this point
        // skips the dismiss.
        loadingDialog = null;
        super.onDestroy();
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Negative positions are ignored; a valid one sends the item's id to SpecialActivity as
        // "specialId".
        if (position >= 0) {
            Intent intent = new Intent(this, SpecialActivity.class);
            intent.putExtra("specialId", adapter.getItem(position).getId());
            startActivity(intent);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Starts over from page 1 with an empty adapter; the response then appends into that empty
        // list through addMoreData.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadSpecials(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout a load is running; false stops it. Example: if page 3
        // brought back 7 items, hasMore is false, so the next pull-up returns false and pageIndex
        // stays 3.
        if (hasMore) {
            pageIndex++;
            loadSpecials(false);
            return true;
        }
        return false;
    }

    /**
     * 加载专栏
     */
    private void loadSpecials(boolean isShowDialog) {
        // True only from initData.
        if (isShowDialog) {
            loadingDialog.show();
        }
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("PageIndex", pageIndex);
            // PageSize must stay equal to the 10 that the response handler compares against to
            // detect the last page. MemberAccount is sent only when MyApplication.initialized is
            // set.
            params.put("PageSize", 10);
            if (MyApplication.initialized) params.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Special/GetSpecialList", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取专栏：" + response.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Both indicators are stopped because this one callback serves refresh and
                    // load-more alike.
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    if (response.getInt("ErrorCode") == 0) {
                        // A missing or mistyped field throws JSONException, caught below, which
                        // drops the whole page: nothing is added and hasMore is left as it was.
                        JSONArray array = response.getJSONObject("Data").getJSONArray("SpecialList");
                        List<SpecialBean> specials = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            SpecialBean special = new SpecialBean();
                            special.setId(item.getInt("Id"));
                            special.setPhotoUrl(item.getString("PhotoUrl"));
                            special.setTitle(item.getString("Title"));
                            special.setSubTitle(item.getString("SubTitle"));
                            special.setDescription(item.getString("Description"));
                            special.setAuthor(item.getString("Author"));
                            special.setSpecialCount(item.getInt("SpecialCount"));
                            special.setSeeNum(item.getInt("SeeNum"));
                            special.setFee(item.getDouble("Fee"));
                            special.setOriginalFee(item.getDouble("OriginalFee"));
                            special.setBuy(item.getBoolean("IsBuy"));
                            specials.add(special);
                        }
                        // A full page of 10 keeps hasMore; 4 items marks the last page. With
                        // exactly 20 items in all, page 3 comes back empty and only then does
                        // paging stop.
                        if (specials.size() < 10) {
                            hasMore = false;
                        }
                        adapter.addMoreData(specials);
                    } else {
                        // On a server error the increment from load-more is undone; the guard
                        // keeps the first page at 1.
                        if (pageIndex > 1) pageIndex--;
                        showToast(response.getString("ErrorMessage"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                // A network failure rolls the page back the same way.
                if (pageIndex > 1) pageIndex--;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
        // Queued under the tag that onDestroy cancels.
        application.addToRequestQueue(request, "SpecialListActivity");
    }
}
