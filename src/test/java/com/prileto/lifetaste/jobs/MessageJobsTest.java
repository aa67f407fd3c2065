/*
 * Drives the message screens under Robolectric against the shared test store from AppTestBase.
 * Each test signs a member in, may seed a like row, builds the screen and waits up to five seconds
 * for its asynchronous load, then taps a row and checks the Intent that was started. The inbox
 * tests follow the path from the category list to the message list to the detail screen, passing
 * each captured Intent to launch. They then check the msgRead and msgDel rows that the screens
 * write back. A last test covers the signed-out path, which only shows a toast.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.MessageActivity;
import com.prileto.lifetaste.activity.MessageDetailActivity;
import com.prileto.lifetaste.activity.MessageTypeActivity;
import com.prileto.lifetaste.activity.NoteActivity;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.user.message.MessageDianPingActivity;
import com.prileto.lifetaste.activity.user.message.MessageLikeActivity;
import com.prileto.lifetaste.activity.user.message.MessageNoticeActivity;
import com.prileto.lifetaste.activity.user.message.MessageNoticeHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** J110–J115: the message centre, likes and comments I received, notices, push history, the system-message inbox. */
public class MessageJobsTest extends AppTestBase {

    /** Someone else likes one of the member's notes or comments, as the like buttons store it. */
    private void like(String key, String by) {
        // Builds a row in the shape the like buttons store: Key names the liked object as a type
        // prefix plus its id, and Member is the member who gave the like.
        Map<String, Object> l = new HashMap<>();
        l.put("Key", key);
        l.put("Member", by);
        l.put("Time", "2024-05-21 08:00:00");
        // Goes straight into the store table, so any screen that queries likes afterwards sees it.
        store.table("likes").add(l);
    }

