/*
 * Supplies one fixed folder name, returned bare, with no path separators or storage root.
 */
package com.prileto.lifetaste.mygsonlibrary.store;

public class StorageUtils {

    /** the app's folder on external storage (downloads go there too) */
    public static String getAppDirName() {
        return "LifeTaste";
    }
}
