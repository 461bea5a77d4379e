/*
 * Registers the favourites unit under the key "favorite" with FavoriteActivity as its main page,
 * rebuilt from a Parcel through CREATOR.
 */
package com.eldatia.jsjk.app.units.favorite;

import android.os.Parcel;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.favorite.page.FavoriteActivity;

public class Favorite extends BaseUnit {
    public Favorite() {
        this.unitKey = "favorite";
    }

    protected Favorite(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return FavoriteActivity.class;
    }

    /**
     * Android's Parcelable mechanism reads this static field to rebuild a Favorite via the Parcel
     * constructor.
     */
    public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel in) {
            return new Favorite(in);
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }
    };
}
