/*
 * Binds InformationBean entries into item_health_type_detail rows, using the same type-driven
 * container switching and sizing as the health list. Here the name labels show the item's type,
 * and every image load goes through a listener that changes the view's scale type.
 * initImageOptions runs from the constructor and builds both the display options and that
 * listener. fillData then sizes containers from screenWidth, fills both label sets, and picks
 * visible containers and images by getTitleImgType.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class HealthTypeDetailAdapter extends BGARecyclerViewAdapter<InformationBean> {
    /**
     * Row whose video surface replaces its cover and play icon; -1 matches no row.
     */
    private int selectedPosition = -1;
    private DisplayImageOptions imageOptions;
    /**
     * Shared by every load in fillData; its callbacks cast the target to ImageView, so each view
     * it is used with must be one.
     */
    private ImageLoadingListener loadingListener;
    private int screenWidth;
    private SimpleDateFormat dateFormat;


    public HealthTypeDetailAdapter(RecyclerView recyclerView, int width) {
        super(recyclerView, R.layout.item_health_type_detail);
        this.screenWidth = width;
        initImageOptions();
        // Single-letter minute and second fields write values under ten without a leading zero.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    private void initImageOptions() {
        // Placeholders for loading, empty URI and failure, memory and disk caching, EXIF
        // orientation, and RGB_565 decoding at two bytes per pixel.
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
        loadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // CENTER draws the loading placeholder at its own size rather than scaling it to
                // the view.
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.CENTER);
            }

            // The scale type is not reset here, so after a failure it stays CENTER from
            // onLoadingStarted and the error drawable is drawn unscaled.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ImageView imageView = (ImageView) view;
                // Switches from CENTER to CENTER_CROP so the loaded photo fills the view, cropping
                // whatever overflows.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        };
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int position) {
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, InformationBean item) {
        // Only row 0 shows the top spacer; the else branch resets recycled views.
        if (position == 0) {
            helper.getView(R.id.view_top).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.view_top).setVisibility(View.GONE);
        }
        int itemWidth, itemHeight;
        // Thumbnail strip: with screenWidth 1080 and dip2px(32) returning 96, each slot is
        // (1080-96)/3 = 328px wide and 218px high.
        itemWidth = (screenWidth - DensityUtil.dip2px(helper.getConvertView().getContext(), 32)) / 3;
        itemHeight = itemWidth * 2 / 3;
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemHeight);
        layoutParams.topMargin = DensityUtil.dip2px(helper.getConvertView().getContext(), 5);
        helper.getView(R.id.layout3).setLayoutParams(layoutParams);

        // video area uses a 686:356 width-to-height ratio
        itemWidth = screenWidth - DensityUtil.dip2px(helper.getConvertView().getContext(), 20);
        // With dip2px(20) returning 60, the area is 1020px wide and 1020*356/686 = 529px high.
        itemHeight = itemWidth * 356 / 686;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemHeight);
        layoutParams.topMargin = DensityUtil.dip2px(helper.getConvertView().getContext(), 7);
        // The same LayoutParams instance goes to both vv and layout_surfaceView.
        helper.getView(R.id.vv).setLayoutParams(layoutParams);
        helper.getView(R.id.layout_surfaceView).setLayoutParams(layoutParams);

        // Thumbnail height plus 20dp, evaluated left to right: 984/3 = 328, *2/3 = 218, plus 60 =
        // 278px.
        itemHeight = (screenWidth - DensityUtil.dip2px(helper.getConvertView().getContext(), 32)) / 3 * 2 / 3 + DensityUtil.dip2px(helper.getConvertView().getContext(), 20);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemHeight);
        helper.getView(R.id.layout1).setLayoutParams(layoutParams);

        // Both label sets get the same values because the visible set depends on the image type;
        // here the name label carries getType() rather than an author.
        helper.setText(R.id.tv_time0, "| " + AppUtils.formatPostTime(dateFormat, item.getUpdateTime())).
                setText(R.id.tv_name0, item.getType()).
                setText(R.id.tv_title0, item.getTitle()).
                setText(R.id.tv_read_size0, "阅读(" + item.getHitCount() + ")");
        helper.setText(R.id.tv_time1, "| " + AppUtils.formatPostTime(dateFormat, item.getUpdateTime())).
                setText(R.id.tv_name1, item.getType()).
                setText(R.id.tv_title1, item.getTitle()).
                setText(R.id.tv_read_size1, "阅读(" + item.getHitCount() + ")");

        //	0为纯文字 1为 1张图 2为一张视频图片 3为 3张图片 4视频
        if (item.getTitleImgType() == 0) {
            // Each branch sets visibilities explicitly because views are recycled; a type outside
            // 0 to 5 leaves them as they were.
            helper.getView(R.id.layout0).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout1).setVisibility(View.GONE);
            helper.getView(R.id.vv).setVisibility(View.GONE);
            helper.getView(R.id.layout3).setVisibility(View.GONE);
            helper.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
        } else if (item.getTitleImgType() == 1) {
            // Types 1 and 5 both use this one-image layout with item_image4.
            helper.getView(R.id.layout0).setVisibility(View.GONE);
            helper.getView(R.id.layout1).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
            if (item.getThumbnailUrl() != null && item.getThumbnailUrl().size() > 0) {
                ImageLoader.getInstance().displayImage(item.getThumbnailUrl().get(0), helper.getImageView(R.id.item_image4),
                        imageOptions, loadingListener);
            }
        } else if (item.getTitleImgType() == 3) {
            helper.getView(R.id.layout0).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout1).setVisibility(View.GONE);
            helper.getView(R.id.vv).setVisibility(View.GONE);
            helper.getView(R.id.layout3).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
            // Each slot loads only when the list holds that many URLs.
            if (item.getThumbnailUrl() != null && item.getThumbnailUrl().size() >= 1) {
                ImageLoader.getInstance().displayImage(item.getThumbnailUrl().get(0), helper.getImageView(R.id.item_image1),
                        imageOptions, loadingListener);
            }
            if (item.getThumbnailUrl() != null && item.getThumbnailUrl().size() >= 2) {
                ImageLoader.getInstance().displayImage(item.getThumbnailUrl().get(1), helper.getImageView(R.id.item_image2),
                        imageOptions, loadingListener);
            }
            if (item.getThumbnailUrl() != null && item.getThumbnailUrl().size() >= 3) {
                ImageLoader.getInstance().displayImage(item.getThumbnailUrl().get(2), helper.getImageView(R.id.item_image3),
                        imageOptions, loadingListener);
            }
        } else if (item.getTitleImgType() == 2) {
            helper.getView(R.id.layout0).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout1).setVisibility(View.GONE);
            // Type 2 loads the cover straight into vv.
            helper.getView(R.id.vv).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout3).setVisibility(View.GONE);
            helper.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
            if (item.getThumbnailUrl() != null && item.getThumbnailUrl().size() >= 1) {
                ImageLoader.getInstance().displayImage(item.getThumbnailUrl().get(0), helper.getImageView(R.id.vv),
                        imageOptions, loadingListener);
            }
        } else if (item.getTitleImgType() == 4) {
            helper.getView(R.id.layout0).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout1).setVisibility(View.GONE);
            helper.getView(R.id.vv).setVisibility(View.GONE);
            helper.getView(R.id.layout3).setVisibility(View.GONE);
            helper.getView(R.id.layout_surfaceView).setVisibility(View.VISIBLE);
            // The selected row shows the surface; other type-4 rows show the cover and play icon.
            if (selectedPosition == position) {
                helper.getView(R.id.iv_bg).setVisibility(View.GONE);
                helper.getView(R.id.iv_play).setVisibility(View.GONE);
                helper.getView(R.id.surfaceView).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_bg).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
                helper.getView(R.id.surfaceView).setVisibility(View.GONE);
            }
            if (item.getThumbnailUrl() != null && item.getThumbnailUrl().size() >= 1) {
                ImageLoader.getInstance().displayImage(item.getThumbnailUrl().get(0), helper.getImageView(R.id.iv_bg),
                        imageOptions, loadingListener);
            }
        } else if (item.getTitleImgType() == 5) {
            // Same handling as type 1.
            helper.getView(R.id.layout0).setVisibility(View.GONE);
            helper.getView(R.id.layout1).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
            if (item.getThumbnailUrl() != null && item.getThumbnailUrl().size() > 0) {
                ImageLoader.getInstance().displayImage(item.getThumbnailUrl().get(0), helper.getImageView(R.id.item_image4),
                        imageOptions, loadingListener);
            }
        }
    }
}
