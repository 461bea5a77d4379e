/*
 * Declares the do_exercises unit: the no-argument constructor sets its unit key, getMainPage
 * returns DoExerciseActivity, and the Parcel constructor with CREATOR rebuilds a unit from a
 * Parcel by handing the parcel to the base class.
 */
package com.eldatia.jsjk.app.units.do_exercises;

import android.os.Parcel;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.do_exercises.page.DoExerciseActivity;

public class Do_exercises extends BaseUnit {
    public Do_exercises() {
        this.unitKey = "do_exercises";
    }

    protected Do_exercises(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return DoExerciseActivity.class;
    }

    public static final Creator<Do_exercises> CREATOR = new Creator<Do_exercises>() {
        @Override
        public Do_exercises createFromParcel(Parcel in) {
            return new Do_exercises(in);
        }

        @Override
        public Do_exercises[] newArray(int size) {
            return new Do_exercises[size];
        }
    };
}
