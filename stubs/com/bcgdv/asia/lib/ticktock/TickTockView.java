/*
 * Stand-in for com.bcgdv.asia.lib:ticktock (not served here): counts down from start to end once
 * a second and shows the text its OnTickListener makes of the time left; the ring the library
 * draws around it is left out.
 */
package com.bcgdv.asia.lib.ticktock;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Calendar;

public class TickTockView extends TextView {
    private OnTickListener onTickListener;
    private CountDownTimer countDownTimer;

    public TickTockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOnTickListener(OnTickListener onTickListener) {
        this.onTickListener = onTickListener;
    }

    public void start(Calendar start, Calendar end) {
        stop();
        countDownTimer = new CountDownTimer(end.getTimeInMillis() - start.getTimeInMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTimeLeft(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTimeLeft(0);
            }
        }.start();
    }

    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void showTimeLeft(long millisUntilFinished) {
        if (onTickListener != null) {
            setText(onTickListener.getText(millisUntilFinished));
        }
    }

    public interface OnTickListener {
        String getText(long timeRemainingInMillis);
    }
}
