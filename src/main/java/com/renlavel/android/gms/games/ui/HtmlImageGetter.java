/*
 * Turns HTML into styled text for a TextView, loading every img source through Glide into a
 * placeholder drawable that is returned at once and filled in later. Html.fromHtml calls
 * getDrawable once per image. The placeholder is also the Glide target: each load callback gives
 * it a drawable, sizes it to a fixed square and re-sets the TextView's text so the span is
 * measured again. Sources starting with "http" load as URLs; any other source is parsed as an
 * integer resource id.
 */
package com.renlavel.android.gms.games.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.renlavel.android.gms.games.R;

public class HtmlImageGetter implements Html.ImageGetter {
    private Context context;
    private TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context=context;
        this.textView = textView;
    }

    public static Spanned getSpan(Activity activity, TextView textView, String properString) {
        // The null argument means no custom tag handler, so tags Html does not support are
        // dropped.
        return Html.fromHtml(properString, new HtmlImageGetter(activity, textView), null);
    }

    @Override
    public Drawable getDrawable(String source) {
        // A new placeholder per image, so several img tags in one string load independently.
        final BitmapDrawablePlaceholder mDrawable = new BitmapDrawablePlaceholder();

        // The prefix test also matches https; a source that is neither a URL nor a number makes
        // Integer.parseInt throw NumberFormatException.
        if (source.startsWith("http")) {
            Glide.with(context)
                    .load(source).asBitmap()
                    .placeholder(R.drawable.n_vg_defualt_currency).error(R.drawable.n_vg_defualt_currency).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mDrawable);
        } else {
            // Non-URL sources are drawable resource ids
            Glide.with(context)
                    .load(Integer.parseInt(source)).asBitmap()
                    .placeholder(R.drawable.n_vg_defualt_currency).error(R.drawable.n_vg_defualt_currency).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mDrawable);

        }

        return mDrawable;

    }

    /**
     * Acts both as the drawable the span draws and as the Glide target that receives the
     * placeholder, error and loaded bitmaps.
     */
    private class BitmapDrawablePlaceholder extends BitmapDrawable implements Target<Bitmap> {
        protected Drawable drawable;

        BitmapDrawablePlaceholder() {
            // BitmapDrawable needs a bitmap, so a 1x1 one is supplied; it is never drawn because
            // draw is overridden.
            super(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void draw(final Canvas canvas) {
            // Draws nothing until a callback has supplied a drawable.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        private void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            // Every image, whatever its pixel size, is shown as a dp_20 square. Both the inner
            // drawable and this wrapper get the bounds, because the span reserves space from the
            // wrapper's bounds.
            int width = (int) context.getResources().getDimension(R.dimen.dp_20);
            int height = width;
            drawable.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);

            // Re-set the text so the TextView picks up the new bounds
            textView.setText(textView.getText());
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
            setDrawable(new BitmapDrawable(context.getResources(), bitmap));
        }

        @Override
        public void onLoadStarted(Drawable placeholderDrawable) {
            // The null checks skip callbacks where Glide supplies no drawable, leaving the
            // previous image in place.
            if (placeholderDrawable != null) {
                setDrawable(placeholderDrawable);
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            if (errorDrawable != null) {
                setDrawable(errorDrawable);
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholderDrawable) {
            if (placeholderDrawable != null) {
                setDrawable(placeholderDrawable);
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void setRequest(Request request) {
        }

        /**
         * No request is stored here, so Glide finds no earlier request on this target to clear,
         * and each getDrawable call starts its own load.
         */
        @Override
        public Request getRequest() {
            return null;
        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            // Posting delays the size report until the TextView's queued layout has run, so Glide
            // decodes at the TextView's width and height, not at the dp_20 display size.
            final SizeReadyCallback sizeReadyCallback = cb;
            final Runnable runnable = new Runnable() {
                public void run() {
                    sizeReadyCallback.onSizeReady(textView.getWidth(), textView.getHeight());
                }
            };
            textView.post(runnable);
        }
    }
}
