/*
 * Describes the coupon unit. Its key is "coupon", its main page is CouponActivity, and CREATOR
 * rebuilds it from a Parcel through BaseUnit's reader, so it can be carried in the "unit" intent
 * extra.
 */
package com.eldatia.jsjk.app.units.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.coupon.page.CouponActivity;

public class Coupon extends BaseUnit implements Parcelable {
    public Coupon() {
        unitKey = "coupon";
    }

    protected Coupon(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return CouponActivity.class;
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
