/*
 * Wires the note screen's views into NoteActivity: the back and add icons, the tab strip, the
 * pager, and two plain views whose visibility follows the selected tab. unbind nulls them all.
 * Every lookup is required, so a layout missing any of these ids fails at bind time with the
 * quoted description.
 */
package com.prileto.lifetaste.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class NoteActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.NoteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Back and add share onViewClicked, which branches on the clicked view's id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener filters out rapid repeat taps, so a double tap on add opens the send
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = finder.castView(view, R.id.iv_add, "field 'ivAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.view_left, "field 'view_left'");
    // view_left and view_right are plain View fields, so they are assigned directly without
    // castView.
    target.view_left = view;
    view = finder.findRequiredView(source, R.id.view_right, "field 'view_right'");
    target.view_right = view;
  }

  /**
   * Clears fields only; click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.ivAdd = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.view_left = null;
    target.view_right = null;
  }
}
