/*
 * Shows a list of ClassBean videos in the item_health_knowledge0 layout, one row each with a cover
 * image, title and duration. Views are found once in onCreateViewHolder and refilled in
 * onBindViewHolder. Taps go to an ItemClickListener that can be set at any time, since it is
 * checked when the click happens.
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
import com.prileto.lifetaste.bean.ClassBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 课程视频列表：封面、标题、时长
 */
public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ClassViewHolder> {

    private LayoutInflater inflater;
    private List<ClassBean> classList;
    private DisplayImageOptions imageOptions;
    /**
     * Shows totalTime as minutes and seconds only; SimpleDateFormat.format takes a number as
     * milliseconds, so any hour part is not printed.
     */
    private SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
    private ItemClickListener itemClickListener;

    public ClassListAdapter(Context context, List<ClassBean> classList, DisplayImageOptions imageOptions) {
        // The inflater is taken once from the given context and reused for every row.
        this.inflater = LayoutInflater.from(context);
        this.classList = classList;
        this.imageOptions = imageOptions;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return classList == null ? 0 : classList.size();
    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_health_knowledge0, parent, false);
        ClassViewHolder holder = new ClassViewHolder(itemView);
        holder.ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
        holder.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        holder.tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ClassViewHolder holder, int position) {
        ClassBean bean = classList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvTime.setText(durationFormat.format(bean.getTotalTime()));
        // The same options object serves every row, so placeholders and caching are decided by
        // whoever builds the adapter.
        ImageLoader.getInstance().displayImage(bean.getPhotoUrl(), holder.ivImg, imageOptions);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at click time, not captured at bind time, so it stays
                    // right if rows shift after binding.
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ClassViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTitle;
        TextView tvTime;

        ClassViewHolder(View itemView) {
            super(itemView);
        }
    }
}
