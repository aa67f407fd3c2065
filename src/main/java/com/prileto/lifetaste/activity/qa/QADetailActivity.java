/*
 * Shows one question and its answers, starting either from an id passed in the intent (the detail
 * is fetched from the server and parsed first) or from a serialized QABean passed in the intent.
 * bindQuestionData then picks one of two layouts. An unanswered question shows its time and fee
 * plus a hand-built list of related questions. An answered question shows a header with its best
 * answer above a paged, pull-to-refresh list of the other answers. Three praise paths post to one
 * endpoint and update the list item, the related row or the header. Every request is queued under
 * one tag, which onDestroy cancels.
 */
package com.prileto.lifetaste.activity.qa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.adapter.QAAnswerAdapter;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.QABean;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.view.MyCircleImageView;
import com.prileto.lifetaste.widget.DividerItemDecoration;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答详情
 */
public class QADetailActivity extends BaseAppCompatActivity implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * These fields are filled by the generated ViewBinder when bindViews calls ButterKnife.bind.
     * They are null before that.
     */
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.tv_qa_data)
    TextView tvQaData;
    @Bind(R.id.tv_qa_time)
    TextView tvQaTime;
    @Bind(R.id.tv_qa_fee)
    TextView tvQaFee;
    @Bind(R.id.tv_invitation_expert_reply)
    TextView tvInvitationExpertReply;
    @Bind(R.id.layout_related_ask)
    LinearLayout layoutRelatedAsk;
    @Bind(R.id.layout_not_reply)
    LinearLayout layoutNotReply;
    @Bind(R.id.rv_recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.rl_recyclerview_refresh)
    BGARefreshLayout refreshLayout;
    private MyApplication application;
    private LoadingDialog loadingDialog;
    private QAAnswerAdapter adapter;
    /**
     * Holds -1 when the intent carried no "id" extra, which selects the serialized-bean path in
     * initData.
     */
    private int questionId;
    /**
     * Null until it comes from the intent or from the detail response. The answer request, the
     * praise calls and the invitation click all read it.
     */
    private QABean questionBean;//问答主贴
    /**
     * Pages are 1-based. Refresh resets pageIndex to 1 and hasMore to true, load-more increments
     * pageIndex, and a short page sets hasMore to false.
     */
    private int pageIndex = 1;
    private boolean hasMore = true;
    /**
     * Written by onItemChildClick and read later in praiseListAnswer's response. The response
     * therefore updates whichever position was stored most recently.
     */
    private int clickedPosition;
    private DisplayImageOptions imageOptions;
    private SimpleDateFormat dateFormat;
    private List<QABean> relatedQuestions;//相关提问
    /**
     * Set on each related-row like click and read when that praise response arrives.
     */
    private ImageView relatedLikeIcon;//相关提问的点赞图标
    private TextView relatedLikeCount;//相关提问的点赞数
    /**
     * These header fields come from the header view inflated in initRecyclerView, not from
     * ButterKnife.
     */
    private MyCircleImageView headerHeadImage;//头像
    private TextView headerReplyContent;//回复内容
    private TextView headerReplyTime;//回复时间
    private TextView headerName;//回复人名称
    private TextView headerQuestionData;//提问内容
    private ImageView headerLikeIcon;//点赞图标
    private TextView headerLikeCount;//点赞数

    /**
     * Starts the analytics page timing here; onPause ends it under the same page name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("QADetailActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "QADetailActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QADetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_qa_detail);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * Needs bindViews to have run first, because it touches topbar and, through initRecyclerView,
     * recyclerview and refreshLayout.
     */
    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.qa_detail));

        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        //获取Application
        application = (MyApplication) getApplication();
        // All shown times go through AppUtils.formatPostTime with this format.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
        //初始化图片请求配置
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)//设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.image_no)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.image_error)//设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)//启用内存缓存
                .cacheOnDisk(true)//启用外存缓存
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)//使用的图片解码类型
                .build();

        relatedQuestions = new ArrayList<>();

        // Must run before bindQuestionData, which writes into the header views created here.
        initRecyclerView();//初始化RecyclerView

        // -1 is both the default and the "absent" marker tested on the next line.
        questionId = getIntent().getIntExtra("id", -1); //获取问题id
        if (questionId != -1) {
            requestQuestionDetail();
        } else {
            // This path fills questionBean from the intent extra that addRelatedQuestionView puts
            // when it opens this screen, so no detail request is made.
            questionBean = (QABean) getIntent().getSerializableExtra("qaBean");
            bindQuestionData();
        }

    }

    //绑定文本
    private void bindQuestionData() {
        // The header is filled only for answered questions. Its list is hidden when there is no
        // answer.
        if (questionBean.isAnswerStatus()) {
            headerQuestionData.setText(questionBean.getQuestionData());
            headerName.setText(questionBean.getAnswerBean().getAnswerName());
            headerReplyContent.setText(questionBean.getAnswerBean().getAnswerData());
            headerReplyTime.setText(AppUtils.formatPostTime(dateFormat, questionBean.getAnswerBean().getAnswerTime()));
            headerLikeCount.setText(questionBean.getAnswerBean().getAnswerPariseTime() + "");
            ImageLoader.getInstance().displayImage(questionBean.getAnswerBean()
                    .getAnswerImage(), headerHeadImage, imageOptions);
            if (questionBean.getAnswerBean().isPraised()) {
                headerLikeIcon.setImageResource(R.drawable.like_true);
            } else {
                headerLikeIcon.setImageResource(R.drawable.like_false);
            }
        }

        tvQaData.setText(questionBean.getQuestionData());

        // The two states are mutually exclusive: the "not replied" layout with related questions,
        // or the refreshable answer list.
        if (!questionBean.isAnswerStatus()) {//没有回答
            layoutNotReply.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            tvQaTime.setText(AppUtils.formatPostTime(dateFormat, questionBean.getCreateTime()));
            // The fee is the yuan sign joined to the double's string form. For example, a total
            // fee of 5.0 shows as "￥5.0".
            tvQaFee.setText("￥" + questionBean.getTotalFee());
            //获取相关提问
            requestRelatedQuestions();
        } else {//有回答
            layoutNotReply.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            //获取问答列表
            requestAnswers(true);
        }
    }

    //初始化RecyclerView
    private void initRecyclerView() {
        // Routes pull-to-refresh and load-more gestures to the two BGARefreshLayout callbacks
        // below.
        refreshLayout.setDelegate(this);

        adapter = new QAAnswerAdapter(recyclerview);
        // The casts pick the listener interfaces this activity implements, so item clicks and
        // like-area clicks come back to onRVItemClick and onItemChildClick.
        adapter.setOnRVItemClickListener((BGAOnRVItemClickListener) this);
        adapter.setOnItemChildClickListener((BGAOnItemChildClickListener) this);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

        // The header is inflated with no parent, and its children are looked up once and kept in
        // fields for later updates.
        View view = View.inflate(getApplicationContext(), R.layout.header_view_qa_detail, null);
        headerLikeCount = (TextView) view.findViewById(R.id.tv_like);//点赞数
        headerLikeIcon = (ImageView) view.findViewById(R.id.iv_like);//点赞图标
        headerQuestionData = (TextView) view.findViewById(R.id.tv_qa_data);//提问内容
        headerName = (TextView) view.findViewById(R.id.tv_name);//回复人名称
        headerReplyContent = (TextView) view.findViewById(R.id.tv_reply_content);//回复内容
        headerReplyTime = (TextView) view.findViewById(R.id.tv_qa_reply_time);//回复时间
        headerHeadImage = (MyCircleImageView) view.findViewById(R.id.iv_head);//回复头像

        view.findViewById(R.id.layout_like).setOnClickListener(new View.OnClickListener() {//点赞
            @Override
            public void onClick(View v) {
                // questionBean is null until the intent or the detail response supplies it, so a
                // like tapped before then sends nothing.
                if (questionBean != null) {
                    praiseHeaderAnswer(questionBean.getQuestionNo(), questionBean.getAnswerBean().getAnswerNo());
                }
            }
        });
        // The header only shows because the RecyclerView below is given the adapter's
        // header/footer wrapper rather than the adapter itself.
        adapter.addHeaderView(view);

        // The true argument is passed to BGANormalRefreshViewHolder, which shows the refresh
        // layout's progress while refreshing and loading more.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        recyclerview.addItemDecoration(new DividerItemDecoration(this));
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
        // Every request in this class is queued under this tag, so this cancels any still pending
        // before the activity is destroyed.
        if (application != null)
            application.cancelAll("QADetailActivity");
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only taps on an item's like area are handled. The position is stored so the praise
        // response can find the same item.
        if (childView.getId() == R.id.layout_like) {//点赞
            clickedPosition = position;
            // questionBean must already be set; the list only holds items after requestAnswers has
            // read it.
            praiseListAnswer(this.questionBean.getQuestionNo()
                    , ((QABean.AnswerBean) adapter.getItem(position)).getAnswerNo());
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View childView, int position) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts from page 1 with the list emptied. isFirst is false, so the refresh
        // indicator shows progress instead of the loading dialog.
        hasMore = true;
        pageIndex = 1;
        adapter.clear();//清空
        requestAnswers(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false when hasMore is off tells the refresh layout that nothing is loading, so
        // no extra request is made.
        if (hasMore) {//如果有数据
            // pageIndex is incremented before the request. The error listener in requestAnswers
            // rolls it back if the request fails.
            pageIndex++;
            requestAnswers(false);
            return true;
        }
        return false;
    }

    //请求问答详情
    private void requestQuestionDetail() {
        loadingDialog.show();//显示加载框
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The detail is looked up by the numeric id from the intent, along with the member's
            // token.
            jsonObject.put("QuestionId", questionId);
            jsonObject.put("MemberToken", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Question/GetQuestionDetailFromBanner",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("通过id获取问题详情：" + response.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();//关闭加载框
                    }
                    // An ErrorCode of 0 means success, and any other code shows the server's
                    // ErrorMessage. This same convention is checked in every response handler
                    // here.
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject data = response.getJSONObject("Data");
                        JSONObject questionInfo = data.getJSONObject("QuestionInfo");

                        questionBean = new QABean();
                        questionBean.setId(questionInfo.getInt("Id"));
                        questionBean.setQuestionNo(questionInfo.getString("QuestionNo"));
                        questionBean.setQuestionerName(questionInfo.getString("QuestionerName"));
                        questionBean.setCreateTime(questionInfo.getString("CreateTime"));
                        // A missing or non-numeric TotalFee falls back to 0. ViewFee has no
                        // fallback, so if it is missing, the JSONException ends parsing and
                        // bindQuestionData is never called.
                        try {
                            questionBean.setTotalFee(questionInfo.getDouble("TotalFee"));
                        } catch (Exception e) {
                            questionBean.setTotalFee(0);//默认为0
                            e.printStackTrace();
                        }
                        questionBean.setViewFee(questionInfo.getDouble("ViewFee"));
                        questionBean.setQuestionerImage(questionInfo.getString("QuestionerImage"));
                        questionBean.setContentType(questionInfo.getString("ContentType"));
                        questionBean.setQuestionData(questionInfo.getString("QuestionData"));
                        try {
                            questionBean.setQuestionViewTimes(questionInfo.getInt("QuestionViewTimes"));
                        } catch (Exception e) {
                            questionBean.setQuestionViewTimes(0);//默认为0
                        }
                        questionBean.setAnswerStatus(questionInfo.getBoolean("AnswerStatus"));
                        questionBean.setPraised(questionInfo.getBoolean("IsPraised"));
                        // BestAnswer is read only when AnswerStatus is true. bindQuestionData and
                        // requestAnswers depend on this answer bean for answered questions.
                        if (questionBean.isAnswerStatus()) {
                            JSONObject answerBest = questionInfo.getJSONObject("BestAnswer");
                            QABean.AnswerBean answerBean = new QABean.AnswerBean();
                            answerBean.setId(answerBest.getInt("Id"));
                            answerBean.setQuestionNo(answerBest.getString("QuestionNo"));
                            answerBean.setAnswerNo(answerBest.getString("AnswerNo"));
                            answerBean.setAnswerAcount(answerBest.getString("AnswerAcount"));
                            answerBean.setAnswerName(answerBest.getString("AnswerName"));
                            answerBean.setAnswerImage(answerBest.getString("AnswerImage"));
                            answerBean.setAnswerType(answerBest.getString("AnswerType"));
                            answerBean.setAnswerData(answerBest.getString("AnswerData"));
                            answerBean.setAnswerDataLength(answerBest.getInt("AnswerDataLength"));
                            answerBean.setAnswerTime(answerBest.getString("AnswerTime"));
                            answerBean.setIsBest(answerBest.getInt("IsBest"));
                            answerBean.setAnswerViewTime(answerBest.getInt("AnswerViewTime"));
                            answerBean.setAnswerPariseTime(answerBest.getInt("AnswerPariseTime"));
                            answerBean.setPraised(answerBest.getBoolean("IsPraised"));
                            questionBean.setAnswerBean(answerBean);
                        }

                        // Binding runs only after the bean is complete. It then starts either the
                        // answers request or the related-questions request.
                        bindQuestionData();//绑定数据
                    } else {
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
                System.out.println(error.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();//关闭加载框
                }
            }
        });

        application.addToRequestQueue(objectRequest, "QADetailActivity");
    }

    //点赞
    private void praiseListAnswer(String questionNo, String answerNo) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("QuestionNo", questionNo);
            jsonObject.put("AnswerNo", answerNo);
            // The token is sent under the "MemberAccount" key for praise calls.
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Actions/PraiseQuestion",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取验证码：" + response.toString());
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject data = response.getJSONObject("Data");
                        boolean isPraise = data.getBoolean("IsPraise");
                        ((QABean.AnswerBean) adapter.getItem(clickedPosition)).setPraised(isPraise);
                        int pariseTime = ((QABean.AnswerBean) adapter.getItem(clickedPosition)).getAnswerPariseTime();
                        if (isPraise) {
                            ((QABean.AnswerBean) adapter.getItem(clickedPosition)).setAnswerPariseTime(pariseTime + 1);
                        } else {
                            ((QABean.AnswerBean) adapter.getItem(clickedPosition)).setAnswerPariseTime(pariseTime - 1);
                        }
                        // The item is redrawn through the header-aware notify, so positions stay
                        // in line with the header row.
                        adapter.notifyDataSetChangedWrapper();
                    } else {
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
                System.out.println(error.toString());
            }
        });

        application.addToRequestQueue(objectRequest, "QADetailActivity");
    }

    //请求问答列表
    private void requestAnswers(final boolean isFirst) {
        // Only the first load shows the blocking dialog. Refresh and load-more rely on the refresh
        // layout's own indicator.
        if (isFirst) {
            loadingDialog.show();//显示加载框
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // questionBean must be set before this runs. bindQuestionData and the refresh gesture
            // are the only callers.
            jsonObject.put("QuestionNo", this.questionBean.getQuestionNo());
            // The member token is added only when MyApplication reports it is initialized;
            // otherwise the answers are requested without it.
            if (MyApplication.initialized) {
                jsonObject.put("MemberToken", BeanUser.get_instance().getToken());
            }
            jsonObject.put("PageIndex", pageIndex);
            // The page size of 10 must match the short-page check below, which decides hasMore.
            jsonObject.put("PageSize", 10);
            jsonObject.put("OrderType", "Time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Question/GetDetail",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取问答详情：" + response.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();//关闭加载框
                    }
                    // Both end calls run on every response, because the same request serves both
                    // refresh and load-more.
                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        List<QABean.AnswerBean> answerList = new ArrayList<>();
                        JSONArray data = response.getJSONArray("Data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);

                            QABean.AnswerBean answerBean = new QABean.AnswerBean();
                            answerBean.setId(jsonObject.getInt("Id"));
                            answerBean.setQuestionNo(jsonObject.getString("QuestionNo"));
                            answerBean.setAnswerNo(jsonObject.getString("AnswerNo"));
                            answerBean.setAnswerAcount(jsonObject.getString("AnswerAcount"));
                            answerBean.setAnswerName(jsonObject.getString("AnswerName"));
                            answerBean.setAnswerImage(jsonObject.getString("AnswerImage"));
                            answerBean.setAnswerType(jsonObject.getString("AnswerType"));
                            answerBean.setAnswerData(jsonObject.getString("AnswerData"));
                            answerBean.setAnswerDataLength(jsonObject.getInt("AnswerDataLength"));
                            answerBean.setAnswerTime(jsonObject.getString("AnswerTime"));
                            answerBean.setIsBest(jsonObject.getInt("IsBest"));
                            try {
                                answerBean.setAnswerViewTime(jsonObject.getInt("AnswerViewTime"));

                            } catch (Exception e) {
                                answerBean.setAnswerViewTime(0);//默认为0
                            }
                            answerBean.setAnswerPariseTime(jsonObject.getInt("AnswerPariseTime"));
                            answerBean.setPraised(jsonObject.getBoolean("IsPraised"));

                            // The best answer is already in the header, so it is left out of the
                            // list. questionBean's answer bean must be non-null here, which holds
                            // because this runs only for answered questions.
                            if (!answerBean.getAnswerNo().equals(questionBean.getAnswerBean().getAnswerNo())) {//最佳回答不显示
                                answerList.add(answerBean);
                            }
                        }
                        // The page is judged by the raw array length, not the filtered list. For
                        // example, 10 items with the best answer among them still count as a full
                        // page, while 7 items set hasMore to false.
                        if (data.length() < 10) {//不足一页数据
                            hasMore = false;
                        }
                        // New items are appended, so a refresh relies on
                        // onBGARefreshLayoutBeginRefreshing having cleared the adapter first.
                        adapter.addMoreData(answerList);//添加数据
                    } else {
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
                // This undoes load-more's increment. For example, a failed request for page 3
                // returns pageIndex to 2, so the next load-more asks for page 3 again.
                if (pageIndex > 1) pageIndex--;
                System.out.println(error.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();//关闭加载框
                }
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        });

        application.addToRequestQueue(objectRequest, "QADetailActivity");
    }

    //请求相关提问
    private void requestRelatedQuestions() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The related list is the first 5 questions ordered by time; the body carries no link
            // to the current question.
            jsonObject.put("PageIndex", 1);
            jsonObject.put("PageSize", 5);
            jsonObject.put("OrderType", "Time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Question/GetList",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取问答：" + response.toString());
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        // The list and its row views are both emptied before refilling, so a
                        // repeated response does not duplicate rows.
                        relatedQuestions.clear();
                        layoutRelatedAsk.removeAllViews();//移除所有View
                        JSONArray data = response.getJSONArray("Data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);

                            QABean qaBean = new QABean();
                            qaBean.setId(jsonObject.getInt("Id"));
                            qaBean.setQuestionNo(jsonObject.getString("QuestionNo"));
                            qaBean.setQuestionerName(jsonObject.getString("QuestionerName"));
                            qaBean.setCreateTime(jsonObject.getString("CreateTime"));
                            try {
                                qaBean.setTotalFee(jsonObject.getDouble("TotalFee"));
                            } catch (Exception e) {
                                qaBean.setTotalFee(0);//默认为0
                                e.printStackTrace();
                            }
                            qaBean.setViewFee(jsonObject.getDouble("ViewFee"));
                            qaBean.setQuestionerImage(jsonObject.getString("QuestionerImage"));
                            qaBean.setContentType(jsonObject.getString("ContentType"));
                            qaBean.setQuestionData(jsonObject.getString("QuestionData"));
                            try {
                                qaBean.setQuestionViewTimes(jsonObject.getInt("QuestionViewTimes"));
                            } catch (Exception e) {
                                qaBean.setQuestionViewTimes(0);//默认为0
                                e.printStackTrace();
                            }
                            qaBean.setAnswerStatus(jsonObject.getBoolean("AnswerStatus"));
                            qaBean.setPraised(jsonObject.getBoolean("IsPraised"));
                            if (qaBean.isAnswerStatus()) {//有回答
                                JSONObject answerBest = jsonObject.getJSONObject("BestAnswer");
                                QABean.AnswerBean answerBean = new QABean.AnswerBean();
                                answerBean.setId(answerBest.getInt("Id"));
                                answerBean.setQuestionNo(answerBest.getString("QuestionNo"));
                                answerBean.setAnswerNo(answerBest.getString("AnswerNo"));
                                answerBean.setAnswerAcount(answerBest.getString("AnswerAcount"));
                                answerBean.setAnswerName(answerBest.getString("AnswerName"));
                                answerBean.setAnswerImage(answerBest.getString("AnswerImage"));
                                answerBean.setAnswerType(answerBest.getString("AnswerType"));
                                answerBean.setAnswerData(answerBest.getString("AnswerData"));
                                answerBean.setAnswerDataLength(answerBest.getInt("AnswerDataLength"));
                                answerBean.setAnswerTime(answerBest.getString("AnswerTime"));
                                answerBean.setIsBest(answerBest.getInt("IsBest"));
                                answerBean.setAnswerViewTime(answerBest.getInt("AnswerViewTime"));
                                answerBean.setAnswerPariseTime(answerBest.getInt("AnswerPariseTime"));
                                answerBean.setPraised(answerBest.getBoolean("IsPraised"));
                                qaBean.setAnswerBean(answerBean);
                            }

                            // The current question is skipped by id, so 4 or 5 rows appear. The
                            // index passed is the row's index in relatedQuestions, not in the
                            // response. For example, if response item 2 is skipped, response item
                            // 3 becomes index 2.
                            if (questionBean.getId() != qaBean.getId()) {
                                relatedQuestions.add(qaBean);
                                //标记为在relatedQuestions中的位置
                                addRelatedQuestionView(relatedQuestions.size() - 1, qaBean);
                            }
                        }
                    } else {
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
                System.out.println(error.toString());
            }
        });

        application.addToRequestQueue(objectRequest, "QADetailActivity");
    }

    //添加相关提问View
    private void addRelatedQuestionView(int position, QABean qaBean) {
        // Each row is inflated without a parent and added to layoutRelatedAsk at the end. Row
        // order follows the response order.
        View view = View.inflate(getApplicationContext(), R.layout.item_home_qa, null);
        TextView tvQaTime = (TextView) view.findViewById(R.id.tv_qa_time);//问答时间
        TextView tvQaData = (TextView) view.findViewById(R.id.tv_qa_data);//问答内容
        LinearLayout layoutReplyFalse = (LinearLayout) view.findViewById(R.id.layout_reply_false);//未回复布局
        LinearLayout layoutReplyTrue = (LinearLayout) view.findViewById(R.id.layout_reply_true);//已回复布局
        MyCircleImageView headIcon = (MyCircleImageView) view.findViewById(R.id.iv_head);//头像
        TextView name = (TextView) view.findViewById(R.id.tv_name);//名称
        TextView replyContent = (TextView) view.findViewById(R.id.tv_reply_content);//回复内容
        TextView replyTime = (TextView) view.findViewById(R.id.tv_qa_reply_time);//回复时间
        LinearLayout likeLayout = (LinearLayout) view.findViewById(R.id.layout_like);//点赞布局
        ImageView likeIcon = (ImageView) view.findViewById(R.id.iv_like);//点赞图标
        TextView likeCount = (TextView) view.findViewById(R.id.tv_like);//点赞

        tvQaData.setText(qaBean.getQuestionData());
        tvQaTime.setText(AppUtils.formatPostTime(dateFormat, qaBean.getCreateTime()));
        // The replied and not-replied sub-layouts are toggled so that only one shows per row.
        if (qaBean.isAnswerStatus()) {
            layoutReplyFalse.setVisibility(View.GONE);
            layoutReplyTrue.setVisibility(View.VISIBLE);

            QABean.AnswerBean answerBean = qaBean.getAnswerBean();
            name.setText(answerBean.getAnswerName());
            replyTime.setText(AppUtils.formatPostTime(dateFormat, answerBean.getAnswerTime()));
            replyContent.setText(answerBean.getAnswerData());
            likeCount.setText(answerBean.getAnswerPariseTime() + "");
            ImageLoader.getInstance().displayImage(answerBean.getAnswerImage(), headIcon, imageOptions);

            if (answerBean.isPraised()) {
                likeIcon.setImageResource(R.drawable.like_true);
            } else {
                likeIcon.setImageResource(R.drawable.like_false);
            }
        } else {
            layoutReplyFalse.setVisibility(View.VISIBLE);
            layoutReplyTrue.setVisibility(View.GONE);
        }
        // Both tags hold the row's index into relatedQuestions. The click handlers read it back
        // from the tapped view.
        likeLayout.setTag(position);
        view.setTag(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer set above, turned back into an int through its string
                // form.
                int position = Integer.parseInt(v.getTag().toString());
                // Opens another instance of this screen with the serialized bean and no "id"
                // extra, so that instance takes the intent-bean path in initData.
                Intent intent = new Intent(QADetailActivity.this, QADetailActivity.class);
                intent.putExtra("qaBean", (Serializable) relatedQuestions.get(position));
                startActivity(intent);
            }
        });
        likeLayout.setOnClickListener(new View.OnClickListener() {//点赞
            @Override
            public void onClick(View v) {
                // v is the like layout itself. Its icon and count are kept in fields so the praise
                // response updates this row.
                relatedLikeIcon = (ImageView) v.findViewById(R.id.iv_like);
                relatedLikeCount = (TextView) v.findViewById(R.id.tv_like);

                int position = Integer.parseInt(v.getTag().toString());
                // The row's answer bean is read here, so this expects the tapped row's question to
                // have an answer.
                praiseRelatedAnswer(relatedQuestions.get(position).getQuestionNo()
                        , relatedQuestions.get(position).getAnswerBean().getAnswerNo());

            }
        });
        layoutRelatedAsk.addView(view);
    }

    //相关提问回复的点赞
    private void praiseRelatedAnswer(String questionNo, String answerNo) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("QuestionNo", questionNo);
            jsonObject.put("AnswerNo", answerNo);
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Actions/PraiseQuestion",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取验证码：" + response.toString());
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject data = response.getJSONObject("Data");
                        boolean isPraise = data.getBoolean("IsPraise");
                        // The count is read back from the displayed text, and empty text counts as
                        // 0. The model bean in relatedQuestions is not changed.
                        String countStr = relatedLikeCount.getText().toString();
                        int count = 0;
                        if (!countStr.equals("")) {
                            count = Integer.parseInt(countStr);
                        }
                        if (isPraise) {
                            relatedLikeIcon.setImageResource(R.drawable.like_true);
                            // Praising from an empty label shows "1", and praising from "3" shows
                            // "4".
                            relatedLikeCount.setText((++count) + "");
                        } else {
                            relatedLikeIcon.setImageResource(R.drawable.like_false);
                            // When unpraising, a result of 0 or less shows an empty label instead
                            // of a number. For example, "1" becomes "" and "3" becomes "2".
                            if ((count - 1) <= 0) {
                                relatedLikeCount.setText("");
                            } else {
                                relatedLikeCount.setText((--count) + "");
                            }
                        }
                    } else {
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
                System.out.println(error.toString());
            }
        });

        application.addToRequestQueue(objectRequest, "QADetailActivity");
    }

    //头部回复的点赞
    private void praiseHeaderAnswer(String questionNo, String answerNo) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("QuestionNo", questionNo);
            jsonObject.put("AnswerNo", answerNo);
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Actions/PraiseQuestion",
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取验证码：" + response.toString());
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject data = response.getJSONObject("Data");
                        boolean isPraise = data.getBoolean("IsPraise");
                        // This mirrors the related-row logic but uses the header's count label and
                        // icon. questionBean's answer bean keeps its old count and praised flag.
                        String countStr = headerLikeCount.getText().toString();
                        int count = 0;
                        if (!countStr.equals("")) {
                            count = Integer.parseInt(countStr);
                        }
                        if (isPraise) {
                            headerLikeIcon.setImageResource(R.drawable.like_true);
                            headerLikeCount.setText((++count) + "");
                        } else {
                            headerLikeIcon.setImageResource(R.drawable.like_false);
                            if ((count - 1) <= 0) {
                                // The header goes blank rather than showing 0, as in the related
                                // rows.
                                headerLikeCount.setText("");
                            } else {
                                headerLikeCount.setText((--count) + "");
                            }
                        }
                    } else {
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
                System.out.println(error.toString());
            }
        });

        application.addToRequestQueue(objectRequest, "QADetailActivity");
    }

    /**
     * The generated ViewBinder wires this to the invitation view through its debouncing listener.
     */
    @OnClick(R.id.tv_invitation_expert_reply)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_invitation_expert_reply://邀请专家回答
                Intent intent = new Intent(this, InvitationExpertActivity.class);
                // The invitation screen receives only the question number. questionBean must
                // already be set when the view is tapped.
                intent.putExtra("questionNo", questionBean.getQuestionNo());
                startActivity(intent);
                break;
        }
    }
}
