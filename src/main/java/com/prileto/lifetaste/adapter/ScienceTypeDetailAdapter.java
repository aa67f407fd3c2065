/*
 * Binds InformationBean articles into item_science_type_detail rows, each of which contains every
 * display form at once. The forms are a text block, a left-image layout, a three-image strip, a
 * video cover and an inline player container. fillData writes the same title, type, time and read
 * count into both the text block and the left-image layout, then uses titleImgType to choose which
 * containers are visible. setPlayPosition and fillData share playPosition: the row whose position
 * matches shows its SurfaceView instead of the cover and play button. All image loads share one
 * DisplayImageOptions and one loading listener, both built in the constructor.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.InformationBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

/*详情页adapter*/
public class ScienceTypeDetailAdapter extends cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter<InformationBean> {

    /**
     * Holds separate drawables for loading, an empty URI and failure. Images are cached in memory
     * and on disk and decoded as RGB_565.
     */
    private DisplayImageOptions displayOptions;
    private ImageLoadingListener imageLoadingListener;
    private SimpleDateFormat dateFormat;
    private int screenWidth;
    /**
     * -1 matches no adapter position because positions start at 0, so by default no row is in the
     * playing state.
     */
    private int playPosition = -1;
    /**
     * This only stores the index. A row's look changes when fillData next binds it, so the caller
     * must refresh the affected rows, such as the old and the new playing position, for the switch
     * to appear.
     */
    public void setPlayPosition(int position){
        this.playPosition = position;
    }

    public ScienceTypeDetailAdapter(RecyclerView recyclerView, int screenWidth) {
        super(recyclerView, R.layout.item_science_type_detail);
        this.screenWidth = screenWidth;
        initImageConfig();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    private void initImageConfig() {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // One listener is shared by every load. While loading, CENTER keeps the placeholder
        // drawable at its own size. Once a bitmap arrives, CENTER_CROP fills the view and crops
        // the overflow. onLoadingFailed leaves the scale type as CENTER, so the error drawable is
        // also shown unscaled.
        imageLoadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        };
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper holder, int position) {
        // Clicks on the player container and on the full-screen button are reported through the
        // adapter's item-child click callback.
        holder.setItemChildClickListener(R.id.layout_surfaceView);
        holder.setItemChildClickListener(R.id.iv_full_screen);
    }

    @Override
    public void fillData(BGAViewHolderHelper holder, int position, InformationBean model) {
        // Only the first row shows view_top. The else branch hides it again on recycled rows.
        if (position == 0){
            holder.getView(R.id.view_top).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.view_top).setVisibility(View.GONE);
        }
        //根据屏幕宽度计算图片高度
        int imageWidth = (screenWidth-DensityUtil.dip2px(holder.getConvertView().getContext(),32))/3;
        // Uses the same one-third column at 3:2 as the image strip. A 1080px width with 96px for
        // 32dp gives 328 by 218.
        int imageHeight = imageWidth * 2/3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
        params.topMargin = DensityUtil.dip2px(holder.getConvertView().getContext(), 5);
        // 显示三张图片的布局
        holder.getView(R.id.layout3).setLayoutParams(params);
        int width = screenWidth - DensityUtil.dip2px(holder.getConvertView().getContext(),20);
        // The video area keeps a 686:356 ratio of the width minus 20dp; 1020px gives 1020*356/686
        // = 529 after integer division. The same params0, with its 7dp top margin, sizes both the
        // cover image vv and the player container.
        int height = width*356/686;
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params0.topMargin = DensityUtil.dip2px(holder.getConvertView().getContext(), 7);
        holder.getView(R.id.vv).setLayoutParams(params0);
        //显示视频的总布局
        holder.getView(R.id.layout_surfaceView).setLayoutParams(params0);

        //左图右文的总布局
        int height3 = imageHeight+DensityUtil.dip2px(holder.getConvertView().getContext(),20);
        // The left-image layout is one image height plus 20dp, for example 218 + 60 = 278px when
        // 20dp is 60px.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height3);
        holder.getView(R.id.layout1).setLayoutParams(params2);

        // Both text sets get the same values because the branches below make only one of layout0
        // and layout1 visible. The time is prefixed with "| " as a separator after the type name.
        holder.setText(R.id.tv_time0, "| "+AppUtils.formatPostTime(dateFormat, model.getUpdateTime()))
                .setText(R.id.tv_name0, model.getType())
                .setText(R.id.tv_title0, model.getTitle())
                .setText(R.id.tv_read_size0, "阅读("+model.getHitCount()+")");
        holder.setText(R.id.tv_time1, "| "+AppUtils.formatPostTime(dateFormat, model.getUpdateTime()))
                .setText(R.id.tv_name1, model.getType())
                .setText(R.id.tv_title1, model.getTitle())
                .setText(R.id.tv_read_size1, "阅读("+model.getHitCount()+")");

