// Stand-in for the QQ Open SDK's com.tencent.tauth.IUiListener (result callback of QQ login/share).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
