/*
 * Binds MyFragment's annotated view fields to the views with matching ids in source and attaches
 * click listeners. bind looks up each id once and casts the view into the target's field. For each
 * id that MyFragment lists in @OnClick, it also installs a listener that forwards to
 * onViewClicked. unbind clears the same fields. MyFragment calls ButterKnife.bind once its view
 * exists and ButterKnife.unbind in onDestroyView, so the fields hold views only between those two
 * calls.
 */
package com.prileto.lifetaste.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

/**
 * T is bounded by MyFragment so that bind can assign its package-private fields and call
 * onViewClicked directly.
 */
public class MyFragment$$ViewBinder<T extends com.prileto.lifetaste.fragment.MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup; each listener is attached right after its own lookup, so
    // every lookup must stay paired with its listener in this order.
    View view;
    // findRequiredView raises an error naming this field and method when source has no view with
    // the id, so every id here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    // castView converts the found view to the declared type of the field it is assigned to.
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it shortly
    // after, so a rapid double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        // Every click listener passes the clicked view along, and onViewClicked chooses its action
        // by that view's id.
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.layout_userinfo, "field 'layoutUserinfo' and method 'onViewClicked'");
    target.layoutUserinfo = finder.castView(view, R.id.layout_userinfo, "field 'layoutUserinfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_about_our, "field 'layoutAboutOur' and method 'onViewClicked'");
    target.layoutAboutOur = finder.castView(view, R.id.layout_about_our, "field 'layoutAboutOur'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // layout, scrollview, topbar and rlLayout get no listener; MyFragment only sets layout
    // parameters on some of them in initData.
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.rl_layout, "field 'rlLayout'");
    target.rlLayout = finder.castView(view, R.id.rl_layout, "field 'rlLayout'");
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = finder.castView(view, R.id.iv_setting, "field 'ivSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
    target.ivMessage = finder.castView(view, R.id.iv_message, "field 'ivMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // layoutScore, layoutSign, layoutCollect and layoutCouponCode, like ivHead and ivMessage, lead
    // to screens that MyFragment opens only when MyApplication.initialized is true.
    view = finder.findRequiredView(source, R.id.layout_score, "field 'layoutScore' and method 'onViewClicked'");
    target.layoutScore = finder.castView(view, R.id.layout_score, "field 'layoutScore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_sign, "field 'layoutSign' and method 'onViewClicked'");
    target.layoutSign = finder.castView(view, R.id.layout_sign, "field 'layoutSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // layoutRebellion's click opens its screen without the initialized check used for most other
    // ids.
    view = finder.findRequiredView(source, R.id.layout_rebellion, "field 'layoutRebellion' and method 'onViewClicked'");
    target.layoutRebellion = finder.castView(view, R.id.layout_rebellion, "field 'layoutRebellion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_collect, "field 'layoutCollect' and method 'onViewClicked'");
    target.layoutCollect = finder.castView(view, R.id.layout_collect, "field 'layoutCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_coupon_code, "field 'layoutCouponCode' and method 'onViewClicked'");
    target.layoutCouponCode = finder.castView(view, R.id.layout_coupon_code, "field 'layoutCouponCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * unbind only nulls the fields bound above and leaves the click listeners attached to the views.
   */
  @Override public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.layoutUserinfo = null;
    target.layoutAboutOur = null;
    target.layout = null;
    target.scrollview = null;
    target.topbar = null;
    target.rlLayout = null;
    target.ivSetting = null;
    target.ivMessage = null;
    target.layoutScore = null;
    target.layoutSign = null;
    target.layoutRebellion = null;
    target.layoutCollect = null;
    target.layoutCouponCode = null;
  }
}
