/*
 * Binds each CommentBean to one comment row of a RecyclerView through the BGA base adapter. The
 * base adapter calls setItemChildListener once for each created row and fillData on every bind.
 * fillData fills the name, like count, content and posted time. It then sets every toggled view in
 * both branches, so a recycled row never keeps the previous comment's like icon, reply label,
 * author badge or name colour. The image options and the date format are built once in the
 * constructor and shared by all rows.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.base.AppUtils;
import com.prileto.lifetaste.bean.CommentBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class CommentAdapter extends BGARecyclerViewAdapter<CommentBean> {
    /**
     * Built once by initImageOptions and reused for every avatar load, so all rows share one
     * placeholder and cache policy.
     */
    private DisplayImageOptions imageOptions;
    /**
     * One instance per adapter, passed to AppUtils.formatPostTime with each comment time;
     * SimpleDateFormat is not thread-safe, so this sharing relies on binding staying on one
     * thread.
     */
    private SimpleDateFormat dateFormat;

    public CommentAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_news_detail_find_comment);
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
        // Registers the like area so a tap on it goes to the listener set on the adapter, together
        // with the row position.
        helper.setItemChildClickListener(R.id.layout_like);
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, CommentBean model) {
        String name = model.getUserName();
        if (name!=null && !name.equals("null")){
            name = model.getUserName();
        }
        helper.setText(R.id.tv_userName,name)
                .setText(R.id.tv_like, model.getLikeSize() + "")
                .setText(R.id.tv_content,model.getCommentContent())
                .setText(R.id.tv_time, AppUtils.formatPostTime(dateFormat,model.getCommentTime()));
        // Both branches set an icon because the row may have been recycled from a comment in the
        // other state.
        if (model.isPraise()){
            helper.getImageView(R.id.iv_like).setImageResource(R.drawable.like_true);
        }else {
            helper.getImageView(R.id.iv_like).setImageResource(R.drawable.like_false);
        }

        // With these options, a null or empty URL shows the empty-URL image and a failed load
        // shows the error image.
        ImageLoader.getInstance().displayImage(model.getUserImg(), helper.getImageView(R.id.iv_head0), imageOptions);
        // A non-empty comment name marks a reply, so the reply icon and that name are shown;
        // otherwise both use GONE and take no space.
        if (model.getCommentName()!=null && !model.getCommentName().equals("")){
            helper.getImageView(R.id.iv_reply).setVisibility(View.VISIBLE);
            helper.getTextView(R.id.tv_reply_name).setVisibility(View.VISIBLE);
            helper.getTextView(R.id.tv_reply_name).setText(model.getCommentName());
        }else {
            helper.getImageView(R.id.iv_reply).setVisibility(View.GONE);
            helper.getTextView(R.id.tv_reply_name).setVisibility(View.GONE);
        }
        // Author comments show the badge and use the author colour for the name; others use
        // INVISIBLE, which keeps the badge's space so the row layout does not shift.
        if (model.isAuthor()){
            helper.getImageView(R.id.iv_status).setVisibility(View.VISIBLE);
            helper.getTextView(R.id.tv_userName).setTextColor(ContextCompat.getColor(helper.getConvertView().getContext(),R.color.author_color));
        }else {
            helper.getImageView(R.id.iv_status).setVisibility(View.INVISIBLE);
            helper.getTextView(R.id.tv_userName).setTextColor(ContextCompat.getColor(helper.getConvertView().getContext(),R.color.textColor7));
        }
    }
}
