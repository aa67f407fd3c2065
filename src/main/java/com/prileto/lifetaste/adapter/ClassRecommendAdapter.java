/*
 * Binds course search results into recommendation rows. Each SearchClassBean becomes one
 * item_author_recommend row showing the title, subtitle, author, lesson count, current price,
 * struck-through original price and a cover image. The BGA base adapter inflates the rows and
 * calls fillData for each position. Covers load through the shared ImageLoader singleton, using
 * options built once in the constructor. Rows are recycled, so fillData sets every conditional
 * visibility in both branches of each check.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.SearchClassBean;

import java.text.DecimalFormat;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class ClassRecommendAdapter extends cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter<SearchClassBean> {

    private DisplayImageOptions imageOptions;

    public ClassRecommendAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_author_recommend);
        initImageOptions();
    }

    /**
     * These options apply to every cover load. The course banner drawable stands in while loading,
     * for a missing URL and on failure. resetViewBeforeLoading clears a recycled row's old picture
     * before the new one arrives, and RGB_565 decodes at two bytes per pixel instead of four.
     */
    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.class_banner_default)
                .showImageForEmptyUri(R.mipmap.class_banner_default)
                .showImageOnFail(R.mipmap.class_banner_default)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Always shows two decimals and at least one integer digit: 0.5 becomes "0.50" and 12 becomes
     * "12.00".
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");

    @Override
    public void setItemChildListener(BGAViewHolderHelper holder, int position) {

    }

    @Override
    public void fillData(BGAViewHolderHelper holder, int position, SearchClassBean model) {
        holder.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_content, model.getSubTitle())
                .setText(R.id.tv_name, model.getAuthorName())
                .setText(R.id.tv_class_size, "共"+model.getSpecialCount()+"课")
                .setText(R.id.tv_money, ""+priceFormat.format(model.getFee()))
                .setText(R.id.tv_old_money, "¥"+priceFormat.format(model.getOriginalFee()));
        // setFlags replaces the whole paint flag set, which also drops anti-aliasing, so the next
        // line turns anti-aliasing back on.
        holder.getTextView(R.id.tv_old_money).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.getTextView(R.id.tv_old_money).getPaint().setAntiAlias(true);
        holder.getTextView(R.id.tv_money).setVisibility(View.VISIBLE);
        // A zero fee overwrites the formatted price with the free-offer text and hides the
        // original price and the tip. The else branch makes them visible again, because a recycled
        // row may have hidden them for a free course.
        if (model.getFee() == 0.00){
            holder.getTextView(R.id.tv_money).setText("限时免费");
            holder.getTextView(R.id.tv_old_money).setVisibility(View.GONE);
            holder.getTextView(R.id.tv_tip).setVisibility(View.GONE);
        }else {
            holder.getTextView(R.id.tv_old_money).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_tip).setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), holder.getImageView(R.id.iv_img), imageOptions);
        // This runs after the lesson count has been set, so any type other than "SPECIAL" ends up
        // showing the fixed label instead of the count.
        if (!model.getESType().equals("SPECIAL")){
            holder.getTextView(R.id.tv_class_size).setText("精品课");
        }
    }
}
