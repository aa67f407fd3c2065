// Stand-in for Matisse's com.zhihu.matisse.Matisse (image picker). The pick screen is not rebuilt:
// from(activity).choose(...)...forResult(n) starts nothing. obtainResult/obtainPathResult (also
// named a/b in the code) read the picked Uris and paths from a result Intent, under Matisse's
// extras.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.List;
import java.util.Set;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /**
     * mediaTypeExclusive is ignored here; in Matisse it decides whether images and videos may be
     * picked together.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<Uri> obtainResult(Intent data) {
        return data == null ? null : data.<Uri>getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }

    /** obtainResult */
    public static List<Uri> a(Intent data) {
        return obtainResult(data);
    }

    /** obtainPathResult */
    public static List<String> b(Intent data) {
        return obtainPathResult(data);
    }
}
