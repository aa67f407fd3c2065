/*
 * Attaches UpdateAvtivityDialog's title, content, download-tip and progress-bar fields and its two
 * buttons to views found by ID in source. Clicks on both buttons go to the same onViewClicked,
 * which tells them apart by view ID. unbind clears the six fields but leaves the click listeners
 * on the views.
 */
package com.prileto.lifetaste.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class UpdateAvtivityDialog$$ViewBinder<T extends UpdateAvtivityDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap on confirm starts only one permission request.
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
    view = finder.findRequiredView(source, R.id.tv_download_tips, "field 'tvDownloadTips'");
    target.tvDownloadTips = finder.castView(view, R.id.tv_download_tips, "field 'tvDownloadTips'");
    view = finder.findRequiredView(source, R.id.pb_download, "field 'npbDownload'");
    target.npbDownload = finder.castView(view, R.id.pb_download, "field 'npbDownload'");
  }

  /**
   * The listeners set in bind still point at target after this.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvContent = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.tvDownloadTips = null;
    target.npbDownload = null;
  }
}
