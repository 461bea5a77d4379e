/*
 * Registers the unit with key "study" and VideoStudyActivity as its page; it holds no fields of
 * its own, so writing to and reading from a Parcel both defer to BaseUnit.
 */
package com.eldatia.jsjk.app.units.study;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.study.page.VideoStudyActivity;

public class Study extends BaseUnit implements Parcelable {
    public Study() {
        this.unitKey = "study";
    }

    protected Study(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return VideoStudyActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds the unit from a Parcel through this creator and the protected constructor.
     */
    public static final Creator<Study> CREATOR = new Creator<Study>() {
        @Override
        public Study createFromParcel(Parcel in) {
            return new Study(in);
        }

        @Override
        public Study[] newArray(int size) {
            return new Study[size];
        }
    };
}
