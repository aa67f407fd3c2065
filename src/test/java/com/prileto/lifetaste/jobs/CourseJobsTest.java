/*
 * Drives the course screens end to end under Robolectric: a course's introduction page, a special
 * with its catalogue, comments and player service, the checkout with coupon, wallet, WeChat Pay
 * and Alipay, the WeChat Pay result page, and the member's course list. Each test signs in or
 * stays a guest, launches a screen with intent extras, waits for a label to reach its loaded text,
 * then taps views. It then checks either the next started intent or rows in the store's owned,
 * orders and comments tables. The helpers checkout and pay are reused by j44, which buys both
 * items before it opens the list, and owned counts the ownership rows the assertions rely on.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mob.moblink.Scene;
import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.PlaceOrderActivity;
import com.prileto.lifetaste.activity.home.ClassActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.activity.user.MyClassNewActivity;
import com.prileto.lifetaste.base.MyApplication;
import com.prileto.lifetaste.bean.ClassBean;
import com.prileto.lifetaste.bean.SpecialBean;
import com.prileto.lifetaste.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J30–J33: a course's introduction, a special, the checkout and the WeChat Pay result. */
public class CourseJobsTest extends AppTestBase {

    /**
     * Counts the owned rows that match member, object type and id. ObjectId is read through
     * Number, so an Integer, Long or Double all compare by their int value. A result of 1 means
     * exactly one row, so a purchase recorded twice would give 2 and fail.
     */
    private long owned(String member, String type, int id) {
        return store.table("owned").stream().filter(o -> member.equals(o.get("Member")) && type.equals(o.get("ObjectType"))
                && ((Number) o.get("ObjectId")).intValue() == id).count();
    }

