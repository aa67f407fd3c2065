/*
 * Binds SearchFindActivity's view fields to views in its inflated layout and sends clicks on
 * fourteen of them to the activity's single onViewClicked handler. bind finds each required view
 * by id, casts it to the field's type and stores it. For clickable ids the same found view also
 * gets a listener. unbind nulls the same 26 fields, so the two methods must list the same fields.
 */
package com.prileto.lifetaste.activity.find;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

/**
 * ButterKnife.bind(this) in the activity finds this class by the target's class name followed by
 * $$ViewBinder, so renaming either class breaks binding.
 */
public class SearchFindActivity$$ViewBinder<T extends SearchFindActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root that the Finder searches, here the activity itself. findRequiredView throws
   * when an id is absent and puts the description string in the error message, so a layout that
   * lacks any of these ids fails when bind runs, not later on first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view found here is both stored in the field and given the click listener, so the handler
    // and the field always refer to the same instance.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // posted back to the main thread, so a fast double tap runs onViewClicked once. Every listener
    // passes the clicked view, and the activity switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are only looked up and cast. The cast fails if the layout's
    // view type differs from the field type, for example if tags_layout_history is not a
    // TagsLayout.
    target.etContent = finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'etContent'"), R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = finder.castView(view, R.id.iv_clear, "field 'ivClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear_history, "field 'ivClearHistory' and method 'onViewClicked'");
    target.ivClearHistory = finder.castView(view, R.id.iv_clear_history, "field 'ivClearHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutHistory = finder.castView(finder.findRequiredView(source, R.id.layout_history, "field 'layoutHistory'"), R.id.layout_history, "field 'layoutHistory'");
    target.tagsLayoutHistory = finder.castView(finder.findRequiredView(source, R.id.tags_layout_history, "field 'tagsLayoutHistory'"), R.id.tags_layout_history, "field 'tagsLayoutHistory'");
    target.tagsLayoutHot = finder.castView(finder.findRequiredView(source, R.id.tags_layout_hot, "field 'tagsLayoutHot'"), R.id.tags_layout_hot, "field 'tagsLayoutHot'");
    // layout0 and layout1 are the two panels that the activity swaps: layout0 holds history and
    // hot terms, layout1 holds the results.
    target.layout0 = finder.castView(finder.findRequiredView(source, R.id.layout0, "field 'layout0'"), R.id.layout0, "field 'layout0'");
    target.layout1 = finder.castView(finder.findRequiredView(source, R.id.layout1, "field 'layout1'"), R.id.layout1, "field 'layout1'");
    target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'"), R.id.refreshLayout, "field 'mRefreshLayout'");
    target.indicator = finder.castView(finder.findRequiredView(source, R.id.indicator, "field 'indicator'"), R.id.indicator, "field 'indicator'");
    target.mContentVp = finder.castView(finder.findRequiredView(source, R.id.vp_viewpager_content, "field 'mContentVp'"), R.id.vp_viewpager_content, "field 'mContentVp'");
    target.layoutHeader = finder.castView(finder.findRequiredView(source, R.id.layout_header, "field 'layoutHeader'"), R.id.layout_header, "field 'layoutHeader'");
    view = finder.findRequiredView(source, R.id.view_top_share, "field 'viewTopShare' and method 'onViewClicked'");
    // viewTopShare is declared as a plain View, so it is assigned without castView.
    target.viewTopShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments' and method 'onViewClicked'");
    target.layoutShareWxMoments = finder.castView(view, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_wx, "field 'layoutShareWx' and method 'onViewClicked'");
    target.layoutShareWx = finder.castView(view, R.id.layout_share_wx, "field 'layoutShareWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_qq, "field 'layoutShareQq' and method 'onViewClicked'");
    target.layoutShareQq = finder.castView(view, R.id.layout_share_qq, "field 'layoutShareQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_qq_zone, "field 'layoutShareQqZone' and method 'onViewClicked'");
    target.layoutShareQqZone = finder.castView(view, R.id.layout_share_qq_zone, "field 'layoutShareQqZone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_sina, "field 'layoutSina' and method 'onViewClicked'");
    target.layoutSina = finder.castView(view, R.id.layout_sina, "field 'layoutSina'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_invitation, "field 'layoutInvitation' and method 'onViewClicked'");
    target.layoutInvitation = finder.castView(view, R.id.layout_invitation, "field 'layoutInvitation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel_share, "field 'tvCancelShare' and method 'onViewClicked'");
    target.tvCancelShare = finder.castView(view, R.id.tv_cancel_share, "field 'tvCancelShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bottom_share, "field 'layoutBottomShare' and method 'onViewClicked'");
    target.layoutBottomShare = finder.castView(view, R.id.layout_bottom_share, "field 'layoutBottomShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // layoutShareShow gets no listener; the activity only toggles its visibility to open and close
    // the share sheet.
    target.layoutShareShow = finder.castView(finder.findRequiredView(source, R.id.layout_share_show, "field 'layoutShareShow'"), R.id.layout_share_show, "field 'layoutShareShow'");
    view = finder.findRequiredView(source, R.id.layout_card, "field 'layoutCard' and method 'onViewClicked'");
    target.layoutCard = finder.castView(view, R.id.layout_card, "field 'layoutCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCircle = finder.castView(finder.findRequiredView(source, R.id.iv_circle, "field 'ivCircle'"), R.id.iv_circle, "field 'ivCircle'");
  }

  /**
   * Nulls every field that bind assigned. The click listeners stay attached to the views, so
   * activity code that runs after unbind must not read these fields.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.etContent = null;
    target.ivClear = null;
    target.tvSearch = null;
    target.ivClearHistory = null;
    target.layoutHistory = null;
    target.tagsLayoutHistory = null;
    target.tagsLayoutHot = null;
    target.layout0 = null;
    target.layout1 = null;
    target.mRefreshLayout = null;
    target.indicator = null;
    target.mContentVp = null;
    target.layoutHeader = null;
    target.viewTopShare = null;
    target.layoutShareWxMoments = null;
    target.layoutShareWx = null;
    target.layoutShareQq = null;
    target.layoutShareQqZone = null;
    target.layoutSina = null;
    target.layoutInvitation = null;
    target.tvCancelShare = null;
    target.layoutBottomShare = null;
    target.layoutShareShow = null;
    target.layoutCard = null;
    target.ivCircle = null;
  }
}
