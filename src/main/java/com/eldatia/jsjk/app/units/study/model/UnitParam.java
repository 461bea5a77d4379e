/*
 * Holds the parameters for a study unit and can turn its product fields into a ProductBean.
 */
package com.eldatia.jsjk.app.units.study.model;

import android.text.TextUtils;

import com.eldatia.jsjk.app.model.ProductBean;

public class UnitParam {
    public String id;
    public String type;

    //拼接，根据商品id找到商品

    public String productNo;
    public String productItemNo;
    public String productType;

    public ProductBean buildProduct(){
        // With no productNo, no product is built and null is returned. productItemNo and
        // productType are copied as they are, even when empty.
        if(TextUtils.isEmpty(productNo))return null;
        ProductBean productBean = new ProductBean();
        productBean.no = productNo;
        productBean.item_no = productItemNo;
        productBean.type = productType;
        return productBean;
    }
}
