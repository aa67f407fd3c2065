package com.prileto.lifetaste.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.ClassTypeBean;

import java.util.List;

/**
 * 课程分类横向标签，选中的一项高亮。
 */
public class ClassTypeAdapter extends RecyclerView.Adapter<ClassTypeAdapter.TypeViewHolder> {

    private LayoutInflater inflater;
    private List<ClassTypeBean> typeList;
    private DisplayImageOptions imageOptions;
    private int selectedPosition;
    private OnItemClickListener itemClickListener;

    public ClassTypeAdapter(Context context, List<ClassTypeBean> typeList, DisplayImageOptions imageOptions) {
        this.inflater = LayoutInflater.from(context);
        this.typeList = typeList;
        this.imageOptions = imageOptions;
    }

    @Override
    public int getItemCount() {
        return typeList == null ? 0 : typeList.size();
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_interest, parent, false);
        TypeViewHolder holder = new TypeViewHolder(itemView);
        holder.textView = (TextView) itemView.findViewById(R.id.tv_text);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TypeViewHolder holder, int position) {
        holder.textView.setText(typeList.get(position).getType());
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

    static class TypeViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        TypeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
