/*
 * Drives the app's in-app web screens under Robolectric and checks both what each screen loads and
 * what its JavaScript bridge does when called directly. Each test launches a screen and takes its
 * AppWebView out of the screen's container with webIn. It then calls JsClient methods with a
 * callback id and reads the outcome through GetFunctionFinishData, the last loaded URL, the next
 * started intent or a toast. Sign-in state is shared app state: signIn sets it, and clearing
 * MyApplication.initialized starts a test logged out, so the order of those calls decides which
 * bridge branch runs.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.ActivityActivity;
import com.prileto.lifetaste.activity.AdActivity;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.MerchantActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.user.MyCouponActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.webview.AppWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J15, J16: pages inside the app (AdActivity, MerchantActivity, ActivityActivity) and the JavaScript bridge ClientLifeApp.
 *  Robolectric's WebView runs no JavaScript, so the test calls the bridge's @JavascriptInterface methods as the page would. */
public class WebJobsTest extends AppTestBase {

    /**
     * Treats the container's first child as the web view, so a screen must add its AppWebView at
     * index 0. An empty container gives null, which j15 relies on while it waits for the event
     * page to add its view.
     */
    private static AppWebView webIn(Activity screen, int containerId) {
        ViewGroup box = screen.findViewById(containerId);
        return box.getChildCount() == 0 ? null : (AppWebView) box.getChildAt(0);
    }

    @Test
    public void j16_webPageAndItsBridge() throws Exception {
        String token = signIn("M1001");
        // A banner of type URL opens AdActivity with its title and link.
        Activity ad = launch(intent(AdActivity.class).putExtra("title", "健康厨房体验日").putExtra("url", "http://files.example/pages/activity-41.html"));
        assertTrue(visibleTexts(ad.getWindow().getDecorView()).contains("健康厨房体验日"));
        AppWebView web = webIn(ad, R.id.fl_news_detail);
        assertEquals("http://files.example/pages/activity-41.html", lastUrl(web));
        assertTrue(web.getSettings().getUserAgentString().endsWith(" shdwd"));
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The page asks for the mall token: the app fetches it for the member and calls back window.ClientApp._.fs(fid).
        web.JsClient.login("f1", "{}");
        // The login bridge answers later: GetFunctionFinishData stays null for f1 until the token
        // is stored, hence the poll. Only the prefix shop-A1001- is checked, because the backend's
        // Admin/GetAccountToken ends the token with random hex.
        assertTrue(waitFor(() -> web.JsClient.GetFunctionFinishData("f1") != null, 5000));
        assertTrue(new JSONObject(web.JsClient.GetFunctionFinishData("f1")).getString("Token").startsWith("shop-A1001-"));
        // The callback URL naming f1 is loaded only after the data is stored, so it is awaited
        // separately.
        assertTrue(waitFor(() -> "javascript:window.ClientApp._.fs('f1')".equals(lastUrl(web)), 2000));

        // The logged-in user, as the page reads it.
        web.JsClient.getLoginUser("f2", "");
        // Read without waiting, so getLoginUser must store its answer before it returns. The token
        // must equal the one signIn returned.
        JSONObject user = new JSONObject(web.JsClient.GetFunctionFinishData("f2"));
        assertEquals("true", user.getString("isLogin"));
        assertEquals(token, user.getString("token"));
        assertEquals(8, user.getString("secret").length());

        // A free class in the page opens its introduction.
        web.JsClient.ToClassSummary("f3", "{\"Id\":\"11\"}");
        Intent cls = nextStarted();
        assertEquals(ClassIntroductionActivity.class.getName(), cls.getComponent().getClassName());
        // The class Id arrives as the JSON string "11" and must come out as the int extra classId
        // 11; the default -1 would mean the extra is missing.
        assertEquals(11, cls.getIntExtra("classId", -1));
    }

