/*
 * Animation that moves a ProgressBar's integer progress linearly between two values as the
 * animation time advances.
 */
package com.zaldalor.shipping.general.timeAndLocation.location;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressBarAnimation extends Animation {
    private final ProgressBar progressBar;
    private float from;
    private final float to;

    public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    public void setFrom(float from) {
        this.from = from;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Example: from 20, to 80 and interpolatedTime 0.5 give 20 + 60 * 0.5 = 50; the cast
        // truncates toward zero.
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}
