/*
 * Stores inspection tasks, their form answers and their photo paths in a local SQLite database, so
 * a task can be saved and read back later. A task row is keyed by its inspect id joined with its
 * inspect time, and the answer and photo rows point back to it through the same two values. The
 * single instance comes from BaseHelper.instance through getSqlHelper, and each data method opens
 * the helper, runs its statements and closes it again. A successful insertTask and every
 * removeTask notify the registered listeners; writing answers or photos notifies no one.
 */
package com.ixnomex.commom.singleinst;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnomex.baseifire.db.MySqlHelper;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.from.InspectionRecordsAnswer;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表单答案 数据缓存数据库
 */
public class FormAnsDatabase extends BaseHelper {

    /**
     * Called after a task row is successfully written or a task is removed. Answer and photo
     * writes do not fire it.
     */
    public static interface OnTaskCacheChangedListener {
        void onTaskCacheChanged();
    }

    /**
     * A listener already in the list (by equals) is not added again, and false is returned.
     * Listeners stay in the static list until removeListener or reset takes them out.
     */
    public static boolean addListener(OnTaskCacheChangedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
            return true;
        }
        return false;
    }

    public static void removeListener(OnTaskCacheChangedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Loops over an array copy, so a listener can add or remove listeners from inside its callback
     * without disturbing the loop over the live list.
     */
    private static void notifyTaskCacheChanged() {
        if (!mListeners.isEmpty()) {
            OnTaskCacheChangedListener[] listeners = new OnTaskCacheChangedListener[mListeners.size()];
            mListeners.toArray(listeners);
            for (OnTaskCacheChangedListener listener : listeners) {
                listener.onTaskCacheChanged();
            }
        }
    }

    private static List<OnTaskCacheChangedListener> mListeners = new ArrayList<>();

    private static final String DB_NAME = "form_ans.db";
    private static final int DATABASE_VERSION = 8;


    /**
     * These names are used both in the create statements and in every query, so renaming one
     * changes the stored schema.
     */
    private class Table {
        public static final String TASK = "task";
        public static final String ANSWER = "answer";
        public static final String PHOTO = "photo";
    }

    private class Column {

        /**
         * Primary key of the task table, built as inspectId + "_" + inspectTime; for id 42 and
         * inspect time 3 it is "42_3".
         */
        public static final String TASK_UNIQUE = "task_unique";

        /**
         * TASK_ID and TASK_INSPECT_TIME also appear in the answer and photo tables, where the pair
         * identifies the owning task.
         */
        public static final String TASK_ID = "task_id";
        public static final String USER_ID = "user_id";
        public static final String TASK_INSPECT_TIME = "task_inspect_time";

        public static final String TASK_TABLE_ID = "task_table_id";
        public static final String TASK_TABLE_VERSION = "task_table_version";

        public static final String TASK_LNG = "task_lng";
        public static final String TASK_LAT = "task_lat";
        public static final String TASK_POSITION = "task_position";

        public static final String TASK_HAS_DANGER = "task_has_danger";
        public static final String TASK_HAS_FINISH = "task_has_finish";

        public static final String TASK_REVIEW_TIME = "task_review_time";

        public static final String TASK_AGENCY = "task_agency";
        public static final String TASK_AGENCY_ADDRESS = "task_agency_address";
        public static final String TASK_DEADLINE = "task_deadline";

        public static final String TASK_SAVE_TIME = "task_save_time";
        public static final String TASK_FORM_TYPE = "task_form_type";

        public static final String ANS_FORMS_ID = "ans_forms_id";
        public static final String ANS_FORM_ID = "ans_form_id";
        public static final String ANS_ID = "ans_id";
        public static final String ANS_SUPPLEMENT = "ans_supplement";
        public static final String ANS_FORM_SUPPLEMENT = "ans_form_supplement";
        public static final String ANS_FORM_KEEPPHOTO = "ans_form_keepphoto";


        public static final String PHOTO_TABLE_ID = "photo_table_id";
        public static final String PHOTO_FORMS_ID = "photo_forms_id";
        public static final String PHOTO_FORM_ID = "photo_form_id";
        public static final String PHOTO_URL = "photo_url";
    }

    private MySqlHelper mInternalSqlHelper;

    /**
     * Builds one create statement per table and passes all three to MySqlHelper with the file name
     * and version. In each format the column arguments must keep the order of the type
     * placeholders. For example, the twelfth task column, TASK_FORM_TYPE, gets INTEGER. In SQLite,
     * NUMBER columns take NUMERIC affinity and DOUBLE columns take REAL.
     */
    private FormAnsDatabase(Context context) {
        super(context);

        //缓存任务表
        String TASK_TAB = String.format("create table %s(" +
                " %s TEXT PRIMARY KEY," +
                " %s NUMBER," +
                " %s NUMBER," +
                " %s INTEGER," +
                " %s NUMBER," +
                " %s NUMBER," +
                " %s DOUBLE," +
                " %s DOUBLE," +
                " %s TEXT," +
                " %s INTEGER," +
                " %s INTEGER," +
                " %s INTEGER," +
                " %s TEXT," +
                " %s TEXT," +
                " %s TEXT," +
                " %s TEXT," +
                " %s NUMBER);",
                Table.TASK,
                Column.TASK_UNIQUE,
                Column.TASK_ID,
                Column.USER_ID,
                Column.TASK_INSPECT_TIME,
                Column.TASK_TABLE_ID,
                Column.TASK_TABLE_VERSION,
                Column.TASK_LNG,
                Column.TASK_LAT,
                Column.TASK_POSITION,
                Column.TASK_HAS_DANGER,
                Column.TASK_HAS_FINISH,
                Column.TASK_FORM_TYPE,
                Column.TASK_REVIEW_TIME,
                Column.TASK_AGENCY,
                Column.TASK_AGENCY_ADDRESS,
                Column.TASK_DEADLINE,
                Column.TASK_SAVE_TIME);

        //缓存任务答案表
        String ANSWER_TAB = String.format("create table %s(" +
                        " %s NUMBER," +
                        " %s INTEGER," +
                        " %s NUMBER," +
                        " %s NUMBER," +
                        " %s NUMBER," +
                        " %s TEXT," +
                        " %s TEXT," +
                        " %s INTEGER);",
                Table.ANSWER,
                Column.TASK_ID,
                Column.TASK_INSPECT_TIME,
                Column.ANS_FORMS_ID,
                Column.ANS_FORM_ID,
                Column.ANS_ID,
                Column.ANS_SUPPLEMENT,
                Column.ANS_FORM_SUPPLEMENT,
                Column.ANS_FORM_KEEPPHOTO);

        //缓存任务中提交的图片信息
        String PHOTO_TAB = String.format("create table %s(" +
                        " %s NUMBER," +
                        " %s INTEGER," +
                        " %s NUMBER," +
                        " %s NUMBER," +
                        " %s NUMBER," +
                        " %s TEXT);",
                Table.PHOTO,
                Column.TASK_ID,
                Column.TASK_INSPECT_TIME,
                Column.PHOTO_TABLE_ID,
                Column.PHOTO_FORMS_ID,
                Column.PHOTO_FORM_ID,
                Column.PHOTO_URL);

        mInternalSqlHelper = new MySqlHelper(context, DB_NAME, null, DATABASE_VERSION, TASK_TAB, ANSWER_TAB, PHOTO_TAB);
    }

    /**
     * Only drops the listeners. The helper and its database stay in the cache.
     */
    @Override
    public void reset() {
        mListeners.clear();
    }

    /**
     * Creates the singleton on first use through BaseHelper.instance with the application context.
     * Callers still open and close the returned helper themselves.
     */
    public static synchronized MySqlHelper getSqlHelper() {

        return instance(FormAnsDatabase.class).mInternalSqlHelper;
    }

    /**
     * 保存表单任务信息
     */
    public static boolean insertTask(TaskCache taskCache, long userId) {

        // Fills the row from TaskCache. hasSubmit has no column and is not stored.
        ContentValues initialValues = new ContentValues();

        // Because the key joins id and time, saving the same task with the same inspect time
        // overwrites its row, while a new inspect time adds a second row for that task.
        initialValues.put(Column.TASK_UNIQUE, taskCache.inspectId + "_" + taskCache.inspectTime);

        initialValues.put(Column.TASK_ID, taskCache.inspectId);
        initialValues.put(Column.USER_ID, userId);
        initialValues.put(Column.TASK_INSPECT_TIME, taskCache.inspectTime);

        initialValues.put(Column.TASK_TABLE_ID, taskCache.tableId);
        initialValues.put(Column.TASK_TABLE_VERSION, taskCache.tableVersion);

        initialValues.put(Column.TASK_LNG, taskCache.lng);
        initialValues.put(Column.TASK_LAT, taskCache.lat);
        initialValues.put(Column.TASK_POSITION, taskCache.position);

        initialValues.put(Column.TASK_HAS_DANGER, taskCache.hasDanger);
        initialValues.put(Column.TASK_HAS_FINISH, taskCache.hasFinish);

        initialValues.put(Column.TASK_REVIEW_TIME, taskCache.reviewTime);

        initialValues.put(Column.TASK_AGENCY, taskCache.agency);
        initialValues.put(Column.TASK_AGENCY_ADDRESS, taskCache.agencyAddr);
        initialValues.put(Column.TASK_DEADLINE, taskCache.deadline);

        initialValues.put(Column.TASK_SAVE_TIME, taskCache.saveTime);

        MySqlHelper sqlHelper = getSqlHelper();
        // replace deletes any row with the same TASK_UNIQUE and then inserts this one. It returns
        // -1 on failure, so listeners hear only about rows that were written.
        boolean suc = sqlHelper.open().replace(Table.TASK, null, initialValues) != -1;
        sqlHelper.close();
        if (suc) {
            notifyTaskCacheChanged();
        }

        return suc;
    }

    /**
     * 保存任务的表单答案
     */
    public static boolean insertAns4Task(long taskId, int inspectTime, List<InspectionRecordsAnswer> ansList) {

        // Replaces the whole answer set for the id and time pair. Old rows are deleted first, so a
        // null or empty list simply clears the task's answers.
        MySqlHelper sqlHelper = getSqlHelper();
        SQLiteDatabase database = sqlHelper.open();

        database.delete(Table.ANSWER, String.format("%s=%d and %s=%d", Column.TASK_ID, taskId, Column.TASK_INSPECT_TIME, inspectTime), null);

        if (!CommUtil.isEmptyList(ansList)) {
            for (InspectionRecordsAnswer ans : ansList) {
                ContentValues initialValues = new ContentValues();
                initialValues.put(Column.TASK_ID, taskId);
                initialValues.put(Column.TASK_INSPECT_TIME, inspectTime);
                initialValues.put(Column.ANS_FORMS_ID, ans.getStandardFormsId());
                initialValues.put(Column.ANS_FORM_ID, ans.getStandardFormId());
                initialValues.put(Column.ANS_ID, ans.getStandardFormAnswerId());
                initialValues.put(Column.ANS_SUPPLEMENT, ans.getAnswerDef());
                initialValues.put(Column.ANS_FORM_SUPPLEMENT, ans.getSupplement());
                initialValues.put(Column.ANS_FORM_KEEPPHOTO, ans.getKeepPhoto());

                database.insert(Table.ANSWER, null, initialValues);
            }
        }

        sqlHelper.close();

        // Returns true once the loop ends; the outcome of each insert is not passed back to the
        // caller.
        return true;
    }

    /**
     * 保存任务上传的图片
     */
    public static boolean insertPhoto4Task(long taskId, int inspectTime, Map<Long, List<String>> photoList) {

        // Uses the same delete-then-insert pattern as insertAns4Task. Each path becomes one row
        // tagged with its map key as the form id, so {5: [a, b]} gives two rows with form id 5.
        MySqlHelper sqlHelper = getSqlHelper();
        SQLiteDatabase database = sqlHelper.open();

        database.delete(Table.PHOTO, String.format("%s=%d and %s=%d", Column.TASK_ID, taskId, Column.TASK_INSPECT_TIME, inspectTime), null);

        if (!CommUtil.isEmptyMap(photoList)) {
            for (Long formId : photoList.keySet()) {

                List<String> photos = photoList.get(formId);
                // A form whose list is null or empty adds no rows.
                if (!CommUtil.isEmptyList(photos)) {
                    for (String path : photos) {

                        ContentValues initialValues = new ContentValues();
                        initialValues.put(Column.TASK_ID, taskId);
                        initialValues.put(Column.TASK_INSPECT_TIME, inspectTime);
                        initialValues.put(Column.PHOTO_FORM_ID, formId);
                        initialValues.put(Column.PHOTO_URL, path);
                        database.insert(Table.PHOTO, null, initialValues);
                    }
                }
            }
        }
        sqlHelper.close();

        return true;
    }

    /**
     * 删除一个已经保存任务
     */
    public static void removeTask(long taskId, int inspectTime) {

        //删除图片缓存
        Map<Long, List<String>> photoMap = getPhoto4Task(taskId, inspectTime);
        // The photo paths must be read before their rows are deleted below. The result of
        // File.delete is ignored, so a file that is already gone does not stop the removal.
        if (!CommUtil.isEmptyMap(photoMap)) {
            for (List<String> photoList : photoMap.values()) {
                for (String photo : photoList) {
                    new File(photo).delete();
                    LogUtil.logd("delete cache task photo:" + photo);
                }
            }
        }

        MySqlHelper sqlHelper = getSqlHelper();
        SQLiteDatabase database = sqlHelper.open();

        // Child rows are matched by id and inspect time, and the task row by its joined key. This
        // removes the same task from all three tables.
        database.delete(Table.PHOTO, String.format("%s=%d and %s=%d", Column.TASK_ID, taskId, Column.TASK_INSPECT_TIME, inspectTime), null);
        database.delete(Table.ANSWER, String.format("%s=%d and %s=%d", Column.TASK_ID, taskId, Column.TASK_INSPECT_TIME, inspectTime), null);
        database.delete(Table.TASK, Column.TASK_UNIQUE + "='" + taskId + "_" + inspectTime + "'", null);

        sqlHelper.close();

        // Listeners are notified even when no row matched.
        notifyTaskCacheChanged();
    }

    /**
     * 获取已完成的缓存任务数量
     */
    public static int getTaskCacheCount(long userId) {

        // Counts only finished tasks (TASK_HAS_FINISH = 1) of the given user. For example, two
        // finished tasks and one unfinished task for user 7 give 2. The result stays 0 when the
        // cursor is null or has no row.
        int ret = 0;

        MySqlHelper sqlHelper = getSqlHelper();
        SQLiteDatabase database = sqlHelper.open();

        Cursor cursor = database.rawQuery(String.format("select count(*) from %s where %s=1 and %s=%d",
                Table.TASK, Column.TASK_HAS_FINISH, Column.USER_ID, userId), null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ret = cursor.getInt(0);
            }
            cursor.close();
        }

        sqlHelper.close();

        return ret;
    }

    /**
     * 获取已保存的任务
     */
    public static List<TaskCache> getTashCache(long userId) {

        // Stays null when the user has no finished task, so callers get null rather than an empty
        // list.
        List<TaskCache> taskList = null;

        MySqlHelper sqlHelper = getSqlHelper();
        SQLiteDatabase database = sqlHelper.open();

        Cursor cursor = database.rawQuery(String.format("select * from %s where %s=1 and %s=%d",
                Table.TASK, Column.TASK_HAS_FINISH, Column.USER_ID, userId), null);
        if (cursor != null) {

            if (cursor.getCount() > 0) {
                taskList = new ArrayList<>();
                // Column indexes are looked up once, before the loop. USER_ID, TASK_UNIQUE and the
                // form type column are not read back, and hasSubmit keeps its default of false.
                int COLUMN_ID = cursor.getColumnIndex(Column.TASK_ID);
                int COLUMN_INSPECT_TIME = cursor.getColumnIndex(Column.TASK_INSPECT_TIME);
                int COLUMN_TABLE_ID = cursor.getColumnIndex(Column.TASK_TABLE_ID);
                int COLUMN_TABLE_VERSION = cursor.getColumnIndex(Column.TASK_TABLE_VERSION);
                int COLUMN_TABLE_LNG = cursor.getColumnIndex(Column.TASK_LNG);
                int COLUMN_TABLE_LAT = cursor.getColumnIndex(Column.TASK_LAT);
                int COLUMN_TABLE_POSITION = cursor.getColumnIndex(Column.TASK_POSITION);
                int COLUMN_HAS_DANGER = cursor.getColumnIndex(Column.TASK_HAS_DANGER);
                int COLUMN_HAS_FINISH = cursor.getColumnIndex(Column.TASK_HAS_FINISH);
                int COLUMN_REVIEW_TIME = cursor.getColumnIndex(Column.TASK_REVIEW_TIME);
                int COLUMN_AGENCY = cursor.getColumnIndex(Column.TASK_AGENCY);
                int COLUMN_AGENCY_ADDRESS = cursor.getColumnIndex(Column.TASK_AGENCY_ADDRESS);
                int COLUMN_DEADLINE = cursor.getColumnIndex(Column.TASK_DEADLINE);
                int COLUMN_SAVE_TIME = cursor.getColumnIndex(Column.TASK_SAVE_TIME);

                // A fresh cursor sits before the first row, so moveToNext visits every row,
                // including the first.
                while (cursor.moveToNext()) {
                    TaskCache task = new TaskCache();

                    task.inspectId = cursor.getLong(COLUMN_ID);
                    task.tableId = cursor.getLong(COLUMN_TABLE_ID);
                    task.tableVersion = cursor.getLong(COLUMN_TABLE_VERSION);

                    task.lng = cursor.getDouble(COLUMN_TABLE_LNG);
                    task.lat = cursor.getDouble(COLUMN_TABLE_LAT);
                    task.position = cursor.getString(COLUMN_TABLE_POSITION);

                    task.inspectTime = cursor.getInt(COLUMN_INSPECT_TIME);

                    task.hasDanger = cursor.getInt(COLUMN_HAS_DANGER);
                    task.hasFinish = cursor.getInt(COLUMN_HAS_FINISH);

                    task.reviewTime = cursor.getString(COLUMN_REVIEW_TIME);

                    task.agency = cursor.getString(COLUMN_AGENCY);
                    task.agencyAddr = cursor.getString(COLUMN_AGENCY_ADDRESS);
                    task.deadline = cursor.getString(COLUMN_DEADLINE);

                    task.saveTime = cursor.getLong(COLUMN_SAVE_TIME);

                    taskList.add(task);
                }
            }

            cursor.close();
        }
        sqlHelper.close();

        return taskList;
    }

    /**
     * 获取任务表单答案
     */
    public static List<InspectionRecordsAnswer> getAns4Task(long taskId, int inspectTime) {

        // Stays null when the task has no stored answers.
        List<InspectionRecordsAnswer> ansList = null;

        MySqlHelper sqlHelper = getSqlHelper();
        SQLiteDatabase database = sqlHelper.open();

        Cursor cursor = database.rawQuery(String.format("select * from %s where %s=%d and %s=%d",
                Table.ANSWER, Column.TASK_ID, taskId, Column.TASK_INSPECT_TIME, inspectTime), null);
        if (cursor != null) {

            if (cursor.getCount() > 0) {
                ansList = new ArrayList<>();

                int COLUMN_ANS_FORMS_ID = cursor.getColumnIndex(Column.ANS_FORMS_ID);
                int COLUMN_ANS_FORM_ID = cursor.getColumnIndex(Column.ANS_FORM_ID);
                int COLUMN_ANS_ID = cursor.getColumnIndex(Column.ANS_ID);
                int COLUMN_ANS_SUPPLEMENT = cursor.getColumnIndex(Column.ANS_SUPPLEMENT);
                int COLUMN_ANS_FORM_SUPPLEMENT = cursor.getColumnIndex(Column.ANS_FORM_SUPPLEMENT);
                int COLUMN_ANS_FORM_KEEPPHOTO = cursor.getColumnIndex(Column.ANS_FORM_KEEPPHOTO);

                while (cursor.moveToNext()) {
                    InspectionRecordsAnswer ans = new InspectionRecordsAnswer();
                    // Each answer gets taskId as its inspection record id. The inspect time is
                    // used only to select the rows and is not copied into the answer.
                    ans.setInspectionRecordsId(taskId);
                    ans.setStandardFormsId(cursor.getLong(COLUMN_ANS_FORMS_ID));
                    ans.setStandardFormId(cursor.getLong(COLUMN_ANS_FORM_ID));
                    ans.setStandardFormAnswerId(cursor.getLong(COLUMN_ANS_ID));
                    ans.setAnswerDef(cursor.getString(COLUMN_ANS_SUPPLEMENT));
                    ans.setSupplement(cursor.getString(COLUMN_ANS_FORM_SUPPLEMENT));
                    ans.setKeepPhoto(cursor.getInt(COLUMN_ANS_FORM_KEEPPHOTO));

                    ansList.add(ans);
                }
            }

            cursor.close();
        }
        sqlHelper.close();

        return ansList;
    }

    /**
     * 获取任务巡检图片
     */
    public static Map<Long, List<String>> getPhoto4Task(long taskId, int inspectTime) {

        // Groups the photo paths by form id and stays null when there are no photos. For example,
        // rows (5, a), (5, b) and (9, c) give {5: [a, b], 9: [c]}, with each list in cursor order.
        Map<Long, List<String>> photoList = null;

        MySqlHelper sqlHelper = getSqlHelper();
        SQLiteDatabase database = sqlHelper.open();

        Cursor cursor = database.rawQuery(String.format("select * from %s where %s=%d and %s=%d",
                Table.PHOTO, Column.TASK_ID, taskId, Column.TASK_INSPECT_TIME, inspectTime), null);
        if (cursor != null) {

            if (cursor.getCount() > 0) {
                photoList = new HashMap<>();

                int COLUMN_PHOTO_FORM_ID = cursor.getColumnIndex(Column.PHOTO_FORM_ID);
                int COLUMN_PHOTO_URL = cursor.getColumnIndex(Column.PHOTO_URL);

                while (cursor.moveToNext()) {

                    long formId = cursor.getLong(COLUMN_PHOTO_FORM_ID);
                    if (!photoList.containsKey(formId)) {
                        photoList.put(formId, new ArrayList<String>());
                    }
                    photoList.get(formId).add(cursor.getString(COLUMN_PHOTO_URL));
                }
            }

            cursor.close();
        }
        sqlHelper.close();

        return photoList;
    }

    /**
     * 任务缓存信息
     */
    public static class TaskCache extends BaseModel {
        /**
         * inspectId and inspectTime together identify the task in all three tables and form its
         * TASK_UNIQUE key.
         */
        public long inspectId;
        public long tableId;
        public long tableVersion;

        /**
         * Stored in REAL columns and read back with getDouble.
         */
        public double lng;
        public double lat;
        public String position;

        public int inspectTime;

        /**
         * hasFinish must be 1 for the task to appear in getTaskCacheCount and getTashCache.
         */
        public int hasDanger;
        public int hasFinish;

        public String reviewTime;

        public String agency;
        public String agencyAddr;
        public String deadline;

        public long saveTime;

        /**
         * No column holds this flag, so getTashCache always leaves it false.
         */
        public boolean hasSubmit;
    }
}
