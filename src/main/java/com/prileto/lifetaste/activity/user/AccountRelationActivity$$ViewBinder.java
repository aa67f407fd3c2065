/*
 * Looks up AccountRelationActivity's top bar, status text and WeChat row by id and stores them in
 * its fields. It also routes taps on that row to the activity's onViewClicked. findRequiredView
 * fails with the quoted description if an id is absent, and unbind clears the three fields.
 */
package com.prileto.lifetaste.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class AccountRelationActivity$$ViewBinder<T extends AccountRelationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.layout_wx, "field 'layoutWx' and method 'onViewClicked'");
    target.layoutWx = finder.castView(view, R.id.layout_wx, "field 'layoutWx'");
    // ButterKnife's DebouncingOnClickListener drops a repeat tap that arrives immediately after
    // one already handled, so rapid taps do not start several authorization requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.topbar = null;
    target.tvStatus = null;
    target.layoutWx = null;
  }
}
