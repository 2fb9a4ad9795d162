/*
 * Writes crash reports to files on external storage and later hands them to a caller-supplied
 * uploader. The first instance() call installs the handler as the process default, keeping the one
 * installed before; an uncaught exception is written with device details to a timestamped crash_
 * file under LOG_PATH, then passed to that earlier handler. Static helpers write the same report
 * for caught exceptions or HTTP errors, and MyAssertException reports also get a logcat dump.
 * uploadLogs runs on a MultiTaskTool task, sends each crash_*.log to an UploadTask and moves
 * accepted files to the upload folder, which is purged of files older than five days.
 */
package com.ixnomex.baseifire;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.commom.MultiTaskTool;
import com.ixnomex.commom.SingleInstance;
import com.ixnomex.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 */
public class CrashHandler extends SingleInstance implements Thread.UncaughtExceptionHandler {

	/**
	 * Computed in int arithmetic: 24 * 60 * 60 * 1000 is 86,400,000 ms per day, times 5 gives
	 * 432,000,000, below the int maximum of 2,147,483,647, so nothing overflows before the
	 * widening to long.
	 */
	private static final long AUTO_CLR_TIME = 24 * 60 * 60 * 1000 * 5;// 5天
	/**
	 * Relative to the external storage root; LOG_PATH_UPLOAD is a subfolder of it, so listing
	 * LOG_PATH also returns the upload folder itself, which uploadLogs skips with its isFile
	 * check.
	 */
	private static final String LOG_PATH = "/vcare/baseifire/log";
	private static final String LOG_PATH_UPLOAD = LOG_PATH + "/upload";

	/**
	 * Set once by instance() and kept for the life of the process; nothing here clears it.
	 */
	private static CrashHandler mIns;

	private Context mContext;
	/**
	 * The default handler from before this one; null when none was set, and then uncaughtException
	 * only writes the file.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler(Context context) {
		mContext = context;
		// Read before the next line replaces it; in the other order this would capture itself and
		// forward each exception back into itself.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Synchronized so two first calls cannot install two handlers; once mIns is set, later calls
	 * do nothing and their context is ignored.
	 */
	public static synchronized void instance(Context context){
		if(mIns == null)mIns = new CrashHandler(context);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException always returns false, so a previous default handler, when there is one,
		// still receives every exception. The crash file is written on a separate thread, and this
		// call waits until that write is done.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果自定义错误句柄没有处理那么由系统默认的异常句柄来处理
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private boolean handleException(Throwable throwable) {
		LogUtil.loge("handleException " + throwable);
		if (throwable == null) {
			return false;
		}
		final Throwable ex = throwable;
		// Released in the finally below even when saveCrash2File throws, so the await does not
		// block forever on a failed write.
		final CountDownLatch written = new CountDownLatch(1);
		new Thread() {
			@Override
			public void run() {
				// Gives the writer thread its own Looper; after the latch is released the thread
				// stays in Looper.loop() handling its message queue instead of ending.
				Looper.prepare();
				try {
					saveCrash2File(mContext, ex, null);
				} finally {
					written.countDown();
				}
				Looper.loop();
			}
		}.start();
		try {
			written.await();
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the method then returns at once, so on interruption the
			// earlier handler may run before the file is complete.
			Thread.currentThread().interrupt();
		}
		// Always false, so uncaughtException forwards every exception to the earlier handler once
		// the write has finished.
		return false;
	}

	/**
	 * Same as the three-argument form, using the context from getAppContext().
	 */
	public static void saveCrash2File(Throwable ex, String deatilInfo) {
		saveCrash2File(getAppContext(), ex, deatilInfo);
	}

	/**
	 * Builds one text report: stack trace, an optional Detail info section, then a Device info
	 * section of key = value lines ending with HAPPEN_TIME. The file is crash_<time>_<model>.log
	 * with spaces in the model turned into underscores, so model ABC 1 gives ..._ABC_1.log and an
	 * empty model leaves only the underscore. A null throwable is just logged.
	 */
	public static void saveCrash2File(Context context, Throwable ex, String deatilInfo) {
		if (ex == null) {
			LogUtil.loge("CrashHandler saveCrash2File failed for empty throwable.");
			return;
		}
		String info = null;
		StringBuffer sb = new StringBuffer();
		info = obtainExceptionInfo(ex);
		sb.append(info);
		if (deatilInfo != null) {
			sb.append("\n==================================\nDetail info:\n");
			sb.append(deatilInfo);
		}

		Map<String, String> infos = obtainDeviceInfo(context);
		// SS prints milliseconds with at least two digits; two reports in the same millisecond on
		// the same model get one name and share a file, since the stream below opens in append
		// mode.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HH_mm_ss_SS");
		String time = formatter.format(Calendar.getInstance().getTime());
		infos.put("HAPPEN_TIME", time);
		sb.append("\n==================================\nDevice info:\n");
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key);
			sb.append(" = ");
			sb.append(value);
			sb.append("\n");
		}

