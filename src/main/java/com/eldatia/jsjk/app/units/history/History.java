/*
 * Registers the history unit under the key "history" with HistoryCourseActivity as its main page.
 * Its Parcelable members only delegate to BaseUnit, and it declares no fields of its own to carry
 * through a Parcel.
 */
package com.eldatia.jsjk.app.units.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.history.page.HistoryCourseActivity;

public class History extends BaseUnit implements Parcelable {
    public History() {
        this.unitKey = "history";
    }

    protected History(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return HistoryCourseActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a History through the Parcel constructor, which reads only what BaseUnit wrote.
     */
    public static final Creator<History> CREATOR = new Creator<History>() {
        @Override
        public History createFromParcel(Parcel in) {
            return new History(in);
        }

        @Override
        public History[] newArray(int size) {
            return new History[size];
        }
    };
}
