// Stand-in for Android-Image-Cropper's BitmapUtils (the SDK's copy in com.imageselection.imagecropper).
package com.imageselection.imagecropper;

import android.graphics.Bitmap;

public class BitmapUtils {

    /** RESIZE_FIT: scales the bitmap down, keeping its shape, to fit in width x height (never up). */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height, CropImageView.RequestSizeOptions options) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
