/*
 * Tests the topic page, the topic list and detail, a science category list and the science search,
 * all with MyApplication.initialized cleared first. Each test launches a screen with its extras
 * and looks for rows by their title. It taps one and reads the intent that was started, checking
 * the id passed to NewsDetailActivity or TopicDetailActivity. Where a row must be absent, scrollTo
 * must find nothing. nextStarted is called before a tap so that started reads the intent that tap
 * caused.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.home.TopicActivity;
import com.prileto.lifetaste.activity.science.ScienceTypeDetailActivity;
import com.prileto.lifetaste.activity.science.SearchInformationActivity;
import com.prileto.lifetaste.activity.topic.TopicDetailActivity;
import com.prileto.lifetaste.activity.topic.TopicHomeActivity;
import com.prileto.lifetaste.bean.TopicBean;
import com.prileto.lifetaste.base.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J60–J62: a topic page, the topic list with a topic's articles, a science category and the science search. */
public class TopicJobsTest extends AppTestBase {

    /**
     * Runs before every test, so each one starts with initialized false.
     */
    @Before
    public void guest() { MyApplication.initialized = false; }

    @Test
    public void j60_openTopicPage() {
        // as the TOPIC home card starts it
        Activity a = launch(intent(TopicActivity.class).putExtra("topicId", 1));
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        // Article 早餐吃什么最营养 belongs to topic 1. The header must show the topic's title, and
        // 夏天喝绿豆汤的讲究 from another topic must not appear.
        View doc = row(list, "早餐吃什么最营养");
        assertNotNull("the topic's title in the header", scrollTo(list, "吃好早餐"));
        assertNull("articles of other topics stay out", scrollTo(list, "夏天喝绿豆汤的讲究"));
        // Takes one pending started intent off the queue, so started below reads the one the row's
        // click causes.
        nextStarted();
        row(list, "早餐吃什么最营养").performClick();
        Intent i = started(NewsDetailActivity.class);
        assertNotNull(i);
        // The article's id reaches NewsDetailActivity as the int extra id. The default -1 would
        // show that it is missing.
        assertEquals(101, i.getIntExtra("id", -1));
        assertNotNull(doc);
    }

    @Test
    public void j60_topicThatIsGoneSaysSo() {
        // Topic 2 is removed from the store before launch, so asking for it gets the 内容不存在 answer.
        store.table("topics").removeIf(t -> ((Number) t.get("Id")).intValue() == 2);
        Activity a = launch(intent(TopicActivity.class).putExtra("topicId", 2));
        // String.valueOf turns a missing toast into "null", so the comparison never meets a null.
        assertTrue(waitFor(() -> "内容不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertNull(scrollTo(a.findViewById(R.id.rv_recyclerview), "夏天喝绿豆汤的讲究"));
    }

    @Test
    public void j61_browseTopicListAndATopic() {
        Activity home = launch(intent(TopicHomeActivity.class));
        RecyclerView topics = home.findViewById(R.id.rv_recyclerview);
        // The first topic must be listed before the second one is tapped.
        row(topics, "吃好早餐");
        nextStarted();
        row(topics, "夏季饮食").performClick();
        Intent i = started(TopicDetailActivity.class);
        assertNotNull(i);
        // The whole TopicBean travels as a Serializable extra, and its id must be 2.
        assertEquals(2, ((TopicBean) i.getSerializableExtra("topicBean")).getId());
        Activity topic = launch(i);
        RecyclerView docs = topic.findViewById(R.id.rv_recyclerview);
        row(docs, "夏天喝绿豆汤的讲究").performClick();
        // Article 103 belongs to topic 2, and 早餐吃什么最营养 from topic 1 must stay out.
        assertEquals(103, started(NewsDetailActivity.class).getIntExtra("id", -1));
        assertNull("articles of other topics stay out", scrollTo(docs, "早餐吃什么最营养"));
    }

    @Test
    public void j62_browseScienceCategory() {
        // as the legacy home tab's "more" of the video block starts it
        Activity a = launch(intent(ScienceTypeDetailActivity.class).putExtra("id", 60).putExtra("type", "VIDEOLIST").putExtra("name", "视频"));
        // Category 60 with type VIDEOLIST must list both videos and leave out an article of
        // another category. The name extra 视频 appears on screen.
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        row(list, "三分钟学做杂粮饭");
        row(list, "低盐饮食的小技巧");
        assertNull("other categories stay out", scrollTo(list, "早餐吃什么最营养"));
        assertTrue(visibleTexts(a.getWindow().getDecorView()).contains("视频"));
        // a tap on a video's picture plays it in the row
        tapOn(row(list, "三分钟学做杂粮饭").findViewById(R.id.iv_play));
        // field reads the activity's player by reflection. It is polled because the player is only
        // created after the tap.
        assertTrue(waitFor(() -> field(a, "player") != null, 3000));
        // The row's video URL must be the one stored in videoUrl.
        assertEquals("http://files.example/video/d104.mp4", field(a, "videoUrl"));
    }

    @Test
    public void j62_searchScienceArticles() {
        Activity a = launch(intent(SearchInformationActivity.class));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        row(list, "早餐吃什么最营养"); // before any search it lists the newest articles
        ((EditText) a.findViewById(R.id.et_content)).setText("绿 豆");
        a.findViewById(R.id.tv_search).performClick();
        nextStarted();
        row(list, "夏天喝绿豆汤的讲究").performClick();
        assertEquals(103, started(NewsDetailActivity.class).getIntExtra("id", -1));
        assertNull("only what matches", scrollTo(list, "早餐吃什么最营养"));
        // one short page: the end of the results, so pulling up asks for no more
        BGARefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        // The results fit in one page, so asking to load more must not leave the layout loading.
        refresh.beginLoadingMore();
        assertFalse(refresh.isLoadingMore());
    }

    @Test
    public void j62_blankScienceSearchIsRefused() {
        Activity a = launch(intent(SearchInformationActivity.class));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        row(list, "早餐吃什么最营养");
        ((EditText) a.findViewById(R.id.et_content)).setText("  ");
        a.findViewById(R.id.tv_search).performClick();
        // The refusal toast is read at once, because the check happens before any request.
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        waitFor(() -> false, 500);
        // After a pause the newest-articles list must still hold its first row.
        assertNotNull("the list stays as it was", scrollTo(list, "早餐吃什么最营养"));
    }
}
