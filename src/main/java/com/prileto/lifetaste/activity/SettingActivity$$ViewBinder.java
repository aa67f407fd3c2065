/*
 * Connects the views of SettingActivity's layout to its fields and routes their clicks. bind looks
 * up each view by id in source through the Finder, casts it to the field's type and stores it on
 * target. For clickable ids it also attaches a listener that forwards to target.onViewClicked,
 * which branches on the view id. unbind clears every field that bind set, so the fields are usable
 * only between a bind and the matching unbind.
 */
package com.prileto.lifetaste.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

/**
 * Assigns directly to target's package-private fields, which is why it sits in the same package
 * and takes only SettingActivity or its subtypes as T.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and each lookup overwrites it, so a listener must be
    // attached right after its own lookup and before the next one.
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field or method in that failure. A missing view therefore stops binding here rather than
    // leaving a null field behind.
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.clear_cache, "field 'clearCache' and method 'onViewClicked'");
    target.clearCache = finder.castView(view, R.id.clear_cache, "field 'clearCache'");
    // Every listener forwards to the same onViewClicked. DebouncingOnClickListener drops a click
    // that follows too closely after one it has just passed on, so a fast double tap does not open
    // two dialogs or start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_app_version, "field 'tvAppVersion'");
    target.tvAppVersion = finder.castView(view, R.id.tv_app_version, "field 'tvAppVersion'");
    view = finder.findRequiredView(source, R.id.layout_version, "field 'layoutVersion'");
    target.layoutVersion = finder.castView(view, R.id.layout_version, "field 'layoutVersion'");
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'tv_exit' and method 'onViewClicked'");
    target.tv_exit = finder.castView(view, R.id.tv_exit, "field 'tv_exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_about_our, "field 'layoutAboutOur' and method 'onViewClicked'");
    target.layoutAboutOur = finder.castView(view, R.id.layout_about_our, "field 'layoutAboutOur'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_version_update, "field 'layoutVersionUpdate' and method 'onViewClicked'");
    target.layoutVersionUpdate = finder.castView(view, R.id.layout_version_update, "field 'layoutVersionUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_app, "field 'layoutShareApp' and method 'onViewClicked'");
    target.layoutShareApp = finder.castView(view, R.id.layout_share_app, "field 'layoutShareApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.view_top_share, "field 'viewTopShare' and method 'onViewClicked'");
    // viewTopShare is declared as a plain View, so the found view is stored without a cast.
    target.viewTopShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments' and method 'onViewClicked'");
    target.layoutShareWxMoments = finder.castView(view, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_wx, "field 'layoutShareWx' and method 'onViewClicked'");
    target.layoutShareWx = finder.castView(view, R.id.layout_share_wx, "field 'layoutShareWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_qq, "field 'layoutShareQq' and method 'onViewClicked'");
    target.layoutShareQq = finder.castView(view, R.id.layout_share_qq, "field 'layoutShareQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_qq_zone, "field 'layoutShareQqZone' and method 'onViewClicked'");
    target.layoutShareQqZone = finder.castView(view, R.id.layout_share_qq_zone, "field 'layoutShareQqZone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_sina, "field 'layoutSina' and method 'onViewClicked'");
    target.layoutSina = finder.castView(view, R.id.layout_sina, "field 'layoutSina'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // ivCircle and layoutCard are bound without a listener; only their references are kept for the
    // activity.
    view = finder.findRequiredView(source, R.id.iv_circle, "field 'ivCircle'");
    target.ivCircle = finder.castView(view, R.id.iv_circle, "field 'ivCircle'");
    view = finder.findRequiredView(source, R.id.layout_card, "field 'layoutCard'");
    target.layoutCard = finder.castView(view, R.id.layout_card, "field 'layoutCard'");
    // layout_invitation and, further down, layout_bottom_share get listeners too, but
    // onViewClicked has no case for their ids, so their clicks reach it and do nothing.
    view = finder.findRequiredView(source, R.id.layout_invitation, "field 'layoutInvitation' and method 'onViewClicked'");
    target.layoutInvitation = finder.castView(view, R.id.layout_invitation, "field 'layoutInvitation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel_share, "field 'tvCancelShare' and method 'onViewClicked'");
    target.tvCancelShare = finder.castView(view, R.id.tv_cancel_share, "field 'tvCancelShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bottom_share, "field 'layoutBottomShare' and method 'onViewClicked'");
    target.layoutBottomShare = finder.castView(view, R.id.layout_bottom_share, "field 'layoutBottomShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // layoutShareShow gets no listener; the activity only toggles and reads its visibility to
    // show, hide and test for the share panel.
    view = finder.findRequiredView(source, R.id.layout_share_show, "field 'layoutShareShow'");
    target.layoutShareShow = finder.castView(view, R.id.layout_share_show, "field 'layoutShareShow'");
  }

  /**
   * Sets each field bind filled back to null, in the same order as bind, so the activity no longer
   * holds references to the views. The click listeners set on the views themselves are left in
   * place.
   */
  @Override
  public void unbind(T target) {
    target.topbar = null;
    target.clearCache = null;
    target.tvAppVersion = null;
    target.layoutVersion = null;
    target.tv_exit = null;
    target.layoutAboutOur = null;
    target.layoutVersionUpdate = null;
    target.layoutShareApp = null;
    target.viewTopShare = null;
    target.layoutShareWxMoments = null;
    target.layoutShareWx = null;
    target.layoutShareQq = null;
    target.layoutShareQqZone = null;
    target.layoutSina = null;
    target.ivCircle = null;
    target.layoutCard = null;
    target.layoutInvitation = null;
    target.tvCancelShare = null;
    target.layoutBottomShare = null;
    target.layoutShareShow = null;
  }
}
