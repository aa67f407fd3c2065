/*
 * Fills item_ranking_list rows from CardBean.RankBean entries. Each row gets the rank position,
 * the name, a study time built from getReadTime as hours and minutes, and an avatar loaded with
 * the caller's DisplayImageOptions. The hat icon appears only on the first adapter position.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.CardBean;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

/**
 * 排行榜
 */
public class RankingAdapter extends BGARecyclerViewAdapter<CardBean.RankBean> {
    private DisplayImageOptions options;

    public RankingAdapter(RecyclerView recyclerView, DisplayImageOptions options) {
        super(recyclerView, R.layout.item_ranking_list);
        this.options = options;
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int position, CardBean.RankBean model) {
        viewHolder.setText(R.id.tv_position, model.getRankingPosition() + "").setText(R.id.tv_name, model.getName());
        // getReadTime is handled as milliseconds. When the hour quotient is zero, only whole
        // minutes are shown; otherwise the time is split, e.g. 5,400,000 ms gives hour 1 and min
        // (5,400,000 − 3,600,000) / 60,000 = 30, shown as 1, the hour string, 30 and the minute
        // string.
        if (model.getReadTime() / 3600 / 1000 == 0)
            viewHolder.setText(R.id.tv_learn_time, model.getReadTime() / 60 / 1000 + viewHolder.getConvertView().getContext().getString(R.string.minute));
        else {
            int hour = (int) (model.getReadTime() / 60 / 60 / 1000);
            int min = (int) ((model.getReadTime() - hour * 60 * 60 * 1000) / 60 / 1000);
            viewHolder.setText(R.id.tv_learn_time, hour + viewHolder.getConvertView().getContext().getString(R.string.hour) + min + viewHolder.getConvertView().getContext().getString(R.string.minute));
        }

        // Any exception from displayImage is printed and swallowed, so the hat handling below
        // still runs for this row.
        try {
            ImageLoader.getInstance().displayImage(model.getImgUrl(), viewHolder.getImageView(R.id.iv_head), options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hidden first and shown only at position 0, so a recycled top-row view loses the hat when
        // it is bound to another rank. INVISIBLE keeps the hat's space in the layout.
        viewHolder.getImageView(R.id.iv_hat).setVisibility(View.INVISIBLE);
        if (position == 0)
            viewHolder.getImageView(R.id.iv_hat).setVisibility(View.VISIBLE);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolder, int position) {

    }
}
