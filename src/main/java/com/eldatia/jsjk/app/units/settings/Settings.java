/*
 * Declares the unit keyed "settings" with SettingsActivity as its main page; SettingsActivity and
 * UserInfoActivity both use it as their unit. Reading from and writing to a Parcel, through the
 * constructor, CREATOR and writeToParcel, passes straight to BaseUnit.
 */
package com.eldatia.jsjk.app.units.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.settings.page.SettingsActivity;

public class Settings extends BaseUnit implements Parcelable {
    public Settings() {
        this.unitKey = "settings";
    }

    @Override
    public Class<?> getMainPage() {
        return SettingsActivity.class;
    }

    protected Settings(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<Settings> CREATOR = new Creator<Settings>() {
        @Override
        public Settings createFromParcel(Parcel in) {
            return new Settings(in);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };
}
