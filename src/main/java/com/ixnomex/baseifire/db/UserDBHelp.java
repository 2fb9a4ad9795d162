/*
 * Keeps a capped list of user names and passwords in its own SQLite table, with a millisecond date
 * recording the last save of each. dealdata is the entry point: it reads every row, updates the
 * password and date when the name already exists, and otherwise removes the oldest entry once the
 * cap is reached before inserting a new row. Each write method opens a writable database, runs one
 * statement in a transaction and closes it, returning 1 on success or 0 when the statement throws.
 * The query methods return user_name and user_pwd pairs.
 */
package com.ixnomex.baseifire.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ixnomex.baseifire.IfireApplication;

import java.util.ArrayList;
import java.util.List;

public class UserDBHelp {

    /**
     * Release builds keep at most 8 records; debug builds effectively have no cap.
     */
    public static final int RECORD_NUMBER = IfireApplication.AppInfo.DEBUG ? Integer.MAX_VALUE : 8;

    private static final String DB_NAME = "user.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "user";
    private static final int ENCRYPT_VERSION = 1;

    private UserSQL dbHelper;
    /**
     * date holds System.currentTimeMillis values, and insert always writes 1 into version.
     */
    private static final String CREATE_TABLE =
            "create table " + TABLE_NAME + "(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "user_name TEXT, user_pwd TEXT, " +
                    "date NUMBER, " +
                    "version INTEGER);";


    public UserDBHelp(Context context) {
        dbHelper = new UserSQL(context, DB_NAME, null, DATABASE_VERSION);
    }

    public int insert(String userName, String userPassWord) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("insert into " + TABLE_NAME + " (user_name, user_pwd, date, version) values(?, ?, ?, ?)",
                    new Object[]{userName, userPassWord, System.currentTimeMillis(), 1});
            // Without this mark, endTransaction rolls the insert back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return 0;
        } finally {
            db.endTransaction();
        }
        db.close();
        return 1;
    }

    /**
     * 总入口,处理输入的用户名,密码
     */
    public int dealdata(String userName, String userPassWord) {

        // An empty name makes query return every row, newest first.
        List<String[]> dataSet = query("");
        for (int i = 0; i < dataSet.size(); i++) {
            // The name comparison is exact and case-sensitive, so a name with different casing is
            // treated as new.
            if (dataSet.get(i)[0].equals(userName))
                return update(userName, userPassWord); //已经存倒
        }

        /**
         * 记录最多保留RECORD_NUMBER条
         */
        if (dataSet.size() >= RECORD_NUMBER)
            deletePioneer();

        // With 8 stored names in a release build, deletePioneer runs first and this insert brings
        // the count back to 8; a stored name never reaches here because the loop above returns
        // after update.
        return insert(userName, userPassWord);
    }

    /**
     * 删除
     */
    public int delete(String userName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from " + TABLE_NAME + " where user_name = ?", new Object[]{userName});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return 0;
        } finally {
            db.endTransaction();
        }
        db.close();
        return 1;
    }

    /**
     * 删除最早的用户
     */
    public int deletePioneer() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The subquery picks the name on the row with the smallest date, and every row with
            // that name is removed, so any duplicates of it go too.
            db.execSQL("delete from " + TABLE_NAME + " where user_name = (select user_name from " + TABLE_NAME + " order by date limit 1)");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return 0;
        } finally {
            db.endTransaction();
        }
        db.close();
        return 1;
    }

    /**
     * 更新
     */
    public int update(String userName, String userPassWord) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Refreshing date moves this user to the front of the results from query and
            // queryLast.
            db.execSQL("update " + TABLE_NAME + " set user_pwd=?, date=? where user_name=?", new Object[]{userPassWord, System.currentTimeMillis(), userName});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return 0;
        } finally {
            db.endTransaction();
        }
        db.close();
        return 1;
    }

    /**
     * 依据用户名,查询(userName = ""),则查询所有
     */
    public List<String[]> query(String userName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<String[]> dataSet = new ArrayList<>();
        // TextUtils.isEmpty treats null and "" alike, and both list all rows newest first; a given
        // name is matched exactly, with no ORDER BY.
        if (TextUtils.isEmpty(userName))
            cursor = db.rawQuery("select * from " + TABLE_NAME + " order by date desc", null);
        else
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where user_name=?", new String[]{userName});

        String[] temp;
        while (cursor.moveToNext()) {
            temp = new String[2];
            temp[0] = cursor.getString(cursor.getColumnIndex("user_name"));
            temp[1] = cursor.getString(cursor.getColumnIndex("user_pwd"));
            dataSet.add(temp);
        }
        cursor.close();
        db.close();
        return dataSet;
    }

    /**
     * 查询最后更新的用户
     */
    public String[] queryLast() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        cursor = db.rawQuery("select * from " + TABLE_NAME + " order by date desc limit 1", null);
        // Both entries stay null when the table is empty; the loop runs at most once because of
        // limit 1.
        String[] temp = new String[2];
        while (cursor.moveToNext()) {
            temp[0] = cursor.getString(cursor.getColumnIndex("user_name"));
            temp[1] = cursor.getString(cursor.getColumnIndex("user_pwd"));
        }
        cursor.close();
        db.close();
        return temp;
    }

    public class UserSQL extends SQLiteOpenHelper {
        public UserSQL(Context context, String name, SQLiteDatabase.CursorFactory factory,
                       int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops and recreates the table, so stored users are lost on a version change.
            deleteDB(db);
            onCreate(db);
        }

        // 删除数据表
        private void deleteDB(SQLiteDatabase db) {
            db.execSQL("drop table if exists " + TABLE_NAME);
        }
    }
}
