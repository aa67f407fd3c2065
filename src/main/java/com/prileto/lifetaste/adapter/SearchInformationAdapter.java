/*
 * Binds search-result articles into RecyclerView rows through the BGA adapter base class. For each
 * item, fillData writes the title, a read count and a formatted update time, then passes the first
 * thumbnail URL to the shared ImageLoader. The constructor builds the image options and the date
 * format once, and every row reuses them, so both exist before the first bind.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.InformationBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 搜索资讯结果Adapter
 */
public class SearchInformationAdapter extends cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter<InformationBean> {

    /**
     * Shared by all rows. It sets loading, empty-URI and failure placeholders, resets the view
     * before each load, caches in memory and on disk, and decodes bitmaps as RGB_565, which uses
     * two bytes per pixel instead of four.
     */
    private DisplayImageOptions imageOptions;
    private SimpleDateFormat dateFormat;

    public SearchInformationAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_search_information);
        initImageOptions();
        // Pattern handed to AppUtils.formatPostTime for each row's update time.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    @Override
    public void setItemChildListener(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper holder, int position) {

    }

    @Override
    public void fillData(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper helper, int position, InformationBean model) {
        // Views come from R.layout.item_search_information. The read count gets the literal prefix
        // 阅读, so 120 reads shows as 阅读120.
        helper.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_read, "阅读" + model.getHitCount())
                .setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat, model.getUpdateTime()));
        // A null or empty thumbnail list shows the empty-URI placeholder instead of loading.
        // Only the first URL is ever shown.
        if (model.getThumbnailUrl() != null && model.getThumbnailUrl().size() > 0) {
            ImageLoader.getInstance().displayImage(model.getThumbnailUrl().get(0), helper.getImageView(R.id.iv_img), imageOptions);
        } else {
            ImageLoader.getInstance().displayImage(null, helper.getImageView(R.id.iv_img), imageOptions);
        }
    }

    /**
     * 加载图片初始化
     */
    private void initImageOptions() {
        // Resetting the view before loading keeps a recycled row from showing the previous item's
        // picture while the new one loads.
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
