/*
 * Shows a paged list of classes with pull-to-refresh and load-more, each page fetched by POST and
 * appended to a ClassAdapter. initData sets the layout, initListeners binds the views, and
 * initTopbar then configures the top bar, dialog and image options before bindMusicService wires
 * the list and refresh layout and setTranslucentStatus(true) loads page 1 with the dialog shown.
 * Refresh and load-more call the same loader without the dialog, sharing pageIndex, hasMore and
 * the adapter with the response callbacks. Requests carry the tag "ClassListActivity", which
 * onDestroy cancels.
 */
package com.prileto.lifetaste.activity.classes;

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
import com.prileto.lifetaste.adapter.ClassAdapter;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.NewBaseAppCompatActivity;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精品课
 */
public class ClassListActivity extends NewBaseAppCompatActivity implements BGAOnItemChildClickListener,BGAOnRVItemClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    private ClassAdapter adapter;
    private MyApplication application;
    /**
     * 1-based page sent as PageIndex; raised before a load-more request and lowered again when
     * that request fails or returns a nonzero ErrorCode.
     */
    private int pageIndex = 1;
    /**
     * Set false when a page has fewer than 10 items, which stops load-more until a refresh resets
     * it.
     */
    private boolean hasMore = true;
    private LoadingDialog loadingDialog;
    /**
     * Built in initTopbar before the adapter is created, since the adapter receives it in its
     * constructor.
     */
    private DisplayImageOptions displayOptions;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ClassListActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this,"ClassListActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClassListActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void initData() {
        setContentView(R.layout.activity_class_list);
    }

    @Override
    protected void initListeners() {
        // initTopbar reads topbar and, through bindMusicService, refreshLayout and recyclerview,
        // all filled by this binding, so it has to happen first.
        ButterKnife.bind(this);
    }


    @Override
    protected void initTopbar() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.good_class));
        // Created before the first load because setTranslucentStatus(true) shows it at once.
        loadingDialog = new LoadingDialog(this,R.style.MyDialog,getString(R.string.dialog_doing));
        application = (MyApplication) getApplication();
        // One default image covers loading, empty and failed URLs; RGB_565 uses half the bitmap
        // memory of ARGB_8888, and images are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.class_square_default)
                .showImageForEmptyUri(R.mipmap.class_square_default)
                .showImageOnFail(R.mipmap.class_square_default)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Must follow displayOptions, which the adapter takes, and precede the first load, whose
        // response appends to the adapter.
        bindMusicService();
        setTranslucentStatus(true);
    }
    private void bindMusicService() {
        // Registers this activity for the refresh and load-more callbacks that drive paging.
        refreshLayout.setDelegate(this);
        adapter = new ClassAdapter(recyclerview,displayOptions);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener)this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener)this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positive dy means scrolling toward later items and calls hideFloat; any other
                // scroll, including dy of 0, calls showFloat.
                if (dy > 0) {
                    // 向下滚动
                    hideFloat();
                } else {
                    // 向上滚动
                    showFloat();
                }
            }
        });
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        // The header/footer wrapper is attached rather than the adapter itself, while
        // onRVItemClick still looks items up through adapter.getItem.
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void initRequest() {
    }

    @Override
    public void goBack() {
        this.finish();
    }


    @Override
    protected void onDestroy() {
        // application is assigned in initTopbar, so it can be null if the activity ends before
        // that.
        if (application != null) {
            application.cancelAll("ClassListActivity");
        }
        // Response callbacks null-check the dialog, so clearing it makes late ones skip
        // dismissing.
        loadingDialog = null;
        topbar = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
        // Negative positions are ignored; otherwise the tapped item's id is passed to
        // ClassIntroductionActivity as classId.
        if (i >= 0) {
            Intent intent = new Intent(this,ClassIntroductionActivity.class);
            intent.putExtra("classId", adapter.getItem(i).getId());
            startActivity(intent);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reset before clearing so the reloaded page 1 can re-enable load-more.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        setTranslucentStatus(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the refresh layout a next-page request is in flight; false means
        // the last page was short and nothing is requested.
        if (hasMore) {
            pageIndex ++;
            setTranslucentStatus(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads the page held in pageIndex and appends it; isShowDialog is true only for the first
     * load from initTopbar.
     */
    private void setTranslucentStatus(boolean isShowDialog) {
       if (isShowDialog) {
            loadingDialog.show();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 10);
            // The member token is sent only once the application is initialized; otherwise the
            // body holds just the paging fields.
            if (MyApplication.initialized)jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest likeJsonRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Special/GetClassList", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取精品课：" + response.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Both indicators are ended on every response, whichever action started the
                    // request.
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        // Reads Data.ClassList; a missing key or item field throws JSONException,
                        // which is caught below, so nothing from that page is appended.
                        JSONArray array = response.getJSONObject("Data").getJSONArray("ClassList");
                        List<ClassBean> mDatas = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            ClassBean classSquara = new ClassBean();
                            classSquara.setId(jsonObject.getInt("Id"));
                            classSquara.setPhotoUrl(jsonObject.getString("PhotoUrl"));
                            classSquara.setTitle(jsonObject.getString("Title"));
                            classSquara.setSubTitle(jsonObject.getString("SubTitle"));
                            classSquara.setAuthor(jsonObject.getString("Author"));
                            classSquara.setSeeNum(jsonObject.getInt("SeeNum"));
                            classSquara.setFee(jsonObject.getDouble("Fee"));
                            classSquara.setOriginalFee(jsonObject.getDouble("OriginalFee"));
                            classSquara.setBuy(jsonObject.getBoolean("IsBuy"));
                            mDatas.add(classSquara);
                        }
                        // With PageSize 10, a page of 10 keeps hasMore true and a page of 4 sets
                        // it false, so the next load-more returns false.
                        if (mDatas.size() < 10) {
                            hasMore = false;
                        }
                        adapter.addMoreData(mDatas);
                    } else {
                        // A nonzero ErrorCode rolls back the page advance, so after a failed
                        // request for page 3 the next load-more asks for 3 again; page 1 is never
                        // lowered.
                        if (pageIndex > 1) {
                            pageIndex --;
                        }
                        String errorMessage = response.getString("ErrorMessage");
                        showToast(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                // Network failures roll back the page the same way as server errors.
                if (pageIndex > 1) {
                    pageIndex --;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
        // The tag matches the one cancelled in onDestroy.
        application.addToRequestQueue(likeJsonRequest, "ClassListActivity");
    }

}
