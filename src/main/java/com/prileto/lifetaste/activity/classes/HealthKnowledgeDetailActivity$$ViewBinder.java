/*
 * Connects each view field of HealthKnowledgeDetailActivity to its view in the layout and sends
 * every clickable view's clicks to the activity's single onViewClicked handler. bind looks up each
 * id with findRequiredView, casts the view where the field is narrower than View, stores it on the
 * target, and attaches a DebouncingOnClickListener that forwards the click. unbind sets back to
 * null exactly the fields that bind filled. bind has to run after the layout is set, because a
 * missing id makes findRequiredView fail. The activity then reads these fields and tells clicks
 * apart by view id inside onViewClicked.
 */
package com.prileto.lifetaste.activity.classes;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

/**
 * T is bound to the activity type so that bind and unbind can write its package-visible fields
 * directly, without reflection.
 */
public class HealthKnowledgeDetailActivity$$ViewBinder<T extends HealthKnowledgeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every view that gets a click listener. The field assignment and the
    // listener must both use the same looked-up view.
    View view;
    // The description string only feeds the error message that findRequiredView raises when the id
    // is missing from the layout. It names both the field and the method so the failure points to
    // the annotation that needs the view.
    view = finder.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onViewClicked'");
    target.ivTop = finder.castView(view, R.id.iv_top, "field 'ivTop'");
    // Every listener forwards the clicked view itself, so onViewClicked has to tell the sources
    // apart with view.getId(). Adding a clickable view therefore needs both a listener here and a
    // case in that switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views have no click handler, so a single nested call finds the view, casts it and
    // assigns it, with no need for the shared local.
    target.tabLayout = finder.castView(finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'");
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.view_top_share, "field 'viewTopShare' and method 'onViewClicked'");
    // The field is declared as a plain View, so the found view is stored without a cast.
    target.viewTopShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments' and method 'onViewClicked'");
    target.layoutShareWxMoments = finder.castView(view, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_wx, "field 'layoutShareWx' and method 'onViewClicked'");
    target.layoutShareWx = finder.castView(view, R.id.layout_share_wx, "field 'layoutShareWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_qq, "field 'layoutShareQq' and method 'onViewClicked'");
    target.layoutShareQq = finder.castView(view, R.id.layout_share_qq, "field 'layoutShareQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share_qq_zone, "field 'layoutShareQqZone' and method 'onViewClicked'");
    target.layoutShareQqZone = finder.castView(view, R.id.layout_share_qq_zone, "field 'layoutShareQqZone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_sina, "field 'layoutSina' and method 'onViewClicked'");
    target.layoutSina = finder.castView(view, R.id.layout_sina, "field 'layoutSina'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_invitation, "field 'layoutInvitation' and method 'onViewClicked'");
    target.layoutInvitation = finder.castView(view, R.id.layout_invitation, "field 'layoutInvitation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel_share, "field 'tvCancelShare' and method 'onViewClicked'");
    target.tvCancelShare = finder.castView(view, R.id.tv_cancel_share, "field 'tvCancelShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bottom_share, "field 'layoutBottomShare' and method 'onViewClicked'");
    target.layoutBottomShare = finder.castView(view, R.id.layout_bottom_share, "field 'layoutBottomShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The share-sheet container itself has no listener. Clicks on its background reach the
    // activity through view_top_share, and the Cancel text reaches it through tv_cancel_share.
    target.layoutShareShow = finder.castView(finder.findRequiredView(source, R.id.layout_share_show, "field 'layoutShareShow'"), R.id.layout_share_show, "field 'layoutShareShow'");
    target.tvPlaySize = finder.castView(finder.findRequiredView(source, R.id.tv_play_size, "field 'tvPlaySize'"), R.id.tv_play_size, "field 'tvPlaySize'");
    view = finder.findRequiredView(source, R.id.layout_play, "field 'layoutPlay' and method 'onViewClicked'");
    target.layoutPlay = finder.castView(view, R.id.layout_play, "field 'layoutPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLikeSize = finder.castView(finder.findRequiredView(source, R.id.tv_like_size, "field 'tvLikeSize'"), R.id.tv_like_size, "field 'tvLikeSize'");
    target.ivLike = finder.castView(finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'"), R.id.iv_like, "field 'ivLike'");
    view = finder.findRequiredView(source, R.id.layout_like, "field 'layoutLike' and method 'onViewClicked'");
    target.layoutLike = finder.castView(view, R.id.layout_like, "field 'layoutLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCommentSize = finder.castView(finder.findRequiredView(source, R.id.tv_comment_size, "field 'tvCommentSize'"), R.id.tv_comment_size, "field 'tvCommentSize'");
    view = finder.findRequiredView(source, R.id.layout_comment, "field 'layoutComment' and method 'onViewClicked'");
    target.layoutComment = finder.castView(view, R.id.layout_comment, "field 'layoutComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_cache, "field 'layoutCache' and method 'onViewClicked'");
    target.layoutCache = finder.castView(view, R.id.layout_cache, "field 'layoutCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_share, "field 'layoutShare' and method 'onViewClicked'");
    target.layoutShare = finder.castView(view, R.id.layout_share, "field 'layoutShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_card, "field 'layoutCard' and method 'onViewClicked'");
    target.layoutCard = finder.castView(view, R.id.layout_card, "field 'layoutCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCircle = finder.castView(finder.findRequiredView(source, R.id.iv_circle, "field 'ivCircle'"), R.id.iv_circle, "field 'ivCircle'");
    target.ivStatus = finder.castView(finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'"), R.id.iv_status, "field 'ivStatus'");
    target.pbStatus = finder.castView(finder.findRequiredView(source, R.id.pb_status, "field 'pbStatus'"), R.id.pb_status, "field 'pbStatus'");
    // The three pairs of tab-indicator views are plain Views and are stored uncast. The activity
    // toggles each pair so that one view is visible and the other gone.
    target.view0Long = finder.findRequiredView(source, R.id.view0_long, "field 'view0Long'");
    target.view0 = finder.findRequiredView(source, R.id.view0, "field 'view0'");
    target.view1Long = finder.findRequiredView(source, R.id.view1_long, "field 'view1Long'");
    target.view1 = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2Long = finder.findRequiredView(source, R.id.view2_long, "field 'view2Long'");
    target.view2 = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.layout_guide_page_one = finder.castView(finder.findRequiredView(source, R.id.layout_guide_page_one, "field 'layout_guide_page_one'"), R.id.layout_guide_page_one, "field 'layout_guide_page_one'");
    target.layout_guide_page_two = finder.castView(finder.findRequiredView(source, R.id.layout_guide_page_two, "field 'layout_guide_page_two'"), R.id.layout_guide_page_two, "field 'layout_guide_page_two'");
    // The two confirm buttons of the guide pages are found only to attach listeners and are never
    // stored in a field. For that reason unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_i_know_one, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_i_know_two, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every field that bind set so the activity stops holding its views. The listeners stay
   * attached to the views themselves, and onViewClicked on a target whose fields are null would
   * fail on the first field it reads.
   */
  @Override
  public void unbind(T target) {
    target.ivTop = null;
    target.tabLayout = null;
    target.viewPager = null;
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
    target.tvPlaySize = null;
    target.layoutPlay = null;
    target.tvLikeSize = null;
    target.ivLike = null;
    target.layoutLike = null;
    target.tvCommentSize = null;
    target.layoutComment = null;
    target.layoutCache = null;
    target.layoutShare = null;
    target.layoutCard = null;
    target.ivCircle = null;
    target.ivStatus = null;
    target.pbStatus = null;
    target.view0Long = null;
    target.view0 = null;
    target.view1Long = null;
    target.view1 = null;
    target.view2Long = null;
    target.view2 = null;
    target.layout_guide_page_one = null;
    target.layout_guide_page_two = null;
  }
}
