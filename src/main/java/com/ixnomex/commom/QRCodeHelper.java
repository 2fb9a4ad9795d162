/*
 * Returns the text after the last '=' when the input contains a match of CODE_FORMAT (for example
 * "...?QRCode=abc123" gives "abc123"), and returns null otherwise.
 */
package com.ixnomex.commom;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class QRCodeHelper {
    private static final String CODE_FORMAT = "http://scan.example/\\w+\\?QRCode=\\w+";

    public static String getCharacter(String code) {
        if (!TextUtils.isEmpty(code) && Pattern.compile(CODE_FORMAT).matcher(code).find()) {
            return code.substring(code.lastIndexOf("=") + 1);
        }
        return null;
    }
}
