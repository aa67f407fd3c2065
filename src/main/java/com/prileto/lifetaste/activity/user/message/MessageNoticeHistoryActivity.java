/*
 * Shows a paged list of past push notifications and opens the matching screen when one is tapped.
 * initData configures the topbar, loading dialog and image options, builds the list in
 * initRecyclerView and loads page 1. loadPushHistory posts the page index and a page size of 10
 * through the application's request queue, tagged with the activity name. On success the items are
 * parsed into beans and appended to the adapter; on failure the page index is rolled back.
 * Pull-to-refresh clears the list and restarts at page 1, load-more advances one page while
 * hasMoreData holds, and onDestroy cancels any request still queued under the tag.
 */
package com.prileto.lifetaste.activity.user.message;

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
import com.prileto.lifetaste.adapter.PushHistoryAdapter;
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
import com.prileto.lifetaste.bean.PushHistoryBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageNoticeHistoryActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;

    private PushHistoryAdapter adapter;
    private MyApplication app;
    private LoadingDialog loadingDialog;
    private DisplayImageOptions imageOptions;
    /**
     * Starts true, becomes false once a page returns fewer than 10 items, and is set true again
     * only by pull-to-refresh; load-more does nothing while it is false.
     */
    private boolean hasMoreData = true;
    /**
     * One-based page last requested: load-more raises it before sending, a network error lowers it
     * again, and refresh resets it to 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so that each start and
        // end pair up.
        MobclickAgent.onPageStart("MessageNoticeHistoryActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onEvent(this, "MessageNoticeHistoryActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageNoticeHistoryActivity"); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_message_notice_history);
    }

    @Override
    protected void bindViews() {
        // Fills the @Bind fields; initData and initRecyclerView dereference topbar, recyclerview
        // and refreshLayout, so this must have run first.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getResources().getString(R.string.message_notice_history));
        // Kept for queuing requests in loadPushHistory and cancelling them by tag in onDestroy.
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        // Handed to the adapter for its images; RGB_565 uses 2 bytes per pixel instead of the 4 of
        // ARGB_8888, at the cost of transparency.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The adapter has to exist before the first load, because the success callback appends its
        // results to it.
        initRecyclerView();
        loadPushHistory(true);
    }

    private void initRecyclerView() {
        // Routes pull-to-refresh and load-more gestures to onBGARefreshLayoutBeginRefreshing and
        // onBGARefreshLayoutBeginLoadingMore below.
        refreshLayout.setDelegate(this);
        adapter = new PushHistoryAdapter(recyclerview, imageOptions);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener)this);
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
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The RecyclerView is given the adapter's header-and-footer wrapper rather than the
        // adapter itself.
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
        if (app != null) {
            // Cancels every request queued under this tag in loadPushHistory; Volley does not
            // deliver a cancelled request's response, so neither callback touches the views after
            // the activity is gone.
            app.cancelAll("MessageNoticeHistoryActivity");
        }
        super.onDestroy();
    }

    /**
     * Only the first load from initData passes true; refresh and load-more pass false because the
     * refresh layout shows its own indicator.
     */
    private void loadPushHistory(boolean showLoading) {
        if (showLoading) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PageIndex", pageIndex);
            // This page size of 10 must match the "< 10" check in the success callback, or the end
            // of the list is detected wrongly.
            jsonObject.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley delivers both callbacks on the main thread, so they can update the dialog, layout
        // and adapter directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Notify/GetPushHistory", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponse(response);
            }

            public void parseResponse(JSONObject response) {
                try {
                    System.out.println("通知列表：" + response.toString());
                    // Both indicators are stopped before ErrorCode is read, so they end even on a
                    // server error or a JSON parse failure.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        // getJSONObject and getJSONArray throw JSONException when a key is
                        // missing; the catch below then skips adding anything.
                        JSONObject data = response.getJSONObject("Data");
                        JSONArray pushList = data.getJSONArray("PushList");
                        List<PushHistoryBean> historyList = new ArrayList<>();
                        // Every item must carry all of these keys; a missing one throws, and
                        // because addMoreData runs only after the loop, the whole page is dropped.
                        for (int i = 0; i < pushList.length(); i++) {
                            JSONObject item = pushList.getJSONObject(i);
                            PushHistoryBean historyBean = new PushHistoryBean();
                            historyBean.setPushTitle(item.getString("PushTitle"));
                            historyBean.setPushSummary(item.getString("PushSummary"));
                            historyBean.setPushTargetId(item.getInt("PushTargetId"));
                            historyBean.setPushType(item.getString("PushType"));
                            historyBean.setPushTime(item.getString("PushTime"));
                            historyBean.setUrl(item.getString("Url"));
                            // NativeClassName is a nested object, and only its Android entry is
                            // kept on the bean.
                            JSONObject nativeJson = item.getJSONObject("NativeClassName");
                            String nativeClassName = nativeJson.getString("AndroidNativeClassName");
                            historyBean.setNativeClassName(nativeClassName);
                            historyList.add(historyBean);
                        }
                        // A page shorter than the page size is the last one
                        if (historyList.size() < 10) {
                            // For example, a page of 7 items ends paging; a last page of exactly
                            // 10 leaves the flag true, so the next load-more asks for one more
                            // page, gets 0 items and then ends paging.
                            hasMoreData = false;
                        }
                        // Appends rather than replaces, so a refresh depends on adapter.clear
                        // having emptied the list first.
                        adapter.addMoreData(historyList);
                    } else {
                        // On a non-zero ErrorCode the server's ErrorMessage is shown as a toast
                        // and the list is left unchanged.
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
                // Undoes the increment made by load-more so the same page is requested again: if
                // page 3 fails, pageIndex goes back to 2 and the next load-more asks for 3. The ">
                // 1" check keeps a failed first page at 1.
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
        app.addToRequestQueue(request, "MessageNoticeHistoryActivity");
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Ignores negative positions, which the adapter cannot resolve to an item.
        if (position >= 0) {
            // Each push type opens its own screen, passing PushTargetId under that screen's extra
            // key; URL and SHOP pass the item's Url instead, COUPON passes nothing, and any other
            // type does nothing.
            switch (adapter.getItem(position).getPushType()) {
                case "LIVE":
                    Intent live_intent = new Intent(this, LiveActivity.class);
                    live_intent.putExtra("liveId", adapter.getItem(position).getPushTargetId());
                    startActivity(live_intent);
                    break;
                case "CLASS":
                    Intent class_intent = new Intent(this, ClassIntroductionActivity.class);
                    class_intent.putExtra("classId", adapter.getItem(position).getPushTargetId());
                    startActivity(class_intent);
                    break;
                case "SPECIAL":
                    Intent special_intent = new Intent(this, SpecialActivity.class);
                    special_intent.putExtra("specialId", adapter.getItem(position).getPushTargetId());
                    startActivity(special_intent);
                    break;
                case "TOPIC":
                    Intent topic_intent = new Intent(this, TopicActivity.class);
                    topic_intent.putExtra("topicId", adapter.getItem(position).getPushTargetId());
                    startActivity(topic_intent);
                    break;
                case "REGIMEN":
                    Intent regimen_intent = new Intent(this, HealthKnowledgeDetailActivity.class);
                    regimen_intent.putExtra("healthId", adapter.getItem(position).getPushTargetId());
                    startActivity(regimen_intent);
                    break;
                case "NEWSLIST":
                    Intent newslist_intent = new Intent(this, NewsDetailActivity.class);
                    newslist_intent.putExtra("id", adapter.getItem(position).getPushTargetId());
                    startActivity(newslist_intent);
                    break;
                case "VIDEOLIST":
                    Intent videolist_intent = new Intent(this, NewsDetailVideoActivity.class);
                    videolist_intent.putExtra("id", adapter.getItem(position).getPushTargetId());
                    startActivity(videolist_intent);
                    break;
                case "URL":
                    Intent url_intent = new Intent(this, AdActivity.class);
                    url_intent.putExtra("title", "详情");
                    url_intent.putExtra("url", adapter.getItem(position).getUrl());
                    startActivity(url_intent);
                    break;
                case "ACTIVITY":
                    Intent activity_intent = new Intent(this, ActivityActivity.class);
                    activity_intent.putExtra("activityId", adapter.getItem(position).getPushTargetId());
                    startActivity(activity_intent);
                    break;
                case "COUPON":
                    startActivity(new Intent(this, MyCouponActivity.class));
                    break;
                case "SHOP":
                    Intent merchant_intent = new Intent(this, MerchantActivity.class);
                    merchant_intent.putExtra("url", adapter.getItem(position).getUrl());
                    startActivity(merchant_intent);
                    break;
                case "NATIVE":
                    // NATIVE items leave the choice of screen to AppUtils, passing the item's
                    // Android class name together with its target id and Url.
                    AppUtils.openNativeActivity(this, adapter.getItem(position).getNativeClassName(),
                            adapter.getItem(position).getPushTargetId(), adapter.getItem(position).getUrl());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets all paging state before the request, so page 1 is fetched into an empty list and
        // load-more is enabled again.
        hasMoreData = true;
        pageIndex = 1;
        adapter.clear();
        loadPushHistory(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns whether a page request was started; when it returns true, the endLoadingMore
        // calls in both callbacks close the load-more state again.
        if (hasMoreData) {
            pageIndex++;
            loadPushHistory(false);
            return true;
        }
        return false;
    }
}
