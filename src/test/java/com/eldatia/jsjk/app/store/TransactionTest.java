/*
 * Checks the transaction unit in Robolectric. A checkout of two products totals the lines, applies
 * a chosen coupon and refuses to pay without an address. It then takes an address from the address
 * list. An unfinished payment opens an unpaid order that neither unlocks the course nor uses up
 * the coupon. A recharge also stays unpaid, and the refund action opens no page. The server is
 * started once for both tests.
 */
package com.eldatia.jsjk.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.address.page.AddressListActivity;
import com.eldatia.jsjk.app.units.user_order.page.OrderDetailsActivity;
import com.eldatia.jsjk.app.units.user_transaction.page.RechargeActivity;
import com.eldatia.jsjk.app.units.user_transaction.page.TransactionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TransactionTest {
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    @Test
    public void checkoutWithCouponAndAddressCreatesAnUnpaidOrderAndUnlocksNothing() {
        StoreTests.signIn("13800000001", "123456");
        TransactionActivity page = StoreTests.open("openUnit://user_transaction?action=transaction&products="
                + "[{\"no\":\"L101\",\"case\":\"l101a\",\"count\":1},{\"no\":\"P101\",\"case\":\"p101a\",\"count\":2}]", TransactionActivity.class);
        String screen = Robo.screen(page);
        // 167.00 is L101 at 49 x1 plus P101 at 59 x2 (49 + 118). With no coupon, the amount paid
        // is the same.
        assertTrue(screen, screen.contains("考前冲刺直播 | ¥49 | x1") && screen.contains("¥59 | x2")
                && screen.contains("商品金额 | ¥167.00 | 优惠券 | 未使用 | 实付 | ¥167.00") && screen.contains("请选择收货地址"));
        RecyclerView lines = page.findViewById(R.id.rv_transaction);
        // Row 3 is the coupon line: clicking it shows the coupon choice as the latest dialog.
        lines.findViewHolderForAdapterPosition(3).itemView.performClick();
        AlertDialog coupons = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, coupons.getListView().getCount());
        coupons.getListView().performItemClick(null, 0, 0);
        StoreTests.idle();
        screen = Robo.screen(page);
        // The first coupon takes 20 off, so 167 - 20 = 147.
        assertTrue(screen, screen.contains("优惠券 | -¥20.00 | 实付 | ¥147.00"));

        page.findViewById(R.id.btn_pay).performClick();
        // Paying before an address is chosen only shows this toast and opens nothing.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.layout_address).performClick();
        AddressListActivity chooser = Robo.next(AddressListActivity.class);
        StoreTests.idle();
        ((RecyclerView) chooser.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(chooser.isFinishing());
        // Robolectric does not hand a finished activity's result back by itself, so the chooser's
        // result code and intent are passed to the page here.
        shadowOf(page).receiveResult(new Intent(page, AddressListActivity.class), shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        assertTrue(Robo.screen(page).contains("北京市海淀区学院路1号"));

        page.findViewById(R.id.btn_pay).performClick();
        StoreTests.idle();
        // The payment does not complete, so the order is left unpaid and its details page opens
        // with the discounted amount and the chosen address.
        assertEquals("支付未完成，订单待支付", ShadowToast.getTextOfLatestToast());
        OrderDetailsActivity order = Robo.next(OrderDetailsActivity.class);
        StoreTests.idle();
        screen = Robo.screen(order);
        assertTrue(screen, screen.contains("待支付") && screen.contains("¥147.00") && screen.contains("北京市海淀区学院路1号"));
        // Reloads the user's data from the server before reading the pool. The unpaid order has
        // not unlocked L101, and coupon uc1 still has used set to 0.
        Api.post("dp_update/init", "", null);
        StoreTests.idle();
        assertFalse(Pdu.dp.get("p.user.virtual_goods.course").contains("L101"));
        assertEquals("uc1 0", Pdu.dp.getJsonArray("p.user.coupon").getJSONObject(0).getString("no") + " "
                + Pdu.dp.getJsonArray("p.user.coupon").getJSONObject(0).getString("used"));
    }

    @Test
    public void rechargeStaysUnpaidAndAnotherActionOpensNothing() {
        StoreTests.signIn("13800000001", "123456");
        RechargeActivity page = StoreTests.open("openUnit://user_transaction?action=recharge", RechargeActivity.class);
        String screen = Robo.screen(page);
        assertTrue(screen, screen.contains("充值 | 账户余额：¥0.00 | ¥50 | ¥100 | ¥200 | 立即充值"));
        ((RadioGroup) page.findViewById(R.id.rg_recharge)).check(2);
        page.findViewById(R.id.btn_recharge).performClick();
        StoreTests.idle();
        assertEquals("支付未完成，订单待支付", ShadowToast.getTextOfLatestToast());
        // The unfinished recharge leaves the balance at 0.00.
        assertTrue(Robo.screen(page).contains("账户余额：¥0.00"));

        Pdu.cmd.run(RuntimeEnvironment.getApplication(), "openUnit://user_transaction?action=refund");
        // getNextStartedActivity gives null here because the refund action started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
