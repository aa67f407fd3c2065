/*
 * Shows a paged list of live broadcasts fetched from the server by POST, with pull-to-refresh,
 * load-more, a tap that opens the live screen, and a remind action on items that have not started.
 * initData builds the image options, registers the remind receiver, sets up the RecyclerView and
 * loads page 1 with the loading dialog. Each successful response is parsed into LiveNewBean
 * objects and appended to the adapter. A page shorter than 10 items clears hasMore, which stops
 * further load-more calls. The fields pageIndex, hasMore and tokenSent are shared by the refresh,
 * load-more, resume and response callbacks. Remind requests are signed, update the item in place
 * and broadcast the new flag; the receiver applies flags broadcast by other screens.
 */
package com.prileto.lifetaste.activity.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.prileto.lifetaste.adapter.LiveListAdapter;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.LiveNewBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.mygsonlibrary.store.SignUtil;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热播
 */

public class LiveListActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Filled in by ButterKnife.bind in bindViews, so these stay null until that runs; topbar is
     * set back to null in onDestroy.
     */
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    /**
     * Holds the request queue; every request here is tagged "LiveListActivity" so onDestroy can
     * cancel them together.
     */
    private MyApplication application;
    /**
     * One dialog serves both the list and remind requests; remindLive also treats its showing
     * state as a busy flag.
     */
    private LoadingDialog loadingDialog;
    private DisplayImageOptions imageOptions;
    private LiveListAdapter adapter;
    private RemindReceiver remindReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LiveListActivity"); //统计页面
        MobclickAgent.onResume(this);// 友盟统计
        MobclickAgent.onEvent(this, "LiveListActivity");// 统计点击数
        if (!tokenSent && MyApplication.initialized) {
            hasMore = true;
            pageIndex = 1;
            adapter.clear();
            loadLiveList(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LiveListActivity");
        MobclickAgent.onPause(this);// 友盟统计
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_live_list);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Sets up state in the order the later steps need it: the dialog and application before
        // loadLiveList, and imageOptions before the adapter is built from it.
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.live));
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        application = (MyApplication) getApplication();
        // The same placeholder covers the loading, empty-URI and failed cases; RGB_565 stores 2
        // bytes per pixel instead of the 4 that ARGB_8888 uses.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.class_banner_default)
                .showImageForEmptyUri(R.mipmap.class_banner_default)
                .showImageOnFail(R.mipmap.class_banner_default)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The adapter must exist before the first response arrives, so the RecyclerView is built
        // before the first load.
        registerRemindReceiver();
        initRecyclerView();
        loadLiveList(true);
    }

    private void registerRemindReceiver() {
        // Priority only changes the order of delivery for ordered broadcasts; a normal broadcast
        // reaches all receivers regardless.
        IntentFilter intentFilter = new IntentFilter("Broadcast_reflash_live_list");
        intentFilter.setPriority(Integer.MAX_VALUE);
        remindReceiver = new RemindReceiver();
        AppUtils.registerAppReceiver(this, remindReceiver, intentFilter);
    }

    private void initRecyclerView() {
        // Reads the screen width in pixels and passes it to the adapter.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int contentWidth = dm.widthPixels;

        refreshLayout.setDelegate(this);
        adapter = new LiveListAdapter(recyclerview, imageOptions, contentWidth);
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
        // The true argument turns on the load-more footer, which is what leads to
        // onBGARefreshLayoutBeginLoadingMore being called.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The RecyclerView gets the adapter's header/footer wrapper, not the adapter itself; data
        // changes still go through the adapter.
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
        // Cancels any in-flight requests tagged "LiveListActivity", so their callbacks do not run
        // against the views of a destroyed activity.
        if (application != null)
            application.cancelAll("LiveListActivity");
        if (remindReceiver != null)
            unregisterReceiver(remindReceiver);
        loadingDialog = null;
        topbar = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // A negative position means the item no longer maps to an adapter row.
        if (position < 0) {
            return;
        }
        // Remind fires only from the status view, only for items with status -1, and only when the
        // item is not already reminded; this screen therefore cannot switch a remind off.
        if (childView.getId() == R.id.tv_status1 && adapter.getItem(position).getStatus() == -1 && !adapter.getItem(position).isRemind()) {
            //提醒
            remindLive(position);
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        if (position < 0) {
            return;
        }
        // LiveActivity receives the item's numeric id as the "liveId" extra.
        Intent intent = new Intent(LiveListActivity.this, LiveActivity.class);
        intent.putExtra("liveId", adapter.getItem(position).getId());
        startActivity(intent);
    }

    /**
     * Cleared when a page returns fewer than 10 items; reset to true on refresh and in onResume.
     */
    private boolean hasMore = true;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadLiveList(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if (hasMore) {
            pageIndex++;
            loadLiveList(false);
            return true;
        }
        return false;
    }

    /**
     * 1-based page number sent as "PageIndex".
     */
    private int pageIndex = 1;

    /**
     * showprogress is true only for the first load in initData; refresh, load-more and resume
     * reloads rely on the layout's own indicators.
     */
    private void loadLiveList(boolean showprogress) {
        if (showprogress) {
            loadingDialog.show();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 10);
            // The member token is added only when logged in, and tokenSent then stays true, so
            // onResume reloads at most once after login.
            if (MyApplication.initialized) {
                jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
                tokenSent = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Live/GetLiveNow", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        onLiveListParsed(response);
                    }

                    // Both refresh and load-more are ended on every response, because this method
                    // cannot tell which of them started the request.
                    private void onLiveListParsed(JSONObject response) {
                        try {
                            System.out.println("获取直播列表：" + response.toString());
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            refreshLayout.endRefreshing();
                            refreshLayout.endLoadingMore();
                            // ErrorCode 0 means success; any other code shows the server's
                            // ErrorMessage as a toast and leaves the list unchanged.
                            if (response.getInt("ErrorCode") == 0) {
                                JSONObject data = response.getJSONObject("Data");
                                JSONArray array = data.getJSONArray("LiveInfo");
                                List<LiveNewBean> list = new ArrayList<>();
                                // Each field is read with a get method that throws JSONException
                                // when the key is missing or has the wrong type. One bad item
                                // therefore skips the whole page, and nothing from it reaches the
                                // adapter.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    LiveNewBean bean = new LiveNewBean();
                                    bean.setId(object.getInt("Id"));
                                    bean.setGuid(object.getString("Guid"));
                                    bean.setLiveTitle(object.getString("LiveTitle"));
                                    bean.setPhotoUrl(object.getString("PhotoUrl"));
                                    bean.setHorizontalPhotoUrl(object.getString("HorizontalPhotoUrl"));
                                    bean.setVerticalPhotoUrl(object.getString("VerticalPhotoUrl"));
                                    bean.setLiveDescription(object.getString("LiveDescription"));
                                    bean.setLiveMember(object.getString("LiveMember"));
                                    bean.setType(object.getInt("Type"));
                                    bean.setStatus(object.getInt("Status"));
                                    bean.setSeeNum(object.getInt("SeeNum"));
                                    bean.setStartTime(object.getString("StartTime"));
                                    bean.setFee(object.getDouble("Fee"));
                                    bean.setDuties(object.getString("Duties"));
                                    bean.setPosition(object.getString("Position"));
                                    bean.setReplayUrl(object.getString("ReplayUrl"));
                                    bean.setRemind(object.getBoolean("IsRemind"));
                                    JSONObject liveUrl = object.getJSONObject("LiveUrl");
                                    bean.setRtmpUrl(liveUrl.getString("RTMP"));
                                    bean.setFlvUrl(liveUrl.getString("FLV"));

                                    list.add(bean);
                                }
                                // Example: if page 3 returns 7 items, hasMore becomes false and
                                // the next load-more returns false. If the last page holds exactly
                                // 10 items, hasMore stays true, one more request returns an empty
                                // page, and only then is hasMore cleared.
                                if (list.size() < 10) {
                                    hasMore = false;
                                }
                                adapter.addMoreData(list);
                            } else {
                                String msg = response.getString("ErrorMessage");
                                showToast(msg);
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
                        // Undoes the increment made by load-more, so the next attempt asks for the
                        // same page again; page 1 is never decremented.
                        if (pageIndex > 1)
                            pageIndex--;
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }
                }
        );
        application.addToRequestQueue(jsonObjectRequest, "LiveListActivity");
    }

    /**
     * Receives "Broadcast_reflash_live_list" and sets the remind flag on every loaded item whose
     * id matches. If the intent has no liveId extra, the id defaults to 0; without isRemind, the
     * flag defaults to false.
     */
    private class RemindReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int liveId = intent.getIntExtra("liveId", 0);
            boolean isRemind = intent.getBooleanExtra("isRemind", false);
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i).getId() == liveId) {
                    adapter.getItem(i).setRemind(isRemind);
                }
            }
            // One full redraw after the loop covers every item that matched.
            adapter.notifyDataSetChangedWrapper();
        }
    }

    /**
     * False until a list request includes the member token; onResume reads it to decide whether to
     * reload.
     */
    private boolean tokenSent;

    //提醒直播
    private void remindLive(final int position) {
        // Login is checked first, so a logged-out user gets the login dialog and no request is
        // sent.
        if (!MyApplication.initialized) {
            showLoginDialog();
            return;
        }
        // A showing dialog means a request is already pending, so repeated taps do not send
        // duplicate remind calls.
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            jsonObject.put("LiveGuid", adapter.getItem(position).getGuid());
            // Tag is SignUtil.sign applied to the token concatenated with the live Guid, in that
            // order.
            jsonObject.put("Tag", SignUtil.sign(BeanUser.get_instance().getToken() + adapter.getItem(position).getGuid()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Actions/LiveRemind", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        onRemindParsed(response);
                    }

                    private void onRemindParsed(JSONObject response) {
                        try {
                            System.out.println("提醒：" + response.toString());
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            if (response.getInt("ErrorCode") == 0) {
                                JSONObject data = response.getJSONObject("Data");
                                boolean isRemind = data.getBoolean("IsRemind");
                                // The flag the server returns replaces the local one, and the item
                                // is looked up by the position captured when the request was sent.
                                adapter.getItem(position).setRemind(isRemind);
                                adapter.notifyDataSetChangedWrapper();
                                // Tells other screens about the change with action
                                // "Broadcast_reflash_class", type 3, plus the item's id and new
                                // flag.
                                Intent intent = new Intent("Broadcast_reflash_class");
                                intent.putExtra("type", 3);
                                intent.putExtra("liveId", adapter.getItem(position).getId());
                                intent.putExtra("isRemind", isRemind);
                                sendBroadcast(intent);
                            } else {
                                String msg = response.getString("ErrorMessage");
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only the dialog is dismissed; the item's remind flag
                        // is left as it was.
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        System.out.println(error.toString());
                    }
                }
        );
        application.addToRequestQueue(jsonObjectRequest, "LiveListActivity");
    }

    /**
     * 没登陆时显示登陆对话框
     */
    private void showLoginDialog() {
        // "去登录" opens LoginActivity and "取消" only closes the dialog; after returning from login,
        // onResume reloads the list with the token.
        new AlertDialogBuilder(this)
                .builder()
                .setTitle("提示")
                .setMessage("您还未登录，请先登录！")
                .setPositiveButton("去登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(LiveListActivity.this, LoginActivity.class));
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }
}
