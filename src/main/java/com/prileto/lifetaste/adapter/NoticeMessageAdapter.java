/*
 * Binds each NoticeBean to a row of item_message_notice, which holds two alternative layouts. The
 * COUPON union type shows the vip layout with only a title and a time. Every other type shows the
 * default layout with a logo, title, time and an optional picture. The picture height is derived
 * from the contentWidth given to the constructor, so the caller passes the width available to the
 * row in pixels.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.NoticeBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 消息的适配器
 */
public class NoticeMessageAdapter extends BGARecyclerViewAdapter<NoticeBean> {

    private DisplayImageOptions imageOptions;
    /**
     * Pixel width from which fillData derives the picture height; fixed at construction.
     */
    private int contentWidth;

    private SimpleDateFormat dateFormat;

    public NoticeMessageAdapter(RecyclerView recyclerView, DisplayImageOptions imageOptions, int contentWidth) {
        super(recyclerView, R.layout.item_message_notice);
        this.imageOptions = imageOptions;
        this.contentWidth = contentWidth;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int position) {

    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, NoticeBean model) {

        // Both layouts are hidden first so that a recycled row ends up showing only the one chosen
        // below.
        helper.getView(R.id.layout_default).setVisibility(View.GONE);
        helper.getView(R.id.layout_vip).setVisibility(View.GONE);

        if (!model.getUnionType().equals("COUPON")) {
            helper.getView(R.id.layout_default).setVisibility(View.VISIBLE);
            //图片高度为去掉90dp边距后宽度的13/20
            int height = (contentWidth - DensityUtil.dip2px(helper.getConvertView().getContext(), 90)) * 13 / 20;
            // Example: with contentWidth 1080 and dip2px giving 270 for 90dp, the height is (1080
            // - 270) * 13 / 20 = 526 after integer division; multiplying before dividing keeps the
            // fraction from being lost early.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            layoutParams.topMargin = DensityUtil.dip2px(helper.getConvertView().getContext(), 7);
            helper.getView(R.id.iv_img).setLayoutParams(layoutParams);

            helper.setText(R.id.tv_title, model.getContent())
                    .setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat, model.getTime()));

            ImageLoader.getInstance().displayImage(model.getLogoUrl(), helper.getImageView(R.id.iv_head), imageOptions);

            // An empty photo URL collapses the picture with GONE so it takes no space. Otherwise
            // the picture is made visible again, since a recycled row may have hidden it.
            if (model.getPhotoUrl().equals("")) {
                helper.getImageView(R.id.iv_img).setVisibility(View.GONE);
            } else {
                helper.getImageView(R.id.iv_img).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(model.getPhotoUrl(), helper.getImageView(R.id.iv_img), imageOptions);
            }
        } else {
            // Coupon rows fill the separate vip title and time views, while the default layout's
            // views stay hidden.
            helper.getView(R.id.layout_vip).setVisibility(View.VISIBLE);

            helper.setText(R.id.tv_title_vip, model.getContent())
                    .setText(R.id.tv_time_vip, AppUtils.formatPostTime(dateFormat, model.getTime()));
        }

    }

}
