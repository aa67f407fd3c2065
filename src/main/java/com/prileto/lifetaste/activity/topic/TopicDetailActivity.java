/*
 * Shows one topic: a list header with the topic's image, title and description taken from the
 * "topicBean" intent extra, followed by a paged list of articles fetched with POST requests.
 * initData builds the list and header first, then reads the topic and requests the first page.
 * Pull-to-refresh and load-more reuse loadData and share the pageIndex and hasMore state with the
 * response handler, which fills the adapter and stores new articles in the local database. A
 * scroll listener fades the top bar and status bar in as the header scrolls away. Tapping an item
 * marks it as read app-wide and opens a picture preview or a news detail screen.
 */
package com.prileto.lifetaste.activity.topic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.TopicDetailAdapter;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.science.SciencePicPreviewActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.bean.TopicBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：专题
 */
public class TopicDetailActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.topbar)
    RelativeLayout topbar;
    @Bind(R.id.topbar_bg)
    View topbarBg;
    private ImageView topImage;
    private TextView titleTextView;
    private TextView contentTextView;
    private LoadingDialog loadingDialog;
    private MyApplication application;
    private DisplayImageOptions imageOptions;
    private TopicBean topic;

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must be the same as the one passed to onPageEnd in onPause, so the
        // analytics library can pair the two calls.
        MobclickAgent.onPageStart("TopicDetailActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "TopicDetailActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TopicDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_topic_detail);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        // The status bar starts fully transparent, matching headerAlpha's starting value of 0
        // before any scroll.
        setStatusBarAlpha(0);
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        application = (MyApplication) getApplication();
        // On API 19 and later the 50dp bar is moved down by the status bar's height so it sits
        // just below it; on older versions it starts at the top. Both views get the same params
        // object, so they keep the same size and position.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 50));
            params.topMargin = AppUtils.getStatusBarHeight(getApplicationContext());
            topbar.setLayoutParams(params);
            topbarBg.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 50));
            params.topMargin = 0;
            topbar.setLayoutParams(params);
            topbarBg.setLayoutParams(params);
        }
        // Placeholders cover loading, empty-URL and failed states; images are cached in memory and
        // on disk and decoded as RGB_565, which uses two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading).showImageForEmptyUri(R.drawable.image_no).showImageOnFail(R.drawable.image_error).resetViewBeforeLoading(true).
                        cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // This is the scroll distance in pixels over which the bar fades in. The scroll listener
        // computes its fade rate from this value.
        titleThreshold = DensityUtil.dip2px(getApplicationContext(), 190);
        initRecyclerView();
        // The topic is read after initRecyclerView because the header views it fills are created
        // there. It must also be set before loadData, which sends the topic's id.
        topic = (TopicBean) getIntent().getSerializableExtra("topicBean");
        titleTextView.setText(topic.getTitle());
        tvTitle.setText(topic.getTitle());
        // The bar title stays hidden until the header's own title has scrolled far enough up.
        tvTitle.setVisibility(View.GONE);
        contentTextView.setText(topic.getDescription());
        ImageLoader.getInstance().displayImage(topic.getPhotoUrl(), topImage, imageOptions);
        // Only this first load shows the dialog; refresh and load-more rely on the refresh
        // layout's own indicators.
        loadData(true);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void goBack() {
        finish();
    }

    private TopicDetailAdapter adapter;
    /**
     * 1-based page number sent as PageIndex. Load-more increments it, refresh resets it, and a
     * failed request rolls it back.
     */
    private int pageIndex = 1;
    /**
     * Turns false once a page returns fewer than 10 items, which stops further load-more requests.
     */
    private boolean hasMore = true;
    /**
     * Holds the current bar opacity between scroll events, so the off-header branch only resets it
     * when it is still below 1.
     */
    private float headerAlpha = 0;
    private int titleThreshold = 0;

    private void initRecyclerView() {
        refreshLayout.setDelegate(this);
        adapter = new TopicDetailAdapter(recyclerview, imageOptions);
        adapter.setOnRVItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: on a screen where 190dp is 380px, the rate is 1/380. A header scrolled
                // up 190px gives alpha 0.5, and 380px gives alpha 1 and shows the bar title.
                float topBarAlphaDistance = 1f / titleThreshold;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition == 0) {
                    // Negating the header's top gives how far it has scrolled above the list's top
                    // edge. The value is positive once the header is scrolled up, and it is
                    // clamped to 0 below so the alpha cannot go negative.
                    int top = -layoutManager.findViewByPosition(0).getTop();
                    if (top < titleThreshold) {
                        tvTitle.setVisibility(View.GONE);
                    } else {
                        tvTitle.setVisibility(View.VISIBLE);
                    }
                    top = top < 0 ? 0 : top;
                    headerAlpha = top * topBarAlphaDistance;
                    topbarBg.setAlpha(headerAlpha);
                    setStatusBarAlpha(headerAlpha);
                } else {
                    if (headerAlpha < 1) {
                        headerAlpha = 1;
                        topbarBg.setAlpha(headerAlpha);
                        setStatusBarAlpha(headerAlpha);
                    }
                    // findFirstVisibleItemPosition returns -1 when no item is visible, and that
                    // case hides the bar title.
                    if (firstVisibleItemPosition > 0) {
                        if (tvTitle.getVisibility() != View.VISIBLE) {
                            tvTitle.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (tvTitle.getVisibility() != View.GONE) {
                            tvTitle.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // The header's image and two text views are kept in fields so initData can fill them with
        // the topic.
        View headerView = View.inflate(getApplicationContext(), R.layout.header_view_topic_detail, null);
        topImage = (ImageView) headerView.findViewById(R.id.iv_top);
        titleTextView = (TextView) headerView.findViewById(R.id.tv_title);
        contentTextView = (TextView) headerView.findViewById(R.id.tv_content);
        adapter.addHeaderView(headerView);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        recyclerview.addItemDecoration(new DividerItemDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The RecyclerView gets the wrapping adapter from getHeaderAndFooterAdapter, which is what
        // places the header added above at the top of the list.
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void onDestroy() {
        // Cancels every request queued with this activity's tag in loadData, so no response
        // callback runs against the finished screen.
        if (application != null) {
            application.cancelAll("TopicDetailActivity");
        }
        loadingDialog = null;
        topbar = null;
        System.gc();
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
    }

    /**
     * The application's integer list holds the ids of articles already opened. A new id is added
     * only once and passed to the adapter, and this row's title is recolored right away instead of
     * rebinding the list.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        boolean contain = application.getIntegerList().contains(adapter.getItem(position).getId());
        if (!contain) {
            application.getIntegerList().add(adapter.getItem(position).getId());
            adapter.setSelectedIds(application.getIntegerList());
            //更新某一条的颜色
            int color = ContextCompat.getColor(getApplicationContext(), R.color.textColor4);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_title);
            textView.setTextColor(color);
        }
        // NewType "1" opens the picture preview with the id, title and counts. Any other value
        // opens the news detail screen, which also receives the update time and type name.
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

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets paging to the first page and clears the current items, so the refreshed first
        // page replaces the list instead of being appended to it.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout a load has started. When hasMore is false, no request is
        // made and false is returned.
        if (hasMore) {
            pageIndex += 1;
            loadData(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts the topic id and the shared pageIndex with a fixed page size of 10. The response is
     * handled asynchronously by the listeners below.
     */
    private void loadData(boolean isDialogDo) {
        if (isDialogDo) {
            loadingDialog.show();
        }
        JSONObject body = null;
        try {
            body = new JSONObject();
            body.put("TopicId", topic.getId());
            body.put("PageIndex", pageIndex);
            body.put("PageSize", 10);
            body.put("DocType", "NEWSLIST");
            body.put("OrderType", "Time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("获取专题详情列表" + body.toString());
        // Method 1 is Volley's POST.
        JsonObjectRequest request = new JsonObjectRequest(1, "http://news.example/api/Cms/GetCmsListV1", body, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((JSONObject) response);
            }

            private void handleResponse(JSONObject response) {
                try {
                    System.out.println("获取专题：" + response.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Both indicators are stopped before parsing, so they stop even if parsing
                    // throws.
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    // ErrorCode 0 means success. Any other code shows ErrorMessage as a toast and
                    // adds nothing to the list.
                    int code = response.getInt("ErrorCode");
                    if (code == 0) {
                        JSONArray data = response.getJSONArray("Data");
                        List<InformationBean> beans = new ArrayList<>();
                        // Each field is read with a get call that throws JSONException if the
                        // field is missing. One bad item abandons the whole page, so nothing from
                        // this response reaches the adapter, although earlier items may already be
                        // stored in the database.
                        for (int i = 0; i < data.length(); i++) {
                            InformationBean bean = new InformationBean();
                            JSONObject object = data.getJSONObject(i);
                            bean.setTitleImgType(object.getInt("TitleImgType"));
                            bean.setId(object.getInt("Id"));
                            bean.setTitle(object.getString("Title"));
                            bean.setUrl(object.getString("Url"));
                            bean.setSummary(object.getString("Summary"));
                            bean.setContent(object.getString("Content"));
                            bean.setUpdateTime(object.getString("UpdateDate"));
                            bean.setHitCount(object.getInt("HitCount"));
                            bean.setPraiseCount(object.getInt("PraiseCount"));
                            bean.setCommentCount(object.getInt("CommentCount"));
                            bean.setKindId(object.getString("KindId"));
                            bean.setType(object.getString("Type"));
                            bean.setNewType(object.getString("NewType"));
                            bean.setDocType(object.getString("DocType"));
                            bean.setPraise(object.getBoolean("IsPraise"));
                            //缩略图链接
                            ArrayList<String> thumbList = new ArrayList<String>();
                            JSONArray thumbnailUrl = object.getJSONArray("ThumbnailUrl");
                            for (int t = 0; t < thumbnailUrl.length(); t++) {
                                String s = thumbnailUrl.getString(t);
                                thumbList.add(s);
                            }
                            bean.setThumbnailUrl(thumbList);
                            // The thumbnails are kept both as a list and as their JSON text; the
                            // attachment and photo fields below follow the same pattern.
                            bean.setThumbnailUrlString(thumbnailUrl.toString());
                            //附件连接
                            ArrayList<String> attachList = new ArrayList<String>();
                            JSONArray attachmentUrl = object.getJSONArray("AttachmentUrl");
                            for (int j = 0; j < attachmentUrl.length(); j++) {
                                String s = attachmentUrl.getString(j);
                                attachList.add(s);
                            }
                            bean.setAttachmentUrl(attachList);
                            bean.setAttachmentUrlString(attachmentUrl.toString());
                            //图片集
                            ArrayList<InformationBean.Pics> photoList = new ArrayList<InformationBean.Pics>();
                            // PhotoList is read as a string and parsed again. On any failure its
                            // text form is set to empty, while pictures parsed before the failure
                            // stay in photoList.
                            try {
                                String photo = object.getString("PhotoList");
                                JSONArray photoListJson = new JSONArray(photo);
                                for (int k = 0; k < photoListJson.length(); k++) {
                                    JSONObject picObject = photoListJson.getJSONObject(k);
                                    InformationBean.Pics pics = new InformationBean.Pics();
                                    pics.setPicUrl(picObject.getString("PicUrl"));
                                    pics.setListContent(picObject.getString("ListContent"));
                                    photoList.add(pics);
                                }
                                bean.setPhotoListString(object.getJSONArray("PhotoList").toString());
                            } catch (Exception e) {
                                bean.setPhotoListString("");
                            }
                            bean.setPhotoList(photoList);
                            beans.add(bean);
                            try {
                                // An item is stored only when no row with the same Id exists, so
                                // existing rows are never overwritten. Database errors are only
                                // printed, and the item is still shown.
                                InformationBean first = MyApplication.getInstance().getDbUtils().findFirst(Selector.from(InformationBean.class).where("Id", "=", bean.getId()));
                                if (first == null) {
                                    MyApplication.getInstance().getDbUtils().saveOrUpdate(bean);
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            //保存完成
                        }
                        // The read ids are passed again before the new items are added, so new
                        // rows display their read state.
                        adapter.setSelectedIds(application.getIntegerList());
                        // Example: a page of 7 items sets hasMore to false, so the next load-more
                        // returns false. A final page of exactly 10 keeps hasMore true until the
                        // next request returns fewer.
                        if (beans.size() < 10) {
                            hasMore = false;
                        }
                        adapter.addMoreData(beans);
                    } else {
                        String errMessage = response.getString("ErrorMessage");
                        showToast(errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // Undoes the load-more increment so the same page is asked for again; for example,
                // a failed page 3 sets pageIndex back to 2, and the next load-more requests 3.
                // Page 1 stays at 1.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
            }
        });
        // The tag links this request to the cancelAll call in onDestroy.
        application.addToRequestQueue(request, "TopicDetailActivity");
    }
}
