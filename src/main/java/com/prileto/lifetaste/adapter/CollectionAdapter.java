/*
 * Fills the shared item_search_information row with a favourite's title, formatted record date and
 * image, and hides the tv_read counter on every bind. BGARecyclerViewAdapter calls fillData for
 * each position. This list registers no child click listeners, and one set of image options built
 * in the constructor serves all rows.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.CollectionBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

/**
 * 我的收藏列表
 */
public class CollectionAdapter extends BGARecyclerViewAdapter<CollectionBean> {

    private DisplayImageOptions imageOptions;
    private SimpleDateFormat dateFormat;

    public CollectionAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_search_information);
        // Shows loading, empty-URI and failure drawables, and resets the ImageView before each
        // load so a recycled row does not flash an old picture. Images are cached in memory and on
        // disk, EXIF orientation is honoured, and bitmaps decode as RGB_565, which uses two bytes
        // per pixel instead of four.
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
        // Pattern handed to AppUtils.formatPostTime together with each record date.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CollectionBean model) {
        // tv_read is set GONE on every bind because this layout is shared with lists that show it.
        helper.setText(R.id.tv_title, model.getTargetTitle())
                .setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat, model.getRecordDate()))
                .setVisibility(R.id.tv_read, View.GONE);
        ImageLoader.getInstance().displayImage(model.getTargetImg(), helper.getImageView(R.id.iv_img), imageOptions);
    }
}
