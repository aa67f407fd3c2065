/*
 * Binds FindHomeBean posts into item_find_ssj rows through the BGA base adapter and registers no
 * child click targets. fillData first sizes the three-image, video and single-image blocks from
 * screenWidth. It then fills the same author, title, time and read count into two alternative
 * header sets and picks which blocks are visible from getTitleImgType(). selectedPosition marks
 * the one row, if any, whose type-4 block shows its surface instead of a cover and play icon.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.FindHomeBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FindSsjAdapter extends BGARecyclerViewAdapter<FindHomeBean> {

    private SimpleDateFormat dateFormat;
    private DisplayImageOptions imageOptions;
    private int screenWidth;
    /**
     * -1 matches no adapter position, so while it keeps that value every type-4 row shows its
     * cover.
     */
    private int selectedPosition = -1;

    /**
     * The image options come from the caller and are shared with it, not built here.
     */
    public FindSsjAdapter(RecyclerView recyclerView, DisplayImageOptions imageOptions, int screenWidth) {
        super(recyclerView, R.layout.item_find_ssj);
        this.screenWidth = screenWidth;
        this.imageOptions = imageOptions;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper holder, int position) {
    }

    @Override
    public void fillData(final BGAViewHolderHelper holder, final int position, final FindHomeBean model) {
        // Only the first row shows the top spacer; the else branch resets it on recycled rows.
        if (position == 0) {
            holder.getView(R.id.view_top).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.view_top).setVisibility(View.GONE);
        }
        // Same 3:2 third-width sizing as the find home list: if 32 dp is 96 px on a 1080 px
        // screen, the row is 656 / 3 = 218 px high.
        int height_3 = ((this.screenWidth - DensityUtil.dip2px(holder.getConvertView().getContext(), 32.0f)) / 3) * 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height_3 / 3);
        params.topMargin = DensityUtil.dip2px(holder.getConvertView().getContext(), 5.0f);
        holder.getView(R.id.layout3).setLayoutParams(params);
        // The video area keeps a 686:356 ratio; with 1020 px available, 1020 * 356 / 686 = 529 px.
        // The same params object goes to both vv and the surface layout, so they share size and
        // the 7 dp top margin.
        int height2_3 = ((this.screenWidth - DensityUtil.dip2px(holder.getConvertView().getContext(), 20.0f)) * 356) / 686;
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, height2_3);
        params2.topMargin = DensityUtil.dip2px(holder.getConvertView().getContext(), 7.0f);
        holder.getView(R.id.vv).setLayoutParams(params2);
        holder.getView(R.id.layout_surfaceView).setLayoutParams(params2);
        int height_4 = height_3 / 3;
        // The single-image layout is the image row height plus 20 dp, for example 218 + 60 = 278
        // px at that density.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(holder.getConvertView().getContext(), 20.0f) + height_4);
        holder.getView(R.id.layout1).setLayoutParams(params3);
        // Both header sets get identical text because only the branch below decides which one
        // shows; the time comes from AppUtils.formatPostTime given the shared date format and the
        // update time.
        holder.setText(R.id.tv_time0, "| " + AppUtils.formatPostTime(this.dateFormat, model.getUpdateTime())).setText(R.id.tv_name0, model.getAuthorName()).setText(R.id.tv_title0, model.getTitle()).setText(R.id.tv_read_size0, "阅读(" + model.getHitCount() + ")");
        holder.setText(R.id.tv_time1, "| " + AppUtils.formatPostTime(this.dateFormat, model.getUpdateTime())).setText(R.id.tv_name1, model.getAuthorName()).setText(R.id.tv_title1, model.getTitle()).setText(R.id.tv_read_size1, "阅读(" + model.getHitCount() + ")");
        // Type 0 is text only under the first header, with every media block hidden.
        if (model.getTitleImgType() == 0) {
            holder.getView(R.id.layout0).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout1).setVisibility(View.GONE);
            holder.getView(R.id.vv).setVisibility(View.GONE);
            holder.getView(R.id.layout3).setVisibility(View.GONE);
            holder.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
        } else if (model.getTitleImgType() == 1) {
            holder.getView(R.id.layout0).setVisibility(View.GONE);
            holder.getView(R.id.layout1).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
            if (model.getPhotoUrlList() != null && model.getPhotoUrlList().size() > 0) {
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(0), holder.getImageView(R.id.item_image4), imageOptions);
            }
        } else if (model.getTitleImgType() == 3) {
            holder.getView(R.id.layout0).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout1).setVisibility(View.GONE);
            holder.getView(R.id.vv).setVisibility(View.GONE);
            holder.getView(R.id.layout3).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
            if (model.getPhotoUrlList() != null && model.getPhotoUrlList().size() >= 1) {
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(0), holder.getImageView(R.id.item_image1), imageOptions);
            }
            if (model.getPhotoUrlList() != null && model.getPhotoUrlList().size() >= 2) {
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(1), holder.getImageView(R.id.item_image2), imageOptions);
            }
            if (model.getPhotoUrlList() != null && model.getPhotoUrlList().size() >= 3) {
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(2), holder.getImageView(R.id.item_image3), imageOptions);
            }
        } else if (model.getTitleImgType() == 2) {
            holder.getView(R.id.layout0).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout1).setVisibility(View.GONE);
            holder.getView(R.id.vv).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout3).setVisibility(View.GONE);
            holder.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
            if (model.getPhotoUrlList() != null && model.getPhotoUrlList().size() >= 1) {
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(0), holder.getImageView(R.id.vv), imageOptions);
            }
        } else if (model.getTitleImgType() == 4) {
            holder.getView(R.id.layout0).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout1).setVisibility(View.GONE);
            holder.getView(R.id.vv).setVisibility(View.GONE);
            holder.getView(R.id.layout3).setVisibility(View.GONE);
            holder.getView(R.id.layout_surfaceView).setVisibility(View.VISIBLE);
            // The selected item shows its playing surface instead of the cover
            if (this.selectedPosition == position) {
                holder.getView(R.id.iv_bg).setVisibility(View.GONE);
                holder.getView(R.id.iv_play).setVisibility(View.GONE);
                holder.getView(R.id.surfaceView).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_bg).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
                holder.getView(R.id.surfaceView).setVisibility(View.GONE);
            }
            if (model.getPhotoUrlList() != null && model.getPhotoUrlList().size() >= 1) {
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(0), holder.getImageView(R.id.iv_bg), imageOptions);
            }
        } else if (model.getTitleImgType() == 5) {
            holder.getView(R.id.layout0).setVisibility(View.GONE);
            holder.getView(R.id.layout1).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
            if (model.getPhotoUrlList() != null && model.getPhotoUrlList().size() > 0) {
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(0), holder.getImageView(R.id.item_image4), imageOptions);
            }
        }
    }
}
