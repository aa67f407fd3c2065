/*
 * Wires PlaceOrderActivity's view fields to the views of its content layout and routes clicks on
 * seven of those views to the activity's single onViewClicked handler. bind is called with the
 * activity as target and the object to search as source; it fills every field and attaches the
 * listeners in one pass. unbind only clears the fields again, so the target must not read them
 * after that call. Each lookup is required, so one absent id makes bind throw and leaves later
 * fields unset.
 */
package com.prileto.lifetaste.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class PlaceOrderActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.PlaceOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step finds the view by id in source and casts it to the declared field type; the
   * description string is only used in the error thrown when the id is absent or the cast fails.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.iv_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tvAuthor'");
    target.tvAuthor = finder.castView(view, R.id.tv_author, "field 'tvAuthor'");
    view = finder.findRequiredView(source, R.id.tv_old_money, "field 'tvOldMoney'");
    target.tvOldMoney = finder.castView(view, R.id.tv_old_money, "field 'tvOldMoney'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    // tv_coupon is both stored and clickable, hence the combined description; the same pattern
    // repeats for layout_weixin, layout_alipay, layout_account_balance, btn_buy, tv_cancel and
    // layout_top.
    view = finder.findRequiredView(source, R.id.tv_coupon, "field 'tvCoupon' and method 'onViewClicked'");
    target.tvCoupon = finder.castView(view, R.id.tv_coupon, "field 'tvCoupon'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_weixin_check, "field 'ivWeixinCheck'");
    target.ivWeixinCheck = finder.castView(view, R.id.iv_weixin_check, "field 'ivWeixinCheck'");
    view = finder.findRequiredView(source, R.id.layout_weixin, "field 'layoutWeixin' and method 'onViewClicked'");
    target.layoutWeixin = finder.castView(view, R.id.layout_weixin, "field 'layoutWeixin'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_alipay_check, "field 'ivAlipayCheck'");
    target.ivAlipayCheck = finder.castView(view, R.id.iv_alipay_check, "field 'ivAlipayCheck'");
    view = finder.findRequiredView(source, R.id.layout_alipay, "field 'layoutAlipay' and method 'onViewClicked'");
    target.layoutAlipay = finder.castView(view, R.id.layout_alipay, "field 'layoutAlipay'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.iv_account_check, "field 'ivAccountCheck'");
    target.ivAccountCheck = finder.castView(view, R.id.iv_account_check, "field 'ivAccountCheck'");
    view = finder.findRequiredView(source, R.id.layout_account_balance, "field 'layoutAccountBalance' and method 'onViewClicked'");
    target.layoutAccountBalance = finder.castView(view, R.id.layout_account_balance, "field 'layoutAccountBalance'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = finder.castView(view, R.id.btn_buy, "field 'btnBuy'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // layout_coupon, layout_bottom and recyclerview get no listener; the activity drives them
    // through animations and the coupon adapter instead.
    view = finder.findRequiredView(source, R.id.layout_coupon, "field 'layoutCoupon'");
    target.layoutCoupon = finder.castView(view, R.id.layout_coupon, "field 'layoutCoupon'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_top, "field 'LayoutTop' and method 'onViewClicked'");
    target.LayoutTop = finder.castView(view, R.id.layout_top, "field 'LayoutTop'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'");
    target.layoutBottom = finder.castView(view, R.id.layout_bottom, "field 'layoutBottom'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
  }

  /**
   * Nulls every bound field so the target stops holding its views; the click listeners set in bind
   * stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.topbar = null;
    target.tvTips = null;
    target.ivImg = null;
    target.tvTitle = null;
    target.tvAuthor = null;
    target.tvOldMoney = null;
    target.tvMoney = null;
    target.tvCoupon = null;
    target.ivWeixinCheck = null;
    target.layoutWeixin = null;
    target.ivAlipayCheck = null;
    target.layoutAlipay = null;
    target.tvBalance = null;
    target.ivAccountCheck = null;
    target.layoutAccountBalance = null;
    target.btnBuy = null;
    target.layoutCoupon = null;
    target.tvCancel = null;
    target.LayoutTop = null;
    target.layoutBottom = null;
    target.recyclerview = null;
  }
}
