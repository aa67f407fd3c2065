/*
 * Binds ActivityBean items into R.layout.item_activity rows through the BGARecyclerViewAdapter
 * base class, which calls fillData for each row it shows. The caller supplies the image display
 * options. Each bind sets the title, summary, a date range, a join-state button and a photo.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.ActivityBean;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class ActivityAdapter extends BGARecyclerViewAdapter<ActivityBean> {

    private DisplayImageOptions options;

    public ActivityAdapter(RecyclerView recyclerView, DisplayImageOptions options) {
        super(recyclerView, R.layout.item_activity);
        this.options = options;
    }

    /**
     * No child views are registered for clicks, so these rows raise no item-child events.
     */
    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolder, int position) {
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int position, ActivityBean model) {
        // The date range keeps characters 2 to 9 of each time string and turns dashes into dots,
        // so a value shaped YYYY-MM-DD... becomes YY.MM.DD, joined as start~end; each string needs
        // at least ten characters or substring throws.
        viewHolder.setText(R.id.tv_title,model.getActivityTitle())
                .setText(R.id.tv_content,model.getActivitySummary())
                .setText(R.id.tv_time,model.getStartTime().substring(2, 10).replace("-", ".")+"~"+
                        model.getEndTime().substring(2, 10).replace("-","."));

        // Both branches set text, color and background, so a recycled row never keeps the previous
        // item's button style.
        if(model.isEmroll()){
            viewHolder.getTextView(R.id.tv_add).setText("已参与");
            viewHolder.getTextView(R.id.tv_add).setTextColor(android.support.v4.content.ContextCompat
                    .getColor(viewHolder.getConvertView().getContext(), R.color.white));
            viewHolder.getTextView(R.id.tv_add).setBackgroundResource(R.drawable.red_fill_red_3dp);
        } else {
            viewHolder.getTextView(R.id.tv_add).setText("马上参与");
            viewHolder.getTextView(R.id.tv_add).setTextColor(android.support.v4.content.ContextCompat
                    .getColor(viewHolder.getConvertView().getContext(), R.color.red_btn));
            viewHolder.getTextView(R.id.tv_add).setBackgroundResource(R.drawable.white_fill_red_3dp);
        }

        // Any exception from the image request is only printed; the texts set above stay in place.
        try {
            ImageLoader.getInstance().displayImage(model.getPhotoUrl(), viewHolder.getImageView(R.id.iv_img), options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
