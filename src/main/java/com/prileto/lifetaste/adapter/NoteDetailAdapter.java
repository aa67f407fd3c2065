/*
 * Binds each NoteBean to a row of a note detail list through the BGA base adapter, showing the
 * writer's name and the note text. It also loads an avatar using the image options the caller
 * passed in. No child views are registered for clicks, and no time is shown.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.NoteBean;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class NoteDetailAdapter extends BGARecyclerViewAdapter<NoteBean> {
    private DisplayImageOptions imageOptions;

    public NoteDetailAdapter(RecyclerView recyclerView, DisplayImageOptions imageOptions) {
        super(recyclerView, R.layout.item_note_detail);
        this.imageOptions = imageOptions;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {

    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, NoteBean model) {
        // Only the name and content are used here; the note's time and class fields are ignored in
        // this layout.
        helper.setText(R.id.tv_name,model.getName())
                .setText(R.id.tv_content,model.getContent());
        // The avatar loads asynchronously; placeholders and caching follow whatever options the
        // caller supplied.
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), helper.getImageView(R.id.iv_head), imageOptions);
    }
}
