/*
 * Binds a UserRuleActivity to its layout: bind looks up the topbar and tv_content views through
 * the ButterKnife finder, which fails when either is missing, and casts them into the activity's
 * fields; unbind sets both fields back to null.
 */
package com.prileto.lifetaste.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;

public class UserRuleActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.UserRuleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override public void unbind(T target) {
    target.topbar = null;
    target.tvContent = null;
  }
}
