// Stand-in for the app's own API server, which can't be had here: one area's paths of the server replacement (see ApiServer).
package com.eldatia.jsjk.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import static com.eldatia.jsjk.server.ApiServer.Fail;
import static com.eldatia.jsjk.server.ApiServer.empty;
import static com.eldatia.jsjk.server.ApiServer.list;
import static com.eldatia.jsjk.server.ApiServer.needUser;

/** The server replacement's API paths of the store, checkout, orders, coupons, addresses. */
class StoreRoutes {
    /** Stand-in for the billing service, which can't be reached here: it always answers unpaid. */
    static boolean bill(JSONObject order) {
        return false;
    }

    static void register(ApiServer s) {
        int[] seq = {1000};
        s.apis.put("stores_product/cart", (in, u) -> {
            JSONArray list = new JSONArray();
            for (Object o : ApiServer.arr(in, "list")) {
                JSONObject line = (JSONObject) o;
                product(s, line.getString("no"));
                if (line.getIntValue("count") < 1) throw new Fail("数量错误");
                list.add(line);
            }
            data(needUser(u)).put("cart", list);
            return obj("list", list);
        });

        s.apis.put("user_transaction/construct", (in, u) -> {
            JSONObject user = needUser(u);
            if ("recharge".equals(in.getString("action"))) {
                JSONObject d = obj("title", "充值");
                d.put("btn", "立即充值");
                d.put("balance", money(balance(user)));
                d.put("options", store(s).getJSONArray("recharge"));
                return d;
            }
            return build(s, in, user);
        });

        s.apis.put("user_transaction/pay", (in, u) -> {
            JSONObject user = needUser(u);
            JSONObject order = obj("no", "O" + (++seq[0]));
            order.put("status", 0);
            order.put("status_name", "待支付");
            order.put("created", ApiServer.now().substring(0, 16));
            order.put("address", null);
            order.put("logistics", null);
            JSONArray products = new JSONArray();
            if ("recharge".equals(in.getString("action"))) {
                String amount = in.getString("amount");
                if (!store(s).getJSONArray("recharge").contains(amount)) throw new Fail("充值金额错误");
                order.put("amount", money(new BigDecimal(amount)));
                JSONObject line = obj("name", "账户充值");
                line.put("type", store(s).getJSONObject("types").getString("recharge"));
                line.put("number", "1");
                line.put("amount", order.getString("amount"));
                products.add(line);
            } else {
                JSONObject d = build(s, in, user);
                if ("1".equals(d.getString("need_address"))) {
                    JSONObject a = find(list(data(user), "address"), "id", in.getString("address_id"));
                    if (a == null) throw new Fail("请选择收货地址");
                    order.put("address", a.clone());
                }
                order.put("amount", d.getString("pay_amount"));
                order.put("coupon", d.getString("coupon"));
                order.put("extras", in.getString("extras"));
                for (Object o : d.getJSONArray("products")) {
                    JSONObject p = (JSONObject) o;
                    JSONObject line = obj("no", p.getString("no"));
                    line.put("name", p.getString("label"));
                    line.put("img", p.getString("img"));
                    line.put("type", store(s).getJSONObject("types").getString(p.getString("type")));
                    line.put("number", p.getString("number"));
                    line.put("amount", p.getString("amount"));
                    products.add(line);
                }
            }
            order.put("products", products);
            list(user, "orders").add(0, order);
            boolean paid = bill(order);
            JSONObject d = obj("order_no", order.getString("no"));
            d.put("paid", paid ? "1" : "0");
            d.put("message", paid ? "支付成功" : "支付未完成，订单待支付");
            return d;
        });

        s.apis.put("user_order/list", (in, u) -> {
            JSONArray out = new JSONArray();
            for (Object o : list(needUser(u), "orders")) {
                JSONObject order = (JSONObject) o;
                JSONObject e = obj("id", order.getString("no"));
                for (String k : new String[]{"no", "status", "status_name", "amount"}) e.put(k, order.get(k));
                int n = 0;
                JSONArray products = new JSONArray();
                for (Object p : order.getJSONArray("products")) {
                    JSONObject line = (JSONObject) p;
                    n += line.getIntValue("number");
                    JSONObject q = obj("name", line.getString("name"));
                    q.put("img", line.getString("img"));
                    q.put("type", line.getString("type"));
                    products.add(q);
                }
                e.put("number", String.valueOf(n));
                e.put("products", products);
                out.add(e);
            }
            return obj("list", out);
        });

        s.apis.put("user_order/detail", (in, u) -> {
            JSONObject order = find(list(needUser(u), "orders"), "no", in.getString("no"));
            if (order == null) throw new Fail("订单不存在");
            return obj("data", order);
        });

        s.apis.put("address/save", (in, u) -> {
            JSONObject user = needUser(u);
            JSONObject a = obj("id", in.getString("id"));
            for (String k : new String[]{"consignee", "mobile", "text"}) {
                String v = in.getString(k) == null ? "" : in.getString(k).trim();
                if (v.isEmpty()) throw new Fail("请填写完整的收货信息");
                a.put(k, v);
            }
            JSONArray all = list(data(user), "address");
            JSONObject old = find(all, "id", a.getString("id"));
            if (old != null) {
                all.set(all.indexOf(old), a);
            } else if (!empty(a.getString("id"))) {
                throw new Fail("地址不存在");
            } else {
                a.put("id", "a" + (++seq[0]));
                all.add(a);
            }
            return s.withDp(new JSONObject(true), user);
        });

        s.apis.put("coupon/exchange", (in, u) -> {
            JSONObject user = needUser(u);
            JSONObject code = store(s).getJSONObject("codes").getJSONObject(String.valueOf(in.getString("code")).trim());
            if (code == null || "1".equals(code.getString("used"))) throw new Fail("兑换码无效");
            code.put("used", "1");
            JSONObject c = code.getJSONObject("coupon").clone();
            c.put("no", "uc" + (++seq[0]));
            c.put("used", "0");
            list(data(user), "coupon").add(c);
            return s.withDp(new JSONObject(true), user);
        });
    }

