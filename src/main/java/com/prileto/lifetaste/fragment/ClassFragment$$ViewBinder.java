/*
 * Connects each annotated view field of a ClassFragment to the matching view in its inflated
 * layout, and routes taps on ten of those views to the fragment's single onViewClicked handler.
 * bind looks up every id in the source through the Finder, casts it to the field's declared type
 * and assigns it, then attaches a debouncing click listener wherever a handler is declared. unbind
 * sets every field back to null. The fragment calls bind from bindViews and unbind from
 * onDestroyView, so the fields hold views only between those two calls.
 */
package com.prileto.lifetaste.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.MyScrollView;
import com.prileto.lifetaste.view.RoundCornerImageView;

/**
 * The type parameter lets any ClassFragment subclass reuse this binder. The binder lives in the
 * same package as the fragment because it writes the package-private fields directly.
 */
public class ClassFragment$$ViewBinder<T extends ClassFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. findRequiredView treats each id as mandatory, and
        // its description string names the field (and the method, where there is one), so a failed
        // lookup reports which binding broke.
        View view;
        view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
        // DebouncingOnClickListener ignores taps that arrive while an earlier debounced tap is
        // still being handled. Every listener here calls the same onViewClicked, which tells the
        // views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rlTopbar only gets its field. The fragment's initData later replaces its layout params
        // to set the bar height and the status-bar margin.
        view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'");
        target.rlTopbar = finder.castView(view, R.id.rl_topbar, "field 'rlTopbar'");
        view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
        target.banner = finder.castView(view, R.id.banner, "field 'banner'");
        view = finder.findRequiredView(source, R.id.layout_health_knowledge, "field 'layoutHealthKnowledge' and method 'onViewClicked'");
        target.layoutHealthKnowledge = finder.castView(view, R.id.layout_health_knowledge, "field 'layoutHealthKnowledge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_special, "field 'layoutSpecial' and method 'onViewClicked'");
        target.layoutSpecial = finder.castView(view, R.id.layout_special, "field 'layoutSpecial'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_good_class, "field 'layoutGoodClass' and method 'onViewClicked'");
        target.layoutGoodClass = finder.castView(view, R.id.layout_good_class, "field 'layoutGoodClass'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_merchant, "field 'layoutMerchant' and method 'onViewClicked'");
        target.layoutMerchant = finder.castView(view, R.id.layout_merchant, "field 'layoutMerchant'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Both the live cover image and the live status label forward to onViewClicked. There the
        // cover opens the live page and the label can start a reminder request.
        view = finder.findRequiredView(source, R.id.iv_live_bg, "field 'ivLiveBg' and method 'onViewClicked'");
        target.ivLiveBg = finder.castView(view, R.id.iv_live_bg, "field 'ivLiveBg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The live title text gets a field but no click listener, so tapping it does nothing.
        view = finder.findRequiredView(source, R.id.tv_live_introduction, "field 'tvLiveIntroduction'");
        target.tvLiveIntroduction = finder.castView(view, R.id.tv_live_introduction, "field 'tvLiveIntroduction'");
        view = finder.findRequiredView(source, R.id.tv_live_status, "field 'tvLiveStatus' and method 'onViewClicked'");
        target.tvLiveStatus = finder.castView(view, R.id.tv_live_status, "field 'tvLiveStatus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The three list containers are bound without listeners. The fragment fills them with
        // inflated rows, and each row gets its own click listener at that point.
        view = finder.findRequiredView(source, R.id.layout_live, "field 'layoutLive'");
        target.layoutLive = finder.castView(view, R.id.layout_live, "field 'layoutLive'");
        view = finder.findRequiredView(source, R.id.layout_health_knowledge_list, "field 'layoutHealthKnowledgeList'");
        target.layoutHealthKnowledgeList = finder.castView(view, R.id.layout_health_knowledge_list, "field 'layoutHealthKnowledgeList'");
        view = finder.findRequiredView(source, R.id.layout_more_health_knowledge, "field 'layoutMoreHealthKnowledge' and method 'onViewClicked'");
        target.layoutMoreHealthKnowledge = finder.castView(view, R.id.layout_more_health_knowledge, "field 'layoutMoreHealthKnowledge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_special_list, "field 'layoutSpecialList'");
        target.layoutSpecialList = finder.castView(view, R.id.layout_special_list, "field 'layoutSpecialList'");
        view = finder.findRequiredView(source, R.id.layout_change_special, "field 'layoutChangeSpecial' and method 'onViewClicked'");
        target.layoutChangeSpecial = finder.castView(view, R.id.layout_change_special, "field 'layoutChangeSpecial'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_good_class_list, "field 'layoutGoodClassList'");
        target.layoutGoodClassList = finder.castView(view, R.id.layout_good_class_list, "field 'layoutGoodClassList'");
        view = finder.findRequiredView(source, R.id.layout_change_class, "field 'layoutChangeClass' and method 'onViewClicked'");
        target.layoutChangeClass = finder.castView(view, R.id.layout_change_class, "field 'layoutChangeClass'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The scroll view and the refresh layout are bound last. The fragment's initListener
        // attaches their listeners, so it depends on this bind having run.
        view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
        target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
        // The field name mRefreshLayout differs from the id rl_scrollview_refresh. The description
        // uses the field name so that errors point at the Java side.
        view = finder.findRequiredView(source, R.id.rl_scrollview_refresh, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.rl_scrollview_refresh, "field 'mRefreshLayout'");
    }

    /**
     * Called from the fragment's onDestroyView, so code that runs after that point (such as late
     * network responses) sees null fields.
     */
    @Override
    public void unbind(T target) {
        // Every field assigned in bind is cleared here, including the ten with click listeners. A
        // field added to bind needs a matching line here.
        target.ivSearch = null;
        target.rlTopbar = null;
        target.banner = null;
        target.layoutHealthKnowledge = null;
        target.layoutSpecial = null;
        target.layoutGoodClass = null;
        target.layoutMerchant = null;
        target.ivLiveBg = null;
        target.tvLiveIntroduction = null;
        target.tvLiveStatus = null;
        target.layoutLive = null;
        target.layoutHealthKnowledgeList = null;
        target.layoutMoreHealthKnowledge = null;
        target.layoutSpecialList = null;
        target.layoutChangeSpecial = null;
        target.layoutGoodClassList = null;
        target.layoutChangeClass = null;
        target.scrollview = null;
        target.mRefreshLayout = null;
    }
}
