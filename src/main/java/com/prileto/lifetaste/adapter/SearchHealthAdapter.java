/*
 * Fills item_search_health rows from InformationBean articles with a title, a read count, a
 * formatted update time and one thumbnail. The BGA base adapter calls fillData for each position.
 * The time goes through AppUtils.formatPostTime with the adapter's dateFormat. Images load through
 * the ImageLoader singleton with options built once in the constructor.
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

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class SearchHealthAdapter extends cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter<InformationBean> {

    private DisplayImageOptions imageOptions;
    private SimpleDateFormat dateFormat;

    public SearchHealthAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_search_health);
        initImageOptions();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    /**
     * Loading, an empty URI and failure each get their own drawable. Images are cached in memory
     * and on disk and decoded as RGB_565.
     */
    private void initImageOptions() {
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

    @Override
    public void setItemChildListener(BGAViewHolderHelper holder, int position) {

    }

    @Override
    public void fillData(BGAViewHolderHelper holder, int position, InformationBean model) {
        // The read count is appended right after the label with no brackets; a hitCount of 35
        // gives "阅读35".
        holder.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_read, "阅读"+model.getHitCount())
                .setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat, model.getUpdateTime()));
        // Only the first thumbnail is shown. Without one, a null URI is still passed to
        // ImageLoader, which shows the image_no empty-URI drawable and replaces any picture left
        // from the recycled row.
        if ((model.getThumbnailUrl() != null) && (model.getThumbnailUrl().size()>0)){
            ImageLoader.getInstance().displayImage(model.getThumbnailUrl().get(0), holder.getImageView(R.id.iv_img), imageOptions);
        } else {
            ImageLoader.getInstance().displayImage(null, holder.getImageView(R.id.iv_img), imageOptions);
        }
    }

}
