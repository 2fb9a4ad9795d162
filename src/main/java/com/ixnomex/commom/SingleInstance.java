/*
 * Holds one application-wide Context for subclasses; only the first initialize call, made while
 * none is stored, takes effect.
 */
package com.ixnomex.commom;

import android.content.Context;

/**
 * 所有单例类的基类,引用全局上下文
 */
@Deprecated
public class SingleInstance {
	private static Context appContext;

	public static synchronized void initialize(Context context) {
		if (appContext == null) {
			appContext = context;
		}
	}

	protected static Context getAppContext() {
		return appContext;
	}
}
