package com.prileto.lifetaste;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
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
            Field f = org.wlf.filedownloader.i.class.getDeclaredField(name);
            f.setAccessible(true);
            Object o = f.get(null);
            if (o instanceof Map) ((Map<?, ?>) o).clear(); else ((java.util.Collection<?>) o).clear();
        }
        Field tasks = org.wlf.filedownloader.i.class.getDeclaredField("executor");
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
