/*
 * Binds the attention screen's top bar, tab strip, two tab indicator views and pager into
 * MyAttentionActivity's fields, and nulls them all on unbind. Each lookup is required, so a
 * missing id fails at bind time with the quoted field name.
 */
package com.prileto.lifetaste.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;

public class MyAttentionActivity$$ViewBinder<T extends MyAttentionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    // No cast is needed because the field is declared as a plain View.
    target.viewLeft = view;
    view = finder.findRequiredView(source, R.id.view_right, "field 'viewRight'");
    target.viewRight = view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.topbar = null;
    target.tabLayout = null;
    target.viewLeft = null;
    target.viewRight = null;
    target.viewPager = null;
  }
}
