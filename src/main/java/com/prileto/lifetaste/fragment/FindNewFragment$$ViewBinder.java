/*
 * Connects FindNewFragment's view fields to the inflated layout and sends clicks back to it. bind
 * finds each required view by resource id in the source, casts it to the field's type and stores
 * it on the target. The search and write icons also get a click listener that calls onViewClicked.
 * unbind sets the same seven fields back to null, so the fragment keeps no views after teardown.
 */
package com.prileto.lifetaste.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.R;

public class FindNewFragment$$ViewBinder<T extends FindNewFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails if the id is missing, and the quoted description appears only in
		// that error. So every id bound here must exist in the fragment's layout, or bind stops at
		// the first missing one.
		view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'");
		target.rlTopbar = (RelativeLayout) finder.castView(view, R.id.rl_topbar, "field 'rlTopbar'");
		view = finder.findRequiredView(source, R.id.rv_recyclerview_data, "field 'rvRecyclerviewData'");
		target.rvRecyclerviewData = (RecyclerView) finder.castView(view, R.id.rv_recyclerview_data, "field 'rvRecyclerviewData'");
		view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'rlRecyclerviewRefresh'");
		target.rlRecyclerviewRefresh = (BGARefreshLayout) finder.castView(view, R.id.rl_recyclerview_refresh, "field 'rlRecyclerviewRefresh'");
		view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
		target.ivSearch = (ImageView) finder.castView(view, R.id.iv_search, "field 'ivSearch'");
		// DebouncingOnClickListener drops clicks that come in before the first one has been
		// handled. A fast double tap on search or write therefore starts only one activity.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_write, "field 'ivWrite' and method 'onViewClicked'");
		target.ivWrite = (ImageView) finder.castView(view, R.id.iv_write, "field 'ivWrite'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.layout_load_more, "field 'layoutLoadMore'");
		target.layoutLoadMore = (LinearLayout) finder.castView(view, R.id.layout_load_more, "field 'layoutLoadMore'");
		view = finder.findRequiredView(source, R.id.iv_normal_refresh_footer_chrysanthemum, "field 'mFooterChrysanthemumIv'");
		target.mFooterChrysanthemumIv = (ImageView) finder.castView(view, R.id.iv_normal_refresh_footer_chrysanthemum, "field 'mFooterChrysanthemumIv'");
	}

	@Override
	public void unbind(T target) {
		target.rlTopbar = null;
		target.rvRecyclerviewData = null;
		target.rlRecyclerviewRefresh = null;
		target.ivSearch = null;
		target.ivWrite = null;
		target.layoutLoadMore = null;
		target.mFooterChrysanthemumIv = null;
	}
}
