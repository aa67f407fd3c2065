/*
 * Looks up each view of the team activity layout and stores it in the matching field of the
 * activity. It also routes clicks on seven of those views to the activity's single onViewClicked
 * handler. bind resolves every id through the Finder, casts the view to the field's declared type
 * and assigns it. unbind sets the same nineteen fields back to null. bind needs the layout already
 * inflated, so it belongs after setContentView.
 */
package com.prileto.lifetaste.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.AutoPollRecyclerView;
import com.prileto.lifetaste.view.CardGallery.SpeedRecyclerView;
import com.prileto.lifetaste.view.GlobalTopbar;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Generic over T so the same binder serves TeamActivityActivity and any subclass of it.
 * ButterKnife picks this binder for the activity when bindViews calls ButterKnife.bind(this).
 */
public class TeamActivityActivity$$ViewBinder<T extends TeamActivityActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView throws, quoting the field
    // description, if an id is missing from the inflated layout, so each of these views must
    // exist. castView then checks the found view against the field's type.
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.recycler_view_team, "field 'recyclerViewTeam'");
    target.recyclerViewTeam = finder.castView(view, R.id.recycler_view_team, "field 'recyclerViewTeam'");
    view = finder.findRequiredView(source, R.id.iv_activity_gz, "field 'ivActivityGz'");
    target.ivActivityGz = finder.castView(view, R.id.iv_activity_gz, "field 'ivActivityGz'");
    view = finder.findRequiredView(source, R.id.iv_activity_zd, "field 'ivActivityZd'");
    target.ivActivityZd = finder.castView(view, R.id.iv_activity_zd, "field 'ivActivityZd'");
    view = finder.findRequiredView(source, R.id.tv_team_content, "field 'tvTeamContent'");
    target.tvTeamContent = finder.castView(view, R.id.tv_team_content, "field 'tvTeamContent'");
    view = finder.findRequiredView(source, R.id.btn_share_wx, "field 'btnShareWx' and method 'onViewClicked'");
    target.btnShareWx = finder.castView(view, R.id.btn_share_wx, "field 'btnShareWx'");
    // The debouncing base class filters rapid repeat clicks before doClick runs. Each clickable
    // view gets its own listener, but every listener forwards to the same onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed through so onViewClicked can switch on its id to decide what
        // to do.
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share_pyq, "field 'btnSharePyq' and method 'onViewClicked'");
    target.btnSharePyq = finder.castView(view, R.id.btn_share_pyq, "field 'btnSharePyq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bg, "field 'layoutBg'");
    target.layoutBg = finder.castView(view, R.id.layout_bg, "field 'layoutBg'");
    view = finder.findRequiredView(source, R.id.iv_my_prize, "field 'ivMyPrize' and method 'onViewClicked'");
    target.ivMyPrize = finder.castView(view, R.id.iv_my_prize, "field 'ivMyPrize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // layoutLoginTip is a LinearLayout but still gets a click listener, so a tap anywhere in the
    // login prompt reaches onViewClicked.
    view = finder.findRequiredView(source, R.id.layout_login_tip, "field 'layoutLoginTip' and method 'onViewClicked'");
    target.layoutLoginTip = finder.castView(view, R.id.layout_login_tip, "field 'layoutLoginTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_team_full_tip, "field 'tvTeamFullTip'");
    target.tvTeamFullTip = finder.castView(view, R.id.tv_team_full_tip, "field 'tvTeamFullTip'");
    view = finder.findRequiredView(source, R.id.tv_rule, "field 'tvRule'");
    target.tvRule = finder.castView(view, R.id.tv_rule, "field 'tvRule'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.danmaku, "field 'mDanmakuView'");
    target.mDanmakuView = finder.castView(view, R.id.danmaku, "field 'mDanmakuView'");
    view = finder.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback' and method 'onViewClicked'");
    target.tvFeedback = finder.castView(view, R.id.tv_feedback, "field 'tvFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.topbar = null;
    target.tvHead = null;
    target.recyclerView = null;
    target.recyclerViewTeam = null;
    target.ivActivityGz = null;
    target.ivActivityZd = null;
    target.tvTeamContent = null;
    target.btnShareWx = null;
    target.btnSharePyq = null;
    target.layoutBg = null;
    target.ivMyPrize = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.layoutLoginTip = null;
    target.tvTeamFullTip = null;
    target.tvRule = null;
    target.ivRight = null;
    target.mDanmakuView = null;
    target.tvFeedback = null;
  }
}
