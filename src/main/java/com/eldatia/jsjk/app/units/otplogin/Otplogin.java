/*
 * Defines the unit keyed "otplogin", whose main page is OtpLoginActivity, and makes it Parcelable
 * so it can travel in an Intent extra. It adds no fields of its own, so BaseUnit reads and writes
 * all of its parcel state.
 */
package com.eldatia.jsjk.app.units.otplogin;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.otplogin.page.OtpLoginActivity;

public class Otplogin extends BaseUnit implements Parcelable {
    public Otplogin() {
        this.unitKey = "otplogin";
    }

    @Override
    public Class<?> getMainPage() {
        return OtpLoginActivity.class;
    }

    protected Otplogin(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android finds this creator by the name CREATOR when it unparcels the unit. It rebuilds the
     * unit through the Parcel constructor, so the unitKey set in the no-argument constructor is
     * not set again here.
     */
    public static final Creator<Otplogin> CREATOR = new Creator<Otplogin>() {
        @Override
        public Otplogin createFromParcel(Parcel in) {
            return new Otplogin(in);
        }

        @Override
        public Otplogin[] newArray(int size) {
            return new Otplogin[size];
        }
    };
}
