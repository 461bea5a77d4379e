/*
 * Declares the unit keyed "point" with PointActivity as its main page. CREATOR rebuilds it through
 * the Parcel constructor, which hands the whole Parcel to BaseUnit. Point declares no
 * writeToParcel of its own.
 */
package com.eldatia.jsjk.app.units.point;

import android.os.Parcel;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.point.page.PointActivity;

public class Point extends BaseUnit {
    public Point() {
        this.unitKey = "point";
    }

    protected Point(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return PointActivity.class;
    }

    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };
}
