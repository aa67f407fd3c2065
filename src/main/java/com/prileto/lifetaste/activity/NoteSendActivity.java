/*
 * Screen for writing a note and posting it to the server. On start it reads a class id from the
 * launching intent and, if the shared user singleton has no nickname yet, fetches the member
 * profile to fill the name header and refresh that singleton. The send button checks the text,
 * ignores rapid repeat taps, and posts the content together with the current visibility flag. A
 * successful reply becomes a NoteBean that is broadcast twice before the editor is cleared. Both
 * requests are queued under the same tag, so onDestroy can cancel them together.
 */
package com.prileto.lifetaste.activity;

import android.content.Intent;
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
import com.prileto.lifetaste.bean.NoteBean;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.store.StringUtils;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteSendActivity extends BaseAppCompatActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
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

    private PreferenceHelper prefs;
    private MyApplication app;
    /**
     * Taken from the "objectId" intent extra, or 0 when the extra is absent, and sent unchanged as
     * ClassId.
     */
    private int classId;
    /**
     * Holds only 1 or 0, flipped by taps on layout_status and sent as IsSee; a new screen starts
     * at 1.
     */
    private int visibility = 1;

    private LoadingDialog loadingDialog;
    /**
     * Time of the last accepted send; starting at 0 means the first tap always passes, since the
     * current time minus 0 is far above 3000.
     */
    private long lastSendTime = 0;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_send_note);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        app = (MyApplication) getApplication();
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        classId = getIntent().getIntExtra("objectId", 0);
        prefs = PreferenceHelper.getInstance(this);

        // The profile request runs only when the cached nickname is null or empty; otherwise the
        // cached name is shown without any network call.
        if(BeanUser.get_instance().getNickName()==null||BeanUser.get_instance().getNickName().equals("")){
            loadUserInfo();
        } else {
            tvName.setText(BeanUser.get_instance().getNickName());
        }

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NoteSendActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "NoteSendActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NoteSendActivity");
        MobclickAgent.onPause(this);

    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels every request queued under the "NoteSendActivity" tag by sendNote and
        // loadUserInfo, so their callbacks do not reach this screen's views after it is gone.
        if (app != null) {
            app.cancelAll("NoteSendActivity");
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
                // Each tap flips the flag: 1 becomes 0 with the note_status1 text and note_show_1
                // icon, and any other value becomes 1 with note_status0 and note_show_0.
                if(visibility==1){
                    visibility = 0;
                    tvStatus.setText(getString(R.string.note_status1));
                    ivStatus.setImageResource(R.mipmap.note_show_1);
                } else {
                    visibility = 1;
                    tvStatus.setText(getString(R.string.note_status0));
                    ivStatus.setImageResource(R.mipmap.note_show_0);
                }
                break;
            case R.id.tv_send:{
                String content = etContent.getText().toString();
                // Empty input only shows a toast, so no request is sent and the throttle time is
                // left unchanged.
                if(StringUtils.isEmpty(content)){
                    showToast("请填写内容");
                } else{
                    // ignore repeated taps within three seconds
                    if(System.currentTimeMillis()-lastSendTime>=3000){
                        // The time is stored before the request is sent, so the 3-second window
                        // holds even if the request fails. For example, taps at 10000, 11500 and
                        // 13000 ms send at 10000 and 13000, and the middle one is dropped because
                        // 1500 < 3000.
                        lastSendTime = System.currentTimeMillis();
                        sendNote(content);
                    }
                }
            }
                break;
        }
    }

    /**
     * Shows the loading dialog, builds the POST body from the user token, class id, content and
     * visibility, then queues the request. The dialog is closed only by one of the two callbacks
     * below.
     */
    private void sendNote(String contentStr){
        if(loadingDialog!=null){
            loadingDialog.show();
        }
        String urlJsonObj = "https://app-server.example/api/Cms/PostNoteBook";
        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject();
            dataObj.put("MemberAccount", BeanUser.get_instance().getToken());
            dataObj.put("ClassId", classId);
            dataObj.put("NId", 0);
            dataObj.put("Content", contentStr);
            dataObj.put("IsSee", visibility);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urlJsonObj, dataObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("发送笔记："+response.toString());
                            // The dialog is closed before any parsing, so it goes away even when a
                            // missing field later throws.
                            if(loadingDialog!=null){
                                loadingDialog.dismiss();
                            }
                            // ErrorCode 0 means success; any other code shows the server's
                            // ErrorMessage as a toast and keeps the text in the editor.
                            int code = response.getInt("ErrorCode");
                            if(code==0){
                                // If any expected key in Data.NoteBookInfo is missing or has the
                                // wrong type, a JSONException jumps to the catch below. In that
                                // case no broadcast is sent and the editor keeps its text.
                                JSONObject bean = response.getJSONObject("Data").getJSONObject("NoteBookInfo");
                                NoteBean noteBean = new NoteBean();
                                noteBean.setId(bean.getInt("Id"));
                                noteBean.setName(bean.getString("Name"));
                                noteBean.setPhotoUrl(bean.getString("PhotoUrl"));
                                noteBean.setContent(bean.getString("Content"));
                                noteBean.setPraiseNum(bean.getInt("PraiseNum"));
                                noteBean.setPraise(bean.getBoolean("IsPraise"));
                                noteBean.setSee(bean.getBoolean("IsSee"));
                                noteBean.setTime(bean.getString("Time"));

                                // Two broadcasts go out with the same bean: the first also carries
                                // type "add", the second carries only the bean.
                                Intent intent = new Intent("Broadcast_reflash_note_recommend");
                                intent.putExtra("type", "add");
                                intent.putExtra("noteBean", noteBean);
                                sendBroadcast(intent);

                                Intent intent2 = new Intent("Broadcast_reflash_note_my");
                                intent2.putExtra("noteBean", noteBean);
                                sendBroadcast(intent2);

                                // The editor is cleared only after both broadcasts, so a failed or
                                // rejected send leaves the text in place for another try.
                                etContent.setText("");
                                showToast("发送成功！");
                            } else{
                                String errormsg = response.getString("ErrorMessage");
                                showToast(errormsg);
                            }

                        } catch (JSONException jsone){
                            jsone.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.toString());
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
        // The screen's tag links this request to the cancelAll call in onDestroy.
        app.addToRequestQueue(jsonObjReq, "NoteSendActivity");
    }

    /**
     * Requests the member profile using the stored token. Errors are ignored, so on failure the
     * name header simply stays empty.
     */
    private void loadUserInfo(){
        String url = "https://app-server.example/api/Member/GetDetail";
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("MemberToken", BeanUser.get_instance().getToken());
        } catch (Exception e){
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, dataObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleProfile(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        app.addToRequestQueue(jsonObjReq, "NoteSendActivity");
    }

    private void handleProfile(JSONObject response){
        try {
            // optInt is used here so that logging cannot throw; the getInt on the next line is
            // what fails, through the catch, when ErrorCode is missing.
            System.out.println("获取个人信息"+response.optInt("ErrorCode"));

            int code = response.getInt("ErrorCode");
            if(code==0){
                JSONObject dataObj = response.getJSONObject("Data");
                JSONObject infoObj = dataObj.getJSONObject("MemberInfo");
                // AccountId is written to preferences as well as to the singleton, so it is kept
                // outside the in-memory user object.
                prefs.putString("AccountId", infoObj.getString("AccountId"), true);

                BeanUser beanUser = BeanUser.get_instance();
                beanUser.setAccount(infoObj.getString("Phone"));
                beanUser.setAccountId(infoObj.getString("AccountId"));
                beanUser.setImTocken(infoObj.getString("ImTocken"));
                beanUser.setRemarks(infoObj.getString("Remarks"));
                beanUser.setPhoneBound(infoObj.getBoolean("IsPhoneBound"));
                beanUser.setWeixinBound(infoObj.getBoolean("IsWeixinBound"));
                beanUser.setNickName(infoObj.getString("NickName"));
                beanUser.setPhotoUrl(infoObj.getString("PhotoUrl"));
                beanUser.setSex(infoObj.getString("Sex"));
                beanUser.setIntroduction(infoObj.getString("Introduction"));
                beanUser.setMemberName(infoObj.getString("MemberName"));
                beanUser.setUserId(infoObj.getInt("UserId"));
                beanUser.setScore(infoObj.getInt("Score"));
                beanUser.setExpert(infoObj.getBoolean("IsExpert"));
                beanUser.setTotalReadTime(infoObj.getLong("TotalReadTime"));
                beanUser.setAttentionNum(infoObj.getInt("AttentionNum"));
                beanUser.setFansNum(infoObj.getInt("FansNum"));
                // The check against the literal "null" covers a JSON null, because org.json
                // getString returns that four-letter text for it; the header is then left blank
                // instead of showing "null".
                if(beanUser.getNickName()==null||beanUser.getNickName().equals("null")){
                    tvName.setText("");
                } else {
                    tvName.setText(beanUser.getNickName());
                }

                JSONArray tagsArray = dataObj.getJSONArray("AttentionInfo");
                // LinkedHashSet keeps the server's order and drops duplicates, and the token is
                // added last when it is not already present. For example, ["a","b","a"] with token
                // "t" gives {a, b, t}.
                Set<String> set = new LinkedHashSet<>();
                for(int i = 0; i<tagsArray.length(); i++){
                    set.add(tagsArray.getString(i));
                }
                if(!set.contains(beanUser.getToken())){
                    set.add(beanUser.getToken());
                }
                beanUser.setTags(set);
                // After the tags are stored, the user's token is registered as the push alias
                // through AppUtils.
                PushAgent mPushAgent = PushAgent.getInstance(this);
                AppUtils.addPushAlias(mPushAgent, beanUser.getToken());
            } else{
                // Any non-zero ErrorCode leaves the singleton and preferences untouched and only
                // shows the server message.
                String errormsg = response.getString("ErrorMessage");
                showToast(errormsg);
            }
        }catch (JSONException jsone){
            jsone.printStackTrace();
        }
    }
}
