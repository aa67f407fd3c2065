/*
 * Displays TeamActivityBean prizes, each with a name and an image, in item_team_activity_detail
 * rows as an endless loop. getItemCount reports Integer.MAX_VALUE for any non-empty list, and
 * onBindViewHolder maps each position back into the list with a modulo. Image display options come
 * from the caller.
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
import com.prileto.lifetaste.bean.TeamActivityBean;
import com.prileto.lifetaste.view.RoundCornerImageView;

import java.util.List;

public class TeamActivityAdapter extends RecyclerView.Adapter<TeamActivityAdapter.TeamActivityViewHolder> {
    /**
     * The list is assigned, not copied, and its size is read on every bind, so it must stay
     * non-empty while the adapter reports items.
     */
    private final List<TeamActivityBean> teamActivities;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;

    public TeamActivityAdapter(Context context, List<TeamActivityBean> teamActivities, DisplayImageOptions displayOptions) {
        this.inflater = LayoutInflater.from(context);
        this.teamActivities = teamActivities;
        this.displayOptions = displayOptions;
    }

    /**
     * 重写这个方法，使RecyclerView能围绕已有数据实现循环滚动
     */
    @Override
    public int getItemCount() {
        if (teamActivities == null || teamActivities.size() == 0) {
            return 0;
        }
        // The huge count lets the list scroll practically without end. A null or empty list
        // reports 0, so no bind is asked for and the modulo never divides by zero.
        return Integer.MAX_VALUE;
    }

    @Override
    public TeamActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_team_activity_detail, parent, false);
        TeamActivityViewHolder viewHolder = new TeamActivityViewHolder(itemView);
        viewHolder.nameView = (TextView)itemView.findViewById(R.id.tv_name);
        // The cast requires iv_img in the layout to be a RoundCornerImageView; otherwise a
        // ClassCastException is thrown when the holder is created.
        viewHolder.imageView = (RoundCornerImageView)itemView.findViewById(R.id.iv_img);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TeamActivityViewHolder holder, int position) {
        // For example, with 3 prizes, positions 0, 3 and 6 all show the first prize, and position
        // 4 shows the second.
        TeamActivityBean teamActivityBean = teamActivities.get(position % teamActivities.size());
        holder.nameView.setText(teamActivityBean.getPrizeName());
        ImageLoader.getInstance().displayImage(teamActivityBean.getPrizePhotoUrl(), holder.imageView, displayOptions);
    }

    class TeamActivityViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        RoundCornerImageView imageView;

        private TeamActivityViewHolder(View itemView) {
            super(itemView);
        }
    }
}
