/*
 * Connects AuthorHomeActivity's view fields to the views in its layout and releases them again.
 * bind looks up each id in source and stores the view, cast to the field's type, in the matching
 * field; unbind clears those same fields. bind needs the content view to be set already, because
 * the ids are looked up in it.
 */
package com.prileto.lifetaste.activity.author;

import android.view.View;

import butterknife.ButterKnife;

import com.prileto.lifetaste.R;

/**
 * Fields of T are written directly, so the matching fields in AuthorHomeActivity cannot be
 * private.
 */
public class AuthorHomeActivity$$ViewBinder<T extends AuthorHomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing, and the field description is used in the
        // error message, so every id here must exist in activity_author_home.
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
        // castView casts to the field's declared type, so a layout view of another class fails
        // here at bind time rather than later; for example, iv_head must be a MyCircleImageView.
        target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.vp_viewpager_content, "field 'mContentVp'");
        target.mContentVp = finder.castView(view, R.id.vp_viewpager_content, "field 'mContentVp'");
        view = finder.findRequiredView(source, R.id.layout_header, "field 'layoutHeader'");
        target.layoutHeader = finder.castView(view, R.id.layout_header, "field 'layoutHeader'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.layout_topbar, "field 'layoutTopbar'");
        target.layoutTopbar = finder.castView(view, R.id.layout_topbar, "field 'layoutTopbar'");
        view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
        target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_introduction, "field 'tvIntroduction'");
        target.tvIntroduction = finder.castView(view, R.id.tv_introduction, "field 'tvIntroduction'");
        view = finder.findRequiredView(source, R.id.tv_attention, "field 'tvAttention'");
        target.tvAttention = finder.castView(view, R.id.tv_attention, "field 'tvAttention'");
        view = finder.findRequiredView(source, R.id.tv_class_size, "field 'tvClassSize'");
        target.tvClassSize = finder.castView(view, R.id.tv_class_size, "field 'tvClassSize'");
        view = finder.findRequiredView(source, R.id.tv_read_size, "field 'tvReadSize'");
        target.tvReadSize = finder.castView(view, R.id.tv_read_size, "field 'tvReadSize'");
        view = finder.findRequiredView(source, R.id.tv_buy_size, "field 'tvBuySize'");
        target.tvBuySize = finder.castView(view, R.id.tv_buy_size, "field 'tvBuySize'");
        view = finder.findRequiredView(source, R.id.tv_doctor_number, "field 'tvDoctorNumber'");
        target.tvDoctorNumber = finder.castView(view, R.id.tv_doctor_number, "field 'tvDoctorNumber'");
        view = finder.findRequiredView(source, R.id.iv_status, "field 'iv_status'");
        // iv_status is the last required view; removing it from the layout makes every bind fail.
        target.iv_status = finder.castView(view, R.id.iv_status, "field 'iv_status'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind sets, so the activity stops referring to the views; any
        // field added to bind needs a matching line here.
        target.mRefreshLayout = null;
        target.indicator = null;
        target.mContentVp = null;
        target.layoutHeader = null;
        target.ivBack = null;
        target.layoutTopbar = null;
        target.ivHead = null;
        target.tvName = null;
        target.tvIntroduction = null;
        target.tvAttention = null;
        target.tvClassSize = null;
        target.tvReadSize = null;
        target.tvBuySize = null;
        target.tvDoctorNumber = null;
        target.iv_status = null;
    }
}
