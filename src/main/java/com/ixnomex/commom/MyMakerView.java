package com.ixnomex.commom;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.ixnomex.baseifire.R;

public class MyMakerView extends MarkerView {
	
	/**
	 * Field initializers run after super() has inflated the layout, so tvContent is found here.
	 */
	private TextView tvContent = (TextView) findViewById(R.id.tvContent);
	
	public MyMakerView(Context context, int layoutResource) {
		super(context, layoutResource);
		// this markerview only displays a textview
		
	}
	
	// callbacks everytime the MarkerView is redrawn, can be used to update the
	// content (user-interface)
	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		
		// Shows only the entry's Y value.
		tvContent.setText("" + e.getY()); // set the entry-value as the display text
		super.refreshContent( e, highlight );
	}
	
	@Override
	public MPPointF getOffset() {
		// Shifts the marker up by its own height so it sits above the point, with its left edge at
		// the point.
		return new MPPointF( 0, -getHeight() );
	}
}
