// Stand-in for the QQ Open SDK's com.tencent.connect.UserInfo. Without QQ there is no user info:
// the request reports an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            // The error reaches onError at once, on the caller's thread, while the SDK answers
            // later after its request.
            listener.onError(new UiError(-1, "QQ is not installed", null));
        }
    }
}
