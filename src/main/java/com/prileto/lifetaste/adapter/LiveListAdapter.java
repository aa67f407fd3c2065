/*
 * Binds LiveNewBean items into R.layout.item_live_list rows through BGARecyclerViewAdapter and
 * scales each row's image area to a fixed aspect ratio of the given width. The status field sets a
 * state label and a second badge that is either a booking button or a viewer count. Taps on that
 * badge are reported as item-child clicks.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.LiveNewBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class LiveListAdapter extends BGARecyclerViewAdapter<LiveNewBean> {

    private int width;
    private DisplayImageOptions options;

    public LiveListAdapter(RecyclerView recyclerView, DisplayImageOptions options, int width) {
        super(recyclerView, R.layout.item_live_list);
        this.width = width;
        this.options = options;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolder, int position) {
        viewHolder.setItemChildClickListener(R.id.tv_status1);
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int position, LiveNewBean model) {
        // Height keeps a 183:355 ratio to the width less dip2px(20); for width 1080 and 60 px,
        // 1020 * 183 / 355 = 525 after integer division, and multiplying first keeps the fraction
        // from being lost early.
        int height = (width - DensityUtil.dip2px(viewHolder.getConvertView().getContext(), 20.0F)) * 183 / 355;

        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        viewHolder.getView(R.id.layout).setLayoutParams(imgLayoutParams);

        ImageLoader.getInstance().displayImage(model.getPhotoUrl(),
                viewHolder.getImageView(R.id.iv_live_bg), options);

        //tv_status0: 状态(预告、直播中、已结束)
        //tv_status1: 已预约(预约) 或 观看人数
        if (model.getStatus() == -1) {
            // Status -1 is a preview whose badge shows booking state; 1 is live and any other
            // value is ended, and both of those show the viewer count.
            viewHolder.getTextView(R.id.tv_status0).setText("预告");
            if(model.isRemind()){
                viewHolder.getTextView(R.id.tv_status1).setText("已预约");
                // Every branch sets both the text and the background of tv_status1, so recycled
                // rows need no reset.
                viewHolder.getTextView(R.id.tv_status1).setBackgroundResource(R.drawable.black_fill_90);
            } else {
                viewHolder.getTextView(R.id.tv_status1).setText("预约");
                viewHolder.getTextView(R.id.tv_status1).setBackgroundResource(R.drawable.camel_fill_90);
            }
        } else if (model.getStatus() == 1) {
            viewHolder.getTextView(R.id.tv_status0).setText("直播中");
            viewHolder.getTextView(R.id.tv_status1).setText(model.getSeeNum() + "人已观看");
            viewHolder.getTextView(R.id.tv_status1).setBackgroundResource(R.drawable.black_fill_90);
        } else {
            viewHolder.getTextView(R.id.tv_status0).setText("已结束");
            viewHolder.getTextView(R.id.tv_status1).setText(model.getSeeNum() + "人已观看");
            viewHolder.getTextView(R.id.tv_status1).setBackgroundResource(R.drawable.black_fill_90);
        }
    }
}
