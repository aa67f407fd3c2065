/*
 * Matisse picker filter for images. It reads only an image's pixel bounds from its content URI and
 * refuses the image when either side is below the minimum or the file size exceeds the byte limit.
 * The returned cause names both limits.
 */
package com.prileto.lifetaste.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.InputStream;
import java.util.Set;

/**
 * Picker filter: refuses images smaller than minWidth x minHeight or larger than maxSize bytes.
 */
public class ImageSizeFilter extends Filter {

    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public ImageSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return MimeType.ofImage();
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // Types outside constraintTypes, here anything that is not an image, pass with no check.
        if (!needFiltering(context, item)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without loading any pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(item.getContentUri())) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            // A failed read is only logged; the size check still runs on whatever bounds the
            // options then hold.
            e.printStackTrace();
        }
        if (options.outWidth < minWidth || options.outHeight < minHeight || item.size > maxSize) {
            // The size limit is shown in whole megabytes by integer division: 5242880 bytes gives
            // 5, and 1572864 bytes gives 1.
            return new IncapableCause("图片尺寸不能小于" + minWidth + "x" + minHeight
                    + "，大小不能超过" + (maxSize / 1024 / 1024) + "M");
        }
        return null;
    }
}