    /** A checkout as construct shows it and pay recomputes it. */
    static JSONObject build(ApiServer s, JSONObject in, JSONObject user) {
        if (!"transaction".equals(in.getString("action"))) throw new Fail("未知的交易类型");
        JSONArray lines = empty(in.getString("products")) ? null : JSON.parseArray(in.getString("products"));
        if (lines == null || lines.isEmpty()) throw new Fail("请选择商品");
        BigDecimal total = BigDecimal.ZERO;
        boolean ship = false;
        JSONArray products = new JSONArray();
        Map<String, BigDecimal> byNo = new HashMap<>();
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            JSONObject p = product(s, line.getString("no"));
            JSONObject c = find(p.getJSONArray("case_list"), "id", line.getString("case"));
            if (c == null) throw new Fail("商品规格不存在");
            int count = line.getIntValue("count");
            if (count < 1) throw new Fail("数量错误");
            BigDecimal amount = new BigDecimal(c.getString("amount")).multiply(BigDecimal.valueOf(count));
            total = total.add(amount);
            byNo.merge(p.getString("no"), amount, BigDecimal::add);
            ship |= "physicalgoods".equals(p.getString("type"));
            JSONObject out = obj("no", p.getString("no"));
            out.put("img", p.getString("img"));
            out.put("label", p.getString("name"));
            out.put("type", p.getString("type"));
            out.put("amount", c.getString("amount"));
            out.put("number", String.valueOf(count));
            products.add(out);
        }
        long now = System.currentTimeMillis() / 1000;
        JSONArray usable = new JSONArray();
        // a coupon for one product (p_no) counts that product's amount alone, threshold and discount
        BigDecimal all = total;
        Function<JSONObject, BigDecimal> base = c -> empty(c.getString("p_no")) ? all : byNo.get(c.getString("p_no"));
        for (Object o : list(data(user), "coupon")) {
            JSONObject c = (JSONObject) o;
            BigDecimal b = base.apply(c);
            if ("0".equals(c.getString("used")) && c.getLongValue("pd_to") > now && b != null
                    && new BigDecimal(empty(c.getString("preq")) ? "0" : c.getString("preq")).compareTo(b) <= 0) {
                usable.add(c);
            }
        }
        String chosen = in.getString("coupon") == null ? "" : in.getString("coupon");
        JSONObject coupon = find(usable, "no", chosen);
        if (!chosen.isEmpty() && coupon == null) throw new Fail("优惠券不可用");
        BigDecimal off = BigDecimal.ZERO;
        if (coupon != null) {
            BigDecimal v = new BigDecimal(coupon.getString("value")), b = base.apply(coupon);
            off = "2".equals(coupon.getString("type"))
                    ? b.subtract(b.multiply(v).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP)) : v.min(b);
        }
        BigDecimal pay = total.subtract(off);
        String cur = s.dp.getJSONObject("c").getJSONObject("other").getJSONObject("common").getString("currency");
        JSONArray bill = new JSONArray();
        bill.add(bill("total", "商品金额", cur + money(total)));
        bill.add(bill("coupon", "优惠券", coupon != null ? "-" + cur + money(off) : usable.isEmpty() ? "无可用" : "未使用"));
        bill.add(bill("pay", "实付", cur + money(pay)));
        JSONObject d = obj("title", "确认订单");
        d.put("btn", "立即支付");
        d.put("products", products);
        d.put("bill", bill);
        d.put("coupons", usable);
        d.put("coupon", chosen);
        d.put("pay_amount", money(pay));
        d.put("need_address", ship ? "1" : "0");
        return d;
    }

    static JSONObject product(ApiServer s, String no) {
        JSONObject p = empty(no) ? null : s.p().getJSONObject("product").getJSONObject(no);
        if (p == null) throw new Fail("商品不存在");
        return p;
    }

    static JSONObject store(ApiServer s) { return s.dp.getJSONObject("store"); }

    static JSONObject data(JSONObject user) { return user.getJSONObject("user"); }

    static BigDecimal balance(JSONObject user) {
        return new BigDecimal(user.getString("balance") == null ? "0" : user.getString("balance"));
    }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static JSONObject find(JSONArray a, String key, String value) {
        for (int i = 0; a != null && value != null && i < a.size(); i++) {
            if (value.equals(a.getJSONObject(i).getString(key))) return a.getJSONObject(i);
        }
        return null;
    }

    static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    static JSONObject bill(String type, String text, String amount) {
        JSONObject o = obj("type", type);
        o.put("text", text);
        o.put("amount", amount);
        return o;
    }
}
