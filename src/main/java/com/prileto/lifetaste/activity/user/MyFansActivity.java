/*
 * Shows a paged list of people (name and photo), fetched ten at a time from a POST endpoint, in a
 * pull-to-refresh RecyclerView. initData sets up the views, image options and adapter, then loads
 * page 1 with the loading dialog. Pulling down resets pageIndex to 1 and clears the adapter;
 * load-more raises pageIndex only while hasMore is true. Each reply appends its entries and sets
 * hasMore to false when a page comes back short, and a failed request rolls pageIndex back. Every
 * request is tagged "MyFansActivity" so onDestroy can cancel them together.
 */
package com.prileto.lifetaste.activity.user;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.prileto.lifetaste.adapter.MyFansAdapter;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.AttentionBean;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的粉丝
 */

public class MyFansActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;

    private MyApplication myApplication;
    private DisplayImageOptions displayImageOptions;//ImageLoader参数
    private LoadingDialog loadingDialog;//加载中动画
    private MyFansAdapter adapter;
    /**
     * Set to false when a page returns fewer than 10 entries, after which load-more is refused;
     * pull-down refresh sets it back to true.
     */
    private boolean hasMore = true;//有无更多数据
    /**
     * One-based page number sent as PageIndex; raised before each load-more request and lowered
     * again if that request fails.
     */
    private int pageIndex = 1;//第一页pageIndex=1

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must match the one given to onPageEnd in onPause so the two calls
        // pair up.
        MobclickAgent.onPageStart("MyFansActivity");
        MobclickAgent.onResume(this);//统计时长
        MobclickAgent.onEvent(this, "MyFansActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFansActivity");
        MobclickAgent.onPause(this);//统计时长
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_fans);
    }

    @Override
    protected void bindViews() {
        // initData and initRecyclerView dereference topbar, recyclerview and refreshLayout, so
        // binding must happen before they run.
        ButterKnife.bind(this);
    }

    /**
     * Order matters: displayImageOptions is built before initRecyclerView hands it to the adapter,
     * and the adapter exists before loadFans(true) so the first reply has somewhere to go; true
     * shows the loading dialog for this first load only.
     */
    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);

        topbar.setTopbarListener(MyFansActivity.this);
        topbar.setTitleName(getResources().getString(R.string.my_fans));

        // loadFans queues its request through myApplication, so it must be assigned before the
        // first load.
        myApplication = (MyApplication) getApplication();

        //加载中动画
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));

        // resetViewBeforeLoading clears a recycled row's old picture before the new one arrives,
        // and RGB_565 decodes with 2 bytes per pixel and no alpha.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)           //加载过程中显示图片
                .showImageForEmptyUri(R.drawable.image_no)              //如果空白，显示图片
                .showImageOnFail(R.drawable.image_error)                //如果加载失败，显示图片
                .resetViewBeforeLoading(true)                           //加载前是否重置
                .cacheInMemory(true)                                    //下载后的图片是否缓存至内存中
                .cacheOnDisk(true)                                      //下载后的图片是否缓存至硬盘中
                .considerExifParams(true)                               //是否考虑JPEG图像EXIF参数
                .bitmapConfig(Bitmap.Config.RGB_565)                    //图片的解码类型
                .build();

        // 初始化 RecyclerView
        initRecyclerView();
        //第一次加载默认显示动画
        loadFans(true);
    }

    @Override
    protected void initListeners() {

    }

    /**
     * The adapter is given the RecyclerView itself, while the RecyclerView is given
     * adapter.getHeaderAndFooterAdapter(), a wrapper around it; the delegate on refreshLayout
     * sends pull-down and load-more gestures to the two BGARefreshLayout callbacks at the end of
     * the class.
     */
    private void initRecyclerView() {
        refreshLayout.setDelegate(this);

        adapter = new MyFansAdapter(recyclerview, displayImageOptions);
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

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        // 设置分割线
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));
        // 设置 RecyclerView 的布局管理器
        recyclerview.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void goBack() {
        finish();
    }

    /**
     * Cancelling every request tagged "MyFansActivity" stops late replies from reaching the dialog
     * and views; the null check covers destruction before initData assigned myApplication.
     */
    @Override
    protected void onDestroy() {
        //取消Volley队列
        if (myApplication != null) {
            myApplication.cancelAll("MyFansActivity");
        }
        super.onDestroy();
    }

    /**
     * 加载我的粉丝
     */
    private void loadFans(boolean isShow) {
        // isShow is true only for the first load; refresh and load-more pass false because the
        // refresh layout shows its own indicator.
        if (isShow && loadingDialog != null) {
            loadingDialog.show();
        }
        JSONObject jsonRequest = null;
        try {
            jsonRequest = new JSONObject();
            jsonRequest.put("MemberAccount", BeanUser.get_instance().getToken());
            jsonRequest.put("PageIndex", pageIndex);
            // This page size must agree with the check for fewer than 10 entries in the reply
            // handler that ends paging.
            jsonRequest.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // requestPage keeps the page this request asked for, so the error handler can tell whether
        // pageIndex has moved on since then, for example after a refresh reset it to 1.
        final int requestPage = pageIndex;
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.server.example/api/Notify/GetAttentionList",
                jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleFansResponse(response);
                    }

                    public void handleFansResponse(JSONObject response) {
                        try {
                            System.out.println("粉丝列表：" + response.toString());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // Both end calls run whichever gesture started the request, so any
                            // indicator that is showing gets stopped.
                            if (refreshLayout != null) {
                                refreshLayout.endRefreshing();
                                refreshLayout.endLoadingMore();
                            }
                            // The dialog and indicators are dismissed above, before any parsing,
                            // because getInt, getJSONObject and getJSONArray throw JSONException
                            // on a missing key and the catch below only prints it.
                            if (response.getInt("ErrorCode") == 0) {
                                JSONObject data = response.getJSONObject("Data");
                                JSONArray array = data.getJSONArray("AttentionList");
                                List<AttentionBean> attentions = new ArrayList<AttentionBean>();
                                int i;
                                for (i = 0; i < array.length(); i++) {
                                    JSONObject tag = array.getJSONObject(i);
                                    AttentionBean attention = new AttentionBean();
                                    attention.setName(tag.getString("Name"));
                                    attention.setPhotoUrl(tag.getString("PhotoUrl"));
                                    attentions.add(attention);
                                }
                                // Example: page 3 with 7 entries sets hasMore to false, so the
                                // next load-more returns false without a request; a full page of
                                // 10 keeps paging, and an empty page after it adds nothing and
                                // then stops.
                                if (attentions.size() < 10) {
                                    hasMore = false;
                                }
                                // Entries are appended, not replaced; a refresh depends on
                                // adapter.clear() having emptied the list before the page 1 reply
                                // arrives.
                                adapter.addMoreData(attentions);
                            } else {
                                // The error branch leaves hasMore and pageIndex as they were and
                                // only shows the server's message.
                                String ErrorMessage = response.getString("ErrorMessage");
                                showToast(ErrorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.toString());
                        // Example: load-more raised pageIndex from 2 to 3 and the request failed;
                        // 3 > 1 and pageIndex is still 3, so it drops back to 2 and the next
                        // load-more asks for page 3 again. Page 1 is never lowered, and if a
                        // refresh reset pageIndex in the meantime the values differ and nothing is
                        // rolled back.
                        if (requestPage > 1 && pageIndex == requestPage) {
                            pageIndex--;
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.endRefreshing();
                            refreshLayout.endLoadingMore();
                        }
                    }
                }
        );

        //把定义好的JsonObjectRequest对象添加到 RequestQueue请求队列中
        myApplication.addToRequestQueue(stringRequest, "MyFansActivity");
    }

    //列表项回调，不做处理
    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

    }

    //列表项回调，不做处理
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // State is reset before requesting page 1, and clearing the adapter first means the
        // reply's addMoreData leaves only the fresh page on screen.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadFans(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the refresh layout that a load has started, which endLoadingMore in
        // the handlers later ends; false means there are no more pages and no request is made.
        if (hasMore) {
            pageIndex++;
            loadFans(false);
            return true;
        } else {
            return false;
        }
    }
}
