/*
 * Unit type for web pages: its key is "webview" and its main page is WebviewActivity.
 */
package com.eldatia.jsjk.app.units.webview;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.webview.page.WebviewActivity;

public class Webview extends BaseUnit implements Parcelable {
    public Webview() {
        this.unitKey = "webview";
    }

    @Override
    public Class<?> getMainPage() {
        return WebviewActivity.class;
    }

    protected Webview(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields of its own, so the parent writes everything the unit holds.
        super.writeToParcel(dest, flags);
    }

    /**
     * Rebuilds the unit from a parcel, as needed when it travels in an Intent extra.
     */
    public static final Creator<Webview> CREATOR = new Creator<Webview>() {
        @Override
        public Webview createFromParcel(Parcel in) {
            return new Webview(in);
        }

        @Override
        public Webview[] newArray(int size) {
            return new Webview[size];
        }
    };
}
