/*
 * Drives the class tab of the main screen, and the screens it leads to, against the data in
 * `store`, checking which lists load and which activity each tap starts with which extras.
 * `classTab` switches the main activity to its third tab and hands the fragment back only once
 * that fragment has a view, because every later lookup goes through that view. Each test waits
 * with a time limit for asynchronous loads before it asserts, then reads the intent a tap started
 * through `nextStarted`. `j29` calls the shop WebView's chrome client by hand to show that a login
 * page gets the member's token appended.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.MerchantActivity;
import com.prileto.lifetaste.activity.classes.ClassListActivity;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.service.MusicService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J26–J29: the class tab, the quality-course list, the health-knowledge audio list and the shop. */
public class ClassTabJobsTest extends AppTestBase {

    /**
     * The fragment tagged "3" does not exist, or has no view yet, right after the click, so the
     * wait polls for up to 3 s. The lookup is repeated on return instead of being cached in the
     * lambda.
     */
    private Fragment classTab(MainActivity main) {
        main.findViewById(R.id.tv_tab3).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("3") != null
                && main.getSupportFragmentManager().findFragmentByTag("3").getView() != null, 3000);
        return main.getSupportFragmentManager().findFragmentByTag("3");
    }

    @Test
    public void j26_browseTheClassTab() {
        signIn("M1001");
        // `signIn` runs before the activity is built, so the tab loads as member M1001.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment tab = classTab(main);
        RecyclerView list = tab.getView().findViewById(R.id.rv_recyclerview_data);
        RecyclerView types = tab.getView().findViewById(R.id.recyclerview_horizontal);
        // header + the first items of each type: special 1 (食疗) and class 16 (食疗), special 2 and class 15 (控糖)
        assertTrue(waitFor(() -> count(list) == 5 && count(types) == 3, 5000));
        // The health-knowledge block is a plain layout filled with child views rather than a
        // `RecyclerView`, so its child count shows that it has loaded.
        ViewGroup health = tab.getView().findViewById(R.id.layout_health_knowledge_list);
        assertTrue(waitFor(() -> health.getChildCount() > 0, 5000));
        // type 控糖 lists its two courses, newest first; a class opens its introduction, a special its page
        clickRow(types, 2);
        assertTrue(waitFor(() -> count(list) == 3, 5000));
        // Newest first puts class 15 at row 1 and special 2 at row 2. A class row starts the
        // introduction with `classId`, and a special row starts the special page with `specialId`.
        clickRow(list, 1);
        Intent next = nextStarted();
        assertEquals(ClassIntroductionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(15, next.getIntExtra("classId", -1));
        clickRow(list, 2);
        next = nextStarted();
        assertEquals(SpecialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("specialId", -1));
        // the tiles
        tab.getView().findViewById(R.id.layout_good_class).performClick();
        assertEquals(ClassListActivity.class.getName(), nextStarted().getComponent().getClassName());
        tab.getView().findViewById(R.id.layout_merchant).performClick();
        Intent shop = nextStarted();
        assertEquals(MerchantActivity.class.getName(), shop.getComponent().getClassName());
        // The shop tile passes its page address as the "url" extra, and `j29` launches the shop
        // with that same value.
        assertEquals("https://shop.example/Mass/shop/index.html", shop.getStringExtra("url"));
    }

    @Test
    public void j27_listAllQualityCourses() {
        // No sign-in is done here, so the course list loads for a guest and shows all six courses.
        Activity screen = launch(intent(ClassListActivity.class));
        RecyclerView list = screen.findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> count(list) == 6, 5000));
        assertTrue(visibleTexts(list).contains("睡眠与饮食"));
        // Row 0 is class 16, the course that `j26` also finds first under its type.
        clickRow(list, 0);
        Intent next = nextStarted();
        assertEquals(ClassIntroductionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(16, next.getIntExtra("classId", -1));
    }

    @Test
    public void j28_listenToTheHealthKnowledgeList() {
        Activity screen = launch(intent(HealthKnowledgeActivity.class));
        RecyclerView list = screen.findViewById(R.id.rv_recyclerview);
        // The wait needs more than one row so that adapter position 1 exists to be tapped.
        assertTrue(waitFor(() -> count(list) > 1, 5000));
        clickRow(list, 1);
        // The title is read from the tapped row's holder after the click. The preferences are then
        // checked against it, and the docs table is searched by it.
        String title = ((android.widget.TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString();
        PreferenceHelper prefs = prefs();
        assertTrue(prefs.getBoolean("showFloat", false));
        assertEquals(title, prefs.getString("audioTitle", ""));
        Object doc = store.table("docs").stream().filter(d -> title.equals(d.get("Title"))).findFirst().get();
        // The saved `audioId` must equal the `Id` of the doc whose `Title` matches the tapped row,
        // so a wrong row or a stale id fails here.
        assertEquals(((Number) ((java.util.Map<?, ?>) doc).get("Id")).intValue(), prefs.getInt("audioId", -1));
        // `mediaPlayer` is a static field on `MusicService`, read directly once playback has had
        // up to 3 s to start.
        assertTrue(waitFor(() -> MusicService.mediaPlayer.isPlaying(), 3000));
    }

    @Test
    public void j29_shopLogsInWithTheToken() {
        // The token returned by `signIn` is the value the shop login redirect must carry.
        String token = signIn("M1001");
        Activity screen = launch(intent(MerchantActivity.class)
                .putExtra("url", "https://shop.example/Mass/shop/index.html"));
        // The WebView is found by type anywhere in the window's view tree.
        WebView web = firstOf(screen.getWindow().getDecorView(), WebView.class);
        assertEquals("https://shop.example/Mass/shop/index.html", shadowOf(web).getLastLoadedUrl());
        // the mall sends the page to its login; the app answers with the member's token
        web.loadUrl("https://shop.example/ShopLogin.aspx?back=1");
        // Robolectric's WebView fetches nothing, so no progress callback fires on its own. The
        // test reports 100 % itself, which is the point where the app rewrites a login URL.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // Expected URL: the login address followed by "&code=" and the member's token, for example
        // `...ShopLogin.aspx?back=1&code=<token>`.
        assertEquals("https://shop.example/ShopLogin.aspx?back=1&code=" + token, shadowOf(web).getLastLoadedUrl());
    }
}
