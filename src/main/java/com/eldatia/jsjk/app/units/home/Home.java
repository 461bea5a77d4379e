/*
 * Registers the home unit under the key "home" with MainActivity as its main page and sets
 * rootStack. Parcel writing and reading only delegate to BaseUnit.
 */
package com.eldatia.jsjk.app.units.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.home.page.MainActivity;

public class Home extends BaseUnit implements Parcelable {
    public Home() {
        // Of the units shown, only Home sets rootStack.
        this.rootStack = true;
        this.unitKey = "home";
    }

    @Override
    public Class<?> getMainPage() {
        return MainActivity.class;
    }

    protected Home(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<Home> CREATOR = new Creator<Home>() {
        @Override
        public Home createFromParcel(Parcel in) {
            return new Home(in);
        }

        @Override
        public Home[] newArray(int size) {
            return new Home[size];
        }
    };
}
