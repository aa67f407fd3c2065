/*
 * Attaches the question detail screen's views to the activity that owns them. bind looks up each
 * required view by its id, casts it to the field's type and stores it in the target, and unbind
 * clears those fields. Only the invitation view also gets a click handler, which forwards to the
 * target's onViewClicked.
 */
package com.prileto.lifetaste.activity.qa;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class QADetailActivity$$ViewBinder<T extends com.prileto.lifetaste.activity.qa.QADetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is stored in its field right after
    // it is found.
    View view;
    // findRequiredView fails when the id is not in the inflated layout. The description string
    // names the field that could not be bound.
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.tv_qa_data, "field 'tvQaData'");
    target.tvQaData = finder.castView(view, R.id.tv_qa_data, "field 'tvQaData'");
    view = finder.findRequiredView(source, R.id.tv_qa_time, "field 'tvQaTime'");
    target.tvQaTime = finder.castView(view, R.id.tv_qa_time, "field 'tvQaTime'");
    view = finder.findRequiredView(source, R.id.tv_qa_fee, "field 'tvQaFee'");
    target.tvQaFee = finder.castView(view, R.id.tv_qa_fee, "field 'tvQaFee'");
    // The description names both the field and the method, because this one view backs a field and
    // also drives a click handler.
    view = finder.findRequiredView(source, R.id.tv_invitation_expert_reply, "field 'tvInvitationExpertReply' and method 'onViewClicked'");
    target.tvInvitationExpertReply = finder.castView(view, R.id.tv_invitation_expert_reply, "field 'tvInvitationExpertReply'");
    // ButterKnife's DebouncingOnClickListener lets only one click through at a time. This keeps a
    // fast double tap from opening the invitation screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_related_ask, "field 'layoutRelatedAsk'");
    target.layoutRelatedAsk = finder.castView(view, R.id.layout_related_ask, "field 'layoutRelatedAsk'");
    view = finder.findRequiredView(source, R.id.layout_not_reply, "field 'layoutNotReply'");
    target.layoutNotReply = finder.castView(view, R.id.layout_not_reply, "field 'layoutNotReply'");
    view = finder.findRequiredView(source, R.id.rv_recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.rv_recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // unbind only nulls the fields; the click listener set in bind stays on the view.
    target.topbar = null;
    target.tvQaData = null;
    target.tvQaTime = null;
    target.tvQaFee = null;
    target.tvInvitationExpertReply = null;
    target.layoutRelatedAsk = null;
    target.layoutNotReply = null;
    target.recyclerview = null;
    target.refreshLayout = null;
  }
}
