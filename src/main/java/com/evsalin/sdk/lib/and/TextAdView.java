/*
 * Lays out a text ad. A bold, centered text line of up to five lines sits inside this layout, and
 * a small attribution label is added to the parent EvsalinView at a fixed offset. Sizes are given
 * in dp and multiplied by display density. The measured size is always 320 by 320 dp. The
 * constructor estimates a line count of one or two, then passes the target box and font size to a
 * global-layout listener. It finishes by sending an empty message 0 to the handler. Cleanup hides
 * the view instead of destroying it.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Subclass of RelativeLayout which positions and draws a text ad.
 */
class TextAdView extends RelativeLayout implements AdapterLifecycle {

	private FinishCallback listener;
	private Handler handler;
	private float density;
	int lineCount;
	int textSize;
	private EvsalinView adView = null;

	public TextAdView(Context ctx, String creativeString, int theFontSize,
			int theColor, Handler handler, FinishCallback listener,
			EvsalinView adView) {
		super(ctx);
		this.listener = listener;
		this.handler = handler;
		this.adView = adView;
		// Pixels per dp. For example, at density 2.0 the 320 dp width is 640 px.
		density = getContext().getApplicationContext().getApplicationContext()
				.getResources().getDisplayMetrics().density;
		// Layout params for sizing the TextView
		RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Initialize TextView
		TextView textview = new TextView(getContext().getApplicationContext());
		textview.setGravity(Gravity.CENTER);
		textview.setText(creativeString);
		textview.setTextSize(theFontSize);
		textview.setTextColor(theColor);
		textview.setTypeface(Typeface.DEFAULT_BOLD);
		textview.setLayoutParams(textViewLayoutParams);
		textview.setId(12345);
		textview.setMaxLines(5);
		addView(textview);
		int width =(int) (320* density);
		int height =(int) (53 * density);

		Paint p=new Paint();
		// Paint takes its text size in pixels, while TextView.setTextSize takes sp. The measured
		// width is therefore multiplied by density to estimate the on-screen width.
		p.setTextSize(theFontSize);

		// One line, or two if the text is wider than the view.
		lineCount=1;
		float t=p.measureText(creativeString);
		float t1=t*density;
		
		// Example at density 2: text measuring 350 becomes 700, which is more than 640, so
		// lineCount is 2. The count never goes above 2.
		if(t1>width){
			lineCount=lineCount+1;
		}
		// The listener gets the text view, the 53 dp box height, the font size and the 320 dp
		// width once layout happens.
		getViewTreeObserver().addOnGlobalLayoutListener(new TextLayoutListener(this,textview,height,theFontSize,width));

		RelativeLayout.LayoutParams attributionParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	// An offset of 235 by 39 dp places the label near the bottom right of the 320 by 53 dp ad
	// area.
	attributionParams.leftMargin= (int)(235*density);
	attributionParams.topMargin= (int)(39*density);;
		TextView attributionView = new TextView(getContext()
				.getApplicationContext());
		attributionView.setText("ad by Zentrik");
		attributionView.setTextSize(10);
		attributionView.setLayoutParams(attributionParams);
		// Added to the parent view rather than to this layout, so its position is relative to that
		// parent.
		this.adView.vAddView(attributionView);

		// Signals that the view has been built, but only when a handler was given.
		if (this.handler != null)
			this.handler.sendEmptyMessage(0);
	}

	protected void onMeasure(int paramInt1, int paramInt2) {

		super.onMeasure(paramInt1, paramInt2);
		// Overrides whatever size the parent offered with a fixed square.
		this.setMeasuredDimension((int) (320 * density),(int) (320 * density));
	}

	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if (this.listener != null)
			this.listener.onFinished();
	}

	@Override
	public void onAdmCreate() {
	}

	@Override
	public void onAdmStart() {
	}

	@Override
	public void onAdmResume() {
	}

	@Override
	public void onAdmPause() {
	}

	@Override
	public void onAdmStop() {
	}

	@Override
	public void onAdmDestroy() {
		vEvsalinCleanup();
	}

	@Override
	public boolean showinterstitial() {
		return false;
	}

	@Override
	public void onAdmBackPressed() {
	}

	@Override
	public void vEvsalinCleanup() {
		// Only drops references and sets the view to GONE. The view itself is not torn down.
		try {
			adView = null;
			this.listener = null;
			this.handler = null;
			this.setVisibility(GONE);
		} catch (final Exception e) {
		}
	}
}
