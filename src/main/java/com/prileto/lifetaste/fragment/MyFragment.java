/*
 * Shows the user's own page: a header with avatar and name, a row of entries that open other
 * screens, and a top bar placed under the status bar. initData sizes the header from the screen
 * width, gets the shared user object, registers a refresh receiver and builds the avatar image
 * options. requestUserInfo relies on the application, user, prefs and displayOptions fields that
 * initData sets. When MyApplication.initialized is true, onStart draws the cached user at once and
 * then calls requestUserInfo, which posts the token, copies the reply into the user object,
 * redraws the name and avatar and syncs push tags. Pending requests are cancelled by tag on pause
 * and on detach, and the receiver is removed on detach.
 */
package com.prileto.lifetaste.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.g.h;
import com.ab.g.i;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.AboutOurNewActivity;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.MessageTypeActivity;
import com.prileto.lifetaste.activity.SettingActivity;
import com.prileto.lifetaste.activity.UserInfoActivity;
import com.prileto.lifetaste.activity.rebellion.RebellionDefaultActivity;
import com.prileto.lifetaste.activity.user.CollectionActivity;
import com.prileto.lifetaste.activity.user.MyCouponCodeActivity;
import com.prileto.lifetaste.activity.user.MyScoreActivity;
import com.prileto.lifetaste.activity.user.SignActivity;
import com.prileto.lifetaste.base.BaseFragment;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.base.AppHelper;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.view.MyCircleImageView;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {


    /**
     * Tag attached to every Volley request of this fragment, so that cancelAll(TAG) in onPause and
     * onDetach can drop them together.
     */
    private static final String TAG = MyFragment.class.getSimpleName();
    /**
     * Set in initData and null before that, which is why onPause and onDetach check it before use.
     */
    private MyApplication application;
    @Bind(R.id.layout)
    LinearLayout layout;
    @Bind(R.id.scrollview)
    ScrollView scrollview;
    @Bind(R.id.topbar)
    RelativeLayout topbar;

    @Bind(R.id.rl_layout)
    RelativeLayout rlLayout;
    /**
     * Object from BeanUser.get_instance(); requestUserInfo writes the server reply into it, and
     * onStart fetches the instance again before drawing.
     */
    private BeanUser user;
    private i prefs;

    @Bind(R.id.iv_head)
    MyCircleImageView ivHead;
    @Bind(R.id.iv_setting)
    ImageView ivSetting;
    @Bind(R.id.iv_message)
    ImageView ivMessage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.layout_userinfo)
    LinearLayout layoutUserinfo;
    @Bind(R.id.layout_score)
    LinearLayout layoutScore;
    @Bind(R.id.layout_sign)
    LinearLayout layoutSign;
    @Bind(R.id.layout_rebellion)
    LinearLayout layoutRebellion;
    @Bind(R.id.layout_collect)
    LinearLayout layoutCollect;
    @Bind(R.id.layout_coupon_code)
    LinearLayout layoutCouponCode;
    @Bind(R.id.layout_about_our)
    LinearLayout layoutAboutOur;


    /**
     * Kept as a field so that onDetach can unregister the same instance.
     */
    private ReflashReceiver reflashReceiver;


    /**
     * Built in initData; the header drawable is shown while loading, for an empty URL and when
     * loading fails.
     */
    private DisplayImageOptions displayOptions;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void bindViews() {
        // getView() must already exist here; the bound fields are released again by the unbind
        // call in onDestroyView.
        ButterKnife.bind(this, getView());
    }

    @Override
    protected void initData() {
        // The status bar colour and alpha are set only when the host is MainActivity;
        // onHiddenChanged repeats this when the fragment is shown again.
        if(getActivity() instanceof MainActivity){
            MainActivity activity = (MainActivity) getActivity();
            activity.setStatusBarColor(R.color.line0);
            activity.setStatusBarAlpha(0.0F);
        }
        /**
         * 为顶部栏加上状态栏高度的上边距
         */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Both branches give the top bar the same height from h.a. Only from KitKat on does it
            // also get a top margin equal to the status bar height, which pushes it below that
            // bar.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h.a(getContext(), 50));
            params1.topMargin = AppUtils.getStatusBarHeight(getContext());
            topbar.setLayoutParams(params1);
        } else {

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h.a(getContext(), 50));
            params1.topMargin = 0;
            topbar.setLayoutParams(params1);
        }

        application = (MyApplication) getActivity().getApplication();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The header height is the width divided by 2.6 and cut to an int: a 1080-pixel screen
        // gives 1080 / 2.6 = 415.38, so 415 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth / 2.6));
        rlLayout.setLayoutParams(params);
        // The outer layout has the same width and adds the h.a value to that same header height,
        // for example 415 pixels plus that value.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(screenWidth, h.a(getActivity(), 10) + (int) (screenWidth / 2.6));
        layout.setLayoutParams(params1);
        user = BeanUser.get_instance();
        prefs = i.a(getActivity());
        // Registered here, so the receiver stays active from initData until onDetach, including
        // while the fragment is paused.
        registerReceiver2();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.header)
                .showImageForEmptyUri(R.drawable.header)
                .showImageOnFail(R.drawable.header).resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void registerReceiver2() {
        /**
         * 注册刷新信息广播
         */
        IntentFilter filter2 = new IntentFilter("Broadcast_reflash_info");
        // The highest priority puts this receiver first whenever the broadcast is sent as an
        // ordered broadcast.
        filter2.setPriority(Integer.MAX_VALUE);
        reflashReceiver = new ReflashReceiver();
        // Registered through AppUtils, and removed again in onDetach.
        AppUtils.registerAppReceiver(getActivity(), reflashReceiver, filter2);
    }

    /**
     * 刷新信息广播
     */
    private class ReflashReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing type extra reads as 0 and so takes the refresh branch. Only type 1 skips
            // the request; it sets a fixed name label and leaves the avatar as it is.
            int type = intent.getIntExtra("type",0);
            if(type==1){
                tvName.setText("游客");
            }else {
                requestUserInfo();

            }
        }
    }


    @Override
    protected void initListener() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 获取个人信息
     */
    private void requestUserInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If putting the token fails, the error is only printed and the request is still sent
            // without it.
            jsonObject.put("MemberToken", user.getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://app.example/api/Member/GetDetail", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取个人信息"+response.toString());

                    // Any missing key or wrong type below throws a JSONException, which is only
                    // printed. Fields copied before the failing key stay in prefs and user, while
                    // later ones keep their old values.
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject jsonObject = response.getJSONObject("Data");
                        /**
                         * 用户个人信息
                         */
                        JSONObject memberInfo = jsonObject.getJSONObject("MemberInfo");

                        prefs.a("AccountId", memberInfo.getString("AccountId"), true);
                        user.setAccount(memberInfo.getString("Phone")); //手机号
                        user.setAccountId(memberInfo.getString("AccountId"));
                        user.setImTocken(memberInfo.getString("ImTocken"));
                        user.setRemarks(memberInfo.getString("Remarks"));

                        user.setPhoneBound(memberInfo.getBoolean("IsPhoneBound"));
                        user.setWeixinBound(memberInfo.getBoolean("IsWeixinBound"));
                        user.setNickName(memberInfo.getString("NickName"));
                        user.setPhotoUrl(memberInfo.getString("PhotoUrl"));
                        user.setSex(memberInfo.getString("Sex"));
                        user.setIntroduction(memberInfo.getString("Introduction"));
                        user.setMemberName(memberInfo.getString("MemberName"));
                        user.setUserId(memberInfo.getInt("UserId"));
                        user.setScore(memberInfo.getInt("Score"));//积分
                        // getString on a JSON null yields the text "null", so both a Java null and
                        // that text clear the label instead of showing it.
                        if (user.getNickName() != null && !user.getNickName().equals("null")) {
                            tvName.setText(user.getNickName());
                        } else {
                            tvName.setText("");
                        }

                        ImageLoader.getInstance().displayImage(user.getPhotoUrl(), ivHead, displayOptions);
                        /**
                         * 设置标签
                         */
                        JSONArray jsonArray = jsonObject.getJSONArray("AttentionInfo");
                        // LinkedHashSet drops duplicates and keeps the server's order:
                        // ["a","b","a"] becomes {a, b}, and the token is then appended as {a, b,
                        // token} unless it is already present.
                        Set<String> tags = new LinkedHashSet<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            tags.add(jsonArray.getString(i));
                        }
                        if (!tags.contains(user.getToken())) {
                            tags.add(user.getToken());
                        }
                        user.setTags(tags);
                        // 同步标签：有标签时类型为 2，否则为 4
                        boolean hasTag = !tags.isEmpty();
                        if(hasTag){
                            AppHelper.setPushTags(getActivity().getApplicationContext(), 2, tags);
                        }else {
                            AppHelper.setPushTags(getActivity().getApplicationContext(), 4, tags);

                        }

                    } else {
                        // A non-zero ErrorCode shows the server's ErrorMessage as a toast and
                        // leaves user, the name and the avatar unchanged.
                        String error = response.getString("ErrorMessage");
                        showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // Network failures do nothing here, so the name and avatar keep whatever onStart drew.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Queued under TAG so that the cancelAll(TAG) calls in onPause and onDetach reach it.
        application.addToRequestQueue(request, TAG);
    }

    @OnClick({R.id.iv_head,R.id.layout_rebellion,R.id.layout_about_our,R.id.layout_coupon_code,R.id.layout_userinfo, R.id.layout_score, R.id.layout_sign, R.id.layout_collect, R.id.iv_setting, R.id.iv_message})
    public void onViewClicked(View view) {
        // All entries except rebellion, about and settings open their screen only when
        // MyApplication.initialized is true and otherwise start LoginActivity. The avatar and the
        // user info entry lead to the same screen.
        switch (view.getId()) {
            case R.id.iv_head: //头像
                if (MyApplication.initialized) {
                    startActivity(new Intent(getActivity().getApplicationContext(), UserInfoActivity.class));
                } else {
                    startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                }
                break;
            case R.id.layout_coupon_code: //优惠券

                if (MyApplication.initialized) {
                    startActivity(new Intent(getActivity().getApplicationContext(), MyCouponCodeActivity.class));
                } else {
                    startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                }
                break;
            case R.id.layout_rebellion: //闹革命..
                startActivity(new Intent(getActivity(), RebellionDefaultActivity.class));

                break;
            case R.id.layout_about_our: //关于我们
                startActivity(new Intent(getActivity().getApplicationContext(), AboutOurNewActivity.class));
                break;
            case R.id.layout_userinfo: //用户信息
                if (MyApplication.initialized) {
                    startActivity(new Intent(getActivity().getApplicationContext(), UserInfoActivity.class));
                } else {
                    startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                }
                break;
            case R.id.layout_score: //积分中心
                if (MyApplication.initialized) {
                    startActivity(new Intent(getActivity().getApplicationContext(), MyScoreActivity.class));
                } else {
                    startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                }
                break;
            case R.id.layout_sign: //签到
                if (MyApplication.initialized) {
                    startActivity(new Intent(getActivity().getApplicationContext(), SignActivity.class));
                } else {
                    startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                }
                break;
            case R.id.layout_collect: //我的收藏
                if (MyApplication.initialized) {
                    startActivity(new Intent(getActivity().getApplicationContext(), CollectionActivity.class));
                } else {
                    startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                }
                break;
            case R.id.iv_setting: //设置
                startActivity(new Intent(getActivity().getApplicationContext(), SettingActivity.class));

                break;
            case R.id.iv_message: //消息记录
                if (MyApplication.initialized) {
                    startActivity(new Intent(getActivity().getApplicationContext(), MessageTypeActivity.class));
                } else {
                    startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                }


                break;
        }
    }


    @Override
    public void onStart() {
        // The cached user is drawn first so the page is filled at once, and requestUserInfo then
        // refreshes it. When not initialized, only the avatar is reset and the name label is left
        // as it was.
        if (MyApplication.initialized) {
            user = BeanUser.get_instance();
            ImageLoader.getInstance().displayImage(user.getPhotoUrl(), ivHead, displayOptions);
            if (user.getNickName() != null && !user.getNickName().equals("null")) {
                tvName.setText(user.getNickName());
            } else {
                tvName.setText("");
            }
            requestUserInfo();
        } else {
            ivHead.setImageResource(R.drawable.header);
        }
        super.onStart();
    }

    @Override
    public void onPause() {

        if(application!=null){
            // Cancelling queued requests stops their callbacks, so a late reply does not write to
            // the views after the fragment has paused.
            application.cancelAll(TAG);
        }
        super.onPause();
    }

    @Override
    public void onDetach() {
        // Cancels any requests again and removes the receiver registered in initData, so no
        // broadcast reaches tvName after detach.
        if(application!=null){
            application.cancelAll(TAG);
        }
        if(reflashReceiver!=null){
            getActivity().unregisterReceiver(reflashReceiver);

        }

        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again reapplies the status bar colour and alpha that initData set,
        // and only under MainActivity; hiding it changes nothing.
        if(!hidden){
            if(getActivity() instanceof MainActivity){
                MainActivity activity = (MainActivity) getActivity();
                activity.setStatusBarColor(R.color.line0);
                activity.setStatusBarAlpha(0.0F);
            }
        }
        super.onHiddenChanged(hidden);
    }
}
