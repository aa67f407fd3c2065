/*
 * Looks up each view the topic screen needs in the given source by resource id, casts it, and
 * stores it in the matching field of the target activity. Nine of those views also get a
 * debouncing click listener that forwards to target.onViewClicked. bind has to run after the
 * layout is in place, because findRequiredView fails for an id that is absent from the source.
 * unbind clears the same thirteen fields, so the activity no longer holds its views.
 */
package com.prileto.lifetaste.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

/**
 * Binds to any TopicActivity subclass T. The fields it assigns must be non-private fields of
 * TopicActivity with exactly these names, or this class cannot reach them.
 */
public class TopicActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.home.TopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that also gets a click listener, so one lookup serves both the field
    // assignment and setOnClickListener.
    View view;
    // The description string appears only in the failure message when the id is not found or the
    // view has the wrong type.
    target.topbar = (GlobalTopbar) finder.castView((View) finder.findRequiredView(source, R.id.topbar, "field 'topbar'"), R.id.topbar, "field 'topbar'");
    target.recyclerview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_recyclerview, "field 'recyclerview'"), R.id.rv_recyclerview, "field 'recyclerview'");
    target.refreshLayout = (BGARefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'"), R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
    // Stored without castView because the field is declared as a plain View.
    view = (View) finder.findRequiredView(source, R.id.view_top_share, "field 'viewTopShare' and method 'onViewClicked'");
    target.viewTopShare = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap calls
    // onViewClicked once. target is final so the anonymous listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments' and method 'onViewClicked'");
    target.layoutShareWxMoments = (LinearLayout) finder.castView(view, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_share_wx, "field 'layoutShareWx' and method 'onViewClicked'");
    target.layoutShareWx = (LinearLayout) finder.castView(view, R.id.layout_share_wx, "field 'layoutShareWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_share_qq, "field 'layoutShareQq' and method 'onViewClicked'");
    target.layoutShareQq = (LinearLayout) finder.castView(view, R.id.layout_share_qq, "field 'layoutShareQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_share_qq_zone, "field 'layoutShareQqZone' and method 'onViewClicked'");
    target.layoutShareQqZone = (LinearLayout) finder.castView(view, R.id.layout_share_qq_zone, "field 'layoutShareQqZone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_sina, "field 'layoutSina' and method 'onViewClicked'");
    target.layoutSina = (LinearLayout) finder.castView(view, R.id.layout_sina, "field 'layoutSina'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_invitation, "field 'layoutInvitation' and method 'onViewClicked'");
    target.layoutInvitation = (LinearLayout) finder.castView(view, R.id.layout_invitation, "field 'layoutInvitation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_cancel_share, "field 'tvCancelShare' and method 'onViewClicked'");
    target.tvCancelShare = (TextView) finder.castView(view, R.id.tv_cancel_share, "field 'tvCancelShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    // This panel gets a listener even though onViewClicked has no case for its id. Having a
    // listener makes it clickable, so taps on the panel itself are consumed instead of reaching
    // the views beneath.
    view = (View) finder.findRequiredView(source, R.id.layout_bottom_share, "field 'layoutBottomShare' and method 'onViewClicked'");
    target.layoutBottomShare = (LinearLayout) finder.castView(view, R.id.layout_bottom_share, "field 'layoutBottomShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onViewClicked(clickedView);
      }
    });
    // The overlay container gets no listener; TopicActivity only switches its visibility to open
    // and close the share menu.
    target.layoutShareShow = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_share_show, "field 'layoutShareShow'"), R.id.layout_share_show, "field 'layoutShareShow'");
  }

  @Override
  public void unbind(T target) {
    // Mirrors bind one for one, so any field added to bind needs a matching null here.
    target.topbar = null;
    target.recyclerview = null;
    target.refreshLayout = null;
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
  }
}
