/*
 * Wires NoteSendActivity's seven view fields to the inflated layout and sends clicks on the back
 * icon, the send text and the status row to its single onViewClicked handler. bind looks up each
 * view by resource id and casts it into the matching field, and it attaches a debouncing listener
 * to the three clickable ones. unbind clears the same fields afterwards. bind must run after the
 * layout is set, because every lookup is required.
 */
package com.prileto.lifetaste.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class NoteSendActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.NoteSendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message when the id is absent from
    // the layout, so layout ids and field names must stay in step.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // All three listeners pass the clicked view on, so onViewClicked tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.layout_status, "field 'layoutStatus' and method 'onViewClicked'");
    target.layoutStatus = finder.castView(view, R.id.layout_status, "field 'layoutStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The fields are nulled so the activity keeps no references to views after unbinding.
    target.ivBack = null;
    target.tvName = null;
    target.tvSend = null;
    target.etContent = null;
    target.ivStatus = null;
    target.tvStatus = null;
    target.layoutStatus = null;
  }
}
