// Stand-in for Matisse's com.zhihu.matisse.internal.entity.Item: one media-store item (id, MIME
// type, size in bytes) offered by the picker.
package com.zhihu.matisse.internal.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

public class Item {
    public final long id;
    public final String mimeType;
    public final long size;

    public Item(long id, String mimeType, long size) {
        this.id = id;
        this.mimeType = mimeType;
        this.size = size;
    }

    /**
     * This is always built on the Files collection, while Matisse uses the Images or Video
     * collection for those media types.
     */
    public Uri getContentUri() {
        return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
    }
}
