/*
 * Backs the download cache list, where each row shows a course's title, cover, progress bar,
 * sizes, percentage and a status line taken from the course's DownloadFileInfo. The adapter also
 * receives download callbacks. Each callback finds the row whose course URL equals the download
 * URL and calls notifyItemChanged with a DownloadPayload, which RecyclerView passes back to
 * bindWithPayloads so that speed, retry count or failure reason can be shown. Tapping a row either
 * toggles its check mark in selection mode, then notifies the OnSelectionChangedListener, or
 * starts, pauses or restarts the download according to its status. Cover and title taps open a
 * detail screen chosen by course type.
 */
package com.prileto.lifetaste.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.home.ClassActivity;
import com.prileto.lifetaste.util.TimeFormatter;
import com.prileto.lifetaste.util.ToastUtil;
import com.prileto.lifetaste.bean.CoursePreviewInfo;

import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.e.h;
import org.wlf.filedownloader.listener.b;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

public class DownloadCacheAdapter extends RecyclerView.Adapter implements b {
    private Context context;
    private LayoutInflater inflater;
    /**
     * When true, rows show a check box and taps toggle selection instead of controlling the
     * download.
     */
    private boolean selectable;
    /**
     * Kept by reference from the constructor, so changes made to this list elsewhere are seen by
     * the next bind and the next callback lookup.
     */
    private List<CoursePreviewInfo> courses;
    /**
     * The selection click handler calls this directly, so it has to be set before rows are tapped
     * in selection mode.
     */
    private OnSelectionChangedListener listener;
    private DisplayImageOptions imageOptions;

