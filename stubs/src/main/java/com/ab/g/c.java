// Stand-in for AndBase's file util under its obfuscated name com.ab.g.c, as the download page
// calls it: b(url) = id of a download, d(url) = file suffix of a URL, b() = path, below external
// storage, of the downloaded file without its suffix (where com.ab.d.c saves it).
package com.ab.g;

import java.io.File;

public class c {
    public static int b(String url) {
        return url == null ? 0 : url.hashCode();
    }

    public static String d(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot) : "";
    }

    public static String b() {
        return "download" + File.separator + "AbDownFile";
    }
}
