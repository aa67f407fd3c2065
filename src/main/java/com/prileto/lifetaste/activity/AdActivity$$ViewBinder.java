/*
 * Connects the three views of an AdActivity to its fields by resource id when bind runs, and
 * clears those same fields on unbind. Each view is looked up with findRequiredView and then
 * converted with castView.
 */
package com.prileto.lifetaste.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class AdActivity$$ViewBinder<T extends AdActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // The description string names the target field, so a missing or wrongly typed view can be
        // reported against that field; castView turns the plain View into the field's declared
        // type.
        View view_topbar = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
        target.topbar = finder.castView(view_topbar, R.id.topbar, "field 'topbar'");

        View view_flNewsDetail = finder.findRequiredView(source, R.id.fl_news_detail, "field 'flNewsDetail'");
        target.flNewsDetail = finder.castView(view_flNewsDetail, R.id.fl_news_detail, "field 'flNewsDetail'");

        View view_progressBar = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view_progressBar, R.id.progressBar, "field 'progressBar'");
    }

    @Override
    public void unbind(T target) {
        //解绑时让注释类field对应的view=null,防止内存泄漏
        target.topbar = null;
        target.flNewsDetail = null;
        target.progressBar = null;
    }
}
