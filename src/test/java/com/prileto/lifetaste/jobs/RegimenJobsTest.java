/*
 * Exercises the regimen item detail screen and the health feed. Loading an item writes its audio
 * to shared preferences as the current track, and the like, comment, play list, cache and tab
 * controls each start a screen or write to the store. The video test goes from the inline video
 * fragment to LandscapePlayActivity and back, checking that the resolution picked in landscape is
 * kept for the next full-screen start. The feed test attaches HealthFragment to a MainActivity by
 * hand and follows a category into its list and then a news detail. The search tests cover a match
 * and the refusal of an empty keyword.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.LandscapePlayActivity;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeVideoFragment;
import com.prileto.lifetaste.activity.find.CommentAllActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.health.HealthTypeDetailActivity;
import com.prileto.lifetaste.activity.health.SearchHealthActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.PlayListHealthActivity;
import com.prileto.lifetaste.activity.user.MyCacheActivity;
import com.prileto.lifetaste.bean.InformationBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.wlf.filedownloader.FileDownloader;

import java.io.File;
import java.util.List;

/** J46–J49: regimen items (audio, text, play list) and the health feed screens. */
public class RegimenJobsTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void j46_studyRegimenItem() {
        signIn("M1001");
        Activity a = launch(intent(HealthKnowledgeDetailActivity.class).putExtra("healthId", 108));
        // the item's audio becomes the player's track (the float bar reads these)
        assertTrue(waitFor(() -> "一杯温水开启一天".equals(prefs().getString("audioTitle", "")), 5000));
        // The URL and id belong to the same item 108 as the title; they are checked only after the
        // title appears, so the loaded item has been written before the reads.
        assertEquals("http://files.example/audio/d108.mp3", prefs().getString("audioUrl", ""));
        assertEquals(108, prefs().getInt("audioId", 0));

        a.findViewById(R.id.layout_like).performClick();
        // Like rows for a regimen item are keyed "DOC:" plus the item id, and they record the
        // signed-in member.
        assertTrue(waitFor(() -> store.table("likes").stream().anyMatch(l -> "DOC:108".equals(l.get("Key")) && "M1001".equals(l.get("Member"))), 5000));
        // contentEquals compares against the CharSequence directly, so the counter text need not
        // be a String.
        assertTrue(waitFor(() -> "1".contentEquals(((TextView) a.findViewById(R.id.tv_like_size)).getText()), 3000));

        settle();
        a.findViewById(R.id.layout_comment).performClick();
        Intent comments = started(CommentAllActivity.class);
        // The comment screen gets the item id together with REGIMEN as the type of item the
        // comments belong to.
        assertEquals(108, comments.getIntExtra("id", 0));
        assertEquals("REGIMEN", comments.getStringExtra("newsType"));

