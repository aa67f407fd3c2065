/*
 * Searches live broadcasts by keyword and shows them in a paged list with pull-to-refresh. Tapping
 * the search view strips spaces from the typed text, resets paging and calls loadLives. loadLives
 * posts the page index, a page size of 10, the keyword and, when the app is initialized, the user
 * token as JSON. The response listener stops the indicators, turns each entry into a LiveBean and
 * appends it to the adapter. Refresh restarts from page 1 with the last keyword, load-more
 * advances pageIndex while hasMore holds, a network error rolls pageIndex back, and tapping a row
 * opens LiveActivity with that item's id.
 */
package com.prileto.lifetaste.activity.live;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.prileto.lifetaste.adapter.SearchLiveAdapter;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.LiveBean;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索直播
 */


public class SearchLiveActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * The generated view binder fills these in bindViews and nulls them on unbind, so they are
     * null before bindViews runs.
     */
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;

    private MyApplication app;
    private LoadingDialog loadingDialog;

    /**
     * Accumulates rows across pages and is cleared whenever pageIndex returns to 1.
     */
    private SearchLiveAdapter adapter;
    /**
     * One-based and sent as PageIndex. It is raised before a load-more request and lowered again
     * if that request fails.
     */
    private int pageIndex = 1;
    /**
     * Holds the last submitted text with all spaces removed. Refresh and load-more reuse it
     * instead of reading the edit field again.
     */
    private String searchKeyword;
    /**
     * Becomes false once a page returns fewer than 10 items. Only a new search or a refresh sets
     * it back to true.
     */
    private boolean hasMore = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The page name given here must match the one in onPause so the analytics page start and
        // end pair up.
        MobclickAgent.onPageStart("SearchLiveActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "SearchLiveActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchLiveActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_search_live);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);

        // app provides the request queue and the context for colors; loadingDialog is the modal
        // spinner that only an explicit search shows.
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        initViews();
    }


    @Override
    protected void initListeners() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Whether the field counts as empty is decided by StringUtils.isEmpty on the raw text,
            // before spaces are removed, so onViewClicked checks the stripped keyword again.
            @Override
            public void afterTextChanged(Editable editable) {
                //搜索框内容不为空时搜索按钮可用
                if (!StringUtils.isEmpty(editable.toString())) {
                    tvSearch.setEnabled(true);
                    tvSearch.setTextColor(ContextCompat.getColor(app, R.color.search_textcolor));
                } else {
                    tvSearch.setEnabled(false);
                    tvSearch.setTextColor(ContextCompat.getColor(app, R.color.textColor4));
                }
            }
        });
    }

    @Override
    public void goBack() {
        finish();
    }

    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // Removes every space, not only the ends: "red wine " becomes "redwine".
                searchKeyword = etContent.getText().toString().replace(" ", "");
                if (StringUtils.isEmpty(searchKeyword)) {
                    showToast("请输入搜索内容！");
                } else {
                    // A new search resets paging and empties the list before loading page 1 with
                    // the dialog, so results for an older keyword are never mixed in.
                    hasMore = true;
                    pageIndex = 1;
                    adapter.clear();
                    loadLives(true);
                }
                break;
        }
    }

    private void initViews() {
        // With the activity as delegate, pull and load-more gestures arrive at
        // onBGARefreshLayoutBeginRefreshing and onBGARefreshLayoutBeginLoadingMore.
        refreshLayout.setDelegate(this);
        adapter = new SearchLiveAdapter(recyclerView);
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
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        recyclerView.addItemDecoration(new DividerItemDecoration(app));
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The RecyclerView gets the adapter's header-and-footer wrapper, not the adapter itself.
        // Rows are still added and read through adapter.
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // The LiveBean at position is read from adapter, and only its Id goes to LiveActivity
        // under the key liveId.
        Intent i = new Intent(this, LiveActivity.class);
        LiveBean item = (LiveBean) adapter.getItem(position);
        i.putExtra("liveId", item.getId());
        startActivity(i);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Restarts at page 1 with the current searchKeyword and without the dialog, because the
        // refresh layout shows its own indicator.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadLives(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true reports that a load-more started. After a short page, for example 7 items
        // on page 2, it returns false and sends nothing.
        if (hasMore) {
            pageIndex++;
            loadLives(false);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Uses the same tag string that loadLives passes to addToRequestQueue, so the two must
        // stay identical. The null check covers destruction before initData assigned app.
        if (app != null) {
            app.cancelAll("SearchLiveActivity");
        }
        super.onDestroy();
    }

    private void loadLives(boolean isLoading) {
        // Only an explicit search passes true; refresh and load-more pass false.
        if (isLoading) {
            loadingDialog.show();
        }
        JSONObject j = new JSONObject();
        try {
            j.put("PageIndex", pageIndex);
            j.put("PageSize", 10);
            j.put("Keyword", searchKeyword);
            // MemberAccount is sent only when MyApplication.initialized is set; otherwise the
            // search goes out without a token.
            if (MyApplication.initialized) {
                j.put("MemberAccount", BeanUser.get_instance().getToken());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Live/GetLiveListV2", j, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseLiveList(response);
            }

            public void parseLiveList(JSONObject response) {
                try {
                    // The indicators and the dialog are stopped before parsing. A JSONException on
                    // a malformed entry therefore still leaves the screen usable, but no item from
                    // that page is added.
                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    // ErrorCode 0 means success. Any other value shows the server's ErrorMessage
                    // as a toast and leaves the list unchanged.
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONArray liveList = response.getJSONObject("Data").getJSONArray("LiveList");
                        List<LiveBean> list = new ArrayList<LiveBean>();
                        int len = liveList.length();
                        for (int i = 0; i < len; i++) {
                            LiveBean info = new LiveBean();
                            JSONObject o = liveList.getJSONObject(i);
                            info.setId(o.getInt("Id"));
                            info.setGuid(o.getString("Guid"));
                            info.setClassName(o.getString("ClassName"));
                            // ClassCount, ClassNo and Sort fall back to 0 when missing or not
                            // integers. Every other field is required, and a missing one aborts
                            // the whole page.
                            try {
                                info.setClassCount(o.getInt("ClassCount"));
                            } catch (Exception e) {
                                info.setClassCount(0);
                                e.printStackTrace();
                            }
                            try {
                                info.setClassNo(o.getInt("ClassNo"));
                            } catch (Exception e) {
                                info.setClassNo(0);
                                e.printStackTrace();
                            }
                            info.setPhotoUrl(o.getString("PhotoUrl"));
                            info.setDescription(o.getString("Description"));
                            info.setLiveMember(o.getString("LiveMember"));
                            info.setType(o.getInt("Type"));
                            info.setStatus(o.getInt("Status"));
                            info.setSeeNum(o.getInt("SeeNum"));
                            info.setCreateTime(o.getString("CreateDate"));
                            info.setUpdateTime(o.getString("UpdateDate"));
                            info.setFee(o.getInt("Fee"));
                            try {
                                info.setSort(o.getInt("Sort"));
                            } catch (Exception e) {
                                info.setSort(0);
                                e.printStackTrace();
                            }
                            info.setCollect(o.getBoolean("IsFav"));
                            info.setReplayUrl(o.getString("ReplayUrl"));
                            info.setRemind(o.getBoolean("IsRemind"));
                            // LiveUrl is a nested object that holds the RTMP and FLV stream
                            // addresses.
                            JSONObject liveUrl = o.getJSONObject("LiveUrl");
                            info.setRtmpUrl(liveUrl.getString("RTMP"));
                            info.setFlvUrl(liveUrl.getString("FLV"));
                            list.add(info);
                        }

                        // A page shorter than PageSize 10 counts as the last one. If the final
                        // page holds exactly 10 items, one more request is sent and returns empty.
                        if (list.size() < 10) {
                            hasMore = false;
                        }
                        // The not-found toast appears only for an empty first page; an empty later
                        // page just ends paging.
                        if (pageIndex == 1 && list.size() == 0) {
                            showToast("没有找到你想要的内容！");
                        }
                        adapter.addMoreData(list);
                    } else {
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
                // Undoes the increment made in onBGARefreshLayoutBeginLoadingMore: a failed page 3
                // sets pageIndex back to 2, so the next load-more asks for page 3 again. Page 1 is
                // never lowered.
                if (pageIndex > 1) pageIndex--;
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
        // Queued under the activity's tag, the same tag onDestroy passes to cancelAll.
        app.addToRequestQueue(request, "SearchLiveActivity");
    }
}
