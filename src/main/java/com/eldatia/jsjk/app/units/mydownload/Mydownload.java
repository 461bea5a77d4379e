/*
 * Registers the download unit under the key "mydownload" and opens DownloadCourseActivity as its
 * main page. It is Parcelable so it can travel between Android components, and all parcel reading
 * and writing is delegated to BaseUnit.
 */
package com.eldatia.jsjk.app.units.mydownload;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.mydownload.page.DownloadCourseActivity;

public class Mydownload extends BaseUnit implements Parcelable {
    public Mydownload() {
        this.unitKey = "mydownload";
    }

    @Override
    public Class<?> getMainPage() {
        return DownloadCourseActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by CREATOR when rebuilding from a parcel; it reads only what BaseUnit reads, matching
     * writeToParcel, which also only delegates.
     */
    protected Mydownload(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<Mydownload> CREATOR = new Creator<Mydownload>() {
        @Override
        public Mydownload createFromParcel(Parcel source) {
            return new Mydownload(source);
        }

        @Override
        public Mydownload[] newArray(int size) {
            return new Mydownload[size];
        }
    };
}
