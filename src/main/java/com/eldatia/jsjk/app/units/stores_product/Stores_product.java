/*
 * Registers the product-detail unit under the key "stores_product" with ProductActivity as its
 * entry page. The constructor sets rootStack to false, and all parcel state is handled by
 * BaseUnit.
 */
package com.eldatia.jsjk.app.units.stores_product;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.stores_product.page.ProductActivity;

/**
 * 商品详情
 */
public class Stores_product extends BaseUnit implements Parcelable {
    public Stores_product() {
        // Overrides BaseUnit's rootStack for this unit only; Stores leaves it unchanged.
        rootStack = false;
        unitKey = "stores_product";
    }

    @Override
    public Class<?> getMainPage() {
        return ProductActivity.class;
    }

    protected Stores_product(Parcel in) {
        super(in);
    }

    /**
     * The Parcelable contract requires this public static field. It rebuilds through the protected
     * constructor so BaseUnit reads back what writeToParcel wrote.
     */
    public static final Parcelable.Creator<Stores_product> CREATOR = new Parcelable.Creator<Stores_product>() {
        @Override
        public Stores_product createFromParcel(Parcel in) {
            return new Stores_product(in);
        }

        @Override
        public Stores_product[] newArray(int size) {
            return new Stores_product[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
