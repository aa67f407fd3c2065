/*
 * Binds TuCaoActivity's back icon, exit text, web container and progress bar by id for Butter
 * Knife. Clicks on the back icon and the exit text go through debounced listeners to the target's
 * onViewClicked. unbind nulls the same four fields.
 */
package com.prileto.lifetaste.activity.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class TuCaoActivity$$ViewBinder<T extends TuCaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The back icon and the exit text share one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
    target.tvExit = finder.castView(view, R.id.tv_exit, "field 'tvExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flNewsDetail = finder.castView(finder.findRequiredView(source, R.id.fl_news_detail, "field 'flNewsDetail'"), R.id.fl_news_detail, "field 'flNewsDetail'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'");
  }

  /**
   * Clears only the fields; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvExit = null;
    target.flNewsDetail = null;
    target.progressBar = null;
  }
}
