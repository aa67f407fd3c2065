// Stand-in for AndBase's shared-preferences helper under its obfuscated name com.ab.g.i
// (a(context) = getInstance, a(key, value, commit) = putString). Stores in the app's default
// shared preferences.
package com.ab.g;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class i {
    private static i instance;
    private final SharedPreferences preferences;

    private i(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized i a(Context context) {
        if (instance == null) {
            instance = new i(context);
        }
        return instance;
    }

    public void a(String key, String value, boolean commit) {
        SharedPreferences.Editor editor = preferences.edit().putString(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
