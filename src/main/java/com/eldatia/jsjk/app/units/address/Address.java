/*
 * Describes the address unit. Its key is "address", its main page is AddressListActivity, and
 * CREATOR rebuilds it from a Parcel through BaseUnit's reader so it can travel in an intent extra.
 */
package com.eldatia.jsjk.app.units.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.address.page.AddressListActivity;

public class Address extends BaseUnit implements Parcelable {
    public Address() {
        unitKey = "address";
    }

    protected Address(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return AddressListActivity.class;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
