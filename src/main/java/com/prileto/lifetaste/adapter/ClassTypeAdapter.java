/*
 * Turns ClassTypeBean entries into tag labels by returning each bean's type string; selection and
 * drawing are left to SelectableTagAdapter, and 0 is passed as the starting selection.
 */
package com.prileto.lifetaste.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prileto.lifetaste.bean.ClassTypeBean;

import java.util.List;

/**
 * 课程分类横向标签，选中的一项高亮（起初是第一项）。
 */
public class ClassTypeAdapter extends SelectableTagAdapter<ClassTypeBean> {

    public ClassTypeAdapter(Context context, List<ClassTypeBean> typeList, DisplayImageOptions imageOptions) {
        super(context, typeList, 0);
    }

    @Override
    protected String getText(ClassTypeBean type) {
        return type.getType();
    }
}
