/*
 * Wires SubmitAddressActivity's back button, submit button, region text and three input fields to
 * its fields by view id, and clears them on unbind. The three clickable views all forward to the
 * same onViewClicked method, which tells them apart by view id.
 */
package com.prileto.lifetaste.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prileto.lifetaste.R;

public class SubmitAddressActivity$$ViewBinder<T extends SubmitAddressActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread
        // runs its posted re-enable, so taps landing in that window reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The text fields get no listener; their contents are read only when submit is pressed.
        view = finder.findRequiredView(source, R.id.et_consignee, "field 'etConsignee'");
        target.etConsignee = finder.castView(view, R.id.et_consignee, "field 'etConsignee'");
        view = finder.findRequiredView(source, R.id.et_consignee_phone, "field 'etConsigneePhone'");
        target.etConsigneePhone = finder.castView(view, R.id.et_consignee_phone, "field 'etConsigneePhone'");
        view = finder.findRequiredView(source, R.id.tv_pcd, "field 'tvPcd' and method 'onViewClicked'");
        target.tvPcd = finder.castView(view, R.id.tv_pcd, "field 'tvPcd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_detail_address, "field 'etDetailAddress'");
        target.etDetailAddress = finder.castView(view, R.id.et_detail_address, "field 'etDetailAddress'");
    }

    /**
     * unbind nulls every view field that bind set, so the target keeps no references to the old
     * view tree.
     */
    @Override public void unbind(T target) {
        target.ivBack = null;
        target.tvSubmit = null;
        target.etConsignee = null;
        target.etConsigneePhone = null;
        target.tvPcd = null;
        target.etDetailAddress = null;
    }
}
