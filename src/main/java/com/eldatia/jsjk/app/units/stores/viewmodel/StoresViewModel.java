/*
 * Reads the store configuration from Pdu.dp: the topbar title, whether search and cart entries are
 * configured, and the category list parsed from JSON. load publishes the model as the static
 * instance only at its end, so getInstance returns null until a load has finished.
 * getProductByCate then turns a category's product ids into ProductBean objects.
 */
package com.eldatia.jsjk.app.units.stores.viewmodel;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.eldatia.jsjk.app.model.ProductBean;
import com.eldatia.jsjk.app.pdu.base.ApiStructure;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoresViewModel extends ApiStructure {
    /**
     * Holds the most recently loaded model; each load replaces it.
     */
    private static StoresViewModel instance;
    public boolean search;
    public boolean cart;
    public String title;
    public List<Category> categories;

    public static StoresViewModel getInstance() {
        return instance;
    }

    @Override
    public void load() {
        this.title = Pdu.dp.get("u.stores.topbar.label.text");

        // Only the presence of each key counts; its value is not read.
        this.search = Pdu.dp.getJsonObject("u.stores.topbar.right").containsKey("search");
        this.cart = Pdu.dp.getJsonObject("u.stores.topbar.right").containsKey("cart");
        // fastjson fills each Category from "p.stores" by field name.
        this.categories = JSON.parseArray(Pdu.dp.get("p.stores"), Category.class);

        instance = this;
    }

    /**
     * Keeps the order of the category's ids. Ids with no stored data, and products whose canShow
     * is false, are skipped, so the result can be shorter than child or empty. For example, child
     * ["a","b"] with no data for "b" gives one bean.
     */
    public List<ProductBean> getProductByCate(Category category) {
        List<ProductBean> productBeans = new ArrayList<>();
        // A category without child ids yields an empty list, never null.
        if (category.child == null) {
            return productBeans;
        }
        for (String productId : category.child) {
            String productData = Pdu.dp.get("p.product." + productId);
            if (TextUtils.isEmpty(productData)) {
                continue;
            }
            ProductBean productBean = JSON.parseObject(productData, ProductBean.class);
            if (!productBean.canShow()) {
                continue;
            }
            productBeans.add(productBean);
        }
        return productBeans;
    }

    public static class Category implements Serializable {
        public String id;
        public String name;
        public List<String> child;

    }
}
