/*
 * Wires the sign-in screen's views into a SignActivity for Butter Knife. bind looks up each
 * required view by id in the source, casts it to the field's type and stores it on the target. It
 * also attaches debounced click listeners that send the back icon and the head image to the
 * target's onViewClicked. unbind clears every field that bind filled, so the target keeps no view
 * references afterwards. bind needs the layout already inflated, because findRequiredView throws
 * when an id is absent.
 */
package com.prileto.lifetaste.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.MyCircleImageView;

public class SignActivity$$ViewBinder<T extends SignActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back icon feeds both its field and a click listener, so it goes through the local view
    // variable. Fields without a listener use the one-line form.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topbar = finder.castView(finder.findRequiredView(source, R.id.topbar, "field 'topbar'"), R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    // The head image shares the same handler as the back icon; onViewClicked tells the two apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSign = finder.castView(finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'"), R.id.tv_sign, "field 'tvSign'");
    target.tvTips = finder.castView(finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'"), R.id.tv_tips, "field 'tvTips'");
    target.tvScore0 = finder.castView(finder.findRequiredView(source, R.id.tv_score0, "field 'tvScore0'"), R.id.tv_score0, "field 'tvScore0'");
    target.tvDate0 = finder.castView(finder.findRequiredView(source, R.id.tv_date0, "field 'tvDate0'"), R.id.tv_date0, "field 'tvDate0'");
    target.tvScore1 = finder.castView(finder.findRequiredView(source, R.id.tv_score1, "field 'tvScore1'"), R.id.tv_score1, "field 'tvScore1'");
    target.tvDate1 = finder.castView(finder.findRequiredView(source, R.id.tv_date1, "field 'tvDate1'"), R.id.tv_date1, "field 'tvDate1'");
    target.tvScore2 = finder.castView(finder.findRequiredView(source, R.id.tv_score2, "field 'tvScore2'"), R.id.tv_score2, "field 'tvScore2'");
    target.tvDate2 = finder.castView(finder.findRequiredView(source, R.id.tv_date2, "field 'tvDate2'"), R.id.tv_date2, "field 'tvDate2'");
    target.tvScore3 = finder.castView(finder.findRequiredView(source, R.id.tv_score3, "field 'tvScore3'"), R.id.tv_score3, "field 'tvScore3'");
    target.tvDate3 = finder.castView(finder.findRequiredView(source, R.id.tv_date3, "field 'tvDate3'"), R.id.tv_date3, "field 'tvDate3'");
    target.tvScore4 = finder.castView(finder.findRequiredView(source, R.id.tv_score4, "field 'tvScore4'"), R.id.tv_score4, "field 'tvScore4'");
    target.tvDate4 = finder.castView(finder.findRequiredView(source, R.id.tv_date4, "field 'tvDate4'"), R.id.tv_date4, "field 'tvDate4'");
    target.ivBg = finder.castView(finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'"), R.id.iv_bg, "field 'ivBg'");
  }

  /**
   * Nulls the same sixteen fields that bind filled; the click listeners set on the views are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.topbar = null;
    target.ivHead = null;
    target.tvSign = null;
    target.tvTips = null;
    target.tvScore0 = null;
    target.tvDate0 = null;
    target.tvScore1 = null;
    target.tvDate1 = null;
    target.tvScore2 = null;
    target.tvDate2 = null;
    target.tvScore3 = null;
    target.tvDate3 = null;
    target.tvScore4 = null;
    target.tvDate4 = null;
    target.ivBg = null;
  }
}
