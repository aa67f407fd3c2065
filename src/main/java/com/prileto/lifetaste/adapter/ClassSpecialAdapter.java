/*
 * Binds ClassSpecialBean entries into item_class_special rows and draws section structure inside
 * the rows themselves. The host sets typeHeader; it is shown as header text on every row and
 * decides whether category headers appear. In the "recommended" mode, a category header shows
 * whenever a row's class type name differs from the previous row's, so the data should be grouped
 * by category. Only the first row shows the suspension bar, and the category header and layout_all
 * report child clicks.
 */
package com.prileto.lifetaste.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.ClassSpecialBean;

import java.text.DecimalFormat;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class ClassSpecialAdapter extends BGARecyclerViewAdapter<ClassSpecialBean> {
    DecimalFormat priceFormat = new DecimalFormat("#0.00");
    /**
     * Starts as the Chinese word for "recommended"; only that exact value turns on category
     * grouping in fillData, and any other value hides the category headers. A change affects only
     * rows bound afterwards, so the list must be refreshed to see it.
     */
    private String typeHeader = "推荐";

    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.class_banner_default)
            .showImageForEmptyUri(R.mipmap.class_banner_default)
            .showImageOnFail(R.mipmap.class_banner_default)
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)//启用内存缓存
            .cacheOnDisk(true)//启用外存缓存
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public ClassSpecialAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_class_special);
    }

    public String getTypeHeader() {
        return typeHeader;
    }

    public void setTypeHeader(String typeHeader) {
        this.typeHeader = typeHeader;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolder, int viewType) {
        // Both views report taps through the adapter's child click listener, so the host can react
        // to a category header or to the "all" view.
        viewHolder.setItemChildClickListener(R.id.layout_type);
        viewHolder.setItemChildClickListener(R.id.layout_all);
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolder, int position, ClassSpecialBean model) {
        if (typeHeader.equals("推荐")) {
            viewHolder.getView(R.id.layout_type).setVisibility(View.VISIBLE);
            // Compares each row with the previous item in getData(). For example, types A, A, B
            // show headers at positions 0 and 2 only. Position 0 always keeps its header, because
            // the short-circuit skips the lookup at index -1.
            if (position != 0 && model.getClassTypeName().equals(getData().get(position - 1).getClassTypeName())) {
                viewHolder.getView(R.id.layout_type).setVisibility(View.GONE);
            }
            viewHolder.getTextView(R.id.tv_type).setText(model.getClassTypeName());
        } else {
            viewHolder.getView(R.id.layout_type).setVisibility(View.GONE);
        }
        viewHolder.setText(R.id.tv_header, typeHeader)
                .setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_content, model.getSubTitle())
                .setText(R.id.tv_name, model.getAuthor())
                .setText(R.id.tv_class_size, "共" + model.getSpecialCount() + "课")
                .setText(R.id.tv_money, priceFormat.format(model.getFee()))
                .setText(R.id.tv_old_money, "¥" + priceFormat.format(model.getOriginalFee()));
        viewHolder.getTextView(R.id.tv_old_money).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        viewHolder.getTextView(R.id.tv_old_money).getPaint().setAntiAlias(true);//抗锯齿

        // Only position 0 shows suspension_bar; every other position hides it explicitly, because
        // rows are recycled.
        if (position == 0) {
            viewHolder.getView(R.id.suspension_bar).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.suspension_bar).setVisibility(View.GONE);
        }

        // The lesson count and divider appear only for "SPECIAL" entries. Otherwise the count
        // becomes INVISIBLE rather than GONE, so it keeps its space.
        if (model.getType().equals("SPECIAL")) {
            viewHolder.getTextView(R.id.tv_line).setVisibility(View.VISIBLE);
            viewHolder.getTextView(R.id.tv_class_size).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getTextView(R.id.tv_line).setVisibility(View.GONE);
            viewHolder.getTextView(R.id.tv_class_size).setVisibility(View.INVISIBLE);
        }

        // Bought items hide all price views. For items not bought, a fee of exactly 0.00 shows the
        // limited-time-free text and removes the original price and tip; any other fee shows both.
        if (model.isBuy()){
            viewHolder.getTextView(R.id.tv_money).setVisibility(View.INVISIBLE);
            viewHolder.getTextView(R.id.tv_old_money).setVisibility(View.INVISIBLE);
            viewHolder.getTextView(R.id.tv_tip).setVisibility(View.INVISIBLE);
        }else {
            viewHolder.getTextView(R.id.tv_money).setVisibility(View.VISIBLE);
            if (model.getFee() == 0.00){
                viewHolder.getTextView(R.id.tv_money).setText("限时免费");
                viewHolder.getTextView(R.id.tv_old_money).setVisibility(View.GONE);
                viewHolder.getTextView(R.id.tv_tip).setVisibility(View.GONE);
            }else {
                viewHolder.getTextView(R.id.tv_old_money).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.tv_tip).setVisibility(View.VISIBLE);
            }
        }
        ImageLoader.getInstance().displayImage(model.getPhotoUrl(), viewHolder.getImageView(R.id.iv_img), displayOptions);
    }
}
