/*
 * Starts an endlessly repeating, reversing one-second pulse on a view through YoYo and records in
 * one flag whether a pulse is running. The class is a singleton, so animating reflects the latest
 * start, cancel or end across all views, not the state of any one view.
 */
package com.alnorio.WaterReflection.utility;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import app.gallery.res.callbacks.AnimationEndListener;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class PulseAnimator {

    private static PulseAnimator instance;
    public boolean animating;

    private PulseAnimator() {

    }

    public static PulseAnimator getInstance() {
        if (instance == null) instance = new PulseAnimator();
        return instance;
    }

    public void playPulse(View view, AnimationEndListener callback) {
        // A repeat count of -1 means the pulse never finishes on its own, so the end callback
        // fires only when the animator is stopped from outside. Cancelling reports cancel and then
        // end, and the callback then receives null.
        YoYo.with(Techniques.Pulse)
                .duration(1000)
                .repeatMode(ValueAnimator.REVERSE)
                .repeat(-1)
                .withListener(new PulseListener(callback))
                .playOn(view);
    }

    private class PulseListener implements Animator.AnimatorListener {
        private AnimationEndListener callback;

        public PulseListener(AnimationEndListener callback) {
            this.callback = callback;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
            if (callback != null) {
                callback.onEnd(null);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
