/*
 * Runs the study and playback journeys against MusicService's shared static media player, and
 * reads the player's state through Robolectric's shadow. Most tests sign in, optionally buy
 * special 1 through the checkout screen, and open a course with the study helper. That helper
 * waits until the stored audio id matches the course and the player is running. Preference keys
 * such as audioId, audioTitle, isClass and audioRate are the shared state the tests check after
 * each tap. Looper idling drives the mini-player's timed loop, and result intents hand the
 * full-screen video address back to the inline player.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.LandscapePlayActivity;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.NoteActivity;
import com.prileto.lifetaste.activity.PlaceOrderActivity;
import com.prileto.lifetaste.activity.home.PlayListHealthActivity;
import com.prileto.lifetaste.activity.home.ClassActivity;
import com.prileto.lifetaste.activity.home.ClassAudioFragment;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.ClassTextFragment;
import com.prileto.lifetaste.activity.home.ClassVideoFragment;
import com.prileto.lifetaste.activity.home.PlayListClassActivity;
import com.prileto.lifetaste.bean.SpecialBean;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;

/** J09–J12 and J34–J38: studying a course, its audio controls, the play list, the mini-player and the service. */
public class PlaybackJobsTest extends AppTestBase {
    /**
     * Preferences are fetched fresh before each test in the method below, so every test reads the
     * current audio keys.
     */
    private PreferenceHelper prefs;

    @Before
    public void media() {
        prefs = prefs();
    }

    /** Buys special 1 (19.90) with money the test puts in the wallet, through the checkout screen. */
    private void buySpecialOne() {
        // Credits exactly the fee, 19.9, so paying from the balance covers the order.
        store.credit("M1001", 19.9);
        SpecialBean bean = new SpecialBean();
        bean.setId(1);
        bean.setTitle("四季食疗课");
        bean.setFee(19.9);
        // The intent passes the special as a serialized bean plus the wallet amount the checkout
        // screen shows.
        Activity order = launch(intent(PlaceOrderActivity.class).putExtra("type", "SPECIAL").putExtra("bean", bean).putExtra("memberWalletFee", 19.9));
        // Waits for the coupon text to load before choosing a payment method, so the page's data
        // is in place when buy is tapped.
        assertTrue(waitFor(() -> ((TextView) order.findViewById(R.id.tv_coupon)).getText().length() > 0, 5000));
        click(order.findViewById(R.id.layout_account_balance));
        click(order.findViewById(R.id.btn_buy));
        // The checkout screen finishing is the sign that the purchase went through.
        assertTrue(waitFor(order::isFinishing, 5000));
    }

    /**
     * Opens a course and waits up to 5 s until the stored audioId equals the course and the shared
     * player is playing. The later preference checks rely on both.
     */
    private ClassActivity study(int classId) {
        ClassActivity screen = (ClassActivity) launch(intent(ClassActivity.class).putExtra("classId", classId));
        assertTrue(waitFor(() -> prefs.getInt("audioId", -1) == classId && MusicService.mediaPlayer.isPlaying(), 5000));
        return screen;
    }

    private static ClassAudioFragment audioTab(AppCompatActivity screen) {
        return tab(screen, ClassAudioFragment.class);
    }

