/*
 * Registers the unit with key "user_center" as a root-stack unit whose page is MainActivity from
 * the home package; it adds no fields, so parcelling defers to BaseUnit.
 */
package com.eldatia.jsjk.app.units.user_center;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.home.page.MainActivity;

public class User_center extends BaseUnit implements Parcelable {
    public User_center() {
        this.rootStack = true;
        this.unitKey = "user_center";
    }

    @Override
    public Class<?> getMainPage() {
        return MainActivity.class;
    }

    protected User_center(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android recreates the unit from a Parcel through this creator, which calls the protected
     * constructor.
     */
    public static final Creator<User_center> CREATOR = new Creator<User_center>() {
        @Override
        public User_center createFromParcel(Parcel in) {
            return new User_center(in);
        }

        @Override
        public User_center[] newArray(int size) {
            return new User_center[size];
        }
    };
}
