/*
 * Describes the course unit: its key is "course" and its main page is CourseActivity. The
 * writeToParcel and describeContents overrides behave like BaseUnit's, so CREATOR round-trips the
 * same four BaseUnit fields in the same order.
 */
package com.eldatia.jsjk.app.units.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.course.page.CourseActivity;

public class Course extends BaseUnit implements Parcelable {
    public Course() {
        this.unitKey = "course";
    }

    protected Course(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return CourseActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
