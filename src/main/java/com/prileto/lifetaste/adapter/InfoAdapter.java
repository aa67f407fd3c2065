/*
 * Shows CardBean.Info items as single-title rows inflated from R.layout.item_info, using a plain
 * RecyclerView.Adapter with one view type. The list given to the constructor is kept by reference,
 * so changes made to it appear once the RecyclerView is notified. Taps and long presses go to an
 * optional OnItemClickListener with the row's layout position.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.CardBean;

import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter {

    private List<CardBean.Info> list;
    private DisplayImageOptions options;
    private LayoutInflater inflater;

    public InfoAdapter(Context context, List<CardBean.Info> list, DisplayImageOptions options) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.options = options;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so it shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Only the title view is looked up, and the holder caches it so binding needs no repeated
     * findViewById calls.
     */
    public InfoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_info, parent, false);
        InfoViewHolder viewHolder = new InfoViewHolder(itemView);

        viewHolder.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((InfoViewHolder) holder, position);
    }

    public void bindViewHolder(final InfoViewHolder holder, final int position) {
        holder.tvTitle.setText(list.get(position).getTitle());

        // Handlers are set only if a listener exists when the row binds; they read
        // getLayoutPosition when the event fires, so the position stays current after items move.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(view, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemLongClick(view, pos);
                    // True consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    class InfoViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        private InfoViewHolder(View itemView) {
            super(itemView);
        }
    }

    private OnItemClickListener listener;

    /**
     * position is the row's layout position at the moment of the event.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
