/*
 * Links the signed-in member's Weixin account from an account-management screen. initData shows
 * the bound state kept in BeanUser and registers a receiver for "Broadcast_weixin_login". A tap on
 * the Weixin row starts an auth request, and the receiver later passes the returned code to
 * bindWeixinAccount. That method posts the code with the current token, then calls requestUserInfo
 * to refresh BeanUser and the status label. Every request is queued under the tag
 * "AccountRelationActivity", which lets onDestroy cancel whatever is still pending.
 */
package com.prileto.lifetaste.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.GlobalTopbar;
import com.prileto.lifetaste.wxapi.WXEntryActivity;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 账号管理页面
 */
public class AccountRelationActivity extends BaseAppCompatActivity {
    /**
     * Set in initData, then used to resolve label colors and to queue and cancel requests by tag.
     */
    private MyApplication application;
    @Bind(R.id.topbar)GlobalTopbar topbar;
    @Bind(R.id.tv_status) TextView tvStatus;
    @Bind(R.id.layout_wx)LinearLayout layoutWx;
    private LoadingDialog loadingDialog;
    private PreferenceHelper preferences;
    private IWXAPI wxApi;
    /**
     * Non-null once initData has run; onDestroy checks it before unregistering.
     */
    private WeixinLoginReceiver weixinReceiver;

