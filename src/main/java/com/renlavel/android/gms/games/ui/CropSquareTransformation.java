/*
 * Glide bitmap transformation that crops each image to a centered square whose side is the shorter
 * dimension, then wraps the crop in a resource tied to the pool given at construction.
 */
package com.renlavel.android.gms.games.ui;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropSquareTransformation implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;
    private int mWidth;
    private int mHeight;

    public CropSquareTransformation(BitmapPool pool){
        mBitmapPool=pool;
    }


    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // The crop offsets split the excess evenly, so a 400x300 source gives size 300, x offset
        // (400-300)/2 = 50 and y offset 0.
        int size = Math.min(source.getWidth(), source.getHeight());

        mWidth = (source.getWidth() - size) / 2;
        mHeight = (source.getHeight() - size) / 2;

        Bitmap bitmap = Bitmap.createBitmap(source, mWidth, mHeight, size, size);
        // The source stays Glide's: it gives the resource back to its pool when another is returned.

        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    @Override
    public String getId() {
        // The id is built from the offsets stored by the most recent transform call, so it reads 0
        // and 0 before any image has been transformed.
        return "CropSquareTransformation(width=" + mWidth + ", height=" + mHeight + ")";
    }


}
