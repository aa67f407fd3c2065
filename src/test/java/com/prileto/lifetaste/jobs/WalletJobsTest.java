/*
 * Covers the wallet top-up, coupons, the shop code, daily sign-in, the points history, favourite
 * lives and paying an H5 mall order. Each test signs in where needed, sets up the store's balance
 * or rows, and builds the screen. It taps through amounts, pay choices or codes and polls for the
 * toast or text that the asynchronous answer brings. It then checks the orders, coupons, bonus,
 * score or remind rows the store holds. Without WeChat or Alipay installed, payment never
 * completes: orders stay unpaid and the wallet balance is unchanged.
 */
package com.prileto.lifetaste.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prileto.lifetaste.AppTestBase;
import com.prileto.lifetaste.R;
import com.prileto.lifetaste.activity.ActivityActivity;
import com.prileto.lifetaste.activity.ChoosePayTypeActivity;
import com.prileto.lifetaste.activity.LoginActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.activity.user.CollectionActivity;
import com.prileto.lifetaste.activity.user.MyCouponActivity;
import com.prileto.lifetaste.activity.user.MyCouponCodeActivity;
import com.prileto.lifetaste.activity.user.MyScoreActivity;
import com.prileto.lifetaste.activity.user.RechargeActivity;
import com.prileto.lifetaste.activity.user.SignActivity;
import com.prileto.lifetaste.webview.AppWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J103–J109: wallet top-up, coupons, shop code, daily sign-in, points, favourites, paying an H5 mall order. */
public class WalletJobsTest extends AppTestBase {

