/*
 * A plain RecyclerView adapter that shows CouponBean coupons in item_check_coupon rows.
 * onCreateViewHolder looks up the five text views once and stores them on the holder.
 * onBindViewHolder fills the expiry date, amount, minimum order, usability and scope text from the
 * bean at that position. An optional item click listener receives the clicked row view and its
 * layout position.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.CouponBean;

import java.util.List;

public class CouponAdapter2 extends RecyclerView.Adapter<CouponAdapter2.CouponViewHolder> {

    private LayoutInflater inflater;
    private OnItemClickListener listener;

    /**
     * The caller's list is assigned, not copied, so changes to it show up after the adapter is
     * notified; null counts as empty in getItemCount.
     */
    private List<CouponBean> coupons;

    public CouponAdapter2(Context context, List<CouponBean> coupons) {
        this.inflater = LayoutInflater.from(context);
        this.coupons = coupons;
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_check_coupon, parent, false);
        CouponViewHolder holder = new CouponViewHolder(itemView);
        holder.timeView = (TextView) itemView.findViewById(R.id.tv_time);
        holder.reduceView = (TextView) itemView.findViewById(R.id.tv_reduce);
        holder.maxView = (TextView) itemView.findViewById(R.id.tv_max);
        holder.contentView = (TextView) itemView.findViewById(R.id.tv_content);
        holder.statusView = (TextView) itemView.findViewById(R.id.tv_status);

        return holder;
    }

    @Override
    public void onBindViewHolder(final CouponViewHolder holder, final int position) {
        CouponBean bean = coupons.get(position);
        // Shows only the first ten characters of the end time, under a Chinese "valid until"
        // prefix; the string must be at least ten characters long, or substring throws.
        holder.timeView.setText("有效期至：" + bean.getEndUseTime().substring(0, 10));
        holder.reduceView.setText("" + bean.getAmount());
        // Chinese text meaning "usable on orders of N yuan or more", using the bean's minimum
        // order amount.
        holder.maxView.setText("满" + bean.getOrderMinAmount() + "元可用");
        if (bean.isUse()) {
            holder.statusView.setText("可用");
        } else {
            holder.statusView.setText("不可用");
        }
        // "ALLSPECIAL" and "ALLCLASS" get fixed Chinese labels for general column coupons and
        // general course coupons; any other support type shows the product name from the bean.
        if (bean.getSupportType().equals("ALLSPECIAL")) {
            holder.contentView.setText("专栏通用券");
        } else if (bean.getSupportType().equals("ALLCLASS")) {
            holder.contentView.setText("课程通用券");
        } else {
            holder.contentView.setText(bean.getSupportProduct());
        }

        // The click listener is attached only when one is set before binding, so a listener set
        // later reaches only rows bound after that. getLayoutPosition is read at click time, so it
        // gives the row's current position rather than the one at bind.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }


    /**
     * Holds the looked-up views, so binding does not call findViewById again.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView reduceView;
        TextView maxView;
        TextView contentView;
        TextView statusView;

        private CouponViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
