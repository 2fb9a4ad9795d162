/*
 * Holds the app's own permission name strings as compile-time constants in a nested permission
 * class.
 */
package com.ixnomex.baseifire;

/**
 * 应用程序中的常量类关键字
 */

public final class Manifest {

    public static final class permission{
        public final static String MIPUSH_RECEIVE = "com.ixnomex.firemanager.permission.MIPUSH_RECEIVE";
    }
}
