/*
 * Keeps remembered login accounts and passwords in a dedicated database, passing both fields
 * through EncryptUtil.AesUtil with a key derived by makeMD5 and storing the Base64 text. A lazily
 * created singleton owns a DataBaseHelper configured by an anonymous creator whose table keys on
 * the encoded account and keeps a millisecond TIME stamp. Saving and deleting encode their input
 * before touching the table, while reads decode each stored pair and return rows newest TIME
 * first.
 */
package com.ixnomex.baseifire.db;

import android.content.ContentValues;
import android.content.Context;

import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.utils.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class UserAccountHelper {

    private DataBaseHelper mDataBaseHelper;
    private static UserAccountHelper mIns;
    /**
     * Computed once at class load; every encrypt and decrypt call uses it, so changing it leaves
     * existing rows unrecoverable.
     */
    private static final String USER_PROTECT_KEY = EncryptUtil.makeMD5("<USER_PROTECT_KEY>");

    /**
     * Synchronized so that concurrent first calls build a single instance, using the application
     * object as context.
     */
    public static synchronized UserAccountHelper getInstance() {
        if (mIns == null) {
            mIns = new UserAccountHelper(IfireApplication.getGobalApplication());
        }
        return mIns;
    }

    private static String TABLE_NAME = "T_USER_LOGIN";
    private static String[] COLUMNS = {
            "ACCOUNT", "PASSWORD", "TIME"
    };

    private DataBaseHelper.DataBaseCreator mDBCreator = new DataBaseHelper.DataBaseCreator() {

        @Override
        public String getDataBaseName() {
            return "user_account.db";
        }

        @Override
        public int getDataBaseVersion() {
            return 1;
        }

        @Override
        public List<DataBaseHelper.Table> getTables() {
            List<DataBaseHelper.TableColumn> colList = new ArrayList<>();
            // ACCOUNT is the primary key, so at most one row exists for each stored account
            // ciphertext.
            colList.add(new DataBaseHelper.TableColumn(COLUMNS[0], DataBaseHelper.ColumnType.TEXT).setPrimarykey(true));
            colList.add(new DataBaseHelper.TableColumn(COLUMNS[1], DataBaseHelper.ColumnType.TEXT));
            colList.add(new DataBaseHelper.TableColumn(COLUMNS[2], DataBaseHelper.ColumnType.INTEGER));

            List<DataBaseHelper.Table> tableList = new ArrayList<>();
            tableList.add(new DataBaseHelper.Table(TABLE_NAME).setTableColumns(colList));

            return tableList;
        }
    };

    private UserAccountHelper(Context context) {
        mDataBaseHelper = new DataBaseHelper(context, mDBCreator);
    }

    private String doEncrypt(String raw) throws Exception {
        // getBytes here and new String in doDecrypt both use the platform default charset, which
        // keeps the two conversions symmetric.
        byte[] rawBytes = raw.getBytes();
        byte[] encryptRlt = EncryptUtil.AesUtil.encrypt(rawBytes, USER_PROTECT_KEY);
        char[] baseEncode = EncryptUtil.Base64.encode(encryptRlt);
        return new String(baseEncode);
    }

    private String doDecrypt(String enptCode) throws Exception {
        char[] baseDecode = enptCode.toCharArray();
        byte[] rawBytes = EncryptUtil.Base64.decode(baseDecode);
        byte[] decptRlt = EncryptUtil.AesUtil.decrypt(rawBytes, USER_PROTECT_KEY);
        return new String(decptRlt);
    }

    public boolean saveUser(String account, String password) {

        boolean result = false;
        ContentValues values = new ContentValues();
        try {
            // Both fields are encoded before storage; any failure in encoding or in the write is
            // logged and leaves result false.
            values.put(COLUMNS[0], doEncrypt(account));
            values.put(COLUMNS[1], doEncrypt(password));
            values.put(COLUMNS[2], System.currentTimeMillis());

            result = mDataBaseHelper.insertOrRelpace(TABLE_NAME, values);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // output runs after every attempt, whether the write succeeded or threw.
            mDataBaseHelper.output();
        }
        return result;
    }

    public boolean deleteUser(String account) {

        try {
            String cipherAccount = doEncrypt(account);
            // Deletion matches on ciphertext, so it only finds a row if doEncrypt yields the same
            // text for this account as when it was saved.
            mDataBaseHelper.delete(TABLE_NAME, new String[]{COLUMNS[0]}, new String[]{cipherAccount});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            mDataBaseHelper.output();
        }
        return true;
    }

    public String[] getLast() {
        try {
            // Orders by TIME descending with limit 1 and offset 0, so the most recently saved
            // account is returned; null means no rows or a decoding failure.
            List<ContentValues> cvs = mDataBaseHelper.query(TABLE_NAME, null, null, null, null, COLUMNS[2] + " DESC", 1, 0);
            if (!cvs.isEmpty()) {
                return new String[]{
                        doDecrypt((String) cvs.get(0).get(COLUMNS[0])),
                        doDecrypt((String) cvs.get(0).get(COLUMNS[1]))
                };
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<String[]> getData() {
        List<String[]> userInfoList = new ArrayList<>();
        try {
            // If decoding a row throws, the loop stops and the rows already decoded are still
            // returned.
            List<ContentValues> cvs = mDataBaseHelper.query(TABLE_NAME, null, null, COLUMNS[2] + " DESC");
            for (int i = 0; i < cvs.size(); i++) {
                userInfoList.add(new String[]{
                        doDecrypt((String) cvs.get(i).get(COLUMNS[0])),
                        doDecrypt((String) cvs.get(i).get(COLUMNS[1]))
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfoList;
    }
}
