/*
 * Drives one countdown at a time: getInstance stops the timer of the instance it replaces before
 * making a new one for the given views. countdown writes the full time at once, then rewrites all
 * four views each second until they show zeros. It tells the listener at start and at end.
 */
package com.eldatia.jsjk.app.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down into day, hour, minute and second views, each two digits. Only the timer from the
 * latest getInstance runs.
 */
public class CommonTimer {
    private static CommonTimer current;

    private final TextView day;
    private final TextView hour;
    private final TextView minute;
    private final TextView second;
    private CountDownTimer timer;
    /**
     * Read when the timer starts and ends, so a listener set after countdown still gets onTimeEnd.
     */
    private OnTimeViewListener listener;

    private CommonTimer(TextView day, TextView hour, TextView minute, TextView second) {
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public static synchronized CommonTimer getInstance(TextView day, TextView hour, TextView minute, TextView second) {
        if (current != null) current.cancle();
        current = new CommonTimer(day, hour, minute, second);
        return current;
    }

    public void countdown(long millis) {
        // Calling countdown again replaces this instance's running timer.
        cancle();
        show(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                show(left);
            }

            @Override
            public void onFinish() {
                show(0);
                if (listener != null) listener.onTimeEnd();
            }
        };
        if (listener != null) listener.onTimeStart();
        timer.start();
    }

    public void setTimeViewListener(OnTimeViewListener listener) {
        this.listener = listener;
    }

    public void cancle() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long millis) {
        long s = millis / 1000;
        // 90,061,000 ms is 90,061 s: 1 day, 1 hour, 1 minute, 1 second, shown as 01 01 01 01; more
        // than 99 days gives three digits.
        day.setText(two(s / 86400));
        hour.setText(two(s % 86400 / 3600));
        minute.setText(two(s % 3600 / 60));
        second.setText(two(s % 60));
    }

    private static String two(long v) {
        return String.format(Locale.US, "%02d", v);
    }

    public interface OnTimeViewListener {
        void onTimeStart();

        void onTimeEnd();
    }
}
