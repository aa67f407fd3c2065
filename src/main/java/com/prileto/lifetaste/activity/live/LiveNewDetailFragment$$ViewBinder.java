/*
 * Assigns the tv_detail text view to tvDetail by resource id on bind, throwing if it is absent,
 * and clears the field on unbind.
 */
package com.prileto.lifetaste.activity.live;

import android.view.View;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;

public class LiveNewDetailFragment$$ViewBinder<T extends com.prileto.lifetaste.activity.live.LiveNewDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
  }

  @Override public void unbind(T target) {
    target.tvDetail = null;
  }
}
