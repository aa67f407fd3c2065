/*
 * Binds talk search results into item_super_talk_search rows through the BGA adapter base class
 * and writes only each entry's title. The child-listener hook is empty, so no click handling is
 * set up here.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.SuperTalkBean;

/**
 * 大咖说搜索Adapter
 */
public class SuperTalkSearchAdapter extends cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter<SuperTalkBean> {

    public SuperTalkSearchAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_super_talk_search);
    }

    @Override
    public void setItemChildListener(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper holder, int position) {

    }

    @Override
    public void fillData(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper helper, int position, SuperTalkBean model) {
        helper.setText(R.id.tv_title, model.getTitle());
    }

}
