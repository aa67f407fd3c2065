/*
 * Binds live-class search results into RecyclerView rows through the BGA adapter base class.
 * fillData sets the update time, class name and a view count, then loads the photo using image
 * options built once in the constructor. The image options and date format belong to each adapter
 * instance and are reused for every row.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.LiveBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 搜索直播结果Adapter
 */
public class SearchLiveAdapter extends cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter<LiveBean> {

    private DisplayImageOptions imageOptions;
    private SimpleDateFormat dateFormat;

    public SearchLiveAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_search_live);
        initImageOptions();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    @Override
    public void setItemChildListener(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper holder, int position) {

    }

    @Override
    protected void fillData(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper helper, int position, LiveBean model) {
        // The view count gets the suffix 次学习, so 35 shows as 35次学习.
        helper.setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat, model.getUpdateTime()))
                .setText(R.id.tv_title, model.getClassName())
                .setText(R.id.tv_learn_size, model.getSeeNum() + "次学习");
        // The photo URL is passed without a check. A null or empty URL makes ImageLoader show the
        // image_no drawable set up in initImageOptions.
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), helper.getImageView(R.id.iv_img), imageOptions);
    }

    /**
     * 加载图片初始化
     */
    private void initImageOptions() {
        // Resetting the view before loading keeps a recycled row from flashing the previous item's
        // photo.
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
