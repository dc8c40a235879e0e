/*
 * Shrinks a text ad's text to fit its area after the first layout: it unregisters itself so the
 * size changes below do not re-run it, measures the text at the starting size within the width,
 * drops one sp per pass while too tall, and stores the final size in the owner's textSize.
 */
package com.evsalin.sdk.lib.and;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Once the text ad is laid out, shrinks its text until it fits the ad area (width x height px).
 */
class TextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TextAdView owner;
	private final TextView textView;
	private final int height;
	private final int fontSize;
	private final int width;

	TextLayoutListener(TextAdView owner, TextView textView, int height, int fontSize, int width) {
		this.owner = owner;
		this.textView = textView;
		this.height = height;
		this.fontSize = fontSize;
		this.width = width;
	}

	@Override
	public void onGlobalLayout() {
		owner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		int size = fontSize;
		int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		textView.measure(widthSpec, heightSpec);
		// Stops at 6 sp even if still too tall; e.g. starting at 8 with no fit tries 7, then 6,
		// and stores 6.
		while (textView.getMeasuredHeight() > height && size > 6) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, --size);
			textView.measure(widthSpec, heightSpec);
		}
		owner.textSize = size;
	}
}
