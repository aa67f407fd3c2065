/*
 * Adapts a list of strings with an optional single header view at position 0. With a header set,
 * position 0 is view type 0 and bound as-is, the rows are type 1 inflated from a layout, the count
 * is items plus one, and getDataPosition subtracts one to map a layout position back to an item
 * index. Row taps go to an optional OnItemActionListener attached when each row is bound.
 */
package com.prileto.lifetaste.demo;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileto.lifetaste.R;

import java.util.ArrayList;
import java.util.List;

public class WebHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private OnItemActionListener itemActionListener;
    private View headerView;
    private ArrayList<String> items=new ArrayList<>();

    public void setOnItemActionListener(OnItemActionListener listener) {
        itemActionListener=listener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Reports one row inserted at 0, which matches the count growing by one once headerView is
        // non-null.
        notifyItemInserted(0);
    }

    public void addItems(List<String> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is type 0 and every later position is type 1; without one, all
        // positions are type 1.
        return (headerView!=null&&position==0)?0:1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (headerView!=null&&viewType==0){
            // The header holder wraps the view instance passed to setHeaderView, not an inflated
            // copy.
            viewHolder=new WebItemViewHolder(headerView);
        }else {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.zlan_test_item,parent,false);
            viewHolder=new WebItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType=getItemViewType(position);
        if (viewType==0){
            //header
            return;
        }
        // Layout position minus one when a header exists, e.g. layout position 3 maps to items
        // index 2.
        final int itemPosition = getDataPosition(holder);
        final String item=items.get(itemPosition);
        if(holder instanceof WebItemViewHolder){
            WebItemViewHolder vh=(WebItemViewHolder) holder;
            vh.titleView.setText(item);
            // Listeners are attached only if one was registered before this bind, and each
            // captures the index and text as they were at bind time.
            if(itemActionListener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemActionListener.onItemClick(itemPosition,item);
                    }
                });
                vh.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemActionListener.onItemLongClick(itemPosition,item);
                    }
                });
            }
        }

    }

    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int pos = holder.getLayoutPosition();
        return headerView != null ? --pos : pos;
    }

    @Override
    public int getItemCount() {
        // Four items with a header give five rows.
        return (headerView==null)? items.size() :items.size()+1;
    }

    class WebItemViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;

        public WebItemViewHolder(View itemView) {
            super(itemView);
            // The lookup is skipped for the header, so its titleView stays null; onBindViewHolder
            // returns early for type 0 and never reads it.
            if(itemView != headerView){
                titleView = (TextView) itemView.findViewById(R.id.text);
            }
        }
    }

    interface OnItemActionListener{
        void onItemClick(int postion,String content);
        void onItemLongClick(int position,String content);
    }

}
