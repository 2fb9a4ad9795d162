/*
 * Wraps SQLiteOpenHelper so that callers share one writable connection through reference-counted
 * open and close, with the schema given as CREATE TABLE statements at construction. onCreate runs
 * those statements, onUpgrade drops each table they name and then runs them again, and output
 * copies the database file to external storage in debug builds.
 */
package com.ixnomex.baseifire.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.commom.FileManager;
import com.ixnomex.utils.LogUtil;

import java.io.File;
import java.io.IOException;

public class MySqlHelper extends SQLiteOpenHelper{

    private static final String DB_PATH_IMPERFECT = "/data" +
            Environment.getDataDirectory().getAbsolutePath() +
            "/%s/databases";

    private Context mContext;
    private String mDbName;
    private String[] sql_create_tb;
    /**
     * Counts open calls not yet matched by close; it is guarded by the class lock, which every
     * MySqlHelper instance shares.
     */
    private int mUserCnt;
    private SQLiteDatabase mSqlDb;

    public MySqlHelper(Context context , String dbName , SQLiteDatabase.CursorFactory factory , int version , String... sql_create_tb) {
        super(context , dbName , factory, version);
        mContext = context;
        mDbName = dbName;
        this.sql_create_tb = sql_create_tb;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if(sql_create_tb != null){
            for(String s : sql_create_tb){
                LogUtil.logd(hashCode() + " " + "MySqlHelper onCreate:" + s);
                db.execSQL(s);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.logd(hashCode() + " " + "MySqlHelper onUpgrade:");
        for(String s:sql_create_tb){
            // Takes the text between the first "table" and the first "(" as the table name:
            // "create table user(id INTEGER)" yields "user".
            db.execSQL("drop table if exists " + s.substring(s.indexOf("table")+"table".length(), s.indexOf("(")).trim());
        }
        // Existing rows are lost on upgrade because the tables are dropped before being recreated.
        onCreate(db);
    }

    public SQLiteDatabase open(){

        synchronized (MySqlHelper.class){
            mUserCnt ++;
            if(mSqlDb == null){
                LogUtil.logd(hashCode() + " " + "MySqlHelper open");
                // Only the first open creates the connection; later calls just raise the count and
                // get the same object.
                mSqlDb = getWritableDatabase();
            }
        }
        return mSqlDb;
    }

    @Override
    public void close() {
        synchronized (MySqlHelper.class){
            mUserCnt --;
            // The connection is closed only when the last user releases it, so each open must be
            // paired with one close.
            if(mUserCnt <= 0 && mSqlDb != null){
                LogUtil.logd(hashCode() + " " + "MySqlHelper close");
                mSqlDb.close();
                mSqlDb = null;
                super.close();
            }
        }
    }

    public synchronized boolean output(){
        boolean result = false;
        // Outside debug builds nothing is copied and false is returned; in debug builds true means
        // the copy into the vcare folder did not throw.
        if(IfireApplication.AppInfo.DEBUG){
            String oldDbPath = "/data" +
                    Environment.getDataDirectory().getAbsolutePath() +
                    "/" + mContext.getPackageName() + "/databases/" + mDbName;

            String newDbPath = Environment.getExternalStorageDirectory() +
                    "/vcare/" + mDbName;

            File oldDb = new File(oldDbPath);
            File newDb = new File(newDbPath);
            try {
                FileManager.copyFile(oldDb , newDb);
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
