/*
 * Draws a ring arc for a whole-number percentage together with a centred "N%" label. setProgress
 * clamps the value, and each setter stores its value and invalidates. onDraw then rebuilds the arc
 * bounds from the current size and stroke width. Stroke width and text size are plain pixel
 * values.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing a progress percentage with the percentage in its centre (incremental-achievement
 * toast of VGameUtils).
 */
public class CircularProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    /**
     * Only this two-argument constructor is declared, so the view is made by layout inflation or
     * with an explicit AttributeSet.
     */
    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(7);
        ringPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24);
        textPaint.setColor(Color.WHITE);
    }

    public void setProgress(int percent) {
        // Clamped to 0 through 100: 150 becomes 100 and -5 becomes 0.
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setProgressColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    public void setProgressWidth(int width) {
        ringPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void useRoundedCorners(boolean rounded) {
        ringPaint.setStrokeCap(rounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the ring inside the view; a 7 px stroke is inset by
        // 3.5 px on each side.
        float inset = ringPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 starts the arc at the top and the sweep runs clockwise; progress 25 gives 360 * 25 /
        // 100 = 90 degrees.
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, ringPaint);
        // ascent is negative, so this centres the text vertically: height 100, ascent -22 and
        // descent 6 give a baseline of (100 + 22 - 6) / 2 = 58.
        canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
    }
}
