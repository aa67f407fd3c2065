/*
 * Connects the login screen's views to LoginActivity. bind looks up each id in source and stores
 * three of the views in the activity's fields. Clicks on all four views go through
 * DebouncingOnClickListener to the single onViewClicked, which switches on the clicked view's id.
 * bind must run before those fields are read, and unbind later clears the same three. tv_user_rule
 * gets only a click handler and no field.
 */
package com.prileto.lifetaste.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class LoginActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with the quoted description in its message, when the id is missing
    // from the inflated layout, so every id bound here must exist there.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_wx_login, "field 'layoutWxLogin' and method 'onViewClicked'");
    target.layoutWxLogin = finder.castView(view, R.id.layout_wx_login, "field 'layoutWxLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_account_login, "field 'btnAccountLogin' and method 'onViewClicked'");
    target.btnAccountLogin = finder.castView(view, R.id.btn_account_login, "field 'btnAccountLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    // Only a listener is attached to this view, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_user_rule, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.layoutWxLogin = null;
    target.btnAccountLogin = null;
  }
}
