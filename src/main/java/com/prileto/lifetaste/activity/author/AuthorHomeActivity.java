/*
 * Shows an author's profile: a header filled from the author-info service and a two-tab pager
 * holding the author's feed and recommendations. processLogic reads the authorId intent extra,
 * builds the pager with AuthorDongTaiFragment and AuthorRecommendFragment, sizes the header to the
 * screen and requests the author info. The activity owns the only BGARefreshLayout and is its
 * delegate. It forwards pull-to-refresh and load-more to the fragment on the current page, and
 * that fragment calls endRefreshing and endLoadingMore when its request finishes. The fragments
 * read the author id through getAuthorId.
 */
package com.prileto.lifetaste.activity.author;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgaindicator.BGAFixedIndicator;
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
import com.prileto.lifetaste.base.BaseLazyActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.MyCircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorHomeActivity extends BaseLazyActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Tag for this activity's own requests; onDestroy cancels by it.
     */
    private static final String TAG = AuthorHomeActivity.class.getSimpleName();

    @Bind(R.id.refreshLayout)
    BGARefreshLayout mRefreshLayout;
    @Bind(R.id.indicator)
    BGAFixedIndicator indicator;
    @Bind(R.id.vp_viewpager_content)
    ViewPager mContentVp;
    @Bind(R.id.layout_header)
    LinearLayout layoutHeader;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.layout_topbar)
    LinearLayout layoutTopbar;
    @Bind(R.id.iv_head)
    MyCircleImageView ivHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_introduction)
    TextView tvIntroduction;
    @Bind(R.id.tv_attention)
    TextView tvAttention;
    @Bind(R.id.tv_class_size)
    TextView tvClassSize;
    @Bind(R.id.tv_read_size)
    TextView tvReadSize;
    @Bind(R.id.tv_buy_size)
    TextView tvBuySize;
    @Bind(R.id.tv_doctor_number)
    TextView tvDoctorNumber;
    @Bind(R.id.iv_status)
    ImageView iv_status;

    /**
     * Its length sets the pager's page count, so it must match the size of fragments.
     */
    private String[] titles;
    /**
     * Index 0 holds the feed and index 1 the recommendations; instantiateItem overwrites the
     * entries with the instances the FragmentManager actually shows.
     */
    private Fragment[] fragments;

    /**
     * Targets of the forwarded refresh calls; instantiateItem keeps them in step with the pager.
     */
    private AuthorDongTaiFragment dongTaiFragment;
    private AuthorRecommendFragment recommendFragment;

    private MyApplication app;
    private DisplayImageOptions imageOptions;
    private LoadingDialog loadingDialog;
    /**
     * Taken from the authorId extra; if the extra is missing it is null, and that null is sent to
     * both services.
     */
    private String authorId;

    /**
     * Read by AuthorDongTaiFragment when it builds each page request.
     */
    public String getAuthorId() {
        return authorId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_author_home);
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {
        // Makes every pull and load-more gesture arrive in the two delegate methods below.
        this.mRefreshLayout.setDelegate(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 设置viewpager
        mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 logs the feed event; any other index logs the recommendation event.
                if (i == 0) {
                    MobclickAgent.onEvent(getApplicationContext(), "AuthorDongTaiFragment");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "AuthorRecommendFragment");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(app, true));

        fragments = new Fragment[2];
        this.dongTaiFragment = new AuthorDongTaiFragment();
        fragments[0] = dongTaiFragment;
        this.recommendFragment = new AuthorRecommendFragment();
        fragments[1] = recommendFragment;

        titles = new String[2];
        titles[0] = "全部动态";
        titles[1] = "太医推荐";

        // The adapter reads titles and fragments, so both arrays must be filled before this line.
        mContentVp.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        // 初始化指示器，绑定该viewpager
        indicator.a(0, mContentVp);

        // 加载的图像在显示前的图像，URI为空或是错误的图像
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading).showImageForEmptyUri(R.drawable.image_no).showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        //设置状态栏的颜色
        setStatusBarColor(R.color.global_topbar);

        //设置头部布局的宽高，依分辨率而变化
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics); // 获取分辨率
        int screenWidth = metrics.widthPixels;
        // Height is the width divided by 1.29, truncated: a screen 1080 pixels wide gets a 1080 x
        // 837 header.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth / 1.29));
        layoutHeader.setLayoutParams(imageParams);

        // Set before loadAuthorInfo, which sends it in its request body.
        this.authorId = getIntent().getStringExtra("authorId");
        loadAuthorInfo();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Only the page on screen refreshes; an index other than 0 or 1 does nothing.
        switch (mContentVp.getCurrentItem()) {
            case 0:
                dongTaiFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            case 1:
                recommendFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns the fragment's answer, where false means it started no request; any other index
        // also reports false.
        switch (mContentVp.getCurrentItem()) {
            case 0:
                return dongTaiFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
            case 1:
                return recommendFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
        }
        return false;
    }

    /**
     * 下拉刷新结束，恢复初始状态
     */
    public void endRefreshing() {
        mRefreshLayout.endRefreshing();
    }

    /**
     * 上拉刷新结束，恢复初始状态
     */
    public void endLoadingMore() {
        mRefreshLayout.endLoadingMore();
    }

    private void loadAuthorInfo() {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            // Sends the current user's token from BeanUser together with the author id.
            jsonObj.put("MemberAccount", BeanUser.get_instance().getToken());
            jsonObj.put("AuthorMemberAccount", authorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://service.example/api/Member/GetAuthorInfoV1", jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    System.out.println("获取作者信息：" + jsonObject.toString());
                    // A non-zero ErrorCode shows ErrorMessage as a toast and leaves the header as
                    // the layout defines it.
                    int errorCode = jsonObject.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        JSONObject authorInfo = data.getJSONObject("AuthorInfo");

                        // A missing key throws out of the block, so fields set before it keep
                        // their new values and the later ones stay unset.
                        tvName.setText(authorInfo.getString("MemberName"));
                        tvIntroduction.setText("简介：" + authorInfo.getString("Introduction"));
                        tvReadSize.setText("阅读量：" + authorInfo.getInt("ReadNum"));
                        tvBuySize.setText("订阅量：" + authorInfo.getInt("BuyNum"));
                        tvClassSize.setText("课程数：" + authorInfo.getInt("ClassNum"));
                        tvDoctorNumber.setText("太医号：" + authorInfo.getString("ExpertNo"));
                        // An ExpertNo of "0" hides the number line; nothing here makes it visible
                        // again.
                        if (authorInfo.getString("ExpertNo").equals("0")) {
                            tvDoctorNumber.setVisibility(View.GONE);
                        }
                        ImageLoader.getInstance().displayImage(authorInfo.getString("PhotoUrl"), ivHead, imageOptions);

                        // The introduction is only ever made visible here, for a non-empty value;
                        // otherwise its visibility is whatever the layout sets.
                        if (!authorInfo.getString("Introduction").equals("")) {
                            tvIntroduction.setVisibility(View.VISIBLE);
                        }
                        // 是否关注
                        if (!authorInfo.getBoolean("IsAttention")) {
                            // When not followed, the button shows attention on camel_fill; when
                            // followed, it shows attention_true on gray1_fill_7.
                            tvAttention.setText(getString(R.string.attention));
                            tvAttention.setBackgroundResource(R.drawable.camel_fill);
                        } else {
                            tvAttention.setText(getString(R.string.attention_true));
                            tvAttention.setBackgroundResource(R.drawable.gray1_fill_7);
                        }
                        // IsExpert is read from Data, not from AuthorInfo. INVISIBLE keeps the
                        // badge's space in the layout, unlike GONE.
                        boolean isExpert = data.getBoolean("IsExpert");
                        if (isExpert)
                            iv_status.setVisibility(View.VISIBLE);
                        else
                            iv_status.setVisibility(View.INVISIBLE);

                    } else {
                        String errorMessage = jsonObject.getString("ErrorMessage");
                        showToast(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged; the header keeps its layout defaults and the request
                // is not retried.
                System.out.println(volleyError.toString());
            }
        });
        app.addToRequestQueue(request, TAG);
    }

    @Override
    protected void onDestroy() {
        if (app != null) {
            // Cancels the author-info request so its callback does not write to the views of a
            // destroyed activity.
            app.cancelAll(TAG);
        }
        super.onDestroy();
    }

    /**
     * Fixed two-page adapter over the titles and fragments arrays.
     */
    class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the activity is recreated, the FragmentManager can return its restored fragment
            // for this position instead of calling getItem. The stored references are replaced
            // with that instance, so refresh calls reach the fragment that is actually displayed.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            // Any position other than 0 is taken as the recommendation page, which holds because
            // getCount is 2.
            if (position == 0) {
                dongTaiFragment = (AuthorDongTaiFragment) fragment;
            } else {
                recommendFragment = (AuthorRecommendFragment) fragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
