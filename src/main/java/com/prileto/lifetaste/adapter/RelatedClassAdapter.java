/*
 * Binds LiveClassBean items to the item_search_live row. fillData writes the title, the formatted
 * record time and the view count into text views, then starts an asynchronous image load for the
 * photo. The constructor builds one DisplayImageOptions and one SimpleDateFormat, and every row
 * reuses both.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.LiveClassBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

/**
 * 直播相关课程列表
 */
public class RelatedClassAdapter extends BGARecyclerViewAdapter<LiveClassBean> {

    private DisplayImageOptions imageOptions;
    private SimpleDateFormat dateFormat;

    public RelatedClassAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_search_live);
        // All rows share one options object: placeholders for loading, empty URI and failure,
        // memory and disk caching, and RGB_565 bitmaps, which take two bytes per pixel instead of
        // four. resetViewBeforeLoading clears a recycled ImageView, so the previous row's picture
        // does not show while the new one loads.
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
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, LiveClassBean model) {
        helper.setText(R.id.tv_title, model.getClassName())
                .setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat, model.getRecordTime()))
                .setText(R.id.tv_learn_size, model.getSeeNum() + "次学习");
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), helper.getImageView(R.id.iv_img), imageOptions);
    }
}
