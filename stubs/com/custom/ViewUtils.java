/*
 * Stand-in for the com.custom.ViewUtils snippet (outside code): a rounded background of colour bg
 * with a shadow of colour shadowColor under it, offset by elevation toward shadowGravity.
 * Colours and sizes are resource ids; r1..r4 are the top-left, top-right, bottom-right and
 * bottom-left corner radii.
 */
package com.custom;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static Drawable generateBackgroundWithShadow(View view, int bg, int cornerRadius, int shadowColor,
            int elevation, int shadowGravity, int r1, int r2, int r3, int r4) {
        Resources res = view.getResources();
        float[] radii = new float[8];
        int[] corners = {r1, r2, r3, r4};
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = radii[2 * i + 1] = res.getDimension(corners[i]);
        }
        int offset = (int) res.getDimension(elevation);
        GradientDrawable shadow = new GradientDrawable();
        shadow.setColor(res.getColor(shadowColor));
        shadow.setCornerRadii(radii);
        GradientDrawable background = new GradientDrawable();
        background.setColor(res.getColor(bg));
        background.setCornerRadii(radii);
        LayerDrawable layers = new LayerDrawable(new Drawable[] {shadow, background});
        int top = shadowGravity == Gravity.TOP ? offset : 0;
        int bottom = shadowGravity == Gravity.BOTTOM ? offset : 0;
        layers.setLayerInset(1, 0, top, 0, bottom);
        return layers;
    }
}
