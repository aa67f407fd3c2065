/*
 * Binds AuthorRecommendBean entries into item_author_recommend rows: title, subtitle, author,
 * lesson count, current price, struck-through original price and a cover image. Prices go through
 * a two-decimal DecimalFormat, and a zero fee switches the row to a free-for-a-limited-time
 * display. For types other than "SPECIAL", the lesson-count label is replaced with a fixed one. No
 * child clicks are registered.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.AuthorRecommendBean;

import java.text.DecimalFormat;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class AuthorRecommendAdapter extends BGARecyclerViewAdapter<AuthorRecommendBean> {

    /**
     * The pattern "#0.00" always prints at least one integer digit and exactly two decimals; for
     * example, 9.9 becomes "9.90" and 0.5 becomes "0.50".
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.image_loading)
            .showImageForEmptyUri(R.drawable.image_no)
            .showImageOnFail(R.drawable.image_error)
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)//启用内存缓存
            .cacheOnDisk(true)//启用外存缓存
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public AuthorRecommendAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_author_recommend);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolder, int viewType) {

    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int position, AuthorRecommendBean model) {
        viewHolder.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_content, model.getSubTitle())
                .setText(R.id.tv_name, model.getAuthorName())
                .setText(R.id.tv_class_size, "共" + model.getCount() + "课")
                .setText(R.id.tv_money, "" + priceFormat.format(model.getFee()))
                .setText(R.id.tv_old_money, "¥" + priceFormat.format(model.getOriginalFee()));
        // setFlags replaces all paint flags with strike-through only, which is why anti-aliasing
        // is switched back on in the next line.
        viewHolder.getTextView(R.id.tv_old_money).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        viewHolder.getTextView(R.id.tv_old_money).getPaint().setAntiAlias(true);//抗锯齿
        viewHolder.getTextView(R.id.tv_money).setVisibility(View.VISIBLE);
        // A fee of exactly 0.00 replaces the formatted price with the Chinese text meaning "free
        // for a limited time" and hides the original price and tip. Any other fee makes both
        // visible again, which recycled rows need.
        if (model.getFee() == 0.00){
            viewHolder.getTextView(R.id.tv_money).setText("限时免费");
            viewHolder.getTextView(R.id.tv_old_money).setVisibility(View.GONE);
            viewHolder.getTextView(R.id.tv_tip).setVisibility(View.GONE);
        }else {
            viewHolder.getTextView(R.id.tv_old_money).setVisibility(View.VISIBLE);
            viewHolder.getTextView(R.id.tv_tip).setVisibility(View.VISIBLE);
        }

        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), viewHolder.getImageView(R.id.iv_img), displayOptions);
        // Types other than "SPECIAL" overwrite the "N lessons in total" text set above with a
        // fixed Chinese label meaning premium course. getType must be non-null.
        if (!model.getType().equals("SPECIAL")) {
            viewHolder.getTextView(R.id.tv_class_size).setText("精品课");
        }
    }
}
