/*
 * Exercises the Discover tab and the screens reached from it: the feed with likes and paging,
 * pull-to-refresh with a rejected login, header themes and columns, the live strip, the share
 * sheet and card, a column page, the theme picker for a post, and card sharing. discover() builds
 * MainActivity through a kept controller, switches the TabHost to tab 1, and waits for a known
 * article. close() tears that controller down after each test. tap climbs to the nearest clickable
 * parent so text found by withText can be clicked as a user would.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.find.CreateCardActivity;
import com.prileto.lifetaste.activity.find.CreateSuperTalkActivity;
import com.prileto.lifetaste.activity.find.PostActivity;
import com.prileto.lifetaste.bean.SuperTalkBean;
import com.prileto.lifetaste.activity.find.FindSSJActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J21–J24, J57: the Discover tab (feed, likes, header themes and columns, share sheet), a column page, a share card. */
public class DiscoverJobsTest extends AppTestBase {
    /**
     * Set only by tests that start the tab shell. close() checks it for null, since some tests
     * never create it.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        if (main != null) main.pause().stop().destroy();
    }

    /** Starts the tab shell and taps the Discover tab, as the user does. */
    private RecyclerView discover() {
        // The controller is kept in main so close() can destroy it and tests can reach the
        // activity.
        main = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        ((TabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Tab content builds lazily, so the feed view may not exist until the looper has run.
        waitFor(() -> main.get().findViewById(R.id.rv_recyclerview_data) != null, 2000);
        RecyclerView feed = main.get().findViewById(R.id.rv_recyclerview_data);
        assertTrue(waitFor(() -> scrollTo(feed, "关于代餐的三个误区") != null, 5000));
        return feed;
    }

    /** Whether the footer still shows "loading"; it hides 300 ms after the answer, so the clock runs on. */
    private static boolean loadingMore(cn.bingoogolapple.refreshlayout.BGARefreshLayout refresh) {
        // Advancing the main looper 50 ms per poll lets the 300 ms hide delay pass within a few
        // polls of waitFor.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return refresh.isLoadingMore();
    }

    /** A finger on the view: the touch goes to the nearest clickable view under it. */
    private static void tap(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void j21_browseDiscoverFeedAndLikeIt() {
        signIn("M1001");
        RecyclerView feed = discover();
        View row = row(feed, "关于代餐的三个误区"); // doc 106, a doctor's post (TALK)
        TextView likes = row.findViewById(R.id.tv_like_size);
        String before = likes.getText().toString();
        row.findViewById(R.id.layout_like).performClick();
        // The like count changes once the server answers; the next line requires it to go up by
        // exactly one.
        assertTrue(waitFor(() -> !likes.getText().toString().equals(before), 5000));
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(likes.getText().toString()));
        // Exactly one like row, so a double submit would fail.
        assertEquals(1, store.table("likes").size());
        // Consumes any intent already started, so the check below sees only the row tap's intent.
        nextStarted();
        row.performClick();
        Intent i = started(com.prileto.lifetaste.activity.find.DoctorSayDetailActivity.class);
        assertNotNull(i);
        assertEquals(106, i.getIntExtra("id", -1));
    }

    @Test
    public void j21_pullUpForTheNextPageUntilTheEnd() {
        RecyclerView feed = discover();
        // The first page holds ten articles, so the eleventh is absent until more are loaded.
        assertNull("the 11th article is on page 2", scrollTo(feed, "早餐吃什么最营养"));
        cn.bingoogolapple.refreshlayout.BGARefreshLayout refresh = main.get().findViewById(R.id.rl_recyclerview_refresh);
        refresh.beginLoadingMore();
        assertTrue(waitFor(() -> scrollTo(feed, "早餐吃什么最营养") != null, 5000));
        // The footer must stop loading before the item count is read.
        assertTrue(waitFor(() -> !loadingMore(refresh), 5000));
        int shown = feed.getAdapter().getItemCount();
        refresh.beginLoadingMore(); // page 3 is empty: nothing more, nothing twice
        assertTrue("page 3 is asked for", refresh.isLoadingMore());
        assertTrue(waitFor(() -> !loadingMore(refresh), 5000));
        // An empty page 3 leaves the count unchanged, with nothing appended twice.
        assertEquals(shown, feed.getAdapter().getItemCount());
    }

    @Test
    public void j21_pullDownEndsWhenTheServerRefusesTheLogIn() {
        signIn("M1001");
        // The token is swapped after sign-in so that requests carry a login the server rejects.
        com.prileto.lifetaste.bean.BeanUser.get_instance().setToken("M-gone"); // a log-in the server no longer knows
        main = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        ((TabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        settle();
        cn.bingoogolapple.refreshlayout.BGARefreshLayout refresh = main.get().findViewById(R.id.rl_recyclerview_refresh);
        refresh.beginRefreshing();
        // Refresh must return to IDLE even though the request fails.
        assertTrue(waitFor(() -> refresh.getCurrentRefreshStatus().name().equals("IDLE"), 5000));
    }

    @Test
    public void j22_discoverHeaderThemesAndColumns() {
        signIn("M1001");
        RecyclerView feed = discover();
        // Both the recommended theme and the column name must be in the header before tapping.
        assertTrue(waitFor(() -> scrollTo(feed, "减脂") != null && withText(feed, "生活计仔多") != null, 5000));
        assertNull("only recommended themes", withText(feed, "早餐"));
        nextStarted();
        tap(withText(feed, "减脂")); // a theme of Type 0 searches for it
        Intent search = started(com.prileto.lifetaste.activity.find.SearchFindActivity.class);
        assertEquals("减脂", search.getStringExtra("searchContent"));
        tap(withText(feed, "生活计仔多"));
        Intent column = started(FindSSJActivity.class);
        // The column page receives the column's type code and title.
        assertEquals("SHJZD", column.getStringExtra("type"));
        assertEquals("生活计仔多", column.getStringExtra("title"));
        // the live strip: booking the upcoming live (third, Status -1) relabels it
        View strip = row(feed, "230人已观看");
        assertEquals("预约", ((TextView) strip.findViewById(R.id.tv_status2)).getText().toString());
        strip.findViewById(R.id.tv_status2).performClick();
        // Booking adds one row to the reminds table.
        assertTrue(waitFor(() -> store.table("reminds").size() == 1, 5000));
        // The row is looked up again because the list may rebind and replace the earlier view.
        assertTrue(waitFor(() -> "已预约".equals(((TextView) row(feed, "230人已观看").findViewById(R.id.tv_status2)).getText().toString()), 3000));
    }

    @Test
    public void j23_shareFeedItemWithCard() {
        RecyclerView feed = discover();
        View row = row(feed, "膳食记：一碗山药粥"); // doc 111, NEWSLIST with a share card
        row.findViewById(R.id.layout_share).performClick();
        Activity a = main.get();
        // The share tap opens the sheet, and this item's share card is offered in it.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_share_show).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_card).getVisibility());
        nextStarted();
        a.findViewById(R.id.layout_card).performClick();
        Intent card = started(CreateCardActivity.class);
        assertEquals(111, card.getIntExtra("objectId", -1));
        assertEquals("NEWSLIST", card.getStringExtra("objectType"));
        // The card screen gets a non-empty image URL along with the object's id and type.
        assertFalse(card.getStringExtra("cardUrl").isEmpty());
    }

    @Test
    public void j24_browseColumn() {
        Activity a = launch(intent(FindSSJActivity.class).putExtra("type", "SSJ").putExtra("title", "膳食记"));
        View root = a.getWindow().getDecorView();
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        // The header fills in its classes separately from the doc feed, so each gets its own wait.
        assertTrue(waitFor(() -> withText(root, "家庭营养早餐") != null, 5000)); // the column's classes, in the header
        assertTrue(visibleTexts(root).contains("膳食记"));
        assertTrue(waitFor(() -> scrollTo(list, "膳食记：一碗山药粥") != null, 5000)); // its doc feed
        // Docs from another column stay out of this column's feed.
        assertNull("docs of the other column stay out", scrollTo(list, "早餐吃什么最营养"));
    }

    @Test
    public void j25_pickThemesForAPost() {
        // nextStarted afterwards consumes whatever the launch started, so only the theme picker's
        // intent is checked.
        Activity post = launch(intent(PostActivity.class)); // as the Discover tab's write icon starts it
        nextStarted();
        post.findViewById(R.id.tv_talk).performClick();
        Intent pick = started(CreateSuperTalkActivity.class);
        assertNotNull(pick);
        Activity a = launch(pick);
        RecyclerView hot = a.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> withText(hot, "减脂") != null, 5000));
        assertNull("only recommended themes are hot", withText(hot, "早餐"));
        // Picks the hot theme first. The search result is picked second, which fixes the order
        // checked below.
        tap(withText(hot, "减脂"));
        ((EditText) a.findViewById(R.id.et_search_content)).setText("早"); // finds the theme 早餐
        RecyclerView found = a.findViewById(R.id.recycler_view_search);
        assertTrue(waitFor(() -> withText(found, "早餐") != null, 5000));
        View row = withText(found, "早餐");
        while (row.getParent() != found) row = (View) row.getParent();
        row.performClick();
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(a).getResultCode());
        Intent result = org.robolectric.Shadows.shadowOf(a).getResultIntent();
        @SuppressWarnings("unchecked")
        List<SuperTalkBean> talks = (List<SuperTalkBean>) result.getSerializableExtra("listTalk");
        // The result keeps the picks in the order they were made.
        assertEquals(List.of("减脂", "早餐"), talks.stream().map(SuperTalkBean::getTitle).collect(java.util.stream.Collectors.toList()));
        // Feeds the picker's result back to the post screen, which writes each theme as #title#
        // separated by spaces.
        org.robolectric.Shadows.shadowOf(post).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("#减脂# #早餐#", ((TextView) post.findViewById(R.id.tv_talk)).getText().toString());
    }

    @Test
    public void j57_makeAndShareCard() {
        Activity a = launch(intent(CreateCardActivity.class)
                .putExtra("cardUrl", "http://files.example/img/card-111.png").putExtra("objectId", 111).putExtra("objectType", "NEWSLIST"));
        a.findViewById(R.id.layout_wx).performClick();
        // A condition that is never true simply lets 200 ms pass on the looper.
        waitFor(() -> false, 200);
        // no WeChat on this device: the app says so and shares nothing
        assertEquals("您的微信版本太低！", ShadowToast.getTextOfLatestToast());
        // No share row is written when the share cannot run.
        assertTrue(store.table("shares").isEmpty());
    }
}
