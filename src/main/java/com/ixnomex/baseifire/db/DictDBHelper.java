/*
 * Manages a local writable dict.db that holds dictionary entries grouped by parent id, plus a
 * dict_version table with one version per parent id. Every read and write synchronizes on the
 * class and goes through the inner reference-counted helper: the call opens the shared connection,
 * does its work, then closes it, and the connection is actually released when the count reaches
 * zero. getDicts joins entries with their version and returns them keyed by that version, while
 * updateDicts replaces a parent's rows and records its version. Names are URL-encoded as UTF-8 on
 * write and decoded on read. A debug-only method copies the database file to external storage.
 */
package com.ixnomex.baseifire.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.commom.FileManager;
import com.ixnomex.commom.SingleInstance;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.LogUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * dict.db数据库管理
 */
public class DictDBHelper extends SingleInstance {
    private static final String DB_NAME = "dict.db";
    private static final String TABLE_NAME = "dict";
    private static final String TABLE_NAME_VERSION = "dict_version";
    /**
     * Version 2 introduced the dict_version table, which onUpgrade creates for existing databases.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String CREATE_TABLE = "create table " + TABLE_NAME +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "dict_pid INTEGER, " +
            "dict_id INTEGER, " +
            "dict_name TEXT);";
    /**
     * dict_pid is the primary key, so INSERT OR REPLACE keeps exactly one version row per parent.
     */
    private static final String CREATE_TABLE_VERSION = "create table " + TABLE_NAME_VERSION +
            "(dict_pid INTEGER PRIMARY KEY, " +
            "dict_version INTEGER);";

    private DictSQLHelper mDtlItemSQL;
    private static final String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/"
            + getAppContext().getPackageName() +
            "/databases";

    private class Column {
        public final static String DICT_PID = "dict_pid";
        public final static String DICT_ID = "dict_id";
        public final static String DICT_NAME = "dict_name";
        public final static String DICT_VERSION = "dict_version";
    }

    private static DictDBHelper mInstance = null;

    /**
     * Creates the singleton on first use under the class lock.
     */
    private static synchronized DictDBHelper getInstance() {
        if (mInstance == null)
            mInstance = new DictDBHelper(getAppContext());
        return mInstance;
    }

    private DictDBHelper(Context context) {
        mDtlItemSQL = new DictSQLHelper(context, DB_NAME, null, DATABASE_VERSION);
    }

