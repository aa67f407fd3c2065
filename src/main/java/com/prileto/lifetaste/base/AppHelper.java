/*
 * Rewrites the device's Umeng push tags in one asynchronous pass. setPushTags reads the current
 * tags, and the read callback then deletes the stale ones and, for TAGS_REPLACE, adds the given
 * set. Delete and add results go to IGNORE_RESULT, so the caller never learns whether they failed.
 */
package com.prileto.lifetaste.base;

import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 友盟推送标签
 */
public class AppHelper {

    /** The device's tags become exactly the given set. */
    public static final int TAGS_REPLACE = 2;
    /** All of the device's tags are removed. */
    public static final int TAGS_CLEAR = 4;

    private static final TagManager.TCallBack IGNORE_RESULT = new TagManager.TCallBack() {
        @Override
        public void onMessage(boolean isSuccess, ITagManager.Result result) {
        }
    };

    /**
     * Syncs the Umeng push tags of this device: reads the current tags, deletes those that are
     * not kept, and adds the new ones.
     *
     * @param type TAGS_REPLACE or TAGS_CLEAR
     */
    public static void setPushTags(Context context, final int type, final Set<String> tags) {
        final TagManager tagManager = PushAgent.getInstance(context).getTagManager();
        tagManager.getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, List<String> current) {
                // If reading the tags fails, nothing is deleted or added.
                if (!isSuccess) {
                    return;
                }
                List<String> stale = new ArrayList<String>();
                if (current != null) {
                    for (String tag : current) {
                        // For TAGS_CLEAR every current tag is stale and tags is never read, so it
                        // may be null. With current [a, b] and tags {b, c} under TAGS_REPLACE,
                        // only a is deleted.
                        if (type == TAGS_CLEAR || !tags.contains(tag)) {
                            stale.add(tag);
                        }
                    }
                }
                if (!stale.isEmpty()) {
                    tagManager.deleteTags(IGNORE_RESULT, stale.toArray(new String[stale.size()]));
                }
                // The whole set is sent, tags already present included (b and c in that example).
                // The add goes out right after the delete and does not wait for its result.
                if (type == TAGS_REPLACE && !tags.isEmpty()) {
                    tagManager.addTags(IGNORE_RESULT, tags.toArray(new String[tags.size()]));
                }
            }
        });
    }
}
