/*
 * Wires ChoosePayTypeActivity's seven view fields to the views of its inflated layout, and sends
 * clicks on the WeChat row, the Alipay row and the pay button to the activity's single
 * onViewClicked handler. bind looks up each id with findRequiredView, which fails at bind time if
 * the layout lacks that id, and then casts the view to the field's type. unbind nulls the same
 * seven fields so the activity no longer holds the views.
 */
package com.prileto.lifetaste.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class ChoosePayTypeActivity$$ViewBinder<T extends ChoosePayTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.iv_weixin_check, "field 'ivWeixinCheck'");
    target.ivWeixinCheck = finder.castView(view, R.id.iv_weixin_check, "field 'ivWeixinCheck'");
    view = finder.findRequiredView(source, R.id.layout_weixin, "field 'layoutWeixin' and method 'onViewClicked'");
    target.layoutWeixin = finder.castView(view, R.id.layout_weixin, "field 'layoutWeixin'");
    // The debouncing listener ignores clicks while a reset posted by an earlier click is still
    // pending. That flag is shared by all such listeners, so a quick double tap on any of the
    // three views reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_alipay_check, "field 'ivAlipayCheck'");
    target.ivAlipayCheck = finder.castView(view, R.id.iv_alipay_check, "field 'ivAlipayCheck'");
    view = finder.findRequiredView(source, R.id.layout_alipay, "field 'layoutAlipay' and method 'onViewClicked'");
    target.layoutAlipay = finder.castView(view, R.id.layout_alipay, "field 'layoutAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears exactly the fields that bind set; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.topbar = null;
    target.tvMoney = null;
    target.ivWeixinCheck = null;
    target.layoutWeixin = null;
    target.ivAlipayCheck = null;
    target.layoutAlipay = null;
    target.btnPay = null;
  }
}
