/*
 * Connects the views of a NewsDetailActivity layout to its fields and sends their clicks to one
 * handler. bind looks up each id in source through the Finder, which requires the view to exist,
 * and casts it to the field's declared type where needed. For every id that carries a click, bind
 * attaches a DebouncingOnClickListener that passes the clicked view to target.onViewClicked, and
 * that method switches on the view id. unbind later clears the same fields, so bind must run
 * before any bound field is read, and after unbind every bound field is null.
 */
package com.prileto.lifetaste.activity.find;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

/**
 * The type parameter lets one binder serve NewsDetailActivity and any subclass of it, because
 * every assignment and callback goes through T.
 */
public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener is attached right after its own
        // lookup, while view still refers to that view, so the order of lookup, cast and
        // setOnClickListener inside each block must be kept.
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted string names
        // the field or method in that failure's message. Every id below must therefore exist in
        // the inflated layout, or binding stops at the first one that is missing.
        view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
        // castView converts the found View to the field's declared type, here RelativeLayout, and
        // uses the same id and description if the conversion fails.
        target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
        view = finder.findRequiredView(source, R.id.topbarBg, "field 'topbarBg'");
        // topbarBg is declared as a plain View, so it is stored without a cast.
        target.topbarBg = view;
        view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
        target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
        target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        // The description names both a field and a method because this view is stored and also
        // gets a click listener.
        view = finder.findRequiredView(source, R.id.layout_comment, "field 'layoutComment' and method 'onViewClicked'");
        target.layoutComment = finder.castView(view, R.id.layout_comment, "field 'layoutComment'");
        // The debouncing listener filters rapid repeated taps before it calls doClick, so a double
        // tap on an action such as publish is not handled twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every bound click ends in the same method, which tells the views apart by
                // v.getId(). An id that gets a listener here needs a matching case there, or its
                // click is silently ignored.
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_share, "field 'layoutShare' and method 'onViewClicked'");
        target.layoutShare = finder.castView(view, R.id.layout_share, "field 'layoutShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_like, "field 'layoutLike' and method 'onViewClicked'");
        target.layoutLike = finder.castView(view, R.id.layout_like, "field 'layoutLike'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.view_top_share, "field 'viewTopShare' and method 'onViewClicked'");
        // viewTopShare is also a plain View. Its click reaches onViewClicked, which hides the
        // share menu.
        target.viewTopShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments' and method 'onViewClicked'");
        target.layoutShareWxMoments = finder.castView(view, R.id.layout_share_wx_moments, "field 'layoutShareWxMoments'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_share_wx, "field 'layoutShareWx' and method 'onViewClicked'");
        target.layoutShareWx = finder.castView(view, R.id.layout_share_wx, "field 'layoutShareWx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_share_qq, "field 'layoutShareQq' and method 'onViewClicked'");
        target.layoutShareQq = finder.castView(view, R.id.layout_share_qq, "field 'layoutShareQq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_share_qq_zone, "field 'layoutShareQqZone' and method 'onViewClicked'");
        target.layoutShareQqZone = finder.castView(view, R.id.layout_share_qq_zone, "field 'layoutShareQqZone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cancel_share, "field 'tvCancelShare' and method 'onViewClicked'");
        target.tvCancelShare = finder.castView(view, R.id.tv_cancel_share, "field 'tvCancelShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_bottom_share, "field 'layoutBottomShare' and method 'onViewClicked'");
        target.layoutBottomShare = finder.castView(view, R.id.layout_bottom_share, "field 'layoutBottomShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // layoutShareShow gets no listener. The activity only toggles its visibility, and
        // onBackPressed reads that visibility.
        view = finder.findRequiredView(source, R.id.layout_share_show, "field 'layoutShareShow'");
        target.layoutShareShow = finder.castView(view, R.id.layout_share_show, "field 'layoutShareShow'");
        // layoutCard is both stored and clickable. The handler in the activity also checks its
        // visibility before acting, because the card is made INVISIBLE when there is no card URL.
        view = finder.findRequiredView(source, R.id.layout_card, "field 'layoutCard' and method 'onViewClicked'");
        target.layoutCard = finder.castView(view, R.id.layout_card, "field 'layoutCard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_circle, "field 'ivCircle'");
        target.ivCircle = finder.castView(view, R.id.iv_circle, "field 'ivCircle'");
        view = finder.findRequiredView(source, R.id.tv_comment_size, "field 'tvCommentSize'");
        target.tvCommentSize = finder.castView(view, R.id.tv_comment_size, "field 'tvCommentSize'");
        view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
        target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
        view = finder.findRequiredView(source, R.id.tv_like_size, "field 'tvLikeSize'");
        target.tvLikeSize = finder.castView(view, R.id.tv_like_size, "field 'tvLikeSize'");
        view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
        target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
        view = finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
        target.tvPublish = finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back_top, "field 'ivBackTop' and method 'onViewClicked'");
        target.ivBackTop = finder.castView(view, R.id.iv_back_top, "field 'ivBackTop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_reply, "field 'layoutReply'");
        target.layoutReply = finder.castView(view, R.id.layout_reply, "field 'layoutReply'");
        view = finder.findRequiredView(source, R.id.layout_bottom_reply, "field 'layoutBottomReply' and method 'onViewClicked'");
        target.layoutBottomReply = finder.castView(view, R.id.layout_bottom_reply, "field 'layoutBottomReply'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.et_reply, "field 'etReply'");
        target.etReply = finder.castView(view, R.id.et_reply, "field 'etReply'");
        // Views bound with only a method description have no field. The listener is the only thing
        // this binder leaves on them, so unbind has nothing to clear for these ids.
        view = finder.findRequiredView(source, R.id.layout_sina, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_invitation, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.view_top_reply, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_reply, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Only the field references are cleared. The listeners set in bind stay on their views, and
     * each one still holds target.
     */
    @Override
    public void unbind(T target) {
        // The fields follow the order used in bind. A field added to bind must also be set to null
        // here, or it keeps its view after unbinding.
        target.topbar = null;
        target.topbarBg = null;
        target.tvHead = null;
        target.recyclerview = null;
        target.refreshLayout = null;
        target.layoutComment = null;
        target.layoutShare = null;
        target.layoutLike = null;
        target.viewTopShare = null;
        target.layoutShareWxMoments = null;
        target.layoutShareWx = null;
        target.layoutShareQq = null;
        target.layoutShareQqZone = null;
        target.tvCancelShare = null;
        target.layoutBottomShare = null;
        target.layoutShareShow = null;
        target.layoutCard = null;
        target.ivCircle = null;
        target.tvCommentSize = null;
        target.ivLike = null;
        target.tvLikeSize = null;
        target.etComment = null;
        target.tvPublish = null;
        target.ivBackTop = null;
        target.ivMore = null;
        target.layoutReply = null;
        target.layoutBottomReply = null;
        target.etReply = null;
    }
}
