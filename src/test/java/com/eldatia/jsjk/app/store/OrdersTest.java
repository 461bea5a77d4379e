/*
 * Robolectric tests of the order list and detail pages. For the first account, a row shows the
 * order number, status, product and amount, and tapping it opens the detail with a courier line,
 * item count and notes. The second account sees the empty list and is refused with a toast when
 * the detail page is opened for the first account's order.
 */
package com.eldatia.jsjk.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.user_order.User_order;
import com.eldatia.jsjk.app.units.user_order.page.OrderDetailsActivity;
import com.eldatia.jsjk.app.units.user_order.page.OrderListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class OrdersTest {
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    @Test
    public void ordersListTheirProductsAndAnOrderOpensItsDetailWithExtraLines() {
        StoreTests.signIn("13800000001", "123456");
        OrderListActivity list = StoreTests.open("openUnit://user_order", OrderListActivity.class);
        String screen = Robo.screen(list);
        assertTrue(screen, screen.contains("我的订单 | 订单号：O0901 | 已完成 | 西药一 考点精编（纸质书） | 图书 | 订单金额：¥59.00"));
        ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderDetailsActivity detail = Robo.next(OrderDetailsActivity.class);
        // The detail loads after the page opens, so idling comes before reading the screen.
        StoreTests.idle();
        screen = Robo.screen(detail);
        assertTrue(screen, screen.contains("订单详情 | 已完成 | 订单号：O0901") && screen.contains("顺丰速运 SF1234567890")
                && screen.contains("西药一 考点精编（纸质书） x1") && screen.contains("温馨提示 | 虚拟商品支付后立即开通\n实物商品3日内发货"));
    }

    @Test
    public void noOrdersShowTheEmptyPageAndAnUnknownOrderIsRefused() {
        StoreTests.signIn("13800000002", "654321");
        assertTrue(Robo.screen(StoreTests.open("openUnit://user_order", OrderListActivity.class)).contains("暂无订单"));
        // The detail page is built directly with order O0901, which belongs to the first account,
        // while the second account is signed in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra(BaseUnit.EXTRA, new User_order()).putExtra("no", "O0901");
        Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
        StoreTests.idle();
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }
}
