/*
 * Persists API responses in one SQLite table through DataBaseHelper, keyed by request name. The
 * anonymous DataBaseCreator supplies the table layout, file name and schema version, and the
 * lazily built singleton owns one helper for the whole process. setData, getData and deleteData
 * all URL-encode the name as UTF-8 before touching the key column, so the three agree on the
 * stored key.
 */
package com.ixnomex.baseifire.db;

import android.content.ContentValues;
import android.content.Context;

import com.ixnomex.commom.SingleInstance;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CacheDataHelper extends SingleInstance {
    //表名
    private static String TABLE_NAME = "T_DATA";
    //列名
    private static String[] COLUMNS = {"URL", "RESPONSE", "TIME"};

    private static CacheDataHelper mIns;

    public static synchronized CacheDataHelper getInstance() {
        if(mIns == null)
            mIns = new CacheDataHelper(getAppContext());

        return mIns;
    }

    /**
     * Describes the table for DataBaseHelper; because the URL column is the primary key, at most
     * one row exists per encoded name.
     */
    private DataBaseHelper.DataBaseCreator mDBCreator = new DataBaseHelper.DataBaseCreator() {
        @Override
        public List<DataBaseHelper.Table> getTables() {
            List<DataBaseHelper.TableColumn> tableColumns = new ArrayList<>();
            tableColumns.add(new DataBaseHelper.TableColumn(COLUMNS[0], DataBaseHelper.ColumnType.TEXT).setPrimarykey(true));
            tableColumns.add(new DataBaseHelper.TableColumn(COLUMNS[1], DataBaseHelper.ColumnType.TEXT));
            tableColumns.add(new DataBaseHelper.TableColumn(COLUMNS[2], DataBaseHelper.ColumnType.INTEGER));

            List<DataBaseHelper.Table> tables = new ArrayList<>();
            tables.add(new DataBaseHelper.Table(TABLE_NAME).setTableColumns(tableColumns));

            return tables;
        }

        @Override
        public String getDataBaseName() {
            return "app_data.db";
        }

        @Override
        public int getDataBaseVersion() {
            return 2;
        }
    };

    private DataBaseHelper mDataBaseHelper;

    private CacheDataHelper(Context context) {
        mDataBaseHelper = new DataBaseHelper(context, mDBCreator);
    }

    /**
     * 缓存一条 API 数据
     * @param apiName
     * @param apiBody
     * @return
     */
    public boolean setData(String apiName, String apiBody) {
        // Name and body are both stored URL-encoded; a name "a b", for example, is kept as "a+b",
        // and getData decodes the body back. Writing an existing name replaces the older row and
        // its time.
        ContentValues contentValues = new ContentValues();

        try {
            contentValues.put(COLUMNS[0], URLEncoder.encode(apiName, "utf-8"));
            contentValues.put(COLUMNS[1], URLEncoder.encode(apiBody, "utf-8"));
            contentValues.put(COLUMNS[2], System.currentTimeMillis());

            return mDataBaseHelper.insertOrRelpace(TABLE_NAME, contentValues);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            // output() runs after every attempt, whether the insert returned or encoding threw.
            mDataBaseHelper.output();
        }

        return false;
    }

    /**
     * 获取一条存储在缓存中的 API 数据
     * @param apiName
     * @return
     */
    public String getData(String apiName) {
        String apiBody = null;

        try {
            apiName = URLEncoder.encode(apiName, "utf-8");

            // The key is looked up in encoded form, matching what setData wrote; only the first
            // returned row is used, and null comes back when nothing matches or encoding fails.
            List<ContentValues> contentValuesList = mDataBaseHelper.query(TABLE_NAME, new String[]{COLUMNS[0]},new String[]{apiName} );

            if(!contentValuesList.isEmpty()) {
                apiBody = (String) contentValuesList.get(0).get(COLUMNS[1]);
                apiBody = URLDecoder.decode(apiBody,"utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return apiBody;
    }

    /**
     * 删除缓存中的一条 API 数据
     * @param apiName
     */
    public void deleteData(String apiName) {
        try {
            mDataBaseHelper.delete(TABLE_NAME, new String[]{COLUMNS[0]}, new String[]{URLEncoder.encode(apiName, "utf-8")});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
