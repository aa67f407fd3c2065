/*
 * Wraps SystemBarTintManager for one activity under shorter names: each method forwards directly
 * to one status-bar call of the base class and adds no logic of its own.
 */
package com.prileto.lifetaste.util;

import android.app.Activity;

import com.ns.mutiphotochoser.SystemBarTintManager;

/**
 * Colours the (translucent) status bar: SystemBarTintManager under the names the app's base activities use.
 */
public class StatusBarHelper extends SystemBarTintManager {

    public StatusBarHelper(Activity activity) {
        super(activity);
    }

    public void setTintEnabled(boolean enabled) {
        setStatusBarTintEnabled(enabled);
    }

    /** @param resId a colour or drawable resource */
    public void setTintColor(int resId) {
        setStatusBarTintResource(resId);
    }

    public void setTintAlpha(float alpha) {
        setStatusBarAlpha(alpha);
    }
}
