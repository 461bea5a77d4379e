/*
 * Shows a countdown in its own text. countdown cancels any running timer, writes the starting text
 * at once, then rewrites it every second from a CountDownTimer. At the end the text is cleared and
 * the view hidden. Detaching from the window cancels the timer.
 */
package com.eldatia.jsjk.app.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Counts down in its own text, e.g. countdown(ms, "dhms", " 后恢复原价") shows
 * "1天02时03分04秒 后恢复原价"; the letters of format pick the units shown. Hidden at the end.
 */
public class TimeRunTextView extends AppCompatTextView {
    private CountDownTimer timer;

    public TimeRunTextView(Context context) {
        super(context);
    }

    public TimeRunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void countdown(long millis, String format, String suffix) {
        // The old timer is cancelled first so that two timers never write to the same text.
        if (timer != null) timer.cancel();
        setText(text(millis, format, suffix));
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                setText(text(left, format, suffix));
            }

            @Override
            public void onFinish() {
                setText("");
                setVisibility(View.GONE);
            }
        }.start();
    }

    static String text(long millis, String format, String suffix) {
        // Counts whole seconds, rounded down. A unit missing from format folds into the next
        // smaller shown unit. For example, 90061000 ms with "hms" gives 25时01分01秒, because days
        // are not split off.
        long s = millis / 1000;
        StringBuilder sb = new StringBuilder();
        if (format.contains("d")) {
            // Days are not zero-padded, unlike the other units.
            sb.append(s / 86400).append("天");
            s %= 86400;
        }
        if (format.contains("h")) {
            sb.append(String.format(Locale.US, "%02d时", s / 3600));
            s %= 3600;
        }
        if (format.contains("m")) {
            sb.append(String.format(Locale.US, "%02d分", s / 60));
            s %= 60;
        }
        if (format.contains("s")) {
            sb.append(String.format(Locale.US, "%02d秒", s));
        }
        return sb.append(suffix == null ? "" : suffix).toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) timer.cancel();
    }
}
