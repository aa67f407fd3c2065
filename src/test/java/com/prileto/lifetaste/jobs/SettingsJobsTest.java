/*
 * Exercises the feedback, settings, about, agreement, help and conversation screens. Each test
 * launches a screen, taps through it with the test base's helpers, and checks the toasts, the
 * started intents, the saved preferences or the rows the submission left in the store's tables.
 * The contact-us test sets up storage and a camera photo file so that the picture route runs end
 * to end. The share test drains earlier intents and toasts first, so that only the share taps
 * count.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.AboutOurActivity;
import com.prileto.lifetaste.activity.AboutOurNewActivity;
import com.prileto.lifetaste.activity.AdActivity;
import com.prileto.lifetaste.activity.ConversationActivity;
import com.prileto.lifetaste.activity.FeedbackActivity;
import com.prileto.lifetaste.activity.HelpActivity;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.SettingActivity;
import com.prileto.lifetaste.activity.UserRuleActivity;
import com.prileto.lifetaste.activity.user.ContactUsActivity;
import com.prileto.lifetaste.activity.user.TuCaoActivity;
import com.prileto.lifetaste.base.AppPaths;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.standin.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** J86–J88 feedback, J99 settings, J100 about/agreement/help pages, J102 conversation screen. */
public class SettingsJobsTest extends AppTestBase {

