/*
 * Looks up each view the MessageActivity layout needs by resource id, stores it in the activity's
 * matching field, wires click handling, and clears those fields again on unbind. bind must run
 * after the content view exists, because every lookup is required. The five list-row layouts all
 * share one routing method on the activity, so the ids wired here and the cases in onViewClicked's
 * switch must stay the same.
 */
package com.prileto.lifetaste.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

/**
 * The type parameter lets the same binder serve MessageActivity or any subclass, writing into the
 * package-visible fields it declares.
 */
public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the finder searches, here the activity itself. findRequiredView fails with the
   * quoted field description when the id is absent, and castView fails the same way when the view
   * is not of the field's type, so a layout edit shows up here at bind time rather than as a later
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.tv_count0, "field 'tvCount0'");
    target.tvCount0 = finder.castView(view, R.id.tv_count0, "field 'tvCount0'");
    view = finder.findRequiredView(source, R.id.iv0, "field 'iv0'");
    target.iv0 = finder.castView(view, R.id.iv0, "field 'iv0'");
    view = finder.findRequiredView(source, R.id.tv_count1, "field 'tvCount1'");
    target.tvCount1 = finder.castView(view, R.id.tv_count1, "field 'tvCount1'");
    view = finder.findRequiredView(source, R.id.iv1, "field 'iv1'");
    target.iv1 = finder.castView(view, R.id.iv1, "field 'iv1'");
    view = finder.findRequiredView(source, R.id.iv_circle2, "field 'ivCircle2'");
    target.ivCircle2 = finder.castView(view, R.id.iv_circle2, "field 'ivCircle2'");
    view = finder.findRequiredView(source, R.id.iv2, "field 'iv2'");
    target.iv2 = finder.castView(view, R.id.iv2, "field 'iv2'");
    view = finder.findRequiredView(source, R.id.iv_circle3, "field 'ivCircle3'");
    target.ivCircle3 = finder.castView(view, R.id.iv_circle3, "field 'ivCircle3'");
    view = finder.findRequiredView(source, R.id.iv3, "field 'iv3'");
    target.iv3 = finder.castView(view, R.id.iv3, "field 'iv3'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    // The description names both the field and the click method, so a missing row reports both
    // uses.
    view = finder.findRequiredView(source, R.id.layout_like, "field 'layoutLike' and method 'onViewClicked'");
    target.layoutLike = finder.castView(view, R.id.layout_like, "field 'layoutLike'");
    // The debounced listener drops a second tap that arrives before the first is handled, so a
    // double tap opens one child screen rather than two. Each row forwards the clicked view so
    // onViewClicked can tell the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_dian_ping, "field 'layoutDianPing' and method 'onViewClicked'");
    target.layoutDianPing = finder.castView(view, R.id.layout_dian_ping, "field 'layoutDianPing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_attention, "field 'layoutAttention' and method 'onViewClicked'");
    target.layoutAttention = finder.castView(view, R.id.layout_attention, "field 'layoutAttention'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_notice, "field 'layoutNotice' and method 'onViewClicked'");
    target.layoutNotice = finder.castView(view, R.id.layout_notice, "field 'layoutNotice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_notice_history, "field 'layoutNoticeHistory' and method 'onViewClicked'");
    target.layoutNoticeHistory = finder.castView(view, R.id.layout_notice_history, "field 'layoutNoticeHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_circle4, "field 'ivCircle4'");
    target.ivCircle4 = finder.castView(view, R.id.iv_circle4, "field 'ivCircle4'");
    view = finder.findRequiredView(source, R.id.iv4, "field 'iv4'");
    target.iv4 = finder.castView(view, R.id.iv4, "field 'iv4'");
  }

  /**
   * Nulls every bound field so the activity no longer holds views after unbinding; any field added
   * to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.topbar = null;
    target.tvCount0 = null;
    target.iv0 = null;
    target.tvCount1 = null;
    target.iv1 = null;
    target.ivCircle2 = null;
    target.iv2 = null;
    target.ivCircle3 = null;
    target.iv3 = null;
    target.tvTime = null;
    target.tvContent = null;
    target.layoutLike = null;
    target.layoutDianPing = null;
    target.layoutAttention = null;
    target.layoutNotice = null;
    target.layoutNoticeHistory = null;
    target.ivCircle4 = null;
    target.iv4 = null;
  }
}
