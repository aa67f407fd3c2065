package com.prileto.lifetaste.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.classes.ClassListActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.qa.QAHomeActivity;
import com.prileto.lifetaste.activity.topic.TopicHomeActivity;
import com.prileto.lifetaste.bean.CardBean;
import com.prileto.lifetaste.fragment.ClassFragment;
import com.prileto.lifetaste.fragment.HomeFragment;
import com.prileto.lifetaste.fragment.HomeNewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** J116, J117: the older home and class tabs, which were tabs of MainActivity and are no longer attached. */
public class LegacyJobsTest extends AppTestBase {

    /** Puts an older tab into MainActivity, the screen that hosted it, and returns its view. */
    private static View host(Fragment fragment) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** True when the view shows every text; lets the main looper's clock run on, for requests the tab posts with a delay. */
    private static boolean shows(View root, String... texts) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> shown = visibleTexts(root);
        for (String t : texts) if (shown.stream().noneMatch(s -> s.contains(t))) return false;
        return true;
    }

    @Test
    public void j116_scienceHomeShowsHotNewsTopicsAndQuestions() {
        HomeFragment home = new HomeFragment();
        View root = host(home);
        // Hot news (IsHot, by views), the topics and the most viewed questions, each from the stand-in.
        boolean ok = waitFor(() -> shows(root, "夏天喝绿豆汤的讲究", "早餐吃什么最营养", "吃好早餐", "糖尿病人可以吃水果吗？"), 5000);
        assertTrue(String.valueOf(visibleTexts(root)), ok);
        // "More" links.
        root.findViewById(R.id.layout_topic_more).performClick();
        assertNotNull(started(TopicHomeActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.layout_qa_more).performClick();
        assertNotNull(started(QAHomeActivity.class));
    }

    @Test
    public void j116_cardHomeShowsRecommendedCards() {
        HomeNewFragment home = new HomeNewFragment();
        View root = host(home);
        boolean ok = waitFor(() -> shows(root, "家庭营养早餐"), 5000);
        assertTrue(String.valueOf(visibleTexts(root)), ok);
        // The class card opens its introduction.
        RecyclerView cards = root.findViewById(R.id.recyclerView);
        cards.getChildAt(0).performClick();
        Intent cls = started(ClassIntroductionActivity.class);
        assertEquals(15, cls.getIntExtra("classId", -1));
        // A tap on the doc-list card itself, beside its list, opens the plain article screen.
        List<CardBean> all = (List<CardBean>) field(home, "cards");
        int docList = 0;
        while (all.get(docList).getListDoc() == null) docList++;
        row(cards, docList).performClick();
        assertNotNull(started(com.prileto.lifetaste.activity.science.NewsDetailActivity.class));
        // Broadcast_reflash_home reloads the cards from the stand-in.
        store.table("classes").stream().filter(c -> ((Number) c.get("Id")).intValue() == 15).findFirst().get().put("Title", "家庭营养早餐（新）");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("Broadcast_reflash_home").putExtra("type", 1));
        assertTrue(waitFor(() -> shows(root, "家庭营养早餐（新）"), 5000));
    }

    @Test
    public void j117_olderClassTabShowsLivesSpecialsAndClasses() {
        ClassFragment tab = new ClassFragment();
        View root = host(tab);
        boolean ok = waitFor(() -> shows(root, "春季饮食直播", "四季食疗课", "午餐的七分饱"), 5000);
        assertTrue(String.valueOf(visibleTexts(root)), ok);
        // "Swap" brings the next classes from the stand-in.
        ViewGroup classes = root.findViewById(R.id.layout_good_class_list);
        assertTrue(waitFor(() -> classes.getChildCount() == 5, 2000));
        List<String> before = visibleTexts(classes);
        root.findViewById(R.id.layout_change_class).performClick();
        assertTrue(waitFor(() -> { shadowOf(Looper.getMainLooper()).idle(); return classes.getChildCount() == 5 && !visibleTexts(classes).equals(before); }, 5000));
        // Tiles open their lists.
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.layout_good_class).performClick();
        assertNotNull(started(ClassListActivity.class));
    }
}
