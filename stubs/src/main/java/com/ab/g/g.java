// Stand-in for AndBase's string util under its obfuscated name com.ab.g.g (a = isEmpty: null or
// only blanks).
package com.ab.g;

public class g {
    public static boolean a(String s) {
        return s == null || s.trim().length() == 0;
    }
}
