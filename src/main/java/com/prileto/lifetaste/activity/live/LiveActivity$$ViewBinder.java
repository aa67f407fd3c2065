/*
 * Connects each view field of a LiveActivity to its view in the inflated layout, and sends clicks
 * on thirteen of those views to the activity's single onViewClicked method. bind looks up every id
 * through the ButterKnife Finder against source, casts the view to the field's declared type and
 * stores it on target. unbind clears the same fields so the activity stops referring to those
 * views. bind has to run after the layout is set, because each lookup fails on a missing id;
 * LiveActivity.bindViews starts it through ButterKnife.bind(this) once initLayout has called
 * setContentView.
 */
package com.prileto.lifetaste.activity.live;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

/**
 * Generic over T so the same wiring also binds any subclass of LiveActivity; every assignment goes
 * through target, so the fields must stay non-private for this class to reach them.
 */
public class LiveActivity$$ViewBinder<T extends LiveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs top to bottom once per bind, so a missing or mistyped view stops binding at that field
   * and leaves every later field unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error; castView then checks the view against the field's type and fails with
    // the same text when they differ.
    target.topbar = finder.castView((View) finder.findRequiredView(source, R.id.topbar, "field 'topbar'"), R.id.topbar, "field 'topbar'");
    target.mSurfaceView = finder.castView((View) finder.findRequiredView(source, R.id.surfaceView, "field 'mSurfaceView'"), R.id.surfaceView, "field 'mSurfaceView'");
    target.iv_pause = finder.castView((View) finder.findRequiredView(source, R.id.iv_pause, "field 'iv_pause'"), R.id.iv_pause, "field 'iv_pause'");
    target.currentPosition = finder.castView((View) finder.findRequiredView(source, R.id.currentPosition, "field 'currentPosition'"), R.id.currentPosition, "field 'currentPosition'");
    target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.progress, "field 'progressBar'"), R.id.progress, "field 'progressBar'");
    target.totalDuration = finder.castView((View) finder.findRequiredView(source, R.id.totalDuration, "field 'totalDuration'"), R.id.totalDuration, "field 'totalDuration'");
    // One local is reused for every clickable view, so the object stored in the field is the exact
    // object that receives the click listener.
    View view;
    view = finder.findRequiredView(source, R.id.iv_full_screen, "field 'ivFullScreen' and method 'onViewClicked'");
    target.ivFullScreen = finder.castView(view, R.id.iv_full_screen, "field 'ivFullScreen'");
    // The debouncing listener ignores a click that arrives too soon after the previous one, so a
    // quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All thirteen listeners call the same method; onViewClicked tells the sources apart by
        // clickedView.getId(), so a new clickable id also needs a case there.
        target.onViewClicked(clickedView);
      }
    });
    target.progressLayout = finder.castView((View) finder.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'"), R.id.progress_layout, "field 'progressLayout'");
    target.pb_loading = finder.castView((View) finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'"), R.id.pb_loading, "field 'pb_loading'");
    target.ivPlayBg = finder.castView((View) finder.findRequiredView(source, R.id.iv_play_bg, "field 'ivPlayBg'"), R.id.iv_play_bg, "field 'ivPlayBg'");
    target.ivPlay = finder.castView((View) finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'"), R.id.iv_play, "field 'ivPlay'");
    target.tvPlayTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_play_time, "field 'tvPlayTime'"), R.id.tv_play_time, "field 'tvPlayTime'");
    target.layoutRemind = finder.castView((View) finder.findRequiredView(source, R.id.layout_remind, "field 'layoutRemind'"), R.id.layout_remind, "field 'layoutRemind'");
    view = finder.findRequiredView(source, R.id.layout_surfaceView, "field 'layoutSurfaceView' and method 'onViewClicked'");
    target.layoutSurfaceView = finder.castView(view, R.id.layout_surfaceView, "field 'layoutSurfaceView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvSeeSize = finder.castView((View) finder.findRequiredView(source, R.id.tv_see_size, "field 'tvSeeSize'"), R.id.tv_see_size, "field 'tvSeeSize'");
    target.tabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'");
    target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.btn_remind, "field 'btnRemind' and method 'onViewClicked'");
    target.btnRemind = finder.castView(view, R.id.btn_remind, "field 'btnRemind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.view_top_share, "field 'viewTopShare' and method 'onViewClicked'");
    // viewTopShare is declared as a plain View, so it is stored without castView; any view type is
    // accepted for it.
    target.viewTopShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments' and method 'onViewClicked'");
    target.layoutShareWxMoments = finder.castView(view, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_wx, "field 'layoutShareWx' and method 'onViewClicked'");
    target.layoutShareWx = finder.castView(view, R.id.layout_share_wx, "field 'layoutShareWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_qq, "field 'layoutShareQq' and method 'onViewClicked'");
    target.layoutShareQq = finder.castView(view, R.id.layout_share_qq, "field 'layoutShareQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_qq_zone, "field 'layoutShareQqZone' and method 'onViewClicked'");
    target.layoutShareQqZone = finder.castView(view, R.id.layout_share_qq_zone, "field 'layoutShareQqZone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_sina, "field 'layoutSina' and method 'onViewClicked'");
    target.layoutSina = finder.castView(view, R.id.layout_sina, "field 'layoutSina'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_invitation, "field 'layoutInvitation' and method 'onViewClicked'");
    target.layoutInvitation = finder.castView(view, R.id.layout_invitation, "field 'layoutInvitation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel_share, "field 'tvCancelShare' and method 'onViewClicked'");
    target.tvCancelShare = finder.castView(view, R.id.tv_cancel_share, "field 'tvCancelShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bottom_share, "field 'layoutBottomShare' and method 'onViewClicked'");
    target.layoutBottomShare = finder.castView(view, R.id.layout_bottom_share, "field 'layoutBottomShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // layoutShareShow gets no listener; the activity only toggles its visibility to show or hide
    // the share panel.
    target.layoutShareShow = finder.castView((View) finder.findRequiredView(source, R.id.layout_share_show, "field 'layoutShareShow'"), R.id.layout_share_show, "field 'layoutShareShow'");
    view = finder.findRequiredView(source, R.id.layout_related, "field 'layoutRelated' and method 'onViewClicked'");
    target.layoutRelated = finder.castView(view, R.id.layout_related, "field 'layoutRelated'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // ivRelated and tvRelatedName are found but never clicked directly; taps on that area are
    // caught by layoutRelated above.
    target.ivRelated = finder.castView((View) finder.findRequiredView(source, R.id.iv_related, "field 'ivRelated'"), R.id.iv_related, "field 'ivRelated'");
    target.tvRelatedName = finder.castView((View) finder.findRequiredView(source, R.id.tv_related_name, "field 'tvRelatedName'"), R.id.tv_related_name, "field 'tvRelatedName'");
    // viewLeft and viewRight are plain Views that mark the selected tab, so a direct cast to View
    // is enough and no type check is needed.
    target.viewLeft = (View) finder.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.viewRight = (View) finder.findRequiredView(source, R.id.view_right, "field 'viewRight'");
  }

  /**
   * Clears every field that bind set, in the same order. The listeners attached to the views stay
   * on them; only the activity's references are dropped, so code touching these fields after
   * unbind sees null.
   */
  @Override
  public void unbind(T target) {
    target.topbar = null;
    target.mSurfaceView = null;
    target.iv_pause = null;
    target.currentPosition = null;
    target.progressBar = null;
    target.totalDuration = null;
    target.ivFullScreen = null;
    target.progressLayout = null;
    target.pb_loading = null;
    target.ivPlayBg = null;
    target.ivPlay = null;
    target.tvPlayTime = null;
    target.layoutRemind = null;
    target.layoutSurfaceView = null;
    target.tvTitle = null;
    target.tvSeeSize = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.btnRemind = null;
    target.viewTopShare = null;
    target.layoutShareWxMoments = null;
    target.layoutShareWx = null;
    target.layoutShareQq = null;
    target.layoutShareQqZone = null;
    target.layoutSina = null;
    target.layoutInvitation = null;
    target.tvCancelShare = null;
    target.layoutBottomShare = null;
    target.layoutShareShow = null;
    target.layoutRelated = null;
    target.ivRelated = null;
    target.tvRelatedName = null;
    target.viewLeft = null;
    target.viewRight = null;
  }
}
