/*
 * Binds InformationBean entries into item_health rows whose layout depends on each item's title
 * image type: plain text, one image, a video cover, three thumbnails, or an inline video surface.
 * The constructor fixes screenWidth and builds the shared image options and date format. On each
 * bind, fillData uses these to size the image containers, fill two parallel sets of text labels,
 * colour them by favorite status and switch container visibility for the type. Callers supply
 * favorite ids through setFavoriteIds; until then the list is empty and every row uses the normal
 * colours.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class HealthAdapter extends BGARecyclerViewAdapter<InformationBean> {
    /**
     * Position of the row whose video surface is shown in place of its cover and play icon; -1
     * matches no row.
     */
    private int selectedPosition = -1;
    private DisplayImageOptions imageOptions;
    /**
     * Pixel width from which every container size in fillData is derived.
     */
    private int screenWidth;
    private List<Integer> favoriteIds;
    /**
     * Shared by every bind and handed to AppUtils.formatPostTime for both time labels.
     */
    private SimpleDateFormat dateFormat;

    public HealthAdapter(RecyclerView recyclerView, int width) {
        super(recyclerView, R.layout.item_health);
        this.screenWidth = width;
        initImageOptions();
        favoriteIds = new ArrayList<>();
        // The minute and second fields are single letters, so values under ten are written without
        // a leading zero.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    /**
     * 设置favoriteIds
     */
    public void setFavoriteIds(List<Integer> favoriteIds) {
        // The list is stored as given, not copied; a null value is replaced by an empty list on
        // the next fillData.
        this.favoriteIds = favoriteIds;
    }

    /**
     * 初始化imageOptions
     */
    private void initImageOptions() {
        // One options object serves every load: placeholders for loading, empty URI and failure,
        // memory and disk caching, EXIF orientation, and RGB_565 bitmaps at two bytes per pixel
        // instead of four.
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
    public void setItemChildListener(BGAViewHolderHelper helper, int position) {

    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, InformationBean item) {
        // Only the first row shows the top spacer; the else branch is needed because a recycled
        // view may come from row 0.
        if (position == 0) {
            helper.getView(R.id.view_top).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.view_top).setVisibility(View.GONE);
        }
        int itemWidth, itemHeight;
        // Three-thumbnail strip: with screenWidth 1080 and dip2px(32) returning 96, each thumbnail
        // is (1080-96)/3 = 328px wide and the strip is 328*2/3 = 218px high.
        itemWidth = (screenWidth - DensityUtil.dip2px(helper.getConvertView().getContext(), 32)) / 3;
        itemHeight = itemWidth * 2 / 3;
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemHeight);
        layoutParams.topMargin = DensityUtil.dip2px(helper.getConvertView().getContext(), 5);
        helper.getView(R.id.layout3).setLayoutParams(layoutParams);

        // Video area: with dip2px(20) returning 60, the width is 1020 and the height is
        // 1020*356/686 = 529px.
        itemWidth = screenWidth - DensityUtil.dip2px(helper.getConvertView().getContext(), 20);
        itemHeight = itemWidth * 356 / 686;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemHeight);
        layoutParams.topMargin = DensityUtil.dip2px(helper.getConvertView().getContext(), 7);
        // vv and layout_surfaceView receive the same LayoutParams object, so both get the same
        // height and top margin.
        helper.getView(R.id.vv).setLayoutParams(layoutParams);
        helper.getView(R.id.layout_surfaceView).setLayoutParams(layoutParams);

        // One-image row height is the thumbnail-strip height plus 20dp. The division runs left to
        // right, so with the numbers above it is 984/3 = 328, then *2 = 656, then /3 = 218, plus
        // 60 = 278px.
        itemHeight = (screenWidth - DensityUtil.dip2px(helper.getConvertView().getContext(), 32)) / 3 * 2 / 3 + DensityUtil.dip2px(helper.getConvertView().getContext(), 20);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemHeight);
        helper.getView(R.id.layout1).setLayoutParams(layoutParams);
        // Covers setFavoriteIds(null), so the contains call below always has a list to search.
        if (favoriteIds == null) {
            favoriteIds = new ArrayList<>();
        }
        // Favorite rows draw every label in textColor4; other rows use textColor1 for titles and
        // textColor3 for time, author and read count. Both label sets are coloured because which
        // set is visible depends on the image type.
        if (favoriteIds.contains(item.getId())) {
            int textColor = ContextCompat.getColor(helper.getConvertView().getContext(), R.color.textColor4);
            helper.getTextView(R.id.tv_title0).setTextColor(textColor);
            helper.getTextView(R.id.tv_time0).setTextColor(textColor);
            helper.getTextView(R.id.tv_name0).setTextColor(textColor);

            helper.getTextView(R.id.tv_title1).setTextColor(textColor);
            helper.getTextView(R.id.tv_time1).setTextColor(textColor);
            helper.getTextView(R.id.tv_name1).setTextColor(textColor);

            helper.getTextView(R.id.tv_read_size0).setTextColor(textColor);
            helper.getTextView(R.id.tv_read_size1).setTextColor(textColor);
        } else {
            int titleColor = ContextCompat.getColor(helper.getConvertView().getContext(), R.color.textColor1);
            int infoColor = ContextCompat.getColor(helper.getConvertView().getContext(), R.color.textColor3);

            helper.getTextView(R.id.tv_title0).setTextColor(titleColor);
            helper.getTextView(R.id.tv_time0).setTextColor(infoColor);
            helper.getTextView(R.id.tv_name0).setTextColor(infoColor);

            helper.getTextView(R.id.tv_title1).setTextColor(titleColor);
            helper.getTextView(R.id.tv_time1).setTextColor(infoColor);
            helper.getTextView(R.id.tv_name1).setTextColor(infoColor);

            helper.getTextView(R.id.tv_read_size0).setTextColor(infoColor);
            helper.getTextView(R.id.tv_read_size1).setTextColor(infoColor);
        }
        // Both label sets get the same time, author, title and read count. The "| " prefix
        // separates the time from the author, and the count reads as 阅读(n).
        helper.setText(R.id.tv_time0, "| " + AppUtils.formatPostTime(dateFormat, item.getUpdateTime())).
                setText(R.id.tv_name0, item.getAuthor()).
                setText(R.id.tv_title0, item.getTitle()).
                setText(R.id.tv_read_size0, "阅读(" + item.getHitCount() + ")");
        helper.setText(R.id.tv_time1, "| " + AppUtils.formatPostTime(dateFormat, item.getUpdateTime())).
                setText(R.id.tv_name1, item.getAuthor()).
                setText(R.id.tv_title1, item.getTitle()).
                setText(R.id.tv_read_size1, "阅读(" + item.getHitCount() + ")");
        // 0为纯文字 1为 1张图 2为一张视频图片 3为 3张图片 4视频
        if (item.getTitleImgType() == 0) {
            // Every branch sets the visibility of the containers it uses, because a recycled view
            // may still show another type's layout; for a type outside 0 to 5 no visibility is
            // changed.
            helper.getView(R.id.layout0).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout1).setVisibility(View.GONE);
            helper.getView(R.id.vv).setVisibility(View.GONE);
            helper.getView(R.id.layout3).setVisibility(View.GONE);
            helper.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
        } else if (item.getTitleImgType() == 1) {
            // Types 1 and 5 share this one-image layout: layout0 is hidden and the first thumbnail
            // loads into item_image4.
            helper.getView(R.id.layout0).setVisibility(View.GONE);
            helper.getView(R.id.layout1).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
            // No load starts when the thumbnail list is null or empty.
            if (item.getThumbnailUrl() != null && item.getThumbnailUrl().size() > 0) {
                ImageLoader.getInstance().displayImage(item.getThumbnailUrl().get(0), helper.getImageView(R.id.item_image4),
                        imageOptions);
            }
        } else if (item.getTitleImgType() == 3) {
            helper.getView(R.id.layout0).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout1).setVisibility(View.GONE);
            helper.getView(R.id.vv).setVisibility(View.GONE);
            helper.getView(R.id.layout3).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
            // Each of the three slots loads only when the list holds that many URLs; with two
            // URLs, item_image3 is not touched.
            if (item.getThumbnailUrl() != null && item.getThumbnailUrl().size() >= 1) {
                ImageLoader.getInstance().displayImage(item.getThumbnailUrl().get(0), helper.getImageView(R.id.item_image1),
                        imageOptions);
            }
            if (item.getThumbnailUrl() != null && item.getThumbnailUrl().size() >= 2) {
                ImageLoader.getInstance().displayImage(item.getThumbnailUrl().get(1), helper.getImageView(R.id.item_image2),
                        imageOptions);
            }
            if (item.getThumbnailUrl() != null && item.getThumbnailUrl().size() >= 3) {
                ImageLoader.getInstance().displayImage(item.getThumbnailUrl().get(2), helper.getImageView(R.id.item_image3),
                        imageOptions);
            }
        } else if (item.getTitleImgType() == 2) {
            helper.getView(R.id.layout0).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout1).setVisibility(View.GONE);
            // Type 2 shows the cover directly in vv, sized by the video-area params set above.
            helper.getView(R.id.vv).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout3).setVisibility(View.GONE);
            helper.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
            if (item.getThumbnailUrl() != null && item.getThumbnailUrl().size() >= 1) {
                ImageLoader.getInstance().displayImage(item.getThumbnailUrl().get(0), helper.getImageView(R.id.vv),
                        imageOptions);
            }
        } else if (item.getTitleImgType() == 4) {
            helper.getView(R.id.layout0).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout1).setVisibility(View.GONE);
            helper.getView(R.id.vv).setVisibility(View.GONE);
            helper.getView(R.id.layout3).setVisibility(View.GONE);
            helper.getView(R.id.layout_surfaceView).setVisibility(View.VISIBLE);
            // The selected row shows the surface view; every other type-4 row shows the cover and
            // play icon instead.
            if (selectedPosition == position) {
                helper.getView(R.id.iv_bg).setVisibility(View.GONE);
                helper.getView(R.id.iv_play).setVisibility(View.GONE);
                helper.getView(R.id.surfaceView).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_bg).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
                helper.getView(R.id.surfaceView).setVisibility(View.GONE);
            }
            // The cover loads into iv_bg even for the selected row, where it is hidden.
            if (item.getThumbnailUrl() != null && item.getThumbnailUrl().size() >= 1) {
                ImageLoader.getInstance().displayImage(item.getThumbnailUrl().get(0), helper.getImageView(R.id.iv_bg),
                        imageOptions);
            }
        } else if (item.getTitleImgType() == 5) {
            // Same handling as type 1.
            helper.getView(R.id.layout0).setVisibility(View.GONE);
            helper.getView(R.id.layout1).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
            if (item.getThumbnailUrl() != null && item.getThumbnailUrl().size() > 0) {
                ImageLoader.getInstance().displayImage(item.getThumbnailUrl().get(0), helper.getImageView(R.id.item_image4),
                        imageOptions);
            }
        }
    }
}
