/*
 * Shows the signed-in member's coupons in a paged, pull-to-refresh list split into three tabs, and
 * lets the user redeem a typed code. Each tab sets couponStatus and restarts paging.
 * loadCouponList posts the status and page number to the server and appends the returned page to
 * CouponAdapter. The refresh delegate either resets to page 1 or advances pageIndex while hasMore
 * holds. Every request is tagged with the activity name, so tab switches and onDestroy can cancel
 * in-flight loads before stale pages land. Tapping a coupon's use button opens the list or detail
 * screen that matches its support type.
 */
package com.prileto.lifetaste.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.CouponAdapter;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.classes.ClassListActivity;
import com.prileto.lifetaste.activity.classes.SpecialListActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.CouponBean;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    @Bind(R.id.tv_tab0)
    TextView tvTab0;
    @Bind(R.id.view_tab0)
    View viewTab0;
    @Bind(R.id.tv_tab1)
    TextView tvTab1;
    @Bind(R.id.view_tab1)
    View viewTab1;
    @Bind(R.id.tv_tab2)
    TextView tvTab2;
    @Bind(R.id.view_tab2)
    View viewTab2;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_exchange)
    TextView tvExchange;

    /**
     * Image settings shared with CouponAdapter: placeholder, empty and error images, memory and
     * disk caching, EXIF rotation, and RGB_565 decoding, which uses two bytes per pixel instead of
     * four.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Set in initData and used to queue and cancel tagged requests, so no load may start before
     * initData has run.
     */
    private MyApplication application;
    private LoadingDialog loadingDialog;

    private CouponAdapter couponAdapter;
    /**
     * Page number sent as PageIndex. It starts at 1 and is reset to 1 on refresh or tab change.
     * Each load-more adds one, and a failed later page takes that one back.
     */
    private int pageIndex = 1;
    /**
     * Cleared once a page comes back with fewer than 10 coupons; while it is false, load-more is
     * refused without a request.
     */
    private boolean hasMore = true;

    /**
     * 当前标签对应的优惠券状态：1、0、-1
     */
    private int couponStatus = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and a visit event go to the analytics agent. onPause ends the same page name,
        // so the two strings must stay identical.
        MobclickAgent.onPageStart("MyCouponActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "MyCouponActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyCouponActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_coupon);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The order here matters. The loading dialog and image options must exist before
        // setupRecyclerView builds the adapter, and the adapter must exist before setMode and the
        // first load. That first load shows the dialog because no refresh header is visible on
        // entry.
        setStatusBarColor(R.color.global_topbar);

        topbar.setTopbarListener(this);
        topbar.setTitleName(getResources().getString(R.string.my_coupon));
        application = (MyApplication)getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)            // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.image_no)    // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.image_error)        // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true)                    // 设置图片在下载前是否重置，复位
                .cacheInMemory(true)                            // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                                // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                        // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)           // 设置图片的解码类型
                .build();

        setupRecyclerView();
        couponAdapter.setMode(couponStatus);
        loadCouponList(true);
    }

    /**
     * Connects the refresh layout to this delegate, builds the adapter with the shared image
     * options and sends row and child clicks back to this activity. The list gets the adapter's
     * header-and-footer wrapper rather than the adapter itself.
     */
    private void setupRecyclerView() {
        refreshLayout.setDelegate(this);

        couponAdapter = new CouponAdapter(recyclerview, imageOptions);
        couponAdapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        couponAdapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        // The second argument turns on the load-more footer, which is what lets
        // onBGARefreshLayoutBeginLoadingMore fire when the user pulls up.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(couponAdapter.getHeaderAndFooterAdapter());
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
        // Cancels every request tagged with this activity's name before teardown, so Volley
        // delivers no later response to the views or the dialog.
        if (application != null)
            application.cancelAll("MyCouponActivity");
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {
        if (position < 0)
            return;

        switch (itemView.getId()) {
            case R.id.tv_use:
                // 弹出相关分类列表
                if (couponAdapter.getItem(position).getSupportType().equals("ALLSPECIAL")){
                    Intent intent = new Intent(this, SpecialListActivity.class);
                    startActivity(intent);
                }
                else if (couponAdapter.getItem(position).getSupportType().equals("ALLCLASS")){
                    Intent intent = new Intent(this, ClassListActivity.class);
                    startActivity(intent);
                }
                else if (couponAdapter.getItem(position).getSupportType().equals("SPECIAL")){
                    Intent intent = new Intent(this, SpecialActivity.class);
                    intent.putExtra("specialId", couponAdapter.getItem(position).getSupportId());
                    startActivity(intent);
                }
                else if (couponAdapter.getItem(position).getSupportType().equals("CLASS")){
                    Intent intent = new Intent(this, ClassIntroductionActivity.class);
                    intent.putExtra("classId", couponAdapter.getItem(position).getSupportId());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        hasMore = true;
        pageIndex = 1;
        couponAdapter.clear();
        loadCouponList(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (hasMore) {
            pageIndex++;
            loadCouponList(false);
            return true;
        }
        return false;
    }

    /**
     * showProgress is true only for the first load and for tab switches; refresh and load-more
     * rely on the layout's own indicators.
     */
    private void loadCouponList(final boolean showProgress){
        if (showProgress)
            loadingDialog.show();
        // The request body holds a fixed page size of 10, the current page, the tab's coupon
        // status and the member token from BeanUser.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("PageSize", 10);
            data.put("PageIndex", pageIndex);
            data.put("CouponStatus", couponStatus);
            data.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api.backend.example/api/Coupon/GetMyCouponListV1", data,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("优惠券列表：" + response.toString());
                            // The dialog and both refresh indicators are stopped whatever the
                            // outcome, because the same request serves the first load, pull-down
                            // and load-more.
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            if (refreshLayout != null) {
                                refreshLayout.endRefreshing();
                                refreshLayout.endLoadingMore();
                            }
                            // ErrorCode 0 means success; any other code shows the server's
                            // ErrorMessage as a toast and leaves the list unchanged.
                            if (response.getInt("ErrorCode") == 0) {
                                JSONArray dataArray = response.getJSONObject("Data").getJSONArray("CouponList");
                                List<CouponBean> coupons = new ArrayList<CouponBean>();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    CouponBean bean = new CouponBean();
                                    JSONObject coupon = dataArray.getJSONObject(i);
                                    bean.setId(coupon.getInt("Id"));
                                    bean.setCouponCode(coupon.getString("CouponCode"));
                                    bean.setTitle(coupon.getString("Title"));
                                    bean.setCouponType(coupon.getString("CouponType"));
                                    bean.setAmount(coupon.getInt("Amount"));
                                    bean.setOrderMinAmount(coupon.getInt("OrderMinAmount"));
                                    bean.setStartUseTime(coupon.getString("StartUseTime"));
                                    bean.setEndUseTime(coupon.getString("EndUseTime"));
                                    bean.setMemo(coupon.getString("Memo"));
                                    bean.setSupportProduct(coupon.getString("SupportProduct"));
                                    bean.setSupportType(coupon.getString("SupportType"));
                                    bean.setSupportId(coupon.getInt("SupportId"));
                                    coupons.add(bean);
                                }
                                // A short page means the server has run out: fewer than 10 items,
                                // zero included, stops load-more. A full page of exactly 10 leaves
                                // hasMore true, so the next pull may return an empty page, and
                                // that empty page then ends paging.
                                if (coupons.size() < 10) {
                                    hasMore = false;
                                }
                                // New rows are always appended, which is why refresh and tab
                                // changes must clear the adapter first.
                                couponAdapter.addMoreData(coupons);

                            } else {
                                String errorMessage = response.getString("ErrorMessage");
                                showToast(errorMessage);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // Undoes the load-more increment so the next pull asks for the same page again,
                // and page 1 is never decremented. For example, a failure while fetching page 4
                // leaves pageIndex at 3.
                if (pageIndex > 1) pageIndex--;
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                }
                System.out.println(error.toString());
            }
        });
        // The tag is what lets cancelAll drop this request on a tab switch or on destroy.
        application.addToRequestQueue(request, "MyCouponActivity");
    }

    private void exchangeCoupon() {
        // Redeems the code typed in etCode for the current member. It shows the dialog while the
        // request runs and then toasts the server's success or error message.
        loadingDialog.show();
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("CouponCode", etCode.getText().toString());
            data.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api.backend.example/api/Coupon/GetCoupon", data,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("优惠券兑换：" + response.toString());
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            if (response.getInt("ErrorCode") == 0) {
                                showToast("领取成功");
                            } else {
                                String errorMessage = response.getString("ErrorMessage");
                                showToast(errorMessage);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                System.out.println(error.toString());
            }
        });
        // This request shares the activity tag with the list loads, so switching tabs while it is
        // pending cancels it too.
        application.addToRequestQueue(request, "MyCouponActivity");
    }

    @OnClick({R.id.tv_tab0, R.id.tv_tab1, R.id.tv_tab2, R.id.tv_exchange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_tab0:
                couponStatus = 1;
                resetTabs();
                tvTab0.setTextColor(ContextCompat.getColor(this, R.color.camel));
                viewTab0.setBackgroundColor(ContextCompat.getColor(this, R.color.camel));
                viewTab0.setVisibility(View.VISIBLE);
                couponAdapter.setMode(couponStatus);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // Cancelling before clearing matters, because a page for the old tab that arrived
                // later would be appended to the new tab's list.
                application.cancelAll("MyCouponActivity");
                hasMore = true;
                pageIndex = 1;
                couponAdapter.clear();
                loadCouponList(true);
                break;
            case R.id.tv_tab1:
                couponStatus = 0;
                resetTabs();
                tvTab1.setTextColor(ContextCompat.getColor(this, R.color.camel));
                viewTab1.setBackgroundColor(ContextCompat.getColor(this, R.color.camel));
                viewTab1.setVisibility(View.VISIBLE);
                couponAdapter.setMode(couponStatus);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                application.cancelAll("MyCouponActivity");
                hasMore = true;
                pageIndex = 1;
                couponAdapter.clear();
                loadCouponList(true);
                break;
            case R.id.tv_tab2:
                couponStatus = -1;
                resetTabs();
                tvTab2.setTextColor(ContextCompat.getColor(this, R.color.camel));
                viewTab2.setBackgroundColor(ContextCompat.getColor(this, R.color.camel));
                viewTab2.setVisibility(View.VISIBLE);
                couponAdapter.setMode(couponStatus);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                application.cancelAll("MyCouponActivity");
                hasMore = true;
                pageIndex = 1;
                couponAdapter.clear();
                loadCouponList(true);
                break;
            case R.id.tv_exchange:
                // Redeeming needs a signed-in user; without one, a login prompt is shown instead.
                // An empty code does nothing and shows no message.
                if (!MyApplication.initialized) {
                    showLoginDialog();
                    break;
                }
                if (StringUtils.isEmpty(etCode.getText().toString())){
                    break;
                }
                exchangeCoupon();
                break;
            default:
                break;
        }
    }

    /**
     * Returns all three tabs to grey text with a hidden underline. Callers then highlight only the
     * chosen tab, so exactly one underline is visible.
     */
    private void resetTabs(){
        tvTab0.setTextColor(ContextCompat.getColor(this, R.color.textColor6));
        tvTab1.setTextColor(ContextCompat.getColor(this, R.color.textColor6));
        tvTab2.setTextColor(ContextCompat.getColor(this, R.color.textColor6));
        viewTab0.setBackgroundColor(ContextCompat.getColor(this, R.color.textColor6));
        viewTab1.setBackgroundColor(ContextCompat.getColor(this, R.color.textColor6));
        viewTab2.setBackgroundColor(ContextCompat.getColor(this, R.color.textColor6));
        viewTab0.setVisibility(View.INVISIBLE);
        viewTab1.setVisibility(View.INVISIBLE);
        viewTab2.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the positive button acts: it opens LoginActivity on top of this screen, which stays in
     * place beneath it.
     */
    private void showLoginDialog(){
        new AlertDialogBuilder(this)
                .builder()
                .setTitle("提示")
                .setMessage("您还未登录，请先登录！")
                .setPositiveButton("去登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyCouponActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }
}
