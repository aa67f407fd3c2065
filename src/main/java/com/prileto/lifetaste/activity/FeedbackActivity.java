/*
 * Collects free-text feedback and posts it as JSON through the application's Volley queue.
 * onViewClicked requires non-empty content and allows one submit every three seconds before
 * calling submitFeedback. submitFeedback shows a loading dialog and adds the member token only
 * when MyApplication reports it is initialized. A reply with ErrorCode 0 clears both inputs and
 * keeps the screen open; any other reply shows the server message. Requests carry the activity's
 * tag so onDestroy can cancel any still pending.
 */
package com.prileto.lifetaste.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类的介绍 类的介绍:意见反馈界面
 */
public class FeedbackActivity extends BaseAppCompatActivity {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.et_title)
    EditText etTitle;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.btn_submit)
    Button btnSubmit;

    private MyApplication app;

    private LoadingDialog loadingDialog;

    /**
     * Time in milliseconds of the last accepted submit. Starting at 0 lets the first press
     * through, since the current time is far above 3000.
     */
    private long lastSubmitTime = 0;

    /**
     * @description 描述：友盟启动页面统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FeedbackActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "FeedbackActivity");
    }

    /**
     * @description 描述：友盟页面暂停统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart in onResume so the analytics library pairs the
        // visit.
        MobclickAgent.onPageEnd("FeedbackActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);

        app = (MyApplication) getApplication();

        loadingDialog = new LoadingDialog(this, R.style.MyDialog,
                getString(R.string.dialog_doing));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void goBack() {
        finish();
    }

    @OnClick({R.id.iv_back, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                String title = etTitle.getText().toString();
                String content = etContent.getText().toString();
                // Only the content is required; the title may be left empty.
                if (StringUtils.isEmpty(content)) {
                    showToast("请填写反馈内容");
                } else {
                    // Presses less than 3000 ms after the last accepted one are dropped with no
                    // toast. After a submit at 10000 ms, a press at 12000 (a gap of 2000) is
                    // ignored, and one at 13000 (a gap of 3000) goes through.
                    if (System.currentTimeMillis() - lastSubmitTime >= 3000) {
                        lastSubmitTime = System.currentTimeMillis();
                        submitFeedback(content);
                    }
                }
                break;
        }
    }

    /**
     * @description 描述：提交建议
     */
    private void submitFeedback(String content) {

        loadingDialog.show();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Without an initialized application the body has no MemberToken, so the feedback is
            // sent with Content alone.
            if (MyApplication.initialized)
                jsonObject.put("MemberToken", BeanUser.get_instance().getToken());
            jsonObject.put("Content", content);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://app.example/api/Member/PostFeedback", jsonObject, new Response
                .Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                try {
                    System.out.println("意见反馈：" + response.toString());
                    if (response.getInt("ErrorCode") == 0) {
                        loadingDialog.dismiss();

                        // Clearing the inputs after success leaves the screen ready for a new
                        // entry instead of closing it.
                        etTitle.setText("");
                        etContent.setText("");

                        showToast("提交成功");
                    } else {
                        loadingDialog.dismiss();
                        String msg = response.getString("ErrorMessage");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingDialog.dismiss();
                System.out.println(volleyError.toString());
            }
        });
        // Tagged so that onDestroy's cancelAll drops this request if the screen closes first.
        app.addToRequestQueue(request, "FeedbackActivity");
    }


    @Override
    protected void onDestroy() {
        if (app != null)
            app.cancelAll("FeedbackActivity");
        super.onDestroy();
    }


}