    /**
     * 调试保存lite sqlite到本地
     */
    public static boolean copyDictDB2SDcard() {
        // Outside debug builds it returns false. In debug builds it returns true whether or not
        // the copy succeeded, because exceptions are only logged.
        if (!IfireApplication.AppInfo.DEBUG)
            return false;
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            LogUtil.loge("DictDBHelper", "copy start");
            inStream = new FileInputStream(DB_PATH + "/" + DB_NAME);
            outStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/vcare/ifire/dict.db");
            FileManager.copyStream(inStream, outStream);
            LogUtil.loge("DictDBHelper", "copy finish");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inStream != null)
                    inStream.close();
                if (outStream != null)
                    outStream.close();
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * 根据PID获取字典列表
     * 因为所有的字典版本号一致，所以返回值的Map集合的key是字典的版本号
     *
     * @param PID 字典父ID
     */
    public static Map<Long, ArrayList<Dict>> getDicts(long PID) {
        Map<Long, ArrayList<Dict>> retDicts = new HashMap<>();
        // The class lock serializes this read with updateDicts.
        synchronized (DictDBHelper.class) {
            SQLiteDatabase db = getInstance().mDtlItemSQL.open();
            // The left join keeps entries that have no version row; for PID 5 the filter becomes
            // a.dict_pid=5.
            String sql = String.format("select * from %s as a left join %s as b on a.%s=b.%s where a.%s=%d",
                    TABLE_NAME, TABLE_NAME_VERSION, Column.DICT_PID, Column.DICT_PID, Column.DICT_PID, PID);
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                ArrayList<Dict> dicts = new ArrayList<>();
                int dictIdIdx = cursor.getColumnIndex(Column.DICT_ID);
                int dictNameIdx = cursor.getColumnIndex(Column.DICT_NAME);
                int versionIdx = cursor.getColumnIndex(Column.DICT_VERSION);
                long version = 0;
                while (cursor.moveToNext()) {
                    // Takes the version from the first row that has a nonzero one; every row of
                    // one PID joins the same version row. The check versionIdx > 0 also rules out
                    // -1 for a missing column.
                    if (version == 0 && versionIdx > 0) {
                        version = cursor.getLong(versionIdx);
                    }

                    Dict dict = new Dict();
                    dict.setDictId(cursor.getInt(dictIdIdx));
                    try {
                        // If decoding fails, the name is left unset but the entry is still added.
                        dict.setDictName(URLDecoder.decode(cursor.getString(dictNameIdx), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    dicts.add(dict);
                }
                // The map holds a single entry, and it is empty when the PID has no rows.
                retDicts.put(version, dicts);
            }
            cursor.close();
            // Releases the reference taken by open() above.
            getInstance().mDtlItemSQL.close();
        }
        return retDicts;
    }

    /**
     * 更新字典列表
     *
     * @param dictMap Map<Long, List<Dict>>, key为字典父ID,value为字典父ID对应的字典列表
     * @param version 版本号
     */
    public static boolean updateDicts(Map<Long, List<Dict>> dictMap, long version) {
        // Null or empty input returns false without touching the database.
        if (dictMap == null || dictMap.isEmpty())
            return false;

        synchronized (DictDBHelper.class) {
            // Each parent id is handled by the list overload in its own transaction. The per-PID
            // results are not combined, so this returns true whenever the map is non-empty.
            for (Long PID : dictMap.keySet()) {
                List<Dict> dicts = dictMap.get(PID);
                updateDicts(dicts, PID, version);
            }
        }

        return true;
    }

    /**
     * @param dicts   更新的字典，为null或空时不做任何更新并返回false
     * @param PID     父字典Id
     * @param version 字典版本号
     */
    public static boolean updateDicts(List<Dict> dicts, long PID, long version) {
        // Replaces every row of this PID, then records its version. One transaction wraps the
        // steps; any failure rolls them all back and returns false.
        if (dicts == null || dicts.isEmpty())
            return false;

        // Set to false by any failing step, which prevents the commit below.
        boolean ok = true;
        synchronized (DictDBHelper.class) {
            SQLiteDatabase db = getInstance().mDtlItemSQL.open();
            db.beginTransaction();

            try {
                // Removing the existing rows for this PID makes the new list replace the old one
                // rather than add to it.
                String delSql = String.format("delete from %s where %s=%d",
                        TABLE_NAME, Column.DICT_PID, PID);
                LogUtil.logd("DictDBHelper", "delete sql=" + delSql);

                db.execSQL(delSql);
            } catch (Exception e) {
                ok = false;
                e.printStackTrace();
            }

            for (Dict dict : dicts) {
                try {
                    // The name is URL-encoded so getDicts can decode it back; for example "A B" is
                    // stored as "A+B".
                    String sql = String.format("insert into %s(dict_pid,dict_id,dict_name) values(%d,%d,'%s')",
                            TABLE_NAME, PID, dict.getDictId(), URLEncoder.encode(dict.getDictName(), "utf-8"));
                    db.execSQL(sql);

                    LogUtil.logd("DictDBHelper", "insert --> " + PID + "," + dict.getDictId() + "," + dict.getDictName());
                } catch (Exception e) {
                    ok = false;
                    e.printStackTrace();
                }
            }

            try {
                // Relies on the dict_pid primary key to overwrite the previous version row for
                // this PID.
                String updateSql = String.format("INSERT OR REPLACE INTO %s(%s,%s) VALUES(%d,%d)"
                        , TABLE_NAME_VERSION, Column.DICT_PID, Column.DICT_VERSION, PID, version);
                db.execSQL(updateSql);
                LogUtil.logd("DictDBHelper", "update sql=" + updateSql);

            } catch (Exception e) {
                ok = false;
                e.printStackTrace();
            }

            try {
                if (ok)
                    db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                ok = false;
                e.printStackTrace();
            }

            // Releases the reference taken by open() at the start of this method.
            getInstance().mDtlItemSQL.close();
        }
        return ok;
    }

    /**
     * Unlike the detail database, this helper creates its schema itself in onCreate.
     */
    private class DictSQLHelper extends SQLiteOpenHelper {

        private SQLiteDatabase mSqlDB;
        private int mUserCnt = 0;

        public DictSQLHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.logd("DictDBHelper onCreate");
            db.execSQL(CREATE_TABLE);
            db.execSQL(CREATE_TABLE_VERSION);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.logd("DictDBHelper onUpgrade " + oldVersion + "," + newVersion);
            // Switches on the target version; moving from 1 to 2 adds the version table, and no
            // other version is handled.
            switch (newVersion) {
                case 2:
                    db.execSQL(CREATE_TABLE_VERSION);
                    break;
            }
        }

        /**
         * Opens a writable database on the first call only. Each call increments the count and
         * must be paired with close().
         */
        public synchronized SQLiteDatabase open() {
            mUserCnt++;
            if (mSqlDB == null) {
                LogUtil.logd("DictDBHelper open");
                mSqlDB = getWritableDatabase();
            }
            return mSqlDB;
        }

        @Override
        public synchronized void close() {
            mUserCnt--;
            // The connection is closed and cleared only when no users remain, so the next open()
            // reopens it.
            if (mUserCnt <= 0 && mSqlDB != null) {
                LogUtil.logd("DictDBHelper close");
                mSqlDB.close();
                mSqlDB = null;
                super.close();
            }
        }
    }
}
