/*
 * Renders an author's feed entries (AuthorDongTaiBean) into item_author_dong_tai rows, sizing the
 * image areas from the list width passed to the constructor. fillData first recomputes the size of
 * the three-thumbnail strip and the video cover block. It then fills title, content, comment count
 * and a post time formatted by AppUtils with the adapter's SimpleDateFormat. Finally it shows
 * either the video block for type "VIDEOLIST" or the thumbnail strip, depending on the entry type
 * and how many photo URLs it has. No child click listeners are registered.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.AuthorDongTaiBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class AuthorFeedAdapter extends cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter<AuthorDongTaiBean> {
    /**
     * One banner placeholder serves for loading, empty URL and failure, so all three cases look
     * alike in the feed.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.class_banner_default)
            .showImageForEmptyUri(R.mipmap.class_banner_default)
            .showImageOnFail(R.mipmap.class_banner_default)
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)//启用内存缓存
            .cacheOnDisk(true)//启用外存缓存
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * List width in pixels, supplied by the caller; every row's image sizes derive from it, so it
     * has to be known before rows are bound.
     */
    private int parentWidth;
    /**
     * Created once per adapter and passed to AppUtils.formatPostTime on each bind, rather than
     * building a formatter for every row.
     */
    private SimpleDateFormat dateFormat;

    public AuthorFeedAdapter(RecyclerView recyclerView, int width) {
        super(recyclerView, R.layout.item_author_dong_tai);
        this.parentWidth = width;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolder, int viewType) {
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int position, AuthorDongTaiBean model) {

        // The three thumbnails share the width left after 32dp of margins, each at a 3:2 ratio.
        // For example, parentWidth 1080 and dip2px(32) = 96 give (1080 - 96) / 3 = 328 wide and
        // 328 * 2 / 3 = 218 high, using integer division.
        int item_image_width = (parentWidth - DensityUtil.dip2px(viewHolder.getConvertView().getContext(), 32)) / 3;
        int item_image_height = item_image_width * 2 / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, item_image_height);
        layoutParams.topMargin = DensityUtil.dip2px(viewHolder.getConvertView().getContext(), 5);
        viewHolder.getView(R.id.layout3).setLayoutParams(layoutParams);

        // The video cover spans the width minus 20dp at a 327:166 ratio. For example, 1080 minus
        // 60 (20dp at density 3) is 1020, and 1020 * 166 / 327 = 517 high.
        int item_video_width = parentWidth - DensityUtil.dip2px(viewHolder.getConvertView().getContext(), 20);
        int item_video_height = item_video_width * 166 / 327;
        LinearLayout.LayoutParams layoutParamsVideo = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, item_video_height);
        viewHolder.getView(R.id.layout_video).setLayoutParams(layoutParamsVideo);

        viewHolder.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_content, model.getContent())
                .setText(R.id.tv_comment_size, model.getCommentNum() + "评论")
                .setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat, model.getUpdateTime()));
        // Hides the content view for empty text. getContent must not be null here, because equals
        // is called on it.
        viewHolder.getView(R.id.tv_content).setVisibility(model.getContent().equals("") ? View.GONE : View.VISIBLE);
        // Both media blocks are reset to GONE because rows are recycled; only the branch below
        // reopens the block this entry needs.
        viewHolder.getView(R.id.layout_video).setVisibility(View.GONE);
        viewHolder.getView(R.id.layout3).setVisibility(View.GONE);
        // Entries typed "VIDEOLIST" show only the first photo URL, as the cover in iv_big; every
        // other type goes to the thumbnail strip. getType must be non-null.
        if (model.getType().equals("VIDEOLIST")) {
            viewHolder.getView(R.id.layout_video).setVisibility(View.VISIBLE);
            // A video entry with no photo URLs hides the block again, so no empty cover frame is
            // left.
            if (model.getPhotoUrlList() == null || model.getPhotoUrlList().size() == 0) {
                viewHolder.getView(R.id.layout_video).setVisibility(View.GONE);
            }
            if (model.getPhotoUrlList() != null && model.getPhotoUrlList().size() >= 1) {
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(0), viewHolder.getImageView(R.id.iv_big), displayOptions);
            }
        } else {
            viewHolder.getView(R.id.layout3).setVisibility(View.VISIBLE);
            if (model.getPhotoUrlList() == null || model.getPhotoUrlList().size() == 0) {
                viewHolder.getView(R.id.layout3).setVisibility(View.GONE);
            }

            // Thumbnails start INVISIBLE rather than GONE, so hidden slots still take their space
            // in the row. For example, two URLs show item_image1 and item_image2, and the third
            // slot stays empty but still occupies its place.
            viewHolder.getView(R.id.item_image1).setVisibility(View.INVISIBLE);
            viewHolder.getView(R.id.item_image2).setVisibility(View.INVISIBLE);
            viewHolder.getView(R.id.item_image3).setVisibility(View.INVISIBLE);

            // Each cumulative size check fills one more slot; URLs after the third are not shown.
            if (model.getPhotoUrlList() != null && model.getPhotoUrlList().size() >= 1) {
                viewHolder.getView(R.id.item_image1).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(0), viewHolder.getImageView(R.id.item_image1), displayOptions);
            }
            if (model.getPhotoUrlList() != null && model.getPhotoUrlList().size() >= 2) {
                viewHolder.getView(R.id.item_image2).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(1), viewHolder.getImageView(R.id.item_image2), displayOptions);
            }
            if (model.getPhotoUrlList() != null && model.getPhotoUrlList().size() >= 3) {
                viewHolder.getView(R.id.item_image3).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(2), viewHolder.getImageView(R.id.item_image3), displayOptions);
            }
        }

    }
}
