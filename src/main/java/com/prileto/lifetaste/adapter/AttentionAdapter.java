/*
 * Binds AttentionBean items into item_attention_my rows of a RecyclerView through the BGA adapter
 * base. fillData sets the name and introduction text, and puts in a fallback text when the
 * introduction is null or empty. It then loads the head photo asynchronously with display options
 * built once in the constructor.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.AttentionBean;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

/**
 * 名家关注
 */
public class AttentionAdapter extends BGARecyclerViewAdapter<AttentionBean> {
    /**
     * Built once per adapter and reused for every row, with memory and disk caching on and
     * separate drawables for loading, empty URI and failure.
     */
    private DisplayImageOptions options;

    public AttentionAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_attention_my);
        initImageOptions();
    }

    private void initImageOptions() {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no).showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int position, AttentionBean model) {
        // The introduction is written first and replaced below only when empty, so a recycled row
        // never keeps the previous item's text.
        viewHolder.setText(R.id.tv_name, model.getName()).setText(R.id.tv_tag, model.getIntrodution());
        if (model.getIntrodution() == null || model.getIntrodution().equals("")) {
            viewHolder.setText(R.id.tv_tag, "老师暂未添加签名");
        }

        // A null or empty photo URL shows image_no and a failed load shows image_error, per the
        // options above.
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), viewHolder.getImageView(R.id.iv_head), options);

    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolder, int position) {

    }
}
