/*
 * Wires the login screen's views into the fields of a LoginPhoneActivity and sends every click on
 * its tappable views to the one onViewClicked handler. bind looks up each view by resource id in
 * the source, casts it to the field's declared type and stores it on the target. Views that also
 * take clicks get a listener that passes the clicked view on, so the activity tells them apart by
 * id. unbind clears every field again. The description strings name the field and method in the
 * error ButterKnife raises when a required id is missing from the inflated layout, so bind only
 * works after the layout is set.
 */
package com.prileto.lifetaste.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class LoginPhoneActivity$$ViewBinder<T extends LoginPhoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup, so for each clickable id the listener must
   * be attached before the variable is overwritten by the next findRequiredView call.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a posted
    // callback, so a quick double tap reaches onViewClicked once instead of, say, starting two
    // login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_forget_pwd, "field 'layoutForgetPwd' and method 'onViewClicked'");
    target.layoutForgetPwd = finder.castView(view, R.id.layout_forget_pwd, "field 'layoutForgetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_type_pwd, "field 'tvLoginTypePwd' and method 'onViewClicked'");
    target.tvLoginTypePwd = finder.castView(view, R.id.tv_login_type_pwd, "field 'tvLoginTypePwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_type_code, "field 'tvLoginTypeCode' and method 'onViewClicked'");
    target.tvLoginTypeCode = finder.castView(view, R.id.tv_login_type_code, "field 'tvLoginTypeCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The code input, the three layout containers and the title are bound only as fields; the
    // activity shows, hides or fills them itself and they get no listener here.
    view = finder.findRequiredView(source, R.id.et_yzm, "field 'etYzm'");
    target.etYzm = finder.castView(view, R.id.et_yzm, "field 'etYzm'");
    view = finder.findRequiredView(source, R.id.tv_get_yzm, "field 'tvGetYzm' and method 'onViewClicked'");
    target.tvGetYzm = finder.castView(view, R.id.tv_get_yzm, "field 'tvGetYzm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_yzm, "field 'layoutYzm'");
    target.layoutYzm = finder.castView(view, R.id.layout_yzm, "field 'layoutYzm'");
    view = finder.findRequiredView(source, R.id.layout_pwd, "field 'layoutPwd'");
    target.layoutPwd = finder.castView(view, R.id.layout_pwd, "field 'layoutPwd'");
    view = finder.findRequiredView(source, R.id.layout_other, "field 'layoutOther'");
    target.layoutOther = finder.castView(view, R.id.layout_other, "field 'layoutOther'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls the same fifteen fields bind assigned; the click listeners stay on the views themselves
   * and go away with the layout.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etPwd = null;
    target.tvRegister = null;
    target.layoutForgetPwd = null;
    target.btnLogin = null;
    target.tvLoginTypePwd = null;
    target.tvLoginTypeCode = null;
    target.etYzm = null;
    target.tvGetYzm = null;
    target.layoutYzm = null;
    target.layoutPwd = null;
    target.layoutOther = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
  }
}
