/*
 * Lets the user change either their nickname or their signature on one screen. The int extra
 * "type" picks which: 1 means signature and anything else means nickname. The "content" extra
 * prefills the chosen field. onViewClicked checks the visible field and calls submitUpdate, which
 * posts the member token and the new value through the application's Volley queue. On success it
 * updates the shared BeanUser, sends refresh broadcasts and returns the new value to the caller
 * with RESULT_OK before closing.
 */
package com.prileto.lifetaste.activity;

import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class EditPageActivity extends BaseAppCompatActivity {


    @Bind(R.id.et_nick_name)
    EditText etNickName;
    @Bind(R.id.et_signature)
    EditText etSignature;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;


    //修改的类型，0->改昵称，1->改签名
    private int editType = 0;

    /**
     * Kept so requests can be queued under this screen's tag and cancelled by the same tag in
     * onDestroy.
     */
    private MyApplication app;
    /**
     * Shared user singleton: it supplies the token sent with each update and receives the new
     * value after a successful save.
     */
    private BeanUser user;

    /**
     * Shown while an update is in flight; both the success and the error callback dismiss it.
     */
    private LoadingDialog loadingDialog;

    /**
     * @description 描述：友盟启动页面统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics library
        // can pair the two calls.
        MobclickAgent.onPageStart("EditPageActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(EditPageActivity.this, "EditPageActivity");
    }

    /**
     * @description 描述：友盟页面暂停统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EditPageActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_edit_page);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Reads and hides the bound views directly, so it relies on bindViews having already run.
        setStatusBarColor(R.color.global_topbar);

        app = (MyApplication) getApplication();

        loadingDialog = new LoadingDialog(EditPageActivity.this, R.style.MyDialog,
                getString(R.string.dialog_doing));

        user = BeanUser.get_instance();

        // Both inputs start hidden and exactly one is shown again below, so the screen never
        // offers both at once.
        etNickName.setVisibility(View.GONE);
        etSignature.setVisibility(View.GONE);

        // A missing extra defaults to 0, so a caller that omits "type" gets the nickname editor; a
        // value such as 2 also falls to the else branch.
        editType = getIntent().getIntExtra("type", 0);
        if (editType == 1) {
            tvTitle.setText("设置签名");
            etSignature.setVisibility(View.VISIBLE);
            etSignature.setText(getIntent().getStringExtra("content"));
            // Moves the cursor to the end of the prefilled signature; the nickname field gets no
            // such placement.
            CharSequence text = etSignature.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        } else {
            tvTitle.setText("设置昵称");
            etNickName.setVisibility(View.VISIBLE);
            etNickName.setText(getIntent().getStringExtra("content"));
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void goBack() {

    }

    @OnClick({R.id.btn_confirm, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (editType == 0) {
                    // The nickname length must be 3 to 10 characters inclusive. "ab" (2) and an
                    // 11-character name show the length toast, while "abc" (3) goes on to submit.
                    if (!(etNickName.getText().toString().length() < 3 ||
                            etNickName.getText().toString().length() > 10)) {
                        if (StringUtils.isEmpty(etNickName.getText().toString())) {
                            showToast(getString(R.string.information_hint0));
                        } else {
                            submitUpdate();
                        }
                    } else {
                        showToast("昵称限3到10个字");
                    }
                } else if (editType == 1) {
                    if (StringUtils.isEmpty(etSignature.getText().toString())) {
                        showToast(getString(R.string.information_hint1));
                    } else {
                        submitUpdate();
                    }
                }

                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * @description 描述：提交修改
     */
    private void submitUpdate() {

        // Shown first; it stays up until one of the Volley callbacks below dismisses it.
        loadingDialog.show();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The body carries the token plus exactly one edited field chosen by editType, so one
            // request never changes both values.
            jsonObject.put("MemberToken", user.getToken());
            if (editType == 0) {
                jsonObject.put("NickName", etNickName.getText().toString());
            } else {
                jsonObject.put("Introduction", etSignature.getText().toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://app.example/api/Member/Update", jsonObject, new Response
                .Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                try {
                    System.out.println("修改个人信息成功：" + response.toString());
                    // Dismissed before ErrorCode is read, so the dialog closes even if parsing the
                    // reply then throws.
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    // ErrorCode 0 means success. Any other value shows the server's ErrorMessage
                    // and leaves the screen open for another try.
                    if (response.getInt("ErrorCode") == 0) {
                        showToast("修改成功");

                        //刷新首页数据
                        sendBroadcast(new Intent("Broadcast_reflash_home"));
                        //刷新我的页面数据
                        sendBroadcast(new Intent("Broadcast_reflash_info"));

                        Intent intent = new Intent();
                        if (editType == 0) {
                            // Updating the singleton keeps other screens in step. The result key,
                            // "name" or "signature", tells the caller which value changed.
                            user.setNickName(etNickName.getText().toString());
                            intent.putExtra("name", etNickName.getText().toString());
                        } else {
                            user.setIntroduction(etSignature.getText().toString());
                            intent.putExtra("signature", etSignature.getText().toString());
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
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
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                System.out.println(volleyError.toString());
            }
        });
        // The tag lets onDestroy cancel this request; Volley delivers no callbacks for a cancelled
        // request, so none run against a closed screen.
        app.addToRequestQueue(request, "EditPageActivity");
    }


    @Override
    protected void onDestroy() {
        // app is only set in initData, so the guard covers a screen destroyed before that ran.
        if (app != null)
            app.cancelAll("EditPageActivity");
        super.onDestroy();
    }


}
