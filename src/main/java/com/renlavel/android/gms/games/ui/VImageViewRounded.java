/*
 * Draws the inherited ImageView content clipped to a circle, then strokes a ring on the same
 * circle, which can cast a shadow. onDraw recomputes the radius from the view size, border width
 * and shadow radius on every pass, and each setter only stores its value and invalidates so the
 * next pass uses it.
 */
package com.renlavel.android.gms.games.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: the image is clipped to a circle with an optional border ring and shadow.
 */
public class VImageViewRounded extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private float borderWidth = 0;
    private float shadowRadius = 4;
    private int shadowColor = 0x55000000;
    private boolean shadowEnabled = true;

    public VImageViewRounded(Context context) {
        this(context, null);
    }

    public VImageViewRounded(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFFFFFFFF);
        // Paint shadow layers on shapes are drawn only by software rendering on many Android
        // versions, so the view opts out of hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        invalidate();
    }

    public void setShadowRadius(float radius) {
        shadowRadius = radius;
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public void setShadowEnabled(boolean enabled) {
        shadowEnabled = enabled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Half the stroke and the shadow radius are taken off so the ring and its shadow fit
        // inside the view; for example, with 100x80, border 4 and shadow 4, this gives 40 - 2 - 4
        // = 34.
        float radius = Math.min(cx, cy) - borderWidth / 2 - (shadowEnabled ? shadowRadius : 0);
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        // save and restore keep the circular clip to the image, so the ring drawn afterwards is
        // not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (shadowEnabled) {
            borderPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        } else {
            borderPaint.clearShadowLayer();
        }
        // With the shadow on, the ring is drawn even when borderWidth is 0, at least 1 px wide, so
        // the shadow has a stroke to cast from.
        if (borderWidth > 0 || shadowEnabled) {
            borderPaint.setStrokeWidth(Math.max(borderWidth, 1));
            canvas.drawCircle(cx, cy, radius, borderPaint);
        }
    }
}
