/*
 * Registers the store unit under the key "stores" with StoresActivity as its entry page. All
 * parcel state is passed through to BaseUnit.
 */
package com.eldatia.jsjk.app.units.stores;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.stores.page.StoresActivity;

/**
* 商城
*/
public class Stores extends BaseUnit implements Parcelable {

    public Stores() {
        // The key is set before any use of the unit; the parcel constructor does not set it here
        // and leaves all restoring to BaseUnit.
        unitKey = "stores";
    }

    protected Stores(Parcel in) {
        super(in);
    }

    /**
     * The Parcelable contract requires this public static field. It rebuilds units through the
     * protected constructor, so BaseUnit reads the same fields its writeToParcel wrote.
     */
    public static final Creator<Stores> CREATOR = new Creator<Stores>() {
        @Override
        public Stores createFromParcel(Parcel in) {
            return new Stores(in);
        }

        @Override
        public Stores[] newArray(int size) {
            return new Stores[size];
        }
    };

    @Override
    public Class<?> getMainPage() {
        return StoresActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
