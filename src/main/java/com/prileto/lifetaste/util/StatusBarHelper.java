package com.prileto.lifetaste.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prileto.lifetaste.base.AppUtils;

/**
 * Colours the (translucent) status bar: a view of the bar's height laid over the top of the window.
 */
public class StatusBarHelper {

    private final View tintView;

    public StatusBarHelper(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(activity));
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        decor.addView(tintView);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** @param resId a colour or drawable resource */
    public void setTintColor(int resId) {
        tintView.setBackgroundResource(resId);
    }

    public void setTintAlpha(float alpha) {
        tintView.setAlpha(alpha);
    }
}
