/* Stand-in for com.wssholmes.stark:circular_score's CircularScoreAnimation: moves a CircularScoreView's score from one value to another. */
package com.wssholmes.stark.circular_score;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircularScoreAnimation extends Animation {
    private final CircularScoreView view;
    private final int from;
    private final int to;

    public CircularScoreAnimation(CircularScoreView view, int from, int to) {
        this.view = view;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.setScore(from + Math.round((to - from) * interpolatedTime));
    }
}
