/*
 * Wraps android.util.Log so that verbose, debug, info and warning output appears only while
 * outputLog is set, while errors are always logged. The one-argument overloads get a tag for the
 * calling class from getDefTag and pass it to the tagged versions, which wrap the tag in brackets.
 * In debug builds, writelog2Sdcard separately appends raw text to a dated file on external
 * storage.
 */
package com.ixnomex.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.SingleInstance;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class LogUtil extends SingleInstance {

	public final static String KEY_OPEN_LOG_OUTPUT = "KEY_OPEN_LOG_OUTPUT";
	
	/**
	 * Read once when the class loads, with the app's DEBUG flag as the default. A later change to
	 * the stored preference only takes effect in a new process.
	 */
	public static final boolean outputLog = MyShared.getBoolean(KEY_OPEN_LOG_OUTPUT,
			IfireApplication.AppInfo.DEBUG);

	private static String getDefTag() {
		StackTraceElement[] stackTrace = 
				Thread.currentThread().getStackTrace();

		// The fixed index holds only while getDefTag is reached directly from a one-argument log
		// method. Adding another call in between reports the wrong class.
		String className = stackTrace[4].getClassName();

		if (className.contains(".")) {
			// The substring keeps the dot, so "com.a.Foo" becomes ".Foo" and is logged under the
			// tag "[.Foo]".
			className = className.substring(className.lastIndexOf("."));
		}
		
		return className;
	}
	
	public static void logv(String tag,String content) {
		if (outputLog) {
			Log.v(String.format("[%s]", tag), content);
		}
	}
	
	public static void logd(String tag,String content) {
		if (outputLog) {
			Log.d(String.format("[%s]", tag), content);
		}
	}
	
	public static void logi(String tag,String content) {
		if (outputLog) {
			Log.i(String.format("[%s]", tag), content);
		}
	}
	
	public static void logw(String tag,String content) {
		if (outputLog) {
			Log.w(String.format("[%s]", tag), content);
		}
	}
	
	public static void loge(String tag,String content) {
		// There is no outputLog check here, so errors print in every build.
		Log.e(String.format("[%s]", tag), content);
	}
	
	public static void logv(String content) {
		logv(getDefTag(),content);

	}
	
	public static void logd(String content) {
		logd(getDefTag(),content);
	}
	
	public static void logi(String content) {
		logi(getDefTag(),content);
	}
	
	public static void logw(String content) {
		logw(getDefTag(),content);
	}
	
	public static void loge(String content) {
		loge(getDefTag(), content);
	}
	
	/**
	 * @param msg
	 * @param filename
	 * 写log日志到sdcard
	 */
	public static void writelog2Sdcard(String msg,String filename) {
		if (!IfireApplication.AppInfo.DEBUG) {
			return;
		}
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		try {
			// There is one file per filename and formatted date, and calls with the same pair
			// append to the same file.
			String curDateStr = DateFmtUtil.formatFile(Calendar.getInstance().getTime());
			String logFileName = "debug_" + filename + "_"+ curDateStr + ".log";
			File targetFile = new File(Environment
					.getExternalStorageDirectory() + "/vcare/debug",
					logFileName);

			if (!targetFile.getParentFile().exists()) {
				targetFile.getParentFile().mkdirs();
			}

			if (!targetFile.exists()) {
				targetFile.createNewFile();
			}

			FileOutputStream fos = new FileOutputStream(targetFile, true);
			StringBuilder sb = new StringBuilder();

			// No separator or newline is added, so successive messages run together unless msg
			// carries its own line breaks.
			sb.append(msg);

			fos.write(sb.toString().getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
