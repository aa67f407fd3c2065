/*
 * Attaches the views of MyClassNewActivity's layout to its fields and routes their clicks back to
 * the activity. bind walks the source hierarchy once. For each id it looks the view up through the
 * Finder and casts it to the field's declared type. For the seven clickable ids it also installs a
 * debounced listener that forwards to onViewClicked. unbind clears the same fourteen fields, so it
 * pairs with a prior bind on the same target. The id-to-field pairs here must match both the
 * layout and the @Bind declarations in the activity.
 */
package com.prileto.lifetaste.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class MyClassNewActivity$$ViewBinder<T extends MyClassNewActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required: if an id is absent from source, findRequiredView fails with the
     * quoted description naming the field and method. A layout change that drops one of these ids
     * therefore stops binding at that id instead of leaving a null field. The shared local view is
     * reused so the same found instance is both stored in the field and given the listener.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // The debouncing listener passes the clicked view itself, so onViewClicked tells the seven
        // sources apart by getId. A repeated click delivered before the first one has been handled
        // is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
        target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_tab0, "field 'tvTab0' and method 'onViewClicked'");
        target.tvTab0 = finder.castView(view, R.id.tv_tab0, "field 'tvTab0'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The tab underline views are stored as plain View, so no cast is needed and no listener
        // is attached.
        target.viewTab0 = finder.findRequiredView(source, R.id.view_tab0, "field 'viewTab0'");
        view = finder.findRequiredView(source, R.id.tv_tab1, "field 'tvTab1' and method 'onViewClicked'");
        target.tvTab1 = finder.castView(view, R.id.tv_tab1, "field 'tvTab1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.viewTab1 = finder.findRequiredView(source, R.id.view_tab1, "field 'viewTab1'");
        view = finder.findRequiredView(source, R.id.tv_tab2, "field 'tvTab2' and method 'onViewClicked'");
        target.tvTab2 = finder.castView(view, R.id.tv_tab2, "field 'tvTab2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.viewTab2 = finder.findRequiredView(source, R.id.view_tab2, "field 'viewTab2'");
        // castView checks the found view against the field's type, here a RecyclerView and below
        // the refresh layout, and reports the description if the type does not match.
        target.recyclerview = finder.castView((View) finder.findRequiredView(source, R.id.rv_recyclerview, "field 'recyclerview'"), R.id.rv_recyclerview, "field 'recyclerview'");
        target.refreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'refreshLayout'"), R.id.rl_recyclerview_refresh, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.layout_check_all, "field 'layoutCheckAll' and method 'onViewClicked'");
        target.layoutCheckAll = finder.castView(view, R.id.layout_check_all, "field 'layoutCheckAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_delete, "field 'layoutDelete' and method 'onViewClicked'");
        target.layoutDelete = finder.castView(view, R.id.layout_delete, "field 'layoutDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.layoutBottom = finder.castView((View) finder.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'"), R.id.layout_bottom, "field 'layoutBottom'");
        target.ivCheck = finder.castView((View) finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck'"), R.id.iv_check, "field 'ivCheck'");
    }

    /**
     * Nulls every field set in bind; the click listeners stay attached to the views themselves.
     */
    @Override public void unbind(T target) {
        target.ivBack = null;
        target.tvEdit = null;
        target.tvTab0 = null;
        target.viewTab0 = null;
        target.tvTab1 = null;
        target.viewTab1 = null;
        target.tvTab2 = null;
        target.viewTab2 = null;
        target.recyclerview = null;
        target.refreshLayout = null;
        target.layoutCheckAll = null;
        target.layoutDelete = null;
        target.layoutBottom = null;
        target.ivCheck = null;
    }
}
