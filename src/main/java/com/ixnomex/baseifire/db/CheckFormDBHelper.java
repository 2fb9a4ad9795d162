/*
 * Stores safety standards as four related SQLite tables and rebuilds them as a StandardTable
 * object tree. insert flattens a StandardTable into STANDARD, then each StandardForms, each
 * StandardForm under it and each StandardFormAnswer under that, all in one transaction. getForm
 * walks the same levels back with nested queries linked by standard_id, standard_forms_id and
 * standard_form_id. Both hold the class lock and borrow one shared database from the inner
 * FromSQL, whose open and close keep a user count, so every open must be matched by exactly one
 * close. copyDictDB2SDcard copies the database file to external storage in debug builds.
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
import com.ixnomex.presenter.model.from.StandardForm;
import com.ixnomex.presenter.model.from.StandardFormAnswer;
import com.ixnomex.presenter.model.from.StandardForms;
import com.ixnomex.presenter.model.from.StandardTable;
import com.ixnomex.utils.LogUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 排查表数据库
 */

public class CheckFormDBHelper extends SingleInstance {
    /**
     * Created lazily by the private getInstance on the first static call that needs the database.
     */
    private static CheckFormDBHelper mInstance = null;
    private static final String DB_NAME = "from.db";
    /**
     * Environment.getDataDirectory() is normally "/data", giving "/data/data/<package>/databases",
     * the folder where SQLiteOpenHelper keeps from.db; only copyDictDB2SDcard reads this path.
     */
    private static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + getAppContext().getPackageName() + "/databases";
    private static final String STANDARD_FORM_ANSWER_NAME = "STANDARD_FORM_ANSWER";
    private static final String STANDARD_FORM_NAME = "STANDARD_FORM";
    private static final String STANDARD_FORMS_NAME = "STANDARD_FORMS";
    private static final String STANDARD_NAME = "STANDARD";
    /**
     * Raising this number makes FromSQL.onUpgrade drop and recreate all four tables, so every
     * stored standard is discarded.
     */
    private static final int DATABASE_VERSION = 6;

    //创建安全标准
    private static final String CREATE_STANDARD = "create table " + STANDARD_NAME + "(" +
            "id\t\t\t\t  VARCHAR2(100) not null primary key," +
            "standard_id        NUMBER not null," +
            "version            NUMBER," +
            "agency_id          NUMBER not null," +
            "name               VARCHAR2(200) not null," +
            "describe           VARCHAR2(500)," +
            "template_no        NUMBER," +
            "safety_level_codes VARCHAR2(100)" +
            ")";
    //安全标准列表
    private static final String CREATE_STANDARD_FORMS = "create table " + STANDARD_FORMS_NAME + "(" +
            "id\t\t\t\t  VARCHAR2(100) not null primary key," +
            "standard_forms_id  NUMBER not null," +
            "forms_name         VARCHAR2(200) not null," +
            "standard_id        NUMBER" +
            ")";
    //安全标准表单
    private static final String CREATE_STANDARD_FORM = "create table " + STANDARD_FORM_NAME + "(" +
            "id\t\t\t\t  VARCHAR2(100) not null primary key," +
            "standard_form_id   NUMBER not null," +
            "standard_forms_id  NUMBER not null," +
            "form_name          VARCHAR2(255) not null," +
            "describe           VARCHAR2(500)," +
            "type               NUMBER," +
            "required           NUMBER default 0 not null," +
            "width              NUMBER," +
            "require_supplement NUMBER," +
            "display            NUMBER default 0 not null," +
            "isShow\t\t\t  NUMBER default 0 not null" +
            ")";
    //标准表单答案
    private static final String create_STANDARD_FORM_ANSWER = "create table " + STANDARD_FORM_ANSWER_NAME + "(" +
            "id\t\t\t\t  VARCHAR2(100) not null primary key," +
            "standard_form_answer_id  \t\t\tNUMBER not null," +
            "standard_form_id        \t\t\tNUMBER," +
            "answer_name             \t\t\tVARCHAR2(100)," +
            "answer_is_def           \t\t\tNUMBER," +
            "latent_danger_id        \t\t\tNUMBER," +
            "latent_danger_dlevel    \t\t\tNUMBER," +
            "latent_danger\t\t   \t\t\tVARCHAR2(100)," +
            "date_limit\t\t       \t\t\tNUMBER," +
            "standard_form_answer_id_result   VARCHAR2(100)," +
            "standard_forms_id   \t\t\tTEXT," +
            "supplement_result\t  \t\t\tVARCHAR2(100)," +
            "answer_def_result\t  \t\t\tVARCHAR2(100)" +
            ")";
    /**
     * Built by the constructor; all reads and writes go through its reference-counted open and
     * close.
     */
    private FromSQL dbHelper;

