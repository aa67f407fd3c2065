/*
 * Converts a dp length to whole pixels using the display density of the given context.
 */
package com.prileto.lifetaste.mygsonlibrary.store;

import android.content.Context;

/**
 * dp → px conversion.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
