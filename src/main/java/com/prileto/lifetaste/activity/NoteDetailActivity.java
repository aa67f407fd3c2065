/*
 * Shows one note as a list header and loads paged entries of its NoteBookList from a server below
 * it. initData reads the NoteBean passed in the intent extra "noteBean", builds the list and
 * header from it, then requests page 1 with a blocking dialog. Pull-to-refresh resets pageIndex
 * and hasMore and clears the adapter before reloading, while load-more advances pageIndex only
 * while hasMore holds. loadDetail posts the note id and page to the server through the
 * application's request queue under the tag "NoteDetailActivity", and onDestroy cancels everything
 * queued with that tag.
 */
package com.prileto.lifetaste.activity;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.NoteDetailAdapter;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.NoteBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.view.MyCircleImageView;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter click callbacks and the refresh-layout delegate, so the adapter and
 * BGARefreshLayout call back into this activity.
 */
public class NoteDetailActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;

    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    private NoteDetailAdapter adapter;

    private LoadingDialog loadingDialog;
    private MyApplication application;

    private DisplayImageOptions imageOptions;

    /**
     * Taken from the intent extra in initData and dereferenced by both the header setup and every
     * request, so it must be present before either runs.
     */
    private NoteBean note;
    //第一页从1开始
    private int pageIndex = 1;
    //是否还有更多数据可加载
    private boolean hasMore = true;

    /**
     * Page start and resume here pair with page end and pause in onPause, both using the same page
     * name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NoteDetailActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this,"NoteDetailActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NoteDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_note_detail);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.note_detail));
        // Created before the first loadDetail(true), which shows it immediately.
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        application = (MyApplication) this.getApplication();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.header)           //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.header)  //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.header)       //设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true)  //设置图片在下载前是否重置，复位
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Read before initRecyclerView because the header is filled from this note.
        note = (NoteBean) getIntent().getSerializableExtra("noteBean");
        initRecyclerView();
        // Only this first load shows the dialog; refresh and load-more pass false because the
        // refresh layout shows its own indicator.
        loadDetail(true);
    }


    private void initRecyclerView() {
         /*
         * 为BGARefreshLayout 设置代理
         */
        refreshLayout.setDelegate(this);

        adapter = new NoteDetailAdapter(recyclerview,imageOptions);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);

        // Both callbacks only forward to the superclass, so scrolling adds no behaviour here.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        View headerView = View.inflate(this,R.layout.header_view_note_detail,null);
        MyCircleImageView ivHead = (MyCircleImageView) headerView.findViewById(R.id.iv_head);
        TextView tvName = (TextView) headerView.findViewById(R.id.tv_name);
        TextView tvContent = (TextView) headerView.findViewById(R.id.tv_content);
        TextView tvTime = (TextView) headerView.findViewById(R.id.tv_time);
        ImageLoader.getInstance().displayImage(note.getPhotoUrl(),ivHead,imageOptions);
        tvName.setText(note.getName());
        // The note's time string is passed to formatPostTime together with this pattern and the
        // Chinese locale.
        tvTime.setText(AppUtils.formatPostTime(new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA),note.getTime()));
        tvContent.setText(note.getContent());
        // The header is added before the wrapped adapter is set on the RecyclerView at 155, so it
        // sits above every entry.
        adapter.addHeaderView(headerView);

        // 设置下拉刷新和上拉加载更多的风格
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        recyclerview.addItemDecoration(new DividerItemDecoration(this));

        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The RecyclerView gets the header-and-footer wrapper, not the plain adapter, which is
        // what makes the header visible.
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void goBack() {
        finish();
    }

    /**
     * Cancelling by the same tag used in addToRequestQueue stops Volley from delivering responses
     * for requests still in flight.
     */
    @Override
    protected void onDestroy() {
        if (application != null) {
            application.cancelAll("NoteDetailActivity");
        }
        // Response and error listeners check loadingDialog for null before dismissing it.
        loadingDialog = null;
        topbar = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    /**
     * Clearing the adapter before reloading page 1 makes the appended result replace the old list
     * instead of extending it.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
            hasMore = true;
            pageIndex = 1;
            adapter.clear();
            loadDetail(false);
    }

    /**
     * Returning true tells the layout a load is running; with hasMore false no request is sent and
     * false is returned.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (hasMore) {
            pageIndex++;
            loadDetail(false);
            return true;
        }
        return false;
    }

    /**
     * The request body uses pageIndex as it stands, so callers set the page before calling.
     */
    private void loadDetail(boolean showDialog ) {
        if (showDialog) {
            loadingDialog.show();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Id", note.getId());
            jsonObject.put("PageIndex", pageIndex);
            // This size must match the 10 in the last-page check below.
            jsonObject.put("PageSize", 10);
            // MemberAccount carries the current user's token from the BeanUser singleton.
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取笔记详情：" + response.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Both indicators are ended because one listener serves both the refresh and
                    // the load-more request.
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    // A missing key throws JSONException, which is only printed; the dialog and
                    // indicators were already ended above.
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject jsonObject = response.getJSONObject("Data");
                        JSONArray jsonArray = jsonObject.getJSONArray("NoteBookList");
                        //存放数据
                        List<NoteBean> datas = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            NoteBean bean = new NoteBean();
                            bean.setId(object.getInt("Id"));
                            bean.setName(object.getString("Name"));
                            bean.setPhotoUrl(object.getString("PhotoUrl"));
                            bean.setContent(object.getString("Content"));
                            bean.setPraiseNum(object.getInt("PraiseNum"));
                            bean.setPraise(object.getBoolean("IsPraise"));
                            bean.setTime(object.getString("Time"));
                            datas.add(bean);
                        }
                        // A short page marks the end: 7 entries sets hasMore false. A full page of
                        // exactly 10 leaves it true, so one more request returns 0 entries and
                        // only then stops.
                        if (datas.size() < 10) {
                            hasMore = false;
                        }
                        // Appends to what the adapter holds; after a refresh that list was emptied
                        // first.
                        adapter.addMoreData(datas);
                    } else {
                        String msg = response.getString("ErrorMessage");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
                // Rolls back the page advanced by load-more so a retry asks for the same page,
                // e.g. a failed page 3 sets pageIndex to 2 and the next load-more requests 3
                // again; page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        };
        // POST with the JSON body built above; jsonObject stays null only if building it threw.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Cms/GetNoteBookDetail", jsonObject, listener, errorListener);
        // The tag must match the one passed to cancelAll in onDestroy.
        application.addToRequestQueue(jsonObjectRequest, "NoteDetailActivity");
    }

}
