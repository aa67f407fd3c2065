/*
 * Shows a paged question-and-answer list with pull-to-refresh and load-more, and lets a signed-in
 * user like an answer from the list. initData sets up the top bar, loading dialog and list, then
 * requests the first page. Refresh and load-more change the shared pageIndex and call loadQaList,
 * whose response is parsed into QABean objects and added to the adapter. Tapping a row opens the
 * detail screen, while tapping the like button posts a praise request and patches the row's count
 * locally. Every request is queued under this class's tag, and onDestroy cancels that tag.
 */
package com.prileto.lifetaste.activity.qa;

import android.content.Intent;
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
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.QAListAdapter;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.QABean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.widget.AlertDialogBuilder;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答主页
 */
public class QAHomeActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * These views are assigned by ButterKnife.bind in bindViews, and initData reads all of them,
     * so binding has to happen first.
     */
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    private LoadingDialog loadingDialog;
    private MyApplication myApplication;

    private QAListAdapter qaAdapter;//列表

    /**
     * This is the 1-based page number sent as PageIndex. Refresh resets it to 1, load-more raises
     * it by one, and a transport failure lowers it again, but never below 1.
     */
    private int pageIndex = 1;//请求页码
    /**
     * Load-more only proceeds while this is true, and refresh sets it back to true.
     */
    private boolean hasMore = true;//是否有更多

    /**
     * This is the row whose like button was tapped. The praise response reads it later to find
     * which row to update.
     */
    private int selectedPosition;//选中的position

    /**
     * The analytics page start and session timing here are paired with the end and pause calls in
     * onPause, which use the same page name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("QAHomeActivity"); // 统计页面
        MobclickAgent.onResume(this);          // 统计时长
        MobclickAgent.onEvent(this, "QAHomeActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QAHomeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_qa_home);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * myApplication must be set before loadQaList runs, because the request is queued through it.
     */
    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.qa_title));
        loadingDialog = new LoadingDialog(QAHomeActivity.this, R.style.MyDialog, getString(R.string.dialog_doing));
        myApplication = (MyApplication) getApplication();

        setupRecyclerView();//初始化问答列表
        // Passing true shows the blocking dialog on first open only; refresh and load-more rely on
        // the refresh layout's own indicator instead.
        loadQaList(true);//加载问答列表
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
        // The tag here must match the one passed to addToRequestQueue, so cancelling stops
        // responses from reaching this activity's views after it is destroyed.
        if (myApplication != null) {
            myApplication.cancelAll("QAHomeActivity");//取消该类开启的所有网络请求
        }
        super.onDestroy();
    }

    /**
     * 初始化问答列表
     */
    private void setupRecyclerView() {
        // The delegate receives the begin-refreshing and begin-loading-more callbacks implemented
        // below.
        refreshLayout.setDelegate(this);
        qaAdapter = new QAListAdapter(recyclerview);
        //监听item点击事件
        qaAdapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        qaAdapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        //划横线分界
        recyclerview.addItemDecoration(new DividerItemDecoration(this));
        //初始化适配器
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The RecyclerView is given the adapter's header/footer wrapper rather than qaAdapter
        // itself. That is why later updates go through notifyDataSetChangedWrapper.
        recyclerview.setAdapter(qaAdapter.getHeaderAndFooterAdapter());
    }

    //按钮点击
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only the like button's ID is handled, so clicks on any other child view are ignored.
        switch (childView.getId()) {
            case R.id.layout_like:
                // MyApplication.initialized acts as the signed-in check. When it is false, a
                // dialog offers to open LoginActivity, and cancelling does nothing.
                if (MyApplication.initialized) {//请求点赞
                    // The position is stored before the request goes out, because the response
                    // callback carries no position of its own.
                    selectedPosition = position;
                    praiseAnswer(qaAdapter.getItem(position).getQuestionNo(), qaAdapter.getItem(position).getAnswerBean().getAnswerNo());
                } else {//提示登录
                    new AlertDialogBuilder(QAHomeActivity.this)
                            .builder()
                            .setTitle("提示")
                            .setMessage("您需要登录账号才能使用此功能，确定登录？")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                }
                break;
        }
    }

    //item点击
    @Override
    public void onRVItemClick(ViewGroup parent, View childView, int position) {
        // The row's QABean is passed under the key "qaBean". For putExtra to accept it, QABean has
        // to be Serializable or Parcelable.
        Intent intent = new Intent(this, QADetailActivity.class);
        intent.putExtra("qaBean", qaAdapter.getItem(position));
        startActivity(intent);
    }

    //下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Paging is reset and the list cleared before reloading, so page 1 replaces the old rows
        // instead of being appended after them.
        hasMore = true;
        pageIndex = 1;
        qaAdapter.clear();
        loadQaList(false);
    }
    //加载更多回调
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout that no load started. Returning true starts its
        // loading state, which endLoadingMore in either request callback ends. For example, with
        // pageIndex at 2 this requests page 3.
        boolean loadMoreFlag = false;
        if (this.hasMore) {
            loadMoreFlag = true;
            this.pageIndex++;
            loadQaList(false);
        }
        return loadMoreFlag;
    }
    /**
     * 问答列表
     */
    private void loadQaList(boolean firstOpen) {
        if (firstOpen)
            loadingDialog.show();
        // The body carries the page number, a fixed page size of 10, and time ordering.
        JSONObject jsonBody = null;
        try {
            jsonBody = new JSONObject();
            jsonBody.put("PageIndex", pageIndex);//当前页，首页默认1，下一页+1
            jsonBody.put("PageSize", 10);//默认传10
            jsonBody.put("OrderType", "Time");//排序规则
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("获取问答列表：" + jsonBody.toString());
        // The request is a POST with a JSON body. Volley delivers both callbacks on the main
        // thread, so they can touch views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "http://app.example/api/Question/GetList",
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            System.out.println("获取问答：" + jsonObject.toString());
                            // The dialog and both refresh indicators are stopped before any
                            // parsing. That way they end even when ErrorCode is non-zero or
                            // parsing throws.
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            if (refreshLayout != null) {
                                refreshLayout.endRefreshing();
                                refreshLayout.endLoadingMore();
                            }
                            // An ErrorCode of 0 means success. Any other value shows ErrorMessage
                            // as a toast and leaves the list unchanged.
                            int error = jsonObject.getInt("ErrorCode");
                            if (error == 0) {
                                List<QABean> answerList = new ArrayList<>();
                                JSONArray dataArray = jsonObject.getJSONArray("Data");
                                // If any required field is missing or has the wrong type in any
                                // item, a JSONException reaches the outer catch. The whole page is
                                // then dropped with nothing added.
                                for (int i=0; i<dataArray.length(); i++) {
                                    JSONObject item = dataArray.getJSONObject(i);
                                    QABean qaBean = new QABean();
                                    {
                                        qaBean.setId(item.getInt("Id"));
                                        qaBean.setQuestionNo(item.getString("QuestionNo"));
                                        qaBean.setQuestionerName(item.getString("QuestionerName"));
                                        qaBean.setCreateTime(item.getString("CreateTime"));
                                        // TotalFee, ViewFee and QuestionViewTimes are optional: if
                                        // a value is missing or not numeric, it becomes 0 instead
                                        // of aborting the item.
                                        try {
                                            qaBean.setTotalFee(item.getDouble("TotalFee"));
                                        } catch (Exception e) {
                                            qaBean.setTotalFee(0);
                                            e.printStackTrace();
                                        }
                                        try {
                                            qaBean.setViewFee(item.getDouble("ViewFee"));
                                        } catch (Exception e) {
                                            qaBean.setViewFee(0);
                                            e.printStackTrace();
                                        }
                                        qaBean.setQuestionerImage(item.getString("QuestionerImage"));
                                        qaBean.setContentType(item.getString("ContentType"));
                                        qaBean.setQuestionData(item.getString("QuestionData"));
                                        try {
                                            qaBean.setQuestionViewTimes(item.getInt("QuestionViewTimes"));
                                        } catch (Exception e) {
                                            qaBean.setQuestionViewTimes(0);
                                        }
                                        qaBean.setAnswerStatus(item.getBoolean("AnswerStatus"));
                                        qaBean.setPraised(item.getBoolean("IsPraised"));
                                        // BestAnswer is read only when AnswerStatus is true;
                                        // otherwise the item's answer bean is never set.
                                        if (qaBean.isAnswerStatus()) {//已回答时才取最佳回答
                                            JSONObject answerItem = item.getJSONObject("BestAnswer");
                                            QABean.AnswerBean answerBean = new QABean.AnswerBean();
                                            {
                                                answerBean.setId(answerItem.getInt("Id"));
                                                answerBean.setQuestionNo(answerItem.getString("QuestionNo"));
                                                answerBean.setAnswerNo(answerItem.getString("AnswerNo"));
                                                answerBean.setAnswerAcount(answerItem.getString("AnswerAcount"));
                                                answerBean.setAnswerName(answerItem.getString("AnswerName"));
                                                answerBean.setAnswerImage(answerItem.getString("AnswerImage"));
                                                answerBean.setAnswerType(answerItem.getString("AnswerType"));
                                                answerBean.setAnswerData(answerItem.getString("AnswerData"));
                                                answerBean.setAnswerDataLength(answerItem.getInt("AnswerDataLength"));
                                                answerBean.setAnswerTime(answerItem.getString("AnswerTime"));
                                                answerBean.setIsBest(answerItem.getInt("IsBest"));
                                                answerBean.setAnswerViewTime(answerItem.getInt("AnswerViewTime"));
                                                answerBean.setAnswerPariseTime(answerItem.getInt("AnswerPariseTime"));
                                                answerBean.setPraised(answerItem.getBoolean("IsPraised"));
                                            }
                                            qaBean.setAnswerBean(answerBean);
                                        }
                                    }
                                    answerList.add(qaBean);
                                }
                                // The page reaches the adapter in one call, and only after every
                                // item has parsed.
                                qaAdapter.addMoreData(answerList);
                            } else {
                                String errorMsg = jsonObject.getString("ErrorMessage");
                                showToast(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If load-more moved the page from 2 to 3 and the request fails, this steps it
                // back to 2, so the next load-more asks for page 3 again. On page 1 the guard
                // keeps it at 1.
                if (pageIndex > 1) pageIndex--;
                System.out.println(error.toString());
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                }
            }
        });
        // This tag ties the request to the cancellation in onDestroy.
        myApplication.addToRequestQueue(jsonObjectRequest, "QAHomeActivity");
    }
    /**
     * 问题点赞
     */
    private void praiseAnswer(String questionNo, String answerNo) {
        // The body sends the question number, the answer number and the current user's token as
        // MemberAccount.
        JSONObject jsonBody = null;
        try {
            jsonBody = new JSONObject();
            jsonBody.put("QuestionNo", questionNo);//问题编号
            jsonBody.put("AnswerNo", answerNo);//回答编号
            jsonBody.put("MemberAccount", BeanUser.get_instance().getToken());//会员Token
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://app.example/api/Actions/PraiseQuestion",
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            System.out.println("问题点赞：" + jsonObject.toString());
                            int error = jsonObject.getInt("ErrorCode");
                            // IsPraise is the new like state, and the count is adjusted locally
                            // instead of reloading the list. A count of 5 becomes 6 when it is
                            // true and 4 when it is false.
                            if (error == 0) {//点赞成功
                                JSONObject data = jsonObject.getJSONObject("Data");
                                boolean isPraise = data.getBoolean("IsPraise");//是否点赞
                                qaAdapter.getItem(selectedPosition).getAnswerBean().setPraised(isPraise);
                                int pariseTimes = qaAdapter.getItem(selectedPosition).getAnswerBean().getAnswerPariseTime();
                                if (isPraise)
                                    qaAdapter.getItem(selectedPosition).getAnswerBean().setAnswerPariseTime(pariseTimes + 1);//点赞次数加1
                                else
                                    qaAdapter.getItem(selectedPosition).getAnswerBean().setAnswerPariseTime(pariseTimes - 1);//点赞次数减一
                                // The notification goes through the wrapper because the
                                // RecyclerView holds the header/footer adapter, not qaAdapter.
                                qaAdapter.notifyDataSetChangedWrapper();
                            } else {//失败
                                String errorMsg = jsonObject.getString("ErrorMessage");
                                showToast(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure is only logged, so the row keeps its previous like state and
                // count.
                System.out.println(error.toString());
            }
        });
        myApplication.addToRequestQueue(jsonObjectRequest, "QAHomeActivity");
    }

}
