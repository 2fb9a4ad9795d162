/*
 * Applies padding, text size and text colour to views from resource ids, converting dimension
 * resources to whole pixel offsets first.
 */
package com.ixnomex.utils;

import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class ViewProUtil {

	public static void setPadding(View view, @DimenRes int dimen) {
		setPadding(view, dimen, dimen, dimen, dimen);
	}

	public static void setPadding(View mView,
			@DimenRes int left, @DimenRes int top,
			@DimenRes int right, @DimenRes int bottom) {
		// An id of 0 means no padding on that side, and that id is never looked up.
		mView.setPadding(left != 0 ? mView.getContext().getResources()
						.getDimensionPixelOffset(left) : 0,
				top != 0 ? mView.getContext().getResources()
						 .getDimensionPixelOffset(top) : 0,
				right != 0 ? mView.getContext().getResources()
						 .getDimensionPixelOffset(right) : 0,
				bottom != 0 ? mView.getContext().getResources()
						 .getDimensionPixelOffset(bottom) : 0);
	}

	public static void setTextSize(TextView view, @DimenRes int dimen) {
		if (view != null && dimen != 0) {
			int pixes = view.getContext().getResources()
					.getDimensionPixelOffset(dimen);
			// Uses the pixel unit so the already converted size is not scaled a second time.
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixes);
		}
	}
	
	public static void setTextColor(TextView view, @ColorRes int color) {
		view.setTextColor(view.getContext().getResources().getColor(color));
	}

	public static void setViewPadding(View view, @DimenRes int resid) {
		// Unlike setPadding, an id of 0 is not mapped to zero padding. It is looked up like any
		// other id.
		int pixes = view.getContext().getResources().getDimensionPixelOffset(resid);
		view.setPadding(pixes, pixes, pixes, pixes);
	}

}
