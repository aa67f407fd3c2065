// Stand-in for the QQ Open SDK's com.tencent.tauth.UiError (error of a QQ call). The code reads
// the message as field b, as it names it.
package com.tencent.tauth;

public class UiError {
    public int a;
    public String b;
    public String c;

    public UiError(int code, String message, String detail) {
        a = code;
        b = message;
        c = detail;
    }
}
