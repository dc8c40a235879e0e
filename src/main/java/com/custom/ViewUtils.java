package com.custom;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;

/**
 * Background drawables built in code.
 */
public class ViewUtils {

    /**
     * A filled round rectangle with a soft shadow around it. All sizes are dimension resources and
     * colours colour resources. The shadow is blurred by cornerRadius and, for Gravity.TOP or
     * Gravity.BOTTOM, moved half the elevation that way (any other gravity centres it); the shape is
     * inset by the elevation so the shadow fits inside the view. The four corner radii go clockwise
     * from the top left. The view draws in software, which the shadow needs.
     */
    public static Drawable generateBackgroundWithShadow(View view, int backgroundColor, int cornerRadius,
                                                        int shadowColor, int elevation, int shadowGravity,
                                                        int topLeftRadius, int topRightRadius,
                                                        int bottomRightRadius, int bottomLeftRadius) {
        Resources res = view.getResources();
        float tl = res.getDimension(topLeftRadius), tr = res.getDimension(topRightRadius);
        float br = res.getDimension(bottomRightRadius), bl = res.getDimension(bottomLeftRadius);
        int elevationPx = (int) res.getDimension(elevation);

        ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[]{tl, tl, tr, tr, br, br, bl, bl}, null, null));
        Paint paint = shape.getPaint();
        paint.setAntiAlias(true);
        paint.setColor(res.getColor(backgroundColor, view.getContext().getTheme()));
        if (elevationPx > 0) {
            int dy = shadowGravity == Gravity.TOP ? -elevationPx / 2 : shadowGravity == Gravity.BOTTOM ? elevationPx / 2 : 0;
            paint.setShadowLayer(Math.max(res.getDimension(cornerRadius), 1f), 0, dy,
                    res.getColor(shadowColor, view.getContext().getTheme()));
        }
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);

        LayerDrawable layers = new LayerDrawable(new Drawable[]{shape});
        layers.setLayerInset(0, elevationPx, elevationPx, elevationPx, elevationPx);
        return layers;
    }
}
