// Stand-in for Matisse's com.zhihu.matisse.SelectionCreator, as the code calls it:
// a(bool)=countable, b(bool)=capture, a(n)=maxSelectable, c(px)=gridExpectedSize,
// b(n)=restrictOrientation, d(requestCode)=forResult. The settings are only kept; forResult
// starts no pick screen.
package com.zhihu.matisse;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private final List<Filter> filters = new ArrayList<Filter>();
    private boolean countable;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private int maxSelectable = 1;
    private int gridExpectedSize;
    private int orientation;
    private float thumbnailScale = 0.5f;
    private ImageEngine imageEngine;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator a(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator b(boolean capture) {
        this.capture = capture;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        captureStrategy = strategy;
        return this;
    }

    /**
     * Any value is stored here, while Matisse throws IllegalArgumentException when maxSelectable
     * is below one.
     */
    public SelectionCreator a(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator c(int size) {
        gridExpectedSize = size;
        return this;
    }

    public SelectionCreator b(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /**
     * Any scale is stored here, while Matisse throws IllegalArgumentException outside (0, 1].
     */
    public SelectionCreator thumbnailScale(float scale) {
        thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public void d(int requestCode) {
    }
}
