/*
 * Binds LiveCommentBean items into R.layout.item_live_detail_comment rows. The user's comment
 * fills the left-side views, and each teacher reply is inflated as a child view and appended to a
 * container in the row. Post times go through AppUtils.formatPostTime with one date format shared
 * by all rows.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.CommentBean;
import com.prileto.lifetaste.bean.LiveCommentBean;
import com.prileto.lifetaste.view.MyCircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

/**
 * title: 评论适配器
 */

public class LiveCommentAdapter extends BGARecyclerViewAdapter<LiveCommentBean> {

    private DisplayImageOptions options;
    private SimpleDateFormat dateFormat;

    public LiveCommentAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_live_detail_comment);
        initOptions();
        // Pattern handed to formatPostTime with each raw comment time; the same instance serves
        // every bind.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    private void initOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    /**
     * No child views are registered for clicks in these rows.
     */
    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolder, int position) {

    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int position, LiveCommentBean model) {
        //用户评论
        viewHolder.getView(R.id.layout_left).setVisibility(View.VISIBLE);
        viewHolder.setText(R.id.tv_userName_left, model.getUserName())
                .setText(R.id.tv_content_left, model.getCommentContent())
                .setText(R.id.tv_time_left, AppUtils.formatPostTime(dateFormat, model.getCommentTime()));
        ImageLoader.getInstance().displayImage(model.getUserImg(),
                viewHolder.getImageView(R.id.iv_head_left), options);

        //老师回复
        ((LinearLayout) viewHolder.getView(R.id.layout_teacher_reply)).removeAllViews();
        // A null reply list is replaced on the model itself, so later binds of the same bean find
        // an empty list.
        if (model.getListTeacherReply() == null) {
            model.setListTeacherReply(new ArrayList<CommentBean>());
        }
        if (model.getListTeacherReply().size() > 0) {
            for (int i = 0; i < model.getListTeacherReply().size(); i++) {
                CommentBean commentBean = model.getListTeacherReply().get(i);
                // New reply views are inflated on every bind and never reused; with a null root,
                // the reply layout's own layout_ attributes are not applied, and addView gives it
                // the container's default params.
                View childView = View.inflate(viewHolder.getConvertView().getContext(),
                        R.layout.item_live_teacher_reply, null);

                TextView tv_userName_right = (TextView) childView.findViewById(R.id.tv_userName_right);
                TextView tv_content_right = (TextView) childView.findViewById(R.id.tv_content_right);
                TextView tv_time_right = (TextView) childView.findViewById(R.id.tv_time_right);
                MyCircleImageView iv_head_right = (MyCircleImageView) childView.findViewById(R.id.iv_head_right);

                tv_userName_right.setText(commentBean.getUserName());
                tv_content_right.setText(commentBean.getCommentContent());
                tv_time_right.setText(AppUtils.formatPostTime(dateFormat, commentBean.getCommentTime()));
                // Reply avatars use the same options as the commenter's avatar.
                ImageLoader.getInstance().displayImage(commentBean.getUserImg(), iv_head_right, options);

                ((LinearLayout) viewHolder.getView(R.id.layout_teacher_reply)).addView(childView);
            }

        }

    }

}
