/*
 * Binds the landscape player's layout views to the activity's fields and clears them again. For
 * each of the 21 views, bind looks up the id under the given source with findRequiredView, casts
 * it with castView to the field's declared type and stores it on the target. unbind sets those
 * same 21 fields back to null. bind must run before any code on the target reads these fields, and
 * the two methods must stay in step so that every field set by one is cleared by the other.
 */
package com.prileto.lifetaste.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;

public class LandscapePlayActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.LandscapePlayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description passed with each id becomes the text of the error raised when the view is
   * missing or has the wrong type. A layout that lacks any of these ids therefore fails here,
   * during binding, rather than later through a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup, and each cast uses only the view found
    // just before it, so the order of the pairs does not matter.
    view = finder.findRequiredView(source, R.id.surfaceView, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.surfaceView, "field 'surfaceView'");
    view = finder.findRequiredView(source, R.id.iv_pause, "field 'ivPause'");
    target.ivPause = finder.castView(view, R.id.iv_pause, "field 'ivPause'");
    view = finder.findRequiredView(source, R.id.currentPosition, "field 'currentPosition'");
    target.currentPosition = finder.castView(view, R.id.currentPosition, "field 'currentPosition'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.totalDuration, "field 'totalDuration'");
    target.totalDuration = finder.castView(view, R.id.totalDuration, "field 'totalDuration'");
    view = finder.findRequiredView(source, R.id.iv_full_screen, "field 'ivFullScreen'");
    target.ivFullScreen = finder.castView(view, R.id.iv_full_screen, "field 'ivFullScreen'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    target.progressLayout = finder.castView(view, R.id.progress_layout, "field 'progressLayout'");
    view = finder.findRequiredView(source, R.id.progress_layout_bottom, "field 'progressLayoutBottom'");
    target.progressLayoutBottom = finder.castView(view, R.id.progress_layout_bottom, "field 'progressLayoutBottom'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.pb_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
    target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
    view = finder.findRequiredView(source, R.id.layout_surfaceView, "field 'layoutSurfaceView'");
    target.layoutSurfaceView = finder.castView(view, R.id.layout_surfaceView, "field 'layoutSurfaceView'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_play_type, "field 'tvPlayType'");
    target.tvPlayType = finder.castView(view, R.id.tv_play_type, "field 'tvPlayType'");
    view = finder.findRequiredView(source, R.id.layout_topbar, "field 'layoutTopbar'");
    target.layoutTopbar = finder.castView(view, R.id.layout_topbar, "field 'layoutTopbar'");
    view = finder.findRequiredView(source, R.id.layout_left, "field 'layoutLeft'");
    target.layoutLeft = finder.castView(view, R.id.layout_left, "field 'layoutLeft'");
    view = finder.findRequiredView(source, R.id.tv_type0, "field 'tvType0'");
    target.tvType0 = finder.castView(view, R.id.tv_type0, "field 'tvType0'");
    view = finder.findRequiredView(source, R.id.tv_type1, "field 'tvType1'");
    target.tvType1 = finder.castView(view, R.id.tv_type1, "field 'tvType1'");
    view = finder.findRequiredView(source, R.id.tv_type2, "field 'tvType2'");
    target.tvType2 = finder.castView(view, R.id.tv_type2, "field 'tvType2'");
    view = finder.findRequiredView(source, R.id.layout_right, "field 'layoutRight'");
    target.layoutRight = finder.castView(view, R.id.layout_right, "field 'layoutRight'");
    view = finder.findRequiredView(source, R.id.layout_play_type_show, "field 'layoutPlayTypeShow'");
    target.layoutPlayTypeShow = finder.castView(view, R.id.layout_play_type_show, "field 'layoutPlayTypeShow'");
  }

  /**
   * Drops the activity's references to its views, so any later read of these fields sees null. It
   * only clears fields and does not change the views themselves.
   */
  @Override public void unbind(T target) {
    target.surfaceView = null;
    target.ivPause = null;
    target.currentPosition = null;
    target.progress = null;
    target.totalDuration = null;
    target.ivFullScreen = null;
    target.progressLayout = null;
    target.progressLayoutBottom = null;
    target.pbLoading = null;
    target.ivBg = null;
    target.ivPlay = null;
    target.layoutSurfaceView = null;
    target.ivBack = null;
    target.tvPlayType = null;
    target.layoutTopbar = null;
    target.layoutLeft = null;
    target.tvType0 = null;
    target.tvType1 = null;
    target.tvType2 = null;
    target.layoutRight = null;
    target.layoutPlayTypeShow = null;
  }
}
