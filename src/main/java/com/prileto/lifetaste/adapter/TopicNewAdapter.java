/*
 * Binds topic articles through the BGA adapter base class with a title, a summary and the first
 * thumbnail, and adds a play icon when titleImgType is 4. One ImageLoadingListener built in the
 * constructor serves every row. It centres the loading placeholder at its own size and switches to
 * centre-crop once the real image arrives. Rows without a thumbnail cancel any pending load and
 * clear the image.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.InformationBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 话题资讯Adapter
 */
public class TopicNewAdapter extends cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter<InformationBean> {

    private DisplayImageOptions imageOptions;
    private SimpleDateFormat dateFormat;
    private ImageLoadingListener loadingListener;

    public TopicNewAdapter(RecyclerView recyclerView, DisplayImageOptions imageOptions) {
        super(recyclerView, R.layout.item_topic_new);
        this.imageOptions = imageOptions;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
        // One instance can serve every row because each callback acts only on the view it is
        // given.
        loadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        };
    }

    @Override
    public void setItemChildListener(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper holder, int position) {

    }

    @Override
    public void fillData(cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper helper, int position, InformationBean model) {
        helper.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_content, model.getSummary());
        // Only type 4 shows the play icon. The image loads the same way in both branches.
        if(model.getTitleImgType() == 4){
            helper.getImageView(R.id.iv_play).setVisibility(View.VISIBLE);
            // With no thumbnail, any pending load is cancelled and the image view is cleared.
            if (model.getThumbnailUrl() != null && model.getThumbnailUrl().size() > 0) {
                ImageLoader.getInstance().displayImage(model.getThumbnailUrl().get(0), helper.getImageView(R.id.iv_img), imageOptions, loadingListener);
            } else {
                // Cancelling first stops a load started for the row's earlier item from finishing
                // into this view after it is cleared.
                ImageLoader.getInstance().cancelDisplayTask(helper.getImageView(R.id.iv_img));
                helper.getImageView(R.id.iv_img).setImageDrawable(null);
            }
        }else{
            helper.getImageView(R.id.iv_play).setVisibility(View.GONE);
            if (model.getThumbnailUrl() != null && model.getThumbnailUrl().size() > 0) {
                ImageLoader.getInstance().displayImage(model.getThumbnailUrl().get(0), helper.getImageView(R.id.iv_img), imageOptions, loadingListener);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(helper.getImageView(R.id.iv_img));
                helper.getImageView(R.id.iv_img).setImageDrawable(null);
            }
        }
    }
}
