/*
 * Connects SpecialActivity's layout to its view fields and sends clicks on eighteen of those views
 * to the single onViewClicked handler. bind looks up each of the thirty-seven views by resource id
 * through the finder, casts it to the field's declared type and stores it on the target. Views
 * whose description mentions onViewClicked also get a debouncing listener that passes the clicked
 * view on, and onViewClicked then tells them apart by id. unbind clears the same thirty-seven
 * fields. bind has to run after the layout is set and before any code reads these fields.
 */
package com.prileto.lifetaste.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.view.MyScrollView;

/**
 * ButterKnife.bind finds this class by the target's class name followed by "$$ViewBinder". Every
 * field is reached through the type bound T, so a subclass of SpecialActivity can reuse the same
 * binder.
 */
public class SpecialActivity$$ViewBinder<T extends SpecialActivity> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // source is the object the finder searches, here the activity whose content view already
        // holds the layout. Each step throws, with the quoted description in its message, as soon
        // as an id is absent or has the wrong widget type, so fields after the failing one stay
        // unset. The one local is reused for every lookup, so each listener block must stay right
        // after the lookup it belongs to.
        View view;
        // The description names both the field and the click method, so a missing id reports
        // everything that depended on it.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // The anonymous listener captures the final target. DebouncingOnClickListener drops
        // further clicks until its re-enable, posted to the main thread, has run, so a fast double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler receives the view itself and switches on v.getId(), so every
                // listener in this method can forward to the same method.
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = (ImageView) finder.castView(view, R.id.iv_share, "field 'ivShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without "and method" in their description get only a field and no listener, so
        // clicks on them never reach onViewClicked.
        view = (View) finder.findRequiredView(source, R.id.iv_special_bg, "field 'ivSpecialBg'");
        target.ivSpecialBg = (ImageView) finder.castView(view, R.id.iv_special_bg, "field 'ivSpecialBg'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
        target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_class_size, "field 'tvClassSize'");
        target.tvClassSize = (TextView) finder.castView(view, R.id.tv_class_size, "field 'tvClassSize'");
        view = (View) finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
        target.tvMoney = (TextView) finder.castView(view, R.id.tv_money, "field 'tvMoney'");
        view = (View) finder.findRequiredView(source, R.id.tv_tab0, "field 'tvTab0' and method 'onViewClicked'");
        target.tvTab0 = (TextView) finder.castView(view, R.id.tv_tab0, "field 'tvTab0'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // view_tab0 is stored as a plain View, so castView is skipped and any widget type is
        // accepted for this id; view_tab1 and view_tab2 are bound the same way.
        view = (View) finder.findRequiredView(source, R.id.view_tab0, "field 'viewTab0'");
        target.viewTab0 = view;
        view = (View) finder.findRequiredView(source, R.id.tv_tab1, "field 'tvTab1' and method 'onViewClicked'");
        target.tvTab1 = (TextView) finder.castView(view, R.id.tv_tab1, "field 'tvTab1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.view_tab1, "field 'viewTab1'");
        target.viewTab1 = view;
        view = (View) finder.findRequiredView(source, R.id.tv_tab2, "field 'tvTab2' and method 'onViewClicked'");
        target.tvTab2 = (TextView) finder.castView(view, R.id.tv_tab2, "field 'tvTab2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.view_tab2, "field 'viewTab2'");
        target.viewTab2 = view;
        view = (View) finder.findRequiredView(source, R.id.layout_web, "field 'layoutWeb'");
        target.layoutWeb = (LinearLayout) finder.castView(view, R.id.layout_web, "field 'layoutWeb'");
        view = (View) finder.findRequiredView(source, R.id.layout_catalog, "field 'layoutCatalog'");
        target.layoutCatalog = (LinearLayout) finder.castView(view, R.id.layout_catalog, "field 'layoutCatalog'");
        view = (View) finder.findRequiredView(source, R.id.tv_comment_size, "field 'tvCommentSize'");
        target.tvCommentSize = (TextView) finder.castView(view, R.id.tv_comment_size, "field 'tvCommentSize'");
        view = (View) finder.findRequiredView(source, R.id.tv_see_more, "field 'tvSeeMore' and method 'onViewClicked'");
        target.tvSeeMore = (TextView) finder.castView(view, R.id.tv_see_more, "field 'tvSeeMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_comment, "field 'layoutComment'");
        target.layoutComment = (LinearLayout) finder.castView(view, R.id.layout_comment, "field 'layoutComment'");
        view = (View) finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
        target.linearLayout = (LinearLayout) finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
        // The cast succeeds only if the layout declares a MyScrollView under this id; the activity
        // registers its scroll callbacks on this field.
        view = (View) finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
        target.scrollview = (MyScrollView) finder.castView(view, R.id.scrollview, "field 'scrollview'");
        view = (View) finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
        target.btnBuy = (Button) finder.castView(view, R.id.btn_buy, "field 'btnBuy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // view_top_share has both a field and a click listener; onViewClicked closes the share
        // panel when it is tapped.
        view = (View) finder.findRequiredView(source, R.id.view_top_share, "field 'viewTopShare' and method 'onViewClicked'");
        target.viewTopShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The share targets each get their own listener but the same handler, so which one was
        // tapped is known only from the view id.
        view = (View) finder.findRequiredView(source, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments' and method 'onViewClicked'");
        target.layoutShareWxMoments = (LinearLayout) finder.castView(view, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_share_wx, "field 'layoutShareWx' and method 'onViewClicked'");
        target.layoutShareWx = (LinearLayout) finder.castView(view, R.id.layout_share_wx, "field 'layoutShareWx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_sina, "field 'layoutSina' and method 'onViewClicked'");
        target.layoutSina = (LinearLayout) finder.castView(view, R.id.layout_sina, "field 'layoutSina'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_share_qq, "field 'layoutShareQq' and method 'onViewClicked'");
        target.layoutShareQq = (LinearLayout) finder.castView(view, R.id.layout_share_qq, "field 'layoutShareQq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_share_qq_zone, "field 'layoutShareQqZone' and method 'onViewClicked'");
        target.layoutShareQqZone = (LinearLayout) finder.castView(view, R.id.layout_share_qq_zone, "field 'layoutShareQqZone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_invitation, "field 'layoutInvitation' and method 'onViewClicked'");
        target.layoutInvitation = (LinearLayout) finder.castView(view, R.id.layout_invitation, "field 'layoutInvitation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_cancel_share, "field 'tvCancelShare' and method 'onViewClicked'");
        target.tvCancelShare = (TextView) finder.castView(view, R.id.tv_cancel_share, "field 'tvCancelShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_bottom_share, "field 'layoutBottomShare' and method 'onViewClicked'");
        target.layoutBottomShare = (LinearLayout) finder.castView(view, R.id.layout_bottom_share, "field 'layoutBottomShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // layout_share_show gets no listener; the activity reads its visibility to decide whether
        // the back key closes the share panel.
        view = (View) finder.findRequiredView(source, R.id.layout_share_show, "field 'layoutShareShow'");
        target.layoutShareShow = (LinearLayout) finder.castView(view, R.id.layout_share_show, "field 'layoutShareShow'");
        view = (View) finder.findRequiredView(source, R.id.layout_guide, "field 'layoutGuide' and method 'onViewClicked'");
        target.layoutGuide = (LinearLayout) finder.castView(view, R.id.layout_guide, "field 'layoutGuide'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Fields with underscore names are bound the same way; only the description strings carry
        // their exact names.
        view = (View) finder.findRequiredView(source, R.id.tv_catalog, "field 'tv_catalog'");
        target.tv_catalog = (TextView) finder.castView(view, R.id.tv_catalog, "field 'tv_catalog'");
        view = (View) finder.findRequiredView(source, R.id.tv_bottom, "field 'tv_bottom'");
        target.tv_bottom = (TextView) finder.castView(view, R.id.tv_bottom, "field 'tv_bottom'");
        view = (View) finder.findRequiredView(source, R.id.layout_comment_index, "field 'layout_comment_index'");
        target.layout_comment_index = (LinearLayout) finder.castView(view, R.id.layout_comment_index, "field 'layout_comment_index'");
        // tvOldMoney is the last lookup, so a missing tv_old_money id fails only after every other
        // field has been assigned.
        view = (View) finder.findRequiredView(source, R.id.tv_old_money, "field 'tvOldMoney'");
        target.tvOldMoney = (TextView) finder.castView(view, R.id.tv_old_money, "field 'tvOldMoney'");
    }

    @Override
    public void unbind(final T target) {
        // unbind only nulls the fields, in the same order as bind. The listeners set in bind stay
        // on the views and still hold the target, and after unbind any activity code that reads
        // these fields gets null.
        target.ivBack = null;
        target.ivShare = null;
        target.ivSpecialBg = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvName = null;
        target.tvClassSize = null;
        target.tvMoney = null;
        target.tvTab0 = null;
        target.viewTab0 = null;
        target.tvTab1 = null;
        target.viewTab1 = null;
        target.tvTab2 = null;
        target.viewTab2 = null;
        target.layoutWeb = null;
        target.layoutCatalog = null;
        target.tvCommentSize = null;
        target.tvSeeMore = null;
        target.layoutComment = null;
        target.linearLayout = null;
        target.scrollview = null;
        target.btnBuy = null;
        target.viewTopShare = null;
        target.layoutShareWxMoments = null;
        target.layoutShareWx = null;
        target.layoutSina = null;
        target.layoutShareQq = null;
        target.layoutShareQqZone = null;
        target.layoutInvitation = null;
        target.tvCancelShare = null;
        target.layoutBottomShare = null;
        target.layoutShareShow = null;
        target.layoutGuide = null;
        target.tv_catalog = null;
        target.tv_bottom = null;
        target.layout_comment_index = null;
        target.tvOldMoney = null;
    }
}
