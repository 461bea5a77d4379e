/*
 * Holds the button and the text to restore. The caller starts the countdown with start(), and
 * setColor optionally switches the text colour between counting and normal.
 */
package com.eldatia.jsjk.app.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Sixty-second countdown on a send-code button: "N秒" and disabled while counting, then its
 * original text (or "获取验证码") and enabled again.
 */
public class VerifyCodeTimerUtils extends CountDownTimer {
    private final TextView button;
    private final String text;
    private int countingColor;
    private int normalColor;
    /**
     * Colours change only after setColor.
     */
    private boolean colored;

    public VerifyCodeTimerUtils(TextView button) {
        super(60 * 1000, 1000);
        this.button = button;
        String old = button.getText().toString();
        // The text is taken once, here; a text already showing seconds is not kept as the one to
        // restore.
        this.text = old.isEmpty() || old.contains("秒") ? "获取验证码" : old;
    }

    public VerifyCodeTimerUtils setColor(int countingColor, int normalColor) {
        this.countingColor = countingColor;
        this.normalColor = normalColor;
        this.colored = true;
        return this;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounds up: 59,400 ms left shows 60秒.
        button.setText((millisUntilFinished + 999) / 1000 + "秒");
        if (colored) button.setTextColor(countingColor);
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
        if (colored) button.setTextColor(normalColor);
    }
}
