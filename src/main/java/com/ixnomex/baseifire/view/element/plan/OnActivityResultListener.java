/*
 * Callback contract that hands activity results to plan elements, with codes 101 and 102 for
 * adding and removing inspected agencies.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.content.Intent;

public interface OnActivityResultListener {

    /**
     * 供计划使用的请求码
     */
    class PlanRequestCode {
        //　选择添加巡查主体返回码
        public static int ADD_AGENCY        = 101;

        //　选择去除巡查主体返回码
        public static int DEL_AGENCY        = 102;
    }


    void onActivityResult(int requestCode, int resultCode, Intent data);

}
