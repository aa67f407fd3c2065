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

import cn.bingoogolapple.androidcommon.adapter.j;
import cn.bingoogolapple.androidcommon.adapter.l;

/**
 * 学问列表
 */
public class QAListAdapter extends j<QABean> {
    private DisplayImageOptions options;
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
    public void a(l viewHolder, int position, QABean qaMessageBean) {
        viewHolder.a(R.id.tv_qa_data, qaMessageBean.getQuestionData())
                .a(R.id.tv_qa_time, AppUtils.formatPostTime(dateFormat, qaMessageBean.getCreateTime()));
        if (qaMessageBean.isAnswerStatus()) {
            viewHolder.b(R.id.layout_reply_false).setVisibility(View.GONE);
            viewHolder.b(R.id.layout_reply_true).setVisibility(View.VISIBLE);
            QABean.AnswerBean answerBean = qaMessageBean.getAnswerBean();
            viewHolder.a(R.id.tv_name, answerBean.getAnswerName())
                    .a(R.id.tv_qa_reply_time, AppUtils.formatPostTime(dateFormat, answerBean.getAnswerTime()))
                    .a(R.id.tv_reply_content, answerBean.getAnswerData())
                    .a(R.id.tv_like, answerBean.getAnswerPariseTime() + "");
            ImageLoader.getInstance().displayImage(answerBean.getAnswerImage(), viewHolder.c(R.id.iv_head), options);
            if (answerBean.isPraised())
                viewHolder.c(R.id.iv_like).setImageResource(R.drawable.like_true);
            else
                viewHolder.c(R.id.iv_like).setImageResource(R.drawable.like_false);
        } else {
            viewHolder.b(R.id.layout_reply_false).setVisibility(View.VISIBLE);
            viewHolder.b(R.id.layout_reply_true).setVisibility(View.GONE);
        }

    }


    @Override
    public void a(l viewHolder, int position) {
        viewHolder.a(R.id.layout_like);
    }
}
