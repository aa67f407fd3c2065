/*
 * Shows the rebellion entry screen: a layout with a top bar whose title comes from a string
 * resource, plus Umeng page and session tracking. onResume starts the page timer and logs an event
 * named after the screen on every resume, and onPause ends it, so the two calls must stay paired.
 * initData uses topbar, so it depends on bindViews having run first.
 */
package com.prileto.lifetaste.activity.rebellion;

import com.umeng.analytics.MobclickAgent;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.BaseAppCompatActivity;
import com.prileto.lifetaste.view.GlobalTopbar;

/**
 * 叛逆默认页（闹革命入口）
 */
public class RebellionDefaultActivity extends BaseAppCompatActivity {

    private GlobalTopbar topbar;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RebellionDefaultActivity");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "RebellionDefaultActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RebellionDefaultActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_rebellion_default);
    }

    @Override
    protected void bindViews() {
        topbar = (GlobalTopbar) findViewById(R.id.topbar);
    }

    @Override
    protected void initData() {
        setStatusBarColor(R.color.global_topbar);
        topbar.setTopbarListener(this);
        topbar.setTitleName(getString(R.string.rebellion));
    }

    @Override
    protected void initListeners() {
    }
}
