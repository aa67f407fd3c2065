/*
 * Covers the account screens: editing the profile, changing the password, choosing interest tags
 * and the My tab of MainActivity. Each test signs a member in, then drives the views through click
 * and type. It checks the Intent each tap starts and the member record that the shared store holds
 * afterwards. That record is the source of truth: assertions read it back rather than trusting
 * what the screen shows.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.prileto.lifetaste.base.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.EditPageActivity;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.MainActivity;
import com.prileto.lifetaste.activity.SettingActivity;
import com.prileto.lifetaste.activity.UserInfoActivity;
import com.prileto.lifetaste.activity.user.MyInterestActivity;
import com.prileto.lifetaste.activity.user.MyScoreActivity;
import com.prileto.lifetaste.activity.user.UpdatePwdActivity;
import com.prileto.lifetaste.bean.BeanUser;

import org.junit.Test;

import java.util.List;

/** J96–J98 and J101: nickname and signature, password change, interest tags, the My tab. */
public class AccountJobsTest extends AppTestBase {

    /** Signs a member in and leaves BeanUser as the log-in's GetDetail leaves it (name, signature, phone). */
    private void member(String m) {
        // The BeanUser singleton is filled from the store record as it stands now; String.valueOf
        // turns a missing field into the text "null" instead of throwing.
        signIn(m);
        BeanUser u = BeanUser.get_instance();
        u.setNickName(String.valueOf(store.member(m).get("NickName")));
        u.setIntroduction(String.valueOf(store.member(m).get("Introduction")));
        u.setAccount(String.valueOf(store.member(m).get("Phone")));
    }

    @Test
    public void j96_editNicknameAndSignatureFromUserInfo() {
        member("M1001");
        Activity info = launch(intent(UserInfoActivity.class));
        click(info, R.id.layout_nick_name);
        Intent i = started(EditPageActivity.class);
        // The nickname row opens EditPageActivity with type 0; the signature row reuses the same
        // activity, and the screen then shows et_signature instead.
        assertEquals(0, i.getIntExtra("type", -1));
        Activity edit = launch(i);
        assertEquals("林小满", ((EditText) edit.findViewById(R.id.et_nick_name)).getText().toString());
        type(edit, R.id.et_nick_name, "小满同学");
        click(edit, R.id.btn_confirm);
        // Saving goes through the backend, so confirm does not finish at once; the test waits for
        // finishing before reading the result Intent.
        assertTrue(waitFor(edit::isFinishing, 5000));
        assertEquals("小满同学", shadowOf(edit).getResultIntent().getStringExtra("name"));
        assertEquals("小满同学", store.member("M1001").get("NickName"));

        // The info screen is still live, so its next tap records a new started Intent that
        // started() picks up.
        click(info, R.id.layout_signature);
        Activity sig = launch(started(EditPageActivity.class));
        type(sig, R.id.et_signature, "少油少盐");
        click(sig, R.id.btn_confirm);
        assertTrue(waitFor(sig::isFinishing, 5000));
        assertEquals("少油少盐", shadowOf(sig).getResultIntent().getStringExtra("signature"));
        assertEquals("少油少盐", store.member("M1001").get("Introduction"));
    }

    @Test
    public void j96_rules_nicknameThreeToTenCharacters() {
        member("M1001");
        Activity edit = launch(intent(EditPageActivity.class).putExtra("type", 0).putExtra("content", "林小满"));
        type(edit, R.id.et_nick_name, "小满");
        click(edit, R.id.btn_confirm);
        // Both limits are refused: a 2-character name is below 3 and an 11-character name is above
        // 10.
        assertEquals("昵称限3到10个字", toast());
        type(edit, R.id.et_nick_name, "一二三四五六七八九十一");
        click(edit, R.id.btn_confirm);
        assertEquals("昵称限3到10个字", toast());
        // A short wait that gives any save that should not have been sent time to reach the store
        // before the record is checked.
        waitFor(() -> false, 300);
        assertFalse(edit.isFinishing());
        assertEquals("林小满", store.member("M1001").get("NickName"));
    }

