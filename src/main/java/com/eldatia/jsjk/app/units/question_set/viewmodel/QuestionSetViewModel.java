/*
 * Loads the question-set page configuration and one product from the Pdu data store, then derives
 * the bottom bar's button label and favourite icon from them. load(String) sets the product number
 * before load() reads it. When the product is missing, load shows a toast, navigates back and
 * returns before getCoupon and the static instance are set. As a result, getInstance returns only
 * the last view model whose load found its product.
 */
package com.eldatia.jsjk.app.units.question_set.viewmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.pdu.base.ApiStructure;
import com.eldatia.jsjk.app.units.course.viewmodel.CourseViewModel;
import com.eldatia.jsjk.app.utils.DataStructureHelper;
import com.eldatia.jsjk.app.utils.JsonUtil;
import com.eldatia.jsjk.app.utils.RouteHelper;
import com.eldatia.jsjk.app.utils.theme.Theme;

public class QuestionSetViewModel extends ApiStructure {

    /**
     * Stays null until some load finds its product.
     */
    private static QuestionSetViewModel instance;
    private RouteHelper routeHelper;

    public String productNo;
    public String title;
    public boolean share;
    public boolean collect;
    public Common common;
    public ProductBean product;
    public String source;
    public CourseViewModel.Mixed mixed;
    public boolean getCoupon;//当前商品是否可领取优惠券

    public static QuestionSetViewModel getInstance() {
        return instance;
    }

    public QuestionSetViewModel(RouteHelper routeHelper) {
        this.routeHelper = routeHelper;
    }

    public void load(String productNo) {
        this.productNo = productNo;
        this.load();
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.question_set.topbar.title");
        // Only the presence of the key matters; its value is never read.
        share = Pdu.dp.getJsonObject("u.question_set.topbar.right").containsKey("share");
        collect = Pdu.dp.getJsonObject("u.question_set.topbar.right").containsKey("favorite");
        common = Pdu.dp.getJsonObject("u.question_set.common").toJavaObject(Common.class);
        source = Pdu.dp.get("u.question_set.main.source");

        mixed = new CourseViewModel.Mixed();
        mixed.label = Pdu.dp.get("u.course.mixed.label");
        mixed.right_text = Pdu.dp.get("u.course.mixed.right.text");

        // productNo is concatenated into the key, so calling load() before load(String) looks up
        // p.product.null.
        product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + productNo), ProductBean.class);
        if (product == null) {
            // Returning here leaves getCoupon and instance with their previous values after
            // navigating back.
            Toast.makeText(routeHelper.getContext(), "商品不存在", Toast.LENGTH_SHORT).show();
            routeHelper.backward();
            return;
        }
        // A coupon is offered only when the page config has coupon text and the product carries at
        // least one coupon.
        getCoupon = !TextUtils.isEmpty(common.coupon) && product != null && product.coupons != null && product.coupons.size() > 0;
        instance = this;
    }

    /**
     * 获取底部按钮添加文字
     */
    public String getButtonAddText() {
        String result;
        // Checks run in order: free, then share, then the product case. A case type of rob, or any
        // unrecognised type, falls back to the buy label. This needs a successful load, since
        // product and common are dereferenced.
        if (product.isFree()) { //当只有免费资源时
            result = common.usability.add;
        } else if (product.isShare()) {
            result = common.usability.share;
        } else {
            ProductBean.Case productCase = DataStructureHelper.getInstance(routeHelper.getContext()).buildProductCase(product);
            if (TextUtils.equals("rob", productCase.type)) {
                result = common.usability.buy;
            } else if (TextUtils.equals("mixed", productCase.type)) {
                result = common.usability.mixed;
            } else {
                result = common.usability.buy;
            }
        }
        return result;
    }

    /**
     * 获取底部收藏图片
     */
    public Bitmap getCollectBitmap() {
        Bitmap result;
        if (product.isCollect()) {
            result = Theme.instance().icon(R.drawable.ic_menu_collect_selected);
        } else {
            result = Theme.instance().icon(R.drawable.ic_menu_collect_normal);
        }
        return result;
    }

    /**
     * Filled from u.question_set.common by field name, so the fields must match the JSON keys.
     */
    public static class Common {
        public String expiry;
        public String coupon;
        public Usability usability;

        /**
         * Bottom-button labels chosen by getButtonAddText.
         */
        public static class Usability {
            public String free;
            public String buy;
            public String add;
            public String mixed;
            public String share;
        }
    }
}
