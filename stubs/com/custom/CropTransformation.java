// Stand-in for glide-transformations' CropTransformation (Glide 3 form; the SDK's copy in com.custom):
// scales the bitmap to cover the requested size and cuts out its centre.
package com.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropTransformation implements Transformation<Bitmap> {

    public enum CropType {CENTER}

    private final BitmapPool pool;
    private final CropType cropType;

    public CropTransformation(Context context, CropType cropType) {
        this.pool = Glide.get(context).getBitmapPool();
        this.cropType = cropType;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // A target of original size asks for no crop.
        int w = outWidth > 0 ? outWidth : source.getWidth(), h = outHeight > 0 ? outHeight : source.getHeight();
        float scale = Math.max((float) w / source.getWidth(), (float) h / source.getHeight());
        float sw = source.getWidth() * scale, sh = source.getHeight() * scale;
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(source, null, new RectF((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return BitmapResource.obtain(out, pool);
    }

    @Override
    public String getId() {
        return "CropTransformation(cropType=" + cropType + ")";
    }
}
