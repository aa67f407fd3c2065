/*
 * Shows the signed-in member's prize history as a paged, pull-to-refresh list and lets the user
 * open an address form from a prize row. The base activity's initLayout, bindViews and initData
 * set up the screen, and initData builds the dialog, image options and adapter before the first
 * loadPrizeHistory call, because the request callbacks use all of them. Paging state lives in
 * pageIndex and hasMore: refreshes and a successful address submission reset both and clear the
 * adapter, load-more advances pageIndex, and each response appends up to ten items and may turn
 * hasMore off. Requests carry the activity name as a tag so onDestroy can cancel them.
 */
package com.prileto.lifetaste.activity.home;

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
import com.prileto.lifetaste.adapter.PrizeHistoryAdapter;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.PrizeHistoryBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrizeHistoryActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener,BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    private MyApplication application;
    private DisplayImageOptions imageOptions;
    private PrizeHistoryAdapter adapter;
    /**
     * Set to false once a page returns fewer than ten items; only a refresh or a successful
     * address submission sets it back to true.
     */
    private boolean hasMore = true;//是否还有更多的数据
    /**
     * 1-based page number sent as PageIndex; it goes up by one before a load-more request and
     * steps back by one if that request fails, never below 1.
     */
    private int pageIndex = 1;
    private LoadingDialog loadingDialog;
    /**
     * Read from the launching intent in initData and only forwarded to SubmitAddressActivity; -1
     * means the extra was absent.
     */
    private int activityId = -1;//活动ID


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PrizeHistoryActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "PrizeHistoryActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PrizeHistoryActivity");

        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_prize_history);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getResources().getString(R.string.prize_history));
        loadingDialog = new LoadingDialog(this, R.style.MyDialog,  getString(R.string.dialog_doing));
        application = (MyApplication) getApplication();
        // Rows show the default square image while loading, for an empty URI and on failure;
        // images are cached in memory and on disk and decoded as RGB_565, and these options are
        // handed to the adapter.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.class_square_default)
                .showImageForEmptyUri(R.mipmap.class_square_default)
                .showImageOnFail(R.mipmap.class_square_default)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        activityId = getIntent().getIntExtra("activityId", -1);
        // initRecyclerView must run before loadPrizeHistory, because the response handler calls
        // adapter.addMoreData and the refresh layout's end methods, and the dialog and application
        // set above are used when the request is sent.
        initRecyclerView();
        loadPrizeHistory(true);
    }

    private void initRecyclerView() {
        // The activity is the refresh delegate, so a pull-down calls
        // onBGARefreshLayoutBeginRefreshing and reaching the bottom calls
        // onBGARefreshLayoutBeginLoadingMore.
        refreshLayout.setDelegate(this);
        adapter = new PrizeHistoryAdapter(recyclerview,imageOptions);
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener)this);//设置事件点击监听
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener)this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerview, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        BGANormalRefreshViewHolder refreshHeader = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshHeader);
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));//设置分割线
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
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
        // The tag matches the one given to addToRequestQueue in loadPrizeHistory, so requests
        // started by this screen are cancelled with it; loadingDialog is nulled next, which is why
        // the callbacks check it before dismissing.
        if (application != null) {
            application.cancelAll("PrizeHistoryActivity");
        }
        loadingDialog = null;
        this.topbar = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1000 is the one used when opening SubmitAddressActivity; on RESULT_OK
            // the list is reloaded from page 1 without the loading dialog, the same way a
            // pull-down refresh does.
            case 1000: {
                //如果提交地址成功，刷新页面
                if (resultCode == RESULT_OK) {
                    hasMore = true;
                    pageIndex = 1;
                    adapter.clear();
                    loadPrizeHistory(false);
                }
                break;
            }
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {
        // Only a tap on the tv_address child opens the address form; it passes this screen's
        // activityId and the tapped row's teamId, and the result comes back to onActivityResult
        // with code 1000.
        if (position >= 0) {
            //提交收货地址
            if (itemView.getId() == R.id.tv_address) {
                Intent intent = new Intent(this, SubmitAddressActivity.class);
                intent.putExtra("activityId", activityId);
                intent.putExtra("teamId", adapter.getItem(position).getTeamId());
                startActivityForResult(intent, 1000);
            }

        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, final int position) {

    }

    /**
     * The adapter is cleared before page 1 is requested because every successful response is
     * appended with addMoreData, so old rows would otherwise stay above the new ones.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadPrizeHistory(false);
    }

    /**
     * Returning false tells the refresh layout there is nothing more to load; returning true after
     * bumping pageIndex means a request is on its way. Example: after pages 1 and 2 returned 10
     * items each, this asks for page 3; if page 3 returns 4 items, hasMore turns false and the
     * next call returns false.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (hasMore) {
            pageIndex++;
            loadPrizeHistory(false);
            return true;
        }
        return false;
    }

    /**
     * Posts one page request; showLoading is true only for the first load from initData, while
     * refresh and load-more rely on the refresh layout's own indicators.
     */
    private void loadPrizeHistory(boolean showLoading) {
        if (showLoading) {
            loadingDialog.show();
        }
        JSONObject json = null;
        try {
            // PageSize is fixed at 10, the same count the response handler compares against to
            // decide hasMore; MemberAccount is added only when MyApplication.initialized is true.
            json = new JSONObject();
            json.put("PageIndex",pageIndex);
            json.put("PageSize",10);
            if(MyApplication.initialized){
                json.put("MemberAccount",BeanUser.get_instance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Activity/GetJoinHistoryList", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onJsonResponse(response);
            }
            public void onJsonResponse(JSONObject response) {
                try {
                    System.out.println("获取获奖记录：" + response.toString());
                    // The dialog and both refresh indicators are stopped before any parsing, so
                    // they end even when the body has a non-zero ErrorCode or a JSONException is
                    // thrown.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject data = response.getJSONObject("Data");
                        JSONArray jsonArray = data.getJSONArray("TeamResult");
                        List<PrizeHistoryBean> list = new ArrayList<>();
                        // Each TeamResult entry becomes one PrizeHistoryBean, with leader fields
                        // from DrawLeader and member fields from DrawMember; a missing key throws,
                        // and because the list reaches the adapter only after the loop, nothing
                        // from this page is shown in that case.
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject json = jsonArray.getJSONObject(index);
                            PrizeHistoryBean prizeBean =new PrizeHistoryBean();
                            prizeBean.setTeamId(json.getInt("TeamId"));
                            prizeBean.setCycle(json.getString("Cycle"));
                            prizeBean.setCycleTime(json.getString("CycleTime"));
                            prizeBean.setDraw(json.getBoolean("IsDraw"));
                            JSONObject drawLeader = json.getJSONObject("DrawLeader");
                            prizeBean.setLeaderPhotoUrl(drawLeader.getString("LeaderPhotoUrl"));
                            prizeBean.setLeaderPrizeName(drawLeader.getString("PrizeName"));
                            JSONObject drawMember = json.getJSONObject("DrawMember");
                            JSONArray MemberPhotoUrlArray = drawMember.getJSONArray("MemberPhotoUrl");
                            List<String> listMemberPhotoUrl = new ArrayList<>();
                            for (int index2 = 0; index2 < MemberPhotoUrlArray.length(); index2++) {
                                listMemberPhotoUrl.add(MemberPhotoUrlArray.getString(index2));
                            }
                            prizeBean.setListMemberPhotoUrl(listMemberPhotoUrl);
                            prizeBean.setMemberPrizeName(drawMember.getString("PrizeName"));
                            list.add(prizeBean);
                        }
                        // A short page ends paging: with PageSize 10, a page of 7 items sets
                        // hasMore to false, while exactly 10 leaves it true, so one more request
                        // is made, which may return an empty page.
                        if (list.size() < 10) {
                            hasMore = false;
                        }
                        adapter.addMoreData(list);
                    } else {
                        String errorMsg = response.getString("ErrorMessage");
                        showToast(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                // A failed load-more steps pageIndex back so the next load-more asks for the same
                // page again: page 3 fails, pageIndex becomes 2, and the next attempt requests 3
                // again. Page 1 is left as it is.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
        // This tag is what onDestroy passes to cancelAll.
        application.addToRequestQueue(jsonObjectRequest, "PrizeHistoryActivity");
    }

}
