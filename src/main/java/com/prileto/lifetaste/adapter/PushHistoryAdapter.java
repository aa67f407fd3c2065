/*
 * Binds each PushHistoryBean to a row of item_message_notice_history. Each row shows the push
 * title, the summary and a time from AppUtils.formatPostTime, and the summary view is hidden when
 * the summary is null or empty.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.PushHistoryBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 消息的适配器
 */
public class PushHistoryAdapter extends BGARecyclerViewAdapter<PushHistoryBean> {
    private DisplayImageOptions imageOptions;

    private SimpleDateFormat dateFormat;

    public PushHistoryAdapter(RecyclerView recyclerView, DisplayImageOptions imageOptions) {
        super(recyclerView, R.layout.item_message_notice_history);
        this.imageOptions = imageOptions;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int position) {

    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, PushHistoryBean model) {
        helper.setText(R.id.tv_title, model.getPushTitle()).setText(R.id.tv_content, model.getPushSummary())
                .setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat, model.getPushTime()));

        // The content view is made visible before the check, so a recycled row hidden for an
        // earlier empty summary shows again; a null or empty summary then collapses it with GONE.
        helper.getView(R.id.tv_content).setVisibility(View.VISIBLE);
        if (model.getPushSummary() == null || model.getPushSummary().equals("")) {
            helper.getView(R.id.tv_content).setVisibility(View.GONE);
        }
    }
}
