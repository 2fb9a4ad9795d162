/*
 * Base activity that starts navigation in the installed Baidu map app between two points. Its
 * static block initializes the map SDK once when the class loads and turns off web navigation. If
 * the app cannot navigate, the thrown exception leads to a dialog that offers to download the app.
 */
package com.ixnomex.map;

import android.content.Context;

import baidumapsdk.demo.R;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DialogHelper;

public class MapAbsAty extends BaseActivity {
    static {
        MapHelper.initSDK();
        BaiduMapNavigation.setSupportWebNavi(false);
    }

    public void startNavi(LatLng startPot, LatLng endPot, String startTitle, String endTitle) {
        startNavi(this, startPot, endPot, startTitle, endTitle);
    }

    /**
     * Static, so code outside an activity can navigate with any context; on the exception it
     * prints the stack trace and shows the download dialog.
     */
    public static void startNavi(Context context, LatLng startPot, LatLng endPot, String startTitle, String endTitle) {
        NaviParaOption naviPara = new NaviParaOption().startPoint(startPot).endPoint(endPot)
                .startName(startTitle).endName(endTitle);
        try {
            BaiduMapNavigation.openBaiduMapNavi(naviPara, context);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            showDialog(context);
        }
    }

    public static void showDialog(final Context con) {
        DialogHelper.showDialog(con, con.getString(R.string.map_app_download), null, new DialogHelper.DialogSuccessListener() {
            public void onDialogConfirm() {
                OpenClientUtil.getLatestBaiduMapApp(con);
            }
        });
    }
}
