/*
 * Binds topic cards through the BGA adapter base class. fillData sizes the cover from the screen
 * width, writes the type, title, description and update time, and loads the cover with image
 * options built once in the constructor. The cover keeps a fixed 686:356 width-to-height ratio,
 * computed after 20dp is taken off the screen width.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.TopicBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 话题Adapter
 */
public class TopicAdapter extends cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter<TopicBean> {

    private DisplayImageOptions imageOptions;
    private SimpleDateFormat dateFormat;

    public TopicAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_topic);
        initImageOptions();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    @Override
    public void setItemChildListener(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper holder, int position) {

    }

    @Override
    public void fillData(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper helper, int position, TopicBean model) {
        // 根据屏幕宽度计算封面大小
        int itemHeight = (MyApplication.screenWidth - DensityUtil.dip2px(helper.getConvertView().getContext(), 20.0F)) * 356 / 686;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        // New params are applied on every bind, so the width always matches the parent and the
        // height follows the current screenWidth.
        helper.getView(R.id.iv_img).setLayoutParams(lp);
        // Both a null type and the literal text null are shown as an empty name.
        if (model.getType() != null && !model.getType().equals("null")) {
            helper.setText(R.id.tv_name, model.getType());
        } else {
            helper.setText(R.id.tv_name, "");
        }
        helper.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_content, model.getDescription())
                .setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat, model.getUpdateTime()));
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), helper.getImageView(R.id.iv_img), imageOptions);
    }

    /**
     * 加载图片初始化
     */
    private void initImageOptions() {
        // Resetting the view before loading stops a recycled card from showing the previous cover
        // while the new one loads.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
