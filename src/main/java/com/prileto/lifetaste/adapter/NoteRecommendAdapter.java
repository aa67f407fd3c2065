/*
 * Binds each NoteBean to a recommended-note row through the BGA base adapter. Each row shows the
 * name, the content, the like count, the posted time, the avatar, a heart icon for the like state
 * and a per-note comment button. The comment and like areas are child click targets, so the
 * screen's listener handles both by view id and row position. The image options and date format
 * are built once and shared by all rows.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.NoteBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class NoteRecommendAdapter extends BGARecyclerViewAdapter<NoteBean> {
    private DisplayImageOptions imageOptions;
    /**
     * One instance per adapter, passed to AppUtils.formatPostTime with each note time.
     */
    private SimpleDateFormat dateFormat;

    public NoteRecommendAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_note_recommend);
        initImageOptions();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)   //图片在下载的时候显示的图片
                .showImageForEmptyUri(R.drawable.image_no)      //图片URL为空的时候显示的图片
                .showImageOnFail(R.drawable.image_error)        //图片加载出错的时候显示的图片
                .resetViewBeforeLoading(true)                   //下载前是否重置ImageView
                .cacheInMemory(true)                            //是否使用内存缓存
                .cacheOnDisk(true)                              //是否使用磁盘缓存
                .considerExifParams(true)                       // 是否考虑JPEG图像EXIF参数(旋转、水平翻转)
                .bitmapConfig(Bitmap.Config.RGB_565)            // 设置图片的解码类型
                .build();   //构建完成
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Two child targets are registered, and the listener uses the clicked view's id to decide
        // whether the tap is a comment or a like.
        helper.setItemChildClickListener(R.id.layout_comment);
        helper.setItemChildClickListener(R.id.layout_like);
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, NoteBean model) {
        helper.setText(R.id.tv_name,model.getName())
                .setText(R.id.tv_content,model.getContent())
                .setText(R.id.tv_like_size,model.getPraiseNum()+"")
                .setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat,model.getTime()));
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), helper.getImageView(R.id.iv_head), imageOptions);
        // note_heart_1 is used when the note is praised and note_heart_0 otherwise; the icon is
        // set on every bind so recycled rows stay correct.
        helper.getImageView(R.id.iv_like).setImageResource(model.isPraise() ? R.mipmap.note_heart_1 : R.mipmap.note_heart_0);

        // GONE removes the comment area from the layout when isShowCommentBtn is false; it stays
        // registered as a click target but cannot be tapped while hidden.
        helper.getView(R.id.layout_comment).setVisibility(model.isShowCommentBtn()?View.VISIBLE:View.GONE);
    }
}
