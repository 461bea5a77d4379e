/*
 * Robolectric test of the address book for an account with no addresses. The list starts empty,
 * the add form refuses an empty address, and a saved address that is then edited replaces its row
 * instead of adding another. Pages open through StoreTests helpers. Robolectric does not hand a
 * finished form's result back to the list, so saveAndReturn delivers the result code by hand,
 * after which the list shows the saved data.
 */
package com.eldatia.jsjk.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.Robo;
import com.eldatia.jsjk.app.units.address.page.AddAddressActivity;
import com.eldatia.jsjk.app.units.address.page.AddressListActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    @Test
    public void emptyListThenAddRefusingAnEmptyFieldThenEdit() {
        StoreTests.signIn("13800000002", "654321");
        AddressListActivity list = StoreTests.open("openUnit://address", AddressListActivity.class);
        // Robo.screen joins visible texts with " | ", so contains checks a run of texts in order.
        assertTrue(Robo.screen(list), Robo.screen(list).contains("收货地址 | 新增 | 暂无收货地址"));
        ((CommonTitleBar) list.findViewById(R.id.titleBar)).getRightTextView().performClick();
        // The title bar's right text opens the add form.
        AddAddressActivity add = Robo.next(AddAddressActivity.class);
        // An empty address makes save show a toast instead of finishing the form.
        fill(add, "李同学", "13800000002", "");
        add.findViewById(R.id.btn_address_save).performClick();
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        fill(add, "李同学", "13800000002", "上海市浦东新区世纪大道2号");
        saveAndReturn(add, list);
        assertTrue(Robo.screen(list), Robo.screen(list).contains("李同学  13800000002 | 上海市浦东新区世纪大道2号"));

        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The edit link on the first row opens the form filled with that address.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_address_edit).performClick();
        AddAddressActivity edit = Robo.next(AddAddressActivity.class);
        assertEquals("上海市浦东新区世纪大道2号", ((EditText) edit.findViewById(R.id.et_address)).getText().toString());
        fill(edit, "李同学", "13800000002", "上海市徐汇区漕溪路3号");
        saveAndReturn(edit, list);
        // Still one row: editing replaced the address instead of adding another.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(Robo.screen(list), Robo.screen(list).contains("上海市徐汇区漕溪路3号"));
    }

    /**
     * Values go in order: consignee, mobile, address. Fewer than three values throws.
     */
    static void fill(Activity page, String... values) {
        int[] ids = {R.id.et_consignee, R.id.et_mobile, R.id.et_address};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) page.findViewById(ids[i])).setText(values[i]);
        }
    }

    static void saveAndReturn(Activity form, AddressListActivity list) {
        form.findViewById(R.id.btn_address_save).performClick();
        StoreTests.idle();
        assertTrue(form.isFinishing());
        // The result is delivered as if for an AddAddressActivity request, with the form's own
        // result code, and idling lets the list reload.
        shadowOf(list).receiveResult(new Intent(list, AddAddressActivity.class), shadowOf(form).getResultCode(), null);
        StoreTests.idle();
    }
}
