/*
 * Checks the store page in Robolectric. Categories become tabs whose lists show their products in
 * order, and a product not meant to be shown stays off the screen. Picking a tab and then a row
 * opens that product's page. The search and cart buttons of the top bar appear only when the
 * Pdu.dp entry u.stores.topbar.right names them.
 */
package com.eldatia.jsjk.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.stores.page.StoresActivity;
import com.eldatia.jsjk.app.units.stores_product.page.ProductActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.net.liantigou.pdu.Pdu;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    /**
     * Runs once for the class, so both tests share one server and its state.
     */
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    @Test
    public void categoriesAreTabsListingShowableProductsInOrderAndAProductOpensItsPage() {
        StoreTests.signIn("13800000001", "123456");
        StoresActivity store = StoreTests.open("openUnit://stores", StoresActivity.class);
        TabLayout tabs = store.findViewById(R.id.tab_stores);
        assertEquals("课程", tabs.getTabAt(0).getText());
        assertEquals("图书", tabs.getTabAt(2).getText());
        String screen = Robo.screen(store);
        assertTrue(screen, screen.contains("课程商城") && screen.contains("购物车"));
        // Order is compared by where each name first appears in the screen text.
        assertTrue(screen, screen.indexOf("西药一 精讲班") < screen.indexOf("考前冲刺直播"));
        assertFalse(screen, screen.contains("中药学 基础班"));
        // Selecting a tab loads another list. idle lets it load and be laid out before the screen
        // and the rows are read.
        tabs.getTabAt(2).select();
        StoreTests.idle();
        screen = Robo.screen(store);
        assertTrue(screen, screen.contains("西药一 考点精编（纸质书）") && screen.contains("¥239"));
        RecyclerView list = store.findViewById(R.id.rv_stores);
        // In the book tab, the row at position 1 is expected to open the package page.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ProductActivity product = Robo.next(ProductActivity.class);
        assertTrue(Robo.screen(product).contains("西药一 全程套餐"));
    }

    @Test
    public void searchAndCartButtonsShowOnlyWhenThePoolNamesThem() {
        StoreTests.signIn("13800000001", "123456");
        // Set before the page opens so that the page reads it when created. Only search is named,
        // so the cart button is expected to stay hidden.
        Pdu.dp.set("u.stores.topbar.right", com.alibaba.fastjson.JSON.parseObject("{\"search\":{\"text\":\"搜索\"}}"));
        StoresActivity store = StoreTests.open("openUnit://stores", StoresActivity.class);
        assertTrue(store.findViewById(R.id.tv_stores_search).isShown());
        assertFalse(store.findViewById(R.id.tv_stores_cart).isShown());
    }
}
