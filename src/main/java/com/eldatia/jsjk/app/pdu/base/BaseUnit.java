package com.eldatia.jsjk.app.pdu.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A unit of the app: its key (units/<key>/<Key>), its params as a JSON string, and its main page.
 */
public abstract class BaseUnit implements Parcelable {
    /** The intent extra that carries the unit to its page. */
    public static final String EXTRA = "unit";

    public String unitKey;
    public String param = "{}";
    /** Opening the unit clears the pages under it. */
    public boolean rootStack;
    /** {@link BaseUnitActivity#SERVER}: the unit's data comes from the server, else from Pdu.dp. */
    public String construct;

    public BaseUnit() {
    }

    protected BaseUnit(Parcel in) {
        unitKey = in.readString();
        param = in.readString();
        rootStack = in.readByte() != 0;
        construct = in.readString();
    }

    public abstract Class<?> getMainPage();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitKey);
        dest.writeString(param);
        dest.writeByte((byte) (rootStack ? 1 : 0));
        dest.writeString(construct);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
