/*
 * Copies the ten bound views of a SearchActivity layout into the activity's fields, and clears
 * them again. bind looks up each id in source through the Finder and casts the view to its field's
 * type. unbind sets every field back to null.
 */
package com.prileto.lifetaste.activity.classes;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.GlobalTopbar;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description when the id is missing from
   * source, so a layout without any of these ids stops binding at that id. castView checks the
   * found view against the field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.flowlayout, "field 'flowlayout'");
    target.flowlayout = finder.castView(view, R.id.flowlayout, "field 'flowlayout'");
    view = finder.findRequiredView(source, R.id.layout_history, "field 'layoutHistory'");
    target.layoutHistory = finder.castView(view, R.id.layout_history, "field 'layoutHistory'");
    view = finder.findRequiredView(source, R.id.scrollview_search_result, "field 'scrollViewSearchResult'");
    target.scrollViewSearchResult = finder.castView(view, R.id.scrollview_search_result, "field 'scrollViewSearchResult'");
    view = finder.findRequiredView(source, R.id.layout_health_knowledge, "field 'layoutHealthKnowledge'");
    target.layoutHealthKnowledge = finder.castView(view, R.id.layout_health_knowledge, "field 'layoutHealthKnowledge'");
    view = finder.findRequiredView(source, R.id.layout_special, "field 'layoutSpecial'");
    target.layoutSpecial = finder.castView(view, R.id.layout_special, "field 'layoutSpecial'");
    view = finder.findRequiredView(source, R.id.layout_good_class, "field 'layoutGoodClass'");
    target.layoutGoodClass = finder.castView(view, R.id.layout_good_class, "field 'layoutGoodClass'");
    view = finder.findRequiredView(source, R.id.iv_clear_history, "field 'iv_clear_history'");
    target.iv_clear_history = finder.castView(view, R.id.iv_clear_history, "field 'iv_clear_history'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
  }

  /**
   * Nulls exactly the fields that bind set, so the target keeps no references to the inflated
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.topbar = null;
    target.etContent = null;
    target.flowlayout = null;
    target.layoutHistory = null;
    target.scrollViewSearchResult = null;
    target.layoutHealthKnowledge = null;
    target.layoutSpecial = null;
    target.layoutGoodClass = null;
    target.iv_clear_history = null;
    target.tvSearch = null;
  }
}
