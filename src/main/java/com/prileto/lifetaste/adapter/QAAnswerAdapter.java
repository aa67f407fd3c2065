/*
 * Renders QABean.AnswerBean entries into item_qa_detail rows: the answerer's name, the answer
 * text, the formatted answer time, the praise count, a like icon chosen by isPraised, and an
 * avatar loaded with options built once in the constructor. Only layout_like is registered for
 * item-child clicks, so a like tap is the one child click that reaches the owner.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.QABean;

import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

/**
 * 更多回答列表
 */
public class QAAnswerAdapter extends BGARecyclerViewAdapter<QABean.AnswerBean> {
    private DisplayImageOptions options;
    /**
     * Created once and passed to AppUtils.formatPostTime for every row instead of being rebuilt on
     * each bind.
     */
    private SimpleDateFormat dateFormat;

    public QAAnswerAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_qa_detail);
        initImageOptions();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    private void initImageOptions() {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no).showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int position, QABean.AnswerBean qaMessageBean) {
        viewHolder.setText(R.id.tv_name, qaMessageBean.getAnswerName())
                .setText(R.id.tv_reply_content, qaMessageBean.getAnswerData() + "")
                .setText(R.id.tv_qa_reply_time, AppUtils.formatPostTime(dateFormat, qaMessageBean.getAnswerTime()))
                .setText(R.id.tv_like, qaMessageBean.getAnswerPariseTime() + "");
        // Both branches set an icon, so a recycled row never keeps a stale like state.
        if (qaMessageBean.isPraised())
            viewHolder.getImageView(R.id.iv_like).setImageResource(R.drawable.like_true);
        else
            viewHolder.getImageView(R.id.iv_like).setImageResource(R.drawable.like_false);

        ImageLoader.getInstance().displayImage(qaMessageBean.getAnswerImage(), viewHolder.getImageView(R.id.iv_head),
                options);


    }


    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolder, int position) {
        // Registered on layout_like, the container, so a tap anywhere in it, not only on the icon,
        // counts as the like click.
        viewHolder.setItemChildClickListener(R.id.layout_like);
    }
}
