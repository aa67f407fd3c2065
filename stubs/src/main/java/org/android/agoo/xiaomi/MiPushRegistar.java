// Stand-in for Umeng push's Xiaomi channel org.android.agoo.xiaomi.MiPushRegistar. As on a phone
// without Xiaomi push services, registering does nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
