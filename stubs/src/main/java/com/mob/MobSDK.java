// Stand-in for Mob's com.mob.MobSDK (SDK set-up). Keeps the context only.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
