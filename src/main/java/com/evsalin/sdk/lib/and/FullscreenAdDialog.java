/*
 * Full-screen dialog without a title bar whose whole content is one FrameLayout holding ad media
 * for an EvsalinView. Media views are moved into that layout from any previous parent. A close
 * button is added through the view on start and after each addViewWithClose. Both back press and
 * close lead to vCloseView on the view.
 */
package com.evsalin.sdk.lib.and;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsalin.sdk.lib.and.richmedia.EvsalinMraidView;

class FullscreenAdDialog extends Dialog {
	final EvsalinView adView;

	ViewGroup contentLayout;

	public FullscreenAdDialog(EvsalinView evsalinView, Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		contentLayout = null;
		adView = evsalinView;
		// -1, -1 means MATCH_PARENT for both width and height.
		android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(
				-1, -1);
		contentLayout = new FrameLayout(getContext());
		setContentView(contentLayout, layoutparams);
		// Setting a click listener makes the layout clickable, so taps on its empty area are
		// absorbed there.
		contentLayout.setOnClickListener(new NoOpClickListener(this));
		setOnDismissListener(new NoOpDismissListener(this));
	}

	/**
	 * Only the five listed view types are accepted; anything else is ignored. A view already
	 * inside this layout is left where it is.
	 */
	public void addMediaView(View view) {
		if (view instanceof ImageWebView || view instanceof EvsalinVideoView
				|| view instanceof EvsalinAudioView
				|| view instanceof EvsalinMraidView
				|| view instanceof LoadingWebView) {
			if (view.getParent() != contentLayout) {
				if (view.getParent() != null)
					((ViewGroup) view.getParent()).removeView(view);
				contentLayout.addView(view, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			}
		}
	}

	/**
	 * Existing ad views are removed first, so the new view is the only ad in the layout. The close
	 * button is added after it, so it sits on top.
	 */
	public void addViewWithClose(View view) {
		adView.vRemoveExistingAdViews(contentLayout);
		FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
				-1, -1);
		contentLayout.addView(view, layoutparams);
		adView.vAddCloseButton(contentLayout);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		adView.vCloseView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		adView.vAddCloseButton(contentLayout);
	}

	public void show() {
		super.show();
	}
}
