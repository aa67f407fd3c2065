/*
 * Binds FindHomeBean posts into item_find_new rows through the BGA base adapter, which calls
 * setItemChildListener to register clickable children and fillData to fill each row. Every row
 * shares one list of LiveNewBean set by setLiveList; a row whose bean has isShowLive set shows up
 * to three of those live entries, each with a cover and a booking or view-count badge. fillData
 * then sizes the image and video blocks from screenWidth, fills the text, author and like state,
 * and adds up to two theme tags that open SearchFindActivity. Last, it shows either a single video
 * cover or up to three images depending on getESType. Views whose state differs between rows are
 * set on every bind, because rows are recycled.
 */
package com.prileto.lifetaste.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.find.SearchFindActivity;
import com.prileto.lifetaste.bean.FindHomeBean;
import com.prileto.lifetaste.bean.LiveNewBean;
import com.prileto.lifetaste.mygsonlibrary.store.DensityUtil;
import com.prileto.lifetaste.view.TagsLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FindHomeAdapter2 extends BGARecyclerViewAdapter<FindHomeBean> {

    private SimpleDateFormat dateFormat;
    private DisplayImageOptions imageOptions;
    /**
     * Shared by all rows rather than held per post; a null value is replaced by an empty list the
     * first time a live row is filled.
     */
    private List<LiveNewBean> liveList;
    /**
     * Width in pixels used to size the image and video blocks; it is fixed at construction.
     */
    private int screenWidth;

    public void setLiveList(List<LiveNewBean> liveList) {
        // Only stores the list; rows already on screen keep their old live section until they are
        // bound again.
        this.liveList = liveList;
    }

    public FindHomeAdapter2(RecyclerView recyclerView, int screenWidth) {
        super(recyclerView, R.layout.item_find_new);
        this.screenWidth = screenWidth;
        // One placeholder covers loading, an empty URL and failure; resetViewBeforeLoading clears
        // a recycled ImageView so it never shows the previous row's picture, and RGB_565 uses two
        // bytes per pixel instead of four.
        this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.class_banner_default).showImageForEmptyUri(R.mipmap.class_banner_default).showImageOnFail(R.mipmap.class_banner_default).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:m:s", Locale.CHINA);
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper holder, int position) {
        // Each registered id forwards its clicks, with the row position, to the base adapter's
        // item-child click listener, so the screen can handle author, like, share and live taps.
        holder.setItemChildClickListener(R.id.layout_author0);
        holder.setItemChildClickListener(R.id.layout_like);
        holder.setItemChildClickListener(R.id.layout_share);
        holder.setItemChildClickListener(R.id.layout_live_list);
        holder.setItemChildClickListener(R.id.layout_more_live);
        holder.setItemChildClickListener(R.id.tv_status0);
        holder.setItemChildClickListener(R.id.tv_status1);
        holder.setItemChildClickListener(R.id.tv_status2);
        holder.setItemChildClickListener(R.id.iv_live_bg0);
        holder.setItemChildClickListener(R.id.iv_live_bg1);
        holder.setItemChildClickListener(R.id.iv_live_bg2);
    }

    @Override
    public void fillData(final BGAViewHolderHelper holder, int position, final FindHomeBean model) {
        // Hidden by default so a row recycled from a live post does not keep its live section.
        holder.getView(R.id.layout_live_list).setVisibility(View.GONE);
        if (model.isShowLive()) {
            holder.getView(R.id.layout_live_list).setVisibility(View.VISIBLE);
            // Turning null into an empty list lets the size checks below run and keeps the section
            // hidden.
            if (liveList == null) {
                liveList = new ArrayList<>();
            }
            if (liveList.size() == 0) {
                holder.getView(R.id.layout_live_list).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.layout_live_list).setVisibility(View.VISIBLE);
            }
            // All three slots start INVISIBLE, keeping their space, and one is revealed per
            // available entry: with two entries, slots 0 and 1 show and slot 2 stays blank.
            holder.getView(R.id.layout_live0).setVisibility(View.INVISIBLE);
            holder.getView(R.id.layout_live1).setVisibility(View.INVISIBLE);
            holder.getView(R.id.layout_live2).setVisibility(View.INVISIBLE);
            if (liveList.size() >= 1) {
                holder.getView(R.id.layout_live0).setVisibility(View.VISIBLE);
                // The first slot prefers the vertical cover and falls back to getPhotoUrl when
                // that is null, empty or the literal text "null".
                if (liveList.get(0).getVerticalPhotoUrl() == null || liveList.get(0).getVerticalPhotoUrl().equals("null") || liveList.get(0).getVerticalPhotoUrl().equals("")) {
                    ImageLoader.getInstance().displayImage(liveList.get(0).getPhotoUrl(), holder.getImageView(R.id.iv_live_bg0), imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage(liveList.get(0).getVerticalPhotoUrl(), holder.getImageView(R.id.iv_live_bg0), imageOptions);
                }
                // Status -1 shows a booking badge whose text and background follow isRemind;
                // status 1 and every other value show the view count on the dark background.
                if (liveList.get(0).getStatus() == -1) {
                    if (liveList.get(0).isRemind()) {
                        holder.getTextView(R.id.tv_status0).setText("已预约");
                        holder.getTextView(R.id.tv_status0).setBackgroundResource(R.drawable.black_fill_90);
                    } else {
                        holder.getTextView(R.id.tv_status0).setText("预约");
                        holder.getTextView(R.id.tv_status0).setBackgroundResource(R.drawable.camel_fill_90);
                    }
                } else if (liveList.get(0).getStatus() == 1) {
                    holder.getTextView(R.id.tv_status0).setText(liveList.get(0).getSeeNum() + "人已观看");
                    holder.getTextView(R.id.tv_status0).setBackgroundResource(R.drawable.black_fill_90);
                } else {
                    holder.getTextView(R.id.tv_status0).setText(liveList.get(0).getSeeNum() + "人已观看");
                    holder.getTextView(R.id.tv_status0).setBackgroundResource(R.drawable.black_fill_90);
                }
            }
            if (liveList.size() >= 2) {
                holder.getView(R.id.layout_live1).setVisibility(View.VISIBLE);
                // The second slot prefers the horizontal cover, with the same fallback rules as
                // the first.
                if (liveList.get(1).getHorizontalPhotoUrl() == null || liveList.get(1).getHorizontalPhotoUrl().equals("null") || liveList.get(1).getHorizontalPhotoUrl().equals("")) {
                    ImageLoader.getInstance().displayImage(liveList.get(1).getPhotoUrl(), holder.getImageView(R.id.iv_live_bg1), imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage(liveList.get(1).getHorizontalPhotoUrl(), holder.getImageView(R.id.iv_live_bg1), imageOptions);
                }
                if (liveList.get(1).getStatus() == -1) {
                    if (liveList.get(1).isRemind()) {
                        holder.getTextView(R.id.tv_status1).setText("已预约");
                        holder.getTextView(R.id.tv_status1).setBackgroundResource(R.drawable.black_fill_90);
                    } else {
                        holder.getTextView(R.id.tv_status1).setText("预约");
                        holder.getTextView(R.id.tv_status1).setBackgroundResource(R.drawable.camel_fill_90);
                    }
                } else if (liveList.get(1).getStatus() == 1) {
                    holder.getTextView(R.id.tv_status1).setText(liveList.get(1).getSeeNum() + "人已观看");
                    holder.getTextView(R.id.tv_status1).setBackgroundResource(R.drawable.black_fill_90);
                } else {
                    holder.getTextView(R.id.tv_status1).setText(liveList.get(1).getSeeNum() + "人已观看");
                    holder.getTextView(R.id.tv_status1).setBackgroundResource(R.drawable.black_fill_90);
                }
            }
            if (liveList.size() >= 3) {
                holder.getView(R.id.layout_live2).setVisibility(View.VISIBLE);
                // The third slot likewise prefers the horizontal cover and falls back to
                // getPhotoUrl.
                if (liveList.get(2).getHorizontalPhotoUrl() == null || liveList.get(2).getHorizontalPhotoUrl().equals("null") || liveList.get(2).getHorizontalPhotoUrl().equals("")) {
                    ImageLoader.getInstance().displayImage(liveList.get(2).getPhotoUrl(), holder.getImageView(R.id.iv_live_bg2), imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage(liveList.get(2).getHorizontalPhotoUrl(), holder.getImageView(R.id.iv_live_bg2), imageOptions);
                }
                if (liveList.get(2).getStatus() == -1) {
                    if (liveList.get(2).isRemind()) {
                        holder.getTextView(R.id.tv_status2).setText("已预约");
                        holder.getTextView(R.id.tv_status2).setBackgroundResource(R.drawable.black_fill_90);
                    } else {
                        holder.getTextView(R.id.tv_status2).setText("预约");
                        holder.getTextView(R.id.tv_status2).setBackgroundResource(R.drawable.camel_fill_90);
                    }
                } else if (liveList.get(0).getStatus() == 1) {
                    holder.getTextView(R.id.tv_status2).setText(liveList.get(2).getSeeNum() + "人已观看");
                    holder.getTextView(R.id.tv_status2).setBackgroundResource(R.drawable.black_fill_90);
                } else {
                    holder.getTextView(R.id.tv_status2).setText(liveList.get(2).getSeeNum() + "人已观看");
                    holder.getTextView(R.id.tv_status2).setBackgroundResource(R.drawable.black_fill_90);
                }
            }
        }
        // Row of three images: each one a third of the width, at a 3:2 ratio
        int height_3 = ((this.screenWidth - DensityUtil.dip2px(holder.getConvertView().getContext(), 32.0f)) / 3) * 2;
        // If 32 dp is 96 px on a 1080 px screen, (1080 - 96) / 3 = 328, times 2 gives 656, and 656
        // / 3 = 218 px high; -1 is MATCH_PARENT for the width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height_3 / 3);
        params.topMargin = DensityUtil.dip2px(holder.getConvertView().getContext(), 5.0f);
        holder.getView(R.id.layout3).setLayoutParams(params);
        // The video block keeps a 327:166 width-to-height ratio over the width less 20 dp; with
        // 1020 px available, 1020 * 166 / 327 = 517 px after integer division, and multiplying
        // first keeps that precision.
        int height3 = ((this.screenWidth - DensityUtil.dip2px(holder.getConvertView().getContext(), 20.0f)) * 166) / 327;
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, height3);
        holder.getView(R.id.layout_video).setLayoutParams(params2);
        // Counts are appended to an empty string so they are passed on as text.
        holder.setText(R.id.tv_title, model.getTitle()).setText(R.id.tv_share_size, model.getShareNum() + "").setText(R.id.tv_comment_size, model.getCommentNum() + "").setText(R.id.tv_like_size, model.getPraiseNum() + "").setText(R.id.tv_introduction0, model.getAuthorIntroduction()).setText(R.id.tv_name0, model.getAuthorName());
        // Overrides the chained setText above when the introduction is null or empty, showing a
        // fixed placeholder instead.
        if (model.getAuthorIntroduction() == null || model.getAuthorIntroduction().equals("")) {
            holder.setText(R.id.tv_introduction0, "主子未填写签名");
        }
        ExpandableTextView expandableText = (ExpandableTextView) holder.getConvertView().findViewById(R.id.tv_item);
        // 8 is GONE and 0 is VISIBLE, so empty content hides the text; getContent() is
        // dereferenced, so it must not be null.
        expandableText.setVisibility(model.getContent().equals("") ? 8 : 0);
        expandableText.setContent(model.getContent());
        expandableText.setLinkClickListener(new ExpandableTextView.c() {
            @Override
            public void a(LinkType type, String content, String selfContent) {
                if (type.equals(LinkType.LINK_TYPE) || type.equals(LinkType.MENTION_TYPE) || !type.equals(LinkType.SELF)) {
                }
            }
        });
        // The author avatar reuses the banner options, so its placeholder is the banner image.
        ImageLoader.getInstance().displayImage(model.getAuthorPhotoUrl(), holder.getImageView(R.id.iv_head0), imageOptions);
        ((TagsLayout) holder.getView(R.id.tags_layout)).removeAllViews();
        // At most two theme tags, each opening a search for its text
        for (int i = 0; i < model.getThemeListList().size(); i++) {
            // Items past index 1 are skipped, so a post with five themes shows two tags.
            if (i < 2) {
                final View convertView = View.inflate(holder.getConvertView().getContext(), R.layout.item_find_home_tags, null);
                LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout_tag);
                TextView tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                // The theme text is stored as the view's tag and read back in onClick, so the
                // listener needs no captured index.
                layout.setTag(model.getThemeListList().get(i));
                tv_text.setText(model.getThemeListList().get(i));
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(holder.getConvertView().getContext(), SearchFindActivity.class);
                        intent.putExtra("searchContent", v.getTag().toString());
                        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which lets the launch work even
                        // when the item view's context is not an Activity.
                        intent.addFlags(268435456);
                        holder.getConvertView().getContext().startActivity(intent);
                    }
                });
                // -2 is WRAP_CONTENT for both sides, so each tag takes the size of its own text.
                ViewGroup.MarginLayoutParams mMarginLayoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
                ((TagsLayout) holder.getView(R.id.tags_layout)).addView(convertView, mMarginLayoutParams);
            }
        }
        // The expert badge and like icon are both set on every bind, since either may differ from
        // the recycled row.
        if (model.isExpert()) {
            holder.getView(R.id.iv_status0).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_status0).setVisibility(View.GONE);
        }
        if (model.isPraise()) {
            holder.getImageView(R.id.iv_like).setImageResource(R.mipmap.find_like_true);
        } else {
            holder.getImageView(R.id.iv_like).setImageResource(R.mipmap.find_like_false);
        }
        // Both media blocks start hidden; then only one of them is shown, chosen by getESType(),
        // which must not be null.
        holder.getView(R.id.layout_video).setVisibility(View.GONE);
        holder.getView(R.id.layout3).setVisibility(View.GONE);
        if (model.getESType().equals("VIDEOLIST")) {
            holder.getView(R.id.layout_video).setVisibility(View.VISIBLE);
            // A VIDEOLIST post shows only its first photo as the big cover, and the block is
            // hidden again when there are no photos.
            if (model.getPhotoUrlList() == null || model.getPhotoUrlList().size() == 0) {
                holder.getView(R.id.layout_video).setVisibility(View.GONE);
            }
            if (model.getPhotoUrlList() != null && model.getPhotoUrlList().size() >= 1) {
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(0), holder.getImageView(R.id.iv_big), imageOptions);
            }
        } else {
            // Other posts use the three-image row: it is hidden when there are no photos, and each
            // image shows only if the list reaches its index, so two photos leave the third slot
            // INVISIBLE but still taking space.
            holder.getView(R.id.layout3).setVisibility(View.VISIBLE);
            if (model.getPhotoUrlList() == null || model.getPhotoUrlList().size() == 0) {
                holder.getView(R.id.layout3).setVisibility(View.GONE);
            }
            holder.getView(R.id.item_image1).setVisibility(View.INVISIBLE);
            holder.getView(R.id.item_image2).setVisibility(View.INVISIBLE);
            holder.getView(R.id.item_image3).setVisibility(View.INVISIBLE);
            if (model.getPhotoUrlList() != null && model.getPhotoUrlList().size() >= 1) {
                holder.getView(R.id.item_image1).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(0), holder.getImageView(R.id.item_image1), imageOptions);
            }
            if (model.getPhotoUrlList() != null && model.getPhotoUrlList().size() >= 2) {
                holder.getView(R.id.item_image2).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(1), holder.getImageView(R.id.item_image2), imageOptions);
            }
            if (model.getPhotoUrlList() != null && model.getPhotoUrlList().size() >= 3) {
                holder.getView(R.id.item_image3).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(model.getPhotoUrlList().get(2), holder.getImageView(R.id.item_image3), imageOptions);
            }
        }
    }
}
