/*
 * Binds the views of ClassIntroductionActivity's layout to the activity's fields and sends clicks
 * on eight of them to one handler. bind looks up each id in the source through the Finder, casts
 * the view to the field's type and stores it on the target. For each clickable view it also
 * installs a DebouncingOnClickListener that forwards to target.onViewClicked. unbind clears the
 * same fields, so it belongs after bind, and the activity should not read these fields after it.
 */
package com.prileto.lifetaste.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

/**
 * T may be ClassIntroductionActivity or a subclass. The fields written here have no access
 * modifier, so this binder has to stay in the activity's package.
 */
public class ClassIntroductionActivity$$ViewBinder<T extends ClassIntroductionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the inflated layout, so every id below must
   * exist there before bind runs. Each description string names the field, and the method where
   * there is one, so that the error points at the right member.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.fl_class_detail, "field 'flClassDetail'");
    target.flClassDetail = finder.castView(view, R.id.fl_class_detail, "field 'flClassDetail'");
    // The description names both the field and onViewClicked because this single lookup feeds both
    // the cast and the click listener attached below.
    view = finder.findRequiredView(source, R.id.layout_buy, "field 'layoutBuy' and method 'onViewClicked'");
    target.layoutBuy = finder.castView(view, R.id.layout_buy, "field 'layoutBuy'");
    // The debouncing wrapper ignores a repeat tap that comes before the previous one has been
    // handled. A quick double tap on a pay or buy control therefore reaches onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through unchanged, and onViewClicked tells the sources apart
        // by getId(), so all eight listeners can share one method.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy, "field 'tvBuy'");
    target.tvBuy = finder.castView(view, R.id.tv_buy, "field 'tvBuy'");
    view = finder.findRequiredView(source, R.id.tv_old_money, "field 'tvOldMoney'");
    target.tvOldMoney = finder.castView(view, R.id.tv_old_money, "field 'tvOldMoney'");
    view = finder.findRequiredView(source, R.id.view_top_pay, "field 'viewTopPay' and method 'onViewClicked'");
    // viewTopPay is declared as a plain View, so it is stored without a cast.
    target.viewTopPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close_pay, "field 'ivClosePay' and method 'onViewClicked'");
    target.ivClosePay = finder.castView(view, R.id.iv_close_pay, "field 'ivClosePay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_weixin_check, "field 'ivWeixinCheck'");
    target.ivWeixinCheck = finder.castView(view, R.id.iv_weixin_check, "field 'ivWeixinCheck'");
    view = finder.findRequiredView(source, R.id.layout_weixin, "field 'layoutWeixin' and method 'onViewClicked'");
    target.layoutWeixin = finder.castView(view, R.id.layout_weixin, "field 'layoutWeixin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_alipay_check, "field 'ivAlipayCheck'");
    target.ivAlipayCheck = finder.castView(view, R.id.iv_alipay_check, "field 'ivAlipayCheck'");
    view = finder.findRequiredView(source, R.id.layout_alipay, "field 'layoutAlipay' and method 'onViewClicked'");
    target.layoutAlipay = finder.castView(view, R.id.layout_alipay, "field 'layoutAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_account_check, "field 'ivAccountCheck'");
    target.ivAccountCheck = finder.castView(view, R.id.iv_account_check, "field 'ivAccountCheck'");
    view = finder.findRequiredView(source, R.id.layout_account_balance, "field 'layoutAccountBalance' and method 'onViewClicked'");
    target.layoutAccountBalance = finder.castView(view, R.id.layout_account_balance, "field 'layoutAccountBalance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm_pay, "field 'tvConfirmPay' and method 'onViewClicked'");
    target.tvConfirmPay = finder.castView(view, R.id.tv_confirm_pay, "field 'tvConfirmPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bottom_pay, "field 'layoutBottomPay'");
    target.layoutBottomPay = finder.castView(view, R.id.layout_bottom_pay, "field 'layoutBottomPay'");
    view = finder.findRequiredView(source, R.id.layout_pay_show, "field 'layoutPayShow'");
    target.layoutPayShow = finder.castView(view, R.id.layout_pay_show, "field 'layoutPayShow'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // tvAuthorName is a TextView that also takes clicks, which lead to the author's home page.
    view = finder.findRequiredView(source, R.id.tv_author_name, "field 'tvAuthorName' and method 'onViewClicked'");
    target.tvAuthorName = finder.castView(view, R.id.tv_author_name, "field 'tvAuthorName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.layout_web, "field 'layoutWeb'");
    target.layoutWeb = finder.castView(view, R.id.layout_web, "field 'layoutWeb'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  /**
   * Sets every field from bind back to null so the activity no longer holds its views. The click
   * listeners stay on the views themselves and are not removed here.
   */
  @Override public void unbind(T target) {
    target.topbar = null;
    target.flClassDetail = null;
    target.layoutBuy = null;
    target.tvBuy = null;
    target.tvOldMoney = null;
    target.viewTopPay = null;
    target.ivClosePay = null;
    target.ivWeixinCheck = null;
    target.layoutWeixin = null;
    target.ivAlipayCheck = null;
    target.layoutAlipay = null;
    target.ivAccountCheck = null;
    target.layoutAccountBalance = null;
    target.tvConfirmPay = null;
    target.layoutBottomPay = null;
    target.layoutPayShow = null;
    target.tvBalance = null;
    target.tvTitle = null;
    target.tvAuthorName = null;
    target.ivBg = null;
    target.tvContent = null;
    target.layoutWeb = null;
    target.scrollView = null;
  }
}
