/*
 * Declares the subjectgroup unit. It sets its unit key, names SubjectGroupActivity as its main
 * page, and supports Parcelable by passing all state through BaseUnit.
 */
package com.eldatia.jsjk.app.units.subjectgroup;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.subjectgroup.page.SubjectGroupActivity;

public class Subjectgroup extends BaseUnit implements Parcelable {

    public Subjectgroup() {
        unitKey = "subjectgroup";
    }

    @Override
    public Class<?> getMainPage() {
        return SubjectGroupActivity.class;
    }

    /**
     * CREATOR rebuilds instances from a Parcel through the protected constructor; newArray only
     * allocates the array.
     */
    public static final Parcelable.Creator<Subjectgroup> CREATOR = new Parcelable.Creator<Subjectgroup>() {
        @Override
        public Subjectgroup createFromParcel(Parcel source) {
            return new Subjectgroup(source);
        }

        @Override
        public Subjectgroup[] newArray(int size) {
            return new Subjectgroup[size];
        }
    };

    protected Subjectgroup(Parcel in) {
        super(in);
    }

    /**
     * This class adds no fields, so writing and reading both go entirely through BaseUnit. Any
     * field added here must be written after super.writeToParcel and read after super(in), in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
