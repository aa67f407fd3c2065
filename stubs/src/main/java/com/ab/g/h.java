// Stand-in for AndBase's view util under its obfuscated name com.ab.g.h (a = dip2px).
package com.ab.g;

import android.content.Context;

public class h {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
