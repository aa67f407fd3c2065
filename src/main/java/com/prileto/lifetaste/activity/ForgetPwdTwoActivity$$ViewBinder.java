/*
 * Looks up ForgetPwdTwoActivity's top bar, its two password fields and its confirm button, and
 * sends clicks on the button to the activity's no-argument onViewClicked. unbind clears those
 * fields.
 */
package com.prileto.lifetaste.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class ForgetPwdTwoActivity$$ViewBinder<T extends ForgetPwdTwoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.et_pwd0, "field 'etPwd0'");
    target.etPwd0 = finder.castView(view, R.id.et_pwd0, "field 'etPwd0'");
    view = finder.findRequiredView(source, R.id.et_pwd1, "field 'etPwd1'");
    target.etPwd1 = finder.castView(view, R.id.et_pwd1, "field 'etPwd1'");
    // findRequiredView throws if btn_confirm is missing, so the listener is only attached to a
    // view that exists.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // The click is debounced, so a fast double tap submits the new password only once.
        @Override public void doClick(View p0) {
          target.onViewClicked();
        }
      });
  }

  /**
   * The confirm listener stays attached after the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.topbar = null;
    target.etPwd0 = null;
    target.etPwd1 = null;
    target.btnConfirm = null;
  }
}
