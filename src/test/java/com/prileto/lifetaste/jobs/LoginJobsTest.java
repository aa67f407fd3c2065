/*
 * Robolectric tests of logging in and of the WeChat round trips: the log-in hub, SMS and password
 * log-in, resetting a forgotten password, binding a phone, sharing, linking WeChat, and web pages
 * that ask through the JsClient bridge for a log-in or a share. WeChat is played by installing a
 * package with its signing certificate, reading the request the app starts toward that package,
 * and replaying a response into WXEntryActivity with the extras the opensdk reads. Results are
 * checked in the shared preferences (token, loginType, AccountId), the BeanUser singleton, the
 * store's members and the data each bridge call gets back. WXEntryActivity keeps a static page
 * reference and action across screens, so the reference is cleared before each test.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.ActivityActivity;
import com.prileto.lifetaste.activity.AdActivity;
import com.prileto.lifetaste.activity.BindPhoneActivity;
import com.prileto.lifetaste.activity.ForgetPwdOneActivity;
import com.prileto.lifetaste.activity.ForgetPwdTwoActivity;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.LoginPhoneActivity;
import com.prileto.lifetaste.activity.LoginYzmActivity;
import com.prileto.lifetaste.activity.SettingActivity;
import com.prileto.lifetaste.activity.user.AccountRelationActivity;
import com.prileto.lifetaste.activity.user.MyInterestActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.webview.AppWebView;
import com.prileto.lifetaste.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J89–J95: log-in hub and WeChat, phone log-in screens, forgotten password, phone binding, WeChat callback and link. */
public class LoginJobsTest extends AppTestBase {

