/*
 * Binds each AttentionBean to a fan row in a RecyclerView through the BGA base adapter, showing
 * the name, the introduction text and the avatar. The display options come from the caller, so
 * this list follows the image policy of the screen that creates it. Rows register no child click
 * targets.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.AttentionBean;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class MyFansAdapter extends BGARecyclerViewAdapter<AttentionBean> {
    private DisplayImageOptions imageOptions;

    public MyFansAdapter(RecyclerView recyclerView, DisplayImageOptions imageOptions) {
        super(recyclerView, R.layout.item_my_fans);
        this.imageOptions = imageOptions;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, AttentionBean model) {
        helper.setText(R.id.tv_name,model.getName()).setText(R.id.tv_tag,model.getIntrodution());
        // The avatar loads asynchronously into the row's image view; placeholders and caching
        // follow the caller's options.
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), helper.getImageView(R.id.iv_head), imageOptions);
    }
}
