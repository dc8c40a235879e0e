/*
 * Adds a gap below each list row and draws a line through the middle of that gap. getItemOffsets
 * reserves the space and onDraw paints into it. Both use the paint's stroke width, read from the
 * dp_20 dimension, so the gap height and the line thickness stay the same.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.games.R;

public class VClientDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mAlpha;

    public VClientDividerItemDecoration(Context context) {
        mPaint = new Paint();
        // Color.TRANSPARENT has alpha 0, so mAlpha is 0 and the scaled line alpha stays 0; what
        // shows on screen is the reserved gap.
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.dp_20));
        mAlpha = mPaint.getAlpha();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        if (adapterPosition < state.getItemCount()) {
            // The float stroke width is truncated to whole pixels for the bottom offset.
            outRect.set(0, 0, 0, (int) mPaint.getStrokeWidth());
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int halfStrokeWidth = (int) (mPaint.getStrokeWidth() / 2);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int adapterPosition = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewAdapterPosition();
            if (adapterPosition < state.getItemCount()) {
                // Line alpha follows the child's alpha, so a child faded to 0.5 gets half of
                // mAlpha and the divider fades with item animations.
                mPaint.setAlpha((int) (child.getAlpha() * mAlpha));
                // Adding half the stroke puts the line's centre in the middle of the gap; with a
                // 20 px stroke the line sits 10 px below the child's bottom. Adding the
                // translation keeps the line attached to a child that is moving.
                float yPos = child.getBottom() + halfStrokeWidth + child.getTranslationY();
                float startXPos = child.getLeft() + child.getTranslationX();
                float endXPos = child.getRight() + child.getTranslationX();
                c.drawLine(startXPos, yPos, endXPos, yPos, mPaint);
            }
        }
    }
}
