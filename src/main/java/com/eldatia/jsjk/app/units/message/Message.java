/*
 * Unit descriptor with key "message" that opens MessageActivity. Parceling goes to BaseUnit both
 * ways, and CREATOR rebuilds the unit with the Parcel constructor.
 */
package com.eldatia.jsjk.app.units.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.message.page.MessageActivity;

public class Message extends BaseUnit implements Parcelable {
    public Message() {
        this.unitKey = "message";
    }

    @Override
    public Class<?> getMainPage() {
        return MessageActivity.class;
    }

    protected Message(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Required by Parcelable; createFromParcel is the only place the Parcel constructor is used.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
