/*
 * Shows the member's score total in a list header, with the score log below it as a paged list
 * supporting pull-to-refresh and load-more. initData builds the dialog and the recycler view with
 * its inflated header, sizes the header background, then fetches page 1. The refresh delegate
 * methods move pageIndex and hasMore and call loadScores again. Each successful page rewrites the
 * total text and appends log rows to the adapter, and requests are queued under the tag that
 * onDestroy passes to cancelAll.
 */
package com.prileto.lifetaste.activity.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.MyScoreAdapter;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.ScoreBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class MyScoreActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    private MyScoreAdapter adapter;

    /**
     * scoreText and bgLayout belong to the header inflated by setupRecyclerView, not to the
     * activity layout, so they stay null until that method runs.
     */
    private TextView scoreText;
    private RelativeLayout bgLayout;

    private LoadingDialog loadingDialog;
    private MyApplication app;
    /**
     * 1-based page to request next. Refresh resets it, load-more advances it, and a failed request
     * steps it back.
     */
    private int pageIndex = 1;
    /**
     * Cleared once a page returns fewer than 10 rows; while it is false, load-more sends no
     * request.
     */
    private boolean hasMore = true;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyScoreActivity"); //统计页面
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "MyScoreActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyScoreActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_score);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(MyScoreActivity.this);
        topbar.setTitleName(getString(R.string.my_score));
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        app = (MyApplication) getApplication();

        setupRecyclerView();
        // Shows 0 until the first response writes MyScore; this line needs setupRecyclerView above
        // to have set scoreText.
        scoreText.setText(String.valueOf(0));

        // The height is the screen width divided by 2.12, truncated: a width of 1080 gives 509.4,
        // so 509.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(MyApplication.screenWidth, (int) (MyApplication.screenWidth / 2.12));
        bgLayout.setLayoutParams(layout);

        // 获取积分列表
        loadScores(true);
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
            app.cancelAll("MyScoreActivity");
        }
        // With loadingDialog null, any later callback skips the dialog through its null checks.
        loadingDialog = null;
        topbar = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * 初始化recyclerview视图的设置
     */
    private void setupRecyclerView() {
        // 设置刷新代理
        refreshLayout.setDelegate(this);

        // 设置数据源
        adapter = new MyScoreAdapter(recyclerview);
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

        // Inflated without a parent and then added as the adapter's header, so the score and
        // background views scroll with the list.
        View layout = View.inflate(getApplicationContext(), R.layout.header_view_my_score, null);
        scoreText = (TextView) layout.findViewById(R.id.tv_score);
        bgLayout = (RelativeLayout) layout.findViewById(R.id.layout_bg);
        // 添加头部视图
        adapter.addHeaderView(layout);

        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        // 设置分割线
        recyclerview.addItemDecoration(new ListDividerDecoration(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 设置适配器
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Paging is reset before clearing the rows, so the reload asks for page 1 and load-more
        // works again after the last page.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        loadScores(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is nothing more to load, so no request is
        // sent.
        if (hasMore) {
            pageIndex++;
            loadScores(false);
            return true;
        }
        return false;
    }


    /**
     * 获取积分列表
     */
    private void loadScores(boolean needShowProDialog) {

        if (needShowProDialog) {
            // There is no null check here; loadScores(true) is called only from initData, after
            // loadingDialog is created.
            loadingDialog.show();
        }
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("PageIndex", pageIndex);
            params.put("PageSize", 10);
            params.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 请求参数含有用户凭证，只打印页码
        System.out.println("获取积分列表：" + pageIndex);
        JsonObjectRequest jsonRequest11 = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Member/GetScoreLog", params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取积分列表：" + response.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Indicators stop before parsing, so a JSONException below still leaves the
                    // screen idle.
                    if (refreshLayout != null) {
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }
                    int ErrorCode = response.getInt("ErrorCode"); // 获取错误号
                    if (ErrorCode == 0) {
                        // 获取返回数据
                        JSONObject object = response.getJSONObject("Data");
                        // The total is rewritten from every page's response, so it shows the
                        // latest value received.
                        scoreText.setText(object.getString("MyScore"));
                        // 积分
                        List<ScoreBean> scoreBeans = new ArrayList<>();
                        // Rows come from the SocreLog array; title and content both take the Score
                        // string, while ScoreNum holds the number.
                        JSONArray jsonArray = object.getJSONArray("SocreLog");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            ScoreBean scoreBean = new ScoreBean();
                            scoreBean.setTitle(object1.getString("Score"));
                            scoreBean.setContent(object1.getString("Score"));
                            scoreBean.setScoreNum(object1.getInt("ScoreNum"));
                            scoreBean.setCreateTime(object1.getString("CreateTime"));
                            scoreBeans.add(scoreBean);
                        }
                        // Fewer than 10 rows clears hasMore: 4 rows on page 2 stop any further
                        // load-more.
                        if (scoreBeans.size() < 10) {
                            hasMore = false;
                        }
                        // Rows are appended below the header; a refresh has already cleared the
                        // rows before page 1 is requested.
                        adapter.addMoreData(scoreBeans);

                    } else {
                        String ErrorMessage = response.getString("ErrorMessage"); //错误信息
                        showToast(ErrorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Steps back the failed page so the next load-more retries it; page 1 stays at 1.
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

        // The tag ties this request to the cancelAll call in onDestroy.
        app.addToRequestQueue(jsonRequest11, "MyScoreActivity");
    }
}
