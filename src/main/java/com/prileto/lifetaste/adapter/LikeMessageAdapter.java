/*
 * Binds each LikeAndDianPingBean to a row of the item_message_like layout through the BGA adapter
 * base class, which calls fillData for each shown position. Each row gets the sender name and a
 * time string from AppUtils.formatPostTime. It then gets a deleted-post notice or "author:title",
 * a type label built from the union type and the comment flag, and a head image. The date format
 * and display options are created or received once in the constructor and shared by all rows.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.LikeAndDianPingBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 消息的适配器
 */
public class LikeMessageAdapter extends BGARecyclerViewAdapter<LikeAndDianPingBean> {
    /**
     * Display options passed in by the caller and applied to every head image this adapter loads.
     */
    private DisplayImageOptions imageOptions;

    private SimpleDateFormat dateFormat;

    public LikeMessageAdapter(RecyclerView recyclerView, DisplayImageOptions imageOptions) {
        super(recyclerView, R.layout.item_message_like);
        this.imageOptions = imageOptions;
        // A single formatter kept for the adapter's lifetime and passed to AppUtils.formatPostTime
        // with each item's time.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    /**
     * Rows of this list register no child listeners.
     */
    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int position) {

    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, LikeAndDianPingBean model) {
        helper.setText(R.id.tv_name, model.getName())
                .setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat, model.getTime()));

        // Gravity is set in both branches, not only the text, so that a recycled row never keeps
        // the centred or left alignment of an earlier item.
        if (model.isDel()) {
            helper.setText(R.id.tv_content, "原帖已被作者删除");
            helper.getTextView(R.id.tv_content).setGravity(Gravity.CENTER);
        } else {
            helper.setText(R.id.tv_content, model.getAuthorName() + ":" + model.getTitle());
            helper.getTextView(R.id.tv_content).setGravity(Gravity.LEFT);
        }

        // The comment flag decides whether 评论 is appended to the section name; for example
        // NOTEBOOK gives 笔记评论 when isComment is true and 笔记 otherwise. Unlisted union types set no
        // text here.
        if (model.isComment()) {
            if (model.getUnionType().equals("NEWSLIST")) {
                helper.setText(R.id.tv_type, "资讯" + "评论");
            } else if (model.getUnionType().equals("VIDEOLIST")) {
                helper.setText(R.id.tv_type, "视频资讯" + "评论");
            } else if (model.getUnionType().equals("REGIMEN")) {
                helper.setText(R.id.tv_type, "养生新知" + "评论");
            } else if (model.getUnionType().equals("LIVE")) {
                helper.setText(R.id.tv_type, "直播" + "评论");
            } else if (model.getUnionType().equals("CLASS")) {
                helper.setText(R.id.tv_type, "课程" + "评论");
            } else if (model.getUnionType().equals("SPECIAL")) {
                helper.setText(R.id.tv_type, "专栏" + "评论");
            } else if (model.getUnionType().equals("NOTEBOOK")) {
                helper.setText(R.id.tv_type, "笔记" + "评论");
            } else if (model.getUnionType().equals("TALK")) {
                helper.setText(R.id.tv_type, "说说" + "评论");
            }
        } else {
            if (model.getUnionType().equals("NEWSLIST")) {
                helper.setText(R.id.tv_type, "资讯");
            } else if (model.getUnionType().equals("VIDEOLIST")) {
                helper.setText(R.id.tv_type, "视频资讯");
            } else if (model.getUnionType().equals("REGIMEN")) {
                helper.setText(R.id.tv_type, "养生新知");
            } else if (model.getUnionType().equals("LIVE")) {
                helper.setText(R.id.tv_type, "直播");
            } else if (model.getUnionType().equals("CLASS")) {
                helper.setText(R.id.tv_type, "课程");
            } else if (model.getUnionType().equals("SPECIAL")) {
                helper.setText(R.id.tv_type, "专栏");
            } else if (model.getUnionType().equals("NOTEBOOK")) {
                helper.setText(R.id.tv_type, "笔记");
            } else if (model.getUnionType().equals("TALK")) {
                helper.setText(R.id.tv_type, "说说");
            }
        }
        // Loads the photo URL into iv_head through the ImageLoader singleton with the adapter's
        // display options.
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), helper.getImageView(R.id.iv_head), imageOptions);
    }

}
