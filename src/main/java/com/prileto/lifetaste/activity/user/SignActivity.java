/*
 * Shows a daily sign-in screen: a row of the last five days, each with a reward score, lit for
 * days the server reports as signed, plus a button that signs in for today. initData lays out the
 * views and fills the date labels. It then sends two Volley POST requests, one for the per-day
 * score and one for the sign-in history, which sets the shared signed flag. A tap on the head
 * image calls sign only while signed is false, and that response updates the flag and the button.
 * All three requests share one loading dialog, which each response or error dismisses.
 */
package com.prileto.lifetaste.activity.user;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.mygsonlibrary.myView.LoadingDialog;
import com.prileto.lifetaste.view.MyCircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends BaseAppCompatActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.topbar)
    LinearLayout topbar;
    @Bind(R.id.iv_head)
    MyCircleImageView ivHead;
    @Bind(R.id.tv_sign)
    TextView tvSign;
    @Bind(R.id.tv_tips)
    TextView tvTips;
    @Bind(R.id.tv_score0)
    TextView tvScore0;
    @Bind(R.id.tv_date0)
    TextView tvDate0;
    @Bind(R.id.tv_score1)
    TextView tvScore1;
    @Bind(R.id.tv_date1)
    TextView tvDate1;
    @Bind(R.id.tv_score2)
    TextView tvScore2;
    @Bind(R.id.tv_date2)
    TextView tvDate2;
    @Bind(R.id.tv_score3)
    TextView tvScore3;
    @Bind(R.id.tv_date3)
    TextView tvDate3;
    @Bind(R.id.tv_score4)
    TextView tvScore4;
    @Bind(R.id.tv_date4)
    TextView tvDate4;
    @Bind(R.id.iv_bg)
    ImageView ivBg;

    /**
     * Holds today first: index 0 is today's MM-dd and index i is the date i days earlier. The
     * labels on screen run the other way, so index j maps to label 4 - j.
     */
    private List<String> recentDates;
    private MyApplication application;
    private LoadingDialog loadingDialog;
    /**
     * Becomes true once today's sign-in is known, from the history or from a sign response, and
     * gates the sign request in onViewClicked. It starts false, so a tap before the history reply
     * arrives can still send a sign request.
     */
    private boolean signed;

    /**
     * Reports page start, session resume and a page event to the analytics agent; onPause ends the
     * same page name so the pair matches.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SignActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this,"SignActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SignActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_sign);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and up the top bar gets a top margin equal to the status bar height, so it
            // sits below the status bar; older versions use a zero margin. Both branches fix its
            // height at 50dp.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 50.0F));
            params.topMargin = AppUtils.getStatusBarHeight(getApplicationContext());
            topbar.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 50.0F));
            params.topMargin = 0;
            topbar.setLayoutParams(params);
        }
        // Kept for addToRequestQueue in the three request methods.
        application = (MyApplication) getApplication();
        // Created once here and reused by loadScore, loadSignHistory and the sign response
        // listeners.
        loadingDialog = new LoadingDialog(this, R.style.MyDialog, getString(R.string.dialog_doing));
        // 获取最近5天的日期
        recentDates = getRecentDates(5);
        // 为对应文本控件设置对应的数值
        tvDate0.setText(recentDates.get(4));
        // The labels run oldest to newest: tvDate0 gets four days ago (index 4) and tvDate3 gets
        // yesterday (index 1). tvDate4 shows the word for today instead of index 0.
        tvDate1.setText(recentDates.get(3));
        tvDate2.setText(recentDates.get(2));
        tvDate3.setText(recentDates.get(1));
        tvDate4.setText("今日");
        // The background fills the screen width with a width-to-height ratio of 1.145; for
        // example, a width of 1080px gives a height of (int)(1080 / 1.145) = 943px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MyApplication.screenWidth, (int) (MyApplication.screenWidth / 1.145));
        ivBg.setLayoutParams(params);
        // 加载当前签到积分
        loadScore();
        // 加载签到信息
        loadSignHistory();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void goBack() {
        finish();
    }

    // 加载当前签到积分
    private void loadScore() {
        // loadSignHistory shows this same dialog right afterwards, so whichever of the two replies
        // arrives first hides it.
        loadingDialog.show();
        JSONObject object = null;
        try {
            object = new JSONObject();
            // Asks for the score tied to the daily bonus code; unlike the other two requests, this
            // body carries no member account.
            object.put("ScoreCode", "DAILYBONUS");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Volley calls both listeners on the main thread, so they can update views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Member/GetScoreNum", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取签到积分：" + response.toString());
                    if (loadingDialog != null) loadingDialog.dismiss();
                    // ErrorCode 0 means Data holds ScoreNum; any other code shows ErrorMessage as
                    // a toast. A missing key throws JSONException, which is only printed and
                    // leaves the views unchanged.
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONObject jsonObject = response.getJSONObject("Data");
                        int scoreNum = jsonObject.getInt("ScoreNum");
                        // Every day shows the same score; for example, ScoreNum 5 gives +5 on all
                        // five labels and the tip text followed by 5 and the score unit.
                        tvTips.setText(getString(R.string.sign_tips) + scoreNum + getString(R.string.score));
                        tvScore0.setText("+" + scoreNum);
                        tvScore1.setText("+" + scoreNum);
                        tvScore2.setText("+" + scoreNum);
                        tvScore3.setText("+" + scoreNum);
                        tvScore4.setText("+" + scoreNum);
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
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
        // All three requests go onto the shared queue under the same tag, the activity name.
        application.addToRequestQueue(jsonObjectRequest, "SignActivity");
    }

    // 加载签到信息
    private void loadSignHistory() {
        loadingDialog.show();
        JSONObject object = null;
        try {
            object = new JSONObject();
            // Asks for up to five sign-in records of the user whose token is sent as
            // MemberAccount, matching the five labels.
            object.put("PageSize", 5);
            object.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Member/GetDailyBonusList", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("获取签到：" + response.toString());
                    if (loadingDialog != null) loadingDialog.dismiss();
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        JSONArray jsonArray = response.getJSONArray("Data");
                        List<String> historyDates = new ArrayList<>();
                        // Each entry is read as a date string beginning yyyy-MM-dd, so
                        // substring(5, 10) keeps the MM-dd part that recentDates also uses.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // 截取签到日期的月-日部分
                            historyDates.add(jsonArray.getString(i).substring(5, 10));
                            // 将最近5天的日期和签到历史日期进行比对，完成相应文本控件的签到点亮效果
                            for (int j = 0; j < recentDates.size(); j++) {
                                // A match at recentDates index j lights label 4 - j: today (j = 0)
                                // lights tvScore4 and four days ago (j = 4) lights tvScore0.
                                // History dates outside the five days match nothing.
                                if (jsonArray.getString(i).substring(5, 10).equals(recentDates.get(j))) {
                                    highlightScore(4 - j);
                                }
                            }
                        }
                        // 判断今日是否已签到
                        for (int i = 0; i < historyDates.size(); i++) {
                            // Sets signed when any history date equals today's MM-dd. Nothing here
                            // resets it, so a true value set by an earlier sign response stays.
                            if (historyDates.get(i).equals(recentDates.get(0))) {
                                signed = true;
                            }
                        }
                        // When today is signed the button shows the gray image and the signed
                        // text; otherwise it shows the red image and the sign text.
                        if (signed) {
                            ivHead.setImageResource(R.drawable.gray_button);
                            tvSign.setText("已签到");
                        } else {
                            ivHead.setImageResource(R.drawable.red_btn);
                            tvSign.setText("签到");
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
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
        application.addToRequestQueue(jsonObjectRequest, "SignActivity");
    }

    // 签到
    private void sign() {
        // Sends the sign-in for the current user. Unlike the loaders it does not show the loading
        // dialog, though its listeners still dismiss it.
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("MemberAccount", BeanUser.get_instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/api/Member/DailyBonus", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("签到：" + response.toString());
                    if (loadingDialog != null) loadingDialog.dismiss();
                    int errorCode = response.getInt("ErrorCode");
                    if (errorCode == 0) {
                        // Data true means today's sign-in was recorded, so the flag, the button
                        // and today's label tvScore4 are updated. Data false clears the flag so
                        // the button can send again.
                        boolean data = response.getBoolean("Data");
                        // 如果签到成功，则点亮今日的文本控件
                        if (data) {
                            signed = true;
                            ivHead.setImageResource(R.drawable.gray_button);
                            tvSign.setText("已签到");
                            tvScore4.setBackgroundResource(R.drawable.camel_fill_90);
                        } else {
                            signed = false;
                            ivHead.setImageResource(R.drawable.red_btn);
                            tvSign.setText("签到");
                        }
                    } else {
                        String errorMessage = response.getString("ErrorMessage");
                        // A server message equal to the button's signed text is handled as already
                        // signed today, with the same result as a success, and the message is
                        // still shown as a toast.
                        if (errorMessage.equals("已签到")) {
                            signed = true;
                            ivHead.setImageResource(R.drawable.gray_button);
                            tvSign.setText("已签到");
                            tvScore4.setBackgroundResource(R.drawable.camel_fill_90);
                        }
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
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
        application.addToRequestQueue(jsonObjectRequest, "SignActivity");
    }


    /**
     * The head image sends a sign request only while signed is false, so taps after a successful
     * sign send nothing; the back icon finishes the activity.
     */
    @OnClick({R.id.iv_head, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                if (!signed) {
                    sign();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    // 高亮显示对应数字文本控件
    private void highlightScore(int count) {
        // count is a label position from 0 (oldest) to 4 (today), and lighting means giving that
        // label the filled background. Any other value changes nothing.
        if (count==0) tvScore0.setBackgroundResource(R.drawable.camel_fill_90);
        if (count==1) tvScore1.setBackgroundResource(R.drawable.camel_fill_90);
        if (count==2) tvScore2.setBackgroundResource(R.drawable.camel_fill_90);
        if (count==3) tvScore3.setBackgroundResource(R.drawable.camel_fill_90);
        if (count==4) tvScore4.setBackgroundResource(R.drawable.camel_fill_90);
    }

    // 获取从今天起向前count天的日期
    public static ArrayList<String> getRecentDates(int count){
        ArrayList<String> pastDaysList = new ArrayList<>();
        ArrayList<String> futureDaysList = new ArrayList<>();
        // Puts the date i days back at index i, so count 5 yields today first and four days ago
        // last.
        for (int i = 0; i < count; i++) {
            pastDaysList.add(formatPastDate(i));
            futureDaysList.add(formatFutureDate(i));
        }
        return pastDaysList;
    }

    // 获取past天前的日期
    public static String formatPastDate(int past){
        Calendar calendar = Calendar.getInstance();
        // A lenient Calendar carries an out-of-range DAY_OF_YEAR into the previous year; for
        // example, day 2 minus 4 gives day -2, which normalises to late December of the year
        // before.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
        Date today = calendar.getTime();
        // Keeps only month and day, the same form taken from the history entries, so the
        // comparisons ignore the year.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(today);
    }

    // 获取future天后的日期
    public static String formatFutureDate(int future){
        Calendar calendar = Calendar.getInstance();
        // Adds days the same way, carrying past the last day of the year into the next year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + future);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(today);
    }
}
