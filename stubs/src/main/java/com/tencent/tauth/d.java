// Stand-in for the QQ Open SDK's UiError under its obfuscated name com.tencent.tauth.d, as the
// code names it (a = code, b = message, c = detail).
package com.tencent.tauth;

public class d {
    public int a;
    public String b;
    public String c;

    public d(int code, String message, String detail) {
        a = code;
        b = message;
        c = detail;
    }
}
