/*
 * String helpers for joining and splitting delimited lists through caller-supplied converter
 * interfaces, formatting that tolerates nulls, colouring regex matches in a SpannableString,
 * masking phone numbers and spotting digit runs that look like one. The list helpers return null
 * or an empty string for missing input rather than throwing.
 */
package com.ixnomex.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Matches a run of 7 to 13 digits, optionally followed by a comma and more digits.
     */
    public static final String REGEX_PHONE_NO = "[0-9]{7,13}(,[0-9]+)?";

    public static <T> String mergeItems(List<T> mlist, IStringPicker<T> picker,
                                        String... separaters) {
        String result = "";
        StringBuilder temp = null;
        String separater = ",";

        if (mlist != null && !mlist.isEmpty() && picker != null) {
            // Only the first extra separator is used. With none given, a comma is used.
            separater = separaters == null || separaters.length <= 0 ? "," : separaters[0];
            temp = new StringBuilder();
            for (T mobj : mlist) {
                String item = picker.getString(mobj);
                // Empty or null picked strings are skipped, so no doubled separators appear.
                if (!TextUtils.isEmpty(item)) {
                    temp.append(item);
                    temp.append(separater);
                }
            }
        }

        if (temp != null && temp.length() > separater.length()) {
            // Drops the trailing separator, whatever its length. For example, "a,b," becomes "a,b".
            result = temp.substring(0, temp.length() - separater.length());
        }

        return result;
    }

    public static <T> List<T> separateItems(String mReg, IObjectParser<T> parser,
                                            String... separaters) {
        List<T> reslist = null;

        if (!TextUtils.isEmpty(mReg) && parser != null) {
            reslist = new ArrayList<>();
            String separater = separaters == null || separaters.length <= 0 ? "," : separaters[0];
            // split treats the separator as a regex, so characters such as "|" or "." need
            // escaping. Trailing empty pieces are dropped, so "1,,2," gives "1", "" and "2".
            String[] mSpa = mReg.split(separater);
            for (String item : mSpa) {
                reslist.add(parser.getObject(item));
            }
        }

        return reslist;
    }

    public static <T> List<String> pickString(List<T> mlist, IStringPicker<T> picker) {
        List<String> mResult = null;

        // Unlike mergeItems, empty or null strings are kept, one per input item. Missing input
        // gives null, not an empty list.
        if (mlist != null && !mlist.isEmpty() && picker != null) {
            mResult = new ArrayList<>();
            for (T mItem : mlist) {
                mResult.add(picker.getString(mItem));
            }
        }

        return mResult;
    }

    public interface IStringPicker<T> {
        String getString(T t);
    }

    public interface IObjectParser<T> {
        T getObject(String msg);
    }

    public static String format(String format, Object... parames) {
        if (parames != null && parames.length > 0) {
            for (int i = 0; i < parames.length; i++) {
                // Nulls become "" in the caller's own array, so %s prints nothing instead of
                // "null".
                parames[i] = parames[i] == null ? "" : parames[i];
            }
        }

        return String.format(format, parames);
    }

    public static Spanned formatHtml(Context context, int res, Object... params) {
        return Html.fromHtml(context.getString(res, params));
    }

    /**
     * 给匹配正则的字符设置前景颜色
     *
     * @param content
     * @param regex
     * @param color
     */
    public static SpannableString setStringForeGroundColor(String content, String regex, int color) {
        SpannableString spannableString = new SpannableString(content != null ? content : "");
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(regex)) {
            /**获取需要高亮的字符**/
            Pattern mPattern = Pattern.compile(regex);
            Matcher mMatcher = mPattern.matcher(content);

            // Each match gets its own span, so every occurrence is coloured, not just the first.
            while (mMatcher.find()) {
                int start = mMatcher.start();
                int end = mMatcher.end();
                spannableString.setSpan(new ForegroundColorSpan(color),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    public static boolean checkEmpty(String ...params) {
        // Returns false as soon as any argument is null or empty, and true otherwise, including
        // when no arguments are given.
        if (params != null && params.length > 0) {
            for (String mParam : params) {
                if (TextUtils.isEmpty(mParam)) {
                    return false;
                }
            }
        }

        return true;
    }

    public static String protectPhoneNumber(String mPhoneNum) {
        StringBuilder mBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(mPhoneNum)) {
            if (mPhoneNum.length() >= 7) {
                // Shows the first length-minus-8 characters and the last 4, and stars the rest.
                // For example, "13812345678" (11 characters) gives prefix 3 and postfix 7, which
                // produces "138****5678".
                int protectPrefix = mPhoneNum.length() - 8;
                int protectPostfix = mPhoneNum.length() - 4;

                if (protectPrefix > 0) {
                    mBuilder.append(mPhoneNum.substring(0, protectPrefix));
                } else {
                    // For lengths 7 or 8, no leading characters are kept: "1234567" gives three
                    // stars followed by "4567".
                    protectPrefix = 0;
                }

                int protectCount = protectPostfix - protectPrefix;

                for (int i = 0; i < protectCount; i++) {
                    mBuilder.append("*");
                }

                mBuilder.append(mPhoneNum.substring(protectPostfix));
            } else {
                mBuilder.append(mPhoneNum);
            }
        }

        return mBuilder.toString();
    }

    /**
     * 判断字符串中是否含有7到13位数字组成的电话号码
     * @param phoneNum
     */
    public static boolean isPhoneNumber(String phoneNum) {
        Pattern pattern = Pattern
                .compile(REGEX_PHONE_NO);
        Matcher matcher = pattern.matcher(phoneNum);
        // find matches anywhere in the text, so "call 1234567 now" returns true. A 20-digit run
        // also matches, through a 13-digit slice of it.
        return matcher.find();
    }

}
