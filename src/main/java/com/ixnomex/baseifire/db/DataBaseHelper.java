/*
 * Wraps an SQLite database whose tables and column types come from a DataBaseCreator, and returns
 * rows as ContentValues. The SELECT and DELETE statements are built from arrays of column names.
 * The constructor copies each table's column list into mTableMap, and that map drives table
 * creation, the type used to read each cursor value, and the type checks done before inserts. Each
 * query, insert and delete opens the database through InternalOpenHelper and closes it afterwards.
 * The helper counts open callers, so the connection is only closed when the last one releases it.
 * Upgrading drops every user table and recreates the declared ones empty, so existing rows are
 * lost on a version change.
 */
package com.ixnomex.baseifire.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.commom.FileManager;
import com.ixnomex.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataBaseHelper {

    private Context mContext;
    private String mDataBaseName;
    private int mDataBaseVersion;
    private InternalOpenHelper mOpenHelper;
    /**
     * Maps each table name to its declared columns. It is filled once in the constructor, and a
     * lookup returns null for any name the creator did not declare.
     */
    private Map<String,List<TableColumn>> mTableMap;

    public DataBaseHelper(Context context,@NonNull DataBaseCreator creator) {
        mContext = context;
        mDataBaseName = creator.getDataBaseName();
        mDataBaseVersion = creator.getDataBaseVersion();
        // Building the helper does not open the database, so onCreate reads mTableMap only on the
        // first open, after the loop below has filled it.
        mOpenHelper = new InternalOpenHelper(mContext,mDataBaseName,null,mDataBaseVersion);
        mTableMap = new HashMap<>();
        for (Table table : creator.getTables()) {
            // If two tables share a name, the later column list replaces the earlier one.
            mTableMap.put(table.tableName,table.tableColumns);
        }
    }

    /**
     * Selects every column, using equality filters only, with no grouping, ordering or paging; a
     * limit and offset of 0 add no LIMIT clause.
     */
    public List<ContentValues> query(String tableName, String[] whereColumns, String[] whereArgs) {
        return query(tableName, null, null, whereColumns, whereArgs, null, null, 0, 0);
    }

    public List<ContentValues> query(String tableName,String[] whereColumns, String[] whereArgs,String orderByColumns) {
        return query(tableName, null, null, whereColumns, whereArgs, null, orderByColumns, 0, 0);
    }

    /**
     * Looks up each requested column's type by exact name match against the declared columns, then
     * hands off to the overload that takes types. When columns is null, columnTypes stays null and
     * that overload selects *.
     */
    public List<ContentValues> query(String tableName,String[] columns,String[] whereColumns, String[] whereArgs, String groupByColumns,String orderByColumns, int limit, int offset) {
        ColumnType[] columnTypes = null;
        if(columns != null && columns.length > 0) {
            columnTypes = new ColumnType[columns.length];
            // The table must be declared when columns are given, because this list is iterated
            // without a null check.
            List<TableColumn> tableColumnList = mTableMap.get(tableName);
            for(int i = 0;i < columns.length; i++) {
                boolean findIt = false;
                for (TableColumn tableColumn : tableColumnList) {
                    if(tableColumn.columnName.equals(columns[i])) {
                        columnTypes[i] = tableColumn.columnType;
                        findIt = true;
                        break;
                    }
                }

                // columns not declared in the table (e.g. expressions) are read as text
                if(!findIt) {
                    columnTypes[i] = ColumnType.TEXT;
                }
            }
        }
        return query(tableName,columns,columnTypes,whereColumns,whereArgs,groupByColumns,orderByColumns,limit,offset);
    }

    /**
     * Builds the SQL by concatenating names and clauses. Only the WHERE values are passed as bound
     * arguments, one per whereColumns entry and in the same order.
     */
    public List<ContentValues> query(String tableName,String[] columns,ColumnType[] columnTypes,String[] whereColumns, String[] whereArgs, String groupByColumns, String orderByColumns, int limit, int offset) {
        if(columns != null && columnTypes == null) {
            throw new IllegalArgumentException("query params error : types can not be null while columns is not null");
        }

        // Columns and types are parallel arrays: columnTypes[i] decides how columns[i] is read
        // back.
        if(columns != null && columns.length != columnTypes.length) {
            throw new IllegalArgumentException("query params error : columns.length != types.length");
        }

        StringBuilder sqlSb = new StringBuilder();
        sqlSb.append("SELECT ");
        if(columns != null && columns.length > 0) {
            for (int i = 0;i < columns.length - 1; i++) {
                sqlSb.append(columns[i]);
                sqlSb.append(",");
            }
            sqlSb.append(columns[columns.length - 1]);
        } else {
            sqlSb.append("*");
        }
        sqlSb.append(" From ");
        sqlSb.append(tableName);
        // Every condition is an equality, and conditions are joined with AND: for whereColumns
        // {"a","b"} the clause is WHERE a=? AND b=?.
        if(whereColumns != null && whereColumns.length > 0) {
            sqlSb.append(" WHERE ");
            for (int i = 0; i < whereColumns.length; i++) {
                if(i > 0) {
                    sqlSb.append(" AND ");
                }
                sqlSb.append(whereColumns[i]);
                sqlSb.append("=?");
            }
        }

        if(groupByColumns != null) {
            sqlSb.append(" GROUP BY ");
            sqlSb.append(groupByColumns);
        }

        if(orderByColumns != null) {
            sqlSb.append(" ORDER BY ");
            sqlSb.append(orderByColumns);
        }

        // SQLite needs LIMIT before OFFSET, so an offset alone is written with LIMIT -1, which
        // means no row limit. Limit 0 and offset 20 gives LIMIT -1 OFFSET 20; limit 10 and offset
        // 0 gives LIMIT 10 OFFSET 0.
        if(limit > 0 || offset > 0) {
            sqlSb.append(" LIMIT ");
            sqlSb.append(limit > 0 ? limit : -1);
            sqlSb.append(" OFFSET ");
            sqlSb.append(offset);
        }
        LogUtil.logd("ready to query:"+sqlSb.toString()+",args="+whereArgs);
        // The finally block below releases this open, so the user count stays balanced even if
        // rawQuery throws.
        SQLiteDatabase database = mOpenHelper.open();
        Cursor cursor = null;
        List<ContentValues> datas = new ArrayList<>();
        try {
        cursor = database.rawQuery(sqlSb.toString(),whereArgs);
        if(cursor != null) {
            // Holds the name and type to read from each row: the requested columns, or every
            // declared column when * was selected.
            List<TableColumn> tempColumns = new ArrayList<>();
            if(columns != null && columns.length > 0) {

                // aliased columns ("x as y") are read back under their alias
                Pattern pattern = Pattern.compile("\\w+\\s*(.+)\\s+as|AS\\s+\\w+");
                for(int i = 0;i < columns.length; i++) {
                    String column = columns[i].trim();
                    Matcher matcher = pattern.matcher(column);
                    if(matcher.find()) {
                        String newColumnName = column.substring(column.lastIndexOf(" ") + 1);
                        tempColumns.add(new TableColumn(newColumnName,columnTypes[i]));
                    } else {
                        tempColumns.add(new TableColumn(columns[i],columnTypes[i]));
                    }
                }
            } else {
                // Selecting * this way requires the table to be declared, since its declared list
                // supplies the names to read.
                tempColumns.addAll(mTableMap.get(tableName));
            }

            while(cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                String columnName;
                for (TableColumn tableColumn : tempColumns) {
                    columnName = tableColumn.columnName;
                    // getColumnIndex returns -1 for a name absent from the result, so that column
                    // is left out of the row's ContentValues and the query does not fail.
                    int index = cursor.getColumnIndex(columnName);
                    if(index >= 0) {
                        // The declared type picks the getter: INTEGER is read as long, DOUBLE as
                        // double, and TEXT as String.
                        switch (tableColumn.columnType) {
                            case INTEGER:
                                values.put(columnName,cursor.getLong(index));
                                break;
                            case DOUBLE:
                                values.put(columnName,cursor.getDouble(index));
                                break;
                            case TEXT:
                                values.put(columnName,cursor.getString(index));
                                break;
                        }
                    } else {
                        LogUtil.loge("can not find ColumnIndex of " + columnName);
                    }
                }
                datas.add(values);
            }
        }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            // Releases the reference taken by open(); the database itself closes only when no
            // other caller still holds it.
            mOpenHelper.close();
        }
        return datas;
    }

    /**
     * Inserts one row, replacing any existing row that conflicts on a unique or primary key.
     */
    public boolean insertOrRelpace(String tableName,ContentValues values) {
        return insert(tableName,values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<ContentValues> insertOrRelpace(String tableName,List<ContentValues> valuesList) {
        return insert(tableName,valuesList,SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns true once the values pass checkValues and the insert is issued; the row id returned
     * by insertWithOnConflict is not examined. A rejected row returns false without opening the
     * database.
     */
    private boolean insert(String tableName,ContentValues values,int conflictAlgorithm) {
        if(checkValues(tableName, values)) {
            SQLiteDatabase db = mOpenHelper.open();
            LogUtil.logd("ready to insert to "+tableName+" with "+values);
            db.insertWithOnConflict(tableName,null,values, conflictAlgorithm);
            mOpenHelper.close();
            return true;
        }
        return false;
    }

    /**
     * Keeps one database open for the whole batch and inserts each row that passes checkValues.
     * The rows that fail are returned in input order, so an empty list means every row was issued.
     */
    public List<ContentValues> insert(String tableName,List<ContentValues> valuesList,int conflictAlgorithm) {
        SQLiteDatabase db = mOpenHelper.open();
        List<ContentValues> failContentValuesList = new ArrayList<>();
        for (ContentValues values : valuesList) {
            if(checkValues(tableName,values)) {
                db.insertWithOnConflict(tableName,null,values,conflictAlgorithm);
            } else {
                failContentValuesList.add(values);
            }
        }
        mOpenHelper.close();
        return failContentValuesList;
    }

    public void cleanTable(String tableName) {
        delete(tableName,null,null);
    }

    /**
     * With no whereColumns the clause stays empty and SQLiteDatabase.delete removes every row,
     * which cleanTable relies on; whereArgs must then be null or empty.
     */
    public void delete(String tableName, String[] whereColumns, String[] whereArgs) {
        StringBuilder whereSb = new StringBuilder();
        if(whereColumns != null && whereColumns.length > 0) {
            for (int i = 0; i < whereColumns.length; i++) {
                if(i > 0) {
                    whereSb.append(" AND ");
                }
                whereSb.append(whereColumns[i]);
                whereSb.append("=?");
            }
        }
        LogUtil.logd("ready to delete on "+tableName+" where "+whereSb.toString()+",args="+whereArgs);
        mOpenHelper.open().delete(tableName,whereSb.toString(),whereArgs);
        mOpenHelper.close();
    }

    public void update() {
    }

    /**
     * Copies the database file into a vcare folder on external storage under the file's own name,
     * so "data/app.db" becomes ".../vcare/app.db".
     */
    public boolean output() {
        String dataBaseName = mDataBaseName;
        if(mDataBaseName.contains("/")) {
            dataBaseName = mDataBaseName.substring(mDataBaseName.lastIndexOf("/")+1);
        }
        return output(Environment.getExternalStorageDirectory() + "/vcare/" + dataBaseName);
    }

    /**
     * Copies only when the application's DEBUG flag is set and the target path differs from the
     * database path, compared ignoring case. It returns false otherwise, or when the copy throws
     * IOException. Opening the database is how its path is obtained, which also creates the
     * database if it does not exist yet.
     */
    public synchronized boolean output(String targetPath) {
        boolean success = false;
        if(IfireApplication.AppInfo.DEBUG) {
            SQLiteDatabase db = mOpenHelper.open();
            String dbPath = db.getPath();
            mOpenHelper.close();
            if(dbPath != null && !dbPath.equalsIgnoreCase(targetPath)) {
                File dbFile = new File(dbPath);
                File targetFile = new File(targetPath);
                try {
                    FileManager.copyFile(dbFile,targetFile);
                    success = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Accepts a row when the table is declared with columns and every key matching a declared
     * column holds null or a value of the declared type. Keys with no matching column are not
     * checked. INTEGER accepts Integer or Long, DOUBLE accepts Double or Float, and TEXT accepts
     * only String, so a Long put into a TEXT column fails.
     */
    private boolean checkValues(String tableName, ContentValues values) {
        List<TableColumn> columnList = mTableMap.get(tableName);
        // An undeclared table, or one declared with no columns, rejects every row.
        if(columnList != null && !columnList.isEmpty()) {
            for (String column : values.keySet()) {
                for(TableColumn tableColumn: columnList) {
                    if(tableColumn.columnName.equals(column)) {
                        Object object = values.get(column);

                        //该项可以为null
                        if(object == null) {
                            break;
                        }

                        switch (tableColumn.columnType) {
                            case INTEGER:
                                if(!Integer.class.getName().equals(object.getClass().getName())&&!Long.class.getName().equals(object.getClass().getName())) {
                                    LogUtil.loge("checkValues failed! type not match, want:"+tableColumn.columnType.toString()+",fact:"+object.getClass().getName());
                                    return false;
                                }
                                break;
                            case DOUBLE:
                                if(!Double.class.getName().equals(object.getClass().getName())&&!Float.class.getName().equals(object.getClass().getName())) {
                                    LogUtil.loge("checkValues failed! type not match, want:"+tableColumn.columnType.toString()+",fact:"+object.getClass().getName());
                                    return false;
                                }
                                break;
                            case TEXT:
                                if(!String.class.getName().equals(object.getClass().getName())) {
                                    LogUtil.loge("checkValues failed! type not match, want:"+tableColumn.columnType.toString()+",fact:"+object.getClass().getName());
                                    return false;
                                }
                                break;
                        }
                        break;
                    }
                }
            }
        } else {
            LogUtil.loge("checkValues failed! can not find table:"+tableName);
            return false;
        }
        return true;
    }


    /**
     * Shares one writable connection between overlapping callers: open() increments mUserCnt and
     * opens on first use, while close() decrements it and closes at zero. Each open() must be
     * paired with exactly one close().
     */
    private class InternalOpenHelper extends SQLiteOpenHelper {

        private SQLiteDatabase mSQLiteDatabase;
        // number of callers currently holding the database open
        private int mUserCnt;

        public InternalOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates one table per mTableMap entry. Each declared table needs its column list
            // set, because createTable iterates it.
            for(String tableName:mTableMap.keySet()) {
                createTable(db,tableName,mTableMap.get(tableName));
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops all user tables and recreates them empty from the declared
            // schema.
            deleteAllTable(db);
            onCreate(db);
        }

        public SQLiteDatabase open() {
            synchronized (this) {
                mUserCnt ++;
                if(mSQLiteDatabase == null) {
                    LogUtil.logd(hashCode()+" InternalOpenHelper open");
                    mSQLiteDatabase = getWritableDatabase();
                }
            }
            return mSQLiteDatabase;
        }

        @Override
        public void close() {
            synchronized (this) {
                mUserCnt--;

                // super.close() also closes the helper's own cached database. Setting the field to
                // null makes the next open() call getWritableDatabase again.
                if (mUserCnt <= 0 && mSQLiteDatabase != null) {
                    LogUtil.logd(hashCode() + " InternalOpenHelper close");
                    mSQLiteDatabase.close();
                    mSQLiteDatabase = null;
                    super.close();
                }
            }
        }

        /**
         * For table "user" with an auto-increment INTEGER primary key id and a TEXT column name,
         * the statement is CREATE TABLE user(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT);.
         */
        private void createTable(SQLiteDatabase db, String tableName, List<TableColumn> tableColumns) {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE ");
            sql.append(tableName);
            sql.append("(");
            int size = tableColumns.size();
            for (int i = 0; i < size; i++) {
                TableColumn tableColumn = tableColumns.get(i);
                sql.append(tableColumn.columnName+" "+getColumnType(tableColumn));
                if(i < size - 1) {
                    sql.append(",");
                }
            }
            sql.append(");");
            LogUtil.logd("ready to create table ["+sql.toString()+"]");
            db.execSQL(sql.toString());

        }

        /**
         * The enum name is used as the SQL type, so DOUBLE is declared as DOUBLE. AUTOINCREMENT is
         * added only to INTEGER columns, since SQLite allows it only on an INTEGER PRIMARY KEY.
         */
        private String getColumnType(TableColumn tableColumn) {
            StringBuilder columnType = new StringBuilder(tableColumn.columnType.toString());
            if(tableColumn.isPrimarykey) {
                columnType.append(" PRIMARY KEY");
            }

            if(tableColumn.isAutoIncrement && tableColumn.columnType == ColumnType.INTEGER) {
                columnType.append(" AUTOINCREMENT");
            }

            return columnType.toString();
        }

        private void deleteAllTable(SQLiteDatabase db) {
            // sqlite_sequence is excluded because SQLite maintains it for AUTOINCREMENT and
            // refuses to drop it.
            String sql = "SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'";
            Cursor cursor = db.rawQuery(sql, null);
            if(cursor != null) {
                while (cursor.moveToNext()) {
                    db.execSQL("DROP TABLE " + cursor.getString(0));
                    LogUtil.logd("delete table = " + cursor.getString(0));
                }
                cursor.close();
            }
        }
    }

    /**
     * Each name is used directly as a column's SQL type. It also picks the cursor getter in query
     * and the Java classes that checkValues accepts.
     */
    public enum ColumnType {
        INTEGER,
        DOUBLE,
        TEXT
    }

    /**
     * Describes a column for table creation, type checking and result reading. Primary key and
     * auto-increment default to false, and the setters return this so they can be chained.
     */
    public static class TableColumn {
        public final String columnName;
        public final ColumnType columnType;

        private boolean isPrimarykey; //是否为主键，默认为否，不是必要的
        private boolean isAutoIncrement; //是否自增，默认为否，不是必要的

        public TableColumn(String columnName, ColumnType columnType) {
            this.columnName = columnName;
            this.columnType = columnType;
        }

        public TableColumn setPrimarykey(boolean primarykey) {
            isPrimarykey = primarykey;
            return this;
        }

        public TableColumn setAutoIncrement(boolean autoIncrement) {
            isAutoIncrement = autoIncrement;
            return this;
        }
    }

    /**
     * tableColumns must be set before the creator returns the table, because the DataBaseHelper
     * constructor stores this list and later reads it for creation, checks and queries.
     */
    public static class Table {
        public final String tableName;
        private List<TableColumn> tableColumns;

        public Table(String tableName) {
            this.tableName = tableName;
        }

        public Table setTableColumns(List<TableColumn> tableColumns) {
            this.tableColumns = tableColumns;
            return this;
        }
    }

    /**
     * Supplies the schema once, when DataBaseHelper is constructed. A different version triggers
     * onUpgrade, which rebuilds every table.
     */
    public interface DataBaseCreator {
        List<Table> getTables();
        String getDataBaseName();
        int getDataBaseVersion();
    }

}
