/*
 * setup must be called before addTab, which needs the context and FragmentManager; setup also
 * makes this class the TabHost's own tab-change listener. addTab records each tab's fragment class
 * and arguments in a TabInfo. switchTo builds one transaction that hides the previous fragment and
 * adds or shows the new one. Tab changes reach switchTo only while the host is attached to a
 * window.
 */
package com.prileto.lifetaste.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * TabHost whose tabs are support Fragments shown in the container given to setup. A tab's fragment
 * is created the first time the tab is selected and afterwards only hidden and shown, so the tabs
 * keep their state (they see onHiddenChanged). The layout holds android:id/tabs and
 * android:id/tabcontent like any TabHost.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private OnTabChangeListener onTabChangeListener;
    /**
     * Holds the tab whose fragment is showing; switchTo compares against it to skip reselecting
     * the same tab.
     */
    private TabInfo lastTab;
    private boolean attached;

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /** The tab's own content is an empty view; the fragment lives in the real container. */
    private static class EmptyTabFactory implements TabContentFactory {
        private final Context context;

        EmptyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public FragmentTabHost(Context context) {
        super(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // The parent's listener slot always holds this host. The overridden
        // setOnTabChangedListener stores a caller's listener instead, and onTabChanged calls that
        // listener after switching.
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        onTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new EmptyTabFactory(context));
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // A fragment restored by the FragmentManager (activity recreated) is reused, hidden.
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        if (info.fragment != null && !info.fragment.isHidden()) {
            fragmentManager.beginTransaction().hide(info.fragment).commit();
        }
        tabs.add(info);
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // The first tab was selected while the tabs were added; show its fragment now.
        switchTo(getCurrentTabTag());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (attached) {
            switchTo(tabId);
        }
        // The caller's listener hears every change, whether the host is attached or not.
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    private void switchTo(String tabId) {
        TabInfo newTab = null;
        // The loop has no break, so with duplicate tags the last matching tab wins. An unknown tag
        // leaves newTab null and nothing happens.
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        if (newTab == null || newTab == lastTab) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (lastTab != null && lastTab.fragment != null) {
            ft.hide(lastTab.fragment);
        }
        if (newTab.fragment == null) {
            // A tab's fragment is created only on its first selection, from the class name and the
            // tab's args. It is added under the tab's tag, so addTab can find it again when the
            // FragmentManager restores it.
            newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
            ft.add(containerId, newTab.fragment, newTab.tag);
        } else {
            ft.show(newTab.fragment);
        }
        lastTab = newTab;
        // commitAllowingStateLoss does not throw when called after the activity has saved its
        // state, but such a switch can be lost after a restore.
        ft.commitAllowingStateLoss();
    }
}
