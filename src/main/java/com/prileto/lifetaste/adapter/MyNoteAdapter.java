/*
 * Binds each NoteBean to a row of the user's own notes list through the BGA base adapter, showing
 * the note text, the related class title, the posted time and the class image. The delete label
 * and the class area are both child click targets. The screen's item-child listener therefore
 * tells them apart by view id and also gets the row position.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.NoteBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class MyNoteAdapter extends BGARecyclerViewAdapter<NoteBean> {
    private DisplayImageOptions imageOptions;
    private SimpleDateFormat dateFormat;

    public MyNoteAdapter(RecyclerView recyclerView, DisplayImageOptions imageOptions) {
        super(recyclerView, R.layout.item_my_note);
        this.imageOptions = imageOptions;
        // Created once and shared by all rows; each note time is passed with it to
        // AppUtils.formatPostTime.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Each registered id delivers its own click, so a tap on delete is never mistaken for a
        // tap on the class area.
        helper.setItemChildClickListener(R.id.tv_delete);
        helper.setItemChildClickListener(R.id.layout_class);
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, NoteBean model) {
        helper.setText(R.id.tv_content,model.getContent())
                .setText(R.id.tv_class_title,model.getClassTitle())
                .setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat,model.getTime()));
        // The image shown is the class photo, not the note writer's avatar, loaded with the
        // options passed to the constructor.
        ImageLoader.getInstance().displayImage(model.getClassPhotoUrl(), helper.getImageView(R.id.iv_head), imageOptions);
    }
}
