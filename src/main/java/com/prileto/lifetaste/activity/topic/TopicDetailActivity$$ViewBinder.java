/*
 * Connects the views of the topic detail layout to the target activity's fields and routes clicks
 * on the back and share icons to its onViewClicked method. bind looks up seven views by id and
 * assigns them, and unbind clears the same seven fields.
 */
package com.prileto.lifetaste.activity.topic;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class TopicDetailActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.topic.TopicDetailActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description if the id is missing from the
    // layout, so every view listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.rv_recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.rv_recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.topbar_bg, "field 'topbarBg'");
    // topbarBg is declared as a plain View, so it is assigned without castView.
    target.topbarBg = view;
  }

  /**
   * Clears exactly the fields that bind assigned, so the activity no longer holds references to
   * these views.
   */
  @Override
  public void unbind(T target) {
    target.recyclerview = null;
    target.refreshLayout = null;
    target.ivBack = null;
    target.ivShare = null;
    target.tvTitle = null;
    target.topbar = null;
    target.topbarBg = null;
  }
}