    // 统计时长 统计页面
    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here must match the one given to onPageEnd in onPause, or the page
        // duration is not paired.
        MobclickAgent.onPageStart("AccountRelationActivity"); //统计页面
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "AccountRelationActivity"); // 统计事件个数
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountRelationActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_account_relation);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.account_relation));
        // Assigned before the color lookups below and before any request is queued, since both go
        // through this field.
        application= (MyApplication) getApplication();
        loadingDialog=new LoadingDialog(this,R.style.MyDialog,getString(R.string.dialog_doing));
        preferences=PreferenceHelper.getInstance(getApplicationContext());
        // Registered before any tap can start an auth request, so the code broadcast can always
        // reach this screen.
        registerWeixinReceiver();
        // Shows the cached bound state first; requestUserInfo rewrites this label once the server
        // has answered.
        if(BeanUser.get_instance().isWeixinBound()){
            tvStatus.setText("已关联");
            tvStatus.setTextColor(ContextCompat.getColor(application,R.color.textColor9));
        }else{
            tvStatus.setText("未关联");
            tvStatus.setTextColor(ContextCompat.getColor(application,R.color.textRed));
        }
    }
    private void registerWeixinReceiver() {
        IntentFilter filter=new IntentFilter("Broadcast_weixin_login");
        // Maximum priority puts this receiver first among receivers ordered by priority for the
        // same action.
        filter.setPriority(Integer.MAX_VALUE);
        weixinReceiver=new WeixinLoginReceiver();
        AppUtils.registerAppReceiver(this, weixinReceiver, filter);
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
        if(weixinReceiver!=null){
            unregisterReceiver(weixinReceiver);
        }
        if(application!=null){
            // Cancels queued requests tagged with this screen's name, so their listeners do not
            // run after the activity is gone.
            application.cancelAll("AccountRelationActivity");
        }
        super.onDestroy();
    }

    @OnClick(R.id.layout_wx)
    public void onViewClicked() {
        // A tap does nothing once the account is already bound.
        if(!BeanUser.get_instance().isWeixinBound()){
            wxApi= WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",true);
            if (!wxApi.isWXAppInstalled()) {
                showToast("您还未安装微信客户端！");
            } else {
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                WXEntryActivity.action="login";
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state is the current millisecond time followed by a number from 1 to 99,
                // because nextInt(99) returns 0..98 and one is added. For example, 1234567890123
                // and 42 give "123456789012342".
                req.state = System.currentTimeMillis()+""+(1+new Random().nextInt(99-1+1));

                // The result comes back asynchronously; this screen only gets the auth code
                // through WeixinLoginReceiver.
                wxApi.sendReq(req);
            }
        }
    }

    /**
     * 绑定微信账号
     */
    private void bindWeixinAccount(String code){
        if(loadingDialog!=null){
            loadingDialog.show();
        }
        JSONObject postData = null;
        try {
            postData = new JSONObject();
            postData.put("Code", code);
            // The current token goes up with the code, so the server knows which member to link.
            postData.put("MemberAccount",BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Member/UnionWeixin",postData,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // parseBindResponse closes the loading dialog first, so it is gone even if parsing
                // fails further on.
                parseBindResponse(response);
            }

            public void parseBindResponse(JSONObject response){
                try {
                    System.out.println("绑定微信：");
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    // An ErrorCode of 0 means success. Any other value shows the server's
                    // ErrorMessage and leaves local state unchanged.
                    if(response.getInt("ErrorCode")==0){//0表示成功。
                        JSONObject data=response.getJSONObject("Data");
                        String memberAccount=data.getString("MemberAccount");
                        // If the server returns a different MemberAccount, it becomes the new
                        // token in memory and in preferences. The later refresh then broadcasts so
                        // other screens reload. With the same account, only this screen refreshes.
                        if(!memberAccount.equals(BeanUser.get_instance().getToken())){
                            BeanUser.get_instance().setToken(memberAccount);
                            preferences.putString("token",memberAccount,true);
                            requestUserInfo(true);
                        }else{
                            requestUserInfo(false);
                        }
                    }else{
                        String message=response.getString("ErrorMessage");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.toString());
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
        // The tag ties this request to the cancellation in onDestroy.
        application.addToRequestQueue(request,"AccountRelationActivity");
    }

    //获取个人信息
    private void requestUserInfo(final boolean isBroadcast) {
        loadingDialog.show();
        JSONObject postData = new JSONObject();
        try {
            // The token is read when the call runs, so after a change in the bind response this
            // already carries the new value.
            postData.put("MemberToken", BeanUser.get_instance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        final JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,"https://app.example/api/Member/GetDetail",postData,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseUserInfo(response);
            }

            public void parseUserInfo(JSONObject response){
                try {
                    System.out.println("获取个人信息");
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    int errorCode=response.getInt("ErrorCode");
                    if(errorCode==0){//0表示成功。
                        JSONObject data=response.getJSONObject("Data");
                        JSONObject memberInfo=data.getJSONObject("MemberInfo");
                        //将accountId写入缓存
                        preferences.putString("AccountId",memberInfo.getString("AccountId"),true);
                        BeanUser user= BeanUser.get_instance();
                        user.setAccount(memberInfo.getString("Phone"));
                        user.setAccountId(memberInfo.getString("AccountId"));
                        user.setImTocken(memberInfo.getString("ImTocken"));
                        user.setRemarks(memberInfo.getString("Remarks"));
                        user.setPhoneBound(memberInfo.getBoolean("IsPhoneBound"));
                        // This flag drives the status label set further down.
                        user.setWeixinBound(memberInfo.getBoolean("IsWeixinBound"));
                        user.setNickName(memberInfo.getString("NickName"));
                        user.setPhotoUrl(memberInfo.getString("PhotoUrl"));
                        user.setSex(memberInfo.getString("Sex"));
                        user.setIntroduction(memberInfo.getString("Introduction"));
                        user.setMemberName(memberInfo.getString("MemberName"));
                        user.setUserId(memberInfo.getInt("UserId"));
                        user.setScore(memberInfo.getInt("Score"));
                        user.setExpert(memberInfo.getBoolean("IsExpert"));
                        user.setTotalReadTime(memberInfo.getLong("TotalReadTime"));
                        user.setAttentionNum(memberInfo.getInt("AttentionNum"));
                        user.setFansNum(memberInfo.getInt("FansNum"));
                        JSONArray attentionInfo=data.getJSONArray("AttentionInfo");
                        // LinkedHashSet keeps the server's order and drops duplicates. The token
                        // is added at the end if it is absent. For example, ["a","b","a"] with
                        // token "t" becomes {a, b, t}.
                        Set<String> tags=new LinkedHashSet<>();
                        for(int i=0;i<attentionInfo.length();i++){
                            String tag=attentionInfo.getString(i);
                            tags.add(tag);
                        }
                        if(!tags.contains(user.getToken())){
                            tags.add(user.getToken());
                        }
                        user.setTags(tags);
                        // Uses the token, which may be new, as the push alias.
                        AppUtils.addPushAlias(PushAgent.getInstance(AccountRelationActivity.this),user.getToken());

                        if(user.isWeixinBound()){
                            tvStatus.setText("已关联");
                            tvStatus.setTextColor(ContextCompat.getColor(application,R.color.textColor9));
                        }else{
                            tvStatus.setText("未关联");
                            tvStatus.setTextColor(ContextCompat.getColor(application,R.color.textRed));
                        }
                        // The broadcasts are sent only when the bind produced a different token.
                        if(isBroadcast){
                            sendBroadcast(new Intent("Broadcast_reflash_home"));
                            sendBroadcast(new Intent("Broadcast_reflash_class"));
                            sendBroadcast(new Intent("Broadcast_reflash_user_info"));
                        }
                    }else {
                        String message=response.getString("ErrorMessage");
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error only the dialog is closed; BeanUser and the label keep their
                // previous values.
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
        application.addToRequestQueue(request,"AccountRelationActivity");
    }

    
    //自定义广播接收者
    private class WeixinLoginReceiver extends BroadcastReceiver {

        /**
         * Fed by the "Broadcast_weixin_login" action registered in registerWeixinReceiver.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1. Only type 0 is handled, and every other type is ignored.
            int type=intent.getIntExtra("type",-1);
            switch (type){
                case 0:
                    String code=intent.getStringExtra("code");
                    System.out.println("微信code");
                    // Runs on the main thread, so the dialog and request inside bindWeixinAccount
                    // start right away.
                    bindWeixinAccount(code);
                    break;
            }
        }
    }
}
