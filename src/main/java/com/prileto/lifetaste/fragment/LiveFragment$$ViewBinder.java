/*
 * Puts the views of a LiveFragment layout into that fragment's fields and takes them away again.
 * bind looks up each required view by id in source through the Finder, casts it to the field's
 * type and stores it on target. The layout_search view also gets a click listener that calls
 * target.onViewClicked(). unbind nulls the same seven fields, and LiveFragment.onDestroyView
 * reaches it through ButterKnife.unbind. The description strings only name the field or method in
 * the error raised when a view is missing or has the wrong type.
 */
package com.prileto.lifetaste.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.R;

public class LiveFragment$$ViewBinder<T extends LiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'");
    target.rlTopbar = (RelativeLayout) finder.castView(view, R.id.rl_topbar, "field 'rlTopbar'");
    view = finder.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onViewClicked'");
    target.layoutSearch = (LinearLayout) finder.castView(view, R.id.layout_search, "field 'layoutSearch'");
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a fast
    // double tap starts the search screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reflash_toast_msg0, "field 'tvReflashToastMsg0'");
    target.tvReflashToastMsg0 = (TextView) finder.castView(view, R.id.tv_reflash_toast_msg0, "field 'tvReflashToastMsg0'");
    view = finder.findRequiredView(source, R.id.rv_recyclerview_data, "field 'rvRecyclerviewData'");
    target.rvRecyclerviewData = (RecyclerView) finder.castView(view, R.id.rv_recyclerview_data, "field 'rvRecyclerviewData'");
    view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'rlRecyclerviewRefresh'");
    target.rlRecyclerviewRefresh = (BGARefreshLayout) finder.castView(view, R.id.rl_recyclerview_refresh, "field 'rlRecyclerviewRefresh'");
    view = finder.findRequiredView(source, R.id.layout_load_more, "field 'layoutLoadMore'");
    target.layoutLoadMore = (LinearLayout) finder.castView(view, R.id.layout_load_more, "field 'layoutLoadMore'");
    view = finder.findRequiredView(source, R.id.tv_reflash_toast_msg, "field 'tvReflashToastMsg'");
    target.tvReflashToastMsg = (TextView) finder.castView(view, R.id.tv_reflash_toast_msg, "field 'tvReflashToastMsg'");
  }

  @Override
  public void unbind(T target) {
    // Clear exactly the fields that bind fills. A bound field added without a matching line here
    // stays set after the fragment's view is gone.
    target.rlTopbar = null;
    target.layoutSearch = null;
    target.tvReflashToastMsg0 = null;
    target.rvRecyclerviewData = null;
    target.rlRecyclerviewRefresh = null;
    target.layoutLoadMore = null;
    target.tvReflashToastMsg = null;
  }
}
