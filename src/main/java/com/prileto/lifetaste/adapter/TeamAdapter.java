/*
 * Shows each team as a row of up to five circular avatars. onCreateViewHolder inflates item_team
 * and caches the five image views. onBindViewHolder loads the first five members' photos with
 * image options supplied by the caller. Every slot is reset to a transparent drawable before
 * loading, so slots past the member count stay blank and members after the fifth are not shown.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.TeamBean;
import com.prileto.lifetaste.view.MyCircleImageView;

import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * A null list gives zero rows. Each TeamBean's member list may itself be null.
     */
    private List<TeamBean> data;
    private DisplayImageOptions imageOptions;
    private OnItemClickListener listener;

    public TeamAdapter(Context context, List<TeamBean> data, DisplayImageOptions imageOptions) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.imageOptions = imageOptions;
    }

    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_team, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        holder.avatar0 = (MyCircleImageView) itemView.findViewById(R.id.iv_team0);
        holder.avatar1 = (MyCircleImageView) itemView.findViewById(R.id.iv_team1);
        holder.avatar2 = (MyCircleImageView) itemView.findViewById(R.id.iv_team2);
        holder.avatar3 = (MyCircleImageView) itemView.findViewById(R.id.iv_team3);
        holder.avatar4 = (MyCircleImageView) itemView.findViewById(R.id.iv_team4);
        return holder;
    }

    public void bindViewHolder(final ViewHolder holder, int position) {
        List<TeamBean.TeamUser> list = data.get(position).getList();
        // The reset runs before any load because views are recycled. Without it, a smaller team
        // would show leftover avatars from the previous team in its unused slots.
        holder.avatar0.setImageResource(R.drawable.trans_bg);
        holder.avatar1.setImageResource(R.drawable.trans_bg);
        holder.avatar2.setImageResource(R.drawable.trans_bg);
        holder.avatar3.setImageResource(R.drawable.trans_bg);
        holder.avatar4.setImageResource(R.drawable.trans_bg);

        // For example, three members load avatars 0 to 2 while avatars 3 and 4 keep the
        // transparent background, and a null member list leaves all five blank.
        if (list != null) {
            if (list.size() >= 1) {
                ImageLoader.getInstance().displayImage(list.get(0).getPhotoUrl(), holder.avatar0, imageOptions);
            }
            if (list.size() >= 2) {
                ImageLoader.getInstance().displayImage(list.get(1).getPhotoUrl(), holder.avatar1, imageOptions);
            }
            if (list.size() >= 3) {
                ImageLoader.getInstance().displayImage(list.get(2).getPhotoUrl(), holder.avatar2, imageOptions);
            }
            if (list.size() >= 4) {
                ImageLoader.getInstance().displayImage(list.get(3).getPhotoUrl(), holder.avatar3, imageOptions);
            }
            if (list.size() >= 5) {
                ImageLoader.getInstance().displayImage(list.get(4).getPhotoUrl(), holder.avatar4, imageOptions);
            }
        }

        // The click handler is attached only when a listener is present at bind time, and it
        // reports the layout position read at click time.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(v, pos);
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        MyCircleImageView avatar0;
        MyCircleImageView avatar1;
        MyCircleImageView avatar2;
        MyCircleImageView avatar3;
        MyCircleImageView avatar4;

        private ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * The cast holds because onCreateViewHolder returns only this adapter's ViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
