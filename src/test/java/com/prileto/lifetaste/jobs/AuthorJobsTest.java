/*
 * Checks the author page, its legacy list fragments and the follow lists against the store's
 * "follows" and "docs" tables. Tests put follow rows (Member follows Target) into the store before
 * launching a screen, so the screen reads them from the backend when it loads. Lists held by
 * ViewPager pages are reached through the pager's children or the activity's fragment manager, and
 * taps are checked through the intents the app asked to start and their extras.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.author.AuthorClassFragment;
import com.prileto.lifetaste.activity.author.AuthorHomeActivity;
import com.prileto.lifetaste.activity.author.AuthorInformationFragment;
import com.prileto.lifetaste.activity.author.AuthorSpecialFragment;
import com.prileto.lifetaste.activity.user.MyAttentionActivity;
import com.prileto.lifetaste.activity.user.MyFansActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class AuthorJobsTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The row is copied into a HashMap, since Map.of returns a map that cannot be changed, unlike
     * the other rows of the table.
     */
    private static void follow(List<Map<String, Object>> follows, String member, String target) {
        follows.add(new java.util.HashMap<>(Map.of("Member", member, "Target", target)));
    }

    @Test
    public void j66_authorHomePage() {
        signIn("M1001");
        // With this follow in place, the header must show the followed state, attention_true.
        follow(store.table("follows"), "M1001", "M2001");
        Activity a = launch(intent(AuthorHomeActivity.class).putExtra("authorId", "M2001"));
        assertTrue(waitFor(() -> text(a, R.id.tv_name).equals("王医生"), 5000));
        // one class of his, no specials; one doc reader count summed over his docs
        assertEquals("课程数：1", text(a, R.id.tv_class_size));
        // The expected reader count comes from the store: the sum of HitCount over the docs whose
        // Author is M2001, with a missing HitCount counted as 0; docs with 120 and 80 reads would
        // give 200.
        long reads = store.table("docs").stream().filter(d -> "M2001".equals(d.get("Author")))
                .mapToLong(d -> ((Number) d.getOrDefault("HitCount", 0)).longValue()).sum();
        assertEquals("阅读量：" + reads, text(a, R.id.tv_read_size));
        assertEquals(a.getString(R.string.attention_true), text(a, R.id.tv_attention));

        // posts tab: his four docs, newest first; a TALK opens the doctor-says page
        ViewPager pager = a.findViewById(R.id.vp_viewpager_content);
        // The posts tab is the pager's first child.
        RecyclerView posts = pager.getChildAt(0).findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> count(posts) == 4, 5000));
        int talk = -1;
        // The TALK's position depends on the dates, so every row is searched for its title; the
        // last match wins.
        for (int i = 0; i < 4; i++) if (visibleTexts(row(posts, i)).contains("关于代餐的三个误区")) talk = i;
        assertTrue(talk >= 0);
        row(posts, talk).performClick();
        // nextStarted does not wait, so the tap must have asked for the activity before returning.
        Intent next = nextStarted();
        assertEquals("com.prileto.lifetaste.activity.find.DoctorSayDetailActivity", next.getComponent().getClassName());
        assertEquals(106, next.getIntExtra("id", -1));

        // recommend tab: his class, opening its introduction
        pager.setCurrentItem(1);
        // The second page is created only after the switch; the fragment at index 1 is then taken
        // as the recommend tab.
        waitFor(() -> pager.getChildCount() > 1, 2000);
        RecyclerView rec = ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> count(rec) == 1, 5000));
        row(rec, 0).performClick();
        next = nextStarted();
        assertEquals("com.prileto.lifetaste.activity.home.ClassIntroductionActivity", next.getComponent().getClassName());
        assertEquals(15, next.getIntExtra("classId", -1));
    }

    /** The legacy author lists, attached to the author page they read their author from. */
    private static RecyclerView attach(FragmentActivity a, Fragment f) {
        // commitNow adds the fragment before returning, so its view exists on the next line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void j67_authorLegacyLists() {
        // Runs as a guest; each fragment reads authorId M2003 from this host page.
        FragmentActivity a = (FragmentActivity) launch(intent(AuthorHomeActivity.class).putExtra("authorId", "M2003"));
        RecyclerView info = attach(a, new AuthorInformationFragment());
        RecyclerView specials = attach(a, new AuthorSpecialFragment());
        RecyclerView classes = attach(a, new AuthorClassFragment());
        // M2003: news 103 (no videos); special 1; classes 11, 12, 13
        assertTrue(waitFor(() -> count(info) == 1 && count(specials) == 1 && count(classes) == 3, 5000));
        // Opens the special with its specialId extra set to 1.
        row(specials, 0).performClick();
        Intent next = nextStarted();
        assertEquals("com.prileto.lifetaste.activity.home.SpecialActivity", next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("specialId", -1));
        row(classes, 0).performClick();
        assertEquals("com.prileto.lifetaste.activity.home.ClassIntroductionActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void j68_whomIFollow() {
        signIn("M1001");
        follow(store.table("follows"), "M1001", "M2003");
        Activity a = launch(intent(MyAttentionActivity.class));
        FragmentActivity fa = (FragmentActivity) a;
        ViewPager pager = a.findViewById(R.id.viewPager);
        // recommended: every expert
        assertTrue(waitFor(() -> fa.getSupportFragmentManager().getFragments().size() > 0
                && count(fa.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_recyclerview)) == 3, 5000));
        pager.setCurrentItem(1);
        assertTrue(waitFor(() -> fa.getSupportFragmentManager().getFragments().size() > 1, 3000));
        RecyclerView mine = fa.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> count(mine) == 1, 5000));
        // The only followed author, M2003, is listed under this tab.
        assertTrue(visibleTexts(row(mine, 0)).contains("李中医"));
        // the list's refresh broadcast, which reloads it and removes authors, comes from this app only
        assertTrue(onlyThisAppSends("Broadcast_reflash_attention_my"));
        row(mine, 0).performClick();
        Intent next = nextStarted();
        assertEquals(AuthorHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M2003", next.getStringExtra("authorId"));
    }

    @Test
    public void j69_myFans() {
        // Signed in as M2001: only the two follows that target M2001 count, while M1002's follow
        // of M2002 must not add a row.
        signIn("M2001");
        follow(store.table("follows"), "M1001", "M2001");
        follow(store.table("follows"), "M1002", "M2001");
        follow(store.table("follows"), "M1002", "M2002");
        Activity a = launch(intent(MyFansActivity.class));
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> count(list) == 2, 5000));
        // The two followers are expected in this fixed order.
        assertTrue(visibleTexts(row(list, 0)).contains("林小满"));
        assertTrue(visibleTexts(row(list, 1)).contains("周一鸣"));
    }
}
