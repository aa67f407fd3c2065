/*
 * Looks up the fragment's layout views by id, stores them in the fragment's fields, and wires the
 * search icon's click; unbind later clears those fields. bind needs the view hierarchy to exist
 * already, and ButterKnife.bind and ButterKnife.unbind on the fragment drive both methods.
 */
package com.prileto.lifetaste.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.R;

public class HealthFragment$$ViewBinder<T extends HealthFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails if source has no view with this id, and castView fails if the
        // view is not of the field's type. The quoted description names the field in that error
        // message.
        target.rlTopbar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'"), R.id.rl_topbar, "field 'rlTopbar'");
        // A single lookup feeds both the ivSearch field and the click handler, which is why its
        // description names both.
        View view = (View) finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = (ImageView) finder.castView(view, R.id.iv_search, "field 'ivSearch'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvReflashToastMsg0 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_reflash_toast_msg0, "field 'tvReflashToastMsg0'"), R.id.tv_reflash_toast_msg0, "field 'tvReflashToastMsg0'");
        target.rvRecyclerviewData = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_recyclerview_data, "field 'rvRecyclerviewData'"), R.id.rv_recyclerview_data, "field 'rvRecyclerviewData'");
        target.rlRecyclerviewRefresh = (BGARefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'rlRecyclerviewRefresh'"), R.id.rl_recyclerview_refresh, "field 'rlRecyclerviewRefresh'");
        target.layoutLoadMore = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_load_more, "field 'layoutLoadMore'"), R.id.layout_load_more, "field 'layoutLoadMore'");
        target.tvReflashToastMsg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_reflash_toast_msg, "field 'tvReflashToastMsg'"), R.id.tv_reflash_toast_msg, "field 'tvReflashToastMsg'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the destroyed view hierarchy be released. The click listener set
        // in bind stays on the view itself and is not removed here.
        target.rlTopbar = null;
        target.ivSearch = null;
        target.tvReflashToastMsg0 = null;
        target.rvRecyclerviewData = null;
        target.rlRecyclerviewRefresh = null;
        target.layoutLoadMore = null;
        target.tvReflashToastMsg = null;
    }
}
