/*
 * Unit descriptor with key "mycourse" that opens MyCourseActivity. CREATOR rebuilds it from a
 * Parcel through the BaseUnit constructor.
 */
package com.eldatia.jsjk.app.units.mycourse;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.mycourse.page.MyCourseActivity;

public class Mycourse extends BaseUnit implements Parcelable {
    public Mycourse() {
        unitKey = "mycourse";
    }

    protected Mycourse(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return MyCourseActivity.class;
    }

    /**
     * Required by Parcelable; newArray only allocates an array of the given size.
     */
    public static final Creator<Mycourse> CREATOR = new Creator<Mycourse>() {
        @Override
        public Mycourse createFromParcel(Parcel in) {
            return new Mycourse(in);
        }

        @Override
        public Mycourse[] newArray(int size) {
            return new Mycourse[size];
        }
    };
}
