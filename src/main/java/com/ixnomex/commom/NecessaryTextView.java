/*
 * A TextView whose constructors all call init, which appends a single red "*" after any text the
 * view already holds at that point, such as text set from XML attributes. Calling setText later
 * replaces the whole text, asterisk included.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class NecessaryTextView extends TextView {
	
	public NecessaryTextView(Context context) {
		super( context );
		init();
	}
	
	public NecessaryTextView(Context context, AttributeSet attrs) {
		super( context, attrs );
		init();
	}
	
	public NecessaryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super( context, attrs, defStyleAttr );
		init();
	}
	
	private void init() {
		
		SpannableStringBuilder ssBuilder = new SpannableStringBuilder("*");
		
		ForegroundColorSpan colorSpan = new ForegroundColorSpan( Color.RED );
		// The span covers only index 0 to 1 and is exclusive at both ends, so text inserted next
		// to the asterisk does not turn red.
		ssBuilder.setSpan( colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		
		append( ssBuilder );
	}
}
