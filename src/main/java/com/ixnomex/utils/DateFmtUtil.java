/*
 * Formats dates as strings and parses them back using fixed patterns. Most methods share one
 * SimpleDateFormat and reapply their pattern before each use; they are synchronized on the class
 * so one call's pattern is not swapped out mid-use by another. Formatting a null date gives "??".
 * Parsing tries the date-time form first, then the date-only form, and changeDateFormat joins a
 * parse with formatSim to cut a timestamp down to yyyy-MM-dd. The week helpers return the Monday
 * and the Sunday of the current week.
 */
package com.ixnomex.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class DateFmtUtil {

    public static final String FILE_DATE_FMT = "yyyyMMddHHmmss";
    public static final String FILE_DATE_SHORT = "yy/MM/dd HH:mm";
    public static final String FILE_DATE_SIM_SHORT = "yy/MM/dd";
    public static final String COM_DATE_DTL_FMT = "yyyy-MM-dd HH:mm:ss";
    public static final String COM_DATE_SIM_FMT = "yyyy-MM-dd";
    public static final String FILE_COMPUTER_YEAR_MONTH = "yyyy/MM";
    public static final String FILE_COMPUTER_DATE = "yyyy/MM/dd";
    //2018/06/29
    public static final String MATCH_COMPUTER_DATE = "\\d+/\\d+/\\d+";
    /**
     * Returned by every formatting method when the date is null, instead of throwing.
     */
    private static final String UNKNOW_DATE = "??";
    //2018-06-29 01:00:00
    private static final String MATCH_DATE_DTL_FMT = "\\d+-\\d+-\\d+ \\d+:\\d+:\\d+";
    private static final String MATCH_DATE_SIM_FMT = "\\d+-\\d+-\\d+";

    /**
     * Only touched inside synchronized methods, because applyPattern changes it for every caller.
     */
    private static SimpleDateFormat mDateFormat = new SimpleDateFormat();

    public static synchronized String formatFile(Date date) {
        mDateFormat.applyPattern(FILE_DATE_FMT);
        return date != null ? mDateFormat.format(date) : UNKNOW_DATE;
    }

    public static synchronized String formatDtl(Date date) {
        mDateFormat.applyPattern(COM_DATE_DTL_FMT);
        return date != null ? mDateFormat.format(date) : UNKNOW_DATE;
    }

    public static synchronized String formatSim(Date date) {
        mDateFormat.applyPattern(COM_DATE_SIM_FMT);
        return date != null ? mDateFormat.format(date) : UNKNOW_DATE;
    }

    public static synchronized String formatSimShort(Date date) {
        mDateFormat.applyPattern(FILE_DATE_SIM_SHORT);
        return date != null ? mDateFormat.format(date) : UNKNOW_DATE;
    }

    public static synchronized String formatShort(Date date) {
        mDateFormat.applyPattern(FILE_DATE_SHORT);
        return date != null ? mDateFormat.format(date) : UNKNOW_DATE;
    }

    public static synchronized String formatDate(Date date, String fmt) {
        mDateFormat.applyPattern(fmt);
        return date != null ? mDateFormat.format(date) : UNKNOW_DATE;
    }

    /**
     * Builds its own formatter, so the shared formatter's pattern is left as it was.
     */
    public static synchronized String customFormat(Date date, String fmt) {
        if( date != null ) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(fmt);
            return dateFormat.format(date);
        }
        return UNKNOW_DATE;
    }

    /**
     * The date-time regex is tried first because the date-only regex also finds a match inside a
     * full timestamp, and parsing with yyyy-MM-dd would drop the time. Matching uses find, so the
     * date may sit anywhere in the text. Parsing starts at the first character, though, so leading
     * text makes the parse fail and null is returned.
     */
    public static Date parserString2Date(String input) {
        if( !TextUtils.isEmpty(input) ) {
            Pattern pattern = Pattern.compile(MATCH_DATE_DTL_FMT);
            if( pattern.matcher(input).find() ) return parserString2Date(input, pattern, COM_DATE_DTL_FMT);
            pattern = Pattern.compile(MATCH_DATE_SIM_FMT);
            if( pattern.matcher(input).find() ) return  parserString2Date(input, pattern, COM_DATE_SIM_FMT);
        }

        return null;
    }

    /**
     * Checks the pattern again; a ParseException is printed and gives null.
     */
    private static synchronized Date parserString2Date(String input, Pattern pattern, String fmt) {
        if( pattern.matcher(input).find() ) {
            try {
                mDateFormat.applyPattern(fmt);
                return mDateFormat.parse(input);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Parses with a pattern the caller supplies; null, empty or unparseable text all give null.
     */
    public static synchronized Date parserStringToDate(String fmt, String date) {
        if( !TextUtils.isEmpty(date) ) {
            try {
                mDateFormat.applyPattern(fmt);
                return mDateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 兼容 yyy-MM-dd HH:mm:ss
     * 默认2018-12-05 00:00:00 转化为 2018-12-05
     */
    public static String changeDateFormat(String origin) {
        // Unparseable input becomes a null date, so the result is "??".
        return formatSim(parserString2Date(origin));
    }

    /**
     * 可自定义 origin 的时间格式
     */
    public static String changeDateFormat(String origin, String matchType, String fmt) {
        return formatSim(parserString2Date(origin, Pattern.compile(matchType), fmt));
    }

    /**
     * Moves origin by day days in place and returns that same Calendar. When isWorkerDay is false
     * and day is positive, a Saturday result gains 2 days and a Sunday result gains 1, so both
     * land on Monday. For example, Thursday plus 2 reaches Saturday and becomes Monday. A zero or
     * negative day is never adjusted.
     */
    public static Calendar addDay(Calendar origin, int day, boolean isWorkerDay) {
        origin.add(Calendar.DAY_OF_YEAR, day);

        if( !isWorkerDay ) { //非工作日
            int cat_date = origin.get(Calendar.DAY_OF_WEEK);
            LogUtil.logd("Calendar.DAY_OF_WEEK " + cat_date);
            if( day > 0 ) {
                if( cat_date == Calendar.SUNDAY ) {
                    origin.add(Calendar.DAY_OF_YEAR, 1);
                } else if( cat_date == Calendar.SATURDAY ) {
                    origin.add(Calendar.DAY_OF_YEAR, 2);
                }
            }
        }

        return origin;
    }

    /**
     * origin is shifted before formatting, and the caller's Calendar keeps that shift.
     */
    public static String getLastDate(Calendar origin, int day, String format) {
        origin.add(Calendar.DAY_OF_YEAR, day);
        return customFormat(origin.getTime(), format);
    }

    //日期是否是当前日期
    public static boolean isNowDate(String date) {
        // Compares yyyy-MM-dd text, so date must be in that form; a null date gives false.
        String now = formatSim(Calendar.getInstance().getTime());
        return now.equalsIgnoreCase(date);
    }

    public static String getMondayOfThisWeek() {
        Calendar c = Calendar.getInstance();

        // 获取今天为这周的第几天
        int dayofweek = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayofweek == 0) {
            dayofweek = 7;
        }
        // 本周一的日期
        c.add(Calendar.DATE, -dayofweek + 1);

        return formatSim(c.getTime());
    }

    public static String getSundayOfThisWeek() {
        Calendar c = Calendar.getInstance();

        int dayofweek = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayofweek == 0) dayofweek = 7;
        // 本周日的日期
        c.add(Calendar.DATE, -dayofweek + 7);
        return formatSim(c.getTime());
    }
}