    /** WeChat's public signing certificate, as its installed package shows it (the opensdk checks it). */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836311230"
            + "10060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130"
            + "3131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a6865"
            + "6e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355"
            + "040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754"
            + "656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5"
            + "cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f"
            + "908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acd"
            + "c168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private static String pref(String key) {
        // A missing key reads as "", which lets a failed log-in be checked as an empty token.
        return prefs().getString(key, "");
    }

    private static Activity open(Class<? extends Activity> c, int fromWhere) {
        // fromWhere tells a log-in screen who opened it; the tests pass 0 for a direct open, and
        // the bridge flows below arrive with 1 or 2.
        return launch(intent(c).putExtra("fromWhere", fromWhere));
    }

    @Before
    public void noPageWaiting() {
        // The static field outlives any activity, so a page left by an earlier test would
        // otherwise receive this test's WeChat answer.
        WXEntryActivity.webViewRef = null; // no page left waiting by an earlier test
    }

    /** WeChat installed on the phone: its package with its signing certificate. */
    private static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // The opensdk checks the installed package's signature before it sends anything, so the
        // package carries the certificate bytes given above in hex.
        wx.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** WeChat answering the app: it starts the app's wxapi.WXEntryActivity with the response in the Intent. */
    private static void weChatAnswers(BaseResp resp) {
        Bundle b = new Bundle();
        // The response writes its own fields into the bundle, and the extras below frame them as a
        // message from the WeChat package.
        resp.toBundle(b);
        String content = "weixin://sendresponse";
        Intent i = intent(WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", com.tencent.mm.opensdk.constants.Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, com.tencent.mm.opensdk.constants.Build.SDK_INT, "com.tencent.mm"));
        launch(i);
    }

    private static void weChatAuthorizes(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK with a code is a granted authorization; the tests later find this code in the
        // member's Weixin field.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        weChatAnswers(resp);
    }

    /** The log-in hub's WeChat button, WeChat's answer and the stand-in's answer; returns the hub. */
    private Activity logInWithWeChat(String code) {
        // WeChat must be installed before the tap, because the request is read back from the
        // intent started toward its package.
        installWeChat();
        Activity hub = open(LoginActivity.class, 0);
        click(hub, R.id.layout_wx_login);
        // The auth request is rebuilt from that intent's extras to check the scope the app asked
        // for.
        SendAuth.Req req = new SendAuth.Req(started("com.tencent.mm").getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        weChatAuthorizes(code);
        // The hub finishes only after WeChat's code has been exchanged for a member.
        assertTrue(waitFor(hub::isFinishing, 5000));
        return hub;
    }

    @Test
    public void j89_logInWithWeChat() {
        logInWithWeChat("wx-code-89");
        // The saved token is used as the key into the store's members.
        Map<String, Object> me = store.member(pref("token"));
        assertEquals("wx-code-89", me.get("Weixin"));
        // A WeChat log-in records loginType "2".
        assertEquals("2", pref("loginType"));
        assertTrue(MyApplication.initialized);
        assertEquals(me.get("NickName"), BeanUser.get_instance().getNickName());
        // The new member has no tags yet, so the interest screen is expected among the started
        // screens.
        started(MyInterestActivity.class.getName()); // a new member has no tags yet
    }

    @Test
    public void j90_logInWithSmsCode() {
        Activity a = open(LoginYzmActivity.class, 0);
        type(a, R.id.et_phone, "13800000001");
        click(a, R.id.tv_get_yzm);
        // The SMS code is awaited in the store, then typed exactly as it was issued.
        assertTrue(waitFor(() -> store.lastCode("13800000001") != null, 5000));
        type(a, R.id.et_yzm, store.lastCode("13800000001"));
        click(a, R.id.btn_login);
        assertTrue(waitFor(a::isFinishing, 5000));
        assertSame(store.member("M1001"), store.member(pref("token")));
        assertEquals("林小满", BeanUser.get_instance().getNickName());
    }

    @Test
    public void j90_rules_emptyPhoneWrongCodeWrongPassword() {
        Activity a = open(LoginYzmActivity.class, 0);
        click(a, R.id.btn_login);
        // With no phone typed, the hint toast is checked without any wait, so this check needs no
        // request.
        assertEquals(a.getString(R.string.login_hint0), toast());
        type(a, R.id.et_phone, "13800000001");
        click(a, R.id.tv_get_yzm);
        assertTrue(waitFor(() -> store.lastCode("13800000001") != null, 5000));
        // Chooses a code that always differs from the issued one: "111111" when it is "000000",
        // otherwise "000000".
        String wrong = store.lastCode("13800000001").equals("000000") ? "111111" : "000000";
        type(a, R.id.et_yzm, wrong);
        click(a, R.id.btn_login);
        assertTrue(waitFor(() -> toast().equals("验证码错误"), 5000));
        // The same screen switches to password log-in, so the phone typed earlier is kept.
        click(a, R.id.iv_right); // to password log-in
        type(a, R.id.et_pwd, "not-my-password");
        click(a, R.id.btn_login);
        assertTrue(waitFor(() -> toast().equals("密码错误"), 5000));
        assertFalse(a.isFinishing());
        // No failed attempt may leave a token behind.
        assertEquals("", pref("token"));
    }

    @Test
    public void j91_phoneScreenPasswordLogInAndLinks() {
        Activity a = open(LoginPhoneActivity.class, 0);
        click(a, R.id.tv_register);
        // The register link leads to the SMS log-in screen, and the forgotten-password link to
        // step one of the reset.
        started(LoginYzmActivity.class.getName());
        click(a, R.id.layout_forget_pwd);
        started(ForgetPwdOneActivity.class.getName());
        type(a, R.id.et_phone, "13800000002");
        type(a, R.id.et_pwd, "abc12345");
        click(a, R.id.btn_login);
        assertTrue(waitFor(a::isFinishing, 5000));
        // `assertSame` shows that the saved token resolves to the very member map stored for
        // M1002.
        assertSame(store.member("M1002"), store.member(pref("token")));
        assertEquals("A1002", pref("AccountId"));
    }

    @Test
    public void j92_resetForgottenPassword() {
        Activity one = launch(intent(ForgetPwdOneActivity.class));
        type(one, R.id.et_phone, "13800000002");
        click(one, R.id.tv_get_yzm);
        assertTrue(waitFor(() -> store.lastCode("13800000002") != null, 5000));
        // the number typed again during the countdown leaves the button off
        type(one, R.id.et_phone, "13800000002");
        // Typing the same number during the countdown must not turn the code button back on.
        assertFalse(one.findViewById(R.id.tv_get_yzm).isEnabled());
        type(one, R.id.et_yzm, store.lastCode("13800000002"));
        click(one, R.id.btn_next);
        // Step two gets the phone from step one through the "phone" extra.
        Intent next = started(ForgetPwdTwoActivity.class.getName());
        assertEquals("13800000002", next.getStringExtra("phone"));
        Activity two = launch(next);
        type(two, R.id.et_pwd0, "newpass88");
        type(two, R.id.et_pwd1, "newpass88");
        click(two, R.id.btn_confirm);
        assertTrue(waitFor(two::isFinishing, 5000));
        assertEquals("newpass88", store.member("M1002").get("Password"));
    }

    @Test
    public void j92_rules_wrongCodeMismatchShortPassword() {
        Activity one = launch(intent(ForgetPwdOneActivity.class));
        type(one, R.id.et_phone, "13800000002");
        click(one, R.id.tv_get_yzm);
        assertTrue(waitFor(() -> store.lastCode("13800000002") != null, 5000));
        type(one, R.id.et_yzm, store.lastCode("13800000002").equals("000000") ? "111111" : "000000");
        click(one, R.id.btn_next);
        assertTrue(waitFor(() -> toast().equals("验证码错误"), 5000));
        type(one, R.id.et_yzm, store.lastCode("13800000002"));
        click(one, R.id.btn_next);
        Activity two = launch(started(ForgetPwdTwoActivity.class.getName()));
        type(two, R.id.et_pwd0, "abc123");
        type(two, R.id.et_pwd1, "abc124");
        click(two, R.id.btn_confirm);
        // A mismatch is checked with no wait, as it is found on the screen; the six-character
        // minimum comes back only after a wait.
        assertEquals(two.getString(R.string.pwd_not_equals), toast());
        type(two, R.id.et_pwd0, "abc");
        type(two, R.id.et_pwd1, "abc");
        click(two, R.id.btn_confirm);
        assertTrue(waitFor(() -> toast().equals("密码至少6位"), 5000));
        assertFalse(two.isFinishing());
        // After both refusals the stored password is still the original.
        assertEquals("abc12345", store.member("M1002").get("Password"));
    }

    @Test
    public void j93_bindPhoneToNewSocialAccount() {
        logInWithWeChat("wx-code-93");
        String socialToken = pref("token");
        // A member created by WeChat starts with an empty Phone, which is what binding fills in.
        assertEquals("", store.member(socialToken).get("Phone"));
        Activity a = open(BindPhoneActivity.class, 0);
        type(a, R.id.et_phone, "13700000093");
        click(a, R.id.tv_get_yzm);
        assertTrue(waitFor(() -> store.lastCode("13700000093") != null, 5000));
        type(a, R.id.et_yzm, store.lastCode("13700000093"));
        click(a, R.id.btn_bind);
        assertTrue(waitFor(a::isFinishing, 5000));
        // A bind must update both the stored member and the BeanUser singleton, which also reports
        // the phone as bound.
        assertEquals("13700000093", store.member(pref("token")).get("Phone"));
        assertEquals("13700000093", BeanUser.get_instance().getAccount());
        assertTrue(BeanUser.get_instance().isPhoneBound());
    }

    @Test
    public void j94_weChatShareCallback() {
        signIn("M1001");
        // The nickname is set so that the share title, which starts with it, can be checked.
        BeanUser.get_instance().setNickName("林小满");
        installWeChat();
        Activity setting = launch(intent(SettingActivity.class));
        // The first tap opens the share panel and the second picks WeChat.
        click(setting, R.id.layout_share_app);
        click(setting, R.id.layout_share_wx);
        SendMessageToWX.Req req = new SendMessageToWX.Req(started("com.tencent.mm").getExtras());
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.prileto.lifetaste", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.title.startsWith("林小满"));
        // The static action "share" steers WeChat's answer to the share branch, which shows 分享成功.
        assertEquals("share", WXEntryActivity.action);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        weChatAnswers(resp);
        assertEquals("分享成功", toast());
    }

    @Test
    public void j95_linkWeChatToMyAccount() {
        signIn("M1001");
        installWeChat();
        // The bound flag is cleared first so the screen starts on 未关联.
        BeanUser.get_instance().setWeixinBound(false);
        Activity a = launch(intent(AccountRelationActivity.class));
        assertTrue(visibleTexts(a.getWindow().getDecorView()).contains("未关联"));
        click(a, R.id.layout_wx);
        // Building the request only proves that one was sent toward WeChat.
        new SendAuth.Req(started("com.tencent.mm").getExtras());
        weChatAuthorizes("wx-code-95");
        assertTrue(waitFor(() -> visibleTexts(a.getWindow().getDecorView()).contains("已关联"), 5000));
        assertEquals("wx-code-95", store.member("M1001").get("Weixin"));
        assertTrue(BeanUser.get_instance().isWeixinBound());
    }

    /** A page open in the app (AdActivity, as a banner opens it); returns its web view with the bridge ClientLifeApp. */
    private static AppWebView page(Activity[] screen, Class<? extends Activity> c, int containerId, Intent intent) {
        // The one-slot array passes the launched screen back to the caller along with the web
        // view; the view is awaited as the first child of the given container.
        screen[0] = launch(intent.setClass(RuntimeEnvironment.getApplication(), c));
        ViewGroup box = screen[0].findViewById(containerId);
        assertTrue(waitFor(() -> box.getChildCount() > 0, 5000));
        return (AppWebView) box.getChildAt(0);
    }

    /** A mall page asks a guest to log in (bridge login, fromWhere 1): after the SMS log-in the page gets the member's shop token. */
    @Test
    public void j90_mallPageLogInHandsShopTokenBack() throws Exception {
        AppWebView web = page(new Activity[1], AdActivity.class, R.id.fl_news_detail,
                new Intent().putExtra("title", "商城").putExtra("url", "http://files.example/pages/activity-41.html"));
        // The bridge call with fid m1 opens the hub with fromWhere 1, and the hub hands the fid on
        // to the SMS screen.
        web.JsClient.login("m1", "{}");
        Intent toHub = started(LoginActivity.class.getName());
        assertEquals(1, toHub.getIntExtra("fromWhere", 0));
        Activity hub = launch(toHub);
        click(hub, R.id.btn_account_login);
        Intent toYzm = started(LoginYzmActivity.class.getName());
        assertEquals("m1", toYzm.getStringExtra("fid"));
        Activity a = launch(toYzm);
        type(a, R.id.et_phone, "13800000001");
        click(a, R.id.tv_get_yzm);
        assertTrue(waitFor(() -> store.lastCode("13800000001") != null, 5000));
        type(a, R.id.et_yzm, store.lastCode("13800000001"));
        click(a, R.id.btn_login);
        assertTrue(waitFor(() -> web.JsClient.GetFunctionFinishData("m1") != null, 5000));
        // The answer is stored under the fid, its Token starts with the account's shop prefix, and
        // the page is then told through a fs call with the fid in single quotes.
        assertTrue(new JSONObject(web.JsClient.GetFunctionFinishData("m1")).getString("Token").startsWith("shop-A1001-"));
        assertTrue(waitFor(() -> "javascript:window.ClientApp._.fs('m1')".equals(lastUrl(web)), 2000));
        assertTrue(a.isFinishing());
        // Both the SMS screen and the hub close once the page has its token.
        assertTrue(waitFor(hub::isFinishing, 2000));
    }

    /** The mall's log-in screen turned with the phone: going back still tells the page that the guest cancelled. */
    @Test
    public void j90_mallLogInCancelledAfterTheScreenTurns() throws Exception {
        AppWebView web = page(new Activity[1], AdActivity.class, R.id.fl_news_detail,
                new Intent().putExtra("title", "商城").putExtra("url", "http://files.example/pages/activity-41.html"));
        web.JsClient.login("m1", "{}");
        click(launch(started(LoginActivity.class.getName())), R.id.btn_account_login);
        org.robolectric.android.controller.ActivityController<LoginYzmActivity> yzm =
                org.robolectric.Robolectric.buildActivity(LoginYzmActivity.class, started(LoginYzmActivity.class.getName())).setup();
        // `recreate` turns the SMS screen as a rotation would; backing out afterwards must still
        // report IsError to the page.
        yzm.recreate();
        yzm.get().onBackPressed();
        assertTrue(waitFor(() -> web.JsClient.GetFunctionFinishData("m1") != null, 2000));
        assertTrue(new JSONObject(web.JsClient.GetFunctionFinishData("m1")).getBoolean("IsError"));
    }

    /** A web page sends a guest to log in (bridge go2Login, fromWhere 2): after the WeChat log-in the page gets the member. */
    @Test
    public void j89_webPageWeChatLogInHandsMemberBack() throws Exception {
        installWeChat();
        AppWebView web = page(new Activity[1], AdActivity.class, R.id.fl_news_detail,
                new Intent().putExtra("title", "详情").putExtra("url", "http://files.example/pages/activity-41.html"));
        // go2Login opens the hub with fromWhere 2 and is answered with the member: isLogin, token,
        // nickName and an eight-character secret.
        web.JsClient.go2Login("w1", "{}");
        Intent toHub = started(LoginActivity.class.getName());
        assertEquals(2, toHub.getIntExtra("fromWhere", 0));
        Activity hub = launch(toHub);
        click(hub, R.id.layout_wx_login);
        new SendAuth.Req(started("com.tencent.mm").getExtras());
        weChatAuthorizes("wx-code-w1");
        assertTrue(waitFor(hub::isFinishing, 5000));
        JSONObject me = new JSONObject(web.JsClient.GetFunctionFinishData("w1"));
        assertEquals("true", me.getString("isLogin"));
        assertEquals(pref("token"), me.getString("token"));
        assertEquals("wx-code-w1", store.member(me.getString("token")).get("Weixin"));
        assertEquals(store.member(pref("token")).get("NickName"), me.getString("nickName"));
        assertEquals(8, me.getString("secret").length());
        // The callback for go2Login quotes the fid with double quotes, unlike the single quotes
        // used for login and wxlogin.
        assertTrue(waitFor(() -> "javascript:window.ClientApp._.fs(\"w1\")".equals(lastUrl(web)), 2000));
    }

    /** A page starts the WeChat log-in itself (bridge wxlogin): WeChat's code goes back to that page. */
    @Test
    public void j89_pageWeChatLogInThroughTheBridge() throws Exception {
        installWeChat();
        AppWebView web = page(new Activity[1], AdActivity.class, R.id.fl_news_detail,
                new Intent().putExtra("title", "详情").putExtra("url", "http://files.example/pages/activity-41.html"));
        // wxlogin skips the hub: the request goes straight to WeChat with the userinfo scope.
        web.JsClient.wxlogin("w2", "{}");
        assertEquals("snsapi_userinfo", new SendAuth.Req(started("com.tencent.mm").getExtras()).scope);
        weChatAuthorizes("wx-code-w2");
        // The answer is read with no wait, right after WeChat replies, and it carries WeChat's
        // code itself as Token.
        JSONObject answer = new JSONObject(web.JsClient.GetFunctionFinishData("w2"));
        assertEquals("wx-code-w2", answer.getString("Token"));
        assertFalse(answer.getBoolean("IsError"));
        assertTrue(waitFor(() -> "javascript:window.ClientApp._.fs('w2')".equals(lastUrl(web)), 2000));
    }

    /** An event page asks to share to WeChat (bridge shareweb2wx with its fid): WeChat's answer goes to the page, not to a toast. */
    @Test
    public void j94_weChatShareResultToWaitingPage() throws Exception {
        signIn("M1001");
        installWeChat();
        Activity[] event = new Activity[1];
        AppWebView web = page(event, ActivityActivity.class, R.id.fl_news_detail, new Intent().putExtra("activityId", 41));
        // The fid s1 makes this page wait for the share result.
        web.JsClient.shareweb2wx("s1", "{\"imageurl\":\"\",\"title\":\"来做健康餐\",\"content\":\"周末见\",\"link\":\"http://share.example/a41\"}");
        SendMessageToWX.Req req = shareToWeChatFriend(event[0]);
        assertEquals("http://share.example/a41", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // Toasts are reset before the answer, so a count of zero proves that the result went to
        // the page and not to a toast; the page reference is then cleared.
        ShadowToast.reset();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        weChatAnswers(resp);
        assertEquals("true", web.JsClient.GetFunctionFinishData("s1"));
        assertTrue(waitFor(() -> "javascript:window.ClientApp._.fs('s1')".equals(lastUrl(web)), 2000));
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(WXEntryActivity.webViewRef);
    }

    /** An event page asks to share only a picture to WeChat (bridge shareimage2wx): WeChat gets the picture. */
    @Test
    public void j94_eventPageSharesAPictureToWeChat() throws Exception {
        signIn("M1001");
        installWeChat();
        Activity[] event = new Activity[1];
        AppWebView web = page(event, ActivityActivity.class, R.id.fl_news_detail, new Intent().putExtra("activityId", 41));
        // With only an image URL the share request carries an image object instead of a web page.
        web.JsClient.shareimage2wx("s1", "{\"imageurl\":\"http://files.example/img/a41.png\"}");
        assertTrue(shareToWeChatFriend(event[0]).message.mediaObject instanceof WXImageObject);
    }

    /** The page's share request opens the event screen's sheet; the user taps 微信好友: the request that goes to WeChat. */
    private static SendMessageToWX.Req shareToWeChatFriend(Activity event) {
        // The sheet is awaited before the tap; its first item is the WeChat friend entry, and the
        // request sent to WeChat is returned.
        assertTrue(waitFor(() -> event.findViewById(R.id.layout_share_show).getVisibility() == View.VISIBLE, 2000));
        RecyclerView sheet = event.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> sheet.findViewHolderForAdapterPosition(0) != null, 3000));
        sheet.findViewHolderForAdapterPosition(0).itemView.performClick(); // 微信好友
        return new SendMessageToWX.Req(started("com.tencent.mm").getExtras());
    }
}
