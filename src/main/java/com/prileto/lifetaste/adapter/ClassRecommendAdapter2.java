/*
 * Shows a list of SearchClassBean courses as RecyclerView rows built from item_author_recommend.
 * onCreateViewHolder hands off to createHolder, which inflates a row and caches its child views in
 * a ClassViewHolder. onBindViewHolder hands off to bindItem, which fills those views from the bean
 * at that position. Because holders are recycled, bindItem sets every visibility and the
 * class-size text on each bind rather than relying on the inflated defaults. Item clicks reach the
 * listener given to setItemClickListener, which must be set before rows are bound.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.SearchClassBean;

import java.text.DecimalFormat;
import java.util.List;

public class ClassRecommendAdapter2 extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied; a null list is treated as empty by getItemCount, but bindItem
     * reads it directly.
     */
    private List<SearchClassBean> classes;
    /**
     * Always two decimals and at least one integer digit: 12.5 gives "12.50", 0.5 gives "0.50".
     */
    DecimalFormat feeFormat = new DecimalFormat("#0.00");
    private LayoutInflater inflater;
    private ClassRecommendAdapter2.OnItemClickListener itemClickListener;
    private DisplayImageOptions imageOptions;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made for this adapter.
        bindItem((ClassViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ClassRecommendAdapter2(Context context, List<SearchClassBean> list, DisplayImageOptions imageOptions) {
        this.inflater = LayoutInflater.from(context);
        this.classes = list;
        this.imageOptions = imageOptions;
    }

    @Override
    public int getItemCount() {
        return this.classes == null ? 0 : this.classes.size();
    }

    public ClassRecommendAdapter2.ClassViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.item_author_recommend, parent, false);
        ClassRecommendAdapter2.ClassViewHolder holder = new ClassRecommendAdapter2.ClassViewHolder(itemView);
        holder.title = (TextView) itemView.findViewById(R.id.tv_title);
        holder.subtitle = (TextView) itemView.findViewById(R.id.tv_content);
        holder.authorName = (TextView) itemView.findViewById(R.id.tv_name);
        holder.price = (TextView) itemView.findViewById(R.id.tv_money);
        holder.originalPrice = (TextView) itemView.findViewById(R.id.tv_old_money);
        holder.classSize = (TextView) itemView.findViewById(R.id.tv_class_size);
        // Captures the layout's own class-size text before any bind changes it, so a recycled row
        // can be restored for "SPECIAL" items after showing the fixed label.
        holder.defaultClassSize = holder.classSize.getText();
        holder.tip = (TextView) itemView.findViewById(R.id.tv_tip);
        holder.cover = (ImageView) itemView.findViewById(R.id.iv_img);
        return holder;
    }

    public void bindItem(final ClassRecommendAdapter2.ClassViewHolder holder, int position) {
        SearchClassBean model = this.classes.get(position);
        holder.title.setText(model.getTitle());
        holder.subtitle.setText(model.getSubTitle());
        holder.authorName.setText(model.getAuthorName());
        holder.price.setText("" + this.feeFormat.format(model.getFee()));
        holder.originalPrice.setText("¥" + this.feeFormat.format(model.getOriginalFee()));
        // Strike through the original price
        holder.originalPrice.getPaint().setFlags(16);
        // setFlags replaces all paint flags, including anti-aliasing, which is why anti-aliasing
        // is turned back on right after.
        holder.originalPrice.getPaint().setAntiAlias(true);
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), holder.cover, this.imageOptions);
        // Reset on every bind, since a recycled holder may still carry a free item's state; only a
        // fee of exactly 0.0 swaps the price for the free label and hides the original price and
        // tip.
        holder.price.setVisibility(View.VISIBLE);
        if (model.getFee() == 0.0d) {
            holder.price.setText("限时免费");
            holder.originalPrice.setVisibility(View.INVISIBLE);
            holder.tip.setVisibility(View.INVISIBLE);
        } else {
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.tip.setVisibility(View.VISIBLE);
        }
        // getESType() must not be null. For "SPECIAL" the size label shows the layout's default text.
        if (!model.getESType().equals("SPECIAL")) {
            holder.classSize.setText("精品课");
        } else {
            holder.classSize.setText(holder.defaultClassSize);
        }
        // The listener is read at bind time, so rows bound before setItemClickListener get no
        // click handler until they are bound again.
        if (this.itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position when the click happens rather than capturing the
                    // bind-time position, so the index stays right after items above it move.
                    int onClickPosition = holder.getLayoutPosition();
                    ClassRecommendAdapter2.this.itemClickListener.onItemClick(holder.itemView, onClickPosition);
                }
            });
        }
    }

    public void setItemClickListener(ClassRecommendAdapter2.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    class ClassViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView subtitle;
        TextView authorName;
        TextView price;
        TextView originalPrice;
        TextView tip;
        TextView classSize;
        CharSequence defaultClassSize;

        private ClassViewHolder(View view) {
            super(view);
        }
    }

}
