/*
 * Null-tolerant string helpers: isEmpty also treats whitespace-only text as empty, and getLength
 * reports 0 for null instead of throwing.
 */
package com.prileto.lifetaste.mygsonlibrary.store;

public class StringUtils {

    /** true for null, "" or blank text */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static int getLength(String str) {
        return str == null ? 0 : str.length();
    }
}
