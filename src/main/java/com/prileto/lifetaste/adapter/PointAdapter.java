/*
 * Draws one indicator dot for each AdBean in the list. The dot at selectedPosition uses the
 * enabled image and every other dot uses the disabled one. setSelectedPosition only stores the
 * index, so the caller must notify the adapter before the dots rebind. The ads list is held by
 * reference, and its size when the adapter counts items sets the number of dots.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.AdBean;

import java.util.List;

public class PointAdapter extends RecyclerView.Adapter<PointAdapter.PointViewHolder> {
    /**
     * This is an index into ads, not an ad id; the default 0 highlights the first dot.
     */
    private int selectedPosition = 0;//默认选中0
    private LayoutInflater inflater;
    private List<AdBean> ads;

    public PointAdapter(Context context, List<AdBean> ads) {
        this.inflater = LayoutInflater.from(context);
        this.ads = ads;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // A null list means zero dots.
        return ads == null ? 0 : ads.size();
    }

    @Override
    public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_point,parent,false);
        PointViewHolder viewHolder = new PointViewHolder(itemView);
        // The dot's image view is looked up once per holder and reused on every bind.
        viewHolder.imageView = itemView.findViewById(R.id.iv_point);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PointViewHolder holder, int position) {
        // If selectedPosition is outside 0 to count-1, no dot matches and every dot shows as
        // disabled.
        if (selectedPosition==position){
            //选中
            holder.imageView.setImageResource(R.drawable.bga_banner_point_enabled);
        }else {
            holder.imageView.setImageResource(R.drawable.bga_banner_point_disabled);
        }
    }

    class PointViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;

        private PointViewHolder(View itemView) {
            super(itemView);
        }
    }

}
