/*
 * Declares the user_transaction unit and chooses which screen it opens from the "action" field of
 * its JSON param: "transaction" opens TransactionActivity and "recharge" opens RechargeActivity.
 * The constructor sets the unit key and the SERVER construct mode. The unit is Parcelable so it
 * can be passed between components, and all parcel state belongs to BaseUnit.
 */
package com.eldatia.jsjk.app.units.user_transaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.pdu.base.BaseUnitActivity;
import com.eldatia.jsjk.app.units.user_transaction.page.RechargeActivity;
import com.eldatia.jsjk.app.units.user_transaction.page.TransactionActivity;
import com.eldatia.jsjk.app.utils.JsonUtil;

public class User_transaction extends BaseUnit implements Parcelable {

    public User_transaction() {
        unitKey = "user_transaction";
        construct = BaseUnitActivity.SERVER;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class adds no fields, so only the base state is written; the Parcel constructor
        // reads it back through super(in).
        super.writeToParcel(dest, flags);
    }

    protected User_transaction(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        // Any action other than the two cases below falls through and returns null, so no page
        // class is given.
        switch (JsonUtil.getJsonData(JSON.parseObject(param), "action")) {
            case "transaction":
                return TransactionActivity.class;
            case "recharge":
                return RechargeActivity.class;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild the unit from a Parcel through the protected constructor,
     * and to create typed arrays.
     */
    public static final Creator<User_transaction> CREATOR = new Creator<User_transaction>() {
        @Override
        public User_transaction createFromParcel(Parcel source) {
            return new User_transaction(source);
        }

        @Override
        public User_transaction[] newArray(int size) {
            return new User_transaction[size];
        }
    };
}