    /**
     * The static insert and getForm reach the shared FromSQL only through this method, which
     * creates the instance with the application context on first use.
     */
    private static synchronized CheckFormDBHelper getInstance(){
        if(mInstance == null){
            mInstance = new CheckFormDBHelper(getAppContext());
        }
        return mInstance;
    }

    /**
     * Copies from.db byte for byte into vcare/ifire under external storage; when DEBUG is off it
     * returns false without touching the file.
     */
    public static boolean copyDictDB2SDcard(){
        if(!IfireApplication.AppInfo.DEBUG){
            return false;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            LogUtil.loge("DictDBHelper", "copy start");
            is = new FileInputStream(DB_PATH + "/" + DB_NAME);
            os = new FileOutputStream(Environment.getExternalStorageDirectory() + "/vcare/ifire/" + DB_NAME);

            FileManager.copyStream(is, os);

            LogUtil.loge("DictDBHelper", "copy finish");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try so a failure closing one still lets the other
            // be closed.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e1) {
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (Exception e1) {
                }
            }
        }
        return true;
    }

    //插入安全标准
    public static boolean insert(StandardTable data) {
        // The class lock keeps inserts and reads one at a time on the shared connection.
        synchronized (CheckFormDBHelper.class) {
            Long id = data.getId();
            SQLiteDatabase db = getInstance().dbHelper.open();
            // Every row of the whole tree goes in one transaction: if any statement or getter
            // throws, the catch leaves the transaction unmarked, endTransaction rolls it back and
            // false is returned, so no partial standard is stored.
            db.beginTransaction();
            try {
                // The text primary key id receives the same value as standard_id, so INSERT OR
                // REPLACE overwrites an earlier standard with that id. Version is not part of the
                // key, so storing another version replaces the old row, and getForm finds the
                // standard only when both standard_id and version match.
                db.execSQL("INSERT OR REPLACE INTO " + STANDARD_NAME + " (id, standard_id, agency_id, name, version, describe, template_no, safety_level_codes) values(?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{id, data.getId(), data.getAgencyId(), data.getName(), data.getVersion(), data.getDescribe(), data.getTemplateNo(), data.getSafetyLevelCodes()});
                List<StandardForms> standardFormsList = data.getStandardForms();
                // A null child list at any level throws inside the try, which rolls back the whole
                // insert.
                for (StandardForms standardForms : standardFormsList){
                    Long id1 = standardForms.getId();
                    db.execSQL("INSERT OR REPLACE INTO " + STANDARD_FORMS_NAME + " (id, standard_forms_id, forms_name, standard_id) values(?, ?, ?, ?)",
                            new Object[]{id1, standardForms.getId(), standardForms.getName(), standardForms.getStandardId()});
                    List<StandardForm> standardFormList = standardForms.getStandardFormList();
                    for (StandardForm standardForm : standardFormList){
                        Long id2 = standardForm.getId();
                        db.execSQL("INSERT OR REPLACE INTO " + STANDARD_FORM_NAME + " (id, standard_form_id, standard_forms_id, form_name, describe, type, required, width, require_supplement, display, isShow) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                                new Object[]{id2, standardForm.getId(), standardForm.getStandardFormsId(), standardForm.getName(), standardForm.getDescribe(), standardForm.getType(), standardForm.getRequired(), standardForm.getWidth(), standardForm.getRequireSupplement(), standardForm.getDisplay(), standardForm.getIsShow()});
                        List<StandardFormAnswer> standardFormAnswerList = standardForm.getStandardFormAnswerList();
                        for (StandardFormAnswer standardFormAnswer : standardFormAnswerList){
                            Long id3 = standardFormAnswer.getId();
                            // The answer's standard_forms_id column holds the string from
                            // getStandardFormIds, kept as TEXT unlike the numeric ids at the other
                            // levels.
                            db.execSQL("INSERT OR REPLACE INTO " + STANDARD_FORM_ANSWER_NAME + " (id, standard_form_answer_id, standard_form_id, answer_name, answer_is_def, latent_danger_id, latent_danger_dlevel, latent_danger, date_limit, standard_form_answer_id_result, supplement_result, answer_def_result, standard_forms_id) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                                    new Object[]{id3, standardFormAnswer.getId(), standardFormAnswer.getStandardFormId(), standardFormAnswer.getName(), standardFormAnswer.getIsDef(), standardFormAnswer.getLatentDangerId(), standardFormAnswer.getLatentDangerDlevel(), standardFormAnswer.getLatentDanger(), standardFormAnswer.getDateLimit(), standardFormAnswer.getStandardFormAnswerIdResult(), standardFormAnswer.getSupplementResult(), standardFormAnswer.getAnswerDefResult(), standardFormAnswer.getStandardFormIds()});
                        }
                    }
                }
                db.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // endTransaction runs before close so the transaction finishes while the
                // connection is still counted as in use; this close pairs with the open above.
                db.endTransaction();
                getInstance().dbHelper.close();
            }

            return false;
        }
    }

    //获取表单
    public static StandardTable getForm(long standardId, long version) {
        // Returns null when no STANDARD row has both the given id and version; otherwise builds
        // the full tree. With 2 groups of 3 forms each it runs 1 standard query, 1 group query, 2
        // form queries and 6 answer queries, 10 in all.
        StandardTable standardTable = null;
        List<StandardForms> standardFormsList;
        List<StandardForm> standardForms;
        List<StandardFormAnswer> standardFormAnswers;
        synchronized (CheckFormDBHelper.class) {
            SQLiteDatabase db = getInstance().dbHelper.open();
            // The ids are formatted with %d, so only numeric text reaches the query; only the
            // first matching row is read.
            Cursor cursor = db.rawQuery(String.format("select * from %s where standard_id=%d and version=%d", STANDARD_NAME, standardId, version), null);

            if (cursor.moveToNext()) {
                standardTable = new StandardTable();
                // Id and version come from the arguments rather than the row, since the row was
                // matched on both.
                standardTable.setId(standardId);
                standardTable.setAgencyId(cursor.getLong(cursor.getColumnIndex("agency_id")));
                standardTable.setName(cursor.getString(cursor.getColumnIndex("name")));
                standardTable.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
                standardTable.setVersion(version);
                standardTable.setTemplateNo(cursor.getLong(cursor.getColumnIndex("template_no")));
                standardTable.setSafetyLevelCodes(cursor.getString(cursor.getColumnIndex("safety_level_codes")));
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                getInstance().dbHelper.close();
                return standardTable;
            }

            // Children are linked by the numeric ids, not by the text key: groups by standard_id,
            // forms by the group's standard_forms_id, answers by the form's standard_form_id.
            Cursor cursor1 = db.rawQuery(String.format("select * from %s where standard_id=%d", STANDARD_FORMS_NAME, standardId), null);
            standardFormsList = new ArrayList<>();
            while (cursor1.moveToNext()) {
                StandardForms standardForms1 = new StandardForms();
                standardForms1.setId(cursor1.getLong(cursor1.getColumnIndex("standard_forms_id")));
                standardForms1.setName(cursor1.getString(cursor1.getColumnIndex("forms_name")));
                standardForms1.setStandardId(standardId);

                // An inner cursor is opened per group while cursor1 is still open, and closed
                // after its loop before the next group is read.
                Cursor cursor2 = db.rawQuery(String.format("select * from %s where standard_forms_id=%d", STANDARD_FORM_NAME, standardForms1.getId()), null);
                standardForms = new ArrayList<>();
                while (cursor2.moveToNext()) {
                    StandardForm standardForm = new StandardForm();
                    standardForm.setId(cursor2.getLong(cursor2.getColumnIndex("standard_form_id")));
                    standardForm.setStandardFormsId(standardForms1.getId());
                    standardForm.setName(cursor2.getString(cursor2.getColumnIndex("form_name")));
                    standardForm.setDescribe(cursor2.getString(cursor2.getColumnIndex("describe")));
                    standardForm.setType(cursor2.getInt(cursor2.getColumnIndex("type")));
                    standardForm.setRequired(cursor2.getInt(cursor2.getColumnIndex("required")));
                    standardForm.setWidth(cursor2.getLong(cursor2.getColumnIndex("width")));
                    standardForm.setRequireSupplement(cursor2.getInt(cursor2.getColumnIndex("require_supplement")));
                    standardForm.setDisplay(cursor2.getInt(cursor2.getColumnIndex("display")));
                    standardForm.setIsShow(cursor2.getInt(cursor2.getColumnIndex("isShow")));

                    Cursor cursor3 = db.rawQuery(String.format("select * from %s where standard_form_id=%d", STANDARD_FORM_ANSWER_NAME, standardForm.getId()), null);
                    // A form with no answer rows gets an empty list rather than null.
                    standardFormAnswers = new ArrayList<>();
                    while (cursor3.moveToNext()) {
                        StandardFormAnswer standardFormAnswer = new StandardFormAnswer();
                        standardFormAnswer.setId(cursor3.getLong(cursor3.getColumnIndex("standard_form_answer_id")));
                        standardFormAnswer.setStandardFormId(standardForm.getId());
                        standardFormAnswer.setName(cursor3.getString(cursor3.getColumnIndex("answer_name")));
                        standardFormAnswer.setIsDef(cursor3.getInt(cursor3.getColumnIndex("answer_is_def")));
                        standardFormAnswer.setLatentDangerId(cursor3.getLong(cursor3.getColumnIndex("latent_danger_id")));
                        standardFormAnswer.setLatentDangerDlevel(cursor3.getLong(cursor3.getColumnIndex("latent_danger_dlevel")));
                        standardFormAnswer.setLatentDanger(cursor3.getString(cursor3.getColumnIndex("latent_danger")));
                        standardFormAnswer.setDateLimit(cursor3.getInt(cursor3.getColumnIndex("date_limit")));
                        standardFormAnswer.setStandardFormAnswerIdResult(cursor3.getString(cursor3.getColumnIndex("standard_form_answer_id_result")));
                        standardFormAnswer.setSupplementResult(cursor3.getString(cursor3.getColumnIndex("supplement_result")));
                        standardFormAnswer.setAnswerDefResult(cursor3.getString(cursor3.getColumnIndex("answer_def_result")));
                        standardFormAnswer.setStandardFormIds(cursor3.getString(cursor3.getColumnIndex("standard_forms_id")));
                        standardFormAnswers.add(standardFormAnswer);
                    }
                    if (cursor3 != null) {
                        cursor3.close();
                    }
                    standardForm.setStandardFormAnswerList(standardFormAnswers);
                    standardForms.add(standardForm);
                }
                if (cursor2 != null) {
                    cursor2.close();
                }
                standardForms1.setStandardFormList(standardForms);
                standardFormsList.add(standardForms1);
            }
            if (cursor1 != null) {
                cursor1.close();
            }
            standardTable.setStandardForms(standardFormsList);
            if (cursor != null) {
                cursor.close();
            }
            // This single close matches the single open at the top; the connection is only closed
            // once the user count reaches zero.
            getInstance().dbHelper.close();
        }
        return standardTable;
    }

    //TODO （1） 安全标准表 （2）安全标准列表 （3）安全标准表单 （4）标准表单答案 数据库创建，升级使用dpHelper
    public class FromSQL extends SQLiteOpenHelper {
        private SQLiteDatabase mSqlDB;
        /**
         * Number of open calls not yet matched by a close.
         */
        private int mUserCnt = 0;

        public FromSQL(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.logd("CheckFormDBHelper onCreate");

            db.execSQL(CREATE_STANDARD_FORMS);
            db.execSQL(CREATE_STANDARD_FORM);
            db.execSQL(CREATE_STANDARD);
            db.execSQL(create_STANDARD_FORM_ANSWER);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.logd("CheckFormDBHelper onUpgrade");
            deleteDB(db);
            onCreate(db);
        }

        private void deleteDB(SQLiteDatabase db) {
            db.execSQL("drop table if exists " + STANDARD_FORMS_NAME);
            db.execSQL("drop table if exists " + STANDARD_FORM_NAME);
            db.execSQL("drop table if exists " + STANDARD_NAME);
            db.execSQL("drop table if exists " + STANDARD_FORM_ANSWER_NAME);
        }

        /**
         * The first open creates the connection with getWritableDatabase, which also runs onCreate
         * or onUpgrade when needed; later opens reuse it and only raise the count. Two opens
         * followed by one close, for example, leave the count at 1 and the connection open.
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
            if (mUserCnt <= 0) {
                if (mSqlDB != null) {
                    LogUtil.logd("DictDBHelper close");
                    mSqlDB.close();
                    mSqlDB = null;
                    super.close();
                }

            }
        }
    }

    /**
     * Each instance builds its own FromSQL for from.db at DATABASE_VERSION, but the static methods
     * use only the singleton's.
     */
    public CheckFormDBHelper(Context context){
        dbHelper = new FromSQL(context, DB_NAME, null, DATABASE_VERSION);
    }
}