        // the play list is that day's queue: 108 and 109 of 2024-05-20
        settle();
        // The day's list loads separately from the item, so both entries are awaited before the
        // play button is pressed; an earlier click could pass an incomplete list.
        assertTrue(waitFor(() -> ((HealthKnowledgeDetailActivity) a).getInformationList().size() == 2, 5000));
        a.findViewById(R.id.layout_play).performClick();
        Intent list = started(PlayListHealthActivity.class);
        assertEquals(108, list.getIntExtra("healthId", 0));
        // The list travels as a serializable extra, which is why unchecked warnings are suppressed
        // on the method.
        List<InformationBean> day = (List<InformationBean>) list.getSerializableExtra("list");
        assertEquals(2, day.size());
        assertTrue(day.stream().anyMatch(b -> b.getId() == 109));
    }

    @Test
    public void j47_regimenTextTab() {
        Activity a = launch(intent(HealthKnowledgeDetailActivity.class).putExtra("healthId", 109));
        ViewPager pager = a.findViewById(R.id.viewPager);
        // no video for this item: the tabs are audio and text
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 5000));
        assertEquals("图文", pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1, false);
        assertTrue(waitFor(() -> firstOf(pager, WebView.class) != null && lastUrl(firstOf(pager, WebView.class)) != null, 5000));
        assertEquals("http://files.example/page/doc/109.html", lastUrl(firstOf(pager, WebView.class)));
    }

    @Test
    public void j46_cacheRegimenItemForOffline() {
        // External storage is marked mounted and both storage permissions are granted, so the
        // download can target the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = launch(intent(HealthKnowledgeDetailActivity.class).putExtra("healthId", 108));
        // Waiting for the title makes sure the item, and so its audio URL, is loaded before the
        // cache button is pressed.
        assertTrue(waitFor(() -> "一杯温水开启一天".equals(prefs().getString("audioTitle", "")), 5000));
        // the cache button downloads the item's audio into the app's folder
        a.findViewById(R.id.layout_cache).performClick();
        String url = "http://files.example/audio/d108.mp3";
        // Polls FileDownloader's record for the URL until it exists and its status reads 5, within
        // 5000 ms.
        assertTrue(waitFor(() -> FileDownloader.getDownloadFile(url) != null && FileDownloader.getDownloadFile(url).getStatus() == 5, 5000));
        // The file takes its name from the last path segment of the URL and sits in the LifeTaste
        // folder under external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "LifeTaste/d108.mp3").length() > 0);
        // "my cache" lists it as a regimen item, and its title opens the item again
        Activity cache = launch(intent(MyCacheActivity.class));
        // The cached row is found by its title text, and only its tv_title view is clicked, which
        // reopens the detail with the item id.
        row(cache.findViewById(R.id.rv_recyclerview), "一杯温水开启一天").findViewById(R.id.tv_title).performClick();
        Intent open = started(HealthKnowledgeDetailActivity.class);
        assertNotNull(open);
        assertEquals(108, open.getIntExtra("healthId", -1));
    }

    @Test
    public void j47_regimenVideoTab() {
        Activity a = launch(intent(HealthKnowledgeDetailActivity.class).putExtra("healthId", 110));
        ViewPager pager = a.findViewById(R.id.viewPager);
        // this item has a video: the tabs are audio, video and text
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 5000));
        assertEquals("视频", pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1, false);
        settle();
        // The video page is found among the activity's fragments rather than by view id, because
        // the pager holds several pages; null here would mean the fragment was never created.
        View page = null;
        for (Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof HealthKnowledgeVideoFragment) page = f.getView();
        assertNotNull(page);
        assertEquals("睡前不宜吃太饱", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // a tap on the cover starts the video; full screen goes on with its URL
        page.findViewById(R.id.layout_surfaceView).performClick();
        settle();
        page.findViewById(R.id.iv_full_screen).performClick();
        Intent full = started(LandscapePlayActivity.class);
        assertNotNull(full);
        assertEquals("http://files.example/video/d110.mp4", full.getStringExtra("mUrl"));
        assertEquals(110, full.getIntExtra("objectId", 0));
        assertEquals("DOC", full.getStringExtra("objectType"));
        // in landscape the best resolution is picked; back hands its address to the inline player
        Intent back = pickBestResolutionAndGoBack(full);
        assertEquals("http://files.example/video/d110-best.mp4", back.getStringExtra("mUrl"));
        shadowOf(a).receiveResult(full, Activity.RESULT_OK, back);
        // full screen again goes on at the best resolution
        click(page, R.id.iv_full_screen);
        Intent again = started(LandscapePlayActivity.class);
        assertEquals("http://files.example/video/d110-best.mp4", again.getStringExtra("mUrl"));
        // playType 2 is expected on this second start; the first start's playType is not checked.
        assertEquals(2, again.getIntExtra("playType", -1));

        // the related courses: the five newest, a tap opens one
        settle();
        RecyclerView courses = page.findViewById(R.id.recyclerview);
        // This lookup only confirms that the title is listed; its result is not used.
        row(courses, "睡眠与饮食");
        row(courses, "家庭营养早餐").performClick();
        // A related course opens the course introduction screen, not another regimen item.
        Intent course = started(ClassIntroductionActivity.class);
        assertNotNull(course);
        assertEquals(15, course.getIntExtra("classId", 0));
        // The count is read after the taps, so the list must hold exactly five courses.
        assertEquals(5, courses.getAdapter().getItemCount());
    }

    @Test
    public void j48_playListPlaysTappedItem() {
        // healthId -1 is passed in, and only what the tap writes is checked.
        Activity a = launch(intent(PlayListHealthActivity.class).putExtra("healthId", -1));
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        row(list, "睡前不宜吃太饱");
        // Tapping a row makes it the current track by writing its title, URL and id to the same
        // prefs keys that the detail screen writes.
        row(list, "午餐的七分饱").performClick();
        assertEquals("午餐的七分饱", prefs().getString("audioTitle", ""));
        assertEquals("http://files.example/audio/d109.mp3", prefs().getString("audioUrl", ""));
        assertEquals(109, prefs().getInt("audioId", 0));
    }

    @Test
    public void j49_healthCategoryAndSearch() {
        // the health tab, a tab of the shell that the shell no longer attaches, shows the feed and the category grid
        prefs().putBoolean("showGuidePageHome", true, true);
        com.prileto.lifetaste.activity.MainActivity host = org.robolectric.Robolectric.buildActivity(com.prileto.lifetaste.activity.MainActivity.class).setup().get();
        // commitNow attaches the fragment synchronously over android.R.id.content, so its views
        // can be looked up through the host straight after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.prileto.lifetaste.fragment.HealthFragment()).commitNow();
        RecyclerView feed = host.findViewById(R.id.rv_recyclerview_data);
        row(feed, "三分钟学做杂粮饭");
        // The category grid is a horizontal RecyclerView inside one of the feed's rows, found
        // through the row that shows the category name.
        RecyclerView types = row(feed, "营养").findViewById(R.id.recyclerview_horizontal);
        row(types, "营养").performClick();
        Intent category = started(HealthTypeDetailActivity.class);
        assertNotNull(category);
        // The category screen gets the category's id and name as extras, here 1 and the tapped
        // name.
        assertEquals(1, category.getIntExtra("id", 0));
        assertEquals("营养", category.getStringExtra("name"));

        Activity type = launch(category);
        RecyclerView list = type.findViewById(R.id.rv_recyclerview);
        row(list, "早餐吃什么最营养");
        row(list, "夏天喝绿豆汤的讲究").performClick();
        Intent detail = started(NewsDetailActivity.class);
        assertNotNull(detail);
        // 103 is the id of the tapped article, passed under the plain extra id.
        assertEquals(103, detail.getIntExtra("id", 0));

        Activity search = launch(intent(SearchHealthActivity.class));
        RecyclerView found = search.findViewById(R.id.recycler_view);
        ((EditText) search.findViewById(R.id.et_content)).setText("杂粮");
        search.findViewById(R.id.tv_search).performClick();
        // The matching title is found first, and then the result count has to settle at exactly
        // one.
        row(found, "三分钟学做杂粮饭");
        assertTrue(waitFor(() -> found.getAdapter().getItemCount() == 1, 3000));
    }

    @Test
    public void searchHealthRefusesEmptyKeyword() {
        Activity search = launch(intent(SearchHealthActivity.class));
        ((EditText) search.findViewById(R.id.et_content)).setText("  ");
        // A keyword of only spaces counts as empty, so the search is refused with a toast instead
        // of being run.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
    }
}
