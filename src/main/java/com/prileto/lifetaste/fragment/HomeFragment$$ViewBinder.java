/*
 * Connects HomeFragment's view fields and click handler to the inflated layout. bind looks up each
 * id in source through the Finder, casts the result to the field's type and stores it on the
 * target. unbind sets the same fields back to null. The four containers for "more" and search also
 * get a DebouncingOnClickListener that forwards to target.onViewClicked. bind has to run after the
 * layout exists and before any field is read, and unbind has to come after the last read.
 */
package com.prileto.lifetaste.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.mygsonlibrary.myView.sliding.AbSlidingPlayView;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.MyScrollView;

/**
 * T is bounded by HomeFragment so the binder can assign that fragment's package-private fields
 * directly.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the layout, and the quoted text names
        // the field in that failure. castView then checks the type, so a mismatched view is
        // reported with the same description instead of a bare ClassCastException.
        view = (View) finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'");
        target.scrollView = (MyScrollView) finder.castView(view, R.id.scrollview, "field 'scrollView'");
        view = (View) finder.findRequiredView(source, R.id.topbar_bg_view, "field 'topBarBgView'");
        // topBarBgView and viewTopic are declared as plain View, so the found view is assigned
        // with no castView step.
        target.topBarBgView = view;
        view = (View) finder.findRequiredView(source, R.id.topbar_view, "field 'topBarView'");
        target.topBarView = (LinearLayout) finder.castView(view, R.id.topbar_view, "field 'topBarView'");
        view = (View) finder.findRequiredView(source, R.id.slidingPlayView, "field 'slidingPlayView'");
        target.slidingPlayView = (AbSlidingPlayView) finder.castView(view, R.id.slidingPlayView, "field 'slidingPlayView'");
        view = (View) finder.findRequiredView(source, R.id.tv_app_name, "field 'tvAppName'");
        target.tvAppName = (TextView) finder.castView(view, R.id.tv_app_name, "field 'tvAppName'");
        view = (View) finder.findRequiredView(source, R.id.layout_topic, "field 'layoutTopic'");
        target.layoutTopic = (LinearLayout) finder.castView(view, R.id.layout_topic, "field 'layoutTopic'");
        view = (View) finder.findRequiredView(source, R.id.layout_topic_title, "field 'layoutTopicTitle'");
        target.layoutTopicTitle = (LinearLayout) finder.castView(view, R.id.layout_topic_title, "field 'layoutTopicTitle'");
        view = (View) finder.findRequiredView(source, R.id.view_topic, "field 'viewTopic'");
        target.viewTopic = view;
        view = (View) finder.findRequiredView(source, R.id.layout_top, "field 'layoutTop'");
        target.layoutTop = (LinearLayout) finder.castView(view, R.id.layout_top, "field 'layoutTop'");
        // The description names both the field and onViewClicked because this one view feeds a
        // field and also triggers a click handler. The same local is reused when the listener is
        // attached below.
        view = (View) finder.findRequiredView(source, R.id.layout_dining_more, "field 'layoutDiningMore' and method 'onViewClicked'");
        target.layoutDiningMore = (LinearLayout) finder.castView(view, R.id.layout_dining_more, "field 'layoutDiningMore'");
        // DebouncingOnClickListener drops further clicks until the previous one has been handled,
        // so a quick double tap starts only one activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                // All four listeners pass the clicked view to the same method, and onViewClicked
                // separates them by getId.
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.recyclerview_horizontal, "field 'recyclerviewHorizontal'");
        target.recyclerviewHorizontal = (RecyclerView) finder.castView(view, R.id.recyclerview_horizontal, "field 'recyclerviewHorizontal'");
        view = (View) finder.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'");
        target.layoutBottom = (LinearLayout) finder.castView(view, R.id.layout_bottom, "field 'layoutBottom'");
        view = (View) finder.findRequiredView(source, R.id.layout_topic_more, "field 'layoutTopicMore' and method 'onViewClicked'");
        target.layoutTopicMore = (LinearLayout) finder.castView(view, R.id.layout_topic_more, "field 'layoutTopicMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_qa_more, "field 'layoutQaMore' and method 'onViewClicked'");
        target.layoutQaMore = (LinearLayout) finder.castView(view, R.id.layout_qa_more, "field 'layoutQaMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onViewClicked'");
        target.layoutSearch = (LinearLayout) finder.castView(view, R.id.layout_search, "field 'layoutSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_rebellion, "field 'ivRebellion'");
        target.ivRebellion = (ImageView) finder.castView(view, R.id.iv_rebellion, "field 'ivRebellion'");
        view = (View) finder.findRequiredView(source, R.id.layout_qa, "field 'layoutQa'");
        target.layoutQa = (LinearLayout) finder.castView(view, R.id.layout_qa, "field 'layoutQa'");
        view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = (BGARefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    }

    /**
     * Clearing every field releases the fragment's references to its views. HomeFragment calls
     * ButterKnife.unbind in onDestroyView, and after that any late callback that touches these
     * fields finds null.
     */
    @Override
    public void unbind(T target) {
        target.scrollView = null;
        target.topBarBgView = null;
        target.topBarView = null;
        target.slidingPlayView = null;
        target.tvAppName = null;
        target.layoutTopic = null;
        target.layoutTopicTitle = null;
        target.viewTopic = null;
        target.layoutTop = null;
        target.layoutDiningMore = null;
        target.recyclerviewHorizontal = null;
        target.layoutBottom = null;
        target.layoutTopicMore = null;
        target.layoutQaMore = null;
        target.layoutSearch = null;
        target.ivRebellion = null;
        target.layoutQa = null;
        target.refreshLayout = null;
    }
}
