/*
 * Drives the article, video-article, picture-gallery and doctor-post screens as a user would, then
 * checks their effects in the store's "comments" and "likes" tables rather than only on screen.
 * Each test opens a screen with an "id" extra, waits for its content, types into the comment or
 * reply box, taps publish or like, and polls the store with waitFor until the row appears. Likes
 * are told apart by a "Key" of a kind prefix and an id, "DOC:" for the item and "COMMENT:" for a
 * comment. The settle() calls between taps let the main looper run, because ButterKnife lets only
 * one tap through until the main thread has run.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.LandscapePlayActivity;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.find.CommentAllActivity;
import com.prileto.lifetaste.activity.find.CreateCardActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.find.DoctorSayDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailVideoActivity;
import com.prileto.lifetaste.activity.science.SciencePicPreviewActivity;
import com.prileto.lifetaste.standin.BackendStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J50–J55: articles, video articles, doctor posts and their comments and likes. */
public class ArticleJobsTest extends AppTestBase {

    /**
     * Every detail and comment screen here is opened this way; the int extra "id" names the item
     * in the store, for example 101.
     */
    private static Intent intent(Class<?> c, int id) {
        return intent(c).putExtra("id", id);
    }

    /**
     * True once the likes table holds a row with this Key and this Member; a like stored under
     * another member does not count.
     */
    boolean liked(String key, String member) {
        return store.table("likes").stream().anyMatch(l -> key.equals(l.get("Key")) && member.equals(l.get("Member")));
    }

    /**
     * Walks one signed-in member through reading, commenting, liking the article, replying to a
     * comment and liking that comment on the same screen.
     */
    @Test
    public void j50_readArticleCommentReplyAndLike() {
        signIn("M1001");
        Activity a = launch(intent(NewsDetailActivity.class, 101));
        assertTrue(waitFor(() -> shows(a, "早餐吃什么最营养"), 5000));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // row(list, text) fails the test if the seeded comment never shows, so it also proves the
        // comment list loaded.
        row(list, "讲得很清楚，明天就试试。");

        type(a, R.id.et_comment, "明天就做");
        a.findViewById(R.id.tv_publish).performClick();
        // comment() returns the first stored comment whose Content equals the text exactly, so
        // each test uses texts no seeded comment has.
        assertTrue(waitFor(() -> comment("明天就做") != null, 5000));
        Map<String, Object> c = comment("明天就做");
        assertEquals("NEWSLIST", c.get("ObjectType"));
        assertEquals("101", String.valueOf(c.get("ObjectId")));
        assertEquals("M1001", c.get("Member"));
        // The new comment must also appear in the list, not only in the store.
        row(list, "明天就做");

        // Without this idle, ButterKnife would still be holding back taps after the publish tap,
        // and the like tap could be dropped.
        settle();
        a.findViewById(R.id.layout_like).performClick();
        assertTrue(waitFor(() -> liked("DOC:101", "M1001"), 5000));
        // The counter is expected to read exactly "1" after this single like, so it starts from
        // zero for this article.
        assertTrue(waitFor(() -> "1".contentEquals(((TextView) a.findViewById(R.id.tv_like_size)).getText()), 3000));

        // a tap on a comment opens the reply box; the reply is stored under that comment
        settle();
        row(list, "讲得很清楚，明天就试试。").performClick();
        // The reply box is shown only after a comment row has been tapped.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_reply).getVisibility());
        type(a, R.id.et_reply, "同意");
        a.findViewById(R.id.tv_reply).performClick();
        assertTrue(waitFor(() -> comment("同意") != null, 5000));
        // ParentId 1001 ties the reply to the tapped comment; the same id appears in the
        // "COMMENT:1001" key checked below.
        assertEquals("1001", String.valueOf(comment("同意").get("ParentId")));

        settle();
        // This is the like button inside the comment row, distinct from the article's own
        // layout_like above.
        row(list, "讲得很清楚，明天就试试。").findViewById(R.id.layout_like).performClick();
        assertTrue(waitFor(() -> liked("COMMENT:1001", "M1001"), 5000));
    }

