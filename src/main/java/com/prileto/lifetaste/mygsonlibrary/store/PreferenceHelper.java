/*
 * Wraps one private SharedPreferences file named "lifetaste" behind a single process-wide
 * instance. Getters read with a default. Every putter builds its own editor and hands it to save,
 * which either commits or applies it. Each put call is therefore a separate write, so several
 * values are never stored together as one unit.
 */
package com.prileto.lifetaste.mygsonlibrary.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store. Writers take a trailing flag: true = commit now, false = apply.
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;
    private final SharedPreferences sp;

    private PreferenceHelper(Context context) {
        // The application context is used so the long-lived instance never holds on to an
        // activity.
        sp = context.getApplicationContext().getSharedPreferences("lifetaste", Context.MODE_PRIVATE);
    }

    /**
     * The context matters only on the first call; later calls return the same instance whatever
     * they pass. synchronized keeps two threads from each building one.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    /**
     * The one-argument getters read a missing key as false, 0 or "", so a stored default cannot be
     * told apart from an absent key.
     */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public float getFloat(String key, float def) {
        return sp.getFloat(key, def);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putBoolean(String key, boolean value, boolean commit) {
        save(sp.edit().putBoolean(key, value), commit);
    }

    public void putInt(String key, int value, boolean commit) {
        save(sp.edit().putInt(key, value), commit);
    }

    public void putLong(String key, long value, boolean commit) {
        save(sp.edit().putLong(key, value), commit);
    }

    public void putFloat(String key, float value, boolean commit) {
        save(sp.edit().putFloat(key, value), commit);
    }

    public void putString(String key, String value, boolean commit) {
        save(sp.edit().putString(key, value), commit);
    }

    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            // commit writes synchronously on the calling thread and its boolean result is dropped;
            // apply returns at once and writes in the background.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
