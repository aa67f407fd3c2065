/*
 * Runs WelcomeActivity and follows where it leads: with a saved token it opens MainActivity, and
 * after the launch ads are cached it opens GuideActivity. runSplash builds the splash and polls
 * for the next started intent that names a component. cachedAds reads the AdBean rows from the
 * app's database so that tests can wait for the splash's asynchronous write. The last test
 * launches MainActivity from the splash's intent and walks its five tabs in order.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lidroid.xutils.db.sqlite.Selector;
import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.GuideActivity;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.WelcomeActivity;
import com.prileto.lifetaste.base.FragmentTabHost;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.AdBean;
import com.prileto.lifetaste.fragment.AskFragment;
import com.prileto.lifetaste.fragment.ClassFragmentNew;
import com.prileto.lifetaste.fragment.FindNewFragment;
import com.prileto.lifetaste.fragment.HomeCardFragment;
import com.prileto.lifetaste.fragment.MyFragment;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/** J01–J03: the splash, the launch-ad carousel, the main tab shell. */
public class StartJobsTest extends AppTestBase {

    private Intent runSplash() {
        // setup takes WelcomeActivity through create, start and resume, which begins its
        // countdown.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        final Intent[] next = new Intent[1];
        // Polls the started intents and keeps the first one that has a component. Intents without
        // a component are skipped, and the test fails after 10 s if none turns up.
        assertTrue("the splash moves on", waitFor(() -> {
            Intent i = nextStarted();
            if (i != null && i.getComponent() != null) next[0] = i;
            return next[0] != null;
        }, 10000));
        return next[0];
    }

    /** The launch ads cached in the local database; the splash writes them when their answer comes, apart from its countdown. */
    private static int cachedAds() {
        try {
            // findAll may give null when nothing is stored, which is counted as 0.
            List<AdBean> l = MyApplication.getInstance().getDbUtils().findAll(Selector.from(AdBean.class));
            return l == null ? 0 : l.size();
        } catch (Exception e) {
            // Any failure gives -1, which never equals a real count, so polls on it keep waiting.
            return -1;
        }
    }

    @Test
    public void j01_splashRefreshesSavedLogInAndCachesLaunchAds() throws Exception {
        PreferenceHelper prefs = prefs();
        // A token from store.login for M1001 is saved first, so the splash finds a saved log-in to
        // refresh.
        prefs.putString("token", store.login("M1001"), true);

        Intent next = runSplash();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The refresh must have written AccountId A1001 to the preferences.
        assertEquals("A1001", prefs.getString("AccountId", ""));
        assertTrue(MyApplication.initialized);
        // Counts the store's adverts whose Position is LUANCHADS, spelled as the rows hold it.
        // Only those rows should reach the local database.
        long launchAds = store.table("adverts").stream().filter(a -> "LUANCHADS".equals(a.get("Position"))).count();
        // The result is not asserted here; the size check below fails if the poll timed out.
        waitFor(() -> cachedAds() == launchAds, 5000);
        List<AdBean> ads = MyApplication.getInstance().getDbUtils().findAll(Selector.from(AdBean.class));
        assertEquals(launchAds, ads.size());
    }

    @Test
    public void j02_secondStartShowsTheAdCarouselAndSkipOpensMain() {
        // The first run caches the ads; the second run must then lead to GuideActivity.
        runSplash();
        assertTrue("the first start caches the launch ads", waitFor(() -> cachedAds() > 0, 5000));
        Intent guide = runSplash();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity a = launch(guide);
        cn.bingoogolapple.bgabanner.BGABanner banner = a.findViewById(R.id.banner_guide_background);
        // The banner must hold exactly as many items as the list extra the splash passed.
        assertEquals(((List<?>) guide.getSerializableExtra("list")).size(), banner.getItemCount());
        a.findViewById(R.id.layout_guide_skip).performClick();
        Intent main = nextStarted();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void j03_mainShowsFiveTabsAndTheHomeTabIsFilledFromTheBackend() {
        // Launches whatever the splash started, which the cast requires to be MainActivity.
        MainActivity main = (MainActivity) launch(runSplash());
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        // Each tab indicator's visible texts must be a single string, and the strings must be tab0
        // to tab4 in order. Five one-element lists are compared with what the tab widget shows.
        assertEquals("the tab bar's five indicators", Stream.of(R.string.tab0, R.string.tab1, R.string.tab2, R.string.tab3, R.string.tab4)
                .map(id -> Collections.singletonList(main.getString(id))).collect(Collectors.toList()),
                IntStream.range(0, tabs.getTabWidget().getChildCount()).mapToObj(i -> visibleTexts(tabs.getTabWidget().getChildAt(i))).collect(Collectors.toList()));
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(home instanceof HomeCardFragment);
        // Picks the class with the highest SeeNum, comparing the values as longs. get() throws if
        // the classes table is empty.
        Map<String, Object> topClass = store.table("classes").stream()
                .max((x, y) -> Long.compare(((Number) x.get("SeeNum")).longValue(), ((Number) y.get("SeeNum")).longValue())).get();
        String title = String.valueOf(topClass.get("Title"));
        assertTrue("home shows " + title, waitFor(() -> visibleTexts(home.getView()).contains(title), 8000));
        Class<?>[] tabFragments = {HomeCardFragment.class, FindNewFragment.class, AskFragment.class, ClassFragmentNew.class, MyFragment.class};
        // Starts at 1 because the home tab was checked above. Each fragment is found by the tag
        // String.valueOf(i).
        for (int i = 1; i < tabFragments.length; i++) {
            tabs.setCurrentTab(i);
            // A short pause so the tab switch commits before the fragment is looked up.
            waitFor(() -> false, 200);
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            assertTrue("tab " + i, tabFragments[i].isInstance(f) && f.isVisible());
        }
    }
}
