/*
 * Drives the course-note screens end to end against the seeded store: the notes list of course 11
 * with its recommended and own-notes tabs, writing a note, replying to one, reading its replies,
 * and the member's list of notes across courses. Each test signs in as a member, launches a screen
 * with an intent, acts through views, then waits for the store or the lists to show the result.
 * The list helper returns null until the wanted tab's fragment has a view, so callers check for
 * null before counting rows. The note helper reads the store directly, which is how deletions are
 * confirmed.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.NoteActivity;
import com.prileto.lifetaste.activity.NoteDetailActivity;
import com.prileto.lifetaste.activity.NoteDianPingActivity;
import com.prileto.lifetaste.activity.NoteSendActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.user.MyNoteActivity;
import com.prileto.lifetaste.bean.NoteBean;
import com.prileto.lifetaste.fragment.NoteMyFragment;
import com.prileto.lifetaste.fragment.NoteRecommendFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J39–J43: course notes. Seeded: note 51 on class 11 by M1002 (public), and M2003's reply 52 to it. */
public class NoteJobsTest extends AppTestBase {

    /**
     * Returns the list inside the first fragment of the given type that is added and has a view,
     * or null while that tab is not yet built or attached.
     */
    private static RecyclerView list(AppCompatActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f) && f.isAdded() && f.getView() != null) return f.getView().findViewById(R.id.rv_recyclerview);
        return null;
    }

    /**
     * Looks a note up in the store's notes table by its Id and returns null once it is gone. Id
     * goes through Number because the stored value's numeric type is not fixed.
     */
    private Map<String, Object> note(int id) {
        return store.table("notes").stream().filter(n -> ((Number) n.get("Id")).intValue() == id).findFirst().orElse(null);
    }

    @Test
    public void j39_browseLikeAndOpenRecommendedNotes() {
        signIn("M1001");
        // M1001 is not the author of note 51, so this covers another member browsing it. The
        // recommended tab is expected to hold exactly one row, note 51.
        AppCompatActivity screen = (AppCompatActivity) launch(intent(NoteActivity.class).putExtra("objectId", 11));
        assertTrue(waitFor(() -> list(screen, NoteRecommendFragment.class) != null && count(list(screen, NoteRecommendFragment.class)) == 1, 5000));
        RecyclerView rows = list(screen, NoteRecommendFragment.class);
        assertTrue(visibleTexts(rows).contains("春季少吃酸多吃甘，记下了。"));
        // the list's refresh broadcast, which adds and removes notes, comes from this app only
        assertTrue(onlyThisAppSends("Broadcast_reflash_note_recommend"));
        // The likes count is taken before the tap so that the wait below checks for exactly one
        // new like.
        int likes = store.table("likes").size();
        clickRow(rows, 0);
        Intent detail = nextStarted();
        assertEquals(NoteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(51, ((NoteBean) detail.getSerializableExtra("noteBean")).getId());
        // The like and comment buttons sit inside row 0's item view, so they are reached through
        // its view holder and not the screen.
        click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_like));
        assertTrue(waitFor(() -> store.table("likes").size() == likes + 1, 5000));
        click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_comment));
        Intent comment = nextStarted();
        assertEquals(NoteDianPingActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(11, comment.getIntExtra("objectId", -1));
        assertEquals(51, comment.getIntExtra("noteId", -1));
        // The add button forwards the course id 11 to whatever screen it opens.
        click(screen.findViewById(R.id.iv_add));
        assertEquals(11, nextStarted().getIntExtra("objectId", -1));
    }

    @Test
    public void j39_deleteMyOwnNote() {
        // M1002 wrote note 51, so it appears in this member's own-notes tab.
        signIn("M1002");
        AppCompatActivity screen = (AppCompatActivity) launch(intent(NoteActivity.class).putExtra("objectId", 11));
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertTrue(waitFor(() -> list(screen, NoteMyFragment.class) != null && count(list(screen, NoteMyFragment.class)) == 1, 5000));
        RecyclerView mine = list(screen, NoteMyFragment.class);
        click(mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete));
        // The same list object is counted again after the delete, so both the store row and the
        // shown row must be gone.
        assertTrue(waitFor(() -> note(51) == null && count(mine) == 0, 5000));
    }

    @Test
    public void j40_writeAPrivateNote() {
        signIn("M1001");
        Activity screen = launch(intent(NoteSendActivity.class).putExtra("objectId", 11));
        click(screen.findViewById(R.id.tv_send));
        // The first send has empty content and only raises this toast. The count is taken after
        // it, so the check below measures just the real send.
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        int before = store.table("notes").size();
        ((EditText) screen.findViewById(R.id.et_content)).setText("甘味养脾");
        // Tapping the status layout switches the note to private, which the IsSee false check
        // below confirms.
        click(screen.findViewById(R.id.layout_status));
        click(screen.findViewById(R.id.tv_send));
        assertTrue(waitFor(() -> store.table("notes").size() == before + 1, 5000));
        // The new note is expected to be appended, so it sits at the index equal to the old size.
        Map<String, Object> n = store.table("notes").get(before);
        assertEquals("甘味养脾", n.get("Content"));
        assertEquals("M1001", n.get("Member"));
        assertEquals(false, n.get("IsSee"));
        assertEquals(11L, ((Number) n.get("ClassId")).longValue());
    }

    @Test
    public void j41_commentOnSomeonesNote_j42_readItsReplies() {
        signIn("M1001");
        Activity screen = launch(intent(NoteDianPingActivity.class).putExtra("objectId", 11).putExtra("noteId", 51));
        ((EditText) screen.findViewById(R.id.et_content)).setText("同感");
        int before = store.table("notes").size();
        click(screen.findViewById(R.id.tv_send));
        assertTrue(waitFor(() -> store.table("notes").size() == before + 1, 5000));
        // NId on the new row links the reply to its parent note 51.
        assertEquals(51L, ((Number) store.table("notes").get(before).get("NId")).longValue());

        // the note is opened from the course's notes, as a reader does
        AppCompatActivity notes = (AppCompatActivity) launch(intent(NoteActivity.class).putExtra("objectId", 11));
        assertTrue(waitFor(() -> list(notes, NoteRecommendFragment.class) != null && count(list(notes, NoteRecommendFragment.class)) == 1, 5000));
        clickRow(list(notes, NoteRecommendFragment.class), 0);
        // The detail intent captured from the row tap is launched for real, so its replies list
        // loads.
        Activity detail = launch(nextStarted());
        RecyclerView replies = detail.findViewById(R.id.rv_recyclerview);
        // Both the seeded reply 52 and the one just written must show.
        assertTrue(waitFor(() -> visibleTexts(replies).contains("总结得好。") && visibleTexts(replies).contains("同感"), 5000));
    }

    @Test
    public void j43_manageMyNotesAcrossCourses() {
        signIn("M1002");
        Activity screen = launch(intent(MyNoteActivity.class));
        RecyclerView rows = screen.findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> visibleTexts(rows).contains("春季少吃酸多吃甘，记下了。"), 5000));
        // Uses the last child the list has laid out and converts it to its adapter position. The
        // class-button tap then shows this row is note 51 on course 11.
        int row = rows.getChildAdapterPosition(rows.getChildAt(rows.getChildCount() - 1));
        click(rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layout_class));
        // The time of the tap is taken so the wait below can let more than one second of wall
        // clock pass.
        long tapped = System.currentTimeMillis();
        Intent intro = nextStarted();
        assertEquals(ClassIntroductionActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals(11, intro.getIntExtra("classId", -1));
        // the row drops a second tap within a second (wall clock) of the last one
        assertTrue(waitFor(() -> System.currentTimeMillis() - tapped > 1000, 1500));
        click(rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_delete));
        assertTrue(waitFor(() -> note(51) == null && !visibleTexts(rows).contains("春季少吃酸多吃甘，记下了。"), 5000));
    }
}
