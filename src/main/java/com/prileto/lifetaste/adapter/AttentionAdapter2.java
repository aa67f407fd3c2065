/*
 * Binds a list of AttentionBean items into item_attention_recommend rows through the BGA adapter
 * base, which calls fillData for each row it shows and setItemChildListener when a row is created.
 * Each row shows a name, an introduction with a fixed fallback, an attention icon and label, and a
 * head image loaded asynchronously by the shared ImageLoader singleton. Only the
 * layout_do_attention area reports child clicks, so the hosting screen handles toggling there,
 * then updates the bean and refreshes the row.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.AttentionBean;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class AttentionAdapter2 extends BGARecyclerViewAdapter<AttentionBean> {

    /**
     * Built once in the constructor and reused for every row, so all head images share the same
     * placeholders and memory and disk caching. Loading, empty-URI and failure use different
     * drawables, so a missing URL looks different from a failed download.
     */
    private DisplayImageOptions displayOptions;

    public AttentionAdapter2(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_attention_recommend);
        initOptions();
    }

    private void initOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)//启用内存缓存
                .cacheOnDisk(true)//启用外存缓存
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int position, AttentionBean model) {
        viewHolder.setText(R.id.tv_name, model.getName())
                .setText(R.id.tv_tag, model.getIntrodution());
        // Overwrites the text set just above when the introduction is null or empty; for example
        // "" shows the Chinese fallback meaning the teacher has not added a signature yet.
        // Checking null first avoids calling equals on null.
        if (model.getIntrodution() == null || model.getIntrodution().equals("")){
            viewHolder.setText(R.id.tv_tag,"老师暂未添加签名");
        }
        // Each branch sets the icon, label and colour together, because a recycled row would
        // otherwise keep values from the bean it showed before.
        if (model.isAttention()) {
            viewHolder.getImageView(R.id.iv_status).setImageResource(R.mipmap.attention_true);
            viewHolder.setText(R.id.tv_status, viewHolder.getConvertView().getContext().getString(R.string.attention_true));
            viewHolder.getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(viewHolder.getConvertView().getContext(), R.color.textColor9));
        } else {
            viewHolder.getImageView(R.id.iv_status).setImageResource(R.mipmap.attention_false);
            viewHolder.setText(R.id.tv_status, viewHolder.getConvertView().getContext().getString(R.string.add_attention_string));
            viewHolder.getTextView(R.id.tv_status).setTextColor(ContextCompat.getColor(viewHolder.getConvertView().getContext(), R.color.camel));
        }
        // resetViewBeforeLoading clears the recycled ImageView first, so the previous row's head
        // image does not stay visible while the new one loads.
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), viewHolder.getImageView(R.id.iv_head), displayOptions);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolder, int viewType) {
        // Registers child clicks on layout_do_attention; the BGA base forwards them to the child
        // click listener the host sets on the adapter.
        viewHolder.setItemChildClickListener(R.id.layout_do_attention);
    }

}
