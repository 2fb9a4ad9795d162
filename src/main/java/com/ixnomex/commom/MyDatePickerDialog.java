/*
 * Passes its arguments unchanged to DatePickerDialog and overrides onStop with an empty body, so
 * the base class's stop handling never runs.
 */
package com.ixnomex.commom;

import android.app.DatePickerDialog;
import android.content.Context;

public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context,
			OnDateSetListener listener, int year, int month,
			int dayOfMonth) {
		super( context, listener, year, month, dayOfMonth );
	}
	
	@Override
	protected void onStop() {
		
	}

}
