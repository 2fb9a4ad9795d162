/*
 * Records how long named functions took and reads the records back in pages, either as raw rows or
 * as per-function averages, from one SQLite table in its own database. A single instance obtained
 * through BaseHelper owns a DataBaseHelper configured by an anonymous creator that declares the
 * database name, version and table schema, and every static method goes through that shared
 * instance. Rows are written one at a time with insertOrRelpace, and reads turn each returned
 * ContentValues into a PerformanceModel.
 */
package com.ixnomex.baseifire.db;

import android.content.ContentValues;
import android.content.Context;

import com.ixnomex.commom.singleinst.BaseHelper;
import com.ixnomex.presenter.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class FuncPerformanceDBHelper extends BaseHelper {

    private static String TABLE_NAME = "performance";
    /**
     * Every method addresses columns by index: 0 is the function name, 1 the call time text, 2 the
     * cost as an integer.
     */
    private static String[] COLUMNS = {
        "function_name" , "call_time" , "cost_time"
    };

    private DataBaseHelper mDataBaseHelper;

    /**
     * Declared after TABLE_NAME and COLUMNS, so those statics are already assigned when this
     * instance is created during class initialisation.
     */
    private static FuncPerformanceDBHelper mIns = BaseHelper.instance(FuncPerformanceDBHelper.class);

    private DataBaseHelper.DataBaseCreator mDataBaseCreator = new DataBaseHelper.DataBaseCreator() {
        @Override
        public List<DataBaseHelper.Table> getTables() {
            List<DataBaseHelper.TableColumn> columns = new ArrayList<>();
            columns.add(new DataBaseHelper.TableColumn(COLUMNS[0] , DataBaseHelper.ColumnType.TEXT));
            columns.add(new DataBaseHelper.TableColumn(COLUMNS[1] , DataBaseHelper.ColumnType.TEXT));
            columns.add(new DataBaseHelper.TableColumn(COLUMNS[2] , DataBaseHelper.ColumnType.INTEGER));

            List<DataBaseHelper.Table> tables = new ArrayList<>();
            tables.add(new DataBaseHelper.Table(TABLE_NAME).setTableColumns(columns));
            return tables;
        }

        @Override
        public String getDataBaseName() {
            return "funcpf.db";
        }

        @Override
        public int getDataBaseVersion() {
            return 1;
        }
    };

    private FuncPerformanceDBHelper(Context context) {
        super(context);
        // Instance field initialisers run after super(context) and before this line, so
        // mDataBaseCreator is already set when it is handed to DataBaseHelper.
        mDataBaseHelper = new DataBaseHelper(context , mDataBaseCreator);
    }

    public static void clean() {
        mIns.mDataBaseHelper.cleanTable(TABLE_NAME);
    }

    public static boolean insertItem(String functionName , String callTime , int costTime) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMNS[0] , functionName);
        cv.put(COLUMNS[1] , callTime);
        cv.put(COLUMNS[2] , costTime);
        return mIns.mDataBaseHelper.insertOrRelpace(TABLE_NAME , cv);
    }

    public static List<PerformanceModel> getItems(int pageIndex , int pageSize , String filter , String order , String sort) {
        // Pages are 1-based: pageIndex 3 with pageSize 20 skips 40 rows, while pageIndex 0 gives
        // -20, which is clamped to an offset of 0.
        int offset = Math.max((pageIndex - 1) * pageSize , 0);
        List<ContentValues> queryRlt = mIns.mDataBaseHelper.query(TABLE_NAME , null , null ,
                                                                    null , null , null , pageSize , offset);
        // Stays null when the query returns no rows, so callers get null rather than an empty
        // list.
        List<PerformanceModel> pfList = null;
        if (!queryRlt.isEmpty()) {
            pfList = new ArrayList<PerformanceModel>();
            for (ContentValues val : queryRlt) {
                PerformanceModel pfm = new PerformanceModel();
                pfm.functionName = (String) val.get(COLUMNS[0]);
                pfm.callTime = (String) val.get(COLUMNS[1]);
                pfm.costTime = (int) val.get(COLUMNS[2]);
                pfList.add(pfm);
            }
        }
        return pfList;
    }

    public static List<PerformanceModel> getGroup(int pageIndex , int pageSize , String filter , String order , String sort) {
        int offset = Math.max((pageIndex - 1) * pageSize , 0);
        // Groups rows by function name, averages cost_time under the alias avgct and sorts by it,
        // highest first; the type array pairs each selected expression with a ColumnType, TEXT for
        // the name and INTEGER for the average.
        List<ContentValues> queryRlt = mIns.mDataBaseHelper.query(
                TABLE_NAME,
                new String[]{
                        COLUMNS[0],
                        "AVG(" + COLUMNS[2] + ") AS   avgct"

                },
                new DataBaseHelper.ColumnType[]{
                        DataBaseHelper.ColumnType.TEXT,
                        DataBaseHelper.ColumnType.INTEGER

                },
                null,
                null,
                COLUMNS[0],
                "avgct DESC",
                pageSize,
                offset);
        List<PerformanceModel> pfList = null;
        if (!queryRlt.isEmpty()) {
            pfList = new ArrayList<PerformanceModel>();
            for (ContentValues val : queryRlt) {
                PerformanceModel pfm = new PerformanceModel();
                pfm.functionName = (String) val.get(COLUMNS[0]);
                // callTime is left null because grouped rows carry only the name and the average.
                pfm.costTime = (int) val.get("avgct");
                pfList.add(pfm);
            }
        }
        return pfList;
    }

    @Override
    public void reset() {

    }

    public static class PerformanceModel extends BaseModel{
        public String callTime;
        public String functionName;
        public int costTime;
    }
}
