/*
 * Binds feed posts (FindHomeBean) into item_find_search_doctor_say rows. Each row has an author
 * block with avatar, introduction, follow state and expert badge, an expandable text body, up to
 * two theme tags, share, comment and like counts, and either one video cover or a strip of up to
 * three images. Media sizes come from the pixel screenWidth passed to the constructor. The BGA
 * base adapter calls setItemChildListener to register the author block, follow button, like area
 * and share area as clickable children, then calls fillData for each position. Every conditional
 * view is reset on each bind because rows are recycled.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.FindHomeBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.view.TagsLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class FindHomeAdapter extends cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter<FindHomeBean> {

    private DisplayImageOptions imageOptions;
    /**
     * Holds the pixel width that fillData uses to size the image strip and the video cover. It is
     * set only in the constructor, so it stays fixed for the adapter's life.
     */
    private int screenWidth;
    private SimpleDateFormat dateFormat;

    public FindHomeAdapter(RecyclerView recyclerView, int screenWidth) {
        super(recyclerView, R.layout.item_find_search_doctor_say);
        this.screenWidth = screenWidth;
        initImageOptions();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.class_banner_default)
                .showImageForEmptyUri(R.mipmap.class_banner_default)
                .showImageOnFail(R.mipmap.class_banner_default)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper holder, int position) {
        holder.setItemChildClickListener(R.id.layout_author0);
        holder.setItemChildClickListener(R.id.tv_attention0);
        holder.setItemChildClickListener(R.id.layout_like);
        holder.setItemChildClickListener(R.id.layout_share);
    }

    @Override
    public void fillData(BGAViewHolderHelper holder, int position, FindHomeBean model) {
        //根据屏幕宽度计算图片高度
        int imageWidth = (screenWidth-DensityUtil.dip2px(holder.getConvertView().getContext(),32))/3;
        // Each of the three images gets one third of the width left after 32dp of padding, at a
        // 3:2 ratio. If 32dp is 96px on a 1080px screen, the width is 328 and the height is
        // 328*2/3 = 218. Multiplying before dividing keeps the ratio from collapsing to 0 in
        // integer math.
        int imageHeight = imageWidth * 2/3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
        // Only the three-image strip gets this 5dp top margin; params1 for the video cover sets
        // none.
        params.topMargin = DensityUtil.dip2px(holder.getConvertView().getContext(), 5);
        // 显示三张图片的布局
        holder.getView(R.id.layout3).setLayoutParams(params);
        // 显示一张图片 的布局
        int width = screenWidth-DensityUtil.dip2px(holder.getConvertView().getContext(),20);
        // The cover keeps a 327:166 ratio over the screen width minus 20dp. With 1080px and 20dp
        // at 60px, 1020*166/327 gives 517 after integer division.
        int height = width*166/327;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        holder.getView(R.id.layout_video).setLayoutParams(params1);

        holder.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_share_size, ""+model.getShareNum())
                .setText(R.id.tv_comment_size, ""+model.getCommentNum())
                .setText(R.id.tv_like_size, ""+model.getPraiseNum())
                .setText(R.id.tv_introduction0, model.getAuthorIntroduction())
                .setText(R.id.tv_name0, model.getAuthorName());
        // This overrides the introduction set just above. A null or empty author introduction
        // shows the placeholder line instead.
        if ((model.getAuthorIntroduction()==null) || (model.getAuthorIntroduction().equals("")))
            holder.setText(R.id.tv_introduction0, "主子未填写签名");

        ExpandableTextView expandableTextView = (ExpandableTextView) holder.getConvertView().findViewById(R.id.tv_item);
        // An empty body collapses the view with GONE. The call requires getContent() to be
        // non-null, because equals is called on it.
        expandableTextView.setVisibility(model.getContent().equals("")?View.GONE:View.VISIBLE);
        expandableTextView.setContent(model.getContent());
        expandableTextView.setLinkClickListener(new ExpandableTextView.c() {
            @Override
            public void a(LinkType type, String url, String content) {
                if (type.equals(LinkType.LINK_TYPE)){

                }else if (type.equals(LinkType.MENTION_TYPE)){

                }else if (type.equals(LinkType.SELF)){

                }
            }
        });

        ImageLoader.getInstance().displayImage(model.getAuthorPhotoUrl(), holder.getImageView(R.id.iv_head0), imageOptions);
        if (model.isAttention()){
            holder.getTextView(R.id.tv_attention0).setText("已关注");
            holder.getTextView(R.id.tv_attention0).setTextColor(ContextCompat.getColor(holder.getConvertView().getContext(), R.color.textColor4));
        }else {
            holder.getTextView(R.id.tv_attention0).setText("+关注");
            holder.getTextView(R.id.tv_attention0).setTextColor(ContextCompat.getColor(holder.getConvertView().getContext(), R.color.camel));
        }
        //标签
        ((TagsLayout)holder.getView(R.id.tags_layout)).removeAllViews();
        // Tags from the previous bind were removed just above, because the TagsLayout belongs to a
        // recycled row. The loop walks the whole theme list but builds tags only for the first two
        // themes; three themes give two tags.
        for(int i=0; i<model.getThemeListList().size(); i++){
            if (i<2) {
                View tags = View.inflate(holder.getConvertView().getContext(), R.layout.item_find_home_tags, null);
                LinearLayout v = (LinearLayout) tags.findViewById(R.id.layout_tag);
                TextView tv_text = (TextView) tags.findViewById(R.id.tv_text);
                // Each tag's container carries its theme string as its view tag, alongside the
                // displayed text.
                v.setTag(model.getThemeListList().get(i));
                tv_text.setText(model.getThemeListList().get(i));
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, so each tag
                // sizes itself to its text.
                ViewGroup.MarginLayoutParams params2 = new ViewGroup.MarginLayoutParams(-2, -2);
                ((TagsLayout)holder.getView(R.id.tags_layout)).addView(tags, params2);
            }
        }

        if (model.isExpert()){
            holder.getView(R.id.iv_status0).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.iv_status0).setVisibility(View.GONE);
        }
        // The like icon switches between find_like_true and find_like_false based on isPraise.
        // Both branches set it so a reused row doesn't keep another post's like state.
        if (model.isPraise()){
            holder.getImageView(R.id.iv_like).setImageResource(R.mipmap.find_like_true);
        }else {
            holder.getImageView(R.id.iv_like).setImageResource(R.mipmap.find_like_false);
        }
        //显示视频还是图片
        holder.getView(R.id.layout_video).setVisibility(View.GONE);
        // Both media containers start hidden, and the type check below reveals at most one of
        // them.
        holder.getView(R.id.layout3).setVisibility(View.GONE);

        // Only the exact ESType "VIDEOLIST" takes the video path; every other value is treated as
        // a text-and-image post. A video post with a null or empty URL list hides the cover again.
        // Otherwise only the first URL is used as the cover.
        if (model.getESType().equals("VIDEOLIST")){
            //视频
            holder.getView(R.id.layout_video).setVisibility(View.VISIBLE);
            if ((model.getPhotoUrlList()==null) || (model.getPhotoUrlList().size()==0))
                holder.getView(R.id.layout_video).setVisibility(View.GONE);
            if ((model.getPhotoUrlList() != null) && (model.getPhotoUrlList().size()>=1)){
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(0), holder.getImageView(R.id.iv_big), imageOptions);
            }
        }else {
            //图文
            holder.getView(R.id.layout3).setVisibility(View.VISIBLE);
            if ((model.getPhotoUrlList()==null) || (model.getPhotoUrlList().size()==0))
                holder.getView(R.id.layout3).setVisibility(View.GONE);
            // The slots become INVISIBLE, not GONE, so an unused slot still holds its third of the
            // width. With two URLs, the first two slots show images and the third stays as blank
            // space.
            holder.getView(R.id.item_image1).setVisibility(View.INVISIBLE);
            holder.getView(R.id.item_image2).setVisibility(View.INVISIBLE);
            holder.getView(R.id.item_image3).setVisibility(View.INVISIBLE);
            if ((model.getPhotoUrlList() != null) && (model.getPhotoUrlList().size()>=1)){
                holder.getView(R.id.item_image1).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(0), holder.getImageView(R.id.item_image1), imageOptions);
            }
            if ((model.getPhotoUrlList() != null) && (model.getPhotoUrlList().size()>=2)){
                holder.getView(R.id.item_image2).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(1), holder.getImageView(R.id.item_image2), imageOptions);
            }
            if ((model.getPhotoUrlList() != null) && (model.getPhotoUrlList().size()>=3)){
                holder.getView(R.id.item_image3).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(2), holder.getImageView(R.id.item_image3), imageOptions);
            }
        }

    }


}
