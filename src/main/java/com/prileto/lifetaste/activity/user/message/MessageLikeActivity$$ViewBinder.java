/*
 * Assigns the activity's three view fields from views looked up by id in the given source, and
 * sets them back to null in unbind so the activity stops holding those views. Each lookup goes
 * through the finder, which requires the view to be present and casts it to the field's type.
 */
package com.prileto.lifetaste.activity.user.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class MessageLikeActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.user.message.MessageLikeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // The field name passed as text is what the finder reports if this id is absent or has the
    // wrong view type.
    target.topbar = (GlobalTopbar) finder.castView((View) finder.findRequiredView(source, R.id.topbar, "field 'topbar'"), R.id.topbar, "field 'topbar'");
    target.recyclerview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_recyclerview, "field 'recyclerview'"), R.id.rv_recyclerview, "field 'recyclerview'");
    target.refreshLayout = (BGARefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'"), R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.topbar = null;
    target.recyclerview = null;
    target.refreshLayout = null;
  }
}
