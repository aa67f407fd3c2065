/*
 * Shows InformationBean videos as rows with the first thumbnail, title and duration, using the
 * same item layout as the class list. Holders cache their views at creation and binding refills
 * them. Taps go to an OnItemClickListener that is read at click time.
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
import com.prileto.lifetaste.bean.InformationBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 首页横向视频资讯列表：封面、标题、时长
 */
public class InformationAdapter2 extends RecyclerView.Adapter<InformationAdapter2.VideoViewHolder> {

    private LayoutInflater inflater;
    private List<InformationBean> videoList;
    private DisplayImageOptions imageOptions;
    /**
     * Shows totalTime as minutes and seconds only; the number goes to SimpleDateFormat as a
     * millisecond time value, so any hour part is not printed.
     */
    private SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
    private OnItemClickListener itemClickListener;

    public InformationAdapter2(Context context, List<InformationBean> videoList, DisplayImageOptions imageOptions) {
        this.inflater = LayoutInflater.from(context);
        this.videoList = videoList;
        this.imageOptions = imageOptions;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built before loading shows no rows.
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_health_knowledge0, parent, false);
        VideoViewHolder holder = new VideoViewHolder(itemView);
        holder.ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
        holder.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        holder.tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        return holder;
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {
        InformationBean bean = videoList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvTime.setText(durationFormat.format(bean.getTotalTime()));
        // Only the first thumbnail URL is used. For a null or empty list a null URI is still
        // loaded instead of skipping the call, so a recycled row does not keep the previous cover
        // and the options' empty-URI handling applies.
        if (bean.getThumbnailUrl() != null && bean.getThumbnailUrl().size() > 0) {
            ImageLoader.getInstance().displayImage(bean.getThumbnailUrl().get(0), holder.ivImg, imageOptions);
        } else {
            ImageLoader.getInstance().displayImage(null, holder.ivImg, imageOptions);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The layout position is read at click time so it matches the row's current
                    // place after inserts or removals.
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTitle;
        TextView tvTime;

        VideoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
