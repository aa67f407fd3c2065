/*
 * Shows generic items as text tags from item_interest; the subclass's getText supplies each tag's
 * text. Selection is plain state. A tap never changes it and only reports its position to the
 * listener, and setSelectedPosition does not redraw anything. The caller must store the new index
 * and then notify the adapter so the rows rebind.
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

import java.util.List;

/**
 * 横向文字标签列表，选中的一项高亮；-1表示未选。子类给出每项的文字。
 */
public abstract class SelectableTagAdapter<T> extends RecyclerView.Adapter<SelectableTagAdapter.TagViewHolder> {

    private LayoutInflater inflater;
    private List<T> items;
    private int selectedPosition;
    private OnItemClickListener itemClickListener;

    /**
     * The constructor is package-private, so only subclasses in this package can create one. The
     * list is kept by reference.
     */
    SelectableTagAdapter(Context context, List<T> items, int selectedPosition) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    /** 标签上显示的文字 */
    protected abstract String getText(T item);

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_interest, parent, false);
        TagViewHolder holder = new TagViewHolder(itemView);
        holder.textView = (TextView) itemView.findViewById(R.id.tv_text);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TagViewHolder holder, int position) {
        holder.textView.setText(getText(items.get(position)));
        // Both branches set colour and background because holders are recycled; without the else,
        // a view that once showed the selected tag would stay highlighted in another row. With
        // selectedPosition 2, row 2 is white on camel_fill_90 and every other row is textColor7 on
        // transparent_gray_fill_90. With -1 no row matches.
        if (position == selectedPosition) {
            holder.textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            holder.textView.setBackgroundResource(R.drawable.camel_fill_90);
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.textColor7));
            holder.textView.setBackgroundResource(R.drawable.transparent_gray_fill_90);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        TagViewHolder(View itemView) {
            super(itemView);
        }
    }
}
