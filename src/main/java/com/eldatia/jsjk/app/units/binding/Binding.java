/*
 * Describes the binding unit. Its key is "binding", its main page is BindingActivity, and CREATOR
 * rebuilds it from a Parcel. writeToParcel only delegates, so the parcel holds just BaseUnit's
 * four fields, in BaseUnit's order.
 */
package com.eldatia.jsjk.app.units.binding;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.binding.page.BindingActivity;

public class Binding extends BaseUnit implements Parcelable {
    public Binding() {
        this.unitKey = "binding";
    }

    @Override
    public Class<?> getMainPage() {
        return BindingActivity.class;
    }

    protected Binding(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<Binding> CREATOR = new Creator<Binding>() {
        @Override
        public Binding createFromParcel(Parcel in) {
            return new Binding(in);
        }

        @Override
        public Binding[] newArray(int size) {
            return new Binding[size];
        }
    };
}
