/*
 * Registers the unit with key "user_order" and OrderListActivity as its page; the order detail
 * page routes with this unit too.
 */
package com.eldatia.jsjk.app.units.user_order;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.user_order.page.OrderListActivity;

public class User_order extends BaseUnit implements Parcelable {
    public User_order() {
        unitKey = "user_order";
    }

    protected User_order(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return OrderListActivity.class;
    }

    /**
     * Recreates the unit from a Parcel through the protected constructor, which hands the Parcel
     * to BaseUnit.
     */
    public static final Creator<User_order> CREATOR = new Creator<User_order>() {
        @Override
        public User_order createFromParcel(Parcel in) {
            return new User_order(in);
        }

        @Override
        public User_order[] newArray(int size) {
            return new User_order[size];
        }
    };
}
