/*
 * Binds the activity's two annotated views: each id is looked up in the source, cast, and stored
 * in the target field, and unbind nulls both fields.
 */
package com.prileto.lifetaste.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class AboutOurNewActivity$$ViewBinder<T extends AboutOurNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails, naming the field in its message, if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
        target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
        view = finder.findRequiredView(source, R.id.tv_user_rule, "field 'tvUserRule'");
        target.tvUserRule = finder.castView(view, R.id.tv_user_rule, "field 'tvUserRule'");
    }

    @Override
    public void unbind(T target) {
        target.topbar = null;
        target.tvUserRule = null;
    }
}
