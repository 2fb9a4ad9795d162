/*
 * Sets up a notice database with one table of title, content, time and flag columns, reached
 * through a single lazily created helper. getInstance builds the outer object once with the
 * application context and hands back its inner SQLiteOpenHelper, whose open returns a writable
 * database; the first such open runs CREATE_NOTICE through onCreate.
 */
package com.ixnomex.baseifire.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnomex.commom.SingleInstance;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeDBHelper extends SingleInstance {

    private static final String DB_NAME = "notice.db";
    private NoticeSQL mNoticeSQL;
    private static NoticeDBHelper mInstance;
    private static final int DATABASE_VERSION = 1;
    
    private NoticeDBHelper(Context context){
        mNoticeSQL = new NoticeSQL(context, DB_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * Synchronized so that concurrent first calls create only one helper; the NoticeSQL itself is
     * built in the private constructor.
     */
    private static synchronized NoticeSQL getInstance(){
        if(mInstance == null)
            mInstance = new NoticeDBHelper(getAppContext());
        return mInstance.mNoticeSQL;
    }
    
    public static boolean updateNotice(NoticeItem item){
        boolean result = false;
        
        return result;
    }
    
    public static boolean saveNotice(List<NoticeItem> noticeList){
        boolean result = false;
        // A null or empty list returns false without opening the database.
        if(noticeList != null && !noticeList.isEmpty()){
            
            SQLiteDatabase db = getInstance().open();
            
            db.close();
            result = true;
        }
        return result;
    }
    
    public static List<NoticeItem> getNotice(){
        List<NoticeItem> noticeList = new ArrayList<NoticeItem>();
        
        SQLiteDatabase db = getInstance().open();
        
        db.close();;
        return noticeList;
    }
    
    public static boolean hasNewNotice(){
        boolean result = false;
        
        return result;
    }
    
    /**
     * Holds the table name; constants are allowed in this non-static inner class because they are
     * compile-time constants.
     */
    private class Table {
        public static final String NOTICE = "notice";
    }
    
    private class Column {
        public static final String TITLE = "title";
        public static final String CONTENT = "content";
        public static final String TIME = "time";
        public static final String FLAG = "flag";
    }
    
    /**
     * Built once from the Table and Column names, giving an auto-incrementing _id key, three TEXT
     * columns and an INTEGER flag.
     */
    private static final String CREATE_NOTICE = String.format("create table %s(_id INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER);",
            Table.NOTICE,
            Column.TITLE,
            Column.CONTENT,
            Column.TIME,
            Column.FLAG);
    
    /**
     * Non-static inner class, so it can only be created from a NoticeDBHelper instance, as the
     * constructor does.
     */
    private class NoticeSQL extends SQLiteOpenHelper{
        public NoticeSQL(Context context, String name, SQLiteDatabase.CursorFactory factory,
                int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.logd("NoticeDBHelper onCreate");
            db.execSQL(CREATE_NOTICE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            
        }
        
        public SQLiteDatabase open(){
            return getWritableDatabase();
        }
    }
    
    /**
     * Plain holder mirroring one notice row, with id corresponding to the _id column.
     */
    public static class NoticeItem{
        public int id;
        public String title;
        public String content;
        public String time;
        public int flag;
    }
}
