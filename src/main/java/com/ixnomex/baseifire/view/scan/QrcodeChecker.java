/*
 * Supplies CaptureActivity.CodeChecker implementations that decide whether a scanned string has an
 * accepted shape and extract the value to use from it. Each single-format check matches the whole
 * string against a regular expression, and a null or empty input makes it fail. MultiCodeChecker
 * tries its checkers in order and remembers the first one that accepts. Its getCode therefore
 * delegates to that checker and needs a successful check call first.
 */
package com.ixnomex.baseifire.view.scan;

import android.text.TextUtils;

import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Camera QrcodeChecker检测器<br>
 * 可以配置多种检测器，自动筛选目标二维码
 */
public class QrcodeChecker {

    /**
     * 链接形式的二维码，码值取最后一个“=”之后的部分
     */
    public static class DefCodeChecker implements CaptureActivity.CodeChecker {
        /**
         * matches() must cover the whole string: a fixed prefix, one word segment, then a QRCode
         * query value with no whitespace.
         */
        private static final String CODE_FORMAT = "http://vendor.example/\\w+\\?QRCode=\\S+";

        @Override
        public boolean check(String code) {
            boolean result = false;
            if (!TextUtils.isEmpty(code)) {
                result = Pattern.compile(CODE_FORMAT).matcher(code).matches();
            }
            return result;
        }

        @Override
        public String getCode(String code) {
            // Takes the text after the last '='. For example, a matching link ending in
            // QRCode=AB12 gives AB12.
            return code.substring(code.lastIndexOf("=") + 1);
        }
    }

    /**
     * 用户配置格式
     */
    public static class CustomCodeChecker implements CaptureActivity.CodeChecker {
        /**
         * The regex supplied by the caller is compiled anew on each check, and a null or empty
         * pattern makes every check fail.
         */
        private String cusPattern;

        /**
         * 构造器
         *
         * @param customPattern 用户定制码格式
         */
        public CustomCodeChecker(String customPattern) {
            cusPattern = customPattern;
        }

        @Override
        public boolean check(String code) {
            boolean result = false;

            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(cusPattern)) {
                result = Pattern.compile(cusPattern).matcher(code).matches();
            }

            return result;
        }

        @Override
        public String getCode(String code) {
            DefCodeChecker checker = new DefCodeChecker();
            // The custom pattern decides only acceptance; extraction still follows the link
            // format. A code that also matches the link pattern yields its value after the last
            // '=', and any other accepted code is returned whole.
            return checker.check(code) ? checker.getCode(code) : code;
        }

    }

    /**
     * CameraCheck
     */
    public static class CameraCodeChecker implements CaptureActivity.CodeChecker {
        /**
         * Three letters, each one of Z, C, R, S or V, followed by at least 13 hex digits. For
         * example, ZCR plus 13 hex digits (16 characters) passes, but ZCR plus 12 fails.
         */
        private static final String CODE_FORMAT = "[ZCRSV]{3}[A-Fa-f0-9]{13,}";

        @Override
        public boolean check(String code) {
            boolean result = false;
            if (!TextUtils.isEmpty(code)) {
                result = Pattern.compile(CODE_FORMAT).matcher(code).matches();
            }
            return result;
        }

        @Override
        public String getCode(String code) {
            return code;
        }

    }

    /**
     * 证照扫码
     */
    public static class CertCodeChecker implements CaptureActivity.CodeChecker {

        /**
         * Tried in order until one matches. Full lengths are 24, 24, 16 and 16 characters, e.g.
         * ZC, 4 hex, HR and 16 hex gives 2+4+2+16 = 24.
         */
        private static final String[] CODE_FORMAT = {
                "ZC[A-Fa-f0-9]{4}HR[A-Fa-f0-9]{16}",
                "ZC[A-Fa-f0-9]{4}LR[A-Fa-f0-9]{16}",
                "ZC[A-Fa-f0-9]{4}LR[A-Fa-f0-9]{8}",
                "ZC[A-Fa-f0-9]{14}"
        };

        @Override
        public boolean check(String code) {
            boolean ret = false;

            if (!TextUtils.isEmpty(code)) {
                for (String s : CODE_FORMAT) {
                    ret = Pattern.compile(s).matcher(code).matches();
                    if (ret) {
                        break;
                    }
                }
            }
            return ret;
        }

        @Override
        public String getCode(String code) {
            return code;
        }
    }

    /**
     * 十六进制码
     */
    public static class HexCodeChecker implements CaptureActivity.CodeChecker {
        /**
         * Any non-empty run of hex digits in either case, so even a single 7 passes.
         */
        private static final String CODE_FORMAT = "[A-Fa-f0-9]+";

        @Override
        public boolean check(String code) {
            boolean result = false;
            if (!TextUtils.isEmpty(code)) {
                result = Pattern.compile(CODE_FORMAT).matcher(code).matches();
            }
            return result;
        }

        @Override
        public String getCode(String code) {
            return code;
        }

    }

    /**
     * 复合检测:多种检测方式，只要其中一种能通过，即返回成功
     */
    public static class MultiCodeChecker implements CaptureActivity.CodeChecker {
        /**
         * The list order is the order in which checks are tried, so a broad checker placed early,
         * such as HexCodeChecker, claims codes that a later, stricter checker would also accept.
         */
        private ArrayList<CaptureActivity.CodeChecker> checkerList;
        /**
         * Set by a successful check and left unchanged by a failing one, so getCode uses the
         * checker that most recently accepted a code.
         */
        private CaptureActivity.CodeChecker mCurentChecker;

        public MultiCodeChecker(CaptureActivity.CodeChecker... checkers) {
            checkerList = new ArrayList<>();
            // A null or empty varargs array leaves the list empty, and check then always returns
            // false.
            if (checkers != null && checkers.length > 0) {
                for (CaptureActivity.CodeChecker checker : checkers) {
                    checkerList.add(checker);
                }
            }
        }

        @Override
        public boolean check(String code) {
            for (CaptureActivity.CodeChecker checker : checkerList) {
                if (checker.check(code)) {
                    mCurentChecker = checker;
                    LogUtil.logd("MultiCodeChecker checker = " + checker.getClass().getSimpleName());
                    return true;
                }
            }

            return false;
        }

        @Override
        public String getCode(String code) {
            return mCurentChecker.getCode(code);
        }
    }

}
