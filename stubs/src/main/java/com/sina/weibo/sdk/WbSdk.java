// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.WbSdk (SDK set-up). Keeps the auth info.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