    @Test
    public void j103_topUpStaysUnpaid() {
        signIn("M1001");
        // A balance of 50 shows as 50.00, with two decimals.
        store.credit("M1001", 50);
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        TextView balance = a.findViewById(R.id.tv_balance);
        assertTrue(waitFor(() -> balance.getText().toString().equals("50.00"), 5000));
        // pick 18, recharge, WeChat Pay: an order is made, WeChat is not installed, nothing is credited
        RecyclerView amounts = a.findViewById(R.id.recyclerview);
        // Row 1 of the amounts list is the 18 that the order's Fee confirms below.
        click(row(amounts, 1));
        click(a.findViewById(R.id.btn_recharge));
        // Tapping recharge opens the pay sheet before a method is chosen.
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.layout_pay_show).getVisibility());
        click(a.findViewById(R.id.layout_weixin));
        click(a.findViewById(R.id.tv_confirm_pay));
        assertTrue(waitFor(() -> "还未安装微信,请选择其他支付方式".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Index 0 is the only order this test creates.
        Map<String, Object> order = store.table("orders").get(0);
        assertEquals("RECHARGE", order.get("Kind"));
        // A delta of 0 means the fee must be exactly 18.0.
        assertEquals(18.0, ((Number) order.get("Fee")).doubleValue(), 0);
        assertEquals(false, order.get("Paid"));
        // The wallet still holds 50, so the unpaid order credited nothing.
        assertEquals(50.0, store.wallet("M1001"), 0);
        // Broadcast_recharge reloads the balance
        store.credit("M1001", 20);
        // The 20 credited in the store shows only after the broadcast reloads it: 50 + 20 gives
        // 70.00.
        a.sendBroadcast(new Intent("Broadcast_recharge"));
        assertTrue(waitFor(() -> balance.getText().toString().equals("70.00"), 5000));
    }

    @Test
    public void j103_alipayTopUpStaysUnpaid() {
        signIn("M1001");
        store.credit("M1001", 50);
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        TextView balance = a.findViewById(R.id.tv_balance);
        assertTrue(waitFor(() -> balance.getText().toString().equals("50.00"), 5000));
        // Row 2 is the amount the order records as 30.
        click(row(a.findViewById(R.id.recyclerview), 2));
        click(a.findViewById(R.id.btn_recharge));
        click(a.findViewById(R.id.layout_alipay));
        // The served Alipay SDK answers "repeated request" (5000) within 3 s of the clock's last pay; a device has been up longer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        click(a.findViewById(R.id.tv_confirm_pay));
        // No Alipay app here: payV2 asks Alipay's gateway for its web cashier, which cannot be reached, and returns 4000
        // without opening a pay screen. The app then has the server confirm the order: it is unpaid.
        assertTrue(waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // No activity was started, so no pay screen opened.
        assertNull(shadowOf(a).getNextStartedActivity());
        Map<String, Object> order = store.table("orders").get(0);
        assertEquals("RECHARGE", order.get("Kind"));
        assertEquals(30.0, ((Number) order.get("Fee")).doubleValue(), 0);
        assertEquals(false, order.get("Paid"));
        assertEquals(50.0, store.wallet("M1001"), 0);
        // The label keeps 50.00 and the pay sheet stays open after the unpaid answer.
        assertEquals("50.00", balance.getText().toString());
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.layout_pay_show).getVisibility());
    }

    @Test
    public void j104_myCouponsRedeemAndUse() {
        signIn("M1001");
        MyCouponActivity a = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        ((EditText) a.findViewById(R.id.et_code)).setText("CLASS5");
        click(a.findViewById(R.id.tv_exchange));
        assertTrue(waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("CLASS5", store.table("myCoupons").get(0).get("CouponCode"));
        // the usable tab lists it; "use" opens the class it is for
        click(a.findViewById(R.id.tv_tab0));
        // Switching to the usable tab reloads the list, so the test polls for the class title.
        assertTrue(waitFor(() -> visibleTexts(list).contains("家庭营养早餐"), 5000));
        // the row shows its own variant's texts only
        assertTrue(visibleTexts(row(list, 0)).contains("有效期至：2099-12-31"));
        // Neither vip view of the row may be shown.
        assertFalse(row(list, 0).findViewById(R.id.tv_time_vip).isShown() || row(list, 0).findViewById(R.id.tv_content_vip).isShown());
        click(row(list, 0).findViewById(R.id.tv_use));
        Intent use = nextStarted();
        assertEquals(ClassIntroductionActivity.class.getName(), use.getComponent().getClassName());
        // The coupon's class reaches ClassIntroductionActivity as classId 15.
        assertEquals(15, use.getIntExtra("classId", -1));
        // the used tab has none
        click(a.findViewById(R.id.tv_tab1));
        // The used tab must end up with no items while the screen stays open.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 0 && !a.isFinishing(), 3000));
    }

    @Test
    public void couponRedeemRefusesWrongOrRepeatedCodesAndGuests() {
        // No signIn, so the first redeem meets the log-in dialog.
        MyCouponActivity a = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        EditText code = a.findViewById(R.id.et_code);
        // a guest is asked to log in, and "去登录" opens the log-in screen; nothing is redeemed
        code.setText("NEW10");
        click(a.findViewById(R.id.tv_exchange));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(visibleTexts(ask.getWindow().getDecorView()).contains("您还未登录，请先登录！"));
        click(withText(ask.getWindow().getDecorView(), "去登录"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Choosing 去登录 opens LoginActivity and closes the dialog.
        assertFalse(ask.isShowing());
        // logged in: a wrong code, then a good one, then the same one again
        signIn("M1001");
        code.setText("NOPE");
        click(a.findViewById(R.id.tv_exchange));
        assertTrue(waitFor(() -> "优惠码无效".equals(ShadowToast.getTextOfLatestToast()), 5000));
        code.setText("NEW10");
        click(a.findViewById(R.id.tv_exchange));
        assertTrue(waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The box still holds NEW10, so this tap redeems the same code again.
        click(a.findViewById(R.id.tv_exchange));
        assertTrue(waitFor(() -> "已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Neither the wrong code nor the repeated one added a row, which leaves just one.
        assertEquals(1, store.table("myCoupons").size());
    }

    @Test
    public void j105_shopCode() {
        signIn("M1001");
        MyCouponCodeActivity a = Robolectric.buildActivity(MyCouponCodeActivity.class).setup().get();
        ViewGroup frame = a.findViewById(R.id.fl_coupon_code);
        // The web view is added to the frame asynchronously, so the test polls for a child.
        assertTrue(waitFor(() -> frame.getChildCount() > 0, 5000));
        // The loaded URL carries the member's shop code SCA1001.
        assertEquals("http://pages.backend.example/shopcode/index.html?code=SCA1001", shadowOf((AppWebView) frame.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void j106_dailySignIn() {
        signIn("M1001");
        SignActivity a = Robolectric.buildActivity(SignActivity.class).setup().get();
        TextView tips = a.findViewById(R.id.tv_tips), sign = a.findViewById(R.id.tv_sign);
        // Before signing, tv_score4 shows +5 and the button reads 签到.
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.tv_score4)).getText().toString().equals("+5") && sign.getText().toString().equals("签到"), 5000));
        assertTrue(tips.getText().toString().contains("5"));
        // A tap on iv_head signs in, which sets Score to 5 and adds one bonus row.
        click(a.findViewById(R.id.iv_head));
        assertTrue(waitFor(() -> sign.getText().toString().equals("已签到"), 5000));
        assertEquals(5L, ((Number) store.member("M1001").get("Score")).longValue());
        assertEquals(1, store.table("bonus").size());
        // signed: a second tap sends nothing, and the screen opened again shows today signed
        click(a.findViewById(R.id.iv_head));
        SignActivity again = Robolectric.buildActivity(SignActivity.class).setup().get();
        assertTrue(waitFor(() -> ((TextView) again.findViewById(R.id.tv_sign)).getText().toString().equals("已签到"), 5000));
        assertEquals(1, store.table("bonus").size());
    }

    @Test
    public void j107_pointsHistory() {
        signIn("M1001");
        SignActivity s = Robolectric.buildActivity(SignActivity.class).setup().get();
        waitFor(() -> ((TextView) s.findViewById(R.id.tv_sign)).getText().toString().equals("签到"), 5000);
        click(s.findViewById(R.id.iv_head));
        // The sign-in writes one scoreLog row, which the points screen lists.
        assertTrue(waitFor(() -> store.table("scoreLog").size() == 1, 5000));
        MyScoreActivity a = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> visibleTexts(list).contains("+5"), 5000));
        List<String> texts = visibleTexts(list);
        // the header shows my total, the row the sign-in's points
        assertTrue(texts.toString(), texts.contains("每日签到") && texts.contains("5"));
    }

    @Test
    public void j108_favouriteLives() {
        signIn("M1001");
        // The remind row links M1001 to the live LV-21, as if it had been favoured earlier.
        Map<String, Object> remind = new HashMap<>();
        remind.put("Guid", "LV-21");
        remind.put("Member", "M1001");
        remind.put("Time", "2024-05-19 10:00:00");
        store.table("reminds").add(remind); // favoured from the live screen earlier
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_recyclerview);
        assertTrue(waitFor(() -> visibleTexts(list).contains("春季饮食直播"), 5000));
        click(row(list, 0));
        Intent live = nextStarted();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        // The live opens with liveId 21, matching the number in the Guid LV-21.
        assertEquals(21, live.getIntExtra("liveId", -1));
    }

    @Test
    public void j109_payMallOrderFromH5() throws Exception {
        signIn("M1001");
        ActivityActivity host = Robolectric.buildActivity(ActivityActivity.class).setup().get();
        // An AppWebView on the host plays the H5 page. appPay is called on its JsClient with the
        // callback key f7 and a prepay JSON.
        AppWebView web = new AppWebView(host);
        web.JsClient.appPay("f7", "{\"prepayid\":\"wx-prepay-1001\"}");
        Intent started = nextStarted();
        assertEquals(ChoosePayTypeActivity.class.getName(), started.getComponent().getClassName());
        ChoosePayTypeActivity a = (ChoosePayTypeActivity) launch(started);
        // The order's amount is fetched asynchronously and shows as 29.90.
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.tv_money)).getText().toString().equals("29.90"), 5000));
        click(a.findViewById(R.id.layout_weixin));
        click(a.findViewById(R.id.btn_pay));
        assertTrue(waitFor(() -> "还未安装微信,请选择其他支付方式".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // leaving the page tells the H5 page "-1" (cancelled)
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals("-1", web.JsClient.finishData.get("f7"));
    }

    @Test
    public void mallOrderUnknownShowsTheError() {
        // No order matches the prepay id wx-none, so the screen shows 内容不存在.
        ChoosePayTypeActivity a = (ChoosePayTypeActivity) launch(intent(ChoosePayTypeActivity.class)
                .putExtra("prepayid", "wx-none"));
        assertTrue(waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The error leaves the screen open rather than finishing it.
        assertFalse(a.isFinishing());
    }
}
