/*
 * Handles a tapped push notification. It reads body.custom.PushType from the payload and stores an
 * Intent for the matching screen in the shared static MyApplication.pendingIntent. If the app is
 * not open, only the package's launch intent is started and pendingIntent is left set. If it is
 * open, pendingIntent is started and cleared here. The activity finishes itself after routing, but
 * a parse error is caught and logged before finish is reached.
 */
package com.prileto.lifetaste.activity;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UmengNotifyClickActivity;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailVideoActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.activity.home.TopicActivity;
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.activity.user.MyCouponActivity;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.MyApplication;

import org.json.JSONObject;

public class MiPushLifeActivity extends UmengNotifyClickActivity{
    private static String TAG = "MiPushLifeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // Expected shape: {"body":{"custom":{"PushType":…, "PushTargetId":…, "Url":…}}}.
        // getJSONObject and getString throw JSONException when a key is missing, which ends in the
        // catch below.
        String body = intent.getStringExtra("body");
        try {
            JSONObject obj = new JSONObject(body);
            JSONObject jsonBody = obj.getJSONObject("body");
            JSONObject jsonCustom = jsonBody.getJSONObject("custom");
            String type = jsonCustom.getString("PushType");
            if (type == null)
                type = "";
            // PushTargetId arrives as a string and is parsed to int; a non-numeric value throws
            // NumberFormatException, caught below, and no screen opens.
            if (type.equals("NEWSLIST")) {//图文资讯
                int newsId = Integer.parseInt(jsonCustom.getString("PushTargetId"));
                MyApplication.pendingIntent = new Intent(this, NewsDetailActivity.class);
                MyApplication.pendingIntent.putExtra("id", newsId);
                // NEW_TASK with CLEAR_TOP reuses an existing instance of the target screen by
                // clearing the activities above it.
                MyApplication.pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (type.equals("VIDEOLIST")) {//视频资讯
                int newsId = Integer.parseInt(jsonCustom.getString("PushTargetId"));
                MyApplication.pendingIntent = new Intent(this, NewsDetailVideoActivity.class);
                MyApplication.pendingIntent.putExtra("id", newsId);
                MyApplication.pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (type.equals("REGIMEN")) {//食疗
                int newsId = Integer.parseInt(jsonCustom.getString("PushTargetId"));
                MyApplication.pendingIntent = new Intent(this, HealthKnowledgeDetailActivity.class);
                // Each target screen reads its own extra key, such as healthId, classId,
                // activityId or specialId, not a shared id.
                MyApplication.pendingIntent.putExtra("healthId", newsId);
                MyApplication.pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (type.equals("CLASS")) {//课堂
                int newsId = Integer.parseInt(jsonCustom.getString("PushTargetId"));
                MyApplication.pendingIntent = new Intent(this, ClassIntroductionActivity.class);
                MyApplication.pendingIntent.putExtra("classId", newsId);
                MyApplication.pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (type.equals("COUPON")) {//我的优惠券
                // The coupon list needs no target id, so PushTargetId is not read for this type.
                MyApplication.pendingIntent = new Intent(this, MyCouponActivity.class);
                MyApplication.pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (type.equals("ACTIVITY")) {//活动
                int newsId = Integer.parseInt(jsonCustom.getString("PushTargetId"));
                MyApplication.pendingIntent = new Intent(this, ActivityActivity.class);
                MyApplication.pendingIntent.putExtra("activityId", newsId);
                MyApplication.pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (type.equals("SPECIAL")) {//专题
                int newsId = Integer.parseInt(jsonCustom.getString("PushTargetId"));
                MyApplication.pendingIntent = new Intent(this, SpecialActivity.class);
                MyApplication.pendingIntent.putExtra("specialId", newsId);
                MyApplication.pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (type.equals("TOPIC")) {//话题
                int newsId = Integer.parseInt(jsonCustom.getString("PushTargetId"));
                MyApplication.pendingIntent = new Intent(this, TopicActivity.class);
                MyApplication.pendingIntent.putExtra("topicId", newsId);
                MyApplication.pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (type.equals("LIVE")) {//直播
                int newsId = Integer.parseInt(jsonCustom.getString("PushTargetId"));
                MyApplication.pendingIntent = new Intent(this, LiveActivity.class);
                MyApplication.pendingIntent.putExtra("liveId", newsId);
                MyApplication.pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (type.equals("URL")) {//广告URL
                // Ad links open in AdActivity under a fixed title; SHOP links go to
                // MerchantActivity, which then handles the shop login step.
                String url = jsonCustom.getString("Url");
                MyApplication.pendingIntent = new Intent(this, AdActivity.class);
                MyApplication.pendingIntent.putExtra("title", "详情");
                MyApplication.pendingIntent.putExtra("url", url);
                MyApplication.pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (type.equals("SHOP")) {//跳转到商城

                String url = jsonCustom.getString("Url");
                MyApplication.pendingIntent = new Intent(this, MerchantActivity.class);
                MyApplication.pendingIntent.putExtra("url", url);
                MyApplication.pendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (type.equals("NATIVE")) {//跳转到原生app的页面
                // NATIVE opens its page right away through AppUtils and sets no pendingIntent. All
                // three keys must be present, or getString throws before anything opens.
                int newsId = Integer.parseInt(jsonCustom.getString("PushTargetId"));
                String nativeClassName = jsonCustom.getString("NativeClassName");
                String url = jsonCustom.getString("Url");
                // An empty class name opens nothing; an unknown PushType also sets nothing.
                if (nativeClassName != null && !nativeClassName.equals("")) {
                    AppUtils.openNativeActivity(this, nativeClassName, newsId, url);
                }
            }

            if (!MyApplication.appOpened) {
                //应用未打开
                System.out.println("应用未打开!");
                // Starts the app the normal way; the pendingIntent built above is not started
                // here.
                startActivity(getPackageManager().getLaunchIntentForPackage("com.prileto.lifetaste"));
            } else {
                //应用打开中
                if (MyApplication.pendingIntent != null) {
                    startActivity(MyApplication.pendingIntent);
                    // Cleared after starting so the same notification target is not opened twice.
                    MyApplication.pendingIntent = null;
                }
            }
            // Finishing keeps this routing screen off the back stack; it is skipped when an
            // exception jumps to the catch.
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
