/*
 * Declares the unit keyed "progress" whose main page is ProgressActivity. Its Parcel constructor
 * passes the Parcel to BaseUnit, and CREATOR uses that constructor, so a parceled Progress comes
 * back with whatever state BaseUnit restores.
 */
package com.eldatia.jsjk.app.units.progress;

import android.os.Parcel;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.progress.page.ProgressActivity;

public class Progress extends BaseUnit {
    public Progress() {
        this.unitKey = "progress";
    }

    protected Progress(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return ProgressActivity.class;
    }

    public static final Creator<Progress> CREATOR = new Creator<Progress>() {
        @Override
        public Progress createFromParcel(Parcel in) {
            return new Progress(in);
        }

        @Override
        public Progress[] newArray(int size) {
            return new Progress[size];
        }
    };
}
