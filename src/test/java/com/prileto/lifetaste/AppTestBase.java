package com.prileto.lifetaste;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import com.lidroid.xutils.DbUtils;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.db.helper.DatabaseHelper;
import com.prileto.lifetaste.bean.BeanUser;
import com.prileto.lifetaste.mygsonlibrary.store.PreferenceHelper;
import com.prileto.lifetaste.service.MusicService;
import com.prileto.lifetaste.standin.BackendStandIn;
import com.prileto.lifetaste.standin.Store;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the backend stand-in, started afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Store store;

    /**
     * Each test is a fresh start of the app's process: Robolectric gives each test a new application,
     * but the app's own statics live on in the shared sandbox, so the ones a start relies on are reset.
     */
    @Before
    public void freshProcess() throws Exception {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        MyApplication.initialized = false;
        MyApplication.appOpened = false;
        MyApplication.tucaoPending = false;
        MyApplication.pendingIntent = null;
        MainActivity.runningInstance = null;
        MusicService.mediaPlayer = new MediaPlayer();
        clearStatic(PreferenceHelper.class, "instance");
        clearStatic(BeanUser.class, "userinfo");
        clearStatic(DatabaseHelper.class, "instance");
        clearStatic(com.ab.g.i.class, "instance");
        // ButterKnife lets one tap through until the main thread has run; a test may end before it has.
        Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.set(null, true);
        for (String name : new String[]{"FILES", "STATUS_LISTENERS", "CHANGE_LISTENERS"}) {
            Field f = org.wlf.filedownloader.FileDownloader.class.getDeclaredField(name);
            f.setAccessible(true);
            Object o = f.get(null);
            if (o instanceof Map) ((Map<?, ?>) o).clear(); else ((java.util.Collection<?>) o).clear();
        }
        Field tasks = org.wlf.filedownloader.FileDownloader.class.getDeclaredField("executor");
        tasks.setAccessible(true);
        if (tasks.get(null) != null) ((java.util.concurrent.ExecutorService) tasks.get(null)).shutdownNow();
        tasks.set(null, null);
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field dbs = DbUtils.class.getDeclaredField("INSTANCES");
        dbs.setAccessible(true);
        Field database = DbUtils.class.getDeclaredField("database");
        database.setAccessible(true);
        for (Object db : ((Map<?, ?>) dbs.get(null)).values()) ((SQLiteDatabase) database.get(db)).close();
        ((Map<?, ?>) dbs.get(null)).clear();
        startBackend();
    }

    private static void clearStatic(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private void startBackend() {
        BackendStandIn.start();
        store = BackendStandIn.reset();
        // The device's media decoder: every audio or video source reads as a ten-minute track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // As Android would: a bindService call reaches the app's MusicService and gets its binder.
        android.app.Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
    }

    /**
     * A saved log-in, as the log-in screens leave it and the splash reads it back: the member's token
     * and AccountId in the preferences, BeanUser filled, MyApplication.initialized set. Returns the token.
     */
    public String signIn(String member) {
        String token = store.login(member);
        String accountId = String.valueOf(store.member(member).get("AccountId"));
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("token", token, true);
        prefs.putString("AccountId", accountId, true);
        BeanUser.get_instance().setToken(token);
        BeanUser.get_instance().setAccountId(accountId);
        MyApplication.initialized = true;
        return token;
    }

    /** Lets the main looper run, with real time passing for the network threads, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** The activity that the app asked to start most recently, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** An intent for one of the app's screens. */
    protected static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The app's preferences. */
    protected static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Lets the main looper run a moment. */
    protected static void settle() {
        waitFor(() -> false, 50);
    }

    /** The latest toast's text, "" if none. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap as a user makes it: the main looper runs before (so that ButterKnife takes it) and after. */
    protected static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the tap is taken", v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on what a view shows, as Android routes it: to the view itself, or to the nearest holder that takes taps. */
    protected static void tapOn(View v) {
        View p = v;
        while (p != null && !p.isClickable()) p = p.getParent() instanceof View ? (View) p.getParent() : null;
        assertNotNull("a tap on it is taken", p);
        click(p);
    }

    /** In full screen, picks the best resolution and goes back as a user does (back closes the open panel first, then leaves); what full screen hands back. */
    protected static Intent pickBestResolutionAndGoBack(Intent full) {
        Activity land = launch(full);
        click(land, R.id.tv_play_type);
        click(land, R.id.tv_type2);
        TextView best = land.findViewById(R.id.tv_type2);
        int green = land.getResources().getColor(R.color.green);
        assertTrue(waitFor(() -> best.getCurrentTextColor() == green, 5000));
        land.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(land.isFinishing());
        land.onBackPressed();
        assertTrue(land.isFinishing());
        return shadowOf(land).getResultIntent();
    }

    protected static void click(View root, int id) {
        click(root.findViewById(id));
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Taps the button or item that shows a text in the latest dialog. */
    protected static void tapInDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", d);
        View v = withText(d.getWindow().getDecorView(), text);
        assertNotNull("the dialog offers " + text, v);
        click(v);
    }

    /**
     * The next started intent of a screen (by class name, or a package's for another app), skipping the
     * others; waits up to the time for it, null if none came.
     */
    protected static Intent started(String name, long timeoutMillis) {
        Intent[] got = {null};
        waitFor(() -> {
            for (Intent i; (i = nextStarted()) != null; )
                if (i.getComponent() != null && (i.getComponent().getClassName().equals(name) || i.getComponent().getPackageName().equals(name))) {
                    got[0] = i;
                    return true;
                }
            return false;
        }, timeoutMillis);
        return got[0];
    }

    /** As started(name, 5 s), failing if none came. */
    protected static Intent started(String name) {
        Intent i = started(name, 5000);
        assertNotNull("not started: " + name, i);
        return i;
    }

    protected static Intent started(Class<?> screen) {
        return started(screen.getName());
    }

    /** The first shown TextView under a view with exactly this text, or null. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    protected static boolean shows(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text) != null;
    }

    /** The first view under a view (itself included) of a type, or null. */
    protected static <T extends View> T firstOf(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = firstOf(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        return null;
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at an adapter position, the list scrolled to it and laid out on a tall page; fails if none. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder[] h = {null};
        BooleanSupplier laidOut = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return (h[0] = list.findViewHolderForAdapterPosition(position)) != null;
        };
        list.scrollToPosition(position);
        if (!laidOut.getAsBoolean()) waitFor(laidOut, 3000);
        assertNotNull("no row " + position, h[0]);
        return h[0].itemView;
    }

    protected static void clickRow(RecyclerView list, int position) {
        click(row(list, position));
    }

    /** A row that shows a text: one laid out already, else the list is scrolled through until one comes; fails if none. */
    protected static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        assertTrue("a row shows " + text, waitFor(() -> {
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++)
                if (withText(list.getChildAt(i), text) != null) found[0] = list.getChildAt(i);
            for (int p = 0; p < count(list) && found[0] == null; p++) {
                list.scrollToPosition(p);
                waitFor(() -> false, 0);
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(p);
                if (h != null && withText(h.itemView, text) != null) found[0] = h.itemView;
            }
            return found[0] != null;
        }, 5000));
        return found[0];
    }

    /** Scrolls the list from its top down, as the user does, until a shown row has the text; null if none. */
    protected static View scrollTo(RecyclerView list, String text) {
        list.scrollToPosition(0);
        waitFor(() -> false, 0);
        for (int n = 0; n < 100; n++) {
            View v = withText(list, text);
            if (v != null || !list.canScrollVertically(1)) return v;
            list.scrollBy(0, list.getHeight() / 2);
        }
        return null;
    }

    /** Whether the app registered a receiver for the action, and each one takes it from this app only. */
    protected static boolean onlyThisAppSends(String action) {
        List<ShadowApplication.Wrapper> receivers = new ArrayList<>();
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.intentFilter.hasAction(action)) receivers.add(w);
        return !receivers.isEmpty() && receivers.stream().allMatch(w -> (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
    }

    /** A field's value, declared in the object's class or a superclass. */
    protected static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    protected static String lastUrl(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    protected Map<String, Object> comment(String text) {
        return store.table("comments").stream().filter(c -> text.equals(c.get("Content"))).findFirst().orElse(null);
    }

    /** The texts of every shown TextView under a view, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
