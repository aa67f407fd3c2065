package com.prileto.lifetaste.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileto.lifetaste.R;

import java.util.List;

/**
 * 充值金额选项，选中的一项高亮；-1表示未选。
 */
public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.AmountViewHolder> {

    private LayoutInflater inflater;
    private List<Integer> amounts;
    private int selectedPosition = -1;
    private OnItemClickListener itemClickListener;

    public RechargeAdapter(Activity activity, List<Integer> amounts) {
        this.inflater = LayoutInflater.from(activity);
        this.amounts = amounts;
    }

    @Override
    public int getItemCount() {
        return amounts == null ? 0 : amounts.size();
    }

    @Override
    public AmountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_interest, parent, false);
        AmountViewHolder holder = new AmountViewHolder(itemView);
        holder.textView = (TextView) itemView.findViewById(R.id.tv_text);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AmountViewHolder holder, int position) {
        holder.textView.setText(amounts.get(position) + "元");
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

    static class AmountViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        AmountViewHolder(View itemView) {
            super(itemView);
        }
    }
}
