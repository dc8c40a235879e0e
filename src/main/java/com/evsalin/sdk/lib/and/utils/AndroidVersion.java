package com.evsalin.sdk.lib.and.utils;

import android.os.Build;

/**
 * Tells whether the device runs at least a given API level.
 */
public class AndroidVersion {
	public static final int HONEYCOMB = 11;
	private static final AndroidVersion instance = new AndroidVersion();

	public static AndroidVersion getInstance() {
		return instance;
	}

	/**
	 * True for the given level and every later one; for example, isAtLeast(HONEYCOMB) holds from
	 * API 11 on.
	 */
	public boolean isAtLeast(int apiLevel) {
		return Build.VERSION.SDK_INT >= apiLevel;
	}
}
