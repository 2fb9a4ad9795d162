/*
 * Defines the integer result codes of API calls: server codes run from -10 to -31, 0 and 100 mean
 * success, and codes not from the server run from -100 to -104.
 */
package com.ixnomex.baseifire.api;

/**
 * Api请求错误码
 */
public class ApiError {

    public final static int ERROR_USER                 = -11; //异地登录
    public final static int ERROR_SESSION_TIMEOUT      = -10; //登录会话超时

    public final static int ERROR_NONE                 = 0;  //执行成功
    public static final int STATE_SUCCESS              = 100;//请求成功

    /**
     * The five internal codes are this base minus 100 to 104, e.g. ERROR_IO = 0 - 101 = -101; a
     * new base must keep them clear of the server codes so no two constants share a value.
     */
    private static final int INTERNAL_ERROR_BASE       = 0;  //以-100起始为非服务器错误

    public final static int ERROR_UNKNOW               = INTERNAL_ERROR_BASE - 100; //未知错误
    public final static int ERROR_IO                   = INTERNAL_ERROR_BASE - 101; //网络IO错误
    public final static int ERROR_DATA                 = INTERNAL_ERROR_BASE - 102; //返回数据错误
    public final static int ERROR_DECRYPT              = INTERNAL_ERROR_BASE - 103; //返回数据解密错误
    public final static int ERROR_UPLOAD_FILE          = INTERNAL_ERROR_BASE - 104; //文件上传错误

    public final static int ERROR_NO_DATA              = -13;             //没有数据

    public final static int ERROR_PASSWORD             = -12;             //内容错误

    public final static int ERROR_EXIST_REGISTER       = -30;             //账号已经被注册
    public final static int ERROR_ACCOUNT_OCCUPANCY    = -31;             //账号被占用

    public final static int ERROR_ARREARS_QRCODE       = -16;             //未缴纳公共维修基金

    /**
     * 二维码错误码
     */
    public final static int ERROR_INVALID_QRCODE = -15; //二维码已过期或无效
    public final static int ERROR_UNBIND_QRCODE  = -14; //未绑定二维码
    public final static int ERROR_NOT_SIGN       = -20; //未签到
    public final static int ERROR_AGENCY_DISABLE  = -17; //单位被禁用

}
