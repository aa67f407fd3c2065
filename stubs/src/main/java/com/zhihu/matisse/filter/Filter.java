// Stand-in for Matisse's com.zhihu.matisse.filter.Filter: a rule the picked media must meet (the
// app's util.ImageSizeFilter extends it). filter returns why an item cannot be picked, or null;
// needFiltering tells whether the item's type is one the rule applies to.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    protected abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            // Matches the type name against item.mimeType, while Matisse checks the item's content
            // Uri against each type.
            if (type.toString().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
