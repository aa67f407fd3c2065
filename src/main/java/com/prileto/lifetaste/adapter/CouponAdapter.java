package com.prileto.lifetaste.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.j;
import cn.bingoogolapple.androidcommon.adapter.l;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.bean.CouponBean;

/**
 * Coupon rows, with a VIP layout and a default layout.
 */
public class CouponAdapter extends j<CouponBean> {

    private DisplayImageOptions imageOptions;


    public void setMode(int mode) {
        this.mode = mode;

    }

    /**
     * Only 1 shows the use button; -1 and any other value hide it. Takes effect on the next bind.
     */
    private int mode = -1;

    public CouponAdapter(RecyclerView recyclerView, DisplayImageOptions options) {
        super(recyclerView, R.layout.item_my_coupon);
        imageOptions = options;
    }

    @Override
    public void a(l helper, int position) {
        helper.a(R.id.tv_use);
    }

    @Override
    public void a(l helper, int position, CouponBean model) {
        // Both layouts are hidden first so that a recycled row shows exactly one.
        helper.b(R.id.layout_default).setVisibility(View.GONE);
        helper.b(R.id.layout_vip).setVisibility(View.GONE);
        // Every type other than "VIP" uses the default layout.
        if(!model.getSupportType().equals("VIP")){
            helper.b(R.id.layout_default).setVisibility(View.VISIBLE);
            // Keeps the first 10 characters, for example "yyyy-MM-dd" from "yyyy-MM-dd HH:mm:ss";
            // a shorter string throws StringIndexOutOfBoundsException.
            helper.a(R.id.tv_time, "有效期至：" + model.getEndUseTime().substring(0,10))
                    .a(R.id.tv_reduce, model.getAmount() + "")
                    .a(R.id.tv_max, "满" + model.getOrderMinAmount() + "元可用");
            if (mode == 1) {
                helper.d(R.id.tv_use).setVisibility(View.VISIBLE);
            } else {
                helper.d(R.id.tv_use).setVisibility(View.GONE);
            }
            if(model.getSupportType().equals("ALLSPECIAL")){
                helper.a(R.id.tv_content,"专栏通用券");
            }else if(model.getSupportType().equals("ALLCLASS")){
                helper.a(R.id.tv_content,"课程通用券");
            }else {
                helper.a(R.id.tv_content,model.getSupportProduct());
            }
        }else {
            helper.b(R.id.layout_vip).setVisibility(View.VISIBLE);
            helper.a(R.id.tv_time_vip, "有效期至：" + model.getEndUseTime().substring(0,10))
                    .a(R.id.tv_content_vip,model.getSupportProduct());
        }
    }
}
