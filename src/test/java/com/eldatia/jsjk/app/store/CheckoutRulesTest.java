package com.eldatia.jsjk.app.store;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.jsjk.app.Robo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;

/** The server's checkout rules that the pages rely on. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    static String order(String products, String coupon) {
        return "{\"action\":\"transaction\",\"products\":" + JSON.toJSONString(products) + ",\"coupon\":\"" + coupon + "\"}";
    }

    static JSONObject call(String path, String body) {
        String[] out = new String[2];
        Api.post(path, body, new ApiCallBack() {
            @Override
            public void onError(String message) {
                out[1] = message;
            }

            @Override
            public void onResponse(String json, boolean same) {
                out[0] = json;
            }
        });
        Robo.idle();
        return out[0] == null ? new JSONObject().fluentPut("error", out[1]) : JSON.parseObject(out[0]).getJSONObject("rt").getJSONObject("d");
    }

    @Test
    public void couponsAreOfferedByThresholdAndProductAndADiscountPaysItsShare() {
        StoreTests.signIn("13800000001", "123456");
        String q101 = "[{\"no\":\"Q101\",\"case\":\"q101a\",\"count\":1}]";
        JSONObject d = call("user_transaction/construct", order(q101, ""));
        assertEquals("[\"uc2\"]", JSON.toJSONString(d.getJSONArray("coupons").stream().map(c -> ((JSONObject) c).getString("no")).toArray()));
        d = call("user_transaction/construct", order(q101, "uc2"));
        assertEquals("55.20 -¥13.80", d.getString("pay_amount") + " " + d.getJSONArray("bill").getJSONObject(1).getString("amount"));
        assertEquals("优惠券不可用", call("user_transaction/construct", order("[{\"no\":\"C101\",\"case\":\"c101b\",\"count\":1}]", "uc2")).getString("error"));
        assertEquals("无可用", call("user_transaction/construct", order("[{\"no\":\"P101\",\"case\":\"p101a\",\"count\":1}]", ""))
                .getJSONArray("bill").getJSONObject(1).getString("amount"));
    }

    @Test
    public void unknownItemsGoodsWithoutAddressAndBlankAddressFieldsAreRefused() {
        StoreTests.signIn("13800000001", "123456");
        assertEquals("商品不存在", call("user_transaction/construct", order("[{\"no\":\"X1\",\"case\":\"x\",\"count\":1}]", "")).getString("error"));
        assertEquals("商品规格不存在", call("user_transaction/construct", order("[{\"no\":\"C101\",\"case\":\"x\",\"count\":1}]", "")).getString("error"));
        assertEquals("商品不存在", call("stores_product/cart", "{\"list\":[{\"no\":\"X1\",\"case\":\"x\",\"count\":1}]}").getString("error"));
        assertEquals("请选择收货地址", call("user_transaction/pay", order("[{\"no\":\"P101\",\"case\":\"p101a\",\"count\":1}]", "")).getString("error"));
        assertEquals("请填写完整的收货信息", call("address/save", "{\"id\":\"\",\"consignee\":\" \",\"mobile\":\"13800000001\",\"text\":\"x\"}").getString("error"));
        assertEquals(1, call("user_order/list", "").getJSONArray("list").size());
    }
}
