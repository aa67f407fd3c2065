package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.ActivityBean;

import cn.bingoogolapple.androidcommon.adapter.j;
import cn.bingoogolapple.androidcommon.adapter.l;

/**
 * Adapter for activity rows inflated from item_activity. The image options are passed in by the
 * caller, so several lists can share one configuration.
 */
public class ActivityAdapter extends j<ActivityBean> {

    private DisplayImageOptions options;

    public ActivityAdapter(RecyclerView recyclerView, DisplayImageOptions options) {
        super(recyclerView, R.layout.item_activity);
        this.options = options;
    }

    @Override
    public void a(l viewHolder, int position) {
    }

    @Override
    public void a(l viewHolder, int position, ActivityBean model) {
        viewHolder.a(R.id.tv_title,model.getActivityTitle())
                .a(R.id.tv_content,model.getActivitySummary())
                .a(R.id.tv_time,model.getStartTime().substring(2, 10).replace("-", ".")+"~"+
                        model.getEndTime().substring(2, 10).replace("-","."));

        // Both branches set text, colour and background, because rows are recycled and must not
        // keep the other state's styling.
        if(model.isEmroll()){
            viewHolder.d(R.id.tv_add).setText("已参与");
            viewHolder.d(R.id.tv_add).setTextColor(android.support.v4.content.c
                    .c(viewHolder.b().getContext(), R.color.white));
            viewHolder.d(R.id.tv_add).setBackgroundResource(R.drawable.red_fill_red_3dp);
        } else {
            viewHolder.d(R.id.tv_add).setText("马上参与");
            viewHolder.d(R.id.tv_add).setTextColor(android.support.v4.content.c
                    .c(viewHolder.b().getContext(), R.color.red_btn));
            viewHolder.d(R.id.tv_add).setBackgroundResource(R.drawable.white_fill_red_3dp);
        }

        // Any exception from loading the image is only printed, so the rest of the row stays
        // bound.
        try {
            ImageLoader.getInstance().displayImage(model.getPhotoUrl(), viewHolder.c(R.id.iv_img), options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
