/*
 * Lets the signed-in user write a text entry about a note and post it to the server with a
 * public/private flag. initData reads the objectId and noteId intent extras used in every post. It
 * fills the author name from the BeanUser singleton, first fetching the full member profile when
 * no nickname is cached. onViewClicked flips noteStatus when the status row is tapped; for send,
 * it checks the text and a 3-second throttle before sendNote builds the POST. All requests share
 * one tag, so onDestroy can cancel them together.
 */
package com.prileto.lifetaste.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteDianPingActivity extends BaseAppCompatActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.layout_status)
    LinearLayout layoutStatus;

    private LoadingDialog loadingDialog;
    private MyApplication application;
    /**
     * Sent as ClassId and NId in every post; both default to 0 when the caller leaves out the
     * extra.
     */
    private int objectId;
    private int noteId;
    /**
     * Used only when the profile loads, to store AccountId.
     */
    private PreferenceHelper prefs;

    //0:非公开，1:公开
    private int noteStatus = 1;
    /**
     * Time of the last accepted send in milliseconds; because it starts at 0, the first send
     * always passes the 3-second check.
     */
    private long lastSendTime = 0;


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NoteDianPingActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "NoteDianPingActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NoteDianPingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_note_dian_ping);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        tvTitle.setText(getString(R.string.dian_ping));
        application = (MyApplication) this.getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        objectId = getIntent().getIntExtra("objectId", 0);
        noteId = getIntent().getIntExtra("noteId", 0);
        prefs = PreferenceHelper.getInstance(this);

        // A null or empty nickname triggers a profile request that fills tvName on success;
        // otherwise the cached name is shown and no request is made.
        if (BeanUser.get_instance().getNickName() != null && !BeanUser.get_instance().getNickName().equals("")) {
            tvName.setText(BeanUser.get_instance().getNickName());
        } else {
            loadUserInfo();
        }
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
        if (application != null) {
            // Cancels both the post and the profile request, since they share this tag, so their
            // callbacks never touch destroyed views.
            application.cancelAll("NoteDianPingActivity");
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.layout_status, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_status:
                // Each tap flips noteStatus, the value later sent as IsSee, and swaps the label
                // and icon to match.
                if (noteStatus == 1) {
                    noteStatus = 0;
                    tvStatus.setText(getString(R.string.note_status1));
                    ivStatus.setImageResource(R.mipmap.note_show_1);
                } else {
                    noteStatus = 1;
                    tvStatus.setText(getString(R.string.note_status0));
                    ivStatus.setImageResource(R.mipmap.note_show_0);
                }
                break;
            case R.id.tv_send:
                String noteContent = etContent.getText().toString();
                if (StringUtils.isEmpty(noteContent)) {
                    showToast("请填写内容");
                } else {
                    // 3秒内不重复发送
                    if (System.currentTimeMillis() - lastSendTime >= 3 * 1000) {
                        // Example: a tap at 10,000 ms is sent and stored; a tap at 12,500 ms gives
                        // 2,500, below 3,000, and is dropped with no toast; a tap at 13,000 ms is
                        // sent. The time is stored before the request, so even a failed post
                        // blocks a retry for 3 seconds.
                        lastSendTime = System.currentTimeMillis();
                        sendNote(noteContent);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void sendNote( final String noteContent) {
        // The dialog stays up until one of the two listeners dismisses it.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("MemberAccount", BeanUser.get_instance().getToken());
            jsonObject.put("ClassId", objectId);
            jsonObject.put("NId", noteId);
            jsonObject.put("Content", noteContent);
            // IsSee is 1 unless the status row has been tapped an odd number of times.
            jsonObject.put("IsSee", noteStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseSendResult(response);
            }

            private void parseSendResult(JSONObject response) {
                try {
                    System.out.println("发送笔记：" + response.toString());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        // The text box is cleared only on success, so a rejected or failed post
                        // keeps the user's text for another try.
                        etContent.setText("");
                        showToast("发送成功！");
                    } else {
                        String msg = response.getString("ErrorMessage");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure only dismisses the dialog; no message is shown and the typed
                // text stays.
                System.out.println(volleyError.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Cms/PostNoteBook", jsonObject, listener, errorListener);
        application.addToRequestQueue(jsonObjectRequest, "NoteDianPingActivity");
    }

    private void loadUserInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            // This endpoint takes the token under MemberToken, not the MemberAccount key used by
            // the post.
            jsonObject.put("MemberToken", BeanUser.get_instance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseResult(response);
            }

            private void parseResult(JSONObject response) {
                try {
                    System.out.println("获取个人信息");
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject jObject = response.getJSONObject("Data");
                        JSONObject userObject = jObject.getJSONObject("MemberInfo");
                        // The getters throw on any missing key, so the copy into BeanUser can stop
                        // partway: setters already run keep the new values and the rest keep their
                        // old ones.
                        prefs.putString("AccountId", userObject.getString("AccountId"), true);
                        BeanUser user = BeanUser.get_instance();
                        user.setAccount(userObject.getString("Phone"));
                        user.setAccountId(userObject.getString("AccountId"));
                        user.setImTocken(userObject.getString("ImTocken"));
                        user.setRemarks(userObject.getString("Remarks"));
                        user.setPhoneBound(userObject.getBoolean("IsPhoneBound"));
                        user.setWeixinBound(userObject.getBoolean("IsWeixinBound"));
                        user.setNickName(userObject.getString("NickName"));
                        user.setPhotoUrl(userObject.getString("PhotoUrl"));
                        user.setSex(userObject.getString("Sex"));
                        user.setIntroduction(userObject.getString("Introduction"));
                        user.setMemberName(userObject.getString("MemberName"));
                        user.setUserId(userObject.getInt("UserId"));
                        user.setScore(userObject.getInt("Score"));
                        user.setExpert(userObject.getBoolean("IsExpert"));
                        user.setTotalReadTime(userObject.getLong("TotalReadTime"));
                        user.setAttentionNum(userObject.getInt("AttentionNum"));
                        user.setFansNum(userObject.getInt("FansNum"));

                        // For a JSON null, JSONObject.getString returns the literal text "null",
                        // so that case shows an empty name.
                        if (user.getNickName() != null && !user.getNickName().equals("null")) {
                            tvName.setText(user.getNickName());
                        } else {
                            tvName.setText("");
                        }
                        JSONArray array = jObject.getJSONArray("AttentionInfo");
                        // Keeps the followed ids in server order and drops duplicates; the user's
                        // own token is added last when absent, so for example [a, b] becomes [a,
                        // b, token].
                        Set<String> users = new LinkedHashSet<>();
                        for (int i = 0; i < array.length(); i++) {
                            users.add(array.getString(i));
                        }
                        if (!users.contains(user.getToken())) {
                            users.add(user.getToken());
                        }
                        user.setTags(users);
                        // Runs only after the profile and tags are stored, passing the user's
                        // token and the push agent to AppUtils.addPushAlias.
                        AppUtils.addPushAlias(PushAgent.getInstance(NoteDianPingActivity.this), user.getToken());

                    } else {
                        String msg = response.getString("ErrorMessage");
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        };
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Member/GetDetail", jsonObject, listener, errorListener);
        application.addToRequestQueue(jsonObjectRequest, "NoteDianPingActivity");
    }


}
