/*
 * Connects TestActivity's annotated fields to the views in its layout and sends the clicks of four
 * of those views to its onViewClicked handler. bind looks up each required view by id in the
 * source, casts it to the field's type and stores it on the target, and unbind later clears the
 * same nine fields.
 */
package com.prileto.lifetaste.demo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class TestActivity$$ViewBinder<T extends TestActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, so each setOnClickListener call applies to the
    // view found just before it.
    View view;
    // findRequiredView fails when the id is not in the source; the text names the field and the
    // method for that failure message.
    view = finder.findRequiredView(source, R.id.et_test_id, "field 'etTestId'");
    target.etTestId = finder.castView(view, R.id.et_test_id, "field 'etTestId'");
    view = finder.findRequiredView(source, R.id.tv_test_confirm, "field 'tvTestConfirm' and method 'onViewClicked'");
    target.tvTestConfirm = finder.castView(view, R.id.tv_test_confirm, "field 'tvTestConfirm'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the next main-thread pass, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.rv_recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.rv_recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
    // The dialog container is clickable too, so a tap on its background reaches onViewClicked just
    // like the two buttons inside it.
    view = finder.findRequiredView(source, R.id.layout_dialog, "field 'layout_dialog' and method 'onViewClicked'");
    target.layout_dialog = finder.castView(view, R.id.layout_dialog, "field 'layout_dialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_url, "field 'et_url'");
    target.et_url = finder.castView(view, R.id.et_url, "field 'et_url'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onViewClicked'");
    target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_copy, "field 'btn_copy' and method 'onViewClicked'");
    target.btn_copy = finder.castView(view, R.id.btn_copy, "field 'btn_copy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to the
    // views.
    target.etTestId = null;
    target.tvTestConfirm = null;
    target.topbar = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.layout_dialog = null;
    target.et_url = null;
    target.btn_cancel = null;
    target.btn_copy = null;
  }
}
