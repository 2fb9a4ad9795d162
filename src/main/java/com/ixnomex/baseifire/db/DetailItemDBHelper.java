/*
 * Keeps a prebuilt SQLite database of detail-item configuration in the app database directory by
 * copying it from assets. The copy is redone whenever the version stored in shared preferences
 * differs from DATABASE_VERSION; this check runs once in the static initializer and again before
 * each readable open of the inner helper. Edit configurations for each model are read from a
 * string-array resource named after the model, parsed from JSON with Gson, sorted by sequence and
 * cached in a static map. In debug builds, mergeAndOutput writes those configurations and their
 * extension properties into a separate detail_merge.db and copies it to external storage.
 */
package com.ixnomex.baseifire.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.R;
import com.ixnomex.commom.DetailView.DetailConfig;
import com.ixnomex.commom.FileManager;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.SingleInstance;
import com.ixnomex.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailItemDBHelper extends SingleInstance {
    /**
     * Raising this value makes the next start copy the asset database over the existing file,
     * because the stored preference no longer matches it.
     */
    private static final int DATABASE_VERSION = 29;
    private static final String DB_NAME = "detail_m.db";
    private static final String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/"
            + getAppContext().getPackageName() +
            "/databases";

    /**
     * 数据库不存在或记录的版本与当前版本不一致时，从assets拷贝数据库
     */
    static {
        File dbFile = new File(DB_PATH + "/" + DB_NAME);
        // The default of 0 applies when no copy has ever finished, so the first run forces a copy.
        long sharedDbVersion = MyShared.getLong(DB_NAME, 0);
        boolean forceCopy = sharedDbVersion != DATABASE_VERSION;
        // Runs at class load, before any helper instance exists.
        copyResDb(getAppContext(), dbFile, forceCopy);
    }

    private class Column {
        public final static String SEQUENCE = "sequence";
        public final static String NAME = "name";
        public final static String FIELD = "field";
        public final static String DIGITS = "digits";

        public final static String HINT = "hint";
        public final static String ADD_OPTION = "add_option";
        public final static String PROPERTY = "property";
        public final static String INPUT_TYPE = "input_type";
        public final static String ICON_TYPE = "icon_type";
        public final static String ADD_NECESSARY = "add_necessary";
        public final static String MODIFIBLE = "modifible";
        public final static String DEPEND = "depend";
        public final static String HOLD = "hold";
        public final static String LINE = "line";
    }

    private class ColumnEx {
        public final static String PARENT_FIELD = "parent_field";
        public final static String FIELD_EX = "field_ex";
        public final static String FIELD_GETTER = "field_getter";
        public final static String NECESSARY = "necessary";
        public final static String NAME = "name";
    }

    private DetailItemDBHelper(Context context) {
        mDtlItemSQL = new DetailItemSQLHelper(context, DB_NAME, null, DATABASE_VERSION);
    }

    private static DetailItemDBHelper mInstance = null;

    private DetailItemSQLHelper mDtlItemSQL;

    /**
     * Creates the single instance on first use under the class lock, so concurrent callers share
     * it, and hands back the inner SQL helper rather than the outer object.
     */
    private static synchronized DetailItemSQLHelper getInstance() {
        if (mInstance == null)
            mInstance = new DetailItemDBHelper(getAppContext());
        return mInstance.mDtlItemSQL;
    }

    /**
     * One model_ex row: an extra field attached to a parent field, with field_getter falling back
     * to field_ex when empty.
     */
    public static class ExtendProperty {
        public String field_ex;
        public String field_getter;
        public String name;
        public boolean necessary;
    }

    /**
     * Cache keyed by model name. Entries are only added, never removed, and a model whose lookup
     * failed is cached as an empty list and not retried.
     */
    private static HashMap<String, List<DetailConfig>> mEditConfigs = new HashMap<>();

    public static List<DetailConfig> getEditConfig(String model) {
        List<DetailConfig> configs = mEditConfigs.get(model);

        if (configs == null) {
            configs = new ArrayList<>();
            try {
                // Reflection resolves the R.array field named exactly like the model; for example
                // "alarm" resolves to R.array.alarm. An unknown name throws, and the list stays
                // empty.
                Field f = R.array.class.getField(model);
                // The field is static, so the R.array instance passed here is ignored.
                int id = f.getInt(new R.array());
                String[] strs = getAppContext().getResources().getStringArray(id);
                if (strs != null && strs.length > 0) {
                    for (int i = 0; i < strs.length; i++) {
                        // Each array element is one JSON object that maps to one DetailConfig.
                        DetailConfig config = new Gson().fromJson(strs[i], DetailConfig.class);
                        configs.add(config);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sorts in ascending sequence order. Equal sequences compare as 0, and
            // Collections.sort is stable, so they keep their resource order; sequences 3,1,3
            // become 1,3,3 with the two 3s in their original order.
            Collections.sort(configs, new Comparator<DetailConfig>() {
                @Override
                public int compare(DetailConfig d1, DetailConfig d2) {
                    if (d1.sequence == d2.sequence)
                        return 0;
                    return d1.sequence > d2.sequence ? 1 : -1;
                }
            });
            mEditConfigs.put(model, configs);
        }
        return configs;
    }

    /**
     * Groups the model's model_ex rows by parent_field; two rows with the same parent produce one
     * list of two entries. The caller owns db and must keep it open.
     */
    private static Map<String, List<ExtendProperty>> getEditExtend(SQLiteDatabase db, String model) {
        Map<String, List<ExtendProperty>> extendMap = new HashMap<>();

        // 获取扩展属性
        String sql = "SELECT *FROM model_ex WHERE model=?";

        Cursor exCursor = db.rawQuery(sql, new String[]{model});
        // When there are no rows, the column lookup is skipped and an empty map is returned, and
        // the cursor is still closed below.
        if (exCursor.getCount() > 0) {
            int parentFieldIdx = exCursor.getColumnIndex(ColumnEx.PARENT_FIELD);
            int fieldExIdx = exCursor.getColumnIndex(ColumnEx.FIELD_EX);
            int fieldGetterIdx = exCursor.getColumnIndex(ColumnEx.FIELD_GETTER);
            int necessaryIdx = exCursor.getColumnIndex(ColumnEx.NECESSARY);
            int nameIdx = exCursor.getColumnIndex(ColumnEx.NAME);

            while (exCursor.moveToNext()) {
                String parentField = exCursor.getString(parentFieldIdx);

                List<ExtendProperty> lstExs = extendMap.get(parentField);
                if (lstExs == null) {
                    lstExs = new ArrayList<>();
                    extendMap.put(parentField, lstExs);
                }

                ExtendProperty extend = new ExtendProperty();
                extend.field_ex = exCursor.getString(fieldExIdx);
                extend.field_getter = exCursor.getString(fieldGetterIdx);
                extend.name = exCursor.getString(nameIdx);
                // necessary is stored as an integer, and any nonzero value counts as true.
                extend.necessary = exCursor.getInt(necessaryIdx) != 0;

                // This matches getInsertExSql, which writes an empty getter when it equals
                // field_ex, so the value survives a write and read round trip.
                if (TextUtils.isEmpty(extend.field_getter))
                    extend.field_getter = extend.field_ex;
                lstExs.add(extend);
            }
        }
        exCursor.close();
        return extendMap;
    }

    /**
     * 合并文件并输出到存储卡，文件目录：/vcare/ifire/detail_merge.db
     */
    private static void mergeAndOutput() {
        if (!IfireApplication.AppInfo.DEBUG)
            return;
        try {
            // Deleting the previous merge file means the helper below sees a new database and runs
            // onCreate to build fresh tables.
            File mergeFile = new File(DB_PATH + "/detail_merge.db");
            mergeFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

        SQLiteOpenHelper sqlHelper = new SQLiteOpenHelper(getAppContext(), "detail_merge.db", null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                LogUtil.logd("mergeAndOutput onCreate detail_merge.db");
                String sql = "CREATE TABLE model (_id INTEGER PRIMARY KEY AUTOINCREMENT,model TEXT,sequence INTEGER,add_option INTEGER,add_necessary INTEGER,name TEXT,field TEXT,hint TEXT,property INTEGER,input_type INTEGER,icon_type INTEGER,modifible INTEGER,depend TEXT,hold TEXT,line INTEGER)";
                db.execSQL(sql);

                sql = "CREATE TABLE model_ex (_id INTEGER PRIMARY KEY AUTOINCREMENT,model TEXT,parent_field TEXT,field_ex TEXT,field_getter TEXT,name TEXT,necessary INTEGER)";
                db.execSQL(sql);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };

        String extraPath = Environment.getExternalStorageDirectory() + "/vcare/ifire/detail_merge.db";
        // Each model listed here needs a matching R.array resource; otherwise it contributes no
        // rows.
        String[] models = new String[]{"alarm", "agency", "device", "building", "user", "monitor"};
        for (int i = 0; i < models.length; i++) {
            String model = models[i];
            // The database is opened at the start of each model's pass and closed at its end.
            SQLiteDatabase db = sqlHelper.getWritableDatabase();

            // Only model rows are cleared here, not model_ex rows.
            String delSql = String.format("delete from model where model='%s'", model);
            db.execSQL(delSql);

            // Sequences are renumbered from 1 in sorted order; configs with sequences 5, 10 and 20
            // are stored as 1, 2 and 3.
            int sequence = 1;
            List<DetailConfig> configs = getEditConfig(model);
            for (DetailConfig config : configs) {
                String sql = getInsertSql(model, sequence++, config);
                LogUtil.logd("mergeAndOutput DetailConfig ==== " + sql);
                db.execSQL(sql);

                if (config.extend != null && !config.extend.isEmpty()) {
                    for (ExtendProperty property : config.extend) {
                        // Extension rows are keyed by the field of the config they belong to.
                        sql = getInsertExSql(model, config.field, property);
                        LogUtil.logd("mergeAndOutput ExtendProperty ==== " + sql);
                        db.execSQL(sql);
                    }
                }
            }
            db.close();
        }

        try {
            // Copies from the app database directory to external storage; a failure is only
            // logged.
            FileManager.copyFile(new File(DB_PATH + "/detail_merge.db"), new File(extraPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The format arguments must stay in the same order as the column list. Booleans are written as
     * 1 or 0, and strings are placed inside quotes as they are.
     */
    private static String getInsertSql(String model, int sequence, DetailConfig config) {
        String format = "insert into model (model,sequence,add_option,add_necessary,name,field,hint,property,input_type,icon_type,modifible,depend,hold,line)values('%s',%d,%d,%d,'%s','%s','%s',%d,%d,%d,%d,'%s','%s',%d)";
        return String.format(format, model, sequence,
                config.add_option, config.add_necessary ? 1 : 0, config.name, config.field, config.hint, config.property,
                config.input_type, config.icon_type, config.modifible ? 1 : 0, config.depend, config.hold, config.line);
    }

    private static String getInsertExSql(String model, String parent, ExtendProperty property) {
        String format = "insert into model_ex (model,parent_field,field_ex,field_getter,name,necessary)values('%s','%s','%s','%s','%s',%d)";
        // field_getter is written as an empty string when it is null or equal to field_ex;
        // getEditExtend restores it on read.
        return String.format(format, model, parent, property.field_ex,
                property.field_getter == null || property.field_getter.equals(property.field_ex) ? "" : property.field_getter, property.name, property.necessary ? 1 : 0);
    }

    /**
     * 对应assets下的数据库，用于构建SQLiteOpenHelper
     */
    private class DetailItemSQLHelper extends SQLiteOpenHelper {

        private Context mContext;
        private SQLiteDatabase mSqlDB;
        /**
         * Counts open() calls that have no matching close() yet.
         */
        private int mUserCnt;

        public DetailItemSQLHelper(Context context, String name,
                                   SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            this.mContext = context;
            mUserCnt = 0;
        }

        /**
         * Both callbacks only log, because the tables come from the copied asset file rather than
         * from SQL here.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.logd("DetailItemSQLHelper onCreate");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.logd("DetailItemSQLHelper onUpgrade " + oldVersion + "," + newVersion);
        }

        @Override
        public SQLiteDatabase getReadableDatabase() {
            // Repeats the version check before every readable open, so the file is restored from
            // assets if it is missing or the stored version differs.
            File dbFile = new File(DB_PATH + "/" + DB_NAME);
            long sharedDbVersion = MyShared.getLong(DB_NAME, 0);
            boolean forceCopy = sharedDbVersion != DATABASE_VERSION;
            copyResDb(mContext, dbFile, forceCopy);
            return super.getReadableDatabase();
        }

        /**
         * Reference counted: only the first open creates the connection, and later calls share it.
         * Every call must be paired with close().
         */
        public synchronized SQLiteDatabase open() {
            mUserCnt++;
            if (mSqlDB == null) {
                LogUtil.logd("DetailItemSQLHelper open");
                mSqlDB = getReadableDatabase();
            }

            return mSqlDB;
        }

        @Override
        public synchronized void close() {
            mUserCnt--;
            // The real close happens only when the count drops to zero or below. mSqlDB is cleared
            // so that the next open() reopens the database.
            if (mUserCnt <= 0 && mSqlDB != null) {
                LogUtil.logd("DetailItemSQLHelper close");
                mSqlDB.close();
                mSqlDB = null;
                super.close();
            }
        }
    }

    /**
     * 负责数据库的拷贝
     * 当以下两种情况发生时复制
     * 1、数据库不存在
     * 2、要求强制覆盖（记录的版本与当前版本不一致）
     */
    private static void copyResDb(Context context, File dbFile, boolean forceOverride) {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            boolean isCreate = false;
            if (!dbFile.exists()) {
                isCreate = true;
                // A missing file is first created empty; isCreate then forces the copy into it.
                FileManager.createNewFile(dbFile);
            }
            LogUtil.loge("DetailItemSQLHelper start copyResDb " + isCreate + "," + forceOverride);
            if (isCreate || forceOverride) {
                inStream = context.getResources().getAssets().open(DB_NAME);
                outStream = new FileOutputStream(dbFile);
                FileManager.copyStream(inStream, outStream);
                // The version is saved only after the copy completes, so a copy that throws leaves
                // the old value in place and is retried next time.
                MyShared.saveLong(DB_NAME, DATABASE_VERSION);
                LogUtil.loge("DetailItemSQLHelper", "copy finish");

            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so callers continue with whatever file is on
            // disk.
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, and errors from closing are ignored.
            try {
                if (inStream != null)
                    inStream.close();
                if (outStream != null)
                    outStream.close();
            } catch (Exception e) {
            }
        }
    }

}
