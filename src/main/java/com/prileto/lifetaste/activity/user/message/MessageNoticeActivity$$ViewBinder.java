/*
 * Binds the three views of MessageNoticeActivity into its fields by resource id, and clears them
 * again on unbind. bind must run before the activity touches topbar, recyclerview or
 * refreshLayout. Each lookup uses findRequiredView, so a layout that lacks one of these ids fails
 * at bind time instead of leaving the field null.
 */
package com.prileto.lifetaste.activity.user.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class MessageNoticeActivity$$ViewBinder<T extends MessageNoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = (GlobalTopbar) finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.rv_recyclerview, "field 'recyclerview'");
    target.recyclerview = (RecyclerView) finder.castView(view, R.id.rv_recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
    target.refreshLayout = (BGARefreshLayout) finder.castView(view, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views; loadNotices's callbacks
    // check refreshLayout for null before using it.
    target.topbar = null;
    target.recyclerview = null;
    target.refreshLayout = null;
  }
}
