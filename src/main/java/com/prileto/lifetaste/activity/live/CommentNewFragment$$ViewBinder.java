/*
 * Connects a CommentNewFragment to its inflated layout. bind looks up each view by resource id in
 * the given source, casts it to the field's type and stores it on the target. It also hooks the
 * five clickable views to the fragment's single onViewClicked handler. unbind clears the same
 * eleven fields, so bind must run before the fragment touches them, and unbind after it stops
 * using them.
 */
package com.prileto.lifetaste.activity.live;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class CommentNewFragment$$ViewBinder<T extends CommentNewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description if the id is absent from
   * source, so every listed view must exist in the layout. castView then checks the view against
   * the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.recyclerview = finder.castView((View) finder.findRequiredView(source, R.id.rv_recyclerview, "field 'recyclerview'"), R.id.rv_recyclerview, "field 'recyclerview'");
    target.refreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'"), R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
    target.layoutLoadMore = finder.castView((View) finder.findRequiredView(source, R.id.layout_load_more, "field 'layoutLoadMore'"), R.id.layout_load_more, "field 'layoutLoadMore'");
    target.etComment = finder.castView((View) finder.findRequiredView(source, R.id.et_comment, "field 'etComment'"), R.id.et_comment, "field 'etComment'");
    View view;
    // The view is kept in a local so that one lookup both fills tvPublish and receives the click
    // listener; the description names both uses for the error message.
    view = (View) finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
    target.tvPublish = finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
    // DebouncingOnClickListener drops further clicks until it re-enables itself, so a quick double
    // tap on publish calls onViewClicked once. The other four clickable views repeat this pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.layout_share, "field 'layoutShare' and method 'onViewClicked'");
    target.layoutShare = finder.castView(view, R.id.layout_share, "field 'layoutShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    // ivLike and tvLikeSize get no listener of their own; taps on the like area reach the fragment
    // through layoutLike.
    target.ivLike = finder.castView((View) finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'"), R.id.iv_like, "field 'ivLike'");
    target.tvLikeSize = finder.castView((View) finder.findRequiredView(source, R.id.tv_like_size, "field 'tvLikeSize'"), R.id.tv_like_size, "field 'tvLikeSize'");
    view = (View) finder.findRequiredView(source, R.id.layout_like, "field 'layoutLike' and method 'onViewClicked'");
    target.layoutLike = finder.castView(view, R.id.layout_like, "field 'layoutLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_see_myself, "field 'tvSeeMyself' and method 'onViewClicked'");
    target.tvSeeMyself = finder.castView(view, R.id.tv_see_myself, "field 'tvSeeMyself'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls every bound field so the fragment keeps no views after its view is destroyed; the click
   * listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.recyclerview = null;
    target.refreshLayout = null;
    target.layoutLoadMore = null;
    target.etComment = null;
    target.tvPublish = null;
    target.ivBack = null;
    target.layoutShare = null;
    target.ivLike = null;
    target.tvLikeSize = null;
    target.layoutLike = null;
    target.tvSeeMyself = null;
  }
}
