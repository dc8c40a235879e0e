// Stand-in for PolygonImageView (the SDK's renamed copy in ui.rectimage.polygonshape): an ImageView
// whose picture is cut to a regular hexagon centred in the view.
package com.renlavel.android.gms.games.ui.rectimage.polygonshape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PolygonImageView extends ImageView {
    /**
     * Fixed at six vertices, whereas the library's PolygonImageView reads the vertex count,
     * border, shadow and corner radius from XML attributes.
     */
    private static final int VERTICES = 6;
    private final Path shape = new Path();

    public PolygonImageView(Context context) {
        this(context, null);
    }

    public PolygonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shape.reset();
        float r = Math.min(w, h) / 2f, cx = w / 2f, cy = h / 2f;
        for (int i = 0; i < VERTICES; i++) {
            double a = 2 * Math.PI * i / VERTICES - Math.PI / 2;
            float x = cx + (float) (r * Math.cos(a)), y = cy + (float) (r * Math.sin(a));
            if (i == 0) shape.moveTo(x, y);
            else shape.lineTo(x, y);
        }
        shape.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        if (!shape.isEmpty()) canvas.clipPath(shape);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
