// Stand-in for the QQ Open SDK's Tencent class under its obfuscated name com.tencent.tauth.c, as
// the code names it. QQ is not installed: shares report an error, results are not handled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class c {
    /** createInstance */
    public static c a(String appId, Context context) {
        return new c();
    }

    /** onActivityResultData: there is never a QQ result to hand on. */
    public static boolean a(int requestCode, int resultCode, Intent data, b listener) {
        return false;
    }

    /** handleResultData */
    public static void a(Intent data, b listener) {
    }

    /** shareToQQ */
    public void a(Activity activity, Bundle params, b listener) {
        notInstalled(activity, listener);
    }

    /** shareToQzone */
    public void b(Activity activity, Bundle params, b listener) {
        notInstalled(activity, listener);
    }

    private static void notInstalled(Activity activity, final b listener) {
        if (listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new d(-1, "QQ is not installed", null));
                }
            });
        }
    }
}
