/*
 * Custom view that draws a light grey bar with rounded ends over a soft drop shadow. On every draw
 * a shadowed rectangle is painted first, then the bar is built from two circles joined by a
 * rectangle, all sized from the view's height and width.
 */
package com.renlavel.android.gms.games.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundedToastBackground extends View {

    Paint paint;
    Path path ;


    public RoundedToastBackground(Context context) {
        super(context);
        init();
    }


    public RoundedToastBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedToastBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A STROKE style is set here, but onDraw switches the paint to FILL before the view is
        // shown.
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF oval = new RectF();

        paint.setStyle(Paint.Style.STROKE);
        oval.set(50, 50, 150, 150);
        oval.set(200, 150, 450, 350);

        paint.setStyle(Paint.Style.FILL);
        oval.set(200, 400, 450, 600);

        float left= getPaddingLeft();
        float right= getWidth()- getPaddingLeft() - getPaddingRight();
        float top=getPaddingTop();
        float bottom=getHeight()- getPaddingTop() - getPaddingBottom();

        Paint shadow = new Paint();
        // The shadow is drawn before the bar, so the bar covers it and only the blurred edge
        // shows.
        drawRoundedRectShadow(canvas, 50, 50, getWidth(), getWidth(), shadow);

        Paint rectoverlaycircular=new Paint();
        rectoverlaycircular.setColor(Color.parseColor("#E6E6E6"));
        drawRoundedRect( canvas, 50, 50, getWidth(), getWidth(),  rectoverlaycircular);
    }

    private void drawRoundedRectShadow(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
        float shadowRadius=12;
        float shadowDx=0;
        float shadowDy=4;
        int shadowColor=Color.BLACK;
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        // Shadow layers on shapes are not rendered by hardware acceleration before API 28, so the
        // view switches to a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, paint);

        // The radius is integer arithmetic before becoming a float: height 131 gives (131-30)/2 =
        // 50.
        float radius1=(getHeight()-30)/2;
        canvas.drawRect(radius1, 30, right - radius1, radius1 * 2 + 10, paint);

    }

    private void drawRoundedRect(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
        float margin=10;

        float radius=(getHeight()-30)/2;
        // With height 130 and width 400 the radius is 50. The circles are centered at (60,60) and
        // (340,60), and the rectangle spans x 50 to 350 and y 10 to 110, joining them into one
        // bar.
        canvas.drawCircle(radius+margin, radius+margin,  radius, paint);
        canvas.drawCircle(right - (radius+margin),  radius+margin, radius, paint);
        canvas.drawRect(radius, margin, right - radius, radius * 2 + margin, paint);
    }


}
