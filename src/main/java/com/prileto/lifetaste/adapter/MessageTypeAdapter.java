/*
 * Lists MessageTypeBean categories in the shared item_search_information row: kind name as the
 * title, summary in the time field, unread count in tv_read, and the category image. Image options
 * are built once in the constructor and reused for every row, and no child click listeners are
 * registered.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.MessageTypeBean;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

/**
 * 消息分类列表：分类名、简介和未读数
 */
public class MessageTypeAdapter extends BGARecyclerViewAdapter<MessageTypeBean> {

    private DisplayImageOptions imageOptions;

    public MessageTypeAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_search_information);
        // Uses the same placeholder, reset and caching settings as the collection list, and
        // decodes bitmaps as RGB_565 to halve their memory.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_no)
                .showImageOnFail(R.drawable.image_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MessageTypeBean model) {
        // A count of zero or less sets empty text, so no number shows; a count of 3 shows "3".
        helper.setText(R.id.tv_title, model.getKindName())
                .setText(R.id.tv_time, model.getSummary())
                .setText(R.id.tv_read, model.getUnReadMsgCount() > 0 ? String.valueOf(model.getUnReadMsgCount()) : "");
        ImageLoader.getInstance().displayImage(model.getImageUrl(), helper.getImageView(R.id.iv_img), imageOptions);
    }
}
