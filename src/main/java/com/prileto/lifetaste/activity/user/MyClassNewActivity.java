/*
 * Shows the signed-in member's course list as a three-column grid with pull-to-refresh, paging,
 * three read-status tabs and an edit mode for hiding selected entries. initData builds the loading
 * dialog, takes the application object and sets up the list before the first loadMyClassList call.
 * That call posts a paged request and appends the parsed beans to the adapter. pageIndex,
 * readStatus and hasMoreData are shared by refresh, load-more and tab clicks, and every path that
 * starts over resets the page to 1, clears the adapter and reloads. In edit mode item taps toggle
 * checks, and delete sends the checked ids to the server, removing them locally only on success.
 */
package com.prileto.lifetaste.activity.user;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.MyClassAdapter;
import com.prileto.lifetaste.activity.home.ClassActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.MyClassBean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.widget.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程
 */
public class MyClassNewActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener,
        BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_edit)
    TextView tvEdit;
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
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    @Bind(R.id.iv_check)
    ImageView ivCheck;
    @Bind(R.id.layout_check_all)
    LinearLayout layoutCheckAll;
    @Bind(R.id.layout_delete)
    LinearLayout layoutDelete;
    @Bind(R.id.layout_bottom)
    RelativeLayout layoutBottom;

    /**
     * Holds the loaded beans, and every item index used in this class indexes its data. Its
     * header-and-footer wrapper is what the RecyclerView actually displays.
     */
    private MyClassAdapter adapter;
    /**
     * Set in initData and used to queue and cancel requests under the activity's tag.
     */
    private MyApplication app;

    /**
     * One-based page number sent as PageIndex. It is raised before each load-more and lowered
     * again when that load fails, so a retry asks for the same page.
     */
    private int pageIndex = 1;//页码
    /**
     * Sent as ReadStatus with every list request; only the tab clicks change it, and each change
     * is followed by a full reload.
     */
    private int readStatus = -1;//-1全部  1已学习  0待学习
    /**
     * Cleared when a page returns fewer than the page size of 10 entries. While it is false,
     * load-more declines without sending a request.
     */
    private boolean hasMoreData = true;//是否还有更多数据

    /**
     * Decides whether an item tap toggles that item's check flag or opens the item; it follows the
     * edit label toggle.
     */
    private boolean editMode;//是否处于编辑模式
    /**
     * Tracks whether every loaded item is checked and selects the check-all icon. It is recomputed
     * after each single toggle and flipped by the check-all button.
     */
    private boolean allChecked;//是否全部选中

    /**
     * Created in initData and set to null in onDestroy, which is why the response handlers test it
     * before dismissing.
     */
    private LoadingDialog loadingDialog;

    /**
     * Pairs with onPause: the page-start and resume calls here are matched there by page-end and
     * pause calls under the same page name, so the two must stay in step.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //统计页面
        MobclickAgent.onPageStart("MyClassNewActivity");
        //统计应用内时长
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "MyClassNewActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计页面
        MobclickAgent.onPageEnd("MyClassNewActivity");
        //统计时长
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_class_new);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * Order matters here. The dialog and app must exist before loadMyClassList, which shows the
     * dialog and queues its request through app. The adapter must also be built by
     * initRecyclerView before any response appends to it.
     */
    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);

        loadingDialog = new LoadingDialog(this, R.style.MyDialog,
                getString(R.string.dialog_doing));
        app = (MyApplication) getApplication();

        initRecyclerView();

        //加载数据
        loadMyClassList(true);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Reads the display width in pixels so it can be handed to the adapter's constructor;
        // nothing else in this class uses it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        // Registering this activity as the delegate is what routes pull-down and pull-up gestures
        // into the refresh and load-more callbacks below.
        refreshLayout.setDelegate(this);
        adapter = new MyClassAdapter(recyclerview, screenWidth);

        // The casts only select which listener interface this activity is registered as. Item taps
        // reach onRVItemClick, and child taps reach the empty onItemChildClick.
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);

        //滚动事件
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        //自定义刷新头部
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        //设置RecyclerView的间隔线
        recyclerview.addItemDecoration(new RecyclerDividerDecoration(this));

        recyclerview.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        // The RecyclerView receives the wrapper, while this class keeps calling getItem and the
        // notify methods on the inner adapter.
        recyclerview.setAdapter(adapter.getHeaderAndFooterAdapter());

    }

    @Override
    protected void initListeners() {
    }

    public void onRetry() {

    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int i) {
    }

    //点击Item
    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
        // In edit mode a tap flips that item's check flag and redraws, then every item is scanned.
        // A single unchecked entry is enough to clear allChecked, so tapping the last unchecked
        // item of three turns the check-all icon on.
        if (editMode) {
            //编辑模式
            boolean isCheck = adapter.getItem(i).isCheck();
            adapter.getItem(i).setCheck(!isCheck);
            adapter.notifyDataSetChangedWrapper();

            boolean checkedAll = true;
            for (int k = 0; k < adapter.getItemCount(); k++) {
                if (!adapter.getItem(k).isCheck()) {
                    checkedAll = false;
                }
            }
            allChecked = checkedAll;
            ivCheck.setImageResource(allChecked ? R.drawable.check_true : R.drawable.check_false);

        } else {
            Intent intent;

            // Items whose ObjectType equals this literal open SpecialActivity with the ObjectId as
            // specialId. Every other type, including unexpected ones, opens ClassActivity with the
            // ObjectId as classId.
            if (adapter.getItem(i).getObjectType().equals("专栏")) {
                intent = new Intent(this, SpecialActivity.class);
                intent.putExtra("specialId", adapter.getItem(i).getObjectId());//专栏id
            } else {
                intent = new Intent(this, ClassActivity.class);
                intent.putExtra("classId", adapter.getItem(i).getObjectId());//课程id
            }

            startActivity(intent);
        }
    }

    /**
     * Pull-down refresh starts over by resetting the paging state and emptying the adapter before
     * page 1 is requested. The response's addMoreData then fills an empty list rather than
     * appending to stale entries.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        hasMoreData = true;
        pageIndex = 1;
        adapter.clear();

        //刷新数据
        loadMyClassList(true);
    }

    /**
     * Returning false tells the refresh layout there is nothing more to load. Returning true means
     * a request for the next page is in flight, and its success or error handler will call
     * endLoadingMore.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (hasMoreData) {
            pageIndex++;

            loadMyClassList(false);
            return true;
        }
        return false;
    }

    /**
     * 加载数据
     */
    private void loadMyClassList(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            loadingDialog.show();
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", 10);
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            jsonObject.put("ReadStatus", readStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://service.example/api/Special/GetMyClassList";
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    System.out.println("获取我的课程：" + response.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Both end calls run whichever gesture started the request, because this one
                    // handler serves refresh, load-more and tab reloads.
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();

                    //返回码
                    int result = response.getInt("ErrorCode");
                    // An ErrorCode of 0 means success. Any other code shows the server's
                    // ErrorMessage and leaves the list and pageIndex unchanged.
                    if (result == 0) {
                        JSONObject data = response.getJSONObject("Data");//父节点
                        JSONArray myClassList = data.getJSONArray("MyClassList");
                        List<MyClassBean> dataList = new ArrayList<>();

                        // Every field is read with a throwing getter, so a single entry missing a
                        // key sends the whole page into the catch below, and nothing from that
                        // page is added.
                        for (int x = 0; x < myClassList.length(); x++) {
                            JSONObject object = myClassList.getJSONObject(x);
                            MyClassBean bean = new MyClassBean();
                            bean.setId(object.getInt("Id"));
                            bean.setTitle(object.getString("Title"));
                            bean.setPhotoUrl(object.getString("PhotoUrl"));
                            bean.setObjectType(object.getString("ObjectType"));
                            bean.setObjectId(object.getInt("ObjectId"));
                            bean.setReadStatus(object.getInt("ReadStatus"));
                            bean.setReadTotalProgress(object.getInt("ReadTotalProgress"));
                            bean.setReadClassId(object.getInt("ReadClassId"));
                            bean.setReadClassProgress(object.getInt("ReadClassProgress"));

                            dataList.add(bean);
                        }

                        //是否还有更多数据
                        if (dataList.size() < 10) {
                            hasMoreData = false;
                        }

                        //加载数据
                        adapter.addMoreData(dataList);
                    } else {
                        String message = response.getString("ErrorMessage");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undoes the increment made by load-more so the next pull-up asks for the same
                    // page again; page 1 is never lowered.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // The same rollback applies on a network or server error: a failed page 3 leaves
                // pageIndex at 2, and the next load-more raises it back to 3.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                successListener, errorListener);
        app.addToRequestQueue(jsonObjectRequest, "MyClassNewActivity");
    }

    /**
     * 从我的课程列表中删除课程
     */
    private void hideSelectedClasses() {
        loadingDialog.show();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            JSONArray array = new JSONArray();
            for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
                if (adapter.getItem(i).isCheck()) {
                    array.put(adapter.getItem(i).getId());
                }
            }
            jsonObject.put("Id", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://service.example/api/Special/HideMyClass";
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    System.out.println("删除我的课程：" + response.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();

                    //返回码
                    int result = response.getInt("ErrorCode");
                    if (result == 0) {
                        // Removal walks from the end so that each removeItem does not shift
                        // indices still to be visited. With items 1 and 2 checked, removing 2
                        // first keeps item 1 at index 1.
                        for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
                            if (adapter.getItem(i).isCheck()) {
                                adapter.removeItem(i);
                            }
                        }
                        adapter.notifyDataSetChangedWrapper();
                        showToast("删除成功");
                    } else {
                        String message = response.getString("ErrorMessage");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                successListener, errorListener);
        app.addToRequestQueue(jsonObjectRequest, "MyClassNewActivity");
    }

    @OnClick({R.id.iv_back, R.id.tv_edit, R.id.tv_tab0, R.id.tv_tab1, R.id.tv_tab2,
            R.id.layout_check_all, R.id.layout_delete})
    public void onViewClicked(View view) {
        // Handles all seven bound click targets, which arrive here with the clicked view passed
        // in.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Each tab sets its readStatus and restyles itself as active after resetTabStyles. It
            // then restarts loading from page 1, the same way a pull-down refresh does.
            case R.id.tv_tab0:
                //全部                
                readStatus = -1;

                //复原样式
                resetTabStyles();

                tvTab0.setTextColor(ContextCompat.getColor(this, R.color.camel));
                viewTab0.setBackgroundColor(ContextCompat.getColor(this, R.color.camel));
                viewTab0.setVisibility(View.VISIBLE);

                //刷新数据
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // Pending requests under this activity's tag are asked to cancel before the list
                // is cleared. The success handler appends to whatever the adapter holds when it
                // runs, so a late page from the previous tab would otherwise land in the new list.
                app.cancelAll("MyClassNewActivity");
                hasMoreData = true;
                pageIndex = 1;
                adapter.clear();
                loadMyClassList(true);
                break;
            case R.id.tv_tab1:
                //已学习                
                readStatus = 1;

                //复原样式
                resetTabStyles();

                tvTab1.setTextColor(ContextCompat.getColor(this, R.color.camel));
                viewTab1.setBackgroundColor(ContextCompat.getColor(this, R.color.camel));
                viewTab1.setVisibility(View.VISIBLE);

                //刷新数据
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                app.cancelAll("MyClassNewActivity");
                hasMoreData = true;
                pageIndex = 1;
                adapter.clear();
                loadMyClassList(true);
                break;
            case R.id.tv_tab2:
                //待学习
                readStatus = 0;

                //复原样式
                resetTabStyles();

                tvTab2.setTextColor(ContextCompat.getColor(this, R.color.camel));
                viewTab2.setBackgroundColor(ContextCompat.getColor(this, R.color.camel));
                viewTab2.setVisibility(View.VISIBLE);

                //刷新数据
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                app.cancelAll("MyClassNewActivity");
                hasMoreData = true;
                pageIndex = 1;
                adapter.clear();
                loadMyClassList(true);
                break;
            // The mode follows the label text. The edit label enters edit mode and shows the
            // bottom bar, while any other label leaves edit mode and hides it. The adapter is then
            // given the new mode and redrawn.
            case R.id.tv_edit:
                //编辑                
                if (tvEdit.getText().toString().equals("编辑")) {
                    editMode = true;
                    tvEdit.setText("完成");
                    layoutBottom.setVisibility(View.VISIBLE);
                } else {
                    editMode = false;
                    tvEdit.setText("编辑");
                    layoutBottom.setVisibility(View.GONE);
                }
                adapter.setSelectable(editMode);
                adapter.notifyDataSetChangedWrapper();
                break;
            // Flips allChecked, sets every item to the new value in one pass, then redraws once.
            case R.id.layout_check_all:
                if (allChecked) {
                    allChecked = false;
                    ivCheck.setImageResource(R.drawable.check_false);

                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        adapter.getItem(i).setCheck(false);
                    }
                    adapter.notifyDataSetChangedWrapper();
                } else {
                    allChecked = true;
                    ivCheck.setImageResource(R.drawable.check_true);

                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        adapter.getItem(i).setCheck(true);
                    }
                    adapter.notifyDataSetChangedWrapper();
                }
                break;
            // Nothing happens with an empty list or when no item is checked. Otherwise a confirm
            // dialog appears, and only its positive button calls hideSelectedClasses.
            case R.id.layout_delete:
                if (adapter.getItemCount() == 0) {
                    return;
                }

                int count = 0;
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItem(i).isCheck()) {
                        count++;
                    }
                }
                if (count == 0) {
                    return;
                }

                //删除选中的课程
                new AlertDialogBuilder(this).builder().setTitle("提示")
                        .setMessage("是否删除已选择的课程，确定删除？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hideSelectedClasses();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Returns all three tabs to the inactive color and hides every underline; callers then recolor
     * and show only the chosen tab.
     */
    private void resetTabStyles() {
        tvTab0.setTextColor(ContextCompat.getColor(this, R.color.textColor9));
        tvTab1.setTextColor(ContextCompat.getColor(this, R.color.textColor9));
        tvTab2.setTextColor(ContextCompat.getColor(this, R.color.textColor9));

        viewTab0.setBackgroundColor(ContextCompat.getColor(this, R.color.textColor9));
        viewTab1.setBackgroundColor(ContextCompat.getColor(this, R.color.textColor9));
        viewTab2.setBackgroundColor(ContextCompat.getColor(this, R.color.textColor9));

        viewTab0.setVisibility(View.INVISIBLE);
        viewTab1.setVisibility(View.INVISIBLE);
        viewTab2.setVisibility(View.INVISIBLE);
    }

    /**
     * Cancels outstanding requests under the activity's tag before teardown. app is null until
     * initData has run, hence the check.
     */
    @Override
    protected void onDestroy() {
        if (app != null) {
            app.cancelAll("MyClassNewActivity");
        }

        loadingDialog = null;

        //建议系统回收垃圾
        System.gc();

        super.onDestroy();
    }
}