    /**
     * Runs without signIn: opening the share sheet and the card maker needs no log-in.
     */
    @Test
    public void j50_shareArticle() {
        Activity a = launch(intent(NewsDetailActivity.class, 101));
        assertTrue(waitFor(() -> shows(a, "早餐吃什么最营养"), 5000));
        View sheet = a.findViewById(R.id.layout_share_show);
        a.findViewById(R.id.layout_share).performClick();
        assertEquals(View.VISIBLE, sheet.getVisibility());
        // WeChat is not installed here: the SDK says so and the app tells the user
        settle();
        a.findViewById(R.id.layout_share_wx).performClick();
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        // the share card opens the card maker with the article's card
        settle();
        a.findViewById(R.id.layout_card).performClick();
        Intent card = started(CreateCardActivity.class);
        assertNotNull(card);
        // The card maker receives the article's card picture plus objectId and objectType, so it
        // can tie the card back to article 101.
        assertEquals("http://files.example/img/card-101.png", card.getStringExtra("cardUrl"));
        assertEquals(101, card.getIntExtra("objectId", 0));
        assertEquals("NEWSLIST", card.getStringExtra("objectType"));
        settle();
        a.findViewById(R.id.tv_cancel_share).performClick();
        // the sheet slides away for half a second, then is gone
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(View.GONE, sheet.getVisibility());
    }

    @Test
    public void articleCommentRules_emptyTextAndGuest() {
        Activity a = launch(intent(NewsDetailActivity.class, 101));
        assertTrue(waitFor(() -> shows(a, "早餐吃什么最营养"), 5000));
        // The table's size before both attempts, so the final check proves that neither attempt
        // stored a comment.
        int before = store.table("comments").size();
        // a guest is asked to log in
        type(a, R.id.et_comment, "游客评论");
        a.findViewById(R.id.tv_publish).performClick();
        // tapInDialog fails if no dialog is showing or none of its views has this exact text.
        tapInDialog("去登录");
        assertNotNull(started(LoginActivity.class));
        // an empty comment is refused before it is sent
        settle();
        type(a, R.id.et_comment, "");
        a.findViewById(R.id.tv_publish).performClick();
        // The toast text comes from a string resource, so it is compared with getString rather
        // than with a literal.
        assertEquals(a.getString(R.string.input_comment_tips), ShadowToast.getTextOfLatestToast());
        // Gives any request that was sent anyway 300 ms of real time to reach the store before the
        // count is compared.
        waitFor(() -> false, 300);
        assertEquals(before, store.table("comments").size());
    }

    @Test
    public void j51_watchVideoArticleAndComment() {
        signIn("M1001");
        Activity a = launch(intent(NewsDetailVideoActivity.class, 104));
        assertTrue(waitFor(() -> shows(a, "三分钟学做杂粮饭"), 5000));
        // the video of AttachmentUrl plays and goes on in full screen
        a.findViewById(R.id.iv_play).performClick();
        settle();
        a.findViewById(R.id.iv_full_screen).performClick();
        Intent full = started(LandscapePlayActivity.class);
        assertNotNull(full);
        // mUrl carries the video article's AttachmentUrl to the landscape player.
        assertEquals("http://files.example/video/d104.mp4", full.getStringExtra("mUrl"));
        settle();

        type(a, R.id.et_comment, "学会了");
        a.findViewById(R.id.tv_publish).performClick();
        assertTrue(waitFor(() -> comment("学会了") != null, 5000));
        // Video articles are stored with ObjectType "VIDEOLIST", while their likes still use the
        // "DOC:" key.
        assertEquals("VIDEOLIST", comment("学会了").get("ObjectType"));
        assertEquals("104", String.valueOf(comment("学会了").get("ObjectId")));
        settle();
        a.findViewById(R.id.layout_like).performClick();
        assertTrue(waitFor(() -> liked("DOC:104", "M1001"), 5000));
    }

