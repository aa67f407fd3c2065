/*
 * Shows the user's MyClassBean courses in item_my_class cells, each with a title, a check icon and
 * a square cover sized from the list width passed to the constructor. checkMode controls whether
 * the check icon is visible. Each bean's own check flag picks the checked or unchecked drawable,
 * so selection state lives in the beans rather than in the adapter.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.MyClassBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class MyClassAdapter2 extends BGARecyclerViewAdapter<MyClassBean> {

    private int parentWidth;
    private DisplayImageOptions displayOptions;
    private boolean checkMode;

    public MyClassAdapter2(RecyclerView recyclerView, int width) {
        super(recyclerView, R.layout.item_my_class);
        this.parentWidth = width;
        initOptions();
    }


    private void initOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)//启用内存缓存
                .cacheOnDisk(true)//启用外存缓存
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int position, MyClassBean model) {
        if (checkMode) {
            viewHolder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.iv_check).setVisibility(View.GONE);
        }
        // The check drawable is set on every bind, even while the icon is hidden, so the correct
        // states show as soon as the icon becomes visible.
        if (model.isCheck())
            viewHolder.getImageView(R.id.iv_check).setImageResource(R.drawable.check_true);
        else
            viewHolder.getImageView(R.id.iv_check).setImageResource(R.drawable.check_false);

        // 背景高度取两列布局中单列的宽度
        int item_image_width = (parentWidth - DensityUtil.dip2px(viewHolder.getConvertView().getContext(), 40)) / 2;
        // For example, parentWidth 1080 and 40dp = 120px at density 3 give (1080 - 120) / 2 = 480.
        // That value is used as the height, while the width matches the parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, item_image_width);
        viewHolder.getView(R.id.layout_class_bg).setLayoutParams(layoutParams);
        // The loading, empty and failure drawables come from initOptions, which the constructor
        // runs before any row is bound.
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), viewHolder.getImageView(R.id.iv_class_bg), displayOptions);
        viewHolder.setText(R.id.tv_title, model.getTitle());
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolder, int viewType) {

    }
}
