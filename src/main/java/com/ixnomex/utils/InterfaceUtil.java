/*
 * Turns flag strings into numbers and uses them to decide click highlighting, clickability and
 * backgrounds. In a debug build (AppInfo.DEBUG) every check comes out as enabled.
 */
package com.ixnomex.utils;

import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InterfaceUtil {

    /**
     * Removes all non-digits and parses what is left, so "-3" gives 3 and "a1b2" gives 12. Null,
     * empty or digit-free input gives 0. More than ten digits overflow int, and Integer.valueOf
     * then throws.
     */
    public static int changeToInteger(String input) {
        if( input != null && input.length() > 0 ) {
            // 去掉所有非数字字符
            Pattern pt = Pattern.compile("[^0-9]");
            Matcher mc = pt.matcher(input);
            String text = mc.replaceAll("").trim();

            return text.length() > 0 ? Integer.valueOf(text) : 0;
        }

        return 0;
    }

    //是否可以进行点击高亮处理
    public static int isClickEffect(String def) {
        return isClickEffect(changeToInteger(def));
    }

    public static int isClickEffect(int def) {
        // A positive value gets the press selector drawable; zero or less gives 0 unless DEBUG is
        // set.
        return (def <= 0 && !IfireApplication.AppInfo.DEBUG) ? 0 : R.drawable.selector_press_normal;
    }

    //是否采取浅灰的背景
    public static int isTwoLineGray(String def, int selector, int gray) {
        return isTwoLineGray(changeToInteger(def), selector, gray);
    }

    public static int isTwoLineGray(int def, int selector, int gray) {
        return (def <= 0 && !IfireApplication.AppInfo.DEBUG) ? gray : selector;
    }

    //是否可以进行点击
    public static boolean isClick(String def) {
        // Only null and "0" count as not clickable; "", "-1" and any other text count as
        // clickable.
        boolean flag = def != null && !def.equals("0");
        return flag ? flag : IfireApplication.AppInfo.DEBUG;
    }

    public static boolean isClick(int def) {
        boolean flag = def != 0;
        return flag ? flag : IfireApplication.AppInfo.DEBUG;
    }
}
