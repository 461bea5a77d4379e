/*
 * Declares the "portal" unit, which opens QuickMobileLoginActivity as its main page and can be
 * passed through a Parcel using BaseUnit's fields.
 */
package com.eldatia.jsjk.app.units.portal;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.portal.page.QuickMobileLoginActivity;

public class Portal extends BaseUnit implements Parcelable {
    public Portal() {
        // Marks this unit as a root of the stack and sets the key that names it.
        this.rootStack = true;
        this.unitKey = "portal";
    }

    @Override
    public Class<?> getMainPage() {
        return QuickMobileLoginActivity.class;
    }

    /**
     * Restores BaseUnit's state from the parcel; Portal adds no fields of its own.
     */
    protected Portal(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Lets Android rebuild Portal instances from a Parcel through the protected constructor.
     */
    public static final Creator<Portal> CREATOR = new Creator<Portal>() {
        @Override
        public Portal createFromParcel(Parcel in) {
            return new Portal(in);
        }

        @Override
        public Portal[] newArray(int size) {
            return new Portal[size];
        }
    };
}
