/*
 * Binds InformationBean entries into item_health_knowledge0 rows showing the title, the total time
 * as minutes and seconds, a play icon, and a marker when attachments exist. It also shows the
 * first thumbnail, loaded with image options supplied by the caller.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.InformationBean;

import java.text.SimpleDateFormat;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class HealthKnowledgeAdapter extends BGARecyclerViewAdapter<InformationBean> {
    private DisplayImageOptions imageOptions;
    private SimpleDateFormat durationFormat;

    public HealthKnowledgeAdapter(RecyclerView recyclerView, DisplayImageOptions imageOptions) {
        super(recyclerView, R.layout.item_health_knowledge0);
        this.imageOptions = imageOptions;
        durationFormat = new SimpleDateFormat("mm:ss");
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int position) {

    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, InformationBean item) {
        helper.setText(R.id.tv_title,item.getTitle()).setText(R.id.tv_time,durationFormat.format(item.getTotalTime()));
        helper.getImageView(R.id.iv_play).setVisibility(View.VISIBLE);
        try {
            // The marker is hidden first so a recycled row does not keep it, then shown only for a
            // non-empty attachment list. The catch prints the error and continues, so the
            // thumbnail still loads.
            helper.getView(R.id.iv_has_video).setVisibility(View.INVISIBLE);
            if (item.getAttachmentUrl() != null&&item.getAttachmentUrl().size()>0) {
                helper.getView(R.id.iv_has_video).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null or empty thumbnail list throws here; the catch logs it and leaves the image
            // view unchanged.
            ImageLoader.getInstance().displayImage(item.getThumbnailUrl().get(0),
                    helper.getImageView(R.id.iv_img),imageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
