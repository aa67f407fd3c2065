/*
 * Binds ExpertBean items into R.layout.item_invitation_expert rows through BGARecyclerViewAdapter
 * and builds its own image options in the constructor. Each row shows a name, an answer count, an
 * invite button styled by invitation state, and a head photo. Taps on the button are reported as
 * item-child clicks.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.ExpertBean;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

/**
 * title: 邀请专家列表适配器
 */

public class ExpertAdapter extends BGARecyclerViewAdapter<ExpertBean> {

    private DisplayImageOptions options;

    public ExpertAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_invitation_expert);
        initOptions();
    }

    /**
     * Loading, empty-URI and failure each get their own drawable; RGB_565 uses two bytes per pixel
     * instead of four and has no alpha channel.
     */
    private void initOptions(){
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

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolder, int position) {
        // Registers the invite button so the base class's item-child click listener receives its
        // taps.
        viewHolder.setItemChildClickListener(R.id.tv_invitation);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolder, int position, ExpertBean model) {
        viewHolder.setText(R.id.tv_name,model.getName())
                .setText(R.id.tv_reply_size,model.getAnswerNum()+"个回答");

        // Both branches set text, color and background, so a recycled row drops the previous
        // item's state.
        if(model.isRequestion()){
            viewHolder.setText(R.id.tv_invitation,"已邀请");
            viewHolder.getTextView(R.id.tv_invitation).setTextColor(android.support.v4.content.ContextCompat
                    .getColor(viewHolder.getConvertView().getContext(), R.color.textColor9));
            viewHolder.getTextView(R.id.tv_invitation).setBackgroundResource(R.drawable.white_fill_90);
        } else {
            viewHolder.setText(R.id.tv_invitation,"邀请");
            viewHolder.getTextView(R.id.tv_invitation).setTextColor(android.support.v4.content.ContextCompat
                    .getColor(viewHolder.getConvertView().getContext(), R.color.camel));
            viewHolder.getTextView(R.id.tv_invitation).setBackgroundResource(R.drawable.white_fill_camel90);
        }

        // A null photo URL becomes an empty string, which these options show as the image_no
        // drawable.
        ImageLoader.getInstance()
           .displayImage(model.getPhotoUrl()==null? "":model.getPhotoUrl(),
                   viewHolder.getImageView(R.id.iv_head),options);
    }
}
