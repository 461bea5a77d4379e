/*
 * Robolectric test of the coupon page for the first account. The first tab lists usable coupons
 * and the notes text, the second tab lists used and expired ones, and a redeem code adds a coupon
 * the first time but is refused the second time. Each tab change or redemption is followed by
 * StoreTests.idle() so the reload lands before the screen text is read.
 */
package com.eldatia.jsjk.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.coupon.page.CouponActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CouponTest {
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    @Test
    public void tabsSplitUsableFromUsedOrExpiredAndACodeAddsACouponOnce() {
        StoreTests.signIn("13800000001", "123456");
        CouponActivity page = StoreTests.open("openUnit://coupon", CouponActivity.class);
        String screen = Robo.screen(page);
        assertTrue(screen, screen.contains("新人满减券") && screen.contains("题库八折券") && !screen.contains("已用满减券")
                && screen.contains("优惠券说明 | 满减券：订单满指定金额减免\n折扣券：按折扣支付\n | 使用须知 | 每单限用一张\n过期自动失效"));
        TabLayout tabs = page.findViewById(R.id.tab_coupon);
        assertEquals("已使用/已过期", tabs.getTabAt(1).getText());
        // Selecting the tab reloads the list with used and expired coupons only.
        tabs.getTabAt(1).select();
        StoreTests.idle();
        screen = Robo.screen(page);
        assertTrue(screen, screen.contains("已用满减券") && screen.contains("过期满减券") && !screen.contains("新人满减券"));

        ((EditText) page.findViewById(R.id.et_coupon_code)).setText("GIFT50");
        // Redeeming GIFT50 succeeds the first time, and the new coupon appears on the usable tab.
        page.findViewById(R.id.btn_coupon_exchange).performClick();
        StoreTests.idle();
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        tabs.getTabAt(0).select();
        StoreTests.idle();
        assertTrue(Robo.screen(page).contains("兑换满减券"));
        ((EditText) page.findViewById(R.id.et_coupon_code)).setText("GIFT50");
        page.findViewById(R.id.btn_coupon_exchange).performClick();
        StoreTests.idle();
        // The same code a second time is refused, and the usable tab still holds no used coupon.
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(Robo.screen(page).contains("已用满减券"));
    }
}
