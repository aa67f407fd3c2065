// Stand-in for AndBase's DownFileDao under its obfuscated name com.ab.d.b. The stand-in keeps no
// download records; a(boolean) closes it.
package com.ab.d;

/**
 * Records nothing; holds one flag.
 */
public class b {
    private boolean open = true;

    public void a(boolean keepOpen) {
        open = keepOpen;
    }
}
