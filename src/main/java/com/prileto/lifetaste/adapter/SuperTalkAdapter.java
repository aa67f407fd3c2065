/*
 * Shows talk entries split into titled sections. onCreateViewHolder inflates item_super_talk and
 * caches its views, and onBindViewHolder sets the title and summary and decides whether the row
 * starts a new section. A header appears on the first row and wherever saveType differs from the
 * row before. It reads find_history for saveType 0 and find_hot for any other value. Clicks on the
 * row layout go to the listener from setOnItemClickListener, which must be set before rows bind.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.SuperTalkBean;

import java.util.List;

public class SuperTalkAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * Headers are derived only from adjacent rows, so a list that alternates saveType shows a
     * header at every change.
     */
    private List<SuperTalkBean> data;
    private OnItemClickListener listener;

    public SuperTalkAdapter(Context context, List<SuperTalkBean> data) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_super_talk, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        holder.layout = (LinearLayout) itemView.findViewById(R.id.layout);
        holder.indicatorView = (TextView) itemView.findViewById(R.id.tv_indicator_title);
        holder.titleView = (TextView) itemView.findViewById(R.id.tv_title);
        holder.contentView = (TextView) itemView.findViewById(R.id.tv_content);
        return holder;
    }

    public void bindViewHolder(final ViewHolder holder, int position) {
        // Hidden first so a recycled row that used to start a section does not keep its header.
        holder.indicatorView.setVisibility(View.GONE);

        if (position == 0) {
            holder.indicatorView.setVisibility(View.VISIBLE);

            if (data.get(position).getSaveType() == 0) {
                holder.indicatorView.setText(holder.itemView.getContext().getString(R.string.find_history));
            } else {
                holder.indicatorView.setText(holder.itemView.getContext().getString(R.string.find_hot));
            }
        } else {
            // For example, saveTypes 0, 0, 1, 1 give headers at position 0 (history) and position
            // 2 (hot), while rows 1 and 3 show none.
            if (data.get(position).getSaveType() != data.get(position - 1).getSaveType()) {
                holder.indicatorView.setVisibility(View.VISIBLE);

                if (data.get(position).getSaveType() == 0) {
                    holder.indicatorView.setText(holder.itemView.getContext().getString(R.string.find_history));
                } else {
                    holder.indicatorView.setText(holder.itemView.getContext().getString(R.string.find_hot));
                }
            }
        }

        holder.titleView.setText(data.get(position).getTitle());
        holder.contentView.setText(data.get(position).getSummary());

        // A null or empty summary hides the content line, leaving only the title. Otherwise the
        // line is made visible again for recycled rows.
        if (data.get(position).getSummary() == null || data.get(position).getSummary().equals("")) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            holder.layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The layout position is read at click time, so the reported index follows
                    // later moves.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(v, pos);
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView indicatorView;
        TextView titleView;
        TextView contentView;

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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
