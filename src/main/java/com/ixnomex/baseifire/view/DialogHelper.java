/*
 * Shows a confirm dialog and a text-input dialog, each built once per Context and cached in static
 * maps. Every show call puts the caller's listener into the cached bean before showing, and the
 * click handlers, created once, read the listener from the bean at click time, so the most recent
 * caller gets the result. removeDialog drops one context's entries and destroy drops them all.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;

import java.util.HashMap;

/**
 * Dialog按Context缓存，Activity销毁的时候必须调用对应的removeDialog(context)
 * */
public class DialogHelper {
	/**
	 * Context keys are held as strong references until removeDialog or destroy removes them.
	 */
	private static HashMap<Context, DialogBean> mCacheDialog = new HashMap<>();
	private static HashMap<Context, InputDialogBean> mCacheInputDialog = new HashMap<>();
	
	public static void showDialog(Context context, String title, String message, DialogListener listener) {
		showDialog(context, title, message, true, listener);
	}
	
	public static void showDialog(Context context, String title, String message, boolean cancel, 
			DialogListener listener) {
		showDialog(context, title, message, cancel, context.getString(android.R.string.ok), context.getString(android.R.string.cancel), listener);
	}
	
	public static void showDialog(Context context, String title, String message, boolean cancel, 
			String but_positive, String but_negative, DialogListener listener) {
		showDialog(context, title, message, cancel, but_positive, but_negative, null, listener);
	}
	
	/**
	 * but_other 当前未使用
	 * */
	public static void showDialog(Context context, String title, String message, boolean cancel, 
			String but_positive, String but_negative, String but_other, DialogListener listener) {
		// Button labels are used only when the dialog is first built for this context, so later
		// calls with other labels keep the first labels; title, message, cancelable and listener
		// change on every call.
		initDialog(context, but_positive, but_negative);
		final DialogBean bean = mCacheDialog.get(context);
		// Replacing the listener means an earlier caller whose dialog is still open no longer gets
		// its callback.
		bean.listener = listener;
		bean.dialog.setCancelable(cancel);
		bean.dialog.setTitle(title);
		bean.dialog.setMessage(message);
		// If the dialog is already visible, show is called again 150 ms later on the main looper
		// with the new content; otherwise it is shown at once.
		if(bean.dialog.isShowing()) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					bean.dialog.show();
				}
			}, 150);
		} else {
			bean.dialog.show();
		}
	}
	
	private static void initDialog(Context context, String but_positive, String but_negative) {
		// Creates the bean first, then the dialog, and reuses both on later calls.
		if(mCacheDialog.get(context) == null) {
			mCacheDialog.put(context, new DialogBean());
		}
		final DialogBean bean = mCacheDialog.get(context);
        if(bean.dialog == null) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert_Self);
        	builder.setPositiveButton(but_positive, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The listener is read from the bean when the button is pressed, not when the
					// dialog is built.
					if(bean.listener != null) {
						bean.listener.onDialogConfirm();
					}
				}
			});
        	builder.setNegativeButton(but_negative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(bean.listener != null) {
						bean.listener.onDialogCancel();
					}
				}
			});
        	bean.dialog = builder.create();
        }
	}
	
	private static class DialogBean {
		public DialogListener listener;
		public AlertDialog dialog;
	}
	public interface DialogListener {
		public void onDialogConfirm();
		public void onDialogCancel();
		public void onDialogDismiss();
	}
	
	/**
	 * Empty cancel and dismiss handlers, so a subclass only has to implement onDialogConfirm.
	 */
	public static abstract class DialogSuccessListener implements DialogListener {
		
		@Override
		public void onDialogCancel() { }

		@Override
		public void onDialogDismiss() { }
	}
	
	public static void showInputDialog(Context context, String title, String message, 
			InputDialogListener inputlistener) {
		showInputDialog(context, title, message, null, true, inputlistener);
	}
	
	public static void showInputDialog(Context context, String title, String message, 
			boolean cancel, InputDialogListener inputlistener) {
		showInputDialog(context, title, message, null, cancel, inputlistener);
	}
	
	public static void showInputDialog(Context context, String title, String message, String hint, 
			boolean cancel, InputDialogListener inputlistener) {
		initInputDialog(context);
		final InputDialogBean bean = mCacheInputDialog.get(context);
		bean.inputlistener = inputlistener;
		bean.inputDialog.setCancelable(cancel);
		bean.inputDialog.setTitle(title);
		bean.inputDialog.setMessage(message);
		// The EditText is reused, so each call clears the previous text and sets the new hint,
		// which may be null.
		bean.input.setText(null);
		bean.input.setHint(hint);
		if(bean.inputDialog.isShowing()) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					bean.inputDialog.show();
				}
			}, 150);
		} else {
			bean.inputDialog.show();
		}
	}
	
	private static void initInputDialog(Context context) {
		if(mCacheInputDialog.get(context) == null) {
			mCacheInputDialog.put(context, new InputDialogBean());
		}
		final InputDialogBean bean = mCacheInputDialog.get(context);
        if(bean.inputDialog == null) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert_Self);
        	bean.input = new EditText(context);
        	bean.input.setBackgroundResource(R.drawable.bg_edit_app_style);
        	int px = context.getResources().getDimensionPixelOffset(R.dimen.width_dialog_edit_padding);
        	// The field has padding px on the left and right, px/2 on top and none at the bottom.
        	builder.setView(bean.input, px, px / 2, px, 0);
        	builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(bean.inputlistener != null) {
						// Both buttons pass the field's current text, so a cancel still sees what
						// was typed.
						bean.inputlistener.onDialogConfirm(bean.input.getText().toString());
					}
				}
			});
        	builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(bean.inputlistener != null) {
						bean.inputlistener.onDialogCancel(bean.input.getText().toString());
					}
				}
			});
        	bean.inputDialog = builder.create();
        }
	}
	
	private static class InputDialogBean {
		public InputDialogListener inputlistener;
		public AlertDialog inputDialog;
		public TextView input;
	}
	public interface InputDialogListener {
		public void onDialogConfirm(String input);
		public void onDialogCancel(String input);
		public void onDialogDismiss(String input);
	}
	public static abstract class InputDialogSuccessListener implements InputDialogListener {
		@Override
		public void onDialogCancel(String input) { }
		@Override
		public void onDialogDismiss(String input) { }
	}
	
	
	/**
	 * Must be called when the owning Activity is destroyed; it removes that context's entries from
	 * both caches, and the next show call for it builds new dialogs.
	 */
	public static void removeDialog(Context context) {
		mCacheDialog.remove(context);
		mCacheInputDialog.remove(context);
	}
	
	public static void destroy() {
		// Empties both caches for every context at once.
		mCacheDialog.clear();
		mCacheInputDialog.clear();
	}
	
}
