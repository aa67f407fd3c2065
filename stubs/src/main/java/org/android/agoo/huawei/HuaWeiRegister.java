// Stand-in for Umeng push's Huawei channel org.android.agoo.huawei.HuaWeiRegister. As on a phone
// without Huawei push services, registering does nothing.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