    @Test
    public void j52_allCommentsReplyAndLike() {
        signIn("M1002");
        Activity a = launch(intent(CommentAllActivity.class, 101).putExtra("newsType", "NEWSLIST"));
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        View first = row(list, "讲得很清楚，明天就试试。");
        // The count is read from the row instead of being assumed, so the check holds for any
        // seeded value; a row showing 3 must show 4 after the like.
        int likes = Integer.parseInt(((TextView) first.findViewById(R.id.tv_like)).getText().toString());
        first.findViewById(R.id.layout_like).performClick();
        assertTrue(waitFor(() -> liked("COMMENT:1001", "M1002"), 5000));
        // The row is looked up afresh on every poll, since after the update another view may hold
        // the comment.
        assertTrue("the row shows the new count", waitFor(() -> String.valueOf(likes + 1).equals(
                ((TextView) row(list, "讲得很清楚，明天就试试。").findViewById(R.id.tv_like)).getText().toString()), 3000));

        settle();
        row(list, "讲得很清楚，明天就试试。").performClick();
        type(a, R.id.et_reply, "再补充一点");
        a.findViewById(R.id.tv_reply).performClick();
        assertTrue(waitFor(() -> comment("再补充一点") != null, 5000));
        assertEquals("1001", String.valueOf(comment("再补充一点").get("ParentId")));

        settle();
        type(a, R.id.et_comment, "整理得好");
        a.findViewById(R.id.tv_publish).performClick();
        assertTrue(waitFor(() -> comment("整理得好") != null, 5000));
        assertEquals("NEWSLIST", comment("整理得好").get("ObjectType"));
        row(list, "整理得好");

        // Leaving by back must set RESULT_OK as this activity's result.
        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(a).getResultCode());
    }

    @Test
    public void j53_pictureGalleryArticle() {
        signIn("M1001");
        Activity a = launch(intent(SciencePicPreviewActivity.class, 102));
        android.support.v4.view.ViewPager pager = a.findViewById(R.id.view_pager);
        TextView caption = a.findViewById(R.id.tv_content);
        // Waits for the pager's adapter to hold exactly the two pictures of article 102; the
        // caption then shows the first picture's text.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 5000));
        assertEquals("周一：燕麦粥配鸡蛋", caption.getText().toString());
        // Jumps to page 1 without a smooth scroll; the caption follows the page once the looper
        // has run.
        pager.setCurrentItem(1, false);
        settle();
        assertEquals("周二：杂粮饭配清蒸鱼", caption.getText().toString());

        type(a, R.id.et_comment, "收藏了");
        a.findViewById(R.id.tv_publish).performClick();
        assertTrue(waitFor(() -> comment("收藏了") != null, 5000));
        // Galleries are stored with ObjectType "NEWSLIST", like plain articles.
        assertEquals("NEWSLIST", comment("收藏了").get("ObjectType"));
        assertEquals("102", String.valueOf(comment("收藏了").get("ObjectId")));
        a.findViewById(R.id.layout_like).performClick();
        assertTrue(waitFor(() -> liked("DOC:102", "M1001"), 5000));
        assertTrue(waitFor(() -> "1".contentEquals(((TextView) a.findViewById(R.id.tv_like_size)).getText()), 3000));

        // The comment counter opens the full comment list with the same id and newsType.
        a.findViewById(R.id.layout_comment).performClick();
        Intent all = started(CommentAllActivity.class);
        assertNotNull(all);
        assertEquals(102, all.getIntExtra("id", 0));
        assertEquals("NEWSLIST", all.getStringExtra("newsType"));
    }

    @Test
    public void j54_doctorPostCommentAndLike() {
        signIn("M1001");
        Activity a = launch(intent(DoctorSayDetailActivity.class, 106));
        assertTrue(waitFor(() -> shows(a, "关于代餐的三个误区"), 5000));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        row(list, "原来代餐不能长期吃。");

        type(a, R.id.et_comment, "说得对");
        a.findViewById(R.id.tv_publish).performClick();
        assertTrue(waitFor(() -> comment("说得对") != null, 5000));
        // Doctor posts are stored with ObjectType "TALK".
        assertEquals("TALK", comment("说得对").get("ObjectType"));
        assertEquals("106", String.valueOf(comment("说得对").get("ObjectId")));
        row(list, "说得对");

        settle();
        a.findViewById(R.id.layout_like).performClick();
        assertTrue(waitFor(() -> liked("DOC:106", "M1001"), 5000));

        settle();
        row(list, "原来代餐不能长期吃。").performClick();
        type(a, R.id.et_reply, "是的");
        a.findViewById(R.id.tv_reply).performClick();
        assertTrue(waitFor(() -> comment("是的") != null, 5000));
        // 1003 is the id of the seeded comment tapped above.
        assertEquals("1003", String.valueOf(comment("是的").get("ParentId")));

        // the author opens the author's page
        settle();
        // The tap goes to the author-name text inside the row, not to the row, and opens the
        // author's page with authorId M2001.
        withText(row(list, "王医生"), "王医生").performClick();
        Intent author = started(com.prileto.lifetaste.activity.author.AuthorHomeActivity.class);
        assertNotNull(author);
        assertEquals("M2001", author.getStringExtra("authorId"));
    }

    @Test
    public void j55_scienceArticleAndItsComments() {
        signIn("M1002");
        // The science package has its own NewsDetailActivity and CommentAllActivity, named in full
        // because the imports already bind these names to the find package.
        Activity a = launch(intent(com.prileto.lifetaste.activity.science.NewsDetailActivity.class, 101));
        assertTrue(waitFor(() -> shows(a, "早餐吃什么最营养"), 5000));
        RecyclerView list = a.findViewById(R.id.recyclerview);
        row(list, "讲得很清楚，明天就试试。");
        type(a, R.id.et_comment, "再读一遍");
        a.findViewById(R.id.tv_publish).performClick();
        assertTrue(waitFor(() -> comment("再读一遍") != null, 5000));
        assertEquals("NEWSLIST", comment("再读一遍").get("ObjectType"));
        settle();
        a.findViewById(R.id.layout_like).performClick();
        assertTrue(waitFor(() -> liked("DOC:101", "M1002"), 5000));

        // Opened directly rather than through a tap, with the same id and newsType that the find
        // screens pass.
        Activity all = launch(intent(com.prileto.lifetaste.activity.science.CommentAllActivity.class, 101).putExtra("newsType", "NEWSLIST"));
        RecyclerView rows = all.findViewById(R.id.rv_recyclerview);
        row(rows, "再读一遍");
        row(rows, "讲得很清楚，明天就试试。").findViewById(R.id.layout_like).performClick();
        assertTrue(waitFor(() -> liked("COMMENT:1001", "M1002"), 5000));
        type(all, R.id.et_comment, "全部看完");
        all.findViewById(R.id.tv_publish).performClick();
        assertTrue(waitFor(() -> comment("全部看完") != null, 5000));
        assertEquals("101", String.valueOf(comment("全部看完").get("ObjectId")));
    }

    @Test
    public void commentsPageByTenAndArticleErrors() {
        // Adds 12 comments on article 103 straight into the store, with ids 5001 to 5012 and one
        // minute between their dates, so they fill one page of ten and a second page of two.
        for (int i = 1; i <= 12; i++)
            store.table("comments").add(new java.util.LinkedHashMap<>(Map.of("Id", 5000L + i, "ObjectType", "NEWSLIST", "ObjectId", 103L, "ParentId", 0L,
                    "Member", "M1002", "Content", "第" + i + "条", "CommentDate", String.format("2024-06-01 10:%02d:00", i))));
        Activity a = launch(intent(CommentAllActivity.class, 103).putExtra("newsType", "NEWSLIST"));
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        cn.bingoogolapple.refreshlayout.BGARefreshLayout refresh = a.findViewById(R.id.rl_recyclerview_refresh);
        // The first load shows a full page of exactly ten.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10, 5000));
        // a load that fails asks for the same page the next time
        BackendStandIn.stop();
        refresh.beginLoadingMore();
        // the list ends its loading 300 ms after the answer
        assertTrue(waitFor(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            return !refresh.isLoadingMore();
        }, 5000));
        BackendStandIn.start();
        refresh.beginLoadingMore();
        // A count of 12 shows that the retry asked again for page two; had the failed attempt
        // moved on to page three, the count would stay at 10.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 12, 5000));
        // The comment built with i = 1 comes on the second page and must be reachable in the list.
        row(list, "第1条");
        // the short second page was the last
        refresh.beginLoadingMore();
        // A further load after a page shorter than ten adds nothing; 300 ms is left for any answer
        // before counting.
        waitFor(() -> false, 300);
        assertEquals(12, list.getAdapter().getItemCount());

        // an article that is gone: the stand-in's message is shown
        launch(intent(NewsDetailActivity.class, 999));
        // Article 999 is not in the store, so the backend answers with an error message and the
        // screen shows it as a toast.
        assertTrue(waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