    @Test
    public void j16_bridgeRules() throws Exception {
        MyApplication.initialized = false;
        Activity ad = launch(intent(AdActivity.class).putExtra("title", "详情").putExtra("url", "http://files.example/pages/activity-41.html"));
        AppWebView web = webIn(ad, R.id.fl_news_detail);
        // Logged out: the mall log-in and the coupon list go to LoginActivity; the user reads as logged out.
        web.JsClient.login("f1", "{}");
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("fromWhere", 0));
        assertEquals("f1", login.getStringExtra("fid"));
        web.JsClient.ToCouponList("f2", "{}");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        web.JsClient.getLoginUser("f3", "");
        assertEquals("false", new JSONObject(web.JsClient.GetFunctionFinishData("f3")).getString("isLogin"));

        // Logged in, WeChat pay of a mall order: the pay info comes back, but no WeChat is installed, so nothing is paid.
        signIn("M1001");
        web.JsClient.ToCouponList("f4", "{}");
        assertEquals(MyCouponActivity.class.getName(), nextStarted().getComponent().getClassName());
        web.JsClient.weixinPay("f5", "{\"paymentNo\":\"wx-prepay-1001\"}");
        // The toast is the only observable result, since no WeChat app is installed under
        // Robolectric. It appears only after the pay info comes back, so it is polled.
        assertTrue(waitFor(() -> "还未安装微信,请选择其他支付方式".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void j16_mallLogInAddsTheMemberCode() throws Exception {
        String url = "https://shop.example/Mass/ShopLogin.aspx?back=1";
        // Logged out: the mall's log-in page sends the user to LoginActivity.
        MyApplication.initialized = false;
        ActivityController<MerchantActivity> screen = Robolectric.buildActivity(MerchantActivity.class, intent(MerchantActivity.class).putExtra("url", url)).setup();
        AppWebView web = webIn(screen.get(), R.id.layout_web);
        assertEquals(url, lastUrl(web));
        // Robolectric's WebView reports no page progress, so the test calls the chrome client's
        // onProgressChanged with 100 itself. That call is what makes the logged-out mall screen
        // open LoginActivity.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Back from log-in, the page is loaded again with the member's code.
        String token = signIn("M1001");
        // The pause and resume cycle is what makes the screen reload after sign-in. The URL
        // already has a query, so the code is appended with &.
        screen.pause().resume();
        assertEquals(url + "&code=" + token, lastUrl(web));
        // a volume key leaves the mall open, back closes it
        screen.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(screen.get().isFinishing());
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void j15_broadcastsBetweenScreens() throws Exception {
        signIn("M1001");
        // The event page: its link comes from the stand-in; the page's share request (Broadcast_activity) opens the share sheet.
        ActivityActivity event = (ActivityActivity) launch(intent(ActivityActivity.class).putExtra("activityId", 41));
        // The event page's web view is added only after the screen has its link, so the container
        // is polled before webIn is used.
        assertTrue(waitFor(() -> webIn(event, R.id.fl_news_detail) != null, 5000));
        AppWebView web = webIn(event, R.id.fl_news_detail);
        assertEquals("http://files.example/pages/activity-41.html", lastUrl(web));
        View sheet = event.findViewById(R.id.layout_share_show);
        assertEquals(View.GONE, sheet.getVisibility());
        // The share request takes effect through a broadcast, so the sheet's change is polled
        // rather than asserted at once.
        web.JsClient.shareweb2wx("s1", "{\"imageurl\":\"\",\"title\":\"来做健康餐\",\"content\":\"周末见\",\"link\":\"http://share.example/a41\"}");
        assertTrue(waitFor(() -> sheet.getVisibility() == View.VISIBLE, 2000));

        // Broadcast_finish_merchant closes the mall.
        MerchantActivity shop = (MerchantActivity) launch(intent(MerchantActivity.class).putExtra("url", "https://shop.example/Mass/shop/index.html"));
        // The broadcast is sent through the application, not the screen, so the mall must be
        // listening for Broadcast_finish_merchant itself.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("Broadcast_finish_merchant"));
        assertTrue(waitFor(shop::isFinishing, 2000));
    }
}
