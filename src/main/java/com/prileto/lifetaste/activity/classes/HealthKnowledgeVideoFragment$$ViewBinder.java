/*
 * Connects the views of HealthKnowledgeVideoFragment's layout to its fields and its click handler.
 * bind looks up each id in source through the Finder, casts the view to the field's type and
 * assigns it. The layout surface and the full-screen icon also get a debounced click listener that
 * forwards to onViewClicked. unbind clears the same fourteen fields, so the fragment holds no
 * views once its view is gone.
 */
package com.prileto.lifetaste.activity.classes;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class HealthKnowledgeVideoFragment$$ViewBinder<T extends HealthKnowledgeVideoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: findRequiredView fails when the id is absent from source, and the
   * quoted description names the field, and the method where one is bound, in that failure
   * message. One View variable is reused for every lookup, so each click listener must be set
   * before the variable is reassigned.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.surfaceView, "field 'mSurfaceView'");
    target.mSurfaceView = finder.castView(view, R.id.surfaceView, "field 'mSurfaceView'");
    view = finder.findRequiredView(source, R.id.iv_pause, "field 'iv_pause'");
    target.iv_pause = finder.castView(view, R.id.iv_pause, "field 'iv_pause'");
    view = finder.findRequiredView(source, R.id.currentPosition, "field 'currentPosition'");
    target.currentPosition = finder.castView(view, R.id.currentPosition, "field 'currentPosition'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.hide_seek_bar, "field 'hideSeekBar'");
    target.hideSeekBar = finder.castView(view, R.id.hide_seek_bar, "field 'hideSeekBar'");
    view = finder.findRequiredView(source, R.id.totalDuration, "field 'totalDuration'");
    target.totalDuration = finder.castView(view, R.id.totalDuration, "field 'totalDuration'");
    // The description names both the field and onViewClicked because this view also receives the
    // click listener set just below.
    view = finder.findRequiredView(source, R.id.iv_full_screen, "field 'ivFullScreen' and method 'onViewClicked'");
    target.ivFullScreen = finder.castView(view, R.id.iv_full_screen, "field 'ivFullScreen'");
    // DebouncingOnClickListener suppresses rapid repeat clicks. The clicked view is passed on so
    // that onViewClicked can tell the two clickable views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    target.progressLayout = finder.castView(view, R.id.progress_layout, "field 'progressLayout'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, R.id.pb_loading, "field 'pb_loading'");
    view = finder.findRequiredView(source, R.id.iv_play_bg, "field 'ivPlayBg'");
    target.ivPlayBg = finder.castView(view, R.id.iv_play_bg, "field 'ivPlayBg'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
    target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
    // This is the second and last view wired to onViewClicked, matching the two ids in the
    // fragment's @OnClick annotation.
    view = finder.findRequiredView(source, R.id.layout_surfaceView, "field 'layoutSurfaceView' and method 'onViewClicked'");
    target.layoutSurfaceView = finder.castView(view, R.id.layout_surfaceView, "field 'layoutSurfaceView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView. Only the fields are
   * cleared; the click listeners stay on the views being discarded.
   */
  @Override public void unbind(T target) {
    target.mSurfaceView = null;
    target.iv_pause = null;
    target.currentPosition = null;
    target.progressBar = null;
    target.hideSeekBar = null;
    target.totalDuration = null;
    target.ivFullScreen = null;
    target.progressLayout = null;
    target.pb_loading = null;
    target.ivPlayBg = null;
    target.ivPlay = null;
    target.layoutSurfaceView = null;
    target.recyclerview = null;
    target.tvTitle = null;
  }
}
