/*
 * Opens dining article 104 as a signed-in member and walks through it: the title and a seeded
 * comment, full-screen video, posting a comment, liking, and closing. Each step waits or settles
 * the looper before the next tap, and checks the result in the store's comments and likes tables
 * or in the started intent.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.LandscapePlayActivity;
import com.prileto.lifetaste.activity.dining.DiningDetailActivity;

import org.junit.Test;

/** J56: the legacy dining / video article with its comments and likes. */
public class DiningJobsTest extends AppTestBase {

    @Test
    public void j56_diningVideoArticle() {
        signIn("M1001");
        Activity a = launch(intent(DiningDetailActivity.class).putExtra("id", 104));
        assertTrue(waitFor(() -> shows(a, "三分钟学做杂粮饭"), 5000));
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        // Finds the row with the seeded comment text in the list.
        row(list, "杂粮饭要泡多久？");

        // the video of AttachmentUrl goes on in landscape
        a.findViewById(R.id.iv_full_screen).performClick();
        Intent full = started(LandscapePlayActivity.class);
        assertNotNull(full);
        // The landscape player receives the article's video URL in the mUrl extra.
        assertEquals("http://files.example/video/d104.mp4", full.getStringExtra("mUrl"));

        settle();
        ((EditText) a.findViewById(R.id.et_comment)).setText("周末试试");
        a.findViewById(R.id.tv_publish).performClick();
        assertTrue(waitFor(() -> comment("周末试试") != null, 5000));
        assertEquals("VIDEOLIST", comment("周末试试").get("ObjectType"));
        // ObjectId is compared through String.valueOf, so it passes whether the store holds a
        // number or the text "104".
        assertEquals("104", String.valueOf(comment("周末试试").get("ObjectId")));
        row(list, "周末试试");

        settle();
        a.findViewById(R.id.layout_like).performClick();
        // The like is stored under the key DOC:104 for this member.
        assertTrue(waitFor(() -> store.table("likes").stream().anyMatch(l -> "DOC:104".equals(l.get("Key")) && "M1001".equals(l.get("Member"))), 5000));
        // the back button at the bottom closes the article
        settle();
        a.findViewById(R.id.iv_back_bottom).performClick();
        // The back button finishes the activity at once, with no wait.
        assertTrue(a.isFinishing());
    }
}
