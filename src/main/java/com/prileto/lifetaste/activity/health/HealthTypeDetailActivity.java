/*
 * Shows a paged list of articles for one category, chosen by the id, type and name extras of the
 * launching intent. initData sets up the list and sends the first request behind a loading dialog.
 * Pull-to-refresh resets to page 1 and clears the adapter, while load-more moves to the next page
 * for as long as hasMore holds. Each request posts the category, the page and a page size of 10 to
 * one endpoint. The response is parsed into InformationBean items and appended to the adapter, and
 * a page shorter than 10 ends paging. Tapping an item opens a video, picture or text detail
 * screen, depending on its fields.
 */
package com.prileto.lifetaste.activity.health;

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
import com.prileto.lifetaste.adapter.HealthTypeDetailAdapter;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailVideoActivity;
import com.prileto.lifetaste.activity.science.SciencePicPreviewActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthTypeDetailActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    private HealthTypeDetailAdapter adapter;
    private MyApplication application;
    /**
     * The page number sent as PageIndex, starting at 1. It is reset to 1 on refresh, raised before
     * each load-more, and lowered again when a request above page 1 fails.
     */
    private int pageIndex = 1;
    /**
     * Becomes false once a page returns fewer than 10 items, after which load-more sends nothing;
     * only a refresh sets it back to true.
     */
    private boolean hasMore = true;
    private LoadingDialog loadingDialog;
    /**
     * Read from the "id" extra, which defaults to 0 when the extra is absent; it is posted as
     * TypeId on every request.
     */
    private int typeId;
    private String docType;


    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics start
        // and end calls pair up.
        MobclickAgent.onPageStart("HealthTypeDetailActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "HealthTypeDetailActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HealthTypeDetailActivity");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void initLayout() {
        // The layout must contain topbar, rv_recyclerview and rl_recyclerview_refresh, because the
        // binder requires all three.
        setContentView(R.layout.activity_science_type);
    }

    @Override
    protected void bindViews() {
        // Fills the @Bind fields through the generated binder; initData uses those fields, so this
        // has to run before it.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        // The dialog is created before requestData(true) runs, because that first request shows
        // it.
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        application = (MyApplication) getApplication();
        // The adapter must exist before the first request is sent, since the response appends to
        // it.
        setupRecyclerView();

        // docType and typeId are read here, before requestData, because the request body is built
        // from them.
        docType = getIntent().getStringExtra("type");
        typeId = getIntent().getIntExtra("id", 0);
        topbar.setTitleName(getIntent().getStringExtra("name"));
        // This is the only call that shows the blocking dialog; refresh and load-more rely on the
        // layout's own indicators instead.
        requestData(true);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void goBack() {
        finish();
    }


    private void setupRecyclerView() {
        // Pull-to-refresh and load-more gestures are delivered to the two BGARefreshLayout
        // callbacks below.
        refreshLayout.setDelegate(this);


        // The adapter receives the screen width from the application.
        adapter = new HealthTypeDetailAdapter(recyclerview, MyApplication.screenWidth);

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

        // The second argument turns on load-more, so scrolling to the end triggers
        // onBGARefreshLayoutBeginLoadingMore.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        recyclerview.addItemDecoration(new DividerItemDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The RecyclerView is given the adapter's header-and-footer wrapper rather than the
        // adapter itself.
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Routing checks the item's fields in order. TitleImgType 4 opens the video screen with
        // only the id. Otherwise NewType "1" opens the picture preview with id, title and counts.
        // Any other item opens the text detail, which also receives the time and type name.
        if (((InformationBean) adapter.getItem(position)).getTitleImgType() == 4) {
            Intent intent = new Intent(this, NewsDetailVideoActivity.class);
            intent.putExtra("id", ((InformationBean) adapter.getItem(position)).getId());
            startActivity(intent);
        } else {
            if (((InformationBean) adapter.getItem(position)).getNewType().equals("1")) {
                Intent intent = new Intent(getApplicationContext(), SciencePicPreviewActivity.class);
                intent.putExtra("id", ((InformationBean) adapter.getItem(position)).getId());
                intent.putExtra("title", ((InformationBean) adapter.getItem(position)).getTitle());
                intent.putExtra("commentCount", ((InformationBean) adapter.getItem(position)).getCommentCount());
                intent.putExtra("praiseCount", ((InformationBean) adapter.getItem(position)).getPraiseCount());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
                intent.putExtra("id", ((InformationBean) adapter.getItem(position)).getId());
                intent.putExtra("title", ((InformationBean) adapter.getItem(position)).getTitle());
                intent.putExtra("commentCount", ((InformationBean) adapter.getItem(position)).getCommentCount());
                intent.putExtra("praiseCount", ((InformationBean) adapter.getItem(position)).getPraiseCount());
                intent.putExtra("time", ((InformationBean) adapter.getItem(position)).getUpdateTime());
                intent.putExtra("typeName", ((InformationBean) adapter.getItem(position)).getType());
                startActivity(intent);
            }
        }


    }


    //下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // hasMore and pageIndex are reset before the request so that it asks for page 1 again.
        hasMore = true;
        pageIndex = 1;
        // The list is cleared first because the response only appends; without this the fresh page
        // would follow the old items.
        adapter.clear();
        // Passing false skips the loading dialog, since the pull-down indicator already shows
        // progress.
        requestData(false);
    }


    //上拉加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning true tells the layout that loading has started, and returning false keeps it
        // from showing a load-more indicator.
        if (hasMore) {
            // The page is raised before the request is sent. If the request fails, the error
            // listener lowers it again: for example, after page 2 fails the index goes from 2 back
            // to 1, so the next load-more asks for page 2 again.
            pageIndex++;
            requestData(false);
            return true;
        }
        return false;
    }

    private void requestData(boolean isPulldown) {
        if (isPulldown)
            loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        // If building the body throws, the stack trace is printed and the request is still sent
        // with whatever keys were set.
        try {
            jsonObject.put("TypeId", typeId);
            jsonObject.put("PageIndex", pageIndex);
            // This size is the same 10 that the response handler compares against to decide
            // whether more pages exist.
            jsonObject.put("PageSize", 10);
            jsonObject.put("DocType", docType);

            jsonObject.put("OrderType", "Time");

        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example/api/Cms/GetNewsVideoCmsList", jsonObject, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                try {

                    System.out.println("获取推荐" + response.toString());

                    // Both indicators and the dialog are cleared before any parsing, whichever one
                    // started the request, so a parse failure cannot leave a spinner showing.
                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    // ErrorCode 0 means success; any other code shows the server's ErrorMessage as
                    // a toast and leaves the list unchanged.
                    if (response.getInt("ErrorCode") == 0) {
                        JSONObject res = response.getJSONObject("Data");

                        JSONArray jsonArray = res.getJSONArray("DocList");
                        List<InformationBean> list = new ArrayList<InformationBean>();
                        // Items are collected in a local list and only handed to the adapter at
                        // the end. A JSONException from any entry, such as a missing key, is
                        // caught below, so the whole page is dropped and hasMore stays as it was.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            InformationBean scienceBean = new InformationBean();
                            JSONObject object = jsonArray.getJSONObject(i);

                            scienceBean.setTitleImgType(object.getInt("TitleImgType"));
                            scienceBean.setId(object.getInt("Id"));
                            scienceBean.setTitle(object.getString("Title"));
                            scienceBean.setSummary(object.getString("Summary"));
                            scienceBean.setContent(object.getString("Content"));
                            scienceBean.setUpdateTime(object.getString("UpdateDate"));
                            scienceBean.setHitCount(object.getInt("HitCount"));
                            scienceBean.setPraiseCount(object.getInt("PraiseCount"));
                            scienceBean.setCommentCount(object.getInt("CommentCount"));
                            scienceBean.setType(object.getString("Type"));
                            scienceBean.setNewType(object.getString("NewType"));
                            scienceBean.setDocType(object.getString("DocType"));
                            scienceBean.setPraise(object.getBoolean("IsPraise"));


                            // The thumbnails are stored twice, as a list of URLs and as the raw
                            // JSON array string.
                            ArrayList<String> imageUrl = new ArrayList<String>();
                            JSONArray jsonArray2 = object.getJSONArray("ThumbnailUrl");
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                imageUrl.add(jsonArray2.getString(j));
                            }
                            scienceBean.setThumbnailUrl(imageUrl);
                            scienceBean.setThumbnailUrlString(jsonArray2.toString());

                            //附件
                            ArrayList<String> attachment = new ArrayList<String>();
                            JSONArray appendix = object.getJSONArray("AttachmentUrl");
                            for (int j = 0; j < appendix.length(); j++) {
                                attachment.add(appendix.getString(j));
                            }
                            scienceBean.setAttachmentUrl(attachment);
                            scienceBean.setAttachmentUrlString(appendix.toString());
                            //相册

                            ArrayList<InformationBean.Pics> picses = new ArrayList<InformationBean.Pics>();
                            // Failures in the photo block are caught here, so a bad or missing
                            // PhotoList does not drop the item. The string falls back to "", while
                            // the list keeps any pictures parsed before the failure.
                            try {
                                String picString = object.getString("PhotoList");
                                JSONArray jsonArrayPic = new JSONArray(picString);
                                for (int j = 0; j < jsonArrayPic.length(); j++) {
                                    JSONObject jsonObjectPic = jsonArrayPic.getJSONObject(j);
                                    InformationBean.Pics pics = new InformationBean.Pics();
                                    pics.setPicUrl(jsonObjectPic.getString("PicUrl"));
                                    pics.setListContent(jsonObjectPic.getString("ListContent"));
                                    picses.add(pics);
                                }
                                scienceBean.setPhotoListString(object.getJSONArray("PhotoList").toString());
                            } catch (Exception e) {
                                scienceBean.setPhotoListString("");
                            }

                            scienceBean.setPhotoList(picses);

                            list.add(scienceBean);
                        }
                        // A page shorter than PageSize ends paging. For example, 7 items stop
                        // further load-more, but exactly 10 allow one more request, which may come
                        // back empty and then set hasMore to false.
                        if (list.size() < 10) {
                            hasMore = false;
                        }
                        // The page is appended. After a refresh the adapter was cleared, so this
                        // becomes the whole list.
                        adapter.addMoreData(list);

                    } else {
                        String errrorMsg = response.getString("ErrorMessage");
                        showToast(errrorMsg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On a network failure a load-more page index is rolled back, so the same page is
            // requested again. The indicators and the dialog are cleared.
            public void onErrorResponse(VolleyError error) {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

        // The request goes through the application's shared queue, tagged with this activity's
        // name.
        application.addToRequestQueue(jsonRequest, "HealthTypeDetailActivity");

    }
}
