/*
 * Declares the "question_set" unit, whose main page is QuestionSetActivity. It is Parcelable and
 * reuses BaseUnit's parcel reading and writing through a CREATOR.
 */
package com.eldatia.jsjk.app.units.question_set;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.jsjk.app.pdu.base.BaseUnit;
import com.eldatia.jsjk.app.units.question_set.page.QuestionSetActivity;

/**
 * 练习题库
 */
public class Question_set extends BaseUnit implements Parcelable {
    /**
     * Only the unit key is set here; rootStack is not touched.
     */
    public Question_set() {
        this.unitKey="question_set";
    }

    protected Question_set(Parcel in) {
        super(in);
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public Class<?> getMainPage() {
        return QuestionSetActivity.class;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild the unit from a Parcel through the protected constructor.
     */
    public static final Creator<Question_set> CREATOR = new Creator<Question_set>() {
        @Override
        public Question_set createFromParcel(Parcel in) {
            return new Question_set(in);
        }

        @Override
        public Question_set[] newArray(int size) {
            return new Question_set[size];
        }
    };
}
