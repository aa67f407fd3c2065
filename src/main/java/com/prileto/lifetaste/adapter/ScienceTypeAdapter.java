/*
 * Shows ScienceTypeBean entries as icon-and-name rows. onCreateViewHolder inflates item_share_type
 * and caches its two views in a TypeViewHolder, and onBindViewHolder fills them and loads the icon
 * with the caller's DisplayImageOptions. Taps go to a single OnItemClickListener, which can be set
 * or replaced at any time after construction.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.ScienceTypeBean;

import java.util.List;

/**
 * 科普分类入口：图标和名称
 */
public class ScienceTypeAdapter extends RecyclerView.Adapter<ScienceTypeAdapter.TypeViewHolder> {

    private LayoutInflater inflater;
    private List<ScienceTypeBean> types;
    private DisplayImageOptions imageOptions;
    private OnItemClickListener itemClickListener;

    public ScienceTypeAdapter(Context context, List<ScienceTypeBean> types, DisplayImageOptions imageOptions) {
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, not copied, so changes the caller makes show up after a
        // notify call. A null list gives zero items.
        this.types = types;
        this.imageOptions = imageOptions;
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_share_type, parent, false);
        TypeViewHolder holder = new TypeViewHolder(itemView);
        // The two views are looked up once here, so binding never calls findViewById.
        holder.ivType = (ImageView) itemView.findViewById(R.id.iv_type);
        holder.tvType = (TextView) itemView.findViewById(R.id.tv_type);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TypeViewHolder holder, int position) {
        ScienceTypeBean bean = types.get(position);
        holder.tvType.setText(bean.getName());
        ImageLoader.getInstance().displayImage(bean.getPhotoUrl(), holder.ivType, imageOptions);
        // Each bind sets a new listener. It reads getLayoutPosition at tap time instead of
        // capturing position, so a tap reports where the row is now even if items moved after
        // binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before a listener is set are dropped.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {
        ImageView ivType;
        TextView tvType;

        TypeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
