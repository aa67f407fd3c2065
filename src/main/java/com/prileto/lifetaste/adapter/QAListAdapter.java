/*
 * Binds QABean questions into item_home_qa rows. Each row always shows the question text and its
 * formatted creation time. answerStatus chooses between an unanswered placeholder block and a
 * reply block filled from the nested AnswerBean, which holds the responder's name, time, text,
 * praise count, avatar and like icon. layout_like is registered for item-child clicks through the
 * BGA adapter base.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
 * 学问列表
 */
public class QAListAdapter extends BGARecyclerViewAdapter<QABean> {
    private DisplayImageOptions options;
    /**
     * One instance is reused for every row, for both the question's creation time and the answer
     * time, through AppUtils.formatPostTime.
     */
    private SimpleDateFormat dateFormat;

    public QAListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_home_qa);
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
    public void fillData(BGAViewHolderHelper viewHolder, int position, QABean qaMessageBean) {
        viewHolder.setText(R.id.tv_qa_data, qaMessageBean.getQuestionData())
                .setText(R.id.tv_qa_time, AppUtils.formatPostTime(dateFormat, qaMessageBean.getCreateTime()));
        // answerStatus true shows layout_reply_true and fills it; false shows layout_reply_false
        // and leaves the reply views' previous content unchanged but hidden.
        if (qaMessageBean.isAnswerStatus()) {
            viewHolder.getView(R.id.layout_reply_false).setVisibility(View.GONE);
            viewHolder.getView(R.id.layout_reply_true).setVisibility(View.VISIBLE);
            // Dereferenced without a check, so a question with answerStatus true has to carry a
            // non-null AnswerBean.
            QABean.AnswerBean answerBean = qaMessageBean.getAnswerBean();
            viewHolder.setText(R.id.tv_name, answerBean.getAnswerName())
                    .setText(R.id.tv_qa_reply_time, AppUtils.formatPostTime(dateFormat, answerBean.getAnswerTime()))
                    .setText(R.id.tv_reply_content, answerBean.getAnswerData())
                    .setText(R.id.tv_like, answerBean.getAnswerPariseTime() + "");
            ImageLoader.getInstance().displayImage(answerBean.getAnswerImage(), viewHolder.getImageView(R.id.iv_head), options);
            // Both branches set the icon, so a recycled row never shows a stale like state.
            if (answerBean.isPraised())
                viewHolder.getImageView(R.id.iv_like).setImageResource(R.drawable.like_true);
            else
                viewHolder.getImageView(R.id.iv_like).setImageResource(R.drawable.like_false);
        } else {
            viewHolder.getView(R.id.layout_reply_false).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.layout_reply_true).setVisibility(View.GONE);
        }

    }


    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolder, int position) {
        viewHolder.setItemChildClickListener(R.id.layout_like);
    }
}
