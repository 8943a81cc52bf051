/*
 * Stand-in for com.wssholmes.stark:circular_score (not served here): shows the score as a number
 * inside a ring whose arc is filled in proportion to it (out of 100).
 */
package com.wssholmes.stark.circular_score;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CircularScoreView extends TextView {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int score;

    public CircularScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(12);
        setScore(0);
    }

    public void setScore(int score) {
        this.score = score;
        setText(String.valueOf(score));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth();
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#00AD84"));
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90, 3.6f * Math.min(score, 100), false, ringPaint);
        super.onDraw(canvas);
    }
}
