/*
 * Covers the event screens: event 41's page with its web content and share sheet, the page's own
 * share requests through the web view's JsClient, the all-events list, the team lottery of
 * activity 42, and the prize history leading to the shipping-address form. Tests launch screens
 * with intent extras, wait on adapter counts or visible texts, then check toasts, started intents,
 * fields read from the activities, or the store's enrolments and teams tables. The address form
 * checks its fields in a fixed order, consignee, phone and then region, before the server refuses
 * an ended period. team() reaches into the store's teams table so a test can add a member
 * directly.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.ActivityActivity;
import com.prileto.lifetaste.activity.home.PrizeHistoryActivity;
import com.prileto.lifetaste.activity.home.SubmitAddressActivity;
import com.prileto.lifetaste.activity.home.TeamActivityActivity;
import com.prileto.lifetaste.activity.user.ActivityAllActivity;
import com.prileto.lifetaste.webview.AppWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** J82–J85: an event page and sharing it, all events, the team-up lottery, my lottery results and the shipping address. */
public class EventJobsTest extends AppTestBase {

    @Test
    public void j82_openEventPageAndShare() {
        signIn("M1001");
        // The cast gives access to the activity type the tests drive.
        ActivityActivity a = (ActivityActivity) launch(intent(ActivityActivity.class).putExtra("activityId", 41));
        RecyclerView shares = a.findViewById(R.id.recyclerview);
        // the share channels come from the event's ShareType "WX,MOMENTS,QQ"
        assertTrue(waitFor(() -> shares.getAdapter().getItemCount() == 3, 5000));
        AppWebView web = (AppWebView) ((ViewGroup) a.findViewById(R.id.fl_news_detail)).getChildAt(0);
        // The web view is the first child of the detail frame and has loaded the event's page URL.
        assertEquals("http://files.example/pages/activity-41.html", shadowOf(web).getLastLoadedUrl());
        // the share icon in the top bar opens the share panel; WeChat is not installed here
        click(((ViewGroup) a.findViewById(R.id.topbar)).getChildAt(2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_share_show).getVisibility());
        click(row(shares, 0));
        // Row 0 is WeChat, and the toast reports that it is missing.
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j82_pageAsksToShareAndHearsTheResult() throws Exception {
        signIn("M1001");
        ActivityActivity a = (ActivityActivity) launch(intent(ActivityActivity.class).putExtra("activityId", 41));
        RecyclerView shares = a.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> shares.getAdapter().getItemCount() == 3, 5000));
        AppWebView web = (AppWebView) ((ViewGroup) a.findViewById(R.id.fl_news_detail)).getChildAt(0);
        View sheet = a.findViewById(R.id.layout_share_show);
        // The page's share payload, as JSON with title, content and link.
        String link = "{\"imageurl\":\"\",\"title\":\"来做健康餐\",\"content\":\"周末见\",\"link\":\"http://share.example/a41\"}";
        // the page's share request (Broadcast_activity) opens the sheet; closing it tells the page "false"
        web.JsClient.shareweb2wx("s1", link);
        assertTrue(waitFor(() -> sheet.getVisibility() == View.VISIBLE, 2000));
        click(a.findViewById(R.id.tv_cancel_share));
        // The result is stored under the call id s1. The page is then told through a javascript:
        // URL carrying that same id.
        assertEquals("false", web.JsClient.finishData.get("s1"));
        assertEquals("javascript:window.ClientApp._.fs('s1')", shadowOf(web).getLastLoadedUrl());
        // The sheet hides only after the looper runs on past the tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(View.GONE, sheet.getVisibility());
        // asked again, the user picks QQ; QQ is not installed here, so the page hears "false" from the share
        web.JsClient.shareweb2wx("s2", link);
        assertTrue(waitFor(() -> sheet.getVisibility() == View.VISIBLE, 2000));
        // Row 2 is the third channel, QQ.
        click(row(shares, 2));
        assertTrue(waitFor(() -> "false".equals(web.JsClient.finishData.get("s2")), 2000));
        assertEquals("javascript:window.ClientApp._.fs('s2')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void j83_browseAllEventsAndOpenOne() throws Exception {
        // as an AppWebView's JS SignUp starts it
        ActivityActivity host = Robolectric.buildActivity(ActivityActivity.class).setup().get();
        // A bare AppWebView on a host activity is enough to fire the JS SignUp, which starts the
        // all-events list.
        new AppWebView(host).JsClient.SignUp("f1", "{}");
        Intent started = nextStarted();
        assertEquals(ActivityAllActivity.class.getName(), started.getComponent().getClassName());
        Activity a = launch(started);
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> visibleTexts(list).contains("周末一起学做健康餐"), 5000));
        click(row(list, 0));
        Intent open = nextStarted();
        assertEquals(ActivityActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the first event opens its page with activityId 41.
        assertEquals(41, open.getIntExtra("activityId", -1));
    }

    @Test
    public void j84_teamLotteryTeamsPrizesBulletsInvite() throws Exception {
        signIn("M1001");
        // The activity is built with no extras, so the team lottery's own data decides what loads.
        TeamActivityActivity a = Robolectric.buildActivity(TeamActivityActivity.class).setup().get();
        TextView rule = a.findViewById(R.id.tv_rule);
        RecyclerView teams = a.findViewById(R.id.recycler_view_team);
        // Two teams must load before prizes and bullets are checked.
        assertTrue(waitFor(() -> teams.getAdapter().getItemCount() == 2, 5000));
        // Reads the activity's prizeList field directly to confirm two prizes.
        assertEquals(2, ((List<?>) field(a, "prizeList")).size());
        RecyclerView prizes = a.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> visibleTexts(prizes).contains("破壁料理机"), 3000));
        // The period label shows the first period.
        assertEquals("第1期", ((TextView) a.findViewById(R.id.tv_team_content)).getText().toString());
        assertTrue(rule.getText().length() > 0);
        // the bullet comments are polled and shown as danmaku, one after another
        List<?> shown = (List<?>) field(a.findViewById(R.id.danmaku), "items");
        assertTrue(waitFor(() -> !shown.isEmpty(), 5000));
        assertTrue(String.valueOf(field(shown.get(0), "b")).contains("周一鸣 加入了团队"));
        // "invite" shares the first team's link; WeChat is not installed here
        click(a.findViewById(R.id.btn_share_wx));
        // The invite link carries team 420, the first team.
        assertEquals("http://share.example/team.html?id=420", field(a, "shareLink"));
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        // "my prizes" opens the prize history of this activity
        click(a.findViewById(R.id.iv_my_prize));
        Intent prizesIntent = nextStarted();
        while (prizesIntent != null && !prizesIntent.getComponent().getClassName().equals(PrizeHistoryActivity.class.getName())) prizesIntent = nextStarted();
        assertNotNull(prizesIntent);
        // The prize history opens for activity 42.
        assertEquals(42, prizesIntent.getIntExtra("activityId", -1));
    }

    @Test
    public void j85_prizeHistoryAndShippingAddress() {
        signIn("M1001");
        // Adds the member straight to team 421's Members list in the store.
        team(421).add("M1001"); // joined team 421 through the shared H5 page
        PrizeHistoryActivity a = (PrizeHistoryActivity) launch(intent(PrizeHistoryActivity.class).putExtra("activityId", 42));
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        // The period's date range shows once the history has loaded.
        assertTrue(waitFor(() -> visibleTexts(list).contains("2024-05-08 至 2030-12-31"), 5000));
        click(row(list, 0).findViewById(R.id.tv_address));
        // The address form is started for a result, so it is read from the for-result queue.
        Intent toAddress = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(42, toAddress.getIntExtra("activityId", -1));
        // The form receives the activity and the member's team, 421.
        assertEquals(421, toAddress.getIntExtra("teamId", -1));

        SubmitAddressActivity s = (SubmitAddressActivity) launch(toAddress);
        ((EditText) s.findViewById(R.id.et_consignee)).setText("林小满");
        ((EditText) s.findViewById(R.id.et_consignee_phone)).setText("13800000001");
        ((EditText) s.findViewById(R.id.et_detail_address)).setText("体育西路 1 号");
        click(s.findViewById(R.id.tv_pcd));
        // Accepting the picker's defaults fills in province, city and district.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The region ends with a space, so joining it with the detail address gives the stored
        // Address below.
        assertEquals("广东省 广州市 天河区 ", ((TextView) s.findViewById(R.id.tv_pcd)).getText().toString());
        click(s.findViewById(R.id.tv_submit));
        assertTrue(waitFor(s::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(shadowOf(s).getResultIntent().getBooleanExtra("submitAddress", false));
        Map<String, Object> e = store.table("enrolments").get(0);
        assertEquals("林小满", e.get("Name"));
        assertEquals("广东省 广州市 天河区 体育西路 1 号", e.get("Address"));
        // TeamId is read through Number.longValue, so any numeric type stored there compares as
        // 421.
        assertEquals(421L, ((Number) e.get("TeamId")).longValue());
    }

    @Test
    public void shippingAddressChecksItsFields() {
        signIn("M1001");
        SubmitAddressActivity s = (SubmitAddressActivity) launch(intent(SubmitAddressActivity.class).putExtra("activityId", 42).putExtra("teamId", 420));
        // With every field empty, the first check made is the consignee name.
        click(s.findViewById(R.id.tv_submit));
        assertEquals(s.getString(R.string.input_consignee), ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.et_consignee)).setText("林小满");
        ((EditText) s.findViewById(R.id.et_consignee_phone)).setText("1380000");
        ((EditText) s.findViewById(R.id.et_detail_address)).setText("体育西路 1 号");
        click(s.findViewById(R.id.tv_submit));
        // A 7-digit phone fails the phone check.
        assertEquals(s.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.et_consignee_phone)).setText("13800000001");
        click(s.findViewById(R.id.tv_submit));
        // With a valid phone, the missing region is the next error reported.
        assertEquals(s.getString(R.string.input_pcd), ShadowToast.getTextOfLatestToast());
        // a period that is over refuses the address
        click(s.findViewById(R.id.tv_pcd));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(s.findViewById(R.id.tv_submit));
        // Team 420's period has ended, so the server refuses the address and no enrolment is
        // stored.
        assertTrue(waitFor(() -> "本期已结束".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(store.table("enrolments").isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    @SuppressWarnings("unchecked")
    private List<Object> team(int id) {
        // Returns the live Members list of the team with this id, so adding to it changes the
        // store. It throws if no team matches.
        for (Map<String, Object> t : store.table("teams")) if (((Number) t.get("TeamId")).intValue() == id) return (List<Object>) t.get("Members");
        throw new AssertionError("no team " + id);
    }
}