    /**
     * Shorthand for the visible texts of the whole window of an activity.
     */
    private static List<String> texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    @Test
    public void j86_feedbackThroughTuCao() {
        signIn("M1001");
        Activity a = launch(intent(TuCaoActivity.class));
        FrameLayout box = a.findViewById(R.id.fl_news_detail);
        assertTrue(box.getChildAt(0) instanceof WebView);
        WebView web = (WebView) box.getChildAt(0);
        // WeChat links leave the app; other links load in the same page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/business/?t=tucao"));
        // Because the weixin link returned true, it must also have started an ACTION_VIEW intent
        // that carries that exact Uri.
        Intent out = nextStarted();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("weixin://dl/business/?t=tucao"), out.getData());
        // An https link is also consumed with true, but it is loaded into the same WebView, so the
        // shadow's last loaded URL is that link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://support.qq.com/products/1/post/2"));
        assertEquals("https://support.qq.com/products/1/post/2", shadowOf(web).getLastLoadedUrl());
        // tv_exit has to finish the screen.
        click(a, R.id.tv_exit);
        assertTrue(a.isFinishing());
    }

    @Test
    public void j87_contactUsWithPhoto() throws Exception {
        signIn("M1001");
        // The account is set after signIn so that the et_phone prefill, checked after launch,
        // reads it.
        BeanUser.get_instance().setAccount("13800000001");
        // Granted up front so that the camera route below runs without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone's storage stays where the app found it when it first computed its folders (AppPaths).
        File appDir = new File(AppPaths.CACHE_DIR).getParentFile();
        // External storage is set to the folder above the app folder that holds CACHE_DIR. The
        // paths the app computed earlier therefore still fall inside it.
        ShadowEnvironment.setExternalStorageDirectory(appDir.getParentFile().toPath());
        // CAMERA_DIR is created because the test writes the photo into it.
        new File(AppPaths.CAMERA_DIR).mkdirs();
        Activity a = launch(intent(ContactUsActivity.class));
        assertEquals("13800000001", ((EditText) a.findViewById(R.id.et_phone)).getText().toString());
        type(a, R.id.et_content, "希望增加低脂食谱");
        click(a, R.id.iv_img);
        tapInDialog("相机");
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app saves its photo into the file the app named, then answers OK.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the last path segment of EXTRA_OUTPUT is used. It is joined to CAMERA_DIR so that
        // the file lands in the folder the test prepared.
        File photo = new File(AppPaths.CAMERA_DIR, out.getLastPathSegment());
        try (FileOutputStream fos = new FileOutputStream(photo)) {
            // A 64×48 JPEG at quality 90 gives the upload a non-empty body, which the Bytes > 0
            // check relies on.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, fos);
        }
        // Returns the same camera intent with RESULT_OK and no data.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        click(a, R.id.btn_submit);
        // The screen finishes only after the submit completes, so finishing is what the test polls
        // for.
        assertTrue(waitFor(a::isFinishing, 5000));
        // The last rows of feedback and uploads are taken as the ones this submission added.
        Map<String, Object> fb = store.table("feedback").get(store.table("feedback").size() - 1);
        assertEquals("M1001", fb.get("Member"));
        assertEquals("13800000001", fb.get("Phone"));
        assertEquals("希望增加低脂食谱", fb.get("Content"));
        Map<String, Object> up = store.table("uploads").get(store.table("uploads").size() - 1);
        // ThumbnailUrl is the upload's answer (a JSON array of URLs) as text
        assertEquals(Store.FILES + "/upload/" + up.get("Id") + ".png", new org.json.JSONArray(String.valueOf(fb.get("ThumbnailUrl"))).getString(0));
        assertTrue((Long) up.get("Bytes") > 0);
    }

    @Test
    public void j87_rules_contentAndPhoneChecked() {
        // No signIn here, and et_phone starts empty, so each rule fires in turn.
        Activity a = launch(intent(ContactUsActivity.class));
        // The order of the checks is shown by the toasts: content first, then a missing phone,
        // then a malformed phone such as the seven-digit 1380000.
        click(a, R.id.btn_submit);
        assertEquals("请填写具体问题或建议", toast());
        type(a, R.id.et_content, "页面打不开");
        click(a, R.id.btn_submit);
        assertEquals("请填写手机号", toast());
        type(a, R.id.et_phone, "1380000");
        click(a, R.id.btn_submit);
        assertEquals("非法手机号", toast());
        // A pause lets any late request land before the check that the feedback table stayed
        // empty.
        waitFor(() -> false, 300);
        assertTrue(store.table("feedback").isEmpty());
    }

    @Test
    public void j88_plainTextFeedback() {
        signIn("M1002");
        Activity a = launch(intent(FeedbackActivity.class));
        // An empty content box is refused before anything is sent.
        click(a, R.id.btn_submit);
        assertEquals("请填写反馈内容", toast());
        type(a, R.id.et_title, "建议");
        type(a, R.id.et_content, "希望能调节播放速度");
        click(a, R.id.btn_submit);
        assertTrue(waitFor(() -> toast().equals("提交成功"), 5000));
        // After a successful submit the content box is cleared.
        assertEquals("", ((EditText) a.findViewById(R.id.et_content)).getText().toString());
        // Index 0 works because this is the only feedback the test sends.
        Map<String, Object> fb = store.table("feedback").get(0);
        assertEquals("M1002", fb.get("Member"));
        assertEquals("希望能调节播放速度", fb.get("Content"));
    }

    @Test
    public void j99_settingsClearCacheAboutAndLogOut() {
        signIn("M1001");
        Activity a = launch(intent(SettingActivity.class));
        click(a, R.id.layout_about_our);
        // The about row must start AboutOurNewActivity.
        started(AboutOurNewActivity.class);
        // The storage permissions are granted before the clear-cache tap, which goes through a 确认
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, R.id.clear_cache);
        tapInDialog("确认");
        assertEquals(a.getString(R.string.clear_success), toast());
        // Log-out also asks for confirmation, then finishes the screen and starts LoginActivity.
        click(a, R.id.tv_exit);
        tapInDialog("确认");
        assertTrue(a.isFinishing());
        started(LoginActivity.class);
        assertFalse(MyApplication.initialized);
        assertEquals("", BeanUser.get_instance().getToken());
        // The default "x" would come back if the key were missing, so the check proves the token
        // was saved as an empty string.
        assertEquals("", prefs().getString("token", "x"));
    }

    /** Share the app to QQ, Qzone or Weibo on a phone without them: the sheet closes, the SDK's error is taken quietly, nothing opens. */
    @Test
    public void j99_shareAppWithoutQqOrWeibo() {
        signIn("M1001");
        Activity a = launch(intent(SettingActivity.class));
        View sheet = a.findViewById(R.id.layout_share_show);
        while (nextStarted() != null) ;
        // Zeroes the toast count, so the check after the loop counts only toasts raised by the
        // share taps.
        ShadowToast.reset();
        // Runs once for each of QQ, Qzone and Weibo. Every pass reopens the sheet, taps the target
        // and checks that the sheet is gone.
        for (int target : new int[]{R.id.layout_share_qq, R.id.layout_share_qq_zone, R.id.layout_sina}) {
            click(a, R.id.layout_share_app);
            assertEquals(View.VISIBLE, sheet.getVisibility());
            click(a, target);
            // Runs half a second of posted main-looper work before the sheet's visibility is read.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            assertEquals(View.GONE, sheet.getVisibility());
        }
        assertNull(nextStarted());
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
    }

    @Test
    public void j100_aboutAgreementAndHelpPages() {
        Activity about = launch(intent(AboutOurNewActivity.class));
        click(about, R.id.tv_user_rule);
        Intent ad = started(AdActivity.class);
        // Only the ending of the url extra is checked, so the host part of the address does not
        // matter.
        assertTrue(ad.getStringExtra("url").endsWith("/UserAgreement.htm"));
        Activity legacy = launch(intent(AboutOurActivity.class));
        // Legacy about text loads asynchronously, so the test polls for a visible text that
        // contains the expected sentence.
        assertTrue(waitFor(() -> texts(legacy).stream().anyMatch(t -> t.contains("生活味道：健康饮食与养生知识平台。")), 5000));
        Activity rule = launch(intent(UserRuleActivity.class));
        assertTrue(waitFor(() -> texts(rule).stream().anyMatch(t -> t.contains("用户协议：请合理使用本应用提供的内容。")), 5000));
        Activity help = launch(intent(HelpActivity.class));
        // The help page is only checked to open without finishing.
        assertFalse(help.isFinishing());
    }

    @Test
    public void j102_conversationScreenShowsTitle() {
        Intent i = intent(ConversationActivity.class)
                .setData(Uri.parse("rong://com.prileto.lifetaste/conversation/private?targetId=M2001&title=王医生"));
        Activity a = launch(i);
        assertTrue(texts(a).contains("王医生"));
    }
}
