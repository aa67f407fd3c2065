/*
 * Lists CoursePreviewInfo entries and shows the state of the download registered in FileDownloader
 * under each course URL. onBindViewHolder reads the current DownloadFileInfo on every bind to work
 * out the percentage and status text, so the adapter stores no progress itself. As an
 * OnDownloadFileChangeListener, onDownloadFileUpdated finds the rows whose URL matches the changed
 * file and asks RecyclerView to rebind them, which repeats that lookup. Row taps report only the
 * position to an OnItemClickListener.
 */
package com.prileto.lifetaste.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.CoursePreviewInfo;

import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;

import java.util.List;

/**
 * 更新弹窗里的下载列表：每行显示一个下载项的名称、进度和状态，下载进度变化时刷新该行。
 */
public class CourseDownloadAdapter extends RecyclerView.Adapter<CourseDownloadAdapter.ViewHolder>
        implements OnDownloadFileChangeListener {

    /**
     * Status codes compared with DownloadFileInfo.getStatus(); any other status leaves the status
     * text empty.
     */
    private static final int STATUS_DOWNLOADING = 4;
    private static final int STATUS_COMPLETED = 5;

    private LayoutInflater inflater;
    private List<CoursePreviewInfo> courses;
    private OnItemClickListener itemClickListener;

    public CourseDownloadAdapter(Activity activity, List<CoursePreviewInfo> courses) {
        this.inflater = LayoutInflater.from(activity);
        this.courses = courses;
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_my_cache, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        holder.ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
        holder.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        holder.tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
        holder.tvPercent = (TextView) itemView.findViewById(R.id.tv_percent);
        holder.pbProgress = (ProgressBar) itemView.findViewById(R.id.pb_progress);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CoursePreviewInfo course = courses.get(position);
        holder.tvTitle.setText(course.getCourseName());
        // No DisplayImageOptions are passed, so the loader's global defaults apply to these
        // covers.
        ImageLoader.getInstance().displayImage(course.getCourseCoverUrl(), holder.ivImg);
        int percent = 0;
        int status = 0;
        // A URL with no download record gives null, which leaves percent and status at 0, so the
        // row shows 0% and no status text.
        DownloadFileInfo fileInfo = FileDownloader.getDownloadFile(course.getCourseUrl());
        if (fileInfo != null) {
            status = fileInfo.getStatus();
            // Only a known positive size is divided by, which avoids dividing by zero. The product
            // is formed as a long before the cast: 512 of 2048 bytes gives 51200 / 2048 = 25.
            if (fileInfo.getFileSizeLong() > 0) {
                percent = (int) (fileInfo.getDownloadedSizeLong() * 100 / fileInfo.getFileSizeLong());
            }
        }
        // Max is set on every bind so the bar always uses the same 0 to 100 scale as percent.
        holder.pbProgress.setMax(100);
        holder.pbProgress.setProgress(percent);
        holder.tvPercent.setText(percent + "%");
        if (status == STATUS_COMPLETED) {
            holder.tvStatus.setText("下载完成，点击安装");
        } else if (status == STATUS_DOWNLOADING) {
            holder.tvStatus.setText("下载中");
        } else {
            holder.tvStatus.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public void onDownloadFileUpdated(DownloadFileInfo file, Type type) {
        // A null file or list is ignored; the Type argument is not examined, so every kind of
        // change triggers a refresh.
        if (file == null || courses == null) {
            return;
        }
        for (int i = 0; i < courses.size(); i++) {
            // Every row with the matching URL is refreshed, not just the first, because duplicates
            // are not excluded.
            if (file.getUrl() != null && file.getUrl().equals(courses.get(i).getCourseUrl())) {
                notifyItemChanged(i);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTitle;
        TextView tvStatus;
        TextView tvPercent;
        ProgressBar pbProgress;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
