/*
 * Keeps per-type, per-mode notification on/off flags behind a lazily created singleton. setEnable
 * puts a flag into the in-memory mSettings map and tells every registered listener. isEnable reads
 * that map first and falls back to MyShared, defaulting to true. saveAll writes the pending flags
 * to MyShared and empties the map, while clear drops them unsaved.
 */
package com.ixnomex.commom;

import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 通知声音管理类
 */
public class SoundHelper {
	/**
	 * 默认setting
	 */
	private static final boolean DEFAULT_NOTIFY = true;
	/**
	 * 声音
	 */
	public static final int NOTIFY_MODE_SOUND = 2;
	/**
	 * 震动
	 */
	public static final int NOTIFY_MODE_VIBRATE = 3;
	/**
	 * 灯光
	 */
	public static final int NOTIFY_MODE_LIGHTS = 4;
	/**
	 * 全部
	 */
	public static final int NOTIFY_MODE_ALL = 1;

	/**
	 * 一级报警
	 */
	public static final int NOTIFY_TYPE_ALERT = 1;
	/**
	 * 二级报警
	 */
	public static final int NOTIFY_TYPE_WARNING = 2;
	/**
	 * 故障
	 */
	public static final int NOTIFY_TYPE_FAULT = 3;
	/**
	 * 未处理报警
	 */
	public static final int NOTIFY_TYPE_ALARM_UNFIX = 4;

	private static SoundHelper mIns = null;

	public static synchronized SoundHelper getInstance() {
		if (mIns == null) {
			mIns = new SoundHelper();
		}
		return mIns;
	}

	// 为true时设置先缓存在内存中，saveAll时再写入存储
	private final boolean isBaseMemory = true;

	private SoundHelper() {
		mSettings = new HashMap<>();
	}

	public interface OnNotificationChangeListener {
		void onNotifyEnable(int type, int mode, boolean enable);
	}

	private ArrayList<OnNotificationChangeListener> mListeners = new ArrayList<OnNotificationChangeListener>();

	public void addCallback(OnNotificationChangeListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeCallback(OnNotificationChangeListener listener) {
		mListeners.remove(listener);
	}

	private void callback(int type, int mode, boolean enable) {
		LogUtil.logd("callback "+type+","+mode+","+enable);
		// Listeners are copied into an array first so a callback may add or remove listeners
		// without disturbing the loop.
		OnNotificationChangeListener[] tListeners = new OnNotificationChangeListener[mListeners.size()];
		mListeners.toArray(tListeners);
		for (OnNotificationChangeListener l : tListeners) {
			l.onNotifyEnable(type, mode, enable);
		}
	}

	/**
	 * 保存所有到存储设备
	 */
	public void saveAll() {
		LogUtil.logd("saveAll size = "+mSettings.size());
		for (Map.Entry<String, Boolean> entry : mSettings.entrySet()) {
			LogUtil.logd(String.format("saveAll %s %s",entry.getKey(), Boolean.toString(entry.getValue())));
			MyShared.saveBoolean(entry.getKey(), entry.getValue());
		}
		mSettings.clear();
	}

	public void saveNotificationType(int type) {
		// type packs one 4-bit field per type: ALERT in bits 0-3, WARNING in 4-7 and FAULT in
		// 8-11. Bits 0 to 3 of a field map to SOUND, VIBRATE, LIGHTS and ALL. For example, 0x21
		// gives ALERT field 1 (sound only) and WARNING field 2 (vibrate only).
		// NOTIFY_TYPE_ALARM_UNFIX is not covered.
		int a[] = {1, 1 << 1, 1 << 2, 1 << 3};
		int b[] = {NOTIFY_TYPE_ALERT, NOTIFY_TYPE_WARNING, NOTIFY_TYPE_FAULT};
		int m[] = {NOTIFY_MODE_SOUND, NOTIFY_MODE_VIBRATE, NOTIFY_MODE_LIGHTS, NOTIFY_MODE_ALL};
		for (int i = 0; i < b.length; i++) {
			int k = i * 4;
			int j = (15 << k & type) >> k;// 得到每一段
			for (int n = 0; n < a.length; n++) {
				boolean enable = (j & a[n]) != 0;
				// These values go straight to MyShared without notifying listeners; a pending
				// mSettings entry for the same key still wins in isEnable until saveAll or clear.
				MyShared.saveBoolean(getKey(b[i], m[n]), enable);
			}
		}
	}

	private void save(int type, int mode, boolean enable) {
		String key = getKey(type, mode);
		if (isBaseMemory) {
			mSettings.put(key, enable);
		} else {
			MyShared.saveBoolean(key, enable);
		}
	}

	private HashMap<String, Boolean> mSettings;

	public void clear() {
		mSettings.clear();
	}

	private String getKey(int type, int mode) {
		// Type and mode are concatenated; for example, type 1 and mode 2 give KEY_SOUND_NOTIFY_12.
		return String.format("KEY_SOUND_NOTIFY_%d%d", type, mode);
	}

	public void setEnable(int type, int mode, boolean enable) {
		save(type, mode, enable);
		callback(type, mode, enable);
	}

	public boolean isEnable(int type, int mode) {
		return isEnable(type, mode, DEFAULT_NOTIFY);
	}

	public boolean isEnable(int type, int mode, boolean def) {
		String key = getKey(type, mode);
		Boolean b = mSettings.get(key);
		return b == null ? MyShared.getBoolean(key, def) : b;
	}


}
