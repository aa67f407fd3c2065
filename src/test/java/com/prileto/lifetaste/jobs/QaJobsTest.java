/*
 * Tests the question-and-answer screens against the store's seeded data: listing and liking
 * answers from the home list, a question's detail with its best and other answers, related
 * questions and expert invitations for an unanswered question, expert search, and composing a
 * question through to the publish confirmation. Each test launches a screen and waits for its
 * RecyclerView adapter to reach the expected count. It then clicks rows or buttons and checks
 * either the next started intent or the rows written to the store tables likes, invites and
 * questions. signIn sets the member whose id later appears in stored rows; the tests that skip it
 * check no member ids.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.qa.InvitationExpertActivity;
import com.prileto.lifetaste.activity.qa.PublishSuccessActivity;
import com.prileto.lifetaste.activity.qa.QAAskQuestionActivity;
import com.prileto.lifetaste.activity.qa.QADetailActivity;
import com.prileto.lifetaste.activity.qa.QAExpertActivity;
import com.prileto.lifetaste.activity.qa.QAHomeActivity;
import com.prileto.lifetaste.bean.QABean;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class QaJobsTest extends AppTestBase {

    /**
     * Counts the like rows whose Key is "ANSWER:" plus the answer number, so a like on A3101 is
     * found under ANSWER:A3101; a second like by any member would push the count past 1 and fail
     * the equality checks.
     */
    private long likes(String answerNo) {
        return store.table("likes").stream().filter(r -> ("ANSWER:" + answerNo).equals(r.get("Key"))).count();
    }

    @Test
    public void j77_browseQaAndLikeAnswer() {
        signIn("M1001");
        Activity home = launch(intent(QAHomeActivity.class));
        RecyclerView list = home.findViewById(R.id.rv_recyclerview);
        // The adapter may still be null before the first load, hence the null check; three
        // questions come from the seed.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 5000));
        // newest first: Q33 (no answer), Q32, Q31 with its best answer
        View q31 = row(list, 2);
        List<String> texts = visibleTexts(q31);
        assertTrue(texts.toString(), texts.contains("糖尿病人可以吃水果吗？"));
        assertTrue(texts.toString(), texts.contains("可以，选低升糖指数的水果，两餐之间少量吃。"));
        // The like goes through the row's layout_like view; the expected result is one stored like
        // row, after which the row's counter reads 1.
        q31.findViewById(R.id.layout_like).performClick();
        assertTrue(waitFor(() -> likes("A3101") == 1, 3000));
        // The row is looked up again inside the condition because the adapter may rebind the row
        // view after the like, which would leave the earlier reference stale.
        assertTrue(waitFor(() -> "1".equals(((TextView) row(list, 2).findViewById(R.id.tv_like)).getText().toString()), 3000));

        row(list, 2).performClick();
        Intent next = nextStarted();
        assertEquals(QADetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the whole QABean as a serializable extra, not just the
        // question number.
        assertEquals("Q31", ((QABean) next.getSerializableExtra("qaBean")).getQuestionNo());
    }

    @Test
    public void j78_questionWithItsAnswers() {
        signIn("M1001");
        Activity home = launch(intent(QAHomeActivity.class));
        RecyclerView homeList = home.findViewById(R.id.rv_recyclerview);
        // Index 2 is Q31, the answered question, because the list is newest first.
        row(homeList, 2).performClick();
        Activity detail = launch(nextStarted());
        RecyclerView answers = detail.findViewById(R.id.rv_recyclerview);
        // the header shows the best answer; the list the others
        assertTrue(waitFor(() -> answers.getAdapter().getItemCount() == 2, 5000));
        assertTrue(visibleTexts(row(answers, 0)).contains("可以，选低升糖指数的水果，两餐之间少量吃。"));
        View other = row(answers, 1);
        assertTrue(visibleTexts(other).contains("注意监测餐后血糖。"));
        other.findViewById(R.id.layout_like).performClick();
        // A3102 is the answer that is not the best, so the like lands on position 1 rather than on
        // the best answer at 0.
        assertTrue(waitFor(() -> likes("A3102") == 1, 3000));
        assertTrue(waitFor(() -> "1".equals(((TextView) row(answers, 1).findViewById(R.id.tv_like)).getText().toString()), 3000));
    }

    @Test
    public void j78_unansweredQuestionShowsRelatedAndInvites() {
        Activity home = launch(intent(QAHomeActivity.class));
        RecyclerView homeList = home.findViewById(R.id.rv_recyclerview);
        // Position 0 is Q33, the newest question and the one with no answer.
        row(homeList, 0).performClick();
        Activity detail = launch(nextStarted());
        android.view.ViewGroup related = detail.findViewById(R.id.layout_related_ask);
        // the two other latest questions, not this one
        assertTrue(waitFor(() -> related.getChildCount() == 2, 5000));
        assertTrue(visibleTexts(detail.findViewById(R.id.layout_not_reply)).contains("喝粥养胃吗？"));
        assertTrue(visibleTexts(related.getChildAt(0)).contains("晚饭几点吃最好？"));
        related.getChildAt(0).performClick();
        // Tapping a related question opens Q32's detail, passing its QABean the same way the home
        // list does.
        assertEquals("Q32", ((QABean) nextStarted().getSerializableExtra("qaBean")).getQuestionNo());

        detail.findViewById(R.id.tv_invitation_expert_reply).performClick();
        Intent invite = nextStarted();
        assertEquals(InvitationExpertActivity.class.getName(), invite.getComponent().getClassName());
        // The invite screen receives only the question number as a string extra, unlike the detail
        // screen's QABean.
        assertEquals("Q33", invite.getStringExtra("questionNo"));
    }

    @Test
    public void j79_inviteExperts() {
        signIn("M1002");
        Activity a = launch(intent(InvitationExpertActivity.class).putExtra("questionNo", "Q33"));
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3, 5000));
        // nothing picked: a tip, no request
        a.findViewById(R.id.tv_right).performClick();
        assertTrue(store.table("invites").isEmpty());
        assertFalse(a.isFinishing());
        assertEquals("请至少选择一位专家", toast());
        settle();
        // Choosing an expert changes that row's button text at once, before anything is submitted
        // through tv_right.
        row(list, 1).findViewById(R.id.tv_invitation).performClick();
        assertEquals("已邀请", ((TextView) row(list, 1).findViewById(R.id.tv_invitation)).getText().toString());
        a.findViewById(R.id.tv_right).performClick();
        assertTrue(waitFor(a::isFinishing, 3000));
        List<Map<String, Object>> invites = store.table("invites");
        assertEquals(1, invites.size());
        assertEquals("Q33", invites.get(0).get("QuestionNo"));
        // Position 1 maps to expert M2002 in the seeded list, and Member records who sent the
        // invite, the signed-in M1002.
        assertEquals("M2002", invites.get(0).get("Expert"));
        assertEquals("M1002", invites.get(0).get("Member"));
    }

    @Test
    public void j79_searchExperts() {
        Activity a = launch(intent(InvitationExpertActivity.class).putExtra("questionNo", "Q33"));
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3, 5000));
        ((EditText) a.findViewById(R.id.et_content)).setText("中 医");
        a.findViewById(R.id.tv_search).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertTrue(visibleTexts(row(list, 0)).contains("李中医"));
    }

    @Test
    public void j80_composeQuestionAndChooseExperts() {
        signIn("M1001");
        Activity ask = launch(intent(QAAskQuestionActivity.class));
        // empty text: a tip, no next screen
        ask.findViewById(R.id.tv_next).performClick();
        assertNull(nextStarted());
        settle();
        ((EditText) ask.findViewById(R.id.et_content)).setText("秋天吃什么润燥？");
        // The counter shows the characters typed against a 300 limit: the eight-character
        // question, including its final punctuation mark, gives 8/300.
        assertEquals("8/300", ((TextView) ask.findViewById(R.id.tv_size)).getText().toString());
        ask.findViewById(R.id.tv_next).performClick();
        Intent next = nextStarted();
        assertEquals(QAExpertActivity.class.getName(), next.getComponent().getClassName());
        // The question text reaches the expert screen as the content extra.
        assertEquals("秋天吃什么润燥？", next.getStringExtra("content"));

        Activity experts = launch(next);
        RecyclerView list = experts.findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3, 5000));
        // Position 2 maps to expert M2003.
        row(list, 2).findViewById(R.id.tv_invitation).performClick();
        experts.findViewById(R.id.tv_right).performClick();
        assertTrue(waitFor(experts::isFinishing, 5000));
        // the question is stored, the chosen experts invited to it, the ask screen closed
        Map<String, Object> q = store.table("questions").get(store.table("questions").size() - 1);
        assertEquals("秋天吃什么润燥？", q.get("QuestionData"));
        assertEquals("M1001", q.get("Member"));
        List<Map<String, Object>> invites = store.table("invites");
        assertEquals(1, invites.size());
        assertEquals(q.get("QuestionNo"), invites.get(0).get("QuestionNo"));
        assertEquals("M2003", invites.get(0).get("Expert"));
        // Submitting from the expert screen also finishes the ask screen behind it, and then
        // PublishSuccessActivity is started.
        assertTrue(ask.isFinishing());
        assertEquals(PublishSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void j81_publishedConfirmation() {
        signIn("M1001");
        Activity a = launch(intent(PublishSuccessActivity.class));
        // Waits until Q33's text is shown, then checks that Q32's text is shown as well, while
        // Q31's, the answered question's, is not.
        assertTrue(waitFor(() -> visibleTexts(a.getWindow().getDecorView()).contains("喝粥养胃吗？"), 5000));
        List<String> texts = visibleTexts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("晚饭几点吃最好？"));
        assertFalse(texts.contains("糖尿病人可以吃水果吗？"));
    }
}
