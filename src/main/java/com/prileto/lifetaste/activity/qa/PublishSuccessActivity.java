/*
 * Shows the first page of two questions, requested ordered by "Time", after a question is
 * published. Each one becomes an inflated row in layoutAsk, and a row lets the user open a detail
 * screen or toggle a like on its answer. initData sets up the shared state and calls loadQaList,
 * whose response goes to parseQaList; that method fills qaList and calls addQaItemView for each
 * entry. Each row's tag is its position in qaList. A like tap stores that row's icon and count
 * views in fields before praiseAnswer sends the request, and parsePraiseResult later updates
 * exactly those stored views.
 */
package com.prileto.lifetaste.activity.qa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.bean.QABean;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.view.MyCircleImageView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishSuccessActivity extends BaseAppCompatActivity {

    /**
     * Filled by PublishSuccessActivity$$ViewBinder when bindViews calls ButterKnife.bind, so it is
     * null before that call.
     */
    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.layout_ask)
    LinearLayout layoutAsk;
    /** Views */
    // 当前点赞的图标和数量
    private ImageView likeIcon;
    /**
     * These hold the views of the like area tapped most recently; they stay null until the first
     * tap. parsePraiseResult writes into them, so a response always lands on whichever row was
     * tapped last.
     */
    private TextView likeCountView;

    /** Application */
    private MyApplication application;
    /**
     * Built once in initData and reused for every answerer avatar loaded in addQaItemView.
     */
    private DisplayImageOptions imageOptions;

    /** Variables */
    private SimpleDateFormat dateFormat;
    /**
     * Element i matches the row whose tag is i; parseQaList clears it together with the rows on
     * each successful response.
     */
    private List<QABean> qaList;

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported in matching pairs in onResume and onPause so
        // MobclickAgent can time the page.
        MobclickAgent.onPageStart("PublishSuccessActivity"); // 统计页面
        //统计时长
        MobclickAgent.onResume(this);
        //自定义事件,可用于日志查询统计使用
        MobclickAgent.onEvent(this, "PublishSuccessActivity");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PublishSuccessActivity");
        //统计时长
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        // bindViews depends on this layout already being set, because ButterKnife looks up topbar
        // and layoutAsk in the content view.
        setContentView(R.layout.activity_publish_success);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        // topbar is only usable here because bindViews has already run; this activity is passed in
        // as the topbar listener.
        topbar.setTopbarListener(this);
        topbar.setTitleName("完成提问");

        application = (MyApplication) getApplication();

        // Passed to AppUtils.formatPostTime for both question CreateTime and answer AnswerTime
        // strings.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);

        // The image view is cleared before each load and images are cached in memory and on disk;
        // RGB_565 uses two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading) // resource or drawable
                .showImageForEmptyUri(R.drawable.image_no) // resource or drawable
                .showImageOnFail(R.drawable.image_error) // resource or drawable
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565) // 省内存
                .build();

        // The list must exist before the request is sent, because the response callback clears it
        // and appends to it.
        qaList = new ArrayList<QABean>();
        loadQaList();
    }

    @Override
    protected void initListeners() {

    }

    /***************************************************************************************************************************************
     * 													Functions
     * -------------------------------------------------------------------------------------------------------------------------------------
     */
    /**
     * 关闭页面
     */
    @Override
    public void goBack() {
        finish();
    }

    /**
     * 获取问答列表
     */
    private void loadQaList() {
        String url = "http://app.example/api/Question/GetList";

        // The body asks for page 1 with a page size of 2, which is why at most two rows appear.
        JSONObject params = null; // 参数
        try {
            params =new JSONObject();
            params.put("PageIndex", 1);
            params.put("PageSize", 2);
            params.put("OrderType", "Time");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject arg0) {
                // Volley delivers responses on the main thread, so parseQaList may modify views
                // directly.
                parseQaList(arg0);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A failed request is only printed, so layoutAsk keeps whatever rows it had, none
                // on first load.
                System.out.println(arg0.toString());
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, listener,
                errorListener);

        // Both requests in this class are queued under the same tag.
        application.addToRequestQueue(jsonObjectRequest, "PublishSuccessActivity");
    }

    /**
     * ErrorCode 0 means success; any other value shows ErrorMessage instead. Clearing qaList and
     * the rows first keeps a repeated response from doubling them. A missing required key throws
     * JSONException and stops the loop, but rows already added stay. For example, if the second
     * entry has AnswerStatus true but no BestAnswer, only the first row is shown.
     */
    protected void parseQaList(JSONObject json) {
        try {
            System.out.println("获取问答：" + json.toString());
            int errorCode = json.getInt("ErrorCode");
            if(errorCode == 0) {
                qaList.clear();
                layoutAsk.removeAllViews();
                JSONArray jsonArray = json.getJSONArray("Data");
                for(int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    QABean bean = new QABean();

                    // question info
                    bean.setId(obj.getInt("Id"));
                    bean.setQuestionNo(obj.getString("QuestionNo"));
                    bean.setQuestionerName(obj.getString("QuestionerName"));
                    bean.setCreateTime(obj.getString("CreateTime"));
                    bean.setTotalFee(obj.getDouble("TotalFee"));
                    bean.setViewFee(obj.getDouble("ViewFee"));
                    bean.setQuestionerImage(obj.getString("QuestionerImage"));
                    bean.setContentType(obj.getString("ContentType"));
                    bean.setQuestionData(obj.getString("QuestionData"));
                    // 问题浏览次数：缺少该字段时记为0
                    try {
                        bean.setQuestionViewTimes(obj.getInt("QuestionViewTimes"));
                    } catch (Exception e) {
                        bean.setQuestionViewTimes(0);
                    }
                    bean.setAnswerStatus(obj.getBoolean("AnswerStatus"));
                    bean.setPraised(obj.getBoolean("IsPraised"));
                    // answer info
                    if (bean.isAnswerStatus()) {
                        JSONObject answerCmd = obj.getJSONObject("BestAnswer");

                        QABean.AnswerBean answerBean = new QABean.AnswerBean();
                        answerBean.setId(answerCmd.getInt("Id"));
                        answerBean.setQuestionNo(answerCmd.getString("QuestionNo"));
                        answerBean.setAnswerNo(answerCmd.getString("AnswerNo"));
                        answerBean.setAnswerAcount(answerCmd.getString("AnswerAcount"));
                        answerBean.setAnswerName(answerCmd.getString("AnswerName"));
                        answerBean.setAnswerImage(answerCmd.getString("AnswerImage"));
                        answerBean.setAnswerType(answerCmd.getString("AnswerType"));
                        answerBean.setAnswerData(answerCmd.getString("AnswerData"));
                        answerBean.setAnswerDataLength(answerCmd.getInt("AnswerDataLength"));
                        answerBean.setAnswerTime(answerCmd.getString("AnswerTime"));
                        answerBean.setIsBest(answerCmd.getInt("IsBest"));
                        answerBean.setAnswerViewTime(answerCmd.getInt("AnswerViewTime"));
                        answerBean.setAnswerPariseTime(answerCmd.getInt("AnswerPariseTime"));
                        answerBean.setPraised(answerCmd.getBoolean("IsPraised"));

                        bean.setAnswerBean(answerBean);
                    }

                    // The bean is added before its row is built, so the tag i given in
                    // addQaItemView equals its position in qaList.
                    qaList.add(bean);
                    addQaItemView(i, bean);
                }
            } else {
                String msg = json.getString("ErrorMessage");
                // The toast leaves existing rows and qaList unchanged.
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞
     *
     * @param questionNo
     * @param answerNo
     */
    private void praiseAnswer(String questionNo, String answerNo) {
        String url = "https://app.example/api/Actions/PraiseQuestion";

        JSONObject params = null; // 参数
        try {
            params =new JSONObject();
            params.put("QuestionNo", questionNo);
            params.put("AnswerNo", answerNo);
            // The member account sent is the token held by the BeanUser singleton.
            params.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject arg0) {
                parsePraiseResult(arg0);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                System.out.println(arg0.toString());
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, listener,
                errorListener);

        application.addToRequestQueue(jsonObjectRequest, "PublishSuccessActivity");
    }

    /**
     * Data.IsPraise gives the like state after the request. The stored count text is read back as
     * a number, with empty text counting as 0. For example, "3" becomes "4" when liked and "2"
     * when unliked. "1" unliked gives 0, which is shown as empty text instead of "0".
     */
    protected void parsePraiseResult(JSONObject json) {
        try {
            System.out.println("获取验证码：" + json.toString());
            int errorCode = json.getInt("ErrorCode");
            if(errorCode == 0) {
                // IsPraise: 是否点赞
                JSONObject jsonObject = json.getJSONObject("Data");
                boolean isPraise = jsonObject.getBoolean("IsPraise");
                String count = likeCountView.getText().toString();
                int countInt = 0;
                if (!count.equals("")) {

                    countInt = Integer.parseInt(count);
                }
                if (isPraise) {
                    likeIcon.setImageResource(R.drawable.like_true);
                    likeCountView.setText((countInt + 1) + "");
                } else {
                    likeIcon.setImageResource(R.drawable.like_false);
                    int result = countInt - 1;
                    // This also covers an empty count being unliked, where the result is -1.
                    if (result <= 0) {
                        likeCountView.setText("");
                    } else {
                        likeCountView.setText(result + "");
                    }

                }

            } else {
                String msg = json.getString("ErrorMessage");
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加问答条目
     *
     * @param bean
     */
    private void addQaItemView(int index, QABean bean) {
        //加载问答条目布局
        View contentView = View.inflate(getApplicationContext(), R.layout.item_home_qa, null);

        //提问时间
        TextView timeView = (TextView) contentView.findViewById(R.id.tv_qa_time);
        //问题内容
        TextView replyTimeView = (TextView) contentView.findViewById(R.id.tv_qa_data);
        //没有回答的内容
        LinearLayout replyFalseLayout = (LinearLayout) contentView.findViewById(R.id.layout_reply_false);
        //回答好的内容
        LinearLayout replyTrueLayout = (LinearLayout) contentView.findViewById(R.id.layout_reply_true);
        //回答人的图标
        MyCircleImageView headIconView = (MyCircleImageView) contentView.findViewById(R.id.iv_head);
        //回答人的姓名
        TextView nameView = (TextView) contentView.findViewById(R.id.tv_name);
        //回答人的回答内容
        TextView contentView1 = (TextView) contentView.findViewById(R.id.tv_reply_content);
        //回答时间
        TextView replyTimebView = (TextView) contentView.findViewById(R.id.tv_qa_reply_time);
        //点赞类
        LinearLayout likeContent = (LinearLayout) contentView.findViewById(R.id.layout_like);
        //点赞图标
        ImageView likeIcon = (ImageView) contentView.findViewById(R.id.iv_like);
        //点赞数量
        TextView likeCount = (TextView) contentView.findViewById(R.id.tv_like);
        // 1.问题
        //问题内容
        replyTimeView.setText(bean.getQuestionData());
        // The question time goes through the same formatter as the answer time below.
        timeView.setText(AppUtils.formatPostTime(dateFormat, bean.getCreateTime()));
        // 2.回答
        if (bean.isAnswerStatus()) {  //问题有回答内容
            // An answered row hides the unanswered block and fills name, time, text, like count
            // and avatar from the answer bean.
            replyFalseLayout.setVisibility(View.GONE);
            replyTrueLayout.setVisibility(View.VISIBLE);
            // answer
            QABean.AnswerBean answerBean = bean.getAnswerBean();
            nameView.setText(answerBean.getAnswerName());
            replyTimebView.setText(AppUtils.formatPostTime(dateFormat, answerBean.getAnswerTime()));
            contentView1.setText(answerBean.getAnswerData());
            // The count is written as a plain number, so a zero count shows "0" until a like
            // toggle rewrites it.
            likeCount.setText(answerBean.getAnswerPariseTime() + "");


            ImageLoader.getInstance().displayImage(answerBean.getAnswerImage(), headIconView, imageOptions);

            if (answerBean.isPraised()) {
                likeIcon.setImageResource(R.drawable.like_true);
            } else {
                likeIcon.setImageResource(R.drawable.like_false);
            }
        } else {
            // Unanswered rows only swap visibility; their answer views keep the layout's defaults.
            replyFalseLayout.setVisibility(View.VISIBLE);
            replyTrueLayout.setVisibility(View.GONE);
        }

        // likes
        likeContent.setTag(index);
        contentView.setTag(index);
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int index = Integer.parseInt(arg0.getTag().toString());

                Intent i = new Intent(PublishSuccessActivity.this, QADetailActivity.class);
                // The bean is passed to QADetailActivity as a Serializable extra under the key
                // "qaBean".
                i.putExtra("qaBean", (Serializable) qaList.get(index));
                startActivity(i);
            }
        });
        likeContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // view is the tapped like area, so findViewById finds this row's own icon and
                // count. The qualified this writes the field, because the local likeIcon in the
                // enclosing method hides it.
                PublishSuccessActivity.this.likeIcon = (ImageView) view.findViewById(R.id.iv_like);
                likeCountView = (TextView) view.findViewById(R.id.tv_like);
                int index = Integer.parseInt(view.getTag().toString());
                // Uses the answer number of the bean at this row's index, so the bean needs an
                // AnswerBean, which parseQaList sets only for answered questions.
                praiseAnswer(qaList.get(index).getQuestionNo(), qaList.get(index).getAnswerBean().getAnswerNo());
            }
        });

        // Rows are appended in response order, matching the indexes in qaList.
        layoutAsk.addView(contentView);
    }

}
