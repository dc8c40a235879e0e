package com.renlavel.android.gms.games.ui.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0-100), with the percentage written
 * in its middle. Used by the incremental-achievement toast.
 */
public class CircularProgressBar extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setColor(Color.BLUE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.BLACK);
        setProgressWidth(4);
    }

    public void setProgressColor(int color) {
        arc.setColor(color);
        invalidate();
    }

    /** Ring width in dp. */
    public void setProgressWidth(int widthDp) {
        float px = widthDp * getResources().getDisplayMetrics().density;
        track.setStrokeWidth(px);
        arc.setStrokeWidth(px);
        invalidate();
    }

    /** Progress in percent, kept within 0-100. */
    public void setProgress(int percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setTextColor(int color) {
        text.setColor(color);
        invalidate();
    }

    public void useRoundedCorners(boolean rounded) {
        arc.setStrokeCap(rounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = arc.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        bounds.set(half, half, size - half, size - half);
        canvas.drawArc(bounds, 0, 360, false, track);
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, arc);
        text.setTextSize(size / 4);
        canvas.drawText(progress + "%", bounds.centerX(), bounds.centerY() - (text.descent() + text.ascent()) / 2, text);
    }
}