		String model = "_";
		if (!TextUtils.isEmpty(Build.MODEL)) {
			model += Build.MODEL.replace(" ", "_");
		}
		String fileName = "crash_" + time + model + ".log";
		File file = new File(Environment.getExternalStorageDirectory() + LOG_PATH, fileName);
		LogUtil.loge("File --- " + file.getAbsolutePath());
		try {
			createNewFile(file);
			FileOutputStream fos = new FileOutputStream(file, true);
			try {
				// getBytes() without arguments encodes in the platform default charset.
				fos.write(sb.toString().getBytes());
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only MyAssertException adds a second file holding the logcat dump, named like the first
		// plus _detail, so the shared time and model keep the two files paired.
		if (ex instanceof MyAssertException) {
			String fileDeatilName = "crash_" + time + model + "_detail.log";
			File fileDetail = new File(Environment.getExternalStorageDirectory() + LOG_PATH, fileDeatilName);
			try {
				String consoleInfo = getConsoleLog();
				createNewFile(fileDetail);
				FileOutputStream fos = new FileOutputStream(fileDetail, true);
				LogUtil.loge("File --- " + fileDetail.getAbsolutePath());
				try {
					fos.write(consoleInfo.getBytes());
					fos.flush();
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * message goes into the file name unchanged, so it must hold only characters a file name
	 * allows. A null detailInfo makes getBytes throw after the file was created, leaving an empty
	 * file and a printed error.
	 */
	public static void saveHttp2File(String message, String detailInfo) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HH-mm-ss-SS");
		String time = formatter.format(Calendar.getInstance().getTime());
		String fileName = "crash_HTTP500_" + time + "_" + message + ".log";
		String savePath = Environment.getExternalStorageDirectory() + LOG_PATH;
		File file = new File(savePath, fileName);
		LogUtil.logd("File --- " + file.getAbsolutePath());
		try {
			createNewFile(file);
			FileOutputStream fos = new FileOutputStream(file, true);
			try {
				fos.write(detailInfo.getBytes());
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The results of mkdirs and createNewFile are not checked; if the folder cannot be made,
	 * opening the stream in the caller throws and is caught there.
	 */
	private static void createNewFile(File file) throws IOException {
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		if (!file.exists()) {
			file.createNewFile();
		}
	}

	/**
	 * 收集设备参数信息
	 */
	private static Map<String, String> obtainDeviceInfo(Context context) {
		// LinkedHashMap keeps insertion order, so the report lists the package fields, IMEI,
		// MODEL, SDK_INT and PRODUCT in that order, with HAPPEN_TIME added last by the caller. If
		// the package lookup fails, pkgname is absent and both version fields read unknow.
		Map<String, String> infos = new LinkedHashMap<String, String>();
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			infos.put("pkgname", pi.packageName);
			infos.put("versionCode", Integer.toString(pi.versionCode));
			infos.put("versionName", pi.versionName);
		} catch (Exception e) {
			e.printStackTrace();
			infos.put("versionCode", "unknow");
			infos.put("versionName", "unknow");
		}

		// Stays PERMISSION_REJECT unless READ_PHONE_STATE is granted; a null from getDeviceId is
		// stored as is and printed as null in the report.
		String IMEI = "PERMISSION_REJECT";
		if (BaseActivity.hasPermission(getAppContext(), Manifest.permission.READ_PHONE_STATE)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			IMEI = tm.getDeviceId();
		}
		infos.put("IMEI", IMEI);
		infos.put("MODEL", Build.MODEL);
		infos.put("SDK_INT", Build.VERSION.SDK_INT + "");
		infos.put("PRODUCT", Build.PRODUCT);
		return infos;
	}

	private static String obtainExceptionInfo(Throwable ex) {
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// printStackTrace includes the cause chain, so wrapped exceptions appear in full.
		ex.printStackTrace(printWriter);
		printWriter.close();
		return writer.toString();
	}

	/**
	 * 获取最近的调试信息，方便在客户端出问题的时候通过日志快速定位原因
	 */
	private static String getConsoleLog() throws IOException {
		StringBuffer log = new StringBuffer();
		java.lang.Process mLogcatProc = null;
		BufferedReader reader = null;
		// logcat -d prints the current log buffer and exits, so readLine reaches end of stream
		// instead of waiting for new lines.
		mLogcatProc = Runtime.getRuntime().exec("logcat -d");
		reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));

		String line = null;
		while ((line = reader.readLine()) != null) {
			line = line + "\n";
			log.append(line);
		}
		reader.close();
		return log.toString();
	}

	/**
	 * 上传日志之后将文件放到UPLOAD目录，超过5天的文件会自动被删除
	 */
	public static void uploadLogs(Context context, final UploadTask uploadTask) {
		// Runs off the caller's thread, so UploadTask.uploadLog is called on the worker and may
		// block. Old uploaded logs are purged first; then every crash_*.log file in LOG_PATH,
		// including _detail and HTTP500 files, is offered in turn, and rejected ones stay for the
		// next call.
		Runnable task = new Runnable() {

			@Override
			public void run() {
				delTimeoutLog();
				File fileLogs = new File(Environment.getExternalStorageDirectory() + LOG_PATH);
				File[] files = fileLogs.listFiles();
				ArrayList<File> logsUpload = new ArrayList<File>();
				if (files != null && files.length > 0) {
					for (File f : files) {
						if (f.isFile() && f.getName().startsWith("crash_") && f.getName().endsWith(".log")) {
							logsUpload.add(f);
						}
					}
				}

				if (!logsUpload.isEmpty()) {
					File fileUp = new File(Environment.getExternalStorageDirectory() + LOG_PATH_UPLOAD);
					if (!fileUp.exists()) {
						fileUp.mkdirs();
					}
					for (File f : logsUpload) {
						if (uploadTask.uploadLog(f)) {
							// After a successful rename the original is gone and delete finds
							// nothing; if the rename fails, delete removes the original, so an
							// accepted log is not offered again.
							f.renameTo(new File(fileUp.getPath() + File.separator + f.getName()));
							f.delete();
						}
					}
				}

			}
		};
		MultiTaskTool.getInstance().addTask(task);
	}

	/**
	 * 删除超过AUTO_CLR_TIME的日志文件
	 */
	private static void delTimeoutLog() {
		// Only the upload folder is purged; pending logs in LOG_PATH are kept however old. A file
		// goes once its last-modified time is at least AUTO_CLR_TIME old, e.g. one last written
		// six days ago.
		File fileUp = new File(Environment.getExternalStorageDirectory() + LOG_PATH_UPLOAD);
		long currTime = System.currentTimeMillis();
		File[] files = fileUp.listFiles();
		// listFiles returns null when the upload folder does not exist yet.
		if (files != null) {
			for (File f : files) {
				if ((currTime - f.lastModified()) >= AUTO_CLR_TIME && f.isFile()) {
					LogUtil.logd("CrashHandler", "delTimeoutLog " + f.getPath());
					f.delete();
				}
			}
		}
	}

	/**
	 * 清理已上传的日志
	 */
	public static void clearUploadLogs(){
		// The file list is taken now, on the caller's thread; files moved into the folder later
		// are not deleted by the queued task. With a missing or empty folder no task is queued.
		final File[] logs = new File(Environment.getExternalStorageDirectory() + LOG_PATH_UPLOAD).listFiles();
		if(logs != null && logs.length > 0){
			Runnable clearTask = new Runnable() {
				@Override
				public void run() {
					try{
						for(File f : logs){
							f.delete();
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			};
			MultiTaskTool.getInstance().addTask(clearTask);
		}

	}

	/**
	 * Return true once the file is handled and uploadLogs moves it to the upload folder; return
	 * false to keep it in LOG_PATH for the next call.
	 */
	public interface UploadTask {
		/**
		 * 返回true删除该日志缓存，返回false保留日志，下次传入新的日志, *请上传日志时不要弹窗*
		 */
		boolean uploadLog(File logFile);
	}

	/**
	 * 自定义的异常，当重要的地方出现异常，就可以抛出
	 */
	public static class MyAssertException extends IllegalArgumentException {

		/**
		 * Fixed serialization id for this exception type.
		 */
		private static final long serialVersionUID = 1706241489767244037L;

		public MyAssertException(String assertMessage) {
			super(assertMessage);
		}
	}

	/**
	 * 手动触发一个异常，用于程序流程问题追踪
	 */
	public static void vassert(boolean expression, String template) {
		// template becomes the message verbatim, with no formatting; when the exception goes
		// uncaught, the crash report written for it also gets the logcat dump file.
		if (!expression) {
			throw new MyAssertException(template);
		}
	}

}
