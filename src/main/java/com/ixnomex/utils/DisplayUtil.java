/*
 * Converts between pixels and dp or sp units, using display metrics read once from the app context
 * when the class loads. Adding 0.5f before the int cast rounds non-negative values to the nearest
 * whole number: at density 2.75, 10 dp gives 28 px rather than 27.
 */
package com.ixnomex.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixnomex.commom.SingleInstance;

public class DisplayUtil extends SingleInstance {

	private static final DisplayMetrics displayMetrics;
	
	static {
		displayMetrics = getAppContext().getResources().getDisplayMetrics();
	}
	
	public static int px2dip(float pxValue) {
		final float scale = displayMetrics.density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int dip2px(float dipValue) {
		final float scale = displayMetrics.density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * The applyDimension result is truncated rather than rounded, so 10 dp at density 2.75 gives
	 * 27.
	 */
	public static int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}

	/**
	 * scaledDensity includes the user's font-size setting, so sp results can differ from dp
	 * results.
	 */
	public static int px2sp(float pxValue) {
		final float fontScale = displayMetrics.scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static int sp2px(float spValue) {
		final float fontScale = displayMetrics.scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
	
	public static DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}
}
