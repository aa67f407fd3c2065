// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.share.WbShareHandler. Weibo is not installed:
// a share is reported as failed to the activity's WbShareCallback.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always false here, as if Weibo were missing; the SDK's handler reports whether registering
     * the app worked.
     */
    public boolean registerApp() {
        return false;
    }

    public void setProgressColor(int color) {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (activity instanceof WbShareCallback) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WbShareCallback) activity).onWbShareFail();
                }
            });
        }
    }

    /** There is never a Weibo result to hand on. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}
