/*
 * RecyclerView adapter for authors, where each row shows an avatar, an expert badge, a name, an
 * introduction and a follow button. onCreateViewHolder and onBindViewHolder delegate to the typed
 * inflateViewHolder and bindViewHolder. A tap on the follow button goes to an optional listener
 * with the row's position, while a tap anywhere else on the row opens the author's home screen
 * directly. The list is kept by reference, so changes the caller makes to it show once the adapter
 * is notified.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.author.AuthorHomeActivity;
import com.prileto.lifetaste.bean.AttentionBean;
import com.prileto.lifetaste.view.MyCircleImageView;

import java.util.List;

public class AttentionAdapter3 extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<AttentionBean> attentions;
    /**
     * Optional; when it is null, follow buttons get no click listener from this adapter.
     */
    private OnItemClickListener itemClickListener;
    private DisplayImageOptions imageOptions;

    public AttentionAdapter3(Context context, List<AttentionBean> attentions, DisplayImageOptions imageOptions) {
        inflater = LayoutInflater.from(context);
        this.attentions = attentions;
        this.imageOptions = imageOptions;
    }
    @Override
    public int getItemCount() {
        return attentions == null ? 0 : attentions.size();
    }

    public AttentionViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_attention, parent, false);
        AttentionViewHolder holder = new AttentionViewHolder(view);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.tvIntroduction = (TextView)view.findViewById(R.id.tv_introduction);
        holder.tvAttention = (TextView)view.findViewById(R.id.tv_attention);
        holder.ivStatus = (ImageView)view.findViewById(R.id.iv_status);
        holder.ivHead = (MyCircleImageView)view.findViewById(R.id.iv_head);
        return holder;
    }

    public void bindViewHolder(final AttentionViewHolder holder, int position) {

        AttentionBean bean = attentions.get(position);
        ImageLoader.getInstance().displayImage(
                bean.getPhotoUrl(),
                holder.ivHead,
                imageOptions);
        // For non-experts the badge is removed from layout (GONE) rather than just hidden.
        holder.ivStatus.setVisibility(bean.isExpert() ? View.VISIBLE : View.GONE);
        holder.tvName.setText(bean.getName());
        holder.tvIntroduction.setText(bean.getIntrodution());
        // Visibility is reset here because holders are recycled, and a row hidden earlier for an
        // empty introduction would otherwise stay invisible.
        holder.tvIntroduction.setVisibility(View.VISIBLE);
        // For a null or empty introduction the placeholder text is set, but the view is made
        // INVISIBLE, so it keeps its space without showing.
        if (bean.getIntrodution() == null || bean.getIntrodution().equals("")) {
            holder.tvIntroduction.setText("未填写签名");
            holder.tvIntroduction.setVisibility(View.INVISIBLE);
        }
        // Followed authors get the gray "followed" label; all others get the colored "follow"
        // label.
        if (bean.isAttention()) {
            holder.tvAttention.setText("已关注");
            holder.tvAttention.setBackgroundResource(R.drawable.gray_fill0_90);
        }else {
            holder.tvAttention.setText("关注");
            holder.tvAttention.setBackgroundResource(R.drawable.camel_fill_90);
        }
        // The listener is read at bind time, so setting it later reaches a row only when that row
        // is bound again.
        if (itemClickListener!=null){
            holder.tvAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of being captured from position,
                    // so it stays correct if items move without a rebind.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(v, pos);
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getLayoutPosition();
                Intent intent = new Intent(holder.itemView.getContext(), AuthorHomeActivity.class);
                intent.putExtra("authorId", attentions.get(pos).getAuthorMemberAccount());
                // NEW_TASK is added because the start uses the item view's context, which may not
                // be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                holder.itemView.getContext().startActivity(intent);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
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
        bindViewHolder((AttentionViewHolder) holder, position);
    }

    class AttentionViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvIntroduction;
        TextView tvAttention;
        ImageView ivStatus;
        MyCircleImageView ivHead;

        private AttentionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
