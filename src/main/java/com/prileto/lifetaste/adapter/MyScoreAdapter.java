/*
 * Binds each ScoreBean to a row of the score history list through the BGA base adapter, showing
 * the title, the points, the description and the creation time. The adapter builds its own image
 * options and date format once in the constructor, and all rows share them. Score rows register no
 * child click targets.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.ScoreBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class MyScoreAdapter extends BGARecyclerViewAdapter<ScoreBean> {
    private DisplayImageOptions imageOptions;
    /**
     * One instance per adapter; each record's creation time is passed with it to
     * AppUtils.formatPostTime.
     */
    private SimpleDateFormat dateFormat;

    public MyScoreAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_my_score);
        initImageOptions();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    /**
     * Gives the same placeholder and cache settings as the other adapters; RGB_565 uses two bytes
     * per pixel instead of four for ARGB_8888 and has no alpha.
     */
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
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, ScoreBean model) {
        // The points are always prefixed with a plus sign, so a getScoreNum of 5 displays as "+5".
        helper.setText(R.id.tv_title,model.getTitle())
                .setText(R.id.tv_score,"+"+model.getScoreNum())
                .setText(R.id.tv_content,model.getContent())
                .setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat,model.getCreateTime()));
    }
}
