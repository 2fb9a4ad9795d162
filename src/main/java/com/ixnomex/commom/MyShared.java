/*
 * Static helpers that read and write one private preferences file named by NAME, through a
 * singleton that is created on first use. Each save or remove opens an editor, makes one change
 * and calls commit, which writes synchronously before returning. Each read goes straight to the
 * preferences and returns the caller's default when the key is absent. The context comes from
 * getAppContext, which must be able to supply one before the first call.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *	SharedPreferences的封装类
 *
 */
public class MyShared extends SingleInstance {
	
	private SharedPreferences mSharedPreferences;
	private static final String NAME = "VCC_SHAREDPREFERENCES";
	
	private static MyShared mIns;
	
	/**
	 *	获得单例对象
	 *
	 *	@return 单例对象
	 *
	 */
	public static synchronized MyShared getInstance() {
		
		if (mIns == null) {
			// Synchronization on getInstance ensures concurrent first calls create only one
			// instance.
			mIns = new MyShared(getAppContext());
		}
		return mIns;
	}
	/**
	 *	构造方法
	 *
	 *	@param context 环境
	 *
	 */
	private MyShared(Context context) {
		// MODE_PRIVATE limits the file to this app.
		this.mSharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);//用于取key对应的value
	}
	/**
	 *	移除指定key
	 *
	 *	@param key 键值对的key
	 *
	 */
	public static void remove(String key) {
		SharedPreferences.Editor ed = getInstance().mSharedPreferences.edit();

		ed.remove(key);

		ed.commit();
	}

	/**
	 * True whenever the key is stored, whatever the type of its value.
	 */
	public static boolean hasKey(String key) {
		return getInstance().mSharedPreferences.contains(key);
	}

	public static void saveString(String key,String value) {

		SharedPreferences.Editor ed = getInstance().mSharedPreferences.edit();

		ed.putString(key, value);

		ed.commit();
	}

	public static String getString(String key,String defValue) {

		return getInstance().mSharedPreferences.getString(key, defValue);
	}

	public static void saveBoolean(String key,boolean value) {

		SharedPreferences.Editor ed = getInstance().mSharedPreferences.edit();

		ed.putBoolean(key, value);

		ed.commit();
	}
	/**
	 *	获取Boolean的值
	 *
	 *	@param key
	 *	@param defValue
	 *
	 */
	public static boolean getBoolean(String key,boolean defValue) {

		return getInstance().mSharedPreferences.getBoolean(key, defValue);
	}
	/**
	 *	保存Long的值
	 *
	 *	@param key
	 *	@param value
	 *
	 */
	public static void saveLong(String key,long value) {

		SharedPreferences.Editor ed = getInstance().mSharedPreferences.edit();

		ed.putLong(key, value);

		ed.commit();
	}
	/**
	 *	获取Long的值
	 *
	 *	@param key
	 *	@param defValue
	 *
	 */
	public static long getLong(String key,long defValue) {

		return getInstance().mSharedPreferences.getLong(key, defValue);
	}
}
