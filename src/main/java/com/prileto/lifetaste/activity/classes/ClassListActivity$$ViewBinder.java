/*
 * ButterKnife binder for ClassListActivity: bind looks up three required views by id from the
 * source and casts them into the activity's topbar, recyclerview and refreshLayout fields, and
 * unbind sets those fields back to null.
 */
package com.prileto.lifetaste.activity.classes;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class ClassListActivity$$ViewBinder<T extends ClassListActivity> implements ButterKnife.ViewBinder<T> { 
  /**
   * findRequiredView fails with the given field description when an id is absent, so the layout
   * must contain all three views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) { 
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
