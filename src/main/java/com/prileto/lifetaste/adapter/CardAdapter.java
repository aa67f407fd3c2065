/*
 * RecyclerView adapter for guess-you-like cards. Each row shows a title and an image loaded by the
 * shared ImageLoader with the options given to the constructor. The framework callbacks cast to
 * CardViewHolder and delegate to the typed inflate and bind methods. Taps and long presses go to
 * one optional listener with the row's current position, and the adapter starts no navigation
 * itself.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.CardBean;
import com.prileto.lifetaste.view.MyCircleImageView;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<CardBean.Info> cards;
    /**
     * Receives both click and long-click events; when it is null, bound rows get no listeners.
     */
    private OnItemClickListener itemClickListener;
    private DisplayImageOptions imageOptions;

    public CardAdapter(Context context, List<CardBean.Info> cards, DisplayImageOptions imageOptions) {
        inflater = LayoutInflater.from(context);
        this.cards = cards;
        this.imageOptions = imageOptions;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return cards == null ? 0 : cards.size();
    }

    public CardViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item__home_guess_you_like, parent, false);
        CardViewHolder holder = new CardViewHolder(view);
        holder.tvTitle = (TextView)view.findViewById(R.id.tv_title);
        holder.guessImage = (MyCircleImageView)view.findViewById(R.id.iv_guess_you_like);
        return holder;
    }

    public void bindViewHolder(final CardViewHolder holder, int position) {
        holder.tvTitle.setText(cards.get(position).getTitle());
        // displayImage loads asynchronously into the view, using the options passed at
        // construction.
        ImageLoader.getInstance().displayImage(
                cards.get(position).getPhotoUrl(),
                holder.guessImage,
                imageOptions);
        if (itemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time, so it reflects the holder's current
                    // place in the list rather than the place it was bound at.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(v, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(v, pos);
                    // Returning true marks the long click as consumed, so no ordinary click
                    // follows it.
                    return true;
                }
            });
        }
    }

    /**
     * Row callbacks: onItemClick for a tap and onItemLongClick for a long press, each given the
     * row's layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View v, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CardViewHolder) holder, position);
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        MyCircleImageView guessImage;

        private CardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
