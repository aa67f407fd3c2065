/*
 * Manages the grid of photos and videos attached to a question. The list always ends with a
 * sentinel ImageBean whose path is "-1", drawn as an add tile, while real entries show a
 * thumbnail, a delete button and, for type 1, a play icon. Taps go out through
 * QAAskQuestionActivity.PhotoActionListener: the sentinel calls onAddRequested, the delete button
 * calls onImageRemoved with the position, and a real thumbnail opens PicPreviewActivity1 with the
 * whole list. The owner changes content only through replaceImages, which rebuilds the list around
 * a new sentinel. setListener has to be called before any tap, because the handlers call the
 * listener directly.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ns.mutiphotochoser.model.ImageBean;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.PicPreviewActivity1;
import com.prileto.lifetaste.activity.qa.QAAskQuestionActivity;
import com.prileto.lifetaste.view.MyGridview;
import com.prileto.lifetaste.view.RoundCornerImageView;

import java.util.ArrayList;

/**
 * 图片选择适配器
 */
public class QAImageAdapter extends BaseAdapter {
    /**
     * Non-null after construction and always ending in the "-1" sentinel, so getCount is never
     * below 1 and an empty selection still shows the add tile.
     */
    private ArrayList<ImageBean> images = null;
    private Context context;
    private LayoutInflater inflater;
    private QAAskQuestionActivity.PhotoActionListener listener;
    /**
     * Used as both the width and the height of the thumbnail view, applied once when a row is
     * inflated.
     */
    private int imageSize;//图片宽、高
    /**
     * Memory and disk caching are off, so each bind decodes the file again; loading, empty URI and
     * failure all show default_photo.
     */
    private DisplayImageOptions displayOptions;// 图片显示设置

    public QAImageAdapter(Context context, int imageSize) {
        this.imageSize = imageSize;
        this.context = context;
        inflater = LayoutInflater.from(context);

        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_photo)
                .showImageForEmptyUri(R.drawable.default_photo).showImageOnFail(R.drawable.default_photo)
                .resetViewBeforeLoading(true)
                .cacheInMemory(false).cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // 插入button
        ImageBean itemImage = new ImageBean();
        itemImage.setSelected(false);
        // The literal "-1" path marks the add tile, and getView and the click handler compare
        // against exactly this string.
        itemImage.setPath("-1");
        images = new ArrayList<>();
        images.add(itemImage);
    }

    public void setListener(QAAskQuestionActivity.PhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return (images == null) ? 0 : images.size();
    }

    public ImageBean getImageBean(int position) {
        return images.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getImageBean(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so IDs shift whenever an earlier entry is removed.
        return position;
    }

    static class ViewHolder {
        RoundCornerImageView image;
        ImageView deleteButton;
        ImageView playIcon;
    }

    /**
     * Clears the list, appends the given entries and then a fresh sentinel before refreshing; e.g.
     * two videos and one photo give getCount 4 with the add tile at position 3, and null gives
     * just the sentinel.
     */
    public void replaceImages(ArrayList<ImageBean> itemImages) {
        if (images != null) {
            images.clear();
        }
        // 插入所有图片
        if (itemImages != null) {
            // addAll copies the references, so later changes to the caller's list leave this one
            // unchanged, though the ImageBean objects are shared.
            images.addAll(itemImages);
        }

        // 插入界面按钮
        ImageBean itemImage = new ImageBean();
        itemImage.setSelected(false);
        itemImage.setPath("-1");
        images.add(itemImage);

        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_fabiaodongtai, null);
            viewHolder.image = (RoundCornerImageView) convertView.findViewById(R.id.selectorPhoto_img);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.selectorPhoto_delete);
            viewHolder.playIcon = (ImageView) convertView.findViewById(R.id.iv_play);
            // Set only at inflation; recycled rows keep these params, which is enough because
            // imageSize never changes after construction.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageSize, imageSize);
            viewHolder.image.setLayoutParams(lp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // During a MyGridview measure pass the view is returned as soon as its holder exists, so
        // no listeners are bound and no image or video frame is decoded.
        if (parent instanceof MyGridview) {
            MyGridview gridView = (MyGridview) parent;

            if (gridView.isOnMeasure) {
                // 此时 不应该消费任何事件
                return convertView;
            }
        }

        // 图片删除
        if (images.get(position).getPath().equals("-1")) {
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.playIcon.setVisibility(View.GONE);
        } else {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            if (images.get(position).getType() == 1) {
                viewHolder.playIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.playIcon.setVisibility(View.GONE);
            }
        }
        // Rebound on every call because the handler captures position; a recycled view must not
        // act on its old row.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageRemoved(position);
            }
        });

        // 图片显示
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (images.get(position).getPath().equals("-1")) {
                    listener.onAddRequested();
                } else {
                    Intent intent = new Intent(context, PicPreviewActivity1.class);
                    // The whole list, sentinel included, goes to the preview along with the tapped
                    // index, so the index refers to the same entry there.
                    intent.putExtra("list", images);
                    intent.putExtra("position", position);
                    // NEW_TASK lets startActivity succeed from a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        if (images.get(position).getPath().equals("-1")) {
            viewHolder.image.setImageResource(R.drawable.img_add);
        } else {
            if (images.get(position).getType() == 1) {

                // Type 1 entries are treated as video: the frame at time 0 is extracted
                // synchronously while binding and shown directly, bypassing ImageLoader.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                //通过文件，判断是视频，获取第一帧作为缩略图
                mmr.setDataSource(images.get(position).getPath());
                Bitmap bitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                viewHolder.image.setImageBitmap(bitmap);
                // Only an exception thrown by release is caught here, and it is printed rather
                // than rethrown.
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                ImageLoader.getInstance().displayImage("file://" + images.get(position).getPath(), viewHolder.image,
                        displayOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {

                            }
                        });
            }
        }

        return convertView;
    }

}
