package com.evsalin.sdk.lib.and;

/**
 * JavaScript interface object of an image or markup ad (ImageWebView.jsBridge).
 */
class ImageJsBridge {
	/**
	 * The ad view whose page calls into this object.
	 */
	final ImageWebView owner;

	ImageJsBridge(ImageWebView owner) {
		this.owner = owner;
	}
}
