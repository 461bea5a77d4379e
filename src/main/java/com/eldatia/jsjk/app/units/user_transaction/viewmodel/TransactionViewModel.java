package com.eldatia.jsjk.app.units.user_transaction.viewmodel;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.jsjk.app.model.CouponBean;
import com.eldatia.jsjk.app.pdu.base.ApiStructure;
import com.eldatia.jsjk.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A checkout as the server builds it (user_transaction/construct rt.d): its product lines, bill
 * lines, the coupons usable on it, whether it ships goods (an address is then needed) and what is
 * left to pay. Set data, then load().
 */
public class TransactionViewModel extends ApiStructure {
    public String data;
    public String title;
    public String btn;
    public String payAmount;
    public String coupon;
    public boolean needAddress;
    public List<Product> products;
    public List<BillInfo> bill;
    public List<CouponBean> coupons;

    @Override
    public void load() {
        JSONObject d = JsonUtil.toJSONObject(data);
        if (d == null) {
            d = new JSONObject();
        }
        title = d.getString("title");
        btn = d.getString("btn");
        payAmount = d.getString("pay_amount");
        coupon = d.getString("coupon");
        needAddress = "1".equals(d.getString("need_address"));
        products = list(d, "products", Product.class);
        bill = list(d, "bill", BillInfo.class);
        coupons = list(d, "coupons", CouponBean.class);
    }

    private static <T> List<T> list(JSONObject d, String key, Class<T> cls) {
        List<T> list = JsonUtil.toJSONArray(JsonUtil.getJsonData(d, key), cls);
        return list == null ? new ArrayList<>() : list;
    }

    /** Product lines, then bill lines, as TransationItemAdapter shows them. */
    public List<Object> items() {
        List<Object> items = new ArrayList<>(products);
        items.addAll(bill);
        return items;
    }

    public static class Product {
        public String no;
        public String img;
        public String label;
        public String amount;
        public String number;
    }

    /** type "coupon" marks the line that opens the coupon choice. */
    public static class BillInfo {
        public String type;
        public String text;
        public String amount;
    }
}
