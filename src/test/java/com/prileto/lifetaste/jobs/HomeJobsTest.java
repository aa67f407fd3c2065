/*
 * Tests the tab shell (MainActivity). It covers routing a tapped launch ad, the home pop-up ad and
 * its half-hour limit, unread red dots, the notification prompt, and the home card stack. Each
 * test starts the shell through an ActivityController kept in main, so @After can tear it down,
 * and runs with the first-run guide already dismissed. The cards() helper waits for the card stack
 * to fill. swipeTo() then swipes cards through the app's CardItemTouchCallback until one with the
 * wanted text is laid out. Its views are then clicked and the intents the shell started are
 * checked.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.ActivityActivity;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.RankingListActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.activity.home.TopicActivity;
import com.prileto.lifetaste.activity.user.message.MessageNoticeActivity;
import com.prileto.lifetaste.bean.AdBean;
import com.prileto.lifetaste.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** J04, J05, J07, J08, J17–J20: the tab shell's router, pop-up ads, red dots, notification prompt and the home card stack. */
public class HomeJobsTest extends AppTestBase {
    /**
     * Null until a test starts the shell; close() uses it to take the activity down.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void guest() {
        prefs().putBoolean("showGuidePageHome", true, true); // the first-run guide was dismissed earlier
    }

    @After
    public void close() {
        // Pause, stop and destroy run in lifecycle order, and only for a shell that was started.
        if (main != null) main.pause().stop().destroy();
    }

    private MainActivity startMain(Intent intent) {
        // setup() runs create, start and resume, so posted work waits on the main looper's clock.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return main.get();
    }

    private MainActivity startMain() { return startMain(intent(MainActivity.class)); }

    /** Lets the main looper's clock run on (the shell posts its ad work 1 s after the start). */
    private static void advance(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    private static RecyclerView cards(Activity a) {
        RecyclerView cards = a.findViewById(R.id.recyclerView);
        // 9 recommended cards and the running team-up's card, then the 2 loop cards put in front
        assertTrue("the stand-in's cards arrive", waitFor(() -> cards.getAdapter().getItemCount() == 12 && cards.getChildCount() > 5, 5000));
        return cards;
    }

    /** Swipes the top card away as the user does, until a card showing the text is laid out. */
    private static View swipeTo(RecyclerView cards, String text) {
        // One swipe per item at most: the outer loop bounds the swipes and the inner loop checks
        // every position that has a laid-out holder.
        for (int n = 0; n < cards.getAdapter().getItemCount(); n++) {
            for (int p = 0; p < cards.getAdapter().getItemCount(); p++) {
                RecyclerView.ViewHolder h = cards.findViewHolderForAdapterPosition(p);
                if (h != null && withText(h.itemView, text) != null) return h.itemView;
            }
            // The top card is the adapter's last position.
            RecyclerView.ViewHolder top = cards.findViewHolderForAdapterPosition(cards.getAdapter().getItemCount() - 1);
            // onSwiped is called directly with a left swipe, as the touch helper would after a
            // gesture.
            touchCallback(cards).onSwiped(top, android.support.v7.widget.helper.ItemTouchHelper.LEFT);
            // Leaves 50 ms for the stack to rebind after the swipe.
            waitFor(() -> false, 50);
        }
        fail("no card shows " + text);
        // Never reached after fail(); needed only to compile.
        return null;
    }

    /**
     * ItemTouchHelper registers itself as an item decoration, so it is found among the decorations
     * and its callback is read from the mCallback field.
     */
    private static com.prileto.lifetaste.util.CardItemTouchCallback touchCallback(RecyclerView cards) {
        // the ItemTouchHelper that HomeCardFragment attached holds the app's callback
        for (int i = 0; i < cards.getItemDecorationCount(); i++)
            if (cards.getItemDecorationAt(i) instanceof android.support.v7.widget.helper.ItemTouchHelper)
                return (com.prileto.lifetaste.util.CardItemTouchCallback) field(cards.getItemDecorationAt(i), "mCallback");
        throw new AssertionError("no swipe helper");
    }

    /** The red dot on the class tab's indicator. */
    private static View classTabDot(Activity a) {
        // Collects every messageCount view under the tab host in depth-first order; the class
        // tab's dot is the fourth found.
        List<View> dots = new java.util.ArrayList<>();
        collectById(a.findViewById(android.R.id.tabhost), R.id.messageCount, dots);
        return dots.get(3);
    }

    private static void collectById(View v, int id, List<View> out) {
        // Visits a view before its children, so the matches come in layout order.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectById(((ViewGroup) v).getChildAt(i), id, out);
    }

    @Test
    public void j04_openUnionTargetOfALaunchAd() {
        // Union type SPECIAL with id 1 and an empty URL must open special 1.
        AdBean ad = new AdBean(); // as GuideActivity hands on the launch ad that was tapped
        ad.setUnionType("SPECIAL");
        ad.setUnionId(1);
        ad.setUrl("");
        startMain(intent(MainActivity.class).putExtra("adBean", ad));
        // 1100 ms passes the shell's 1 s delay before it handles the ad.
        advance(1100);
        Intent i = started(SpecialActivity.class);
        assertNotNull(i);
        // The special's id goes in the "specialId" extra.
        assertEquals(1, i.getIntExtra("specialId", -1));
    }

    @Test
    public void j05_homePopUpAd() {
        // A last fetch time of 0 is far in the past, so the pop-up ads are due.
        prefs().putLong("getAdDataTime", 0, true);
        MainActivity a = startMain();
        advance(1100);
        View adLayout = a.findViewById(R.id.layout_ad_new);
        assertTrue(waitFor(() -> adLayout.getVisibility() == View.VISIBLE, 5000));
        ViewGroup pager = a.findViewById(R.id.vp_ad);
        View image = pager.findViewById(R.id.iv_ad_img);
        assertNotNull(image);
        // Takes the intent already started before the tap, so the next lookup finds the ad's
        // target.
        nextStarted();
        image.performClick(); // the INDEXADS advert of the stand-in points at activity 42
        Intent i = started(ActivityActivity.class);
        assertNotNull(i);
        assertEquals(42, i.getIntExtra("activityId", -1));
        // Tapping the ad also hides the pop-up.
        assertEquals(View.GONE, adLayout.getVisibility());
    }

    @Test
    public void j05_popUpAdsAtMostOncePerHalfHour() {
        // The last fetch was one minute ago, inside the half hour, so no pop-up may show.
        prefs().putLong("getAdDataTime", System.currentTimeMillis() - 60_000, true);
        MainActivity a = startMain();
        advance(1100);
        waitFor(() -> false, 1000);
        assertEquals(View.GONE, a.findViewById(R.id.layout_ad_new).getVisibility());
    }

    @Test
    public void j07_unreadCountsAndRedDots() {
        signIn("M1001"); // M1001 bought special 1 before its classes were updated; the notices are unread
        // An owned row for special 1 with an old time makes the special's classes count as new to
        // M1001.
        store.table("owned").add(new java.util.LinkedHashMap<>(Map.of("Member", "M1001", "ObjectType", "SPECIAL", "ObjectId", 1L, "Time", "2000-01-01 00:00:00")));
        MainActivity a = startMain();
        View classDot = classTabDot(a);
        View homeDot = a.findViewById(R.id.iv_circle);
        // The home dot is checked as well as the class tab's dot, since the notices are unread.
        assertTrue(waitFor(() -> classDot.getVisibility() == View.VISIBLE && homeDot.getVisibility() == View.VISIBLE, 5000));
        // the member reads the notices and the special's classes; back on the shell, nothing is new
        RecyclerView notices = launch(intent(MessageNoticeActivity.class)).findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> visibleTexts(notices).contains("春季饮食直播开始了"), 5000));
        ViewGroup catalogue = launch(intent(SpecialActivity.class).putExtra("specialId", 1)).findViewById(R.id.layout_catalog);
        assertTrue(waitFor(() -> catalogue.getChildCount() == 3, 5000));
        // Resuming the shell makes it check again after both screens were read.
        main.pause().resume();
        // The home dot only has to stop being visible; it may end up GONE or INVISIBLE.
        assertTrue(waitFor(() -> classDot.getVisibility() == View.GONE && homeDot.getVisibility() != View.VISIBLE, 5000));
    }

    @Test
    public void j07_noDotsWhenNothingIsNew() {
        signIn("M1001");
        // With no notices, the only unread source left here is empty.
        store.table("notifies").clear();
        MainActivity a = startMain();
        View homeDot = a.findViewById(R.id.iv_circle);
        // Waits 1.5 s so late results would have shown a dot.
        waitFor(() -> false, 1500);
        assertEquals(View.GONE, classTabDot(a).getVisibility());
        assertNotEquals(View.VISIBLE, homeDot.getVisibility());
    }

    @Test
    public void j08_askToTurnOnNotifications() {
        prefs().putString("app_version", "1.0.0", true);
        // Notifications are turned off for the app, which makes the shell show its prompt on
        // start.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        startMain();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        // Drops the intent already started, so the next one read is the settings intent.
        nextStarted();
        withText(d.getWindow().getDecorView(), "去开启").performClick();
        Intent i = nextStarted();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", i.getAction());
        // The settings screen is opened for this package through the standard APP_PACKAGE extra.
        assertEquals("com.prileto.lifetaste", i.getStringExtra("android.provider.extra.APP_PACKAGE"));
        // asked once per app version: the next start does not ask again
        close();
        // The static runningInstance is cleared and recorded dialogs are reset, so the second
        // start is checked on its own.
        MainActivity.runningInstance = null;
        ShadowDialog.reset();
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void j17_browseHomeCardStack() {
        RecyclerView cards = cards(startMain());
        // The topic card is found by its title text.
        View topic = swipeTo(cards, "吃好早餐"); // the stand-in's TOPIC card
        nextStarted();
        topic.findViewById(R.id.imageView).performClick();
        // The topic card opens topic 1.
        assertEquals(1, started(TopicActivity.class).getIntExtra("topicId", -1));
    }

    @Test
    public void j18_swapDocListCard() {
        RecyclerView cards = cards(startMain());
        View doc = swipeTo(cards, "膳食记：一碗山药粥");
        RecyclerView list = doc.findViewById(R.id.recyclerview_information);
        // A snapshot of the list's texts before the swap, to compare against.
        List<String> before = visibleTexts(list);
        doc.findViewById(R.id.layout_change).performClick();
        assertTrue(before.contains("膳食记：一碗山药粥"));
        // The swap has to show a different list that is not empty.
        assertTrue(waitFor(() -> !visibleTexts(list).equals(before) && !visibleTexts(list).isEmpty(), 5000));
        System.out.println("SWAP " + before + " -> " + visibleTexts(list));
    }

    @Test
    public void j19_listenToDailyRegimenInline() {
        String url = "http://files.example/audio/d109.mp3";
        // Registers the audio URL with the shadow player, 142000 ms long and prepared without
        // delay, so that it can be played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(142000, 0));
        MainActivity a = startMain();
        RecyclerView cards = cards(a);
        View regimen = swipeTo(cards, "午餐的七分饱");
        regimen.findViewById(R.id.iv_play_music).performClick();
        waitFor(() -> false, 300);
        // Inline play stores the track's URL and title in the prefs and hands the URL to the
        // shared player.
        assertEquals(url, prefs().getString("audioUrl", ""));
        assertEquals("午餐的七分饱", prefs().getString("audioTitle", ""));
        assertEquals(DataSource.toDataSource(url), shadowOf(MusicService.mediaPlayer).getDataSource());
    }

    @Test
    public void j20_readingTimeLeaderboard() {
        // 600000 ms read, i.e. ten minutes, which the board shows as "10分钟".
        store.table("reads").add(new java.util.LinkedHashMap<>(Map.of("Member", "M1002", "Position", 600_000L))); // 10 min read
        RecyclerView cards = cards(startMain());
        // A guest's rank card shows the guest name.
        View rank = swipeTo(cards, "游客"); // the RANK card greets the guest
        nextStarted();
        rank.findViewById(R.id.tv_name0).performClick();
        Intent i = started(RankingListActivity.class);
        assertNotNull(i);
        Activity board = launch(i);
        assertTrue(waitFor(() -> visibleTexts(board.getWindow().getDecorView()).contains("林小满"), 5000));
        List<String> shown = visibleTexts(board.getWindow().getDecorView());
        // Around the name, the board shows the read time just before it and the rank 1 just after
        // it.
        assertEquals("周一鸣 reads most", List.of("10分钟", "周一鸣", "1"), shown.subList(shown.indexOf("周一鸣") - 1, shown.indexOf("周一鸣") + 2));
    }
}
