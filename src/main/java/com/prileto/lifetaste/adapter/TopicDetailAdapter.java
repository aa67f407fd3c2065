/*
 * Lists articles under a topic through the BGA adapter base class, greying out titles whose id is
 * in a caller-supplied list of selected ids. fillData picks the title colour from that list,
 * writes the title, like count, type and update time, and loads the first thumbnail with image
 * options supplied by the caller.
 */
package com.prileto.lifetaste.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.InformationBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 话题详情资讯Adapter
 */
public class TopicDetailAdapter extends cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter<InformationBean> {

    private DisplayImageOptions imageOptions;
    private SimpleDateFormat dateFormat;
    /**
     * Stored by reference, so ids the caller adds later take effect the next time a row binds, not
     * on rows already on screen.
     */
    private List<Integer> selectedIds;

    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public TopicDetailAdapter(RecyclerView recyclerView, DisplayImageOptions imageOptions) {
        super(recyclerView, R.layout.item_topic_detail);
        this.imageOptions = imageOptions;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    @Override
    public void setItemChildListener(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper holder, int position) {

    }

    @Override
    public void fillData(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper helper, int position, InformationBean model) {
        // A missing list is replaced here with an empty one, so every title gets textColor1 until
        // setSelectedIds supplies ids.
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        // Both branches set the colour because a recycled row must drop the colour of a previously
        // selected item.
        if (selectedIds.contains(model.getId())) {
            int color = ContextCompat.getColor(helper.getConvertView().getContext(), R.color.textColor4);
            helper.getTextView(R.id.tv_title).setTextColor(color);
        } else {
            int color = ContextCompat.getColor(helper.getConvertView().getContext(), R.color.textColor1);
            helper.getTextView(R.id.tv_title).setTextColor(color);
        }
        helper.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_like, "" + model.getPraiseCount())
                .setText(R.id.tv_type, model.getType())
                .setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat, model.getUpdateTime()));
        // Only the first thumbnail URL is used. With none, the image view is cleared.
        if (model.getThumbnailUrl() != null && model.getThumbnailUrl().size() > 0) {
            ImageLoader.getInstance().displayImage(model.getThumbnailUrl().get(0), helper.getImageView(R.id.iv_img), imageOptions);
        } else {
            ImageLoader.getInstance().displayImage(null, helper.getImageView(R.id.iv_img), imageOptions);
        }
    }
}
