// Stand-in for Android-Image-Cropper's CropImageView (the SDK's copy in com.imageselection.imagecropper):
// shows a bitmap with a crop frame that is moved by dragging inside it and resized by dragging a
// corner; the area outside is dimmed and, with Guidelines.ON, the frame shows thirds lines.
package com.imageselection.imagecropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    public enum Guidelines {OFF, ON}

    public enum RequestSizeOptions {RESIZE_FIT}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF image = new RectF();
    private final RectF crop = new RectF();
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.OFF;
    private int corner = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fit();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit();
    }

    /** Fits the image in the view and puts the frame on its middle 80 %. */
    private void fit() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        image.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        crop.set(image);
        crop.inset(w * 0.1f, h * 0.1f);
    }

    /** The part of the bitmap inside the frame (the whole bitmap before the view is laid out). */
    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        if (image.isEmpty()) return bitmap;
        float scale = bitmap.getWidth() / image.width();
        Rect r = new Rect(Math.round((crop.left - image.left) * scale), Math.round((crop.top - image.top) * scale),
                Math.round((crop.right - image.left) * scale), Math.round((crop.bottom - image.top) * scale));
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, r.left, r.top, Math.max(r.width(), 1), Math.max(r.height(), 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, null, image, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(image.left, image.top, image.right, crop.top, paint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, paint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        canvas.drawRect(crop, paint);
        if (guidelines == Guidelines.ON) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3, y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, paint);
                canvas.drawLine(crop.left, y, crop.right, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                corner = nearCorner(x, y);
                if (corner < 0 && !crop.contains(x, y)) return false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY, min = 48;
                if (corner < 0) {
                    dx = Math.max(image.left - crop.left, Math.min(image.right - crop.right, dx));
                    dy = Math.max(image.top - crop.top, Math.min(image.bottom - crop.bottom, dy));
                    crop.offset(dx, dy);
                } else {
                    if (corner == 0 || corner == 3) crop.left = Math.max(image.left, Math.min(crop.right - min, crop.left + dx));
                    else crop.right = Math.min(image.right, Math.max(crop.left + min, crop.right + dx));
                    if (corner < 2) crop.top = Math.max(image.top, Math.min(crop.bottom - min, crop.top + dy));
                    else crop.bottom = Math.min(image.bottom, Math.max(crop.top + min, crop.bottom + dy));
                }
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, or -1. */
    private int nearCorner(float x, float y) {
        float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.right, crop.bottom}, {crop.left, crop.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) < 60) return i;
        }
        return -1;
    }
}
