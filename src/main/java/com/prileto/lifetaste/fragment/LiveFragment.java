/*
 * Shows live sessions in a two-column grid under a header with up to two latest-news titles.
 * initData first sets up the top bar, the loading dialog and the RecyclerView. It then fills the
 * screen from the local database (the news titles and page 1 of lives) before it sends the two
 * network requests whose results replace that data. Pull-to-refresh resets pageIndex and hasMore
 * and fetches page 1. Load-more raises pageIndex and fetches the next page, and the response or
 * error handler ends both refresh animations. The lifecycle callbacks, the refresh delegate and
 * the Volley listeners all share pageIndex, hasMore, adapter and newsList. Every request carries
 * TAG so that onDetach can cancel them together.
 */
package com.prileto.lifetaste.fragment;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.LiveAdapter;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.live.DongTaiDetailActivity;
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.activity.live.SearchLiveActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.LiveBean;
import com.prileto.lifetaste.bean.NewDongTaiBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own item click, child click and refresh delegate, so callbacks from the adapter
 * and the refresh layout arrive in the methods below.
 */
public class LiveFragment extends BaseFragment implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Attached to every request queued here, and it is also the key that onDetach cancels by.
     */
    private static final String TAG = LiveFragment.class.getSimpleName();

    @Bind(R.id.rl_topbar)
    RelativeLayout rlTopbar; // 自定义标题栏
    @Bind(R.id.layout_search)
    LinearLayout layoutSearch; // 搜索
    @Bind(R.id.tv_reflash_toast_msg0)
    TextView tvReflashToastMsg0; // 刷新数据提示
    @Bind(R.id.rv_recyclerview_data)
    RecyclerView rvRecyclerviewData; // RecycleView
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout rlRecyclerviewRefresh; // 刷新控件
    @Bind(R.id.layout_load_more)
    LinearLayout layoutLoadMore; // 加载布局
    @Bind(R.id.tv_reflash_toast_msg)
    TextView tvReflashToastMsg; // 刷新数据提示

    private LoadingDialog loadingDialog;
    /**
     * Set in initData and used to queue and cancel requests. onDetach checks it for null in case
     * initData never ran.
     */
    private MyApplication app;

    private LiveAdapter adapter; // 适配器
    /**
     * The 1-based page sent as PageIndex. It goes up before a load-more request and back down when
     * that request fails.
     */
    private int pageIndex = 1; // 页码
    /**
     * Becomes false when a page returns fewer than 10 items. Load-more then refuses until
     * pull-to-refresh sets it back to true.
     */
    private boolean hasMore = true; // 是否有数据

    /**
     * These header views are not bound. They come from the header that initRecyclerView inflates,
     * so they are null until it runs.
     */
    private TextView tvTitle0; // 最新动态标题
    private TextView tvTitle1; // 最新动态标题
    private LinearLayout layoutNew0; // 最新动态
    private LinearLayout layoutNew1; // 最新动态

    /**
     * The click listeners read only index 0 and 1. This list is replaced by the cache read in
     * initData and again by each successful news response.
     */
    private List<NewDongTaiBean> newsList; // 最新动态数据

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live;
    }

    /**
     * Binds against getView(), so the fragment's view has to exist when this is called.
     */
    @Override
    protected void bindViews() {
        // 依赖注入
        ButterKnife.bind(this, getView());
    }

    @Override
    protected void initData() {
        MainActivity mainActivity;
        // The status bar color is set only when the host is MainActivity. Any other host leaves it
        // unchanged.
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
            mainActivity.setStatusBarColor(R.color.line);
            mainActivity.setStatusBarAlpha(1.0f);
        }
        // From KitKat up, the 50dp top bar is moved down by the status bar height to leave room
        // for it. Below KitKat its top margin is zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 50.0f));
            params.topMargin = AppUtils.getStatusBarHeight(getContext());
            rlTopbar.setLayoutParams(params);
        } else {
            // 设置自定义高度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 50.0f));
            params.topMargin = 0;
            rlTopbar.setLayoutParams(params);
        }

        // 获取Application实例
        app = (MyApplication) getActivity().getApplication();
        // loading
        loadingDialog = new LoadingDialog(getContext(), R.style.MyDialog,
                getString(R.string.dialog_doing));

        // Created before the cache read and the listeners use it. A click that happens before any
        // data has arrived sees an empty list, not null.
        newsList = new ArrayList<>();

        // Must run before the cache read below. It creates the adapter and the header views that
        // the loop and loadLocalLiveList use.
        initRecyclerView();


        // 获取本地缓存最新动态信息显示在控件上
        try {
            // 创建表
            MyApplication.getInstance().getDbUtils().createTableIfNotExist(NewDongTaiBean.class);
            // 生成查询条件
            Selector selector = Selector.from(NewDongTaiBean.class);
            // 获取list集合
            List<NewDongTaiBean> list = MyApplication.getInstance().getDbUtils().findAll(selector);
            // 有缓存再执行操作
            if (list != null) {
                newsList.addAll(list);
                // 将数据和标题绑定到控件
                for (int i = 0; i < newsList.size(); i++) {
                    // Item 0 fills the first row and every later item overwrites the second. With
                    // three cached items, the second row shows the third title.
                    if (i == 0) {
                        tvTitle0.setText(newsList.get(i).getTitle());
                        layoutNew0.setVisibility(View.VISIBLE);
                    } else {
                        tvTitle1.setText(newsList.get(i).getTitle());
                        layoutNew1.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (DbException e) {
            // A database error leaves the header hidden. The network loads below still run.
            e.printStackTrace();
        }
        // 读取本地缓存直播首页信息
        loadLocalLiveList(1, 10);

        // 网络请求最新直播首页
        loadLiveList(false);

        // 网络请求最新动态信息
        loadNewsList();
    }
    @Override
    protected void initListener() {
        // 最新动态标题点击事件
        tvTitle0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size checks stop a click from reading an index that the current newsList
                // does not have, for example right after the news response has cleared it.
                if (newsList.size() != 0) {
                    Intent intent = new Intent(getActivity(), DongTaiDetailActivity.class);
                    intent.putExtra("id", newsList.get(0).getId());
                    startActivity(intent);
                }
            }
        });
        tvTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsList.size() >= 2) {
                    Intent intent = new Intent(getActivity(), DongTaiDetailActivity.class);
                    intent.putExtra("id", newsList.get(1).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the @Bind fields are released here. The adapter and the header views found in
        // initRecyclerView keep their references.
        ButterKnife.unbind(this);
    }

    private void initRecyclerView() {
        // 屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The screen width in pixels goes to LiveAdapter's constructor along with the
        // RecyclerView.
        int screenWidth = displayMetrics.widthPixels;
        // Sends pull-to-refresh and load-more events to the two onBGARefreshLayout methods below.
        rlRecyclerviewRefresh.setDelegate(this);
        // 适配器
        adapter = new LiveAdapter(rvRecyclerviewData, screenWidth);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnRVItemClickListener(this);

        // recyclerview滚动监听
        rvRecyclerviewData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // 设置头部View
        View headerView = View.inflate(getActivity().getApplicationContext(), R.layout.live_header_view, null);
        tvTitle0 = (TextView) headerView.findViewById(R.id.tv_title0);
        tvTitle1 = (TextView) headerView.findViewById(R.id.tv_title1);
        layoutNew0 = (LinearLayout) headerView.findViewById(R.id.layout_new0);
        layoutNew0.setVisibility(View.GONE);
        layoutNew1 = (LinearLayout) headerView.findViewById(R.id.layout_new1);
        layoutNew1.setVisibility(View.GONE);
        // The header is registered before the wrapping adapter is set on the RecyclerView below.
        adapter.addHeaderView(headerView);

        // 头部刷新
        rlRecyclerviewRefresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity().getApplicationContext(), true));

        // 设置分界线
        rvRecyclerviewData.addItemDecoration(new RecyclerDividerDecoration(getContext()));
        // 设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Two columns, so lives appear in pairs in the grid.
        rvRecyclerviewData.setLayoutManager(layoutManager);

        // 设置适配器
        rvRecyclerviewData.setAdapter(adapter.getHeaderAndFooterAdapter());

    }

    @Override
    public void onDetach() {
        // 取消网络请求
        if (app != null) {
            // Cancelling by TAG stops pending requests from delivering responses, so their
            // listeners do not touch views after the fragment is detached.
            app.cancelAll(TAG);
        }
        super.onDetach();
    }

    /**
     * Also reached through the view binder's debounced listener on layout_search.
     */
    @OnClick(R.id.layout_search)
    public void onViewClicked() {
        // 点击搜索图标时触发
        Intent intent = new Intent(getActivity(), SearchLiveActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // 获取点击的bean对象
        Intent intent = new Intent(getActivity(), LiveActivity.class);
        // The id of the LiveBean at the clicked position is passed to LiveActivity as "liveId".
        intent.putExtra("liveId", adapter.getItem(position).getId());
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Clears the list before the request goes out. If the request fails, the error handler
        // fills it again from the cache because pageIndex is 1.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();
        // 网络数据请求集合数据
        loadLiveList(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true keeps the layout in load-more state until a handler calls endLoadingMore.
        // Returning false refuses the load at once.
        if (hasMore) {
            layoutLoadMore.setVisibility(View.VISIBLE);
            // Raised before the request. For example, a failed load of page 3 makes the error
            // handler set it back to 2, so the next load-more asks for page 3 again.
            pageIndex++;
            // 网络数据请求集合数据
            loadLiveList(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment becomes visible the status bar is set to line0, while initData
        // uses line. The first time it is shown, the two may differ.
        if (!hidden) { // 未被隐藏
            MainActivity mainActivity = null;
            if (getActivity() instanceof MainActivity) {
                mainActivity = (MainActivity) getActivity();
                mainActivity.setStatusBarColor(R.color.line0);
                mainActivity.setStatusBarAlpha(1.0f);
            }

        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 加载直播首页数据
     */
    private void loadLiveList(final boolean isShowToast) {
        // loading是否显示
        if (isShowToast) {
            loadingDialog.show();
        }
        // 构造请求参数
        JSONObject postData = new JSONObject();
        try {
            postData.put("PageIndex", pageIndex);
            // PageSize 10 is also the threshold that the response handler compares against to
            // clear hasMore.
            postData.put("PageSize", 10);

            // The member token is sent only when MyApplication.initialized is true. Otherwise the
            // request goes out without MemberAccount.
            if (MyApplication.initialized) { // 是否登陆过
                postData.put("MemberAccount", BeanUser.get_instance().getToken());
            }
        } catch(Exception e) {
            // If putting a field fails, the request is still sent with whatever fields were added
            // before the failure.
            e.printStackTrace();
        }
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Live/GetLiveListV2", postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleLiveList(response);
                    }

                    public void handleLiveList(JSONObject response) {
                        try {
                            // 刷新控件结束
                            rlRecyclerviewRefresh.endLoadingMore();
                            layoutLoadMore.setVisibility(View.GONE);
                            rlRecyclerviewRefresh.endRefreshing();

                            // 取消等待窗
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            // 打印结果
                            System.out.println("直播首页" + response.toString());

                            // 解析结构
                            int errorCode = response.getInt("ErrorCode");
                            if (errorCode == 0) {
                                // 成功取出信息
                                JSONObject data = response.getJSONObject("Data");
                                JSONArray array = data.getJSONArray("LiveList");
                                List<LiveBean> resultList = new ArrayList<>();
                                // A missing required field throws and abandons the whole page, so
                                // no items from it reach the adapter. ClassCount, ClassNo and Sort
                                // fall back to 0 when absent.
                                for (int i = 0; i < array.length(); i++) {
                                    LiveBean bean = new LiveBean();
                                    JSONObject object = array.getJSONObject(i);
                                    bean.setId(object.getInt("Id"));
                                    bean.setGuid(object.getString("Guid"));
                                    bean.setClassName(object.getString("ClassName"));
                                    try {
                                        bean.setClassCount(object.getInt("ClassCount"));
                                    } catch (Exception e) {
                                        bean.setClassCount(0);
                                        e.printStackTrace();
                                    }
                                    try {
                                        bean.setClassNo(object.getInt("ClassNo"));
                                    } catch (Exception e) {
                                        bean.setClassNo(0);
                                        e.printStackTrace();
                                    }
                                    bean.setPhotoUrl(object.getString("PhotoUrl"));
                                    bean.setDescription((object.getString("Description")));
                                    bean.setLiveMember(object.getString("LiveMember"));
                                    bean.setType(object.getInt("Type"));
                                    bean.setStatus(object.getInt("Status"));
                                    bean.setSeeNum(object.getInt("SeeNum"));
                                    bean.setCreateTime(object.getString("CreateDate"));
                                    bean.setUpdateTime(object.getString("UpdateDate"));
                                    bean.setStartDate(object.getString("StartDate"));
                                    bean.setFee(object.getInt("Fee"));
                                    try {
                                        bean.setSort(object.getInt("Sort"));
                                    } catch (Exception e) {
                                        bean.setSort(0);
                                        e.printStackTrace();
                                    }
                                    bean.setCollect(object.getBoolean("IsFav"));
                                    bean.setReplayUrl(object.getString("ReplayUrl"));
                                    bean.setRemind(object.getBoolean("IsRemind"));
                                    // LiveUrl must be an object with RTMP and FLV strings.
                                    // Otherwise the page is dropped like any other missing field.
                                    JSONObject liveUrl = object.getJSONObject("LiveUrl");
                                    bean.setRtmpUrl(liveUrl.getString("RTMP"));
                                    bean.setFlvUrl(liveUrl.getString("FLV"));
                                    resultList.add(bean);

                                    // 有网络就更新本地缓存首页
                                    // 存入数据库
                                    try {
                                        // 生成查询条件
                                        Selector selector = Selector.from(LiveBean.class).where("id", "=", bean.getId());
                                        // 获取唯一数据
                                        LiveBean first = MyApplication.getInstance().getDbUtils().findFirst(selector);
                                        if (first == null) {
                                            MyApplication.getInstance().getDbUtils().saveOrUpdate(bean);
                                        }

                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // 页码加载完成
                                if (resultList.size() < 10) {
                                    // 全部加载完
                                    hasMore = false;
                                }
                                // Page 1 replaces everything in the adapter, including rows shown
                                // from the cache. Later pages are appended.
                                if (pageIndex == 1) {
                                    adapter.clear();
                                }
                                adapter.addMoreData(resultList);

                            } else {
                                // 请求存在错误
                                String errorMessage = response.getString("ErrorMessage");
                                // A missing ErrorMessage throws a JSONException and no toast is
                                // shown.
                                showToast(errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 刷新控件结束
                rlRecyclerviewRefresh.endLoadingMore();
                layoutLoadMore.setVisibility(View.GONE);
                rlRecyclerviewRefresh.endRefreshing();
                // 取消等待窗
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // 网络请求错误读取本地缓存
                if (pageIndex == 1) {
                    loadLocalLiveList(1, 10);
                } else {
                    pageIndex--;
                }
            }
        });
        // Sent through the application's queue under TAG.
        app.addToRequestQueue(request, TAG);
    }

    /**
     * 加载最新动态信息
     */
    private void loadNewsList() {
        // 构造请求参数
        JSONObject postData = null;
        try {
            postData = new JSONObject();
            postData.put("PageIndex", 1);
            postData.put("PageSize", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "http://api.example/api/Live/GetUpdateNewsList", postData,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleNewsList(response);
                    }

                    public void handleNewsList(JSONObject response) {
                        try {
                            System.out.println("获取最新动态：" + response.toString());
                            // 取出错误代码
                            int errorCode = response.getInt("ErrorCode");
                            // On success the in-memory list and the cached table are emptied
                            // before parsing. A parsing failure partway through leaves both
                            // holding only the items parsed so far.
                            if (errorCode == 0) {
                                // 清空缓存
                                newsList.clear();
                                // 先清除
                                try {
                                    // If the delete fails, the new items are still written with
                                    // saveOrUpdate. Older cached rows that were not replaced stay
                                    // in the table.
                                    MyApplication.getInstance().getDbUtils().deleteAll(NewDongTaiBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                JSONArray jsonArray = response.getJSONArray("Data");
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject o = jsonArray.getJSONObject(i);
                                    NewDongTaiBean bean = new NewDongTaiBean();
                                    bean.setId(o.getInt("Id"));
                                    bean.setTitle(o.getString("Title"));
                                    bean.setContent(o.getString("Content"));
                                    bean.setMemberAccount((o.getString("MemberAccount")));
                                    bean.setCreateDate(o.getString("CreateDate"));
                                    bean.setUpdateDate(o.getString("UpdateDate"));
                                    newsList.add(bean);
                                    // 写入缓存
                                    try {
                                        MyApplication.getInstance().getDbUtils().saveOrUpdate(bean);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    // Same mapping as in initData: index 0 goes to the first row
                                    // and every later index to the second. Rows made visible
                                    // earlier are not hidden here.
                                    if (i == 0) {
                                        tvTitle0.setText(bean.getTitle());
                                        layoutNew0.setVisibility(View.VISIBLE);
                                    } else {
                                        tvTitle1.setText(bean.getTitle());
                                        layoutNew1.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // 存在错误
                                String errorMessage = response.getString("ErrorMessage");
                                showToast(errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed news request is only logged. The titles from the cache or an earlier
                // response stay on screen.
                System.out.println(error.toString());
            }
        });
        app.addToRequestQueue(request, TAG);
    }

    // 加载本地缓存首页
    public void loadLocalLiveList(int pageIndex, int pageSize) {
        adapter.clear();
        try {
            // 生成查询条件
            Selector selector = Selector.from(LiveBean.class).orderBy("updateTime", true).limit(pageSize)
                    .offset((pageIndex - 1) * pageSize);
            List<LiveBean> localList = MyApplication.getInstance().getDbUtils().findAll(selector);
            // 防空
            if (localList == null) {
                localList = new ArrayList<LiveBean>();
            }
            adapter.addMoreData(localList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
