/*
 * Binds ClassFragmentNew's view fields to the views of its inflated layout, and clears them again
 * later. bind looks up each required id through the Finder, casts the view to the field's type and
 * stores it on the target. The search and message icons also get a click listener that forwards to
 * target.onViewClicked. unbind clears the same twelve fields that bind set, so it should only be
 * called after bind.
 */
package com.prileto.lifetaste.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.R;

public class ClassFragmentNew$$ViewBinder<T extends ClassFragmentNew> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent from source, so every
   * id listed here must exist in the fragment's layout. The description names the field, and the
   * method where there is one, for that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'");
    target.rlTopbar = (RelativeLayout) finder.castView(view, R.id.rl_topbar, "field 'rlTopbar'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = (ImageView) finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    // DebouncingOnClickListener ignores a second click that comes before the first one has been
    // handled, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    // This is wired the same way as the search icon. Both icons share onViewClicked, which tells
    // them apart by view id.
    view = finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
    target.ivMessage = (ImageView) finder.castView(view, R.id.iv_message, "field 'ivMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_circle, "field 'ivCircle'");
    target.ivCircle = (ImageView) finder.castView(view, R.id.iv_circle, "field 'ivCircle'");
    view = finder.findRequiredView(source, R.id.rv_recyclerview_data, "field 'rvRecyclerviewData'");
    target.rvRecyclerviewData = (RecyclerView) finder.castView(view, R.id.rv_recyclerview_data, "field 'rvRecyclerviewData'");
    view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'rlRecyclerviewRefresh'");
    target.rlRecyclerviewRefresh = (BGARefreshLayout) finder.castView(view, R.id.rl_recyclerview_refresh, "field 'rlRecyclerviewRefresh'");
    view = finder.findRequiredView(source, R.id.layout_load_more, "field 'layoutLoadMore'");
    target.layoutLoadMore = (LinearLayout) finder.castView(view, R.id.layout_load_more, "field 'layoutLoadMore'");
    view = finder.findRequiredView(source, R.id.iv_normal_refresh_footer_chrysanthemum, "field 'mFooterChrysanthemumIv'");
    target.mFooterChrysanthemumIv = (ImageView) finder.castView(view, R.id.iv_normal_refresh_footer_chrysanthemum, "field 'mFooterChrysanthemumIv'");
    view = finder.findRequiredView(source, R.id.tv_header, "field 'tvHeader'");
    target.tvHeader = (TextView) finder.castView(view, R.id.tv_header, "field 'tvHeader'");
    view = finder.findRequiredView(source, R.id.tv_header_all, "field 'tvHeaderAll'");
    target.tvHeaderAll = (TextView) finder.castView(view, R.id.tv_header_all, "field 'tvHeaderAll'");
    view = finder.findRequiredView(source, R.id.suspension_bar, "field 'suspensionBar'");
    target.suspensionBar = (LinearLayout) finder.castView(view, R.id.suspension_bar, "field 'suspensionBar'");
    view = finder.findRequiredView(source, R.id.suspension_bar_all, "field 'suspensionBarAll'");
    target.suspensionBarAll = (LinearLayout) finder.castView(view, R.id.suspension_bar_all, "field 'suspensionBarAll'");
  }

  /**
   * Only the fragment's references are cleared here. The click listeners set in bind stay on the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.rlTopbar = null;
    target.ivSearch = null;
    target.ivMessage = null;
    target.ivCircle = null;
    target.rvRecyclerviewData = null;
    target.rlRecyclerviewRefresh = null;
    target.layoutLoadMore = null;
    target.mFooterChrysanthemumIv = null;
    target.tvHeader = null;
    target.tvHeaderAll = null;
    target.suspensionBar = null;
    target.suspensionBarAll = null;
  }
}
