/*
 * Wires the news detail screen's four views (top bar, text view, frame container and scroll view)
 * into the target's fields by resource id. It attaches no listeners. unbind clears the same
 * fields.
 */
package com.prileto.lifetaste.activity.live;

import android.view.View;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;

public class DongTaiDetailActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.live.DongTaiDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if the id is absent from the layout. Each cast assigns the view to the
   * declared field type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.fl_news_detail, "field 'flNewsDetail'");
    target.flNewsDetail = finder.castView(view, R.id.fl_news_detail, "field 'flNewsDetail'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  @Override public void unbind(T target) {
    target.topbar = null;
    target.tvContent = null;
    target.flNewsDetail = null;
    target.scrollView = null;
  }
}
