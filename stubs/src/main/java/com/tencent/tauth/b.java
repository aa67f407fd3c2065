// Stand-in for the QQ Open SDK's IUiListener under its obfuscated name com.tencent.tauth.b, as
// the code names it.
package com.tencent.tauth;

public interface b {
    void onComplete(Object response);

    void onError(d error);

    void onCancel();
}
