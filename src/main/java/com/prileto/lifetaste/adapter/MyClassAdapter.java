/*
 * Binds the user's classes to item_my_class rows through the BGA adapter base class, sizing each
 * row's background image from the width passed to the constructor. A selection flag set through
 * setSelectable shows or hides the check box, and each MyClassBean's own check flag picks the
 * icon. Cover images load through ImageLoader with options built once in the constructor, which
 * use one placeholder while loading, for an empty URL and on failure.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.MyClassBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;

public class MyClassAdapter extends BGARecyclerViewAdapter<MyClassBean> {


    /**
     * Read only in fillData, so after changing it the list has to be refreshed for visible rows to
     * change.
     */
    private boolean selectable;

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    private DisplayImageOptions imageOptions;
    /**
     * Width in pixels that fillData uses to work out each background's height.
     */
    private int width;

    public MyClassAdapter(RecyclerView recyclerView, int width) {
        super(recyclerView, R.layout.item_my_class);
        this.width = width;
        initImageOptions();
    }

    /**
     * resetViewBeforeLoading clears a recycled view's old image before the new one loads, and
     * RGB_565 uses two bytes per pixel instead of four.
     */
    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.class_rectangle_default)
                .showImageForEmptyUri(R.mipmap.class_rectangle_default)
                .showImageOnFail(R.mipmap.class_rectangle_default)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * No child views are registered for click callbacks.
     */
    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int position) {

    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, MyClassBean model) {
        if (selectable) {
            helper.getView(R.id.iv_check).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_check).setVisibility(View.GONE);
        }

        // Both icons are set explicitly because a recycled row may carry the state of another
        // class.
        if (model.isCheck()) {
            helper.getImageView(R.id.iv_check).setImageResource(R.drawable.check_true);
        } else {
            helper.getImageView(R.id.iv_check).setImageResource(R.drawable.check_false);
        }

        // Height is two fifths of the width left after subtracting 60dp. With a width of 1080 and
        // dip2px returning 180 for 60: (1080 - 180) / 5 * 2 = 360. The integer division runs
        // before the multiplication.
        int res = (width - DensityUtil.dip2px(helper.getConvertView().getContext(), 60)) / 5 * 2;
        // These params only apply when layout_class_bg sits in a LinearLayout; the width fills the
        // parent.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,res);
        helper.getView(R.id.layout_class_bg).setLayoutParams(linearParams);
        helper.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_text, model.getObjectType());
        // getObjectType must be non-null. Items whose type equals 专栏 show the class read progress,
        // and all other types show the total read progress.
        if(model.getObjectType().equals("专栏")){
            helper.setText(R.id.tv_progress,model.getReadClassProgress() + "%");
        }else {
            helper.setText(R.id.tv_progress,model.getReadTotalProgress() + "%");
        }
        helper.getTextView(R.id.tv_progress).setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), helper.getImageView(R.id.iv_class_bg), imageOptions);
    }
}
