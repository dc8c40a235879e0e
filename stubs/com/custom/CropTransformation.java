/*
 * Stand-in for glide-transformations' CropTransformation (a renamed copy in com.custom, outside
 * code): crops the bitmap to the requested size, keeping the top, centre or bottom.
 */
package com.custom;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CropTransformation extends BitmapTransformation {

    public enum CropType { TOP, CENTER, BOTTOM }

    private final CropType cropType;

    public CropTransformation(Context context, CropType cropType) {
        super(context);
        this.cropType = cropType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // The pool argument is ignored, and each call makes new bitmaps; the library's version
        // takes its target bitmap from the pool when one is free.
        float scale = Math.max((float) outWidth / source.getWidth(), (float) outHeight / source.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(outWidth, Math.round(source.getWidth() * scale)),
                Math.max(outHeight, Math.round(source.getHeight() * scale)), true);
        int x = (scaled.getWidth() - outWidth) / 2;
        int spare = scaled.getHeight() - outHeight;
        int y = cropType == CropType.TOP ? 0 : cropType == CropType.CENTER ? spare / 2 : spare;
        return Bitmap.createBitmap(scaled, x, y, outWidth, outHeight);
    }

    @Override
    public String getId() {
        // The ID names only the crop type, while the library's ID also carries the width and
        // height it crops to, so crops of different sizes share a cache key here.
        return "CropTransformation(cropType=" + cropType + ")";
    }
}
