/*
 * Shows one message fetched by id. initListener reads the id extra, configures the top bar and
 * dialog, and calls initSystemBar. That method posts the id with the member token to the
 * message-detail endpoint under the class-name tag. On ErrorCode 0 the Data.Content string is set
 * as plain text. Other codes show ErrorMessage as a toast, and network errors only close the
 * dialog. onDestroy cancels any pending request by tag.
 */
package com.prileto.lifetaste.activity;

import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.view.GlobalTopbar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {

    @Bind(R.id.topbar)
    GlobalTopbar topbar;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;
    private MyApplication app;
    private static final String TAG = MessageDetailActivity.class.getSimpleName();
    private LoadingDialog loadingDialog;
    /**
     * Id from the launching intent's "id" extra. It is set in initListener before initSystemBar
     * sends it.
     */
    private String messageId;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_message_detail);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        setTintColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName("消息详情");
        loadingDialog = new LoadingDialog(this, R.style.lt_MyDialog, getString(R.string.dialog_doing));
        app = (MyApplication) application;
        messageId = getIntent().getStringExtra("id");

        initSystemBar();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void goBack() {
        finish();
    }

    /**
     * Must run after initListener has set messageId and loadingDialog, because it shows the dialog
     * and sends the id at once.
     */
    private void initSystemBar() {
        loadingDialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Id", messageId);
            jsonObject.put("MemberToken", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.example/api/Unit/GetMsgDetail", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responses) {
                try {
                    System.out.println("消息详情：" + responses.toString());
                    if (loadingDialog != null) loadingDialog.dismiss();

                    if (responses.getInt("ErrorCode") == 0) {
                        JSONObject data = responses.getJSONObject("Data");
                        String content = data.getString("Content");
                        // Set as plain text, so any markup in Content appears literally, unlike
                        // the HTML rendering on the about screen.
                        tvContent.setText(content);
                    } else {
                        String message = responses.getString("ErrorMessage");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog != null) loadingDialog.dismiss();
                System.out.println(error.toString());
            }
        });

        app.addToRequestQueue(jsonObjectRequest, TAG);
    }

    @Override
    protected void onDestroy() {
        if (app != null) {
            // Drops the detail request if it is still pending, so its handler never touches the
            // views after destruction.
            app.cancelAll((Object) TAG);
        }
        super.onDestroy();

    }
}