        // titleImgType picks the form: 0 is text only, 1 and 5 are left image with text, 3 is
        // three images, 2 is a video cover, and 4 is the inline player. Any other value matches no
        // branch, so the row keeps the visibilities its previous item left.
        if (model.getTitleImgType()==0){
            //文字
            holder.getView(R.id.layout0).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout1).setVisibility(View.GONE);
            holder.getView(R.id.vv).setVisibility(View.GONE);
            holder.getView(R.id.layout3).setVisibility(View.GONE);
            holder.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
        }else if (model.getTitleImgType()==1){
            //左图右文
            holder.getView(R.id.layout0).setVisibility(View.GONE);
            holder.getView(R.id.layout1).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
            // Only the first thumbnail is used, and it goes into item_image4.
            if ((model.getThumbnailUrl() != null) && (model.getThumbnailUrl().size()>0)){
                ImageLoader.getInstance().displayImage(model.getThumbnailUrl().get(0), holder.getImageView(R.id.item_image4), displayOptions, imageLoadingListener);
            }
        }else if (model.getTitleImgType()==3){
            //三图
            holder.getView(R.id.layout0).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout1).setVisibility(View.GONE);
            holder.getView(R.id.vv).setVisibility(View.GONE);
            holder.getView(R.id.layout3).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
            // Each slot loads only when the list has that many URLs. Two URLs fill item_image1 and
            // item_image2 and make no call for item_image3.
            if ((model.getThumbnailUrl() != null) && (model.getThumbnailUrl().size()>=1))
                ImageLoader.getInstance().displayImage(model.getThumbnailUrl().get(0), holder.getImageView(R.id.item_image1), displayOptions, imageLoadingListener);
            if ((model.getThumbnailUrl() != null) && (model.getThumbnailUrl().size()>=2))
                ImageLoader.getInstance().displayImage(model.getThumbnailUrl().get(1), holder.getImageView(R.id.item_image2), displayOptions, imageLoadingListener);
            if ((model.getThumbnailUrl() != null) && (model.getThumbnailUrl().size()>=3))
                ImageLoader.getInstance().displayImage(model.getThumbnailUrl().get(2), holder.getImageView(R.id.item_image3), displayOptions, imageLoadingListener);
        }else if (model.getTitleImgType()==2){
            //视频
            holder.getView(R.id.layout0).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout1).setVisibility(View.GONE);
            holder.getView(R.id.vv).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout3).setVisibility(View.GONE);
            holder.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
            // For type 2 the cover loads straight into vv, which shares the 686:356 params0 size
            // with the player container.
            if ((model.getThumbnailUrl()!=null) && (model.getThumbnailUrl().size()>=1))
                ImageLoader.getInstance().displayImage(model.getThumbnailUrl().get(0), holder.getImageView(R.id.vv), displayOptions, imageLoadingListener);
        }else if (model.getTitleImgType()==4){
            //视频播放
            holder.getView(R.id.layout0).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout1).setVisibility(View.GONE);
            holder.getView(R.id.vv).setVisibility(View.GONE);
            holder.getView(R.id.layout3).setVisibility(View.GONE);
            holder.getView(R.id.layout_surfaceView).setVisibility(View.VISIBLE);
             // The index stored by setPlayPosition decides this. The matching row swaps the cover
             // and play button for the SurfaceView, and every other type-4 row shows the cover and
             // the button.
             if (playPosition == position){
                 //正在播放的显示SurfaceView，背景图和播放按钮隐藏
                 holder.getView(R.id.iv_bg).setVisibility(View.GONE);
                 holder.getView(R.id.iv_play).setVisibility(View.GONE);
                 holder.getView(R.id.surfaceView).setVisibility(View.VISIBLE);
             }else {
                 //未播放的播放按钮和背景图显示，SurfaceView隐藏
                 holder.getView(R.id.iv_bg).setVisibility(View.VISIBLE);
                 holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
                 holder.getView(R.id.surfaceView).setVisibility(View.GONE);
             }
             // The cover is loaded into iv_bg in both states, including while it is hidden on the
             // playing row.
             if ((model.getThumbnailUrl()!=null) && (model.getThumbnailUrl().size()>=1))
                 ImageLoader.getInstance().displayImage(model.getThumbnailUrl().get(0), holder.getImageView(R.id.iv_bg), displayOptions, imageLoadingListener);
        }else if (model.getTitleImgType()==5){
            //左图右文
            holder.getView(R.id.layout0).setVisibility(View.GONE);
            // Type 5 runs the same steps as type 1.
            holder.getView(R.id.layout1).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_surfaceView).setVisibility(View.GONE);
            if ((model.getThumbnailUrl() != null) && (model.getThumbnailUrl().size()>0)){
                ImageLoader.getInstance().displayImage(model.getThumbnailUrl().get(0), holder.getImageView(R.id.item_image4), displayOptions, imageLoadingListener);
            }
        }
    }

}
