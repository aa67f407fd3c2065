/*
 * Binds ClassBean courses into cardview_item_class cards: title, author, current and original
 * price with two decimals, and a cover loaded with DisplayImageOptions supplied by the caller.
 * fillData chooses one of three price states. A bought course hides all price views, a free course
 * shows the limited-time-free text, and a paid course shows the price, the struck-through original
 * price and the tip.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.ClassBean;

import java.text.DecimalFormat;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class ClassAdapter extends BGARecyclerViewAdapter<ClassBean> {
    /**
     * Supplied by the constructor, so the caller decides the placeholders and caching used for
     * course covers.
     */
    private DisplayImageOptions displayOptions ;
    DecimalFormat priceFormat = new DecimalFormat("#0.00");

    public ClassAdapter(RecyclerView recyclerView, DisplayImageOptions displayOptions) {
        super(recyclerView, R.layout.cardview_item_class);
        this.displayOptions = displayOptions;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolder, int viewType) {

    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int position, ClassBean model) {
        // tv_time is cleared to an empty string on every bind.
        viewHolder.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_name, model.getAuthor())
                .setText(R.id.tv_money, ""+priceFormat.format(model.getFee()))
                .setText(R.id.tv_old_money, "¥" + priceFormat.format(model.getOriginalFee()))
                .setText(R.id.tv_time, "");
        // setFlags leaves only the strike-through flag, so anti-aliasing is switched back on just
        // after.
        viewHolder.getTextView(R.id.tv_old_money).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        viewHolder.getTextView(R.id.tv_old_money).getPaint().setAntiAlias(true);//抗锯齿

        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), viewHolder.getImageView(R.id.iv_class_img), displayOptions);

        // INVISIBLE rather than GONE keeps the space of the price views, so the card layout does
        // not shift between bought and unbought courses.
        if (model.isBuy()){
            viewHolder.getTextView(R.id.tv_money).setVisibility(View.INVISIBLE);
            viewHolder.getTextView(R.id.tv_old_money).setVisibility(View.INVISIBLE);
            viewHolder.getTextView(R.id.tv_tip).setVisibility(View.INVISIBLE);
        }else {
            viewHolder.getTextView(R.id.tv_money).setVisibility(View.VISIBLE);
            // This is an exact comparison with 0.00. For example, a fee of 0 shows the free label,
            // while 0.01 shows "0.01" with the struck-through original price.
            if (model.getFee() == 0.00){
                viewHolder.getTextView(R.id.tv_money).setText("限时免费");
                viewHolder.getTextView(R.id.tv_old_money).setVisibility(View.INVISIBLE);
                viewHolder.getTextView(R.id.tv_tip).setVisibility(View.INVISIBLE);
            }else {
                viewHolder.getTextView(R.id.tv_old_money).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.tv_tip).setVisibility(View.VISIBLE);
            }
        }

    }


}