    /**
     * The loop keeps overwriting its match, so it returns the last added fragment of the type that
     * has a view. It returns null when none has one yet.
     */
    private static <T extends Fragment> T tab(AppCompatActivity screen, Class<T> type) {
        T tab = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) tab = type.cast(f);
        return tab;
    }

    /**
     * Reads which source the shared player was given, through its Robolectric shadow.
     */
    private static DataSource playing() { return shadowOf(MusicService.mediaPlayer).getDataSource(); }

    @Test
    public void j34_studyAFreeCourse_j11_reportsItsLength() {
        signIn("M1001");
        // Course 14 is studied without buying anything, so it plays as a free course.
        ClassActivity screen = study(14);
        assertEquals("认识血糖", prefs.getString("audioTitle", ""));
        assertTrue(prefs.getBoolean("isClass", false));
        assertTrue(waitFor(() -> audioTab(screen) != null, 3000));
        // the course had no length yet: the audio tab reports the one the player found
        Map<String, Object> c = store.table("classes").stream().filter(x -> ((Number) x.get("Id")).intValue() == 14).findFirst().get();
        // The seeded course had no length. 600000 ms is the ten minutes the player reports,
        // written back to the classes row.
        assertTrue(waitFor(() -> ((Number) c.get("TotalTime")).longValue() == 600000, 5000));
    }

    @Test
    public void j35_controlTheCourseAudio_j38_pickFromThePlayList() {
        signIn("M1001");
        // Special 1 is bought first so that its courses play; the list of three is 11, 12 and 13.
        buySpecialOne();
        ClassActivity screen = study(11);
        assertTrue(waitFor(() -> audioTab(screen) != null, 3000));
        assertTrue(waitFor(() -> screen.getClassList() != null && screen.getClassList().size() == 3, 5000));
        View tab = screen.findViewById(R.id.viewPager);
        click(tab.findViewById(R.id.layout_the_next));
        // Next moves from 11 to 12 at once, since audioId is checked without waiting. Last then
        // returns to 11.
        assertEquals(12, prefs.getInt("audioId", -1));
        assertTrue(waitFor(() -> MusicService.mediaPlayer.isPlaying(), 3000));
        click(tab.findViewById(R.id.layout_the_last));
        assertEquals(11, prefs.getInt("audioId", -1));
        click(tab.findViewById(R.id.tv_rate));
        // One tap on the rate button moves the stored speed from its default of 1 to 1.25.
        assertEquals(1.25f, prefs.getFloat("audioRate", 1f), 0.001f);
        click(tab.findViewById(R.id.tv_note));
        Intent notes = nextStarted();
        assertEquals(NoteActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals(11, notes.getIntExtra("objectId", -1));
        // J38: the play list, opened from the course, switches the track
        click(screen.findViewById(R.id.layout_play));
        // The play list opens for a result, so it is read from the activity's started-for-result
        // queue and not from the plain one.
        Intent list = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PlayListClassActivity.class.getName(), list.getComponent().getClassName());
        Activity playList = launch(list);
        RecyclerView rows = playList.findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> count(rows) == 3, 5000));
        // Row 2, the third course, switches the track to 13 and its title.
        clickRow(rows, 2);
        assertEquals(13, prefs.getInt("audioId", -1));
        assertEquals("秋冬进补", prefs.getString("audioTitle", ""));
        // the playing list moves on while another course page has no details yet: that page keeps the playing course
        Activity other = launch(intent(ClassActivity.class).putExtra("classId", 999));
        settle();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("Broadcast_float_layout"));
        settle();
        // After the float-layout broadcast, the page's classId field holds 13, the course that
        // plays.
        assertEquals(13, field(other, "classId"));
    }

    @Test
    public void j09_miniPlayerResumesTheLastCourse_j10_nowPlayingButton() {
        signIn("M1001");
        // MainActivity is built directly so its mini-player bar exists before any course plays.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // nothing played yet: the centre button opens the latest regimen list
        click(main.findViewById(R.id.iv_ask));
        Intent next = nextStarted();
        assertEquals(PlayListHealthActivity.class.getName(), next.getComponent().getClassName());
        // With no course played yet, the centre button opens the regimen list with healthId -1.
        assertEquals(-1, next.getIntExtra("healthId", 0));

        study(16);
        View bar = main.findViewById(R.id.layout_float_all);
        assertTrue(waitFor(() -> bar.getVisibility() == View.VISIBLE, 3000));
        // the bar's 200 ms loop shows the course that plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View floatLayout = main.findViewById(R.id.rl_floatLayout);
        assertEquals("睡眠与饮食", ((TextView) floatLayout.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("吃对睡得香", ((TextView) floatLayout.findViewById(R.id.tv_content)).getText().toString());
        click(main.findViewById(R.id.iv_ask));
        next = nextStarted();
        assertEquals(ClassActivity.class.getName(), next.getComponent().getClassName());
        // Once course 16 has played, the same centre button opens that course instead of the
        // regimen list.
        assertEquals(16, next.getIntExtra("classId", -1));
        click(main.findViewById(R.id.layout_float_content));
        assertEquals(16, nextStarted().getIntExtra("classId", -1));
        // play/pause on the bar, then close it
        click(main.findViewById(R.id.iv_play));
        // The bar's play button pauses the shared player, and the close button then hides the bar.
        assertTrue(waitFor(() -> !MusicService.mediaPlayer.isPlaying(), 3000));
        click(main.findViewById(R.id.iv_close_play));
        assertTrue(waitFor(() -> bar.getVisibility() == View.GONE, 3000));
    }

    @Test
    public void j11_reportsTheListeningAtAFifthOfTheTrack() {
        signIn("M1001");
        Robolectric.buildActivity(MainActivity.class).setup();
        study(16);
        // two minutes into the ten-minute track the bar's loop reports 20 %
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(waitFor(() -> !store.table("reads").isEmpty(), 5000));
        Map<String, Object> read = store.table("reads").get(0);
        assertEquals("CLASS", read.get("Type"));
        assertEquals(16, ((Number) read.get("ObjectId")).intValue());
        long at = ((Number) read.get("Position")).longValue();
        assertTrue("reported at " + at, at >= 120000 && at < 126000);
        // Exactly one read row shows the report fires once, not on every pass of the loop.
        assertEquals(1, store.table("reads").size());
    }

    @Test
    public void j12_serviceStreamsPausesResumesSwitchesAndSetsTheSpeed() {
        signIn("M1001");
        buySpecialOne();
        ClassActivity screen = study(11);
        assertTrue(waitFor(() -> audioTab(screen) != null && screen.getClassList() != null && screen.getClassList().size() == 3, 5000));
        // Course 11 streams from its own address, compared as a Robolectric DataSource.
        assertEquals(DataSource.toDataSource("http://files.example/audio/c11.mp3"), playing());
        View tab = screen.findViewById(R.id.viewPager);
        // Play acts at once: the first tap pauses and the second resumes, so neither check waits.
        click(tab.findViewById(R.id.layout_play));
        assertFalse(MusicService.mediaPlayer.isPlaying());
        click(tab.findViewById(R.id.layout_play));
        assertTrue(MusicService.mediaPlayer.isPlaying());
        click(tab.findViewById(R.id.layout_the_next));
        DataSource c12 = DataSource.toDataSource("http://files.example/audio/c12.mp3");
        // Next and last each switch the source and keep playing. The waits cover the switch being
        // prepared.
        assertTrue(waitFor(() -> MusicService.mediaPlayer.isPlaying() && c12.equals(playing()), 3000));
        click(tab.findViewById(R.id.layout_the_last));
        DataSource c11 = DataSource.toDataSource("http://files.example/audio/c11.mp3");
        assertTrue(waitFor(() -> MusicService.mediaPlayer.isPlaying() && c11.equals(playing()), 3000));
        click(tab.findViewById(R.id.tv_rate));
        // The speed is read from the service itself this time, not from preferences.
        assertEquals(1.25f, screen.getMusicService().getSpeed(), 0.001f);
    }

    @Test
    public void j36_watchTheCourseVideoInlineAndFullScreen() {
        signIn("M1001");
        ClassActivity screen = (ClassActivity) launch(intent(ClassActivity.class).putExtra("classId", 15));
        assertTrue(waitFor(() -> tab(screen, ClassVideoFragment.class) != null, 5000));
        View video = tab(screen, ClassVideoFragment.class).getView();
        // five other courses, newest first
        RecyclerView related = video.findViewById(R.id.recyclerview);
        // The video tab lists five other courses, newest first, so row 0 is course 16.
        assertTrue(waitFor(() -> count(related) == 5, 5000));
        clickRow(related, 0);
        Intent next = nextStarted();
        assertEquals(ClassIntroductionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(16, next.getIntExtra("classId", -1));
        // play, then full screen
        click(video.findViewById(R.id.layout_surfaceView));
        click(video.findViewById(R.id.iv_full_screen));
        ShadowActivity.IntentForResult full = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LandscapePlayActivity.class.getName(), full.intent.getComponent().getClassName());
        assertEquals("http://files.example/video/c15.mp4", full.intent.getStringExtra("mUrl"));
        assertEquals(15, full.intent.getIntExtra("objectId", -1));
        assertEquals("CLASS", full.intent.getStringExtra("objectType"));
        // in landscape the best resolution is picked; back hands its address to the inline player
        Intent back = pickBestResolutionAndGoBack(full.intent);
        assertEquals("http://files.example/video/c15-best.mp4", back.getStringExtra("mUrl"));
        assertEquals(2, back.getIntExtra("playType", -1));
        // The result is delivered to the course screen as if the landscape activity had finished
        // with OK.
        shadowOf(screen).receiveResult(full.intent, Activity.RESULT_OK, back);
        // the inline player took it: full screen again goes on at the best resolution
        click(video.findViewById(R.id.iv_full_screen));
        Intent again = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Opening full screen again carries the best-resolution address and playType 2, which
        // shows the inline player kept them.
        assertEquals("http://files.example/video/c15-best.mp4", again.getStringExtra("mUrl"));
        assertEquals(2, again.getIntExtra("playType", -1));
    }

    @Test
    public void j37_readTheCourseText() {
        signIn("M1001");
        ClassActivity screen = (ClassActivity) launch(intent(ClassActivity.class).putExtra("classId", 14));
        assertTrue(waitFor(() -> tab(screen, ClassTextFragment.class) != null, 5000));
        // the audio tab shows first; the reader taps 图文
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // The text tab is at index 1, after the audio tab that shows first.
        assertEquals("图文", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        assertTrue(waitFor(() -> firstOf(tab(screen, ClassTextFragment.class).getView(), android.webkit.WebView.class) != null, 5000));
        android.webkit.WebView web = firstOf(tab(screen, ClassTextFragment.class).getView(), android.webkit.WebView.class);
        // The web view must have been given the course's HTML through loadDataWithBaseURL, checked
        // through its shadow.
        assertEquals("<p>血糖是什么？空腹血糖正常值 3.9-6.1 mmol/L。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(visibleTexts(tab(screen, ClassTextFragment.class).getView()).contains("认识血糖"));
    }
}
