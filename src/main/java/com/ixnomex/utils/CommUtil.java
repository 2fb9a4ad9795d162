/*
 * Holds app-wide helpers: a lazily built singleton that reads the app version and phone
 * identifiers once, plus keyboard, dialing, day-difference, file-URI and APK-install helpers. The
 * singleton's constructor uses the application context from SingleInstance. getMobileInfo,
 * getAppVersion and getIEMI all go through getInstance, so they see the values captured on first
 * use. fromFile supplies the URI for getInstallApkIntent, and the Date and Calendar compareDays
 * overloads both end in the millisecond version.
 */
package com.ixnomex.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.OnAtyPermissionListener;
import com.ixnomex.commom.SingleInstance;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommUtil extends SingleInstance {

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static CommUtil sIn;
    private MobileInfo mobileInfo = null;

    /**
     * Runs once, so the version and phone identifiers stay as they were on first use.
     */
    @SuppressLint("MissingPermission")
    private CommUtil() {
        Context context = getAppContext();

        //获取版本信息
        int versionCode = 0;
        String versionName = null;
        // If the package is not found, versionCode stays 0 and versionName stays null, and
        // construction still completes.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //获取imei和imsi
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null, imsi = null;
        // Without READ_PHONE_STATE both identifiers hold the text "PERMISSION_REJECT", so getIEMI
        // returns that string instead of a device id.
        if( BaseActivity.hasPermission(getAppContext(),Manifest.permission.READ_PHONE_STATE) ) {
            imei = manager.getDeviceId();
            imsi = manager.getSubscriberId();

        }else {
            imei = "PERMISSION_REJECT";
            imsi = "PERMISSION_REJECT";
        }

        mobileInfo = new MobileInfo(versionCode,versionName, Build.MODEL,Build.PRODUCT,imei,imsi,Build.VERSION.SDK_INT);

        LogUtil.logd("MobileInfo" + " imei-" + imei + ",imsi-" + imsi);
    }

    /**
     * The first call builds the instance; later calls return that same object.
     */
    public static CommUtil getInstance() {
        if( sIn == null ) {
            synchronized (CommUtil.class) {
                sIn = new CommUtil();
            }
        }
        return sIn;
    }

    public static MobileInfo getMobileInfo() {
        return getInstance().mobileInfo;
    }

    public static String getAppVersion() {
        return getInstance().mobileInfo.versionName;
    }

    public static String getIEMI() {
        return getInstance().mobileInfo.imei;
    }

    /**
     * Looks up a resource id by type (such as "drawable") and name in this app's package; Android
     * returns 0 when no such resource exists.
     */
    static public int getIdentifier(Context context, String type, String resname) {
        return context.getResources().getIdentifier(resname, type, context.getPackageName());
    }

    public static void hideKeyboard(View view) {
        if( view != null ) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }

    public static void  showKeyboard(View view) {
        if( view != null ) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Dials the last run of 7 to 13 digits in the text, optionally followed by a comma and more
     * digits, once CALL_PHONE is granted. For "home 12345678,9 / work 87654321" it dials 87654321;
     * a three-digit prefix such as "010-" is too short to match.
     */
    public static void callPhoneNumber(Context context, String phones) {
        try {
            String reg = "[0-9]{7,13}(,[0-9]+)?";
            MatchResult result = null;

            Matcher matcher = Pattern.compile(reg).matcher(phones);
            // Each find overwrites result, so only the final number in the text is kept.
            while ( matcher.find() ) {
                result = matcher.toMatchResult();
            }

            // If nothing matched, no permission is requested and no call is made.
            if( result != null ) {
                final Uri uri = Uri.parse("tel:" + phones.substring(result.start(), result.end()));
                BaseActivity.requestPermission(0, Manifest.permission.CALL_PHONE, new OnAtyPermissionListener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public boolean onPermissResult(BaseActivity aty, String[] permiss, int id, boolean grand) {
                        if( grand ) {
                            aty.startActivity(new Intent(Intent.ACTION_CALL, uri));
                        }

                        return grand;
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isEmptyList(List<?> datas) {
        return datas == null || datas.isEmpty();
    }

    public static boolean isEmptyMap(Map<?,?> datas) {
        return datas == null || datas.isEmpty();
    }

    /**
     * Gives src minus des in whole days, cut toward zero by integer division: +36 hours gives 1
     * and -36 hours gives -1.
     */
    public static int compareDays(Date src, Date des) {
        return compareDays(src.getTime(), des.getTime());
    }

    /**
     * Measures from midnight at the start of des's day. des is cloned so the caller's Calendar is
     * not moved. A src at 14:00 on the following day is 38 hours later, which gives 1.
     */
    public static int compareDays(Date src, Calendar des) {
        Calendar day = (Calendar) des.clone();
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        return compareDays(src.getTime(), day.getTimeInMillis());
    }

    public static int compareDays(long src, long des) {
        // 24 * 3600 * 1000 is 86,400,000 ms per day; the long quotient is then cast to int.
        return (int) ((src - des) / (24 * 3600 * 1000));
    }

    /**
     * From Android N the file goes through the FileProvider with authority
     * "<package>.SHARE_FILE_PROVIDER", which the manifest has to declare. Older versions get a
     * plain file URI.
     */
    public static Uri fromFile(Context context, File file) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getPackageName() +".SHARE_FILE_PROVIDER", file) : Uri.fromFile(file) ;
    }

    public static Intent getInstallApkIntent(Context context, String path) {
        LogUtil.logd("installApk " + path);

        Uri uri = CommUtil.fromFile(context, new File(path));

        //安装应用
        Intent installApk = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting from a non-activity context, and the read grant lets the
        // installer open the content URI.
        installApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installApk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installApk.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        installApk.setDataAndType(uri, "application/vnd.android.package-archive");
        return installApk;

    }

    /**
     * Immutable record of version, device model and product, the two phone identifiers and the SDK
     * level, filled by the constructor.
     */
    public static class MobileInfo {

        public final int versionCode;
        public final String versionName;
        public final String model;
        public final String product;
        public final String imei;
        public final String imsi;
        public final int sdk_int;

        public MobileInfo(int v_code, String v_name, String model, String product, String imei, String imsi, int sdk_int) {
            this.versionCode = v_code;
            this.versionName = v_name;
            this.model = model;
            this.product = product;
            this.imei = imei;
            this.imsi = imsi;
            this.sdk_int = sdk_int;
        }
    }
}