    public DownloadCacheAdapter(Context context, List<CoursePreviewInfo> courses, DisplayImageOptions imageOptions) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.courses = courses;
        this.imageOptions = imageOptions;
    }

    /**
     * Because the payload variant below is overridden, RecyclerView binds through that one; this
     * variant only forwards to bindViewHolder.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        bindViewHolder((CacheViewHolder) holder, position);
    }

    /**
     * All real binding happens here. A full bind arrives with an empty payload list, and a partial
     * update arrives with the DownloadPayload objects queued by notifyItemChanged.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List payloads) {
        bindWithPayloads((CacheViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return courses == null ? 0 : courses.size();
    }

    /**
     * Inflates item_my_cache and stores each child view in the holder once, so binding does no
     * view lookups.
     */
    public CacheViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_cache, parent, false);
        CacheViewHolder viewHolder = new CacheViewHolder(view);
        viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
        viewHolder.statusView = (TextView) view.findViewById(R.id.tv_status);
        viewHolder.percentView = (TextView) view.findViewById(R.id.tv_percent);
        viewHolder.coverView = (ImageView) view.findViewById(R.id.iv_img);
        viewHolder.checkView = (ImageView) view.findViewById(R.id.iv_check);
        viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
        viewHolder.totalSizeView = (TextView) view.findViewById(R.id.tv_total_size);
        viewHolder.downloadSizeView = (TextView) view.findViewById(R.id.tv_download_size);
        return viewHolder;
    }

    public void bindWithPayloads(final CacheViewHolder holder, final int position, List<Object> payloads) {
        // Positions past the end of the list are ignored and the row keeps its old content.
        if (holder == null || position >= courses.size()) {
            return;
        } else {

            DownloadPayload payload = null;
            int size = payloads.size();
            // Walks the payloads from the newest back and keeps the first one that casts to
            // DownloadPayload; other payload types throw ClassCastException, which is caught and
            // skipped. With an empty list the payload stays null, and the row shows only what
            // DownloadFileInfo provides.
            for (int i = size - 1; i >= 0; i--) {
                try {
                    payload = (DownloadPayload) payloads.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (payload != null) {
                    break;
                }
            }

            /** 获取数据 */
            final CoursePreviewInfo fileInfo = courses.get(position);
            // A null course returns before any view is touched, leaving the row as it was.
            if (fileInfo == null) {
                return;
            }

            Context context = holder.itemView.getContext();

            // INVISIBLE rather than GONE keeps the check box's space, so the row layout stays the
            // same in and out of selection mode.
            holder.checkView.setVisibility(selectable ? View.VISIBLE : View.INVISIBLE);
            holder.checkView.setImageResource(fileInfo.isCheck() ? R.mipmap.check_pay_type_true : R.mipmap.check_pay_type_false);

            /** 课程标题 */
            holder.titleView.setText(fileInfo.getCourseName());

            DownloadFileInfo fileDownloadModel = fileInfo.getDownloadFileInfo();
            /** 无任何下载信息 */
            if (fileDownloadModel == null) {
                holder.coverView.setImageDrawable(null);
                holder.progressBar.setMax(100);
                holder.progressBar.setProgress(0);
                holder.downloadSizeView.setText("00.00M/");
                holder.totalSizeView.setText("00.00M");
                holder.percentView.setText("00.00%");

                /** 显示未开始 */
                holder.statusView.setText(context.getString(R.string.advanced_use__course_download_not_start));

            }
            /** 用fileInfo中的下载信息设置界面 */
            else {
                // The cover image is loaded only in this branch; rows without download info have
                // their cover cleared.
                ImageLoader.getInstance().displayImage(courses.get(position).getCourseCoverUrl(), holder.coverView, imageOptions);

                /** 设置进度 */
                int max = (int) fileDownloadModel.getFileSizeLong();
                int progress = (int) fileDownloadModel.getDownloadedSizeLong();
                double ratio = max / (double) Integer.MAX_VALUE;
                /** 总大小超过Int最大值时，进度条最大值取Int最大值，进度按比例缩小 */
                if (ratio > 1d) {
                    max = Integer.MAX_VALUE;
                    progress = (int) (progress / ratio);
                }
                holder.progressBar.setMax(max);
                holder.progressBar.setProgress(progress);

                /** 设置大小和百分比 */
                double currentMB = fileDownloadModel.getDownloadedSizeLong() / 1024f / 1024f;
                double totalMB = fileDownloadModel.getFileSizeLong() / 1024f / 1024f;
                holder.downloadSizeView.setText("" + h.a(currentMB) + "M/");
                holder.totalSizeView.setText("" + h.a(totalMB) + "M");
                holder.percentView.setText(h.a(currentMB / totalMB * 100) + "%");

                /** 显示状态 */
                TextView statusView = holder.statusView;
                // Each status code picks a status text. Cases 4, 7 and 9 add detail from the
                // payload when one came with this bind.
                int status = fileDownloadModel.getStatus();
                switch (status) {
                    case 0:
                        statusView.setText(context.getString(R.string.advanced_use__can_not_download));
                        break;
                    case 1:
                        statusView.setText(context.getString(R.string.advanced_use__waiting));
                        break;
                    case 2:
                        statusView.setText(context.getString(R.string.advanced_use__getting_resource));
                        break;
                    case 3:
                        statusView.setText(context.getString(R.string.advanced_use__connected_resource));
                        break;
                    case 4:
                        /** 下载中，有速度和剩余时间时显示它们 */
                        if (payload != null && payload.downloadSpeed > 0 && payload.remainingTime > 0) {
                            // remainingTime is multiplied by 1000 before it goes to TimeFormatter.
                            // Callbacks without speed information pass -1, which fails the > 0
                            // checks and falls back to the plain downloading text.
                            statusView.setText(h.a(payload.downloadSpeed) + "KB/s" + "   " + TimeFormatter.format(payload.remainingTime * 1000));
                        } else {
                            statusView.setText(context.getString(R.string.advanced_use__downloading));
                        }
                        break;
                    case 5:
                        // The downloaded-size label is emptied, so a finished row shows only the
                        // total size.
                        holder.downloadSizeView.setText("");
                        statusView.setText(context.getString(R.string.advanced_use__download_completed));
                        break;
                    case 6:
                        statusView.setText(context.getString(R.string.advanced_use__paused));
                        break;
                    case 7:
                        String failMsg = context.getString(R.string.advanced_use__download_error);
                        if (payload != null && payload.failReason != null) {
                            FileDownloadStatusFailReason failReason = payload.failReason;
                            if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failReason.getType())) {
                                failMsg += context.getString(R.string.advanced_use__check_network);
                            } else if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failReason.getType())) {
                                failMsg += context.getString(R.string.advanced_use__url_illegal);
                            } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failReason.getType())) {
                                failMsg += context.getString(R.string.advanced_use__network_timeout);
                            }
                        }
                        statusView.setText(failMsg);
                        statusView.setText(context.getString(R.string.advanced_use__download_error));
                        break;
                    case 8:
                        holder.downloadSizeView.setText("");
                        statusView.setText(context.getString(R.string.advanced_use__file_not_exist));
                        break;
                    case 9:
                        /** 重试，附带重试次数 */
                        String extraMsg = "";
                        if (payload != null) {
                            // Appends the retry count in parentheses, for example "(3)", after the
                            // retrying text.
                            extraMsg = "(" + payload.retryTimes + ")";
                        }
                        statusView.setText(context.getString(R.string.advanced_use__retrying_connect_resource) + extraMsg);
                        break;
                    default:
                        break;
                }
            }
            // The position is read from the holder at click time rather than taken from the bind,
            // so the tap opens the course now at that row even after items have moved. Any
            // exception, such as a course id that is not numeric, is caught and printed.
            holder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int po = holder.getLayoutPosition();
                        // CLASS opens ClassActivity with an int classId, and REGIMEN opens
                        // HealthKnowledgeDetailActivity with healthId; other course types do
                        // nothing.
                        if (courses.get(po).getCourseType().equals("CLASS")) {
                            /** 跳转到课程详情 */
                            Intent intent = new Intent(holder.itemView.getContext(), ClassActivity.class);
                            intent.putExtra("classId", Integer.parseInt(courses.get(po).getCourseId()));
                            holder.itemView.getContext().startActivity(intent);
                        } else if (courses.get(po).getCourseType().equals("REGIMEN")) {
                            Intent intent = new Intent(holder.itemView.getContext(), HealthKnowledgeDetailActivity.class);
                            intent.putExtra("healthId", Integer.parseInt(courses.get(po).getCourseId()));
                            holder.itemView.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Same navigation as the cover click, so tapping either the cover or the title opens
            // the course.
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int po = holder.getLayoutPosition();
                        if (courses.get(po).getCourseType().equals("CLASS")) {
                            /** 跳转到课程详情 */
                            Intent intent = new Intent(holder.itemView.getContext(), ClassActivity.class);
                            intent.putExtra("classId", Integer.parseInt(courses.get(po).getCourseId()));
                            holder.itemView.getContext().startActivity(intent);
                        } else if (courses.get(po).getCourseType().equals("REGIMEN")) {
                            Intent intent = new Intent(holder.itemView.getContext(), HealthKnowledgeDetailActivity.class);
                            intent.putExtra("healthId", Integer.parseInt(courses.get(po).getCourseId()));
                            holder.itemView.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            /** 绑定点击事件 */
            bindClickListeners(holder, fileInfo);
        }
    }

    /**
     * Called from the two-argument bind and leaves the holder as it is; all view setup is in
     * bindWithPayloads.
     */
    public void bindViewHolder(CacheViewHolder holder, int position) {

    }

    /**
     * The handler captures the fileInfo of this bind, and each rebind replaces it with the course
     * now in the row.
     */
    private void bindClickListeners(CacheViewHolder holder, final CoursePreviewInfo fileInfo) {

        if (holder == null || holder.itemView == null) {
            return;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fileInfo == null) {
                    return;
                }

                if (selectable) {

                    // Toggles the flag and redraws every row so the check icon updates, then tells
                    // the host so it can react to the new selection.
                    fileInfo.setCheck(!fileInfo.isCheck());

                    notifyDataSetChanged();

                    listener.onSelectionChanged();

                } else {

                    /** 按当前下载状态开始、暂停或重新下载 */
                    DownloadFileInfo fileDownloadModel = fileInfo.getDownloadFileInfo();
                    String downloadName = fileInfo.getCourseName();
                    String downloadUrl = fileInfo.getCourseUrl();
                    Context context = v.getContext();
                    if (fileDownloadModel != null) {
                        // Codes 1 to 4 pause, 5 only refreshes the finished text, 6 and 7 start
                        // again, 8 asks before restarting, and 0 only shows a toast.
                        switch (fileDownloadModel.getStatus()) {
                            case 0:
                                showToast(context, context.getString(R.string.advanced_use__can_not_download2) + fileDownloadModel.getFileName() + context.getString(R.string.advanced_use__re_download));
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                /** 暂停，并直接显示暂停状态 */
                                FileDownloader.pause(downloadUrl);
                                showToast(context, context.getString(R.string.advanced_use__paused_download) + downloadName);
                                if (holder.statusView != null) {
                                    holder.statusView.setText(context.getString(R.string.advanced_use__paused));
                                }
                                break;
                            case 5:
                                if (holder.downloadSizeView != null) {
                                    holder.downloadSizeView.setText("");
                                }
                                TextView statusView = holder.statusView;
                                if (statusView != null) {
                                    statusView.setText(context.getString(R.string.advanced_use__download_completed));
                                }
                                break;
                            case 6:
                            case 7:
                                /** 重新开始 */
                                FileDownloader.start(downloadUrl);
                                showToast(context, context.getString(R.string.advanced_use__start_download) + downloadName);
                                break;
                            case 8:
                                {
                                    /** 确认后再重新下载 */
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle(context.getString(R.string.advanced_use__whether_re_download))
                                            .setNegativeButton(context.getString(R.string.advanced_use__dialog_btn_cancel), null);
                                    builder.setPositiveButton(context.getString(R.string.advanced_use__dialog_btn_confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            FileDownloader.reStart(downloadUrl);
                                            showToast(context, context.getString(R.string.advanced_use__re_download2) + downloadName);
                                        }
                                    });
                                    builder.show();
                                    break;
                                }
                            default:
                        }
                    } else {
                        /** 未开始 */
                        FileDownloader.start(downloadUrl);
                    }
                }
            }
        });
    }

    /**
     * Only stores the flag read during binding and clicks; the list has to be refreshed for
     * visible rows to change.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * 下载状态回调，刷新对应条目
     *
     * @param fileDownloadModel 下载的文件实体信息
     */
    @Override
    public void a(DownloadFileInfo fileDownloadModel) {
        // findPosition returns -1 for a null or unknown download, so the bounds check drops
        // callbacks for courses not in this list. The -1 values for speed, time and retries mark
        // them as absent in the payload.
        int position = findPosition(fileDownloadModel);
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position, new DownloadCacheAdapter.DownloadPayload(fileDownloadModel.getStatus(), fileDownloadModel.getUrl(), -1, -1, -1, null));
        }
    }

    /**
     * 正在重连，刷新对应条目并带上重试次数
     */
    @Override
    public void a(DownloadFileInfo fileDownloadModel, int retryTimes) {
        // Unlike the status-only callbacks, this one carries retryTimes, which the retrying status
        // shows next to its text.
        int position = findPosition(fileDownloadModel);
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position, new DownloadCacheAdapter.DownloadPayload(fileDownloadModel.getStatus(), fileDownloadModel.getUrl(), -1, -1, retryTimes, null));
        }
    }

    /**
     * 下载状态回调，刷新对应条目
     *
     * @param fileDownloadModel 下载的文件实体信息
     */
    @Override
    public void b(DownloadFileInfo fileDownloadModel) {
        int position = findPosition(fileDownloadModel);
        if (position >= 0 && position < getItemCount()) {
            // A payload makes RecyclerView call bindWithPayloads for this row only, so other rows
            // are not rebound.
            notifyItemChanged(position, new DownloadCacheAdapter.DownloadPayload(fileDownloadModel.getStatus(), fileDownloadModel.getUrl(), -1, -1, -1, null));
        }
    }

    /**
     * 下载状态回调，刷新对应条目
     *
     * @param fileDownloadModel 下载的文件实体信息
     */
    @Override
    public void c(DownloadFileInfo fileDownloadModel) {
        int position = findPosition(fileDownloadModel);
        if (position >= 0 && position < getItemCount()) {
            // Only status and URL are filled in, so the bound row shows the plain status text for
            // its code.
            notifyItemChanged(position, new DownloadCacheAdapter.DownloadPayload(fileDownloadModel.getStatus(), fileDownloadModel.getUrl(), -1, -1, -1, null));
        }
    }

    /**
     * 下载状态回调，刷新对应条目
     *
     * @param fileDownloadModel 下载的文件实体信息
     */
    @Override
    public void e(DownloadFileInfo fileDownloadModel) {
        int position = findPosition(fileDownloadModel);
        if (position >= 0 && position < getItemCount()) {
            // Same lookup and payload as the other status callbacks; nothing is shown when the URL
            // matches no course.
            notifyItemChanged(position, new DownloadCacheAdapter.DownloadPayload(fileDownloadModel.getStatus(), fileDownloadModel.getUrl(), -1, -1, -1, null));
        }
    }

    /**
     * 下载中
     *
     * @param fileDownloadModel 下载的文件实体信息
     * @param speed             下载速度
     * @param remainingTime     剩余下载时间
     */
    @Override
    public void a(DownloadFileInfo fileDownloadModel, float speed, long remainingTime) {
        int position = findPosition(fileDownloadModel);
        if (position >= 0 && position < getItemCount()) {
            // Speed and remaining time ride on the payload; bindWithPayloads shows them only for
            // code 4, and only when both are positive.
            notifyItemChanged(position, new DownloadCacheAdapter.DownloadPayload(fileDownloadModel.getStatus(), fileDownloadModel.getUrl(), speed, remainingTime, -1, null));
        }
    }

    /**
     * 下载状态回调，刷新对应条目
     *
     * @param fileDownloadModel 下载的文件实体信息
     */
    @Override
    public void d(DownloadFileInfo fileDownloadModel) {
        int position = findPosition(fileDownloadModel);
        if (position >= 0 && position < getItemCount()) {
            // Like the other status callbacks, this refreshes only the matching row; the status
            // itself is read again from DownloadFileInfo during binding.
            notifyItemChanged(position, new DownloadCacheAdapter.DownloadPayload(fileDownloadModel.getStatus(), fileDownloadModel.getUrl(), -1, -1, -1, null));
        }
    }

    /**
     * 下载失败，刷新对应条目并提示失败原因
     *
     * @param fileDownloadModel 下载的文件实体信息
     * @param failReason        失败原因
     */
    @Override
    public void a(final String oldUrl, DownloadFileInfo fileDownloadModel, FileDownloadStatusFailReason failReason) {
        int position = findPosition(fileDownloadModel);
        if (position >= 0 && position < getItemCount()) {
            // failReason goes on the payload for the row. The toast below is shown even when no
            // row matches, as long as context is set.
            notifyItemChanged(position, new DownloadCacheAdapter.DownloadPayload(fileDownloadModel.getStatus(), fileDownloadModel.getUrl(), -1, -1, -1, failReason));
        }

        if (context != null) {

            // Starts from the generic error text and appends one reason per known failure type; an
            // unknown type or a null reason leaves only the generic text.
            String toastMsg = context.getString(R.string.advanced_use__download_error);
            if (failReason != null) {

                String failType = failReason.getType();

                if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)) {
                    // 网络不可用导致的下载失败
                    toastMsg += context.getString(R.string.advanced_use__check_network);
                } else if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)) {
                    // url不合法导致的下载失败
                    toastMsg += context.getString(R.string.advanced_use__url_illegal);
                } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
                    // 网络超时导致的下载失败
                    toastMsg += context.getString(R.string.advanced_use__network_timeout);
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)) {
                    // 存储空间已满导致的下载失败
                    toastMsg += context.getString(R.string.advanced_use__storage_space_is_full);
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE.equals(failType)) {
                    // 存储空间无法写入导致的下载失败
                    toastMsg += context.getString(R.string.advanced_use__storage_space_can_not_write);
                } else if (FileDownloadStatusFailReason.TYPE_FILE_NOT_DETECT.equals(failType)) {
                    // 未检测到文件导致的下载失败
                    toastMsg += context.getString(R.string.advanced_use__file_not_detect);
                } else if (FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE.equals(failType)) {
                    // http响应码异常导致的下载失败
                    toastMsg += context.getString(R.string.advanced_use__http_bad_response_code);
                } else if (FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST.equals(failType)) {
                    // http文件不存在导致的下载失败
                    toastMsg += context.getString(R.string.advanced_use__http_file_not_exist);
                } else if (FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST.equals(failType)) {
                    // 保存的文件不存在导致的下载失败
                    toastMsg += context.getString(R.string.advanced_use__save_file_not_exist);
                }
            }

            // The URL passed in as oldUrl is appended, so the toast names the download that
            // failed.
            toastMsg = toastMsg + "，url：" + oldUrl;

            showToast(context, toastMsg);
        }
    }

    /**
     * 按下载地址查找对应条目的位置，找不到时返回-1
     */
    private int findPosition(DownloadFileInfo fileDownloadModel) {
        // Linear scan by course URL in which the first match wins. With duplicate URLs only the
        // earliest row is updated, and courses with an empty URL never match.
        int position = -1;

        if (fileDownloadModel != null) {
            for (int i = 0; i < courses.size(); i++) {
                CoursePreviewInfo downloadFileInfo = courses.get(i);
                if (downloadFileInfo != null && !TextUtils.isEmpty(downloadFileInfo.getCourseUrl()) && downloadFileInfo.getCourseUrl().equals(fileDownloadModel.getUrl())) {
                    position = i;
                    break;
                }
            }
        }

        return position;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    /**
     * toast提示
     */
    private void showToast(Context context, String msg) {
        // All toasts in this adapter go through ToastUtil.show with the context given by the
        // caller.
        ToastUtil.show(context, msg);
    }

    /**
     * Fields are filled once in inflateViewHolder and reused on every bind of the holder.
     */
    class CacheViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView statusView;
        TextView percentView;
        ImageView coverView;
        ImageView checkView;
        ProgressBar progressBar;
        TextView totalSizeView;
        TextView downloadSizeView;

        private CacheViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds one callback's data, set only in the constructor. A value of -1 in speed, time or
     * retries means the callback had no such value; binding reads the speed, time, retry count and
     * failure reason.
     */
    private static class DownloadPayload {
        private int status = 0;
        private String url;
        private float downloadSpeed;
        private long remainingTime;
        private int retryTimes;
        private FileDownloadStatusFailReason failReason;

        @Override
        public String toString() {
            return "Payload{" +
                    "mStatus=" + status +
                    ", mUrl='" + url + '\'' +
                    ", mDownloadSpeed=" + downloadSpeed +
                    ", mRemainingTime=" + remainingTime +
                    ", mRetryTimes=" + retryTimes +
                    ", mFailReason=" + failReason +
                    '}';
        }

        /**
         * @param downloadSpeed     下载速度
         * @param remainingTime     剩余下载时间
         * @param status            下载状态
         * @param failReason        失败原因
         * @param retryTimes        重试次数
         * @param url               对应的url
         */
        public DownloadPayload(int status, String url, float downloadSpeed, long remainingTime, int retryTimes, FileDownloadStatusFailReason failReason) {
            this.status = status;
            this.url = url;
            this.downloadSpeed = downloadSpeed;
            this.remainingTime = remainingTime;
            this.retryTimes = retryTimes;
            this.failReason = failReason;

        }

    }

    /**
     * Calls release on each non-null course and leaves the list itself unchanged.
     */
    public void releaseAll() {
        for (CoursePreviewInfo item : courses) {
            if (item != null) {
                item.release();
            }
        }
    }

}
