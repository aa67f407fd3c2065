/*
 * Connects the activity's layout views to its fields and sends clicks on the get-code view and the
 * confirm button to the activity's single click handler; unbind clears the same fields. bind can
 * only succeed once the activity's content view is set, because every id is looked up as required.
 * A missing id makes findRequiredView fail, and a view of the wrong type makes castView fail; each
 * reports using the description string passed to it.
 */
package com.prileto.lifetaste.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class UpdatePwdActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.user.UpdatePwdActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("Incorrect type cast")
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The one local is reused for every lookup, so each click listener has to be attached right
    // after its own lookup, before view is reassigned.
    View view;
    view = (View) finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = (GlobalTopbar) finder.castView(view, R.id.topbar, "field 'topbar'");
    view = (View) finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = (View) finder.findRequiredView(source, R.id.et_yzm, "field 'etYzm'");
    target.etYzm = (EditText) finder.castView(view, R.id.et_yzm, "field 'etYzm'");
    view = (View) finder.findRequiredView(source, R.id.tv_get_yzm, "field 'tvGetYzm' and method 'onViewClicked'");
    target.tvGetYzm = (TextView) finder.castView(view, R.id.tv_get_yzm, "field 'tvGetYzm'");
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself on the
    // main thread, so a double tap does not start two countdowns or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_pwd0, "field 'etPwd0'");
    target.etPwd0 = (EditText) finder.castView(view, R.id.et_pwd0, "field 'etPwd0'");
    view = (View) finder.findRequiredView(source, R.id.et_pwd1, "field 'etPwd1'");
    target.etPwd1 = (EditText) finder.castView(view, R.id.et_pwd1, "field 'etPwd1'");
    view = (View) finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = (Button) finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    // Both clickable views call the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to the
    // views.
    target.topbar = null;
    target.etPhone = null;
    target.etYzm = null;
    target.tvGetYzm = null;
    target.etPwd0 = null;
    target.etPwd1 = null;
    target.btnConfirm = null;
  }
}
