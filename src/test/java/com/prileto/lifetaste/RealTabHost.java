package com.prileto.lifetaste;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets android.widget.TabHost run its own code under Robolectric (registered in robolectric.properties):
 * Robolectric's ShadowTabHost adds each tab indicator to the TabHost itself instead of its TabWidget,
 * so the tab bar stayed empty.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** ShadowTabSpec keeps the indicator and content where the real TabHost cannot see them. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
