/*
 * Unit descriptor with key "identity" that opens IdentityActivity. It is Parcelable so it can
 * travel with the page: reading and writing both go to BaseUnit, and CREATOR rebuilds it through
 * the Parcel constructor.
 */
package com.eldatia.jsjk.app.units.identity;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.identity.page.IdentityActivity;

public class Identity extends BaseUnit implements Parcelable {
    public Identity() {
        this.unitKey = "identity";
    }

    @Override
    public Class<?> getMainPage() {
        return IdentityActivity.class;
    }

    protected Identity(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Needed by Parcelable for unmarshalling; newArray only allocates an array of the given size.
     */
    public static final Creator<Identity> CREATOR = new Creator<Identity>() {
        @Override
        public Identity createFromParcel(Parcel in) {
            return new Identity(in);
        }

        @Override
        public Identity[] newArray(int size) {
            return new Identity[size];
        }
    };
}
