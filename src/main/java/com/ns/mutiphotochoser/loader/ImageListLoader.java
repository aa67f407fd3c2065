/*
 * Follows the usual AsyncTaskLoader caching pattern. deliverResult keeps the last list in images.
 * onStartLoading hands that list back at once and queries again only when there is none or the
 * content has changed. onReset drops the list. loadInBackground runs off the main thread and
 * builds a new list on every call.
 */
package com.ns.mutiphotochoser.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;

import com.ns.mutiphotochoser.model.ImageBean;

import java.util.ArrayList;

/**
 * Loads the images of the device's media store (MediaStore.Images), newest first, as unchecked
 * ImageBeans of type 0.
 */
public class ImageListLoader extends AsyncTaskLoader<ArrayList<ImageBean>> {
    private ArrayList<ImageBean> images;

    public ImageListLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // A started loader that already has a list shows it immediately, without a new query.
        if (images != null) {
            deliverResult(images);
        }
        if (takeContentChanged() || images == null) {
            forceLoad();
        }
    }

    @Override
    public ArrayList<ImageBean> loadInBackground() {
        ArrayList<ImageBean> result = new ArrayList<>();
        // Only the DATA column (the file path) is read, and sorting by DATE_ADDED descending puts
        // the newest images first.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty list instead of an error.
        if (cursor == null) {
            return result;
        }
        try {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(column);
                // Rows with no path are skipped, so the result can be shorter than the cursor.
                if (path != null) {
                    ImageBean image = new ImageBean();
                    image.setPath(path);
                    image.setType(0);
                    result.add(image);
                }
            }
        } finally {
            // Closing in finally releases the cursor even when getColumnIndexOrThrow throws.
            cursor.close();
        }
        return result;
    }

    @Override
    public void deliverResult(ArrayList<ImageBean> data) {
        images = data;
        // The list is cached even while the loader is stopped and is delivered on the next
        // onStartLoading.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        images = null;
    }
}
