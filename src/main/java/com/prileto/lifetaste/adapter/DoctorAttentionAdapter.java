/*
 * Fills item_search_doctor rows from AttentionBean entries: name, introduction, avatar, a follow
 * button and an expert badge. The BGA base adapter calls setItemChildListener and fillData for
 * each row. The follow button is registered as a clickable child, so its taps are reported through
 * the adapter's item-child click callback. fillData only reflects the current isAttention and
 * isExpert flags and never changes them.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.AttentionBean;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class DoctorAttentionAdapter extends cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter<AttentionBean> {

    private DisplayImageOptions imageOptions;
    public DoctorAttentionAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_search_doctor);
        initImageOptions();
    }

    /**
     * All image states share the class banner default drawable. Avatars are cached in memory and
     * on disk and decoded as RGB_565.
     */
    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.class_banner_default)
                .showImageForEmptyUri(R.mipmap.class_banner_default)
                .showImageOnFail(R.mipmap.class_banner_default)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper holder, int position) {
        holder.setItemChildClickListener(R.id.tv_attention1);
    }

    @Override
    public void fillData(BGAViewHolderHelper holder, int position, AttentionBean model) {
        holder.setText(R.id.tv_name1, model.getName())
                .setText(R.id.tv_introduction1, model.getIntrodution());
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), holder.getImageView(R.id.iv_head1), imageOptions);
        // Both branches set the text and the color because rows are reused. A followed doctor
        // shows "已关注" in textColor9, and an unfollowed one shows "+关注" in camel.
        if (model.isAttention()){
            holder.getTextView(R.id.tv_attention1).setText("已关注");
            holder.getTextView(R.id.tv_attention1).setTextColor(ContextCompat.getColor(holder.getConvertView().getContext(), R.color.textColor9));
        }else {
            holder.getTextView(R.id.tv_attention1).setText("+关注");
            holder.getTextView(R.id.tv_attention1).setTextColor(ContextCompat.getColor(holder.getConvertView().getContext(), R.color.camel));
        }
        // The badge is hidden with GONE rather than INVISIBLE, so it takes no space on non-expert
        // rows. It is set in both branches so a recycled row never keeps another doctor's badge.
        if (model.isExpert()){
            holder.getView(R.id.iv_status1).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.iv_status1).setVisibility(View.GONE);
        }
    }
}
