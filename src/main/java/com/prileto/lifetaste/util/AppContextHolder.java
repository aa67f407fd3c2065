/*
 * Returns the application context held by the MyApplication singleton, so static helpers can reach
 * resources without a context being passed in.
 */
package com.prileto.lifetaste.util;

import android.content.Context;

import com.prileto.lifetaste.base.MyApplication;

/**
 * The application context, for code that has none at hand.
 */
public class AppContextHolder {

    public static Context getContext() {
        return MyApplication.getInstance().getApplicationContext();
    }
}
