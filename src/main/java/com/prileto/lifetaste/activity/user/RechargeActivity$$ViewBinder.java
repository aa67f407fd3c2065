/*
 * Connects a RechargeActivity's layout views to its fields and sends six of their clicks to one
 * handler. bind looks up each id in source through the Finder, casts the view to the field's type
 * and stores it on target. For the clickable views it also attaches a debouncing listener that
 * calls target.onViewClicked, where the activity branches on the view id. unbind nulls the same
 * thirteen fields. bind needs the layout to be inflated already, because every id is looked up as
 * required.
 */
package com.prileto.lifetaste.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

/**
 * The type bound lets this binder write the package-private fields of RechargeActivity or a
 * subclass, since both classes are in the same package.
 */
public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with a message built from the quoted description if the id is
        // absent, and castView reports a type mismatch against the same id and text. A layout
        // change that drops or retypes a view therefore fails at bind time, not later.
        target.topbar = ((GlobalTopbar) finder.castView((View) finder.findRequiredView(source, R.id.topbar, "field 'topbar'"), R.id.topbar, "field 'topbar'"));
        target.tvBalance = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'"), R.id.tv_balance, "field 'tvBalance'"));
        // The view is looked up once and used for both the field and the listener, so the
        // description names both the field and the method.
        View view1 = (View) finder.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge' and method 'onViewClicked'");
        target.btnRecharge = ((Button) finder.castView(view1, R.id.btn_recharge, "field 'btnRecharge'"));
        // Butterknife's debouncing listener drops a second click that arrives before the first one
        // has been handled. A double tap on confirm therefore cannot send two order requests.
        view1.setOnClickListener(new DebouncingOnClickListener() {
                                     @Override
                                     public void doClick(View p0) {
                                         // All six listeners call the same method with the clicked
                                         // view, so adding a clickable id here also needs a
                                         // matching case in onViewClicked.
                                         target.onViewClicked(p0);
                                     }
                                 }
        );
        target.recyclerview = ((RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'"));
        View viewTopPay = (View) finder.findRequiredView(source, R.id.view_top_pay, "field 'viewTopPay' and method 'onViewClicked'");
        // The field is a plain View, so no cast is needed before storing it.
        target.viewTopPay = (viewTopPay);
        viewTopPay.setOnClickListener(new DebouncingOnClickListener() {
                                          @Override
                                          public void doClick(View p0) {
                                              target.onViewClicked(p0);
                                          }
                                      }
        );

        View ivClosePay = (View) finder.findRequiredView(source, R.id.iv_close_pay, "field 'ivClosePay' and method 'onViewClicked'");
        target.ivClosePay = ((ImageView) finder.castView(ivClosePay, R.id.iv_close_pay, "field 'ivClosePay'"));
        ivClosePay.setOnClickListener(new DebouncingOnClickListener() {
                                          @Override
                                          public void doClick(View p0) {
                                              target.onViewClicked(p0);
                                          }
                                      }
        );
        // The two check icons get no listener. The activity only toggles their visibility when a
        // payment row is tapped.
        target.ivWeixinCheck = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_weixin_check, "field 'ivWeixinCheck'"), R.id.iv_weixin_check, "field 'ivWeixinCheck'"));
        View layoutWeixin = (View) finder.findRequiredView(source, R.id.layout_weixin, "field 'layoutWeixin' and method 'onViewClicked'");
        target.layoutWeixin = ((LinearLayout) finder.castView(layoutWeixin, R.id.layout_weixin, "field 'layoutWeixin'"));
        layoutWeixin.setOnClickListener(new DebouncingOnClickListener() {
                                            @Override
                                            public void doClick(View p0) {
                                                target.onViewClicked(p0);
                                            }
                                        }
        );
        target.ivAlipayCheck = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_alipay_check, "field 'ivAlipayCheck'"), R.id.iv_alipay_check, "field 'ivAlipayCheck'"));
        View layoutAlipay = (View) finder.findRequiredView(source, R.id.layout_alipay, "field 'layoutAlipay' and method 'onViewClicked'");
        target.layoutAlipay = ((LinearLayout) finder.castView(layoutAlipay, R.id.layout_alipay, "field 'layoutAlipay'"));
        layoutAlipay.setOnClickListener(new DebouncingOnClickListener() {
                                            @Override
                                            public void doClick(View p0) {
                                                target.onViewClicked(p0);
                                            }
                                        }
        );
        View tvConfirmPay = (View) finder.findRequiredView(source, R.id.tv_confirm_pay, "field 'tvConfirmPay' and method 'onViewClicked'");
        target.tvConfirmPay = ((TextView) finder.castView(tvConfirmPay, R.id.tv_confirm_pay, "field 'tvConfirmPay'"));
        tvConfirmPay.setOnClickListener(new DebouncingOnClickListener() {
                                            @Override
                                            public void doClick(View p0) {
                                                target.onViewClicked(p0);
                                            }
                                        }
        );
        // layoutBottomPay is the part that slides in and out, and layoutPayShow is the container
        // whose visibility shows or hides the whole panel.
        target.layoutBottomPay = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_bottom_pay, "field 'layoutBottomPay'"), R.id.layout_bottom_pay, "field 'layoutBottomPay'"));
        target.layoutPayShow = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_pay_show, "field 'layoutPayShow'"), R.id.layout_pay_show, "field 'layoutPayShow'"));
    }

    /**
     * Only the field references are cleared. The listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.topbar = null;
        target.tvBalance = null;
        target.btnRecharge = null;
        target.recyclerview = null;
        target.viewTopPay = null;
        target.ivClosePay = null;
        target.ivWeixinCheck = null;
        target.layoutWeixin = null;
        target.ivAlipayCheck = null;
        target.layoutAlipay = null;
        target.tvConfirmPay = null;
        target.layoutBottomPay = null;
        target.layoutPayShow = null;
    }
}
