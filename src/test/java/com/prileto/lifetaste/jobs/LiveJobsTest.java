/*
 * Robolectric tests that drive the live-class screens against the shared `store`: the live list
 * with reminders, ended lives, the class picker of a live series, coupon redemption, the live tab
 * with its news, and the live screen with its reminder, related special and chat. Most tests
 * launch a screen, wait until rows read from the store are drawn, tap views, then check the
 * effects. Those effects are new rows in the store's tables, broadcasts sent on the application,
 * the intent of the next started screen, or the result a screen hands back. `signIn` sets the
 * member whose reminders, coupons and comments the assertions look for.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.classes.LiveListActivity;
import com.prileto.lifetaste.activity.live.CouponCodeAcvtivity;
import com.prileto.lifetaste.activity.live.DongTaiDetailActivity;
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.activity.live.RecommandClassActivity;
import com.prileto.lifetaste.activity.live.RelatedClassActivity;
import com.prileto.lifetaste.fragment.LiveFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class LiveJobsTest extends AppTestBase {

    /**
     * Counts the rows of the reminds table that belong to one member, so a test can tell whether a
     * tap booked a reminder; `member.equals` is called, so the id must not be null.
     */
    private long reminds(String member) {
        return store.table("reminds").stream().filter(r -> member.equals(r.get("Member"))).count();
    }

    @Test
    public void j72_liveListWithReminder() {
        signIn("M1001");
        Activity a = launch(intent(LiveListActivity.class));
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        // Three rows are awaited first; the status order checked next puts the live row at 0 and
        // the upcoming one at 2.
        assertTrue(waitFor(() -> count(list) == 3, 5000));
        // live first (Status 1), then ended (0), then upcoming (-1)
        assertTrue(visibleTexts(row(list, 0)).contains("直播中"));
        View upcoming = row(list, 2);
        assertTrue(visibleTexts(upcoming).contains("预约"));
        // One tap on the upcoming row's status label should add exactly one reminds row for this
        // member, with the live's Guid LV-22, and then relabel that row.
        upcoming.findViewById(R.id.tv_status1).performClick();
        assertTrue(waitFor(() -> reminds("M1001") == 1, 3000));
        assertEquals("LV-22", store.table("reminds").get(0).get("Guid"));
        assertTrue(waitFor(() -> visibleTexts(row(list, 2)).contains("已预约"), 3000));
        // The broadcast carries liveId 22 and isRemind true, so other screens can update that live
        // without reloading.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "Broadcast_reflash_class".equals(i.getAction()) && i.getIntExtra("liveId", 0) == 22 && i.getBooleanExtra("isRemind", false)));

        // The on-air row, live 21, opens the live screen with its id in the liveId extra.
        row(list, 0).performClick();
        Intent next = nextStarted();
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, next.getIntExtra("liveId", -1));
    }

    @Test
    public void j73_endedLives() {
        Activity a = launch(intent(RecommandClassActivity.class));
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> count(list) == 1, 5000));
        assertTrue(visibleTexts(row(list, 0)).contains("秋冬进补（回放）"));
        row(list, 0).performClick();
        assertEquals(23, nextStarted().getIntExtra("liveId", -1));
    }

    @Test
    public void j74_pickClassOfLiveSeries() {
        // The liveNo extra picks the series; tapping a class ends the screen with RESULT_OK and
        // hands the picked item back as the Serializable extra "bean".
        Activity a = launch(intent(RelatedClassActivity.class).putExtra("liveNo", "LV-21"));
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> count(list) == 1, 5000));
        assertTrue(visibleTexts(row(list, 0)).contains("第一讲 春季饮食原则"));
        row(list, 0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertNotNull(shadowOf(a).getResultIntent().getSerializableExtra("bean"));
    }

    @Test
    public void j75_redeemCouponForLive() {
        signIn("M1001");
        // LIVE3 belongs to live 21: another live's screen refuses it as it refuses a wrong code
        Activity other = launch(intent(CouponCodeAcvtivity.class).putExtra("liveId", 22));
        ((EditText) other.findViewById(R.id.et_content)).setText("LIVE3");
        // LIVE3 exists but is tied to live 21, so on live 22 it gets the same 优惠码无效 toast as an
        // unknown code, and the screen stays open with no coupon stored.
        click(other, R.id.tv_exchange);
        assertTrue(waitFor(() -> "优惠码无效".equals(toast()), 5000));
        assertFalse(other.isFinishing());
        assertTrue(store.table("myCoupons").isEmpty());
        Activity a = launch(intent(CouponCodeAcvtivity.class).putExtra("liveId", 21));
        EditText code = a.findViewById(R.id.et_content);
        // empty: a tip, no request
        a.findViewById(R.id.tv_exchange).performClick();
        // The result is ignored: waiting on a condition that never holds just lets 50 ms pass, so
        // anything the empty tap posted has run.
        waitFor(() -> false, 50);
        // a code that does not exist: refused by the stand-in, the screen stays
        code.setText("NOPE");
        a.findViewById(R.id.tv_exchange).performClick();
        // `waitFor` runs for the full second here, because the screen must not finish after a
        // refused code.
        assertFalse(waitFor(a::isFinishing, 1000));
        assertTrue(store.table("myCoupons").isEmpty());
        code.setText("LIVE3");
        a.findViewById(R.id.tv_exchange).performClick();
        // Only the valid code for this live closes the screen and stores a myCoupons row for
        // M1001.
        assertTrue(waitFor(a::isFinishing, 3000));
        assertTrue(store.table("myCoupons").stream().anyMatch(c -> "M1001".equals(c.get("Member")) && "LIVE3".equals(c.get("CouponCode"))));
    }

    @Test
    public void j76_liveTabWithNews() {
        FragmentActivity host = (FragmentActivity) launch(intent(com.prileto.lifetaste.activity.MainActivity.class));
        LiveFragment f = new LiveFragment();
        // The tab is added straight into the content view of a running MainActivity and committed
        // at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView list = f.getView().findViewById(R.id.rv_recyclerview_data);
        // header with the two news items, then the three lives
        assertTrue(waitFor(() -> count(list) == 4 && visibleTexts(f.getView()).contains("直播课表更新"), 5000));
        TextView news0 = f.getView().findViewById(R.id.tv_title0);
        news0.performClick();
        Intent next = nextStarted();
        assertEquals(DongTaiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", -1));
        Activity detail = launch(next);
        // The detail screen is launched from the captured intent and loads its text by the id 1 it
        // carries.
        assertTrue(waitFor(() -> ((TextView) detail.findViewById(R.id.tv_content)).getText().toString().contains("本周直播"), 5000));
    }

    @Test
    public void j70_watchLiveRemindAndRelated() {
        signIn("M1001");
        Activity a = launch(intent(LiveActivity.class).putExtra("liveId", 22));
        TextView remind = a.findViewById(R.id.btn_remind);
        // The title is awaited first, so the reminder label is read only after the live's details
        // have been applied.
        assertTrue(waitFor(() -> "控糖问答夜".equals(((TextView) a.findViewById(R.id.tv_title)).getText().toString()), 5000));
        // not started and not reminded yet
        assertEquals("预约", remind.getText().toString());
        remind.performClick();
        assertTrue(waitFor(() -> reminds("M1001") == 1, 3000));
        assertTrue(waitFor(() -> "已预约".equals(remind.getText().toString()), 3000));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "Broadcast_reflash_live_list".equals(i.getAction()) && i.getIntExtra("liveId", 0) == 22 && i.getBooleanExtra("isRemind", false)));
        // Lets 50 ms pass before the next tap, so the remind answer's posted work has run.
        waitFor(() -> false, 50);
        // the related special of this live
        a.findViewById(R.id.layout_related).performClick();
        Intent next = nextStarted();
        assertEquals("com.prileto.lifetaste.activity.home.SpecialActivity", next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("specialId", -1));

        // opened again, the live shows 已预约 as its details say; a tap on it keeps the reminder
        Activity again = launch(intent(LiveActivity.class).putExtra("liveId", 22));
        TextView reminded = again.findViewById(R.id.btn_remind);
        assertTrue(waitFor(() -> "已预约".equals(reminded.getText().toString()), 5000));
        reminded.performClick();
        // a remind request would show the loading dialog at once, before it is sent
        assertFalse("no remind request", ((android.app.Dialog) field(again, "loadingDialog")).isShowing());
        // After `settle`, the count of reminders and the label are both unchanged.
        settle();
        assertEquals(1, reminds("M1001"));
        assertEquals("已预约", reminded.getText().toString());

        // a live on air: its status label books nothing
        Activity onAir = launch(intent(LiveActivity.class).putExtra("liveId", 21));
        TextView status = onAir.findViewById(R.id.btn_remind);
        assertTrue(waitFor(() -> "正在直播".equals(status.getText().toString()), 5000));
        status.performClick();
        settle();
        assertEquals(1, reminds("M1001"));
        assertEquals("正在直播", status.getText().toString());

        // a live whose details never came shows no related panel to tap
        Activity missing = launch(intent(LiveActivity.class).putExtra("liveId", 999));
        settle();
        // With no details for live 999, the related panel stays hidden or gone, so there is
        // nothing to tap.
        assertNotEquals(View.VISIBLE, missing.findViewById(R.id.layout_related).getVisibility());

        // left before its details come: their late answer fills no page that is gone
        org.robolectric.android.controller.ActivityController<LiveActivity> left;
        // While the test holds the store's lock, its answers cannot come back, so the screen is
        // built, finished and destroyed before the details arrive.
        synchronized (store) { // the stand-in answers once the test lets go of its store
            left = org.robolectric.Robolectric.buildActivity(LiveActivity.class, intent(LiveActivity.class).putExtra("liveId", 22)).setup();
            left.get().finish();
            left.pause().stop().destroy();
        }
        // Once the lock is released, this second lets the late answer reach the destroyed screen;
        // the test passes if nothing fails while it lands.
        waitFor(() -> false, 1000);
    }

    @Test
    public void j71_chatInLive() {
        signIn("M1002");
        FragmentActivity a = (FragmentActivity) launch(intent(LiveActivity.class).putExtra("liveId", 21));
        assertTrue(waitFor(() -> "正在直播".equals(((TextView) a.findViewById(R.id.btn_remind)).getText().toString()), 5000));
        android.support.v4.view.ViewPager pager = a.findViewById(R.id.viewPager);
        // Page 1 holds the chat; the 200 ms wait lets the pager create that fragment before it is
        // looked up.
        pager.setCurrentItem(1);
        waitFor(() -> false, 200);
        View chat = null;
        // Scans every attached fragment for the chat one; if more than one matched, the last would
        // win.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof com.prileto.lifetaste.activity.live.CommentNewFragment) chat = f.getView();
        assertNotNull(chat);
        View c = chat;
        RecyclerView list = c.findViewById(R.id.rv_recyclerview);
        // empty: a tip, nothing posted
        int before = count(list), stored = store.table("comments").size();
        c.findViewById(R.id.tv_publish).performClick();
        waitFor(() -> false, 50);
        assertEquals(stored, store.table("comments").size());
        ((EditText) c.findViewById(R.id.et_comment)).setText("王医生讲得好");
        c.findViewById(R.id.tv_publish).performClick();
        // The comment must be stored against the live: ObjectType LIVE and ObjectId 21.
        // `String.valueOf` lets a numeric or a text id match.
        assertTrue(waitFor(() -> store.table("comments").stream().anyMatch(x -> "王医生讲得好".equals(x.get("Content"))
                && "LIVE".equals(x.get("ObjectType")) && "21".equals(String.valueOf(x.get("ObjectId")))), 3000));
        assertTrue(waitFor(() -> count(list) == before + 1, 3000));
    }
}
