/*
 * Drives the search-everything, class-search and live-search screens with
 * MyApplication.initialized cleared before every test. Each test launches a screen, types a term
 * into et_content and taps tv_search through the search helper. It then polls the visible texts
 * until a matching row appears and checks that a non-matching one stays out. The search-everything
 * test also counts the rows of the 太医说 results fragment, so that the first answer has landed
 * before the new search starts. It relaunches the screen to check that a history tag or a hot word
 * fills the box and searches.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.classes.SearchActivity;
import com.prileto.lifetaste.activity.find.SearchDoctorSayFragment;
import com.prileto.lifetaste.activity.find.SearchFindActivity;
import com.prileto.lifetaste.activity.live.SearchLiveActivity;
import com.prileto.lifetaste.base.MyApplication;

import org.junit.Before;
import org.junit.Test;

/** J63–J65: search everything (hot words, history), the class search and the live search. */
public class SearchJobsTest extends AppTestBase {

    /**
     * Runs before every test, so each one starts with initialized false whatever an earlier test
     * left behind.
     */
    @Before
    public void guest() { MyApplication.initialized = false; }

    /**
     * Sets the term directly and clicks tv_search. It returns the same activity, so a launch can
     * be wrapped inline, as in search(launch(...), "早餐").
     */
    private static Activity search(Activity a, String words) {
        ((EditText) a.findViewById(R.id.et_content)).setText(words);
        a.findViewById(R.id.tv_search).performClick();
        return a;
    }

    /** The rows of the 太医说 page, the first page of the results. */
    private static int says(Activity a) {
        // Walks every fragment the support manager holds. It counts the recycler rows of the first
        // SearchDoctorSayFragment whose view exists and skips fragments that are not laid out yet.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof SearchDoctorSayFragment && f.getView() != null)
                return count(f.getView().findViewById(R.id.recycler_view));
        // Gives 0 while no such fragment has a view, so a poll on says(a) > 0 just keeps waiting.
        return 0;
    }

    @Test
    public void j63_searchEverythingWithHotWords() {
        // the home tab's search icon opens it with an empty searchContent
        Activity a = launch(intent(SearchFindActivity.class).putExtra("searchContent", ""));
        // The decor view covers every page of the screen, so one visibleTexts call over it sees
        // all the results.
        View root = a.getWindow().getDecorView();
        // and the first page's search of the empty term has answered: an answer after the tap would join the new list
        assertTrue(waitFor(() -> visibleTexts(a.findViewById(R.id.tags_layout_hot)).contains("控糖") && says(a) > 0, 5000));
        // The spaced term 早 餐 must still bring up 早餐吃什么最营养 and must leave out 低盐饮食的小技巧.
        search(a, "早 餐");
        assertTrue(waitFor(() -> visibleTexts(root).contains("早餐吃什么最营养"), 5000));
        assertFalse("only what matches", visibleTexts(root).contains("低盐饮食的小技巧"));
        // opened again: a tap on a history tag's word, then on a hot word, searches it
        Activity again = launch(intent(SearchFindActivity.class).putExtra("searchContent", ""));
        // The earlier search of 早餐 must show up as a tag in tags_layout_history on the relaunched
        // screen. Tapping it copies the word into et_content, which the next line checks.
        tapOn(withText(again.findViewById(R.id.tags_layout_history), "早餐"));
        assertEquals("早餐", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
        assertTrue(waitFor(() -> visibleTexts(again.getWindow().getDecorView()).contains("早餐吃什么最营养"), 5000));
        Activity hot = launch(intent(SearchFindActivity.class).putExtra("searchContent", ""));
        // Hot words arrive asynchronously, so the test polls for the tag before it taps.
        assertTrue(waitFor(() -> withText(hot.findViewById(R.id.tags_layout_hot), "控糖") != null, 5000));
        tapOn(withText(hot.findViewById(R.id.tags_layout_hot), "控糖"));
        assertEquals("控糖", ((EditText) hot.findViewById(R.id.et_content)).getText().toString());
        assertEquals(View.VISIBLE, hot.findViewById(R.id.layout1).getVisibility());
    }

    @Test
    public void j63_blankSearchDoesNothing() {
        Activity a = launch(intent(SearchFindActivity.class).putExtra("searchContent", ""));
        search(a, "   ");
        // A condition that never holds makes waitFor run its whole second. Any late answer has had
        // time to arrive before the check that nothing matched is listed.
        waitFor(() -> false, 1000);
        assertFalse(visibleTexts(a.getWindow().getDecorView()).contains("早餐吃什么最营养"));
    }

    @Test
    public void j64_searchClasses() {
        // The launch is wrapped by search, so the class screen is searched as soon as it opens.
        Activity a = search(launch(intent(SearchActivity.class)), "早餐");
        assertTrue(waitFor(() -> visibleTexts(a.getWindow().getDecorView()).contains("家庭营养早餐"), 5000));
        assertFalse(visibleTexts(a.getWindow().getDecorView()).contains("春季养肝"));
        // the class's original price, struck through
        assertTrue(visibleTexts(a.getWindow().getDecorView()).contains("¥12.00"));
        // opened again, it lists the saved search
        Activity again = launch(intent(SearchActivity.class));
        // Read without polling, because the saved term has to be in flowlayout as soon as the
        // screen launches.
        assertTrue(visibleTexts(again.findViewById(R.id.flowlayout)).contains("早餐"));
    }

    @Test
    public void j65_searchLives() {
        // 控糖 must list 控糖问答夜 and leave out 春季饮食直播.
        Activity a = search(launch(intent(SearchLiveActivity.class)), "控糖");
        assertTrue(waitFor(() -> visibleTexts(a.getWindow().getDecorView()).contains("控糖问答夜"), 5000));
        assertFalse(visibleTexts(a.getWindow().getDecorView()).contains("春季饮食直播"));
    }
}
