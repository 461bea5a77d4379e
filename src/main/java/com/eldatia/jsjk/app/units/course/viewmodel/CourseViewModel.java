/*
 * Gathers one product's course page data from Pdu.dp. productNo must be set before load(), which
 * reads the product record, the labels under u.course, the user's group key for that product and
 * the common success texts. getCoupon, Mixed.mixed() and getCollectBitmap then answer from what
 * load() stored.
 */
package com.eldatia.jsjk.app.units.course.viewmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.pdu.base.ApiStructure;
import com.eldatia.jsjk.app.utils.JsonUtil;
import com.eldatia.jsjk.app.utils.RouteHelper;
import com.eldatia.jsjk.app.utils.theme.Theme;

/**
 * Course page data: the product p.product.<productNo> and the labels under u.course.
 */
public class CourseViewModel extends ApiStructure {
    private final RouteHelper routeHelper;
    public String productNo;
    public ProductBean product;
    public String source;
    /** Coupons are offered when the product names any. */
    public boolean getCoupon;
    public Mixed mixed = new Mixed();
    public Common common = new Common();

    public CourseViewModel(RouteHelper routeHelper) {
        this.routeHelper = routeHelper;
    }

    @Override
    public void load() {
        // The product key is built from productNo, so it must be set first; JsonUtil may give null
        // here, which the later checks allow for.
        product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + productNo), ProductBean.class);
        source = Pdu.dp.get("u.course.main.source");
        mixed.label = Pdu.dp.get("u.course.main.mixed.label");
        mixed.right_text = Pdu.dp.get("u.course.main.mixed.right_text");
        mixed.selfMixedKey = Pdu.dp.get("p.user.mixed." + productNo);
        Common c = JsonUtil.toJSONObject(Pdu.dp.get("u.course.common"), Common.class);
        // A missing common block becomes an empty Common, so common itself is never null after
        // load().
        common = c == null ? new Common() : c;
        // False when the product did not load or its coupon list is missing or empty.
        getCoupon = product != null && product.coupons != null && !product.coupons.isEmpty();
    }

    public Bitmap getCollectBitmap() {
        // Without a loaded product the normal collect icon is shown.
        return Theme.instance().icon(product != null && product.isCollect()
                ? R.drawable.ic_menu_collect_selected : R.drawable.ic_menu_collect_normal);
    }

    public static class Mixed {
        public String label;
        public String right_text;
        /** The user's own group key for this product; empty when the user is in no group. */
        public String selfMixedKey;

        /**
         * True only when the user's group key is non-empty; for example, a null key from Pdu.dp
         * gives false.
         */
        public boolean mixed() {
            return !TextUtils.isEmpty(selfMixedKey);
        }
    }

    public static class Common {
        public Succeed succeed = new Succeed();
    }

    public static class Succeed {
        public String text;
        public Btn btn = new Btn();
    }

    public static class Btn {
        public String group;
        public String qq;
    }
}
