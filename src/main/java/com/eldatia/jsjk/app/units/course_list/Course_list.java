/*
 * Describes the course list unit. Its key is "course_list" and rootStack is set, so opening it
 * clears the pages under it, and its main page is MainActivity. CREATOR rebuilds it through
 * BaseUnit's reader, so a copy taken from a parcel gets rootStack from the parcel, not from this
 * constructor.
 */
package com.eldatia.jsjk.app.units.course_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.home.page.MainActivity;

public class Course_list extends BaseUnit implements Parcelable {
    public Course_list() {
        this.rootStack = true;
        this.unitKey = "course_list";
    }

    @Override
    public Class<?> getMainPage() {
        return MainActivity.class;
    }

    protected Course_list(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<Course_list> CREATOR = new Creator<Course_list>() {
        @Override
        public Course_list createFromParcel(Parcel in) {
            return new Course_list(in);
        }

        @Override
        public Course_list[] newArray(int size) {
            return new Course_list[size];
        }
    };
}
