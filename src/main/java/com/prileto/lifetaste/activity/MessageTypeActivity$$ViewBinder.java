/*
 * Attaches MessageTypeActivity's topbar, recyclerview and refreshLayout fields to views found by
 * ID in source, and unbind sets them back to null. findRequiredView fails when an ID is absent,
 * and castView fails when the view's type doesn't fit the field; the quoted field names only feed
 * those error messages.
 */
package com.prileto.lifetaste.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class MessageTypeActivity$$ViewBinder<T extends MessageTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.topbar = null;
    target.recyclerview = null;
    target.refreshLayout = null;
  }
}
