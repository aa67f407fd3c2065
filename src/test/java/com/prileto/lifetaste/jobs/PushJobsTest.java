/*
 * Drives the app's push handling the way the Umeng SDK does: notification clicks go through
 * PushAgent's notification click handler, custom messages go through its message handler, and
 * vendor-channel clicks go through MiPushLifeActivity.onMessage. Each test then checks the routing
 * in three places: the activity intents that were started, the static MyApplication fields
 * appOpened, pendingIntent and tucaoPending, and the broadcasts that were sent. Those static
 * fields are shared across tests, so each test sets appOpened, and clears pendingIntent or
 * tucaoPending where it checks them, before it sends a message.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.activity.AdActivity;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.MiPushLifeActivity;
import com.prileto.lifetaste.activity.WelcomeActivity;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** J13: push messages handed to the app as the Umeng SDK hands them over. */
public class PushJobsTest extends AppTestBase {

    /** A notification as the SDK receives it; its click receiver sets clickOrDismiss before calling the click handler. */
    private static UMessage clicked(String custom) throws Exception {
        // Builds the raw JSON that the UMessage constructor parses: msg_id and display_type at the
        // top level, and the notification fields with the custom payload string nested under body.
        JSONObject body = new JSONObject().put("ticker", "健康提醒").put("title", "健康提醒").put("text", "点开看看")
                .put("after_open", UMessage.NOTIFICATION_GO_CUSTOM).put("custom", custom);
        UMessage msg = new UMessage(new JSONObject().put("msg_id", "uu-1").put("display_type", UMessage.DISPLAY_TYPE_NOTIFICATION).put("body", body));
        msg.clickOrDismiss = true;
        return msg;
    }

    @Test
    public void j13_pushClickOpensItsTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // App open: the target starts at once, with the id under the target's own extra.
        MyApplication.appOpened = true;
        // The target id arrives as the string "11" and is still read back as the int 11, so the
        // handler has to parse string ids; pendingIntent stays null because with appOpened true
        // nothing is deferred.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, clicked("{\"PushType\":\"CLASS\",\"PushTargetId\":\"11\"}"));
        Intent now = nextStarted();
        assertEquals(ClassIntroductionActivity.class.getName(), now.getComponent().getClassName());
        assertEquals(11, now.getIntExtra("classId", -1));
        assertNull(MyApplication.pendingIntent);

        // App not open: the launcher starts; the target waits until MainActivity opens.
        MyApplication.appOpened = false;
        // Here PushTargetId is a JSON number rather than a string, so together with the first case
        // both forms of the payload are covered.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, clicked("{\"PushType\":\"LIVE\",\"PushTargetId\":21}"));
        Intent launcher = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        // pendingIntent holds the deferred LIVE target until MainActivity takes it; the last
        // assertion of the test checks that it has been cleared.
        assertNotNull(MyApplication.pendingIntent);
        // Walks the launch chain one screen at a time: each screen is launched, then the main
        // looper is advanced in one-second steps until that screen starts another activity, and
        // the loop stops once MainActivity is reached.
        Activity screen = launch(launcher);
        while (!(screen instanceof MainActivity)) {
            final Intent[] next = new Intent[1];
            assertTrue(screen + " started nothing", waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                next[0] = nextStarted();
                // Intents with no component are not screens to follow, so they are dropped and
                // polling goes on.
                if (next[0] != null && next[0].getComponent() == null) next[0] = null;
                return next[0] != null;
            }, 15000));
            screen = launch(next[0]);
        }
        // MainActivity starts the waiting target a second after it opens.
        final Intent[] target = new Intent[1];
        // Other activities may be started in between, so only an intent for LiveActivity is kept;
        // advancing 500 ms per poll covers MainActivity's one-second delay well within the 5000 ms
        // limit.
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent i = nextStarted();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(LiveActivity.class.getName())) target[0] = i;
            return target[0] != null;
        }, 5000));
        // 21 is the PushTargetId from the LIVE payload, now carried under LiveActivity's own
        // extra, liveId.
        assertEquals(21, target[0].getIntExtra("liveId", -1));
        assertNull(MyApplication.pendingIntent);
    }

    @Test
    public void j13_vendorChannelClickOpensItsTarget() throws Exception {
        // A Xiaomi/Huawei click reaches MiPushLifeActivity; the SDK hands it the message as the "body" extra.
        MyApplication.appOpened = true;
        // The body extra is the whole message serialized to one string, and custom is a nested
        // JSON object here, not a string as it is on the notification-click path.
        String body = new JSONObject().put("msg_id", "uu-2").put("display_type", "notification")
                .put("body", new JSONObject().put("title", "今日养生").put("text", "一杯温水").put("after_open", "go_custom")
                        .put("custom", new JSONObject().put("PushType", "REGIMEN").put("PushTargetId", 108))).toString();
        Intent intent = intent(MiPushLifeActivity.class)
                .putExtra("body", body).putExtra("id", "uu-2").putExtra("task_id", "t-2");
        MiPushLifeActivity screen = Robolectric.buildActivity(MiPushLifeActivity.class, intent).setup().get();
        // onMessage is called with the launch intent; that call is what routes the message, so the
        // assertions do not rely on setup alone starting the target.
        screen.onMessage(intent);
        Intent target = nextStarted();
        assertEquals(HealthKnowledgeDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(108, target.getIntExtra("healthId", -1));
        // After starting the target, MiPushLifeActivity finishes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void j13_pushRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyApplication.appOpened = true;
        // Cleared so that the final assertion sees only what these messages set.
        MyApplication.pendingIntent = null;
        // A URL push opens the web page under the title 详情; a bad target id opens nothing.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, clicked("{\"PushType\":\"URL\",\"Url\":\"http://files.example/pages/activity-41.html\"}"));
        Intent web = nextStarted();
        assertEquals(AdActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://files.example/pages/activity-41.html", web.getStringExtra("url"));
        assertEquals("详情", web.getStringExtra("title"));
        // "11a" cannot parse as an integer, so the handler starts nothing; it also must not throw,
        // or the test would stop here.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, clicked("{\"PushType\":\"CLASS\",\"PushTargetId\":\"11a\"}"));
        assertNull(nextStarted());

        // A TUCAO custom message flags the feedback and tells the My tab (Broadcast_reflash_info, type 3).
        MyApplication.tucaoPending = false;
        // A custom message, as opposed to a notification, goes to the message handler rather than
        // the click handler, and its body carries only the custom payload.
        UMessage custom = new UMessage(new JSONObject().put("msg_id", "uu-3").put("display_type", UMessage.DISPLAY_TYPE_CUSTOM)
                .put("body", new JSONObject().put("custom", "{\"PushType\":\"TUCAO\"}")));
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, custom);
        // Idling the main looper runs any work the handler posted, so the flag and the broadcast
        // are in place before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyApplication.tucaoPending);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, since others may already have been sent.
        Intent info = sent.get(sent.size() - 1);
        assertEquals("Broadcast_reflash_info", info.getAction());
        assertEquals(3, info.getIntExtra("type", 0));
        // A TUCAO message only sets the flag and broadcasts; it does not defer a screen through
        // pendingIntent.
        assertFalse(MyApplication.pendingIntent != null);
    }
}
