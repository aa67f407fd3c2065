/*
 * Labels each amount for SelectableTagAdapter by appending 元 to the number, so 50 shows as "50元";
 * selection handling lives in the base class.
 */
package com.prileto.lifetaste.adapter;

import android.app.Activity;

import java.util.List;

/**
 * 充值金额选项，选中的一项高亮；-1表示未选。
 */
public class RechargeAdapter extends SelectableTagAdapter<Integer> {

    public RechargeAdapter(Activity activity, List<Integer> amounts) {
        super(activity, amounts, -1);
    }

    @Override
    protected String getText(Integer amount) {
        return amount + "元";
    }
}