    @Test
    public void j97_changePasswordWithSmsCode() {
        member("M1001");
        Activity info = launch(intent(UserInfoActivity.class));
        click(info, R.id.layout_update_pwd);
        Activity a = launch(started(UpdatePwdActivity.class));
        // The phone field is prefilled from the account that member() copied into BeanUser.
        assertEquals("13800000001", ((EditText) a.findViewById(R.id.et_phone)).getText().toString());
        click(a, R.id.tv_get_yzm);
        // The tap asks the backend to send a code, and the store only holds it once that request
        // lands, so lastCode is read after the wait.
        assertTrue(waitFor(() -> store.lastCode("13800000001") != null, 5000));
        type(a, R.id.et_yzm, store.lastCode("13800000001"));
        type(a, R.id.et_pwd0, "fresh2024");
        type(a, R.id.et_pwd1, "fresh2024");
        click(a, R.id.btn_confirm);
        assertTrue(waitFor(a::isFinishing, 5000));
        assertEquals("fresh2024", store.member("M1001").get("Password"));
    }

    @Test
    public void j98_chooseInterestTags() {
        member("M1001");
        Activity info = launch(intent(UserInfoActivity.class));
        click(info, R.id.layout_interest);
        Activity a = launch(started(MyInterestActivity.class));
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 6, 5000));
        click(a, R.id.btn_confirm);
        assertEquals("请至少选择四个兴趣标签", toast());
        // three are not enough: the same tip
        for (int pos : new int[]{0, 1, 3}) clickRow(rv, pos);
        // Without a reset, toast() would still return the earlier identical tip, and the check
        // would pass even if no new toast were shown.
        org.robolectric.shadows.ShadowToast.reset();
        click(a, R.id.btn_confirm);
        assertEquals("请至少选择四个兴趣标签", toast());
        // Rows 0, 1, 3 and 5 make four choices, the minimum, so this confirm is accepted.
        clickRow(rv, 5);
        click(a, R.id.btn_confirm);
        assertTrue(waitFor(() -> toast().equals("编辑成功"), 5000));
        assertEquals(List.of("中医养生", "睡眠", "控糖", "减脂"), store.member("M1001").get("Tags"));
    }

    /** MainActivity's fifth tab, as a tap on it shows it; returns the My tab's view. */
    private static View myTab(Activity main) {
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tabs count from 0, so index 4 is the fifth tab; idling lets the fragment transaction for
        // the switch commit.
        tabs.setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's fragment is found under the tag "4".
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("4").getView();
    }

    @Test
    public void j101_myTabShowsMemberAndOpensEntries() {
        member("M1001");
        // This change comes after member() copied the old name into BeanUser, so showing the new
        // name proves the tab loads it from the backend.
        store.member("M1001").put("NickName", "满满");
        View my = myTab(launch(intent(MainActivity.class)));
        TextView name = my.findViewById(R.id.tv_name);
        assertTrue(waitFor(() -> "满满".equals(name.getText().toString()), 5000));
        // Drains the Intents started while MainActivity opened, so each started() below sees only
        // the Intent from its own tap.
        nextStartedAll();
        click(my, R.id.iv_setting);
        started(SettingActivity.class);
        click(my, R.id.layout_score);
        started(MyScoreActivity.class);
        click(my, R.id.iv_head);
        started(UserInfoActivity.class);
    }

    @Test
    public void j101_rules_guestGoesToLogIn() {
        View my = myTab(launch(intent(MainActivity.class)));
        nextStartedAll();
        click(my, R.id.layout_score);
        started(LoginActivity.class);
        my.getContext().sendBroadcast(new Intent("Broadcast_reflash_info").putExtra("type", 1)); // as log-out sends it
        TextView name = my.findViewById(R.id.tv_name);
        // Without a signed-in member, the broadcast makes the tab fall back to the guest name.
        assertTrue(waitFor(() -> "游客".equals(name.getText().toString()), 5000));
    }

    private static void nextStartedAll() {
        // nextStarted() returns null once no started Intent is left, which ends the loop.
        while (nextStarted() != null) { }
    }
}
