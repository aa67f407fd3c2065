/*
 * Shows CardBean.DocList items in one item_list_doc layout that holds two alternative blocks, and
 * picks the block by position instead of by view type. Item 0 uses the first block with its image,
 * items 1 and 2 use the second block, and later items reuse the first block with the image hidden.
 * The list passed to the constructor is kept by reference and setDocs refills it in place. Taps
 * and long presses go to an optional DocClickListener with the row's current layout position.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.CardBean;

import java.util.List;

public class DocAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller; getItemCount treats null as empty.
     */
    private List<CardBean.DocList> list;
    private DisplayImageOptions options;
    private LayoutInflater inflater;

    /**
     * Replaces the contents of the shared list in place; no change notification is sent here, so
     * the RecyclerView redraws only once it is notified.
     */
    public void setDocs(List<CardBean.DocList> docs){
        list.clear();
        list.addAll(docs);
    }

    public DocAdapter(Context context, List<CardBean.DocList> list, DisplayImageOptions options) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.options = options;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Every holder gets references to both blocks, since a recycled holder may later be bound at a
     * position that needs either one; viewType is ignored.
     */
    public DocViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_list_doc, parent, false);
        DocViewHolder viewHolder = new DocViewHolder(itemView);

        //类型0
        viewHolder.layoutType0 = (LinearLayout) itemView.findViewById(R.id.layout_type0);
        viewHolder.ivImg0 = (ImageView) itemView.findViewById(R.id.iv_img0);
        viewHolder.tvTitle0 = (TextView) itemView.findViewById(R.id.tv_title0);
        viewHolder.tvAuthor0 = (TextView) itemView.findViewById(R.id.tv_author0);
        viewHolder.tvHitCount0 = (TextView) itemView.findViewById(R.id.tv_hit_count0);

        //类型1
        viewHolder.layoutType1 = (LinearLayout) itemView.findViewById(R.id.layout_type1);
        viewHolder.ivImg1 = (ImageView) itemView.findViewById(R.id.iv_img1);
        viewHolder.tvTitle1 = (TextView) itemView.findViewById(R.id.tv_title1);
        viewHolder.tvAuthor1 = (TextView) itemView.findViewById(R.id.tv_author1);
        viewHolder.tvHitCount1 = (TextView) itemView.findViewById(R.id.tv_hit_count1);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((DocViewHolder) holder, position);
    }

    public void bindViewHolder(final DocViewHolder holder, final int position) {
        // Both blocks are hidden first because holders are recycled across positions; each branch
        // below then shows exactly one.
        holder.layoutType0.setVisibility(View.GONE);
        holder.layoutType1.setVisibility(View.GONE);

        if(position == 0){
            holder.layoutType0.setVisibility(View.VISIBLE);

            holder.ivImg0.setVisibility(View.VISIBLE);
            // An empty photo URL shows the image_loading drawable instead of starting a load;
            // getPhotoUrl must not return null here.
            if(list.get(position).getPhotoUrl().equals("")){
                holder.ivImg0.setImageResource(R.drawable.image_loading);
            } else{
                ImageLoader.getInstance().displayImage(list.get(position).getPhotoUrl(),
                        holder.ivImg0, options);
            }
            holder.tvTitle0.setText(list.get(position).getTitle());
            holder.tvAuthor0.setText(list.get(position).getAuthor());
            holder.tvHitCount0.setText("阅读量 "+list.get(position).getHitCount());
        } else if(position == 1){
            holder.layoutType1.setVisibility(View.VISIBLE);

            // Positions 1 and 2 bind identically into the second block and call displayImage
            // whatever the URL is.
            ImageLoader.getInstance().displayImage(list.get(position).getPhotoUrl(),
                    holder.ivImg1, options);
            holder.tvTitle1.setText(list.get(position).getTitle());
            holder.tvAuthor1.setText(list.get(position).getAuthor());
            holder.tvHitCount1.setText("阅读量 "+list.get(position).getHitCount());
        } else if(position == 2){
            holder.layoutType1.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(list.get(position).getPhotoUrl(),
                    holder.ivImg1, options);
            holder.tvTitle1.setText(list.get(position).getTitle());
            holder.tvAuthor1.setText(list.get(position).getAuthor());
            holder.tvHitCount1.setText("阅读量 " + list.get(position).getHitCount());
        } else {
            // From position 3 on, the first block is a text-only row: the image is hidden, but
            // title, author and hit count are filled.
            holder.layoutType0.setVisibility(View.VISIBLE);
            holder.ivImg0.setVisibility(View.GONE);
            holder.tvTitle0.setText(list.get(position).getTitle());
            holder.tvAuthor0.setText(list.get(position).getAuthor());
            holder.tvHitCount0.setText("阅读量 " + list.get(position).getHitCount());
        }

        // Handlers are attached only while a listener is set, so rows bound before
        // setOnItemClickListener carry none until they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time from getLayoutPosition, not from the
                    // bound position, so it matches the row's place after items move.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(view, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemLongClick(view, pos);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    /**
     * Holds both blocks' views, looked up once in createItemViewHolder.
     */
    class DocViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutType0;
        ImageView ivImg0;
        TextView tvTitle0;
        TextView tvAuthor0;
        TextView tvHitCount0;
        LinearLayout layoutType1;
        ImageView ivImg1;
        TextView tvTitle1;
        TextView tvAuthor1;
        TextView tvHitCount1;

        private DocViewHolder(View itemView) {
            super(itemView);
        }
    }

    private DocClickListener listener;

    /**
     * Callback pair for taps and long presses; position is the row's layout position at the time
     * of the event.
     */
    public interface DocClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(DocClickListener listener) {
        this.listener = listener;
    }
}
