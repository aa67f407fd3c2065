// Stand-in for FileDownloader's MathUtil under its obfuscated name org.wlf.filedownloader.e.h
// (a = the number with at most two decimals).
package org.wlf.filedownloader.e;

import java.text.DecimalFormat;

public class h {
    public static String a(double number) {
        return new DecimalFormat("0.##").format(number);
    }
}