    @Test
    public void j110_messageCentreBadgesAndRows() {
        // M1002 owns seeded note 51, so the like below counts as one this member received.
        signIn("M1002");
        like("NOTE:51", "M1001");
        // Fully qualified because a different MessageActivity from the activity package is
        // imported and the two share a simple name.
        com.prileto.lifetaste.activity.user.MessageActivity a = Robolectric.buildActivity(com.prileto.lifetaste.activity.user.MessageActivity.class).setup().get();
        TextView content = a.findViewById(R.id.tv_content);
        // Waiting for the latest notice text first makes sure the asynchronous load has run before
        // the badges are read.
        assertTrue(waitFor(() -> content.getText().toString().equals("春季饮食直播开始了"), 5000));
        // The like badge shows exactly the one like seeded above.
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_count0)).getText().toString());
        // replies to M1002: comment 1002, comment 1005 and note 52
        assertEquals("3", ((TextView) a.findViewById(R.id.tv_count1)).getText().toString());
        // Each click is checked with nextStarted, which only reads the Intent the screen started;
        // the target screen is never run.
        click(a.findViewById(R.id.layout_like));
        assertEquals(MessageLikeActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(a.findViewById(R.id.layout_notice_history));
        assertEquals(MessageNoticeHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void j111_likesIReceived() {
        // Same seeding as the message-centre test: one like on M1002's note 51.
        signIn("M1002");
        like("NOTE:51", "M1001");
        Activity a = Robolectric.buildActivity(MessageLikeActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        // Waits until a row shows the liker's display name, which means the like was joined to
        // that member.
        assertTrue(waitFor(() -> visibleTexts(list).contains("林小满"), 5000));
        click(row(list, 0));
        Intent open = nextStarted();
        assertEquals(NoteActivity.class.getName(), open.getComponent().getClassName());
        // The row opens the notes screen for course 11, the course note 51 belongs to, not the
        // note itself.
        assertEquals(11, open.getIntExtra("objectId", -1));
    }

    @Test
    public void j112_commentsIReceived() {
        signIn("M1002");
        // No seeding here: the three replies come from the store's own data, the same three the
        // message-centre badge counts.
        Activity a = Robolectric.buildActivity(MessageDianPingActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        // the latest reply first: 王医生's in the live room
        assertTrue(waitFor(() -> visibleTexts(list).contains("周一鸣:欢迎来到直播间。"), 5000));
        // Three rows match the reply badge of 3 in the message-centre test.
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1, the second-newest reply, sits on article 101, so it opens the article screen with
        // the id extra.
        click(row(list, 1));
        Intent open = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(101, open.getIntExtra("id", -1));
    }

    @Test
    public void j113_systemNotices() {
        // M1001 is the member whose notices include the live-start notice.
        signIn("M1001");
        Activity a = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> visibleTexts(list).contains("春季饮食直播开始了"), 5000));
        // the row shows its own variant's texts only
        assertTrue(row(list, 0).findViewById(R.id.tv_time).isShown());
        // isShown is false if the view or any ancestor is hidden, so neither VIP title nor VIP
        // time may be showing on this row.
        assertFalse(row(list, 0).findViewById(R.id.tv_title_vip).isShown() || row(list, 0).findViewById(R.id.tv_time_vip).isShown());
        click(row(list, 0));
        Intent open = nextStarted();
        assertEquals(LiveActivity.class.getName(), open.getComponent().getClassName());
        // The notice opens live room 21 through the liveId extra.
        assertEquals(21, open.getIntExtra("liveId", -1));
    }

    @Test
    public void j114_pushHistory() {
        // No sign-in: push history loads without a member.
        Activity a = Robolectric.buildActivity(MessageNoticeHistoryActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> visibleTexts(list).contains("今日养生"), 5000));
        click(row(list, 0));
        Intent open = nextStarted();
        assertEquals(HealthKnowledgeDetailActivity.class.getName(), open.getComponent().getClassName());
        // A push for health item 108 opens its detail screen through the healthId extra.
        assertEquals(108, open.getIntExtra("healthId", -1));
    }

    @Test
    public void j115_inboxByCategory() {
        signIn("M1001");
        Activity kinds = Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
        RecyclerView kindList = kinds.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> visibleTexts(kindList).contains("系统消息"), 5000));
        // The unread count shows as a plain "2" text in the system category row.
        assertTrue(visibleTexts(kindList).contains("2")); // two unread system messages
        click(row(kindList, 0));
        Intent toList = nextStarted();
        assertEquals(MessageActivity.class.getName(), toList.getComponent().getClassName());
        // The category reaches the list screen as a string extra, here SYSTEM.
        assertEquals("SYSTEM", toList.getStringExtra("type"));

        // Launching the captured Intent gives the list screen the same extras the tap produced.
        Activity msgs = launch(toList);
        RecyclerView msgList = msgs.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> visibleTexts(msgList).contains("版本更新提醒"), 5000));
        // Two system messages for M1001, matching the unread badge of 2 above.
        assertEquals(2, msgList.getAdapter().getItemCount());
        // the title stays once the list is laid out
        assertTrue(visibleTexts(msgs.getWindow().getDecorView()).contains("消息"));
        click(row(msgList, 0));
        Intent toDetail = nextStarted();
        assertEquals(MessageDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The detail screen takes the message id as a String extra, "73", not as an int.
        assertEquals("73", toDetail.getStringExtra("id"));

        Activity detail = launch(toDetail);
        assertTrue(waitFor(() -> visibleTexts(detail.getWindow().getDecorView()).contains("新版本已发布。"), 5000));
        // The read is written asynchronously, so this polls; exactly one row means that opening
        // the detail once writes one read.
        assertTrue(waitFor(() -> store.table("msgRead").size() == 1, 5000));
        // MsgId is read through Number so the check holds whether the store boxed it as Integer or
        // Long.
        assertEquals(73L, ((Number) store.table("msgRead").get(0).get("MsgId")).longValue());
    }

    @Test
    public void j115_deleteASystemMessage() {
        signIn("M1001");
        // Builds the list Intent directly and skips the category screen; the type extra alone
        // chooses the system messages.
        Intent toList = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("type", "SYSTEM");
        Activity msgs = launch(toList);
        RecyclerView list = msgs.findViewById(R.id.recyclerview);
        // Waits for both messages before touching row 0, whose delete button is looked up next.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        View first = row(list, 0);
        View delete = first.findViewById(R.id.tv_item_swipe_delete);
        // The delete button starts hidden.
        assertEquals(View.GONE, delete.getVisibility());
        // a long press shows the row's delete button; a tap on the row then only closes it
        assertTrue(first.performLongClick());
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(first);
        assertEquals(View.GONE, delete.getVisibility());
        // Null means the closing tap started no screen, so a tap on an open row does not open the
        // message.
        assertNull(nextStarted());
        // Long-press again so the delete button is visible before it is tapped.
        first.performLongClick();
        click(delete);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertFalse(visibleTexts(list).contains("版本更新提醒"));
        // Deleting writes a msgDel row for message 73, the message whose title just left the list.
        assertEquals(73L, ((Number) store.table("msgDel").get(0).get("MsgId")).longValue());
        // the list opened again no longer has it
        RecyclerView again = launch(toList).findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> visibleTexts(again).contains("欢迎使用生活味道"), 5000));
        assertEquals(1, again.getAdapter().getItemCount());
    }

    @Test
    public void messageListsNeedALogIn() {
        // No sign-in: a message list opened while signed out answers with the log-in toast.
        Robolectric.buildActivity(MessageLikeActivity.class).setup().get();
        assertTrue(waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
