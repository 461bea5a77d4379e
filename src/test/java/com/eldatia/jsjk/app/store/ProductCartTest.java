/*
 * Drives one product with contents through the cart in Robolectric. It signs in, opens the product
 * page and checks its contents and price. It then raises the quantity, adds the product to the
 * cart and adds a second product. Next it checks the cart total as lines are checked, lowered and
 * deleted. Last, it checks that checkout hands only the remaining line to the transaction page.
 * Each click that reaches the server is followed by StoreTests.idle, so that results and relaid
 * lists are in place before they are read. The cart is also read directly from the Pdu.dp key
 * p.user.cart.
 */
package com.eldatia.jsjk.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.stores_product.page.ProductActivity;
import com.eldatia.jsjk.app.units.user_transaction.page.TransactionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.net.liantigou.pdu.Pdu;

@RunWith(RobolectricTestRunner.class)
public class ProductCartTest {
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    @Test
    public void productWithContentsGoesToTheCartWhichTotalsChangesRemovesAndChecksOut() {
        StoreTests.signIn("13800000001", "123456");
        ProductActivity page = StoreTests.open("openUnit://stores_product?no=PK101", ProductActivity.class);
        String screen = Robo.screen(page);
        assertTrue(screen, screen.contains("西药一 全程套餐") && screen.contains("¥239") && screen.contains("西药一 精讲班")
                && screen.contains("西药一 章节练习"));
        ViewGroup quantity = page.findViewById(R.id.quantityView);
        // Child 2 of the quantity view raises the count, here from 1 to 2, as the cart entry
        // checked below shows.
        quantity.getChildAt(2).performClick();
        page.findViewById(R.id.btn_add_cart).performClick();
        StoreTests.idle();
        page.findViewById(R.id.btn_cart).performClick();
        StoreTests.idle();
        RecyclerView cart = page.findViewById(R.id.rv_cart);
        assertEquals(1, cart.getAdapter().getItemCount());
        // The stored cart entry holds the product no, its case and the raised count of 2.
        assertEquals("[{\"no\":\"PK101\",\"case\":\"pk101a\",\"count\":2}]", JSON.toJSONString(Pdu.dp.getJsonArray("p.user.cart")));

        StoreTests.open("openUnit://stores_product?no=P101", ProductActivity.class).findViewById(R.id.btn_add_cart).performClick();
        StoreTests.idle();
        // cart=1 opens the product page straight onto its cart, which now also holds P101, added
        // with its default count of 1.
        page = StoreTests.open("openUnit://stores_product?cart=1", ProductActivity.class);
        cart = page.findViewById(R.id.rv_cart);
        assertEquals(2, cart.getAdapter().getItemCount());
        page.findViewById(R.id.layout_cart_check_all).performClick();
        StoreTests.idle();
        // Every line is checked first. 537.00 is PK101 at 239 x2 (478) plus P101 at 59.
        assertEquals("合计：¥537.00", text(page, R.id.tv_cart_total));
        ViewGroup first = cart.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.quantityView);
        // Position 0 is PK101, added first. Its child 0 lowers the count from 2 to 1, so the total
        // drops by 239 to 298 (239 + 59).
        first.getChildAt(0).performClick();
        StoreTests.idle();
        assertEquals("合计：¥298.00", text(page, R.id.tv_cart_total));
        cart.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_delete).performClick();
        StoreTests.idle();
        assertEquals(1, cart.getAdapter().getItemCount());
        // Deleting position 1 removes P101, which leaves 239.
        assertEquals("合计：¥239.00", text(page, R.id.tv_cart_total));
        page.findViewById(R.id.btn_checkout).performClick();
        TransactionActivity checkout = Robo.next(TransactionActivity.class);
        // Checkout passes the products as JSON in the transaction unit's param, with the lowered
        // count of 1.
        assertEquals("[{\"no\":\"PK101\",\"case\":\"pk101a\",\"count\":1}]", JSON.parseObject(checkout.baseUnit.param).getString("products"));
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
