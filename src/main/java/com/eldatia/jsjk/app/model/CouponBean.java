package com.eldatia.jsjk.app.model;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A coupon. type "1": value off when the order reaches preq; type "2": value is a discount (折).
 * pd_from/pd_to are epoch seconds. A user's coupon (p.user.coupon) has its own no and the
 * coupon's no in coupon_no; an offered coupon has only no.
 */
public class CouponBean {
    public String no;
    public String coupon_no;
    public String name;
    public String intro;
    public String type;
    public String value;
    public String preq;
    public String pd_from;
    public String pd_to;
    public String used;
    public String geted;

    /** The coupon's own no, as coupon/getCoupon expects it. */
    public String realNo() {
        return TextUtils.isEmpty(coupon_no) ? no : coupon_no;
    }

    /** Already taken: flagged by the server ("1"), or among the user's coupons for this product. */
    public boolean isGeted(String productNo) {
        if ("1".equals(geted)) return true;
        JSONArray mine = Pdu.dp == null ? null : Pdu.dp.getJsonArray("p.user.coupon");
        if (mine == null) return false;
        for (int i = 0; i < mine.size(); i++) {
            JSONObject c = mine.getJSONObject(i);
            if (c == null || !TextUtils.equals(realNo(), c.getString("coupon_no"))) continue;
            String pNo = c.getString("p_no");
            if (TextUtils.isEmpty(pNo) || TextUtils.equals(pNo, productNo)) return true;
        }
        return false;
    }

    public String getShowType() {
        return "2".equals(type) ? "折扣券" : "满减券";
    }

    public String getShowUnit() {
        return "2".equals(type) ? "折" : "元";
    }

    /** "满100元可用", or "" when there is no threshold. */
    public String getShowLimit() {
        if (TextUtils.isEmpty(preq) || "0".equals(preq)) return "";
        return "满" + preq + "元可用";
    }

    /** "2024.05.01-2024.06.01", or "有效期至 2024.06.01" without a start. */
    public String getShowPeriod() {
        String to = day(pd_to);
        String from = day(pd_from);
        if (from.isEmpty()) return to.isEmpty() ? "" : "有效期至 " + to;
        return from + "-" + to;
    }

    private static String day(String seconds) {
        try {
            return new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (Exception e) {
            return "";
        }
    }
}
