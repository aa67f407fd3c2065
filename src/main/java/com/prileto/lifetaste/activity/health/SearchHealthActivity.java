/*
 * Searches health news and videos by keyword and shows the results in a paged, pull-to-refresh
 * list. A click on the search text, a pull-down refresh or a load-more gesture each adjusts the
 * shared paging state (pageIndex, hasMore) and then calls loadData. loadData posts one page
 * request tagged with the activity name and appends the parsed items to the adapter. Item clicks
 * open one of three detail screens, chosen by the item's fields. initRecyclerView must run before
 * loadData, because the response handler and the paging callbacks use adapter and refreshLayout.
 */
package com.prileto.lifetaste.activity.health;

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
import com.prileto.lifetaste.adapter.SearchHealthAdapter;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailVideoActivity;
import com.prileto.lifetaste.activity.science.SciencePicPreviewActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索 页
 */

public class SearchHealthActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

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
    private SearchHealthAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Holds the input text with its spaces removed, taken when search is clicked; it is null until
     * the first search, so the initial load carries no user keyword.
     */
    private String searchKeyword;
    /**
     * One-based page number sent as PageIndex; it is advanced before a load-more request and
     * rolled back if that request fails.
     */
    private int pageIndex = 1;
    /**
     * Cleared when a page returns fewer than 10 items; load-more is refused while it is false, and
     * every new search or refresh sets it back to true.
     */
    private boolean hasMore = true;

    @Override
    protected void onResume() {
        super.onResume();
        /**友盟统计**/
        MobclickAgent.onPageStart("SearchHealthActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "SearchHealthActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchHealthActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_search_health);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);

        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        initRecyclerView();
        // The initial load shows the blocking dialog; searchKeyword has not been set yet at this
        // point.
        loadData(true);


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

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the search action only while the box has text. Spaces count as text
                // here, so an input of "  " enables the button, but onViewClicked then strips them
                // to an empty keyword and shows a prompt instead of searching.
                if (!StringUtils.isEmpty(s.toString())) {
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
                // Removes every space, not just the ones at the ends: "low salt" becomes
                // "lowsalt".
                searchKeyword = etContent.getText().toString().replace(" ", "");
                if (StringUtils.isEmpty(searchKeyword)) {
                    showToast("请输入搜索内容！");
                } else {
                    // A new search restarts from page 1 and empties the list, so the results for
                    // the previous keyword are replaced rather than added to.
                    hasMore = true;
                    pageIndex = 1;
                    adapter.clear();
                    loadData(true);
                }
                break;
        }
    }

    private void initRecyclerView() {
        refreshLayout.setDelegate(this);
        // The adapter takes the recycler view and sends row clicks and child-view clicks back to
        // this activity.
        adapter = new SearchHealthAdapter(recyclerView);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        //设置BGARefreshLayout刷新控件
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        recyclerView.addItemDecoration(new DividerItemDecoration(app));
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The recycler view is given the adapter's header-and-footer wrapper, not the adapter
        // itself.
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

    }

    // 列表项点击：按类型打开视频、图集或图文详情
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Type 4 items open the video screen and pass only the id. Other items go to the picture
        // preview when NewType is "1", and otherwise to the article screen, which also receives
        // the update time and the type name.
        if (adapter.getItem(position).getTitleImgType() == 4) {
            Intent intent = new Intent(this, NewsDetailVideoActivity.class);
            intent.putExtra("id", adapter.getItem(position).getId());
            startActivity(intent);
        } else {
            if (adapter.getItem(position).getNewType().equals("1")) {
                Intent intent = new Intent(getApplicationContext(), SciencePicPreviewActivity.class);
                intent.putExtra("id", adapter.getItem(position).getId());
                intent.putExtra("title", adapter.getItem(position).getTitle());
                intent.putExtra("commentCount", adapter.getItem(position).getCommentCount());
                intent.putExtra("praiseCount", adapter.getItem(position).getPraiseCount());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
                intent.putExtra("id", adapter.getItem(position).getId());
                intent.putExtra("title", adapter.getItem(position).getTitle());
                intent.putExtra("commentCount", adapter.getItem(position).getCommentCount());
                intent.putExtra("praiseCount", adapter.getItem(position).getPraiseCount());
                intent.putExtra("time", adapter.getItem(position).getUpdateTime());
                intent.putExtra("typeName", adapter.getItem(position).getType());
                startActivity(intent);
            }
        }
    }

    // 下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets paging the same way a new search does, keeps the current searchKeyword, and loads
        // without the dialog.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadData(false);
    }

    // 上拉加载更多，没有更多数据时返回false
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // pageIndex moves ahead before the request and the error handler steps it back: from page
        // 2, a failed load-more leaves it at 2, so the next attempt asks for page 3 again.
        if (hasMore) {
            pageIndex++;
            loadData(false);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests queued under the same tag that loadData uses, before the activity
        // is torn down.
        if (app != null) app.cancelAll("SearchHealthActivity");
        super.onDestroy();
    }

    /**
     * Builds and queues one POST request for the current pageIndex and searchKeyword. Results are
     * appended to the adapter, so callers that want a fresh list reset pageIndex and clear the
     * adapter first. isShowDialog only decides whether the loading dialog is shown; both handlers
     * dismiss it either way.
     */
    private void loadData(boolean isShowDialog) {
        if (isShowDialog) {
            loadingDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageIndex", pageIndex);
            // This page size of 10 must match the fewer-than-10 test in the response handler that
            // decides hasMore.
            jsonObject.put("PageSize", 10);
            jsonObject.put("OrderType", "Time");
            jsonObject.put("Keyword", searchKeyword);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method
                .POST, "http://app.example/api/Cms/GetNewsVideoCmsList", jsonObject, new Response
                .Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    System.out.println("获取推荐" + jsonObject.toString());
                    // Both loading states and the dialog are ended before parsing, so they are
                    // released even when a JSONException stops the rest of the handler.
                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // ErrorCode 0 means success; any other code shows the server's ErrorMessage
                    // and adds nothing to the list.
                    if (jsonObject.getInt("ErrorCode") == 0) {
                        JSONObject object = jsonObject.getJSONObject("Data");
                        JSONArray msgArr = object.getJSONArray("DocList");
                        List<InformationBean> beans = new ArrayList<>();
                        // Every field is read with a required getter. One missing or mistyped
                        // field throws out of the whole loop, and then none of the page's items
                        // are added.
                        for (int i = 0; i < msgArr.length(); i++) {
                            InformationBean bean = new InformationBean();
                            JSONObject temp = msgArr.getJSONObject(i);
                            bean.setTitleImgType(temp.getInt("TitleImgType"));
                            bean.setId(temp.getInt("Id"));
                            bean.setTitle(temp.getString("Title"));
                            bean.setSummary(temp.getString("Summary"));
                            bean.setContent(temp.getString("Content"));
                            bean.setUpdateTime(temp.getString("UpdateDate"));
                            bean.setHitCount(temp.getInt("HitCount"));
                            bean.setPraiseCount(temp.getInt("PraiseCount"));
                            bean.setCommentCount(temp.getInt("CommentCount"));
                            bean.setType(temp.getString("Type"));
                            bean.setNewType(temp.getString("NewType"));
                            bean.setDocType(temp.getString("DocType"));
                            bean.setPraise(temp.getBoolean("IsPraise"));
                            ArrayList<String> list = new ArrayList<>();
                            JSONArray jsonArray = temp.getJSONArray("ThumbnailUrl");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                String url = jsonArray.getString(j);
                                list.add(url);
                            }
                            bean.setThumbnailUrl(list);
                            // The raw JSON text of each array is kept next to the parsed list.
                            bean.setThumbnailUrlString(jsonArray.toString());

                            ArrayList<String> list2 = new ArrayList<>();
                            JSONArray jsonArray2 = temp.getJSONArray("AttachmentUrl");
                            for (int n = 0; n < jsonArray2.length(); n++) {
                                String url = jsonArray2.getString(n);
                                list2.add(url);
                            }
                            bean.setAttachmentUrl(list2);
                            bean.setAttachmentUrlString(jsonArray2.toString());

                            ArrayList<InformationBean.Pics> listPic = new ArrayList<>();
                            try {
                                // PhotoList is read as a string and parsed again as an array. Any
                                // failure here sets the photo string to empty but keeps the item;
                                // pictures parsed before the failure stay in the list.
                                String jsonString = temp.getString("PhotoList");
                                JSONArray jsonArray1 = new JSONArray(jsonString);
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject object1 = jsonArray1.getJSONObject(j);
                                    InformationBean.Pics pics = new InformationBean.Pics();
                                    pics.setPicUrl(object1.getString("PicUrl"));
                                    pics.setListContent(object1.getString("ListContent"));
                                    listPic.add(pics);
                                }
                                JSONArray pictures = temp.getJSONArray("PhotoList");
                                bean.setPhotoListString(pictures.toString());
                            } catch (Exception e) {
                                bean.setPhotoListString("");
                            }
                            bean.setPhotoList(listPic);
                            beans.add(bean);
                        }
                        // A short page ends paging: if 7 items come back, hasMore becomes false
                        // and the next load-more gesture is refused. A page of exactly 10 keeps it
                        // true, so one more request that returns no items may follow.
                        if (beans.size() < 10) {
                            hasMore = false;
                        }
                        adapter.addMoreData(beans);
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
                // Undoes the load-more increment so that a retry asks for the same page; page 1 is
                // never lowered.
                if (pageIndex > 1) pageIndex--;
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

        // Tagged with the activity name so that onDestroy can cancel it.
        app.addToRequestQueue(jsonObjectRequest, "SearchHealthActivity");
    }

}
