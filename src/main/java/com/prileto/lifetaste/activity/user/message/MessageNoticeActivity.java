/*
 * Shows the signed-in user's notice messages in a paged list with pull-to-refresh, and opens the
 * matching screen when a row is tapped. initData needs the layout set by initLayout and the views
 * bound by bindViews. It builds the image options and the adapter, then requests page 1.
 * loadNotices posts each page request through the application's queue under the tag
 * "MessageNoticeActivity", and its callbacks append the parsed rows to the adapter. pageIndex and
 * hasMore are shared by those callbacks and the refresh delegate methods, which reset them on
 * pull-down and advance them on load-more.
 */
package com.prileto.lifetaste.activity.user.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import com.prileto.lifetaste.adapter.NoticeMessageAdapter;
import com.prileto.lifetaste.activity.ActivityActivity;
import com.prileto.lifetaste.activity.AdActivity;
import com.prileto.lifetaste.activity.MerchantActivity;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailVideoActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.activity.home.TopicActivity;
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.activity.user.MyCouponActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.NoticeBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知消息列表界面
 */
public class MessageNoticeActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;

    /**
     * Queues this screen's requests in loadNotices and cancels them in onDestroy, both under the
     * same tag.
     */
    private MyApplication application;
    private LoadingDialog loadingDialog;
    private DisplayImageOptions options;
    private NoticeMessageAdapter adapter;
    /**
     * Becomes false once a page returns fewer rows than the page size of 10, and becomes true
     * again on pull-down refresh; load-more does nothing while it is false.
     */
    private boolean hasMore = true;
    /**
     * The 1-based page number sent as PageIndex. Load-more raises it before it sends the request,
     * and a network error lowers it again.
     */
    private int pageIndex = 1;

    /***************************下面两个方法用于友盟数据统计***************************/
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageNoticeActivity"); //统计页面
        MobclickAgent.onResume(this);       //统计时长
        MobclickAgent.onEvent(this, "MessageNoticeActivity");  //某个界面的被用户点击的频率
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageNoticeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_message_notice);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getResources().getString(R.string.message_notice));
        application = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));

        // These options go to the adapter for its row images; RGB_565 keeps two bytes per pixel
        // instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)  //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.image_no) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.image_error)  //设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(true)  //设置图片在下载前是否重置，复位
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The adapter must exist before loadNotices runs, because the response callback calls
        // adapter.addMoreData.
        initRecyclerView();

        // Only this first load shows the blocking dialog; refresh and load-more pass false, since
        // the refresh layout shows its own progress.
        loadNotices(true);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The screen width in pixels is read here and passed to the adapter's constructor.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // From here on, the refresh layout calls onBGARefreshLayoutBeginRefreshing on pull-down
        // and onBGARefreshLayoutBeginLoadingMore at the end of the list.
        refreshLayout.setDelegate(this);
        adapter = new NoticeMessageAdapter(recyclerview, options, width);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        // Row taps reach onRVItemClick; child-view taps reach onItemChildClick, which does
        // nothing.
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        /*** 设置自定义的下拉刷新的动画 ***/
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        /*** 给RecyclerView添加分隔线 ***/
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));
        /*** 设置默认的RecyclerView布局样式：竖直线性***/
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);

        // The RecyclerView gets the adapter's header-and-footer wrapper rather than the adapter
        // itself.
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers onDestroy running before initData has assigned application.
        if (application != null) {
            // The tag matches the one given to addToRequestQueue in loadNotices, so this targets
            // the requests this screen queued.
            application.cancelAll("MessageNoticeActivity");
        }
        super.onDestroy();
    }

    /***
     * 加载消息列表
     */
    private void loadNotices(boolean showProgress) {

        // The dialog can still be null if loadNotices is called before initData creates it.
        if (showProgress && loadingDialog != null) {
            loadingDialog.show();
        }
        JSONObject params = null;
        try {
            params = new JSONObject();
            // The request identifies the member by the token held in the BeanUser singleton.
            params.put("MemberAccount", BeanUser.get_instance().getToken());
            params.put("PageIndex", pageIndex);
            // The page size 10 must match the threshold of 10 in onResponse; otherwise hasMore is
            // judged wrongly.
            params.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The params object goes out as the JSON body of a POST; success and failure are handled
        // by the two listeners below.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Notify/GetNotifyList", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("通知列表：" + response.toString());
                    // The dialog is dismissed and both the refresh and load-more states are ended,
                    // whatever the result. The same callback serves the first load, pull-down and
                    // load-more, so it cannot tell which one started the request.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }
                    // ErrorCode 0 means success; any other code shows the server's ErrorMessage in
                    // a toast. A missing or mistyped field in any row throws JSONException, which
                    // skips the rest of the parse, so none of that page's rows are added.
                    int code = response.getInt("ErrorCode");
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("Data");
                        JSONArray notifyList = data.getJSONArray("NotifyList");
                        List<NoticeBean> notifys = new ArrayList<NoticeBean>();
                        for (int i = 0; i < notifyList.length(); i++) {
                            JSONObject item = notifyList.getJSONObject(i);
                            NoticeBean notifyBean = new NoticeBean();
                            notifyBean.setId(item.getInt("Id"));
                            notifyBean.setContent(item.getString("Content"));
                            notifyBean.setPhotoUrl(item.getString("PhotoUrl"));
                            notifyBean.setUnionType(item.getString("UnionType"));
                            notifyBean.setUnionId(item.getInt("UnionId"));
                            notifyBean.setTime(item.getString("Time"));
                            notifyBean.setLogoUrl(item.getString("LogoUrl"));
                            notifyBean.setUrl(item.getString("Url"));
                            // The target class for the NATIVE union type comes from the nested
                            // NativeClassName object.
                            JSONObject nativeClass = item.getJSONObject("NativeClassName");
                            notifyBean.setNativeClassName(nativeClass.getString("AndroidNativeClassName"));
                            notifys.add(notifyBean);
                        }
                        // For example, a page of 10 rows keeps hasMore true, while a page of 7
                        // sets it false, so the next load-more returns false. A last page of
                        // exactly 10 rows therefore costs one more request that returns 0 rows.
                        if (notifys.size() < 10) {
                            hasMore = false;
                        }
                        // Rows are appended; pull-down refresh clears the adapter before it
                        // requests page 1.
                        adapter.addMoreData(notifys);
                    } else {
                        String msg = response.getString("ErrorMessage");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This undoes the increment from load-more, so the next attempt asks for the same
                // page again. For example, a failed page 3 puts pageIndex back to 2, and the next
                // load-more asks for 3 again. Page 1 is never lowered.
                if (pageIndex > 1) pageIndex--;
                System.out.println(error.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                }
            }
        });

        // The tag lets onDestroy cancel this request together with the others from this screen.
        application.addToRequestQueue(request, "MessageNoticeActivity");
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Negative positions are ignored.
        if (position >= 0) {
            // The row's UnionType picks the screen to open, and most branches pass UnionId under
            // the key that screen reads. A type that matches no case does nothing; a null type
            // throws NullPointerException, as any switch on a String does.
            switch (adapter.getItem(position).getUnionType()) {
                case "LIVE":
                    Intent intent = new Intent(MessageNoticeActivity.this, LiveActivity.class);
                    intent.putExtra("liveId", adapter.getItem(position).getUnionId());
                    startActivity(intent);
                    break;
                case "CLASS":
                    Intent intent2 = new Intent(MessageNoticeActivity.this, ClassIntroductionActivity.class);
                    intent2.putExtra("classId", adapter.getItem(position).getUnionId());
                    startActivity(intent2);
                    break;
                case "SPECIAL":
                    Intent intent3 = new Intent(MessageNoticeActivity.this, SpecialActivity.class);
                    intent3.putExtra("specialId", adapter.getItem(position).getUnionId());
                    startActivity(intent3);
                    break;
                case "TOPIC":
                    Intent intent4 = new Intent(MessageNoticeActivity.this, TopicActivity.class);
                    intent4.putExtra("topicId", adapter.getItem(position).getUnionId());
                    startActivity(intent4);
                    break;
                case "REGIMEN":
                    Intent intent5 = new Intent(MessageNoticeActivity.this, HealthKnowledgeDetailActivity.class);
                    intent5.putExtra("healthId", adapter.getItem(position).getUnionId());
                    startActivity(intent5);
                    break;
                case "NEWSLIST":
                    Intent intent6 = new Intent(MessageNoticeActivity.this, NewsDetailActivity.class);
                    intent6.putExtra("id", adapter.getItem(position).getUnionId());
                    startActivity(intent6);
                    break;
                case "VIDEOLIST":
                    Intent intent7 = new Intent(MessageNoticeActivity.this, NewsDetailVideoActivity.class);
                    intent7.putExtra("id", adapter.getItem(position).getUnionId());
                    startActivity(intent7);
                    break;
                // Web links open AdActivity with the fixed title "详情" and the row's Url; UnionId
                // is not used.
                case "URL":
                    Intent intent8 = new Intent(MessageNoticeActivity.this, AdActivity.class);
                    intent8.putExtra("title", "详情");
                    intent8.putExtra("url", adapter.getItem(position).getUrl());
                    startActivity(intent8);
                    break;
                case "ACTIVITY":
                    Intent intent9 = new Intent(MessageNoticeActivity.this, ActivityActivity.class);
                    intent9.putExtra("activityId", adapter.getItem(position).getUnionId());
                    startActivity(intent9);
                    break;
                // The coupon screen opens with no extras.
                case "COUPON":
                    Intent intent10 = new Intent(MessageNoticeActivity.this, MyCouponActivity.class);
                    startActivity(intent10);
                    break;
                // Shop rows pass the row's Url to MerchantActivity, not its UnionId.
                case "SHOP":
                    Intent intent11 = new Intent(MessageNoticeActivity.this, MerchantActivity.class);
                    intent11.putExtra("url", adapter.getItem(position).getUrl());
                    startActivity(intent11);
                    break;
                case "NATIVE":
                    // NATIVE rows hand the class name from NativeClassName, together with UnionId
                    // and Url, to AppUtils.openNativeActivity.
                    AppUtils.openNativeActivity(MessageNoticeActivity.this, adapter.getItem(position).getNativeClassName(),
                            adapter.getItem(position).getUnionId(), adapter.getItem(position).getUrl());
                    break;
            }
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Pull-down restarts paging: hasMore and pageIndex are reset and the list is cleared, so
        // the page-1 response fills an empty adapter.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadNotices(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning true tells the refresh layout that loading has started, and loadNotices's
        // callbacks end it later. Returning false once hasMore is false sends no request.
        if (hasMore) {
            pageIndex++;
            loadNotices(false);
            return true;
        } else {
            return false;
        }
    }
}
