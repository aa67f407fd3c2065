/*
 * Exercises the demo screens: the live console with its start, stop and push-URL dialog, the bare
 * live player, a detail fetch, a link-scene print, a refreshable list and a WebView inside a list.
 * The tall screen qualifier makes every row of the short lists get laid out, so `row` can find
 * them by text. The tests change data in `store` through the screens, and then read the tables to
 * see the effect.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mob.moblink.Scene;
import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.demo.TestActivity;
import com.prileto.lifetaste.demo.TestGetDetailVideoActivity;
import com.prileto.lifetaste.demo.TestLiveActivity;
import com.prileto.lifetaste.demo.TestMobLinkActivity;
import com.prileto.lifetaste.demo.TestRecyclerViewActivity;
import com.prileto.lifetaste.demo.TestWebViewInRecyclerView;
import com.prileto.lifetaste.webview.AppWebView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.HashMap;

/** J118–J120: the developer demo screens of demo/, which nothing in the app opens except TestActivity → TestLiveActivity.
 *  A tall screen, so that every row of their short lists is laid out. */
@Config(qualifiers = "w360dp-h2000dp")
public class DemoJobsTest extends AppTestBase {

    @Test
    public void j118_liveOperationsConsole() {
        Activity console = launch(intent(TestActivity.class));
        RecyclerView list = console.findViewById(R.id.rv_recyclerview);
        // `row` returns null until a row showing the title is laid out, so the wait covers the
        // list load.
        assertTrue(waitFor(() -> row(list, "控糖问答夜") != null, 5000));
        assertTrue(visibleTexts(row(list, "控糖问答夜")).contains("预告"));

        // Start the announced live: after the confirm dialog, the stand-in records it as live.
        row(list, "控糖问答夜").findViewById(R.id.btn_start).performClick();
        tapInDialog("是的");
        assertTrue(waitFor(() -> "直播已开始".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Live 22 is the one whose row was started. Its `Status` is read as a long, and it must
        // hold 1, the same value live 21 keeps in `j118_consoleRules`.
        assertEquals(1L, ((Number) store.table("lives").stream().filter(l -> ((Number) l.get("Id")).intValue() == 22).findFirst().get().get("Status")).longValue());

        // The push URL of a live, shown in the dialog and copied to the clipboard.
        row(list, "春季饮食直播").findViewById(R.id.btn_get).performClick();
        View dialog = console.findViewById(R.id.layout_dialog);
        assertTrue(waitFor(() -> dialog.getVisibility() == View.VISIBLE, 5000));
        // The push address shown is live 21's. Copying puts the same text on the clipboard and
        // hides the dialog.
        assertEquals("rtmp://files.example/push/LV-21", ((EditText) console.findViewById(R.id.et_url)).getText().toString());
        console.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clip = (ClipboardManager) console.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("rtmp://files.example/push/LV-21", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(View.GONE, dialog.getVisibility());

        // A row opens the bare player with its live id; a typed id opens that article.
        row(list, "春季饮食直播").performClick();
        Intent player = nextStarted();
        assertEquals(TestLiveActivity.class.getName(), player.getComponent().getClassName());
        // The row's live id reaches the player as the "liveId" extra, the same extra `j119`
        // launches the player with.
        assertEquals(21, player.getIntExtra("liveId", -1));
        ((EditText) console.findViewById(R.id.et_test_id)).setText("104");
        // Idles the main looper so that anything queued by the text change has run before the
        // confirm tap reads the id.
        shadowOf(Looper.getMainLooper()).idle();
        console.findViewById(R.id.tv_test_confirm).performClick();
        Intent article = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(104, article.getIntExtra("id", -1));
    }

    @Test
    public void j118_consoleRules() {
        TestActivity console = (TestActivity) launch(intent(TestActivity.class));
        RecyclerView list = console.findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> row(list, "春季饮食直播") != null, 5000));
        // An empty id opens nothing.
        console.findViewById(R.id.tv_test_confirm).performClick();
        assertNull(nextStarted());
        // Three lives are fewer than a page of 10: there is no more to load.
        assertFalse(console.onBGARefreshLayoutBeginLoadingMore(console.findViewById(R.id.rl_recyclerview_refresh)));
        // Stopping, cancelled, leaves the live as it is.
        row(list, "春季饮食直播").findViewById(R.id.btn_stop).performClick();
        tapInDialog("取消");
        // The condition is always false, so this only lets 300 ms pass for any answer before
        // `Status` is checked.
        waitFor(() -> false, 300);
        assertEquals(1L, ((Number) store.table("lives").stream().filter(l -> ((Number) l.get("Id")).intValue() == 21).findFirst().get().get("Status")).longValue());
    }

    @Test
    public void j119_barePlayerGetsItsStream() throws Exception {
        TestLiveActivity player = (TestLiveActivity) launch(intent(TestLiveActivity.class).putExtra("liveId", 21));
        // The player's `rtmpUrl` field is read until it holds live 21's play address.
        assertTrue(waitFor(() -> "rtmp://files.example/live/LV-21".equals(field(player, "rtmpUrl")), 5000));
        // An unknown live: the stand-in's message is shown and no stream is set.
        TestLiveActivity none = (TestLiveActivity) launch(intent(TestLiveActivity.class).putExtra("liveId", 999));
        assertTrue(waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // For an unknown id the field stays the empty string, not null, and the error toast is
        // shown.
        assertEquals("", field(none, "rtmpUrl"));
    }

    @Test
    public void j120_smallerDemos() throws Exception {
        // TestGetDetailVideoActivity fetches the detail through OkHttp: the stand-in counts the view.
        long hits = ((Number) store.table("docs").stream().filter(d -> ((Number) d.get("Id")).intValue() == 104).findFirst().get().get("HitCount")).longValue();
        launch(intent(TestGetDetailVideoActivity.class).putExtra("id", 104));
        assertTrue(waitFor(() -> ((Number) store.table("docs").stream().filter(d -> ((Number) d.get("Id")).intValue() == 104).findFirst().get().get("HitCount")).longValue() == hits + 1, 5000));

        // TestMobLinkActivity prints the scene it is opened with.
        TestMobLinkActivity link = (TestMobLinkActivity) launch(intent(TestMobLinkActivity.class));
        Scene scene = new Scene();
        scene.path = "/activity";
        scene.source = "wechat";
        scene.params = new HashMap<>();
        scene.params.put("id", 41);
        scene.params.put("type", "ACTIVITY");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream was = System.out;
        // Standard output is swapped for a buffer to capture the scene print. The `finally` puts
        // the old stream back even if the callback throws.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try { link.onReturnSceneData(scene); } finally { System.setOut(was); }
        assertTrue(out.toString("UTF-8").contains("---------------41"));
        assertTrue(out.toString("UTF-8").contains("---------------wechat"));

        // TestRecyclerViewActivity: ten rows; a pull prepends ten more after three seconds.
        Activity rows = launch(intent(TestRecyclerViewActivity.class));
        RecyclerView list = rows.findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        SwipeRefreshLayout pull = rows.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) field(pull, "mListener")).onRefresh();
        // Moves the main looper clock forward 3 s so the delayed prepend runs. The count then goes
        // from 10 to 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("success", ShadowToast.getTextOfLatestToast());
        // The result is ignored here; it only gives the new first row time to be laid out before
        // the assert.
        waitFor(() -> row(list, "Heard Item 0") != null, 1000);
        assertTrue(row(list, "Heard Item 0") != null);

        // TestWebViewInRecyclerView: the mall page as the header, four rows below it.
        Activity web = launch(intent(TestWebViewInRecyclerView.class));
        RecyclerView wl = web.findViewById(R.id.recyclerview);
        // Five items: the WebView header at index 0 and four rows below it.
        assertEquals(5, wl.getAdapter().getItemCount());
        waitFor(() -> row(wl, "5454") != null, 1000);
        assertTrue(wl.getChildAt(0) instanceof AppWebView);
        assertTrue(shadowOf((AppWebView) wl.getChildAt(0)).getLastLoadedUrl().startsWith("https://shop.example/Mass/shop/index.html"));
        row(wl, "5454").performClick();
        assertEquals("5454", ShadowToast.getTextOfLatestToast());
        row(wl, "5454").findViewById(R.id.text).performClick();
        // A tap on the row's text view gives a toast with a prefix, while a tap on the row itself
        // shows the bare text.
        assertEquals("***5454", ShadowToast.getTextOfLatestToast());
        View panel = web.findViewById(R.id.layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        web.findViewById(R.id.layout_top).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
