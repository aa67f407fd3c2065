// Stand-in for FileDownloader's CollectionUtil under its obfuscated name
// org.wlf.filedownloader.e.b (a = isEmpty).
package org.wlf.filedownloader.e;

import java.util.Collection;

public class b {
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
