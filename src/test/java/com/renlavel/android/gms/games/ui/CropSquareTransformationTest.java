package com.renlavel.android.gms.games.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The square crop as Glide applies it: Glide hands in the decoded bitmap and gives it back to its pool itself. */
@RunWith(RobolectricTestRunner.class)
public class CropSquareTransformationTest {

    @Test
    public void cropLeavesTheDecodedBitmapToGlide() {
        LruBitmapPool pool = new LruBitmapPool(10_000_000);
        Bitmap decoded = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Resource<Bitmap> cropped = new CropSquareTransformation(pool).transform(BitmapResource.obtain(decoded, pool), 200, 200);
        assertEquals(200, cropped.get().getWidth());
        assertFalse(decoded.isRecycled());
    }
}
