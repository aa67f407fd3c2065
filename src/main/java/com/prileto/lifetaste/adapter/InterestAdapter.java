/*
 * Lists InterestBean choices as text chips in a RecyclerView and styles each chip from its checked
 * flag. The adapter keeps the caller's list by reference, so the caller toggles a bean and
 * notifies the adapter to restyle it. Taps reach the listener given to setItemClickListener. That
 * listener must be set before rows bind, because onBindViewHolder attaches a click handler only
 * when one exists.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.InterestBean;

import java.util.List;

/**
 * 兴趣选择-适配器
 */

public class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.InterestViewHolder> {
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    /**
     * Kept by reference; whatever the caller changes in it shows up on the next bind or notify.
     */
    private List<InterestBean> interests;

    public InterestAdapter(Context context, List<InterestBean> interests) {
        this.inflater = LayoutInflater.from(context);
        this.interests = interests;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return interests == null ? 0 : interests.size();
    }

    @Override
    public InterestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_interest,parent,false);
        InterestViewHolder viewHolder = new InterestViewHolder(itemView);
        // The text view is looked up once per holder here and reused on every bind.
        viewHolder.textView = itemView.findViewById(R.id.tv_text);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final InterestViewHolder holder, int position) {
        holder.textView.setText(interests.get(position).getText());
        // Both branches set colour and background so a recycled chip never keeps the other state's
        // style.
        if (interests.get(position).isChecked()){
            holder.textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.white));
            holder.textView.setBackgroundResource(R.drawable.camel_fill_90);
        }else {
            holder.textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.textColor7));
            holder.textView.setBackgroundResource(R.drawable.transparent_gray_fill_90);
        }

        // Rows bound while no listener was set get no click handler until they are bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct if rows moved after binding.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(v, pos);
                }
            });
        }
    }

    class InterestViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        private InterestViewHolder(View itemView) {
            super(itemView);
        }
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
