package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.PrizeHistoryBean;

import cn.bingoogolapple.androidcommon.adapter.j;
import cn.bingoogolapple.androidcommon.adapter.l;

/**
 * 历史奖励
 */
public class PrizeHistoryAdapter extends j<PrizeHistoryBean> {
    private DisplayImageOptions options;

    public PrizeHistoryAdapter(RecyclerView recyclerView, DisplayImageOptions options) {
        super(recyclerView, R.layout.item_prize_history);
        this.options = options;
    }

    @Override
    public void a(l viewHolder, int position, PrizeHistoryBean model) {
        viewHolder.a(R.id.tv_cycle, model.getCycle()).a(R.id.tv_cycle_time, model.getCycleTime())
                .a(R.id.tv_prize0, model.getLeaderPrizeName()).a(R.id.tv_prize1, model.getMemberPrizeName());
        viewHolder.b(R.id.tv_address).setVisibility(model.isDraw() ? View.GONE : View.VISIBLE);

        viewHolder.c(R.id.iv_team0).setImageResource(R.drawable.trans_bg);
        viewHolder.c(R.id.iv_team1).setImageResource(R.drawable.trans_bg);
        viewHolder.c(R.id.iv_team2).setImageResource(R.drawable.trans_bg);
        viewHolder.c(R.id.iv_team3).setImageResource(R.drawable.trans_bg);
        viewHolder.c(R.id.iv_team4).setImageResource(R.drawable.trans_bg);
        ImageLoader.getInstance().displayImage(model.getLeaderPhotoUrl(), viewHolder.c(R.id.iv_team0), options);
        if (model.getListMemberPhotoUrl() != null) {
            if (model.getListMemberPhotoUrl().size() > 0)
                ImageLoader.getInstance().displayImage(model.getListMemberPhotoUrl().get(0), viewHolder.c(R.id.iv_team1), options);
            if (model.getListMemberPhotoUrl().size() > 1)
                ImageLoader.getInstance().displayImage(model.getListMemberPhotoUrl().get(1), viewHolder.c(R.id.iv_team2), options);
            if (model.getListMemberPhotoUrl().size() > 2)
                ImageLoader.getInstance().displayImage(model.getListMemberPhotoUrl().get(2), viewHolder.c(R.id.iv_team3), options);
            if (model.getListMemberPhotoUrl().size() > 3)
                ImageLoader.getInstance().displayImage(model.getListMemberPhotoUrl().get(3), viewHolder.c(R.id.iv_team4), options);
        }
    }

    @Override
    public void a(l viewHolder, int position) {
        viewHolder.a(R.id.tv_address);
    }
}
