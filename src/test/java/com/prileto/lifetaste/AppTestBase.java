package com.prileto.lifetaste;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        MyApplication.initialized = false;
        MyApplication.appOpened = false;
        MyApplication.tucaoPending = false;
        MyApplication.pendingIntent = null;
        MainActivity.runningInstance = null;
        clearStatic(PreferenceHelper.class, "instance");
        clearStatic(BeanUser.class, "userinfo");
        clearStatic(DatabaseHelper.class, "instance");
        clearStatic(com.ab.g.i.class, "instance");
        Field dbs = DbUtils.class.getDeclaredField("INSTANCES");
        dbs.setAccessible(true);
        ((Map<?, ?>) dbs.get(null)).clear();
    }

    private static void clearStatic(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void startBackend() {
        BackendStandIn.start();
        store = BackendStandIn.reset();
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
