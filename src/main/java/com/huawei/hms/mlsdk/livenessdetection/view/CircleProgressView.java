/*
 * Draws a gray full ring, a blue arc from the top covering the share progress/totalProgress, and,
 * while showHint is set, a red arc over the top with text above the ring. Calling
 * setIsShowHint(false) resets progress and, when the view sits in an Activity, starts a daemon
 * Timer that runs a ProgressTimerTask after 100 ms and then every 100 ms. The static setProgress
 * caps progress and cancels that timer once progress reaches totalProgress, and detaching from the
 * window cancels it too.
 */
package com.huawei.hms.mlsdk.livenessdetection.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.mlsdk.livenessdetection.ProgressTimerTask;

import java.util.Timer;

/**
 * The ring around the face window: a hint on its upper part while no face is held, and a progress
 * arc that a timer advances while liveness is checked.
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The value that fills the whole ring; progress is drawn as a share of it.
     */
    private float totalProgress = 100f;
    private float progress;
    /**
     * Share of the full circle that the red hint arc covers, centered on the top: 0.35 gives 126
     * degrees.
     */
    private float semicircleRate = 0.35f;
    private boolean showHint;
    private String text = "";
    /**
     * Null whenever no progress run is going; stopTimer cancels and clears it.
     */
    private Timer timer;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clamped to totalProgress, so pushing past the end leaves a full ring, and reaching the end
     * cancels the timer: with total 100, a progress of 105 stores 100 and stops the timer.
     */
    public static void setProgress(CircleProgressView view, float progress) {
        view.progress = Math.min(progress, view.totalProgress);
        if (view.progress >= view.totalProgress) {
            view.stopTimer();
        }
    }

    public static float getProgress(CircleProgressView view) {
        return view.progress;
    }

    public void setTotalProgress(float totalProgress) {
        this.totalProgress = totalProgress;
    }

    public void setSemicircleRate(float semicircleRate) {
        this.semicircleRate = semicircleRate;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /** The hint shows while a face is looked for; hiding it starts the progress of the check. */
    public void setIsShowHint(boolean showHint) {
        this.showHint = showHint;
        // Any running timer is stopped and progress reset first, so repeated calls never leave two
        // timers running.
        stopTimer();
        progress = 0;
        // The timer starts only when the hint is hidden and the context is an Activity; the task
        // gets this view and that context.
        if (!showHint && getContext() instanceof Activity) {
            // A daemon thread, so it doesn't keep the process alive.
            timer = new Timer("liveness-progress", true);
            timer.schedule(new ProgressTimerTask(this, getContext()), 100, 100);
        }
        invalidate();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the progress timer so it doesn't keep running for a view that is off screen.
        stopTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring's radius is 40% of the shorter side, centered in the view: a 500x400 view gives
        // radius 160.
        float radius = Math.min(getWidth(), getHeight()) * 0.4f;
        RectF ring = new RectF(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius,
                getHeight() / 2f + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.rgb(21, 101, 192));
        // The sweep starts at -90, the top, and grows clockwise: progress 25 of 100 sweeps 90
        // degrees.
        canvas.drawArc(ring, -90, 360 * progress / totalProgress, false, paint);
        if (showHint) {
            paint.setColor(Color.rgb(198, 40, 40));
            // Start 270 - 180*rate and sweep 360*rate center the arc on 270, the top: rate 0.35
            // starts at 207 and ends at 333.
            canvas.drawArc(ring, 270 - 180 * semicircleRate, 360 * semicircleRate, false, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(40);
            paint.setTextAlign(Paint.Align.CENTER);
            // The text is centered horizontally, 24 pixels above the ring's top edge.
            canvas.drawText(text, getWidth() / 2f, ring.top - 24, paint);
        }
    }
}
