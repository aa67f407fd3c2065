/*
 * Binds a list of FindHomeBean entries into cards inflated from item_find_ssj_video, sized from
 * the pixel width given to the constructor. onCreateViewHolder looks up the title, round-corner
 * image and container once per holder. onBindViewHolder casts the holder to ItemViewHolder and
 * calls bindItem, which sets the container height, title, first photo and click handler. bindItem
 * reads the click listener at bind time, so setListener must run before rows are bound for taps to
 * be reported.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.FindHomeBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.view.RoundCornerImageView;

import java.util.List;

public class FindHomeAdapter3 extends RecyclerView.Adapter {
    private List<FindHomeBean> items;
    private DisplayImageOptions imageOptions;

    private LayoutInflater inflater;
    private int width;

    /**
     * width is the pixel width all card sizes derive from; items is held by reference, so later
     * changes to that list show up only after the adapter is notified.
     */
    public FindHomeAdapter3(Context context, List<FindHomeBean> items, DisplayImageOptions options, int width) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.imageOptions = options;
        this.width = width;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder here only returns ItemViewHolder.
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the root's layout parameters resolve against
        // the RecyclerView without adding the view to it yet.
        View view = inflater.inflate(R.layout.item_find_ssj_video, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        holder.title = (TextView) view.findViewById(R.id.tv_title);
        holder.image = (RoundCornerImageView) view.findViewById(R.id.iv_bg);

        holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
        return holder;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        RoundCornerImageView image;
        TextView title;
        RelativeLayout layout;

        private ItemViewHolder(View itemView) {
            super(itemView);
        }

    }

    public void bindItem(final ItemViewHolder holder, int position) {
        int itemWidth, itemHeight;
        // Two cards share a row: with width 1080 and dip2px(30) returning 90, each card is
        // (1080-90)/2 = 495px wide, and the next line makes the height 495*2/3 = 330px.
        itemWidth = (width - DensityUtil.dip2px(holder.itemView.getContext(), 30)) / 2;
        itemHeight = itemWidth * 2 / 3;
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemHeight);
        // Only the height is fixed; the container fills the card width.
        holder.layout.setLayoutParams(layoutParams);
        holder.title.setText(items.get(position).getTitle());
        // Only the first URL in the photo list is shown; a null or empty list goes to the else
        // branch, which still calls the loader with the same options.
        if (items.get(position).getPhotoUrlList() != null && items.get(position).getPhotoUrlList().size() > 0) {
            ImageLoader.getInstance().displayImage(items.get(position).getPhotoUrlList().get(0), holder.image, imageOptions);
        } else {
            ImageLoader.getInstance().displayImage("", holder.image, imageOptions);
        }
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read when the click happens, not captured at bind time, so
                    // it matches the row even after items have moved.
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Set through setListener; if it is still null when a row binds, that row gets no click
     * handler.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
