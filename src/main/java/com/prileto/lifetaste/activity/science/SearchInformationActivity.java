/*
 * Shows a keyword search over news items as a paged list with pull-to-refresh and
 * scroll-to-load-more. A tap on the search label resets pageIndex to 1 and hasMore to true, clears
 * the adapter and calls requestData. requestData posts the page number, a page size of 10, a doc
 * type, a sort order and the keyword through the application's Volley queue, and its response
 * listener turns each item into an InformationBean and appends the page to the adapter. pageIndex,
 * hasMore and keyword are shared by the search, refresh and load-more paths. Every failure path
 * calls rollBackPage to undo a load-more increment. Requests carry the tag
 * "SearchInformationActivity", which onDestroy uses to cancel them.
 */
package com.prileto.lifetaste.activity.science;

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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.SearchInformationAdapter;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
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

public class SearchInformationActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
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

    private SearchInformationAdapter adapter;
    private MyApplication application;
    private LoadingDialog loadingDialog;
    /**
     * 1-based page of the latest request. It is reset to 1 by a search or a refresh and
     * incremented by load-more before the request goes out.
     */
    private int pageIndex = 1;
    /**
     * Set only when the search label is tapped, so the first request from initData goes out with
     * keyword still null.
     */
    private String keyword;//关键字

    /**
     * Cleared when a page returns fewer than 10 items. While it is false, load-more is declined.
     */
    private boolean hasMore = true;           // 是否有更多数据

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and resume calls here pair with the page end and pause calls in onPause,
        // so the analytics agent can time this screen. The event also counts each time the screen
        // is resumed.
        MobclickAgent.onPageStart("SearchInformationActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "SearchInformationActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchInformationActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_search_information);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // application must be assigned before initRecyclerView, because the divider decoration and
        // the watcher's colours use it. loadingDialog must exist before requestData(true) shows
        // it.
        setStatusBarColor(R.color.global_topbar);
        application = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        initRecyclerView();
        requestData(true);
    }

    @Override
    protected void initListeners() {
        // 输入框内容变化监听
        TextWatcher watcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Enables the search label in its active colour while the box has text, and disables
            // and greys it when the box is empty. onViewClicked checks the text again after
            // stripping spaces.
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(s.toString())) {
                    tvSearch.setEnabled(true);
                    tvSearch.setTextColor(ContextCompat.getColor(application, R.color.search_textcolor));
                } else {
                    tvSearch.setEnabled(false);
                    tvSearch.setTextColor(ContextCompat.getColor(application, R.color.textColor4));
                }
            }
        };
        etContent.addTextChangedListener(watcher);
    }

    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // Only the space character is removed, wherever it appears: "green tea" becomes
                // "greentea". Tabs and newlines are kept.
                keyword = etContent.getText().toString().replace(" ", "");
                if (StringUtils.isEmpty(keyword)) {
                    showToast("请输入搜索内容！");
                } else {
                    // A new search starts over. The paging state is reset and the old results are
                    // cleared before page 1 is requested with the loading dialog shown.
                    hasMore = true;
                    pageIndex = 1;
                    adapter.clear();
                    requestData(true);
                }
                break;
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Registers this activity for the layout's refresh and load-more callbacks.
        refreshLayout.setDelegate(this);
        // 数据适配器
        adapter = new SearchInformationAdapter(recyclerView);

        // 设置适配器点击事件
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);

        // 设置滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        //设置头部
        BGANormalRefreshViewHolder moocStyleRefreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);

        //线条
        recyclerView.addItemDecoration(new DividerItemDecoration(application));

        // 设置适配器
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // NewType "1" marks a picture gallery, which opens SciencePicPreviewActivity with the id,
        // title and counts. Any other value opens NewsDetailActivity, which also receives the
        // update time and type name.
        if (adapter.getItem(position).getNewType().equals("1")) {//图集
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

    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh repeats the current keyword's search from page 1. It does not show the
        // dialog, since the refresh header already shows progress.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        requestData(false);
    }

    /**
     * 上拉加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout a load is under way, and a listener later ends it with
        // endLoadingMore. Returning false refuses the load. Example: after two full pages,
        // pageIndex goes from 2 to 3 before the request.
        if (hasMore) {
            pageIndex++;
            requestData(false);
            return true;
        }
        return false;
    }

    /**
     * Undoes a load-more increment after a failed request. It decrements only while pageIndex
     * still equals that request's page, so a refresh or search that reset it to 1 in the meantime
     * is left alone, and page 1 is never rolled back. Example: load-more moves 2 to 3, the request
     * fails, and pageIndex returns to 2, so the next load-more asks for 3 again.
     */
    private void rollBackPage(int requestedPage) {
        if (pageIndex == requestedPage && requestedPage > 1) {
            pageIndex--;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the queued requests tagged for this screen, so their listeners do not run
        // against a destroyed activity. The null check covers a destroy that happens before
        // initData has set application.
        if (application != null) {
            application.cancelAll("SearchInformationActivity");
        }
        super.onDestroy();
    }

    /**
     * 搜索资讯数据
     */
    private void requestData(boolean dialog) {
        //1.0 显示等待框
        if (dialog) {
            loadingDialog.show();
        }

        // Captured before the asynchronous call, so each listener rolls back exactly the page this
        // request asked for, even if pageIndex changes meanwhile.
        final int requestedPage = pageIndex;
        JSONObject jsonRequest = new JSONObject();
        try {
            // 添加参数
            jsonRequest.put("PageIndex", pageIndex);
            // This size of 10 is the same number the response check below uses to treat a short
            // page as the last.
            jsonRequest.put("PageSize", 10);//每页条数
            jsonRequest.put("DocType", "NEWSLIST");
            jsonRequest.put("OrderType", "Time");//排序类型
            jsonRequest.put("Keyword", keyword);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        JsonObjectRequest postRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, "http://app.example/api/Cms/GetCmsListV1",
                jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    System.out.println("获取推荐" + jsonObject.toString());
                    //关闭下拉刷新
                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();
                    // 取消等待框
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    //获取ErrorCode
                    int errorcode = jsonObject.getInt("ErrorCode");
                    //请求成功，返回数据
                    if (errorcode == 0) {
                        //拿到数据列表
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        // A missing or wrongly typed field in any item throws a JSONException out
                        // of this loop. The catch below then rolls back the page and discards the
                        // whole page, not only that item.
                        List<InformationBean> listBeans = new ArrayList<InformationBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {//获取每个对象中的值
                            InformationBean bean = new InformationBean();
                            JSONObject object = jsonArray.getJSONObject(i);

                            bean.setTitleImgType(object.getInt("TitleImgType"));  //标题图标类型
                            bean.setId(object.getInt("Id"));  //主键
                            bean.setTitle(object.getString("Title"));  //标题
                            bean.setUrl(object.getString("Url"));  //链接
                            bean.setSummary(object.getString("Summary"));  //摘要
                            bean.setContent(object.getString("Content"));  //文章内容
                            bean.setUpdateTime(object.getString("UpdateDate"));  //更新时间
                            bean.setHitCount(object.getInt("HitCount"));  //点击量
                            bean.setPraiseCount(object.getInt("PraiseCount"));  //赞数量
                            bean.setCommentCount(object.getInt("CommentCount"));  //评论数
                            bean.setKindId(object.getString("KindId"));  //文章种类Id
                            bean.setType(object.getString("Type"));  //条目
                            bean.setNewType(object.getString("NewType"));  //类型1图集，其他为正常文章
                            bean.setDocType(object.getString("DocType"));  //文章种类类型,如：NEWSLIST
                            bean.setPraise(object.getBoolean("IsPraise"));

                            // Thumbnail and attachment URLs are each stored twice: as a list of
                            // strings and as the raw JSON array text.
                            ArrayList<String> list1 = new ArrayList<String>();
                            JSONArray array1 = object.getJSONArray("ThumbnailUrl");
                            for (int k = 0; k < array1.length(); k++) {
                                list1.add(array1.getString(k));
                            }
                            bean.setThumbnailUrl(list1);  // 缩略图链接
                            bean.setThumbnailUrlString(array1.toString());

                            ArrayList<String> list2 = new ArrayList<String>();
                            JSONArray array2 = object.getJSONArray("AttachmentUrl");
                            for (int k = 0; k < array2.length(); k++) {
                                list2.add(array2.getString(k));
                            }
                            bean.setAttachmentUrl(list2);  // 附件链接
                            bean.setAttachmentUrlString(array2.toString());

                            ArrayList<InformationBean.Pics> list4 = new ArrayList<InformationBean.Pics>();
                            // PhotoList is treated as optional. Any failure in this block sets the
                            // photo string to empty, and the bean still receives whatever pics
                            // were added before the failure.
                            try {
                                String str = object.getString("PhotoList");
                                // The value is read as text and parsed again as an array of
                                // objects that each hold PicUrl and ListContent.
                                JSONArray array4 = new JSONArray(str);
                                for (int k = 0; k < array4.length(); k++) {
                                    JSONObject object4 = array4.getJSONObject(k);

                                    InformationBean.Pics pics = new InformationBean.Pics();
                                    pics.setPicUrl(object4.getString("PicUrl"));
                                    pics.setListContent(object4.getString("ListContent"));
                                    list4.add(pics);
                                }
                                bean.setPhotoListString(object.getJSONArray("PhotoList").toString());
                            } catch (Exception e) {
                                bean.setPhotoListString("");
                            }
                            bean.setPhotoList(list4);  // 图集链接

                            // 保存
                            listBeans.add(bean);
                        }

                        // Fewer than 10 items marks the last page. A page of 7 sets hasMore to
                        // false, so later load-more gestures are refused. Exactly 10 leaves it
                        // true, so one more request may return an empty page.
                        if (listBeans.size() < 10) {
                            hasMore = false;
                        }
                        // Items are appended rather than replacing the list. Each path that starts
                        // over clears the adapter before requesting.
                        adapter.addMoreData(listBeans);
                    } else {
                        // A non-zero ErrorCode undoes the page bump and shows the server's
                        // ErrorMessage as a toast.
                        rollBackPage(requestedPage);
                        String error = jsonObject.getString("ErrorMessage");
                        showToast(error);
                    }
                } catch (JSONException e) {
                    rollBackPage(requestedPage);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or HTTP failure, the same rollback and cleanup run as for a failed
                // response, but no message is shown.
                rollBackPage(requestedPage);
                //关闭下拉刷新
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                // 取消等待框
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        // This tag is the one onDestroy cancels by.
        application.addToRequestQueue(postRequest, "SearchInformationActivity");
    }
}
