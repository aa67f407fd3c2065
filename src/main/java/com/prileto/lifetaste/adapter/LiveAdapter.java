/*
 * Binds LiveBean items into R.layout.item_live rows through BGARecyclerViewAdapter and sizes each
 * row's background area from a width given to the constructor. Its own image options and a shared
 * loading listener switch the background from a centered placeholder to a center-cropped photo.
 * The status field picks which badge and time views are shown.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.LiveBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class LiveAdapter extends BGARecyclerViewAdapter<LiveBean> {

    /**
     * Pixel width that fillData uses to derive the background height.
     */
    private int width;
    private DisplayImageOptions options;
    private ImageLoadingListener loadingListener;

    public LiveAdapter(RecyclerView recyclerView,int width) {
        super(recyclerView, R.layout.item_live);
        this.width = width;
        initOptions();
    }

    private void initOptions(){
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Shared by every row: while loading, the placeholder is centered unscaled, and on success
        // the photo is cropped to fill. A failed load keeps CENTER, so the error drawable stays
        // centered.
        loadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        };
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolder, int position, LiveBean model) {
        // Height is half of width less the pixels dip2px returns for 40; for width 1080 and 120
        // px, (1080 - 120) / 2 = 480.
        int height = (width - DensityUtil.dip2px(viewHolder.getConvertView().getContext(), 40.0F))/2;

        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        // New params are set on every bind, giving the background area full width and the computed
        // height.
        viewHolder.getView(R.id.layout_live_bg).setLayoutParams(imgLayoutParams);
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(),
                viewHolder.getImageView(R.id.iv_live_bg), options, loadingListener);

        // Appending an empty string to the fee makes it a String, so setText shows it as text and
        // does not treat it as a string resource id.
        viewHolder.setText(R.id.tv_title,model.getClassName())
                .setText(R.id.tv_msg,"已开课"+model.getClassNo()+"节 | 共"+model.getClassCount()+"节")
                .setText(R.id.tv_fee,model.getFee()+"")
                .setText(R.id.tv_play_time,model.getStartDate());

        // All three views are hidden first because rows are recycled; each status branch below
        // shows only what it needs.
        viewHolder.getTextView(R.id.tv_status0).setVisibility(View.GONE);
        viewHolder.getTextView(R.id.tv_status1).setVisibility(View.GONE);
        viewHolder.getTextView(R.id.tv_play_time).setVisibility(View.GONE);

        // Status -1 shows the reminder badge and start date, 0 shows a replay badge, and any other
        // value shows only tv_status1.
        if(model.getStatus() == -1){
            //预告
            viewHolder.getTextView(R.id.tv_status0).setVisibility(View.VISIBLE);
            viewHolder.getTextView(R.id.tv_play_time).setVisibility(View.VISIBLE);
            if(model.isRemind()){
                viewHolder.setText(R.id.tv_status0, R.string.remind_true);
            } else {
                viewHolder.setText(R.id.tv_status0, R.string.remind_false);
            }
        } else if(model.getStatus() == 0){
            //回放
            viewHolder.getTextView(R.id.tv_status0).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_status0, "回放");
        } else {
            //直播
            viewHolder.getTextView(R.id.tv_status1).setVisibility(View.VISIBLE);
        }

    }
}
