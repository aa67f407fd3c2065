/*
 * Binds each NoteBean to a row of the user's note list through the BGA base adapter. Each row
 * shows the name, the content, the posted time, an avatar and an icon chosen from the note's
 * visibility flag. The adapter builds its own image options and date format once in the
 * constructor and reuses them for every row. The delete label is the only child click target, so
 * the screen's item-child listener receives delete taps with the row position.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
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

public class NoteMyAdapter extends BGARecyclerViewAdapter<NoteBean> {
    private DisplayImageOptions imageOptions;
    private SimpleDateFormat dateFormat;
    public NoteMyAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_note_my);
        initImageOptions();
        // Shared by all rows; each note time goes through AppUtils.formatPostTime with this
        // format.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    private void initImageOptions() {
        // Same settings as the other adapters; RGB_565 halves bitmap memory compared with
        // ARGB_8888, at the cost of transparency.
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
        // Only the delete label reports child clicks; the rest of the row registers none here.
        helper.setItemChildClickListener(R.id.tv_delete);
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, NoteBean model) {
        helper.setText(R.id.tv_name,model.getName())
                .setText(R.id.tv_content,model.getContent())
                .setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat,model.getTime()));
        // isSee selects note_show_0 and its absence selects note_show_1; setting one in each
        // branch keeps a recycled row from showing the previous note's icon.
        if (model.isSee()){
            helper.getImageView(R.id.iv_status).setImageResource(R.mipmap.note_show_0);
        }else {
            helper.getImageView(R.id.iv_status).setImageResource(R.mipmap.note_show_1);
        }

        // The avatar loads asynchronously; an empty URL or a failed load shows the matching
        // placeholder from the options above.
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), helper.getImageView(R.id.iv_head), imageOptions);
    }
}