    @Test
    public void j30_viewACourseIntroductionAndGoToCheckout() {
        signIn("M1001");
        Activity screen = launch(intent(ClassIntroductionActivity.class).putExtra("classId", 15));
        TextView buy = screen.findViewById(R.id.tv_buy);
        // Waiting for the prefix makes sure the price check below reads the label in its final
        // form and not its initial text.
        assertTrue(waitFor(() -> buy.getText().toString().startsWith("购买课程"), 5000));
        // Course 15 costs 6, the same fee checkout(15, 6) uses in the other tests.
        assertTrue(buy.getText().toString().contains("6"));
        click(screen.findViewById(R.id.layout_buy));
        Intent next = nextStarted();
        assertEquals(PlaceOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CLASS", next.getStringExtra("type"));
        assertEquals(15, ((ClassBean) next.getSerializableExtra("bean")).getId());
        // The default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(0.0, next.getDoubleExtra("memberWalletFee", -1), 0.001);
    }

    @Test
    public void j30_freeOrBoughtCourseOpensTheClassAndGuestsAreAskedToLogIn() {
        Activity guest = launch(intent(ClassIntroductionActivity.class).putExtra("classId", 15));
        TextView buy = guest.findViewById(R.id.tv_buy);
        assertTrue(waitFor(() -> buy.getText().toString().startsWith("购买课程"), 5000));
        click(guest.findViewById(R.id.layout_buy));
        // For a guest, the tap shows a login prompt dialog. The null from nextStarted below
        // confirms that no checkout was started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未登录，请先登录！"));
        assertNull(nextStarted());

        signIn("M1001");
        // a free course is the member's once taken: the tap takes it from the wallet at no cost, then it reads as bought
        Activity free = launch(intent(ClassIntroductionActivity.class).putExtra("classId", 16));
        TextView take = free.findViewById(R.id.tv_buy);
        // Course 16 is free, so before it is taken the label shows a zero price rather than the
        // enter-study text.
        assertTrue(waitFor(() -> "购买课程 ¥0.00".equals(take.getText().toString()), 5000));
        click(free.findViewById(R.id.layout_buy));
        assertTrue(waitFor(() -> "进入学习".equals(take.getText().toString()), 5000));
        // Exactly one ownership row: taking the course records it once, with no duplicate.
        assertEquals(1, owned("M1001", "CLASS", 16));
        // Taking the free course only relabels the button; it starts no screen.
        assertNull(nextStarted());
        // A fresh launch reads ownership again, which shows the change outlives the first screen
        // instance.
        Activity again = launch(intent(ClassIntroductionActivity.class).putExtra("classId", 16));
        TextView enter = again.findViewById(R.id.tv_buy);
        assertTrue(waitFor(() -> "进入学习".equals(enter.getText().toString()), 5000));
        click(again.findViewById(R.id.layout_buy));
        Intent next = nextStarted();
        // Once the course is owned, the same tap opens ClassActivity for that classId.
        assertEquals(ClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(16, next.getIntExtra("classId", -1));
    }

    @Test
    public void j31_viewASpecialItsCatalogueAndBuyIt() {
        signIn("M1001");
        Activity screen = launch(intent(SpecialActivity.class).putExtra("specialId", 1));
        ViewGroup catalogue = screen.findViewById(R.id.layout_catalog);
        // Special 1 has three catalogue rows in the test data. Waiting on the child count makes
        // the getChildAt calls below safe.
        assertTrue(waitFor(() -> catalogue.getChildCount() == 3, 5000));
        assertTrue(visibleTexts(screen.getWindow().getDecorView()).contains("四季食疗课"));
        // the audition class opens; a paid class of an unbought special does not
        click(catalogue.getChildAt(1));
        // Row 1 is a paid class of a special not yet bought, so nothing starts.
        assertNull(nextStarted());
        click(catalogue.getChildAt(0));
        Intent next = nextStarted();
        assertEquals(ClassActivity.class.getName(), next.getComponent().getClassName());
        // Row 0 is the audition class, id 11.
        assertEquals(11, next.getIntExtra("classId", -1));
        click(screen.findViewById(R.id.btn_buy));
        next = nextStarted();
        assertEquals(PlaceOrderActivity.class.getName(), next.getComponent().getClassName());
        // Buying the special passes type SPECIAL and the SpecialBean itself, where a course passes
        // CLASS.
        assertEquals("SPECIAL", next.getStringExtra("type"));
        assertEquals(1, ((SpecialBean) next.getSerializableExtra("bean")).getId());
    }

    @Test
    public void j31_aSpecialOpenedAgainFromALinkListsEachCommentOnce() {
        signIn("M1001");
        // The cast is needed so the test can call onReturnSceneData directly.
        SpecialActivity screen = (SpecialActivity) launch(intent(SpecialActivity.class).putExtra("specialId", 1));
        ViewGroup comments = screen.findViewById(R.id.layout_comment);
        assertTrue(waitFor(() -> comments.getChildCount() == 1, 5000));
        // The second comment is written straight into the store, so only a reload can make it
        // appear.
        store.table("comments").add(new java.util.LinkedHashMap<>(Map.of("Id", 9001, "ObjectType", "SPECIAL", "ObjectId", 1, "ParentId", 0,
                "Member", "M1001", "Content", "再听一遍", "CommentDate", "2024-04-21 20:00:00")));
        Scene scene = new Scene();
        // A Scene whose params carry id 1 stands for reopening the same special from a link.
        scene.params = new java.util.HashMap<>(Map.of("id", 1));
        screen.onReturnSceneData(scene);
        assertTrue(waitFor(() -> comments.getChildCount() >= 2, 5000));
        // The test first waits for at least two rows, then requires exactly two. A reload that
        // appended the old comment again would give 3, so this catches duplicates.
        assertEquals(2, comments.getChildCount());
    }

    @Test
    public void j31_aClosedSpecialLetsGoOfThePlayerService() {
        // The test builds the activity through Robolectric's controller so it can drive pause,
        // stop and destroy itself.
        ActivityController<SpecialActivity> special = Robolectric.buildActivity(SpecialActivity.class,
                intent(SpecialActivity.class).putExtra("specialId", 1)).setup();
        Object player = field(special.get(), "musicConnection");
        // After setup, the player's connection is among the application's bound service
        // connections.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(player));
        special.pause().stop().destroy();
        // After destroy it is gone, so the activity unbinds as it closes.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(player));
    }

    /**
     * Opens checkout the way the introduction screen does: a ClassBean with type CLASS and a
     * wallet fee of 0.0. The fee argument is the price to pay, and the original fee is fixed at
     * 12. The title is the one j44 later looks up in the list.
     */
    private Activity checkout(int classId, double fee) {
        ClassBean bean = new ClassBean();
        bean.setId(classId);
        bean.setTitle("家庭营养早餐");
        bean.setFee(fee);
        bean.setOriginalFee(12);
        return launch(intent(PlaceOrderActivity.class).putExtra("type", "CLASS").putExtra("bean", bean).putExtra("memberWalletFee", 0.0));
    }

    @Test
    public void j32_checkOutWithACouponAndTheWallet() {
        signIn("M1001");
        // An unused coupon for this member makes the coupon label read "not selected" rather than
        // "none available".
        store.table("myCoupons").add(new java.util.LinkedHashMap<>(Map.of("Member", "M1001", "CouponCode", "CLASS5", "Used", false)));
        store.credit("M1001", 1.0);
        Activity screen = checkout(15, 6);
        TextView coupon = screen.findViewById(R.id.tv_coupon);
        assertTrue(waitFor(() -> "未选择 >".equals(coupon.getText().toString()), 5000));
        click(coupon);
        RecyclerView coupons = screen.findViewById(R.id.recyclerview);
        // Picks the first coupon in the list.
        clickRow(coupons, 0);
        TextView pay = screen.findViewById(R.id.btn_buy);
        // A fee of 6 with this coupon leaves 1.00 to pay, so the coupon takes off 5, and the
        // wallet credit of 1.0 exactly covers the rest.
        assertTrue(pay.getText().toString().contains("1.00"));
        click(screen.findViewById(R.id.layout_account_balance));
        click(pay);
        assertTrue(waitFor(() -> owned("M1001", "CLASS", 15) == 1, 5000));
        // 1.0 credited minus 1.00 paid leaves 0.
        assertEquals(0.0, store.wallet("M1001"), 0.001);
        // A successful purchase closes the checkout.
        assertTrue(waitFor(screen::isFinishing, 3000));
    }

    @Test
    public void j32_emptyWalletAsksForARechargeAndOtherPayMethodsStayUnpaid() {
        signIn("M1001");
        Activity screen = checkout(15, 6);
        TextView coupon = screen.findViewById(R.id.tv_coupon);
        // With no coupons, the label reads "none available".
        assertTrue(waitFor(() -> "暂无可用 >".equals(coupon.getText().toString()), 5000));
        click(screen.findViewById(R.id.layout_account_balance));
        click(screen.findViewById(R.id.btn_buy));
        // The wallet holds nothing, so paying from it shows a dialog offering a recharge and
        // records no purchase.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("去充值"), 5000));
        assertEquals(0, owned("M1001", "CLASS", 15));
        // WeChat Pay: the order is made, but WeChat is not on the device
        click(screen.findViewById(R.id.layout_weixin));
        click(screen.findViewById(R.id.btn_buy));
        assertTrue(waitFor(() -> "还未安装微信,请选择其他支付方式".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The order's RecordSN must match the token MyApplication holds. This shows the order row
        // exists even though WeChat could not open.
        String recordSn = MyApplication.getInstance().getToken();
        assertTrue(store.table("orders").stream().anyMatch(o -> recordSn.equals(o.get("RecordSN"))));
        // Alipay answers unpaid, and the check says so
        click(screen.findViewById(R.id.layout_alipay));
        click(screen.findViewById(R.id.btn_buy));
        // The Alipay path gets a longer wait, 8 seconds, before its unpaid toast.
        assertTrue(waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(0, owned("M1001", "CLASS", 15));
        // The checkout stays open so the member can try another method.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void j33_weChatPayResultIsCheckedWithTheServer() {
        signIn("M1001");
        Activity screen = checkout(15, 6);
        // Waiting for the coupon label ensures the checkout has loaded before WeChat is picked.
        assertTrue(waitFor(() -> "暂无可用 >".equals(((TextView) screen.findViewById(R.id.tv_coupon)).getText().toString()), 5000));
        click(screen.findViewById(R.id.layout_weixin));
        click(screen.findViewById(R.id.btn_buy));
        // Any toast means the WeChat attempt has ended, with its order already made.
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        // WeChat comes back saying it paid; the server has no payment for the order
        WXPayEntryActivity result = (WXPayEntryActivity) launch(intent(WXPayEntryActivity.class));
        PayResp resp = new PayResp();
        // 0 is the WeChat SDK's success code.
        resp.errCode = 0;
        result.onResp(resp);
        assertTrue(waitFor(result::isFinishing, 5000));
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        // Although WeChat reported success, the server check says unpaid, so the result page
        // finishes and nothing is owned.
        assertEquals(0, owned("M1001", "CLASS", 15));
    }

    /**
     * Pays a checkout from the wallet and waits for it to close. Any coupon label text serves as
     * the loaded signal. If the wallet is short, the recharge dialog appears and the 5-second wait
     * fails.
     */
    private void pay(Activity order) {
        assertTrue(waitFor(() -> ((TextView) order.findViewById(R.id.tv_coupon)).getText().length() > 0, 5000));
        click(order.findViewById(R.id.layout_account_balance));
        click(order.findViewById(R.id.btn_buy));
        assertTrue(waitFor(order::isFinishing, 5000));
    }

    /** The adapter position of the row that shows a title, after laying the list out. */
    private static int position(RecyclerView rows, String title) {
        // Walks the adapter positions in order and returns the first row whose visible texts
        // include the title. If none matches, it throws, so a call can also serve as an assertion.
        for (int p = 0; p < count(rows); p++)
            if (visibleTexts(row(rows, p)).contains(title)) return p;
        throw new AssertionError("no row " + title);
    }

    /**
     * True once a dialog has been shown and then dismissed, which the tests use as the signal that
     * a load has ended. It is false before any dialog appears.
     */
    private static boolean loaded() {
        return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void j44_myCoursesOpenFilterAndHide() {
        signIn("M1001");
        // 25.9 = 6 for course 15 + 19.9 for the special, so both purchases succeed and the wallet
        // ends at 0.
        store.credit("M1001", 25.9);
        pay(checkout(15, 6));
        SpecialBean special = new SpecialBean();
        special.setId(1);
        special.setTitle("四季食疗课");
        special.setFee(19.9);
        pay(launch(intent(PlaceOrderActivity.class).putExtra("type", "SPECIAL").putExtra("bean", special).putExtra("memberWalletFee", 19.9)));

        Activity mine = launch(intent(MyClassNewActivity.class));
        RecyclerView rows = mine.findViewById(R.id.rv_recyclerview);
        // Two rows, one per purchase.
        assertTrue(waitFor(() -> count(rows) == 2, 5000));
        // The rows are looked up by title because the test does not fix the list order.
        int s = position(rows, "四季食疗课"), c = position(rows, "家庭营养早餐");
        assertTrue(visibleTexts(rows.findViewHolderForAdapterPosition(s).itemView).contains("专栏"));
        assertTrue(visibleTexts(rows.findViewHolderForAdapterPosition(c).itemView).contains("课程"));
        clickRow(rows, s);
        Intent next = nextStarted();
        assertEquals(SpecialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("specialId", -1));
        clickRow(rows, c);
        // The time of this tap is recorded for the one-second guard used before the edit-mode tap.
        long tapped = System.currentTimeMillis();
        next = nextStarted();
        assertEquals(ClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(15, next.getIntExtra("classId", -1));
        // nothing studied yet: both are "to learn", none "learned"
        click(mine.findViewById(R.id.tv_tab1));
        assertTrue(waitFor(CourseJobsTest::loaded, 5000));
        // Nothing has been studied, so the first tab is empty after its load.
        assertEquals(0, count(rows));
        click(mine.findViewById(R.id.tv_tab2));
        assertTrue(waitFor(() -> loaded() && count(rows) == 2, 5000));
        // edit: pick the course, delete, confirm; it leaves the list and stays hidden
        click(mine.findViewById(R.id.tv_edit));
        // Edit mode relabels its own button to "done".
        assertEquals("完成", ((TextView) mine.findViewById(R.id.tv_edit)).getText().toString());
        // a second tap on the row: the list drops a tap within a second (wall clock) of the last one
        assertTrue(waitFor(() -> System.currentTimeMillis() - tapped > 1000, 1500));
        clickRow(rows, position(rows, "家庭营养早餐"));
        click(mine.findViewById(R.id.layout_delete));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        // Confirming removes the course's row, leaving the special's.
        assertTrue(waitFor(() -> count(rows) == 1, 5000));
        // The ownership row is kept and marked Hidden rather than removed.
        assertTrue(store.table("owned").stream().anyMatch(o -> "CLASS".equals(o.get("ObjectType"))
                && ((Number) o.get("ObjectId")).intValue() == 15 && Boolean.TRUE.equals(o.get("Hidden"))));
        // position throws if the special's row is gone too, so this call acts as an assertion.
        position(rows, "四季食疗课");
    }
}
