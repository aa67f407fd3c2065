/*
 * Binds coupon records to item_my_coupon rows in a RecyclerView through the BGA adapter base
 * class, which calls setItemChildListener when a holder is set up and fillData on each bind. Each
 * row shows one of two layouts. VIP coupons get a compact block with expiry and product. Other
 * coupons get the amount, the minimum order, a scope label and a use button whose visibility
 * follows the value passed to setMode. setMode only stores a field, so rows already on screen keep
 * their state until they are bound again.
 */
package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.CouponBean;

public class CouponAdapter extends BGARecyclerViewAdapter<CouponBean> {

    private DisplayImageOptions imageOptions;


    /**
     * Only mode 1 shows the use button. The value is read in fillData, so call this before binding
     * or refresh the list afterwards.
     */
    public void setMode(int mode) {
        this.mode = mode;

    }

    /**
     * Starts at -1, so the use button stays hidden until setMode(1) is called.
     */
    private int mode = -1;

    public CouponAdapter(RecyclerView recyclerView, DisplayImageOptions options) {
        super(recyclerView, R.layout.item_my_coupon);
        imageOptions = options;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int position) {
        // Registers tv_use for child clicks, so taps on a coupon's use button go to whatever
        // item-child click listener the host set on the adapter.
        helper.setItemChildClickListener(R.id.tv_use);
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, CouponBean model) {
        // Both layouts are hidden first because a recycled row may still show the layout of an
        // earlier coupon; exactly one of them is made visible below.
        helper.getView(R.id.layout_default).setVisibility(View.GONE);
        helper.getView(R.id.layout_vip).setVisibility(View.GONE);
        // getSupportType must be non-null or equals throws; every value other than VIP takes the
        // default layout.
        if(!model.getSupportType().equals("VIP")){
            helper.getView(R.id.layout_default).setVisibility(View.VISIBLE);
            // substring(0,10) keeps the first ten characters of the end time and throws if that
            // string is shorter.
            helper.setText(R.id.tv_time, "有效期至：" + model.getEndUseTime().substring(0,10))
                    .setText(R.id.tv_reduce, model.getAmount() + "")
                    .setText(R.id.tv_max, "满" + model.getOrderMinAmount() + "元可用");
            if (mode == 1) {
                helper.getTextView(R.id.tv_use).setVisibility(View.VISIBLE);
            } else {
                helper.getTextView(R.id.tv_use).setVisibility(View.GONE);
            }
            // The two general support types get fixed labels; any other type shows the product
            // name from the record.
            if(model.getSupportType().equals("ALLSPECIAL")){
                helper.setText(R.id.tv_content,"专栏通用券");
            }else if(model.getSupportType().equals("ALLCLASS")){
                helper.setText(R.id.tv_content,"课程通用券");
            }else {
                helper.setText(R.id.tv_content,model.getSupportProduct());
            }
        }else {
            helper.getView(R.id.layout_vip).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_time_vip, "有效期至：" + model.getEndUseTime().substring(0,10))
                    .setText(R.id.tv_content_vip,model.getSupportProduct());
        }
    }
}
