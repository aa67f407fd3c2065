/*
 * Turns a list of share-target keys into icon-and-label items. onCreateViewHolder inflates
 * item_share_type and caches its two views in a ViewHolder. onBindViewHolder maps each key string
 * to a string resource and a drawable. An item click is forwarded with the row's current position
 * to the listener set through setOnItemClickListener, so the listener must be set before rows
 * bind, because the click handler is attached only during binding.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileto.lifetaste.R;

import java.util.List;

public class ShareTypeAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * Keys as given by the caller. Their count is the item count, and a null list shows no rows.
     */
    private List<String> data;
    private OnItemClickListener listener;

    public ShareTypeAdapter(Context context, List<String> data) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_share_type, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        holder.label = (TextView) itemView.findViewById(R.id.tv_type);
        holder.icon = (ImageView) itemView.findViewById(R.id.iv_type);
        return holder;
    }

    public void bindViewHolder(final ViewHolder holder, int position) {
        // Keys are matched exactly and case-sensitively. A key other than WX, MOMENTS, QQ, QZONE
        // or SINA leaves the label and icon as the reused view last had them.
        if (data.get(position).equals("WX")) {
            holder.label.setText(holder.itemView.getContext().getString(R.string.share_wx));
            holder.icon.setImageResource(R.drawable.share_wx);
        } else if (data.get(position).equals("MOMENTS")) {
            holder.label.setText(holder.itemView.getContext().getString(R.string.share_wx_moments));
            holder.icon.setImageResource(R.drawable.share_wx_moments);
        } else if (data.get(position).equals("QQ")) {
            holder.label.setText(holder.itemView.getContext().getString(R.string.share_qq));
            holder.icon.setImageResource(R.drawable.share_qq);
        } else if (data.get(position).equals("QZONE")) {
            holder.label.setText(holder.itemView.getContext().getString(R.string.share_qq_zone));
            holder.icon.setImageResource(R.drawable.share_qq_zone);
        } else if (data.get(position).equals("SINA")) {
            holder.label.setText(holder.itemView.getContext().getString(R.string.share_sina));
            holder.icon.setImageResource(R.drawable.share_sina);
        }

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays correct after items shift without a rebind.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView icon;

        private ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * The cast holds because onCreateViewHolder returns only this adapter's ViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
