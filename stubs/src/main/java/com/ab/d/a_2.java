// Stand-in for AndBase's download progress listener under its obfuscated name com.ab.d.a_2
// (a(downloadSize) = bytes downloaded so far).
package com.ab.d;

/**
 * Called with a running byte total.
 */
public interface a_2 {
    void a(long downloadSize);
}
