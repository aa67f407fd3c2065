/*
 * Binds a HomeNewFragment's five view fields from its inflated layout and releases them again.
 * bind looks up each id through the Finder and casts the view into the matching field. If a
 * required view is missing, the lookup fails with the quoted field description. The search icon
 * and the reload text both get debouncing listeners that forward to onViewClicked.
 */
package com.prileto.lifetaste.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class HomeNewFragment$$ViewBinder<T extends HomeNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar_view, "field 'topbarView'");
    target.topbarView = finder.castView(view, R.id.topbar_view, "field 'topbarView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    // The listener goes on the view just assigned to ivSearch, so search taps reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_reloading, "field 'layoutReloading'");
    target.layoutReloading = finder.castView(view, R.id.layout_reloading, "field 'layoutReloading'");
    view = finder.findRequiredView(source, R.id.tv_reloading, "field 'tvReloading' and method 'onViewClicked'");
    target.tvReloading = finder.castView(view, R.id.tv_reloading, "field 'tvReloading'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Nulls the same five fields bind filled, so the fragment keeps no references to the destroyed
   * views.
   */
  @Override public void unbind(T target) {
    target.topbarView = null;
    target.recyclerView = null;
    target.ivSearch = null;
    target.layoutReloading = null;
    target.tvReloading = null;
  }
}
