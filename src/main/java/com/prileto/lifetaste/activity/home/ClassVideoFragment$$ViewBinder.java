/*
 * Wires the views of a ClassVideoFragment's layout into its fields and later removes those
 * references. bind looks up each id in source through the finder, casts the view to the field's
 * type and stores it on the target. Two of the views also get click listeners that forward to
 * target.onViewClicked. unbind nulls the same fourteen fields that bind fills, so it is meant to
 * follow a bind.
 */
package com.prileto.lifetaste.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class ClassVideoFragment$$ViewBinder<T extends ClassVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the description string names the field so a failure reports
    // which binding it was. A missing view stops bind at that point, so fields later in the
    // sequence are left unset.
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
    // The full-screen icon both fills a field and receives clicks, so its description names the
    // method as well as the field.
    view = finder.findRequiredView(source, R.id.iv_full_screen, "field 'ivFullScreen' and method 'onViewClicked'");
    target.ivFullScreen = finder.castView(view, R.id.iv_full_screen, "field 'ivFullScreen'");
    // Clicks go through ButterKnife's debouncing listener, which collapses rapid repeated taps
    // into one. onViewClicked tells the two click sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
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
    view = finder.findRequiredView(source, R.id.layout_surfaceView, "field 'layoutSurfaceView' and method 'onViewClicked'");
    target.layoutSurfaceView = finder.castView(view, R.id.layout_surfaceView, "field 'layoutSurfaceView'");
    // This is the same forwarding as for the full-screen icon; onViewClicked routes this id to
    // onVideoClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views. The fragment
   * reaches this through ButterKnife.unbind in onDestroyView.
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
