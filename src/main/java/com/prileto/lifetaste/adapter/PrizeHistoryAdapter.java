/*
 * Fills item_prize_history rows from PrizeHistoryBean records: the cycle labels, the leader and
 * member prize names, an address view and up to five team avatars. The DisplayImageOptions come
 * from the caller, so every row loads with the caller's settings. tv_address is registered as an
 * item-child click target through the BGA adapter base.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.PrizeHistoryBean;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

/**
 * 历史奖励
 */
public class PrizeHistoryAdapter extends BGARecyclerViewAdapter<PrizeHistoryBean> {
    private DisplayImageOptions options;

    public PrizeHistoryAdapter(RecyclerView recyclerView, DisplayImageOptions options) {
        super(recyclerView, R.layout.item_prize_history);
        this.options = options;
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int position, PrizeHistoryBean model) {
        viewHolder.setText(R.id.tv_cycle, model.getCycle()).setText(R.id.tv_cycle_time, model.getCycleTime())
                .setText(R.id.tv_prize0, model.getLeaderPrizeName()).setText(R.id.tv_prize1, model.getMemberPrizeName());
        // isDraw true hides the address view and false shows it, so only undrawn rows expose the
        // registered tv_address click.
        viewHolder.getView(R.id.tv_address).setVisibility(model.isDraw() ? View.GONE : View.VISIBLE);

        // All five avatars are reset to trans_bg before loading, so a recycled row with fewer
        // members does not show the previous item's faces in unused slots.
        viewHolder.getImageView(R.id.iv_team0).setImageResource(R.drawable.trans_bg);
        viewHolder.getImageView(R.id.iv_team1).setImageResource(R.drawable.trans_bg);
        viewHolder.getImageView(R.id.iv_team2).setImageResource(R.drawable.trans_bg);
        viewHolder.getImageView(R.id.iv_team3).setImageResource(R.drawable.trans_bg);
        viewHolder.getImageView(R.id.iv_team4).setImageResource(R.drawable.trans_bg);
        ImageLoader.getInstance().displayImage(model.getLeaderPhotoUrl(), viewHolder.getImageView(R.id.iv_team0), options);
        // Member URLs fill iv_team1 to iv_team4 in list order; e.g. a list of two fills iv_team1
        // and iv_team2 and leaves the other two transparent. Entries past the fourth are ignored,
        // and a null list leaves all member slots empty.
        if (model.getListMemberPhotoUrl() != null) {
            if (model.getListMemberPhotoUrl().size() > 0)
                ImageLoader.getInstance().displayImage(model.getListMemberPhotoUrl().get(0), viewHolder.getImageView(R.id.iv_team1), options);
            if (model.getListMemberPhotoUrl().size() > 1)
                ImageLoader.getInstance().displayImage(model.getListMemberPhotoUrl().get(1), viewHolder.getImageView(R.id.iv_team2), options);
            if (model.getListMemberPhotoUrl().size() > 2)
                ImageLoader.getInstance().displayImage(model.getListMemberPhotoUrl().get(2), viewHolder.getImageView(R.id.iv_team3), options);
            if (model.getListMemberPhotoUrl().size() > 3)
                ImageLoader.getInstance().displayImage(model.getListMemberPhotoUrl().get(3), viewHolder.getImageView(R.id.iv_team4), options);
        }
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolder, int position) {
        viewHolder.setItemChildClickListener(R.id.tv_address);
    }
}
