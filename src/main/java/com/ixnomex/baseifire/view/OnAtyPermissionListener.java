/*
 * Gets the result of a permission request made through a BaseActivity and returns a boolean.
 */
package com.ixnomex.baseifire.view;

public interface OnAtyPermissionListener {
    /**
     * @param isGranted 是否有权限的标志
     */
    boolean onPermissResult(BaseActivity activity,
                            String[] permissions,
                            int requestCode, boolean isGranted);
}
