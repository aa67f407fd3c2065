/*
 * Fills course-special cards. fillData writes the title, subtitle, author, lesson count and both
 * prices, loads the cover with options supplied by the caller, then sets the price views'
 * visibility from the purchase state and the fee. Purchased items hide all pricing. Free items
 * replace the price with 限时免费. All other items show the current price, the struck-through original
 * price and the tip.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.SpecialBean;

import java.text.DecimalFormat;

/**
 * 专题Adapter
 */
public class SpecialAdapter extends cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter<SpecialBean> {

    private DisplayImageOptions imageOptions;
    /**
     * Always two decimals with at least one integer digit, so 0.5 formats as 0.50 and 12 as 12.00.
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");

    public SpecialAdapter(RecyclerView recyclerView, DisplayImageOptions imageOptions) {
        super(recyclerView, R.layout.cardview_item_special);
        this.imageOptions = imageOptions;
    }

    @Override
    public void setItemChildListener(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper holder, int position) {

    }

    @Override
    public void fillData(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper helper, int position, SpecialBean model) {
        helper.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_content, model.getSubTitle())
                .setText(R.id.tv_name, model.getAuthor())
                .setText(R.id.tv_class_size, "共" + model.getSpecialCount() + "课")
                .setText(R.id.tv_money, "" + priceFormat.format(model.getFee()))
                .setText(R.id.tv_old_money, "¥" + priceFormat.format(model.getOriginalFee()));
        // setFlags replaces the paint's whole flag set, which drops anti-aliasing, so the next
        // line turns it back on and must run after this one.
        helper.getTextView(R.id.tv_old_money).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        helper.getTextView(R.id.tv_old_money).getPaint().setAntiAlias(true);
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), helper.getImageView(R.id.iv_special_img), imageOptions);
        // Every branch sets visibility explicitly because cards are recycled and would otherwise
        // keep the previous item's state.
        if (model.isBuy()) {
            helper.getTextView(R.id.tv_money).setVisibility(View.INVISIBLE);
            helper.getTextView(R.id.tv_old_money).setVisibility(View.INVISIBLE);
            helper.getTextView(R.id.tv_tip).setVisibility(View.INVISIBLE);
        } else {
            helper.getTextView(R.id.tv_money).setVisibility(View.VISIBLE);
            // A fee of exactly 0 overwrites the formatted 0.00 set above with the free label.
            if(model.getFee() == 0){
                helper.getTextView(R.id.tv_money).setText("限时免费");
                helper.getTextView(R.id.tv_old_money).setVisibility(View.INVISIBLE);
                helper.getTextView(R.id.tv_tip).setVisibility(View.INVISIBLE);
            }else{
                helper.getTextView(R.id.tv_old_money).setVisibility(View.VISIBLE);
                helper.getTextView(R.id.tv_tip).setVisibility(View.VISIBLE);
            }


        }
    }
}
