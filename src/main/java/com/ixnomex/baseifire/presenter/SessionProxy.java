/*
 * Holds the app's single login session. A lazily created singleton keeps a Parcelable SessionInfo
 * copied from the server's Session at login, plus a cached User, and answers login-state and
 * permission queries from them. The ApiImpl it builds gets an OnSessionHolder callback, so API
 * calls can read the certificate, ask whether a user is logged in and trigger a silent re-login
 * with the stored account and password. Each successful login registers a listener with ElementSet
 * whose logout only raises a flag, leaving the session data in place. saveInstanceState and
 * restoreInstanceState carry SessionInfo through a Bundle.
 */
package com.ixnomex.baseifire.presenter;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.CrashHandler;
import com.ixnomex.baseifire.api.ApiImpl;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.api.http.HttpEngine;
import com.ixnomex.baseifire.view.SetAty;
import com.ixnomex.baseifire.view.element.ElementSet;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.Map;

public final class SessionProxy {
    private static final String KEY_DICTIONARY_VERSION = "KEY_DICTIONARY_VERSION";
    private static final String KEY_SAVE_SESSION = "KEY_SAVE_SESSION";

    /**
     * The single instance, created on first use by getInstance; every static helper below goes
     * through it.
     */
    private static SessionProxy mIns;
    private SessionInfo mSessionInfo;
    /**
     * Cached user; replaced by session.getUser() on each successful startSession, otherwise built
     * once from mSessionInfo by getUserInfo.
     */
    private User mUser;
    {
        // Instance initializers run in textual order before the constructor body. The later
        // declarations of hasLogout and hasSave have no initializer of their own, so these values
        // stand: isLogin stays false until a startSession succeeds.
        mSessionInfo = null;
        hasLogout = true;
        // While hasSave is false, saveInstanceState writes the session into the Bundle.
        hasSave = false;
    }
    private boolean hasLogout;
    private boolean hasSave;

    /**
     * Registered with ElementSet after each successful login; a logout only sets hasLogout, so
     * isLogin turns false while mSessionInfo, the cached user and the stored credentials remain.
     */
    private SetAty.OnUserLogoutListener mOnUserLogoutListener = new SetAty.OnUserLogoutListener() {
        @Override
        public void onLogout() {
            hasLogout = true;
        }
    };

    /**
     * Callback handed to ApiImpl. reLogin re-authenticates through startTimeoutSession.
     * getCertification returns the stored certificate, or a fixed fallback string when there is no
     * session. isLogin delegates to the proxy.
     */
    private ApiImpl.OnSessionHolder mOnSessionHolder = new ApiImpl.OnSessionHolder() {
        @Override
        public boolean reLogin() {
            return startTimeoutSession();
        }

        @Override
        public String getCertification() {
            return mSessionInfo != null ? mSessionInfo.certification : "raw";
        }

        @Override
        public boolean isLogin() {
            return SessionProxy.this.isLogin();
        }
    };

    private String imei;
    private String appVersion;
    protected ApiImpl mApiImpl;
    {
        // This block must stay below the mOnSessionHolder field: initializers run in textual
        // order, and ApiImpl would otherwise be constructed with a null holder.
        imei = CommUtil.getIEMI();
        appVersion = CommUtil.getAppVersion();
        mApiImpl = new ApiImpl(mOnSessionHolder);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two proxies with separate
     * sessions.
     */
    public static synchronized SessionProxy getInstance() {
        if(mIns == null) {
            mIns = new SessionProxy();
        }

        return mIns;
    }

    private SessionProxy() { }

    /**
     * Stores the current session under KEY_SAVE_SESSION. When no one is logged in the value is
     * null, and restoreInstanceState later reads that null back.
     */
    public void saveInstanceState(Bundle outState) {
        if(!hasSave) {
            outState.putParcelable(KEY_SAVE_SESSION, mSessionInfo);
        }
    }

    /**
     * A saved session is adopted only when none is held in memory. Otherwise the in-memory one is
     * kept and the saved copy is only compared by userId and logged. Restoring does not touch
     * hasLogout, so in a freshly created proxy isLogin stays false even though getSessionInfo and
     * the permission checks work.
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        if(mSessionInfo == null) {
            mSessionInfo = savedInstanceState.getParcelable(KEY_SAVE_SESSION);
            LogUtil.logd("SessionProxy restoreInstanceState " + mSessionInfo);
        } else {
            SessionInfo info = savedInstanceState.getParcelable(KEY_SAVE_SESSION);
            if(info == null) {
                LogUtil.loge("SessionProxy restoreInstanceState again get empty session " + mSessionInfo.userId + "," + mSessionInfo.userName);
            } else if(info.userId != mSessionInfo.userId) {
                LogUtil.loge("SessionProxy restoreInstanceState again get diff user "
                        + mSessionInfo.userId + ","
                        + mSessionInfo.userName + ","
                        + info.userId + ","
                        + info.userName);
            } else {
                LogUtil.logd("SessionProxy restoreInstanceState again " + info);
            }
        }
    }

    /**
     * These four checks each read one slot of the comma-separated permission string: slot 0 here,
     * then 1, 2 and 3. For example, with "5,12,3,0" hasEntrancePermission tests against 12. A
     * missing slot or a missing session gives 0L or false.
     */
    public static boolean hasPermission(int permission) {
        return getInstance().mSessionInfo != null && Constant.PermissionBit.hasPermission(permission, getInstance().mSessionInfo.getPermission(0));
    }

    public static boolean hasEntrancePermission(int permission) {
        return getInstance().mSessionInfo != null && Constant.PermissionBit.hasPermission(permission, getInstance().mSessionInfo.getPermission(1));
    }

    public static boolean hasOperatePermission(int permission) {
        return getInstance().mSessionInfo != null && Constant.PermissionBit.hasPermission(permission, getInstance().mSessionInfo.getPermission(2));
    }

    public static boolean hasBusinessPermission(int permission) {
        return getInstance().mSessionInfo != null && Constant.PermissionBit.hasPermission(permission, getInstance().mSessionInfo.getPermission(3));
    }

    /**
     * Adds the certificate, userId and agencyId to the caller's own map before merging it into the
     * URL. Requires a session, because mSessionInfo is dereferenced without a check.
     */
    public String getWebUrl(Map<String, Object> paramMap, String urlName) {
        paramMap.put("certificate", mOnSessionHolder.getCertification());
        paramMap.put("userId", Long.toString(mSessionInfo.getUserId()));
        paramMap.put("agencyId", Long.toString(mSessionInfo.getAgencyId()));
        return HttpEngine.mergeWebUrl(paramMap, urlName);
    }

    /**
     * Needs both a held session and no logout since the last successful login.
     */
    public boolean isLogin() {
        return !hasLogout && mSessionInfo != null;
    }

    /**
     * Builds the user only when none is cached. Without a session it caches an empty User, which
     * stays until the next login replaces mUser. userType is narrowed from long to int.
     */
    public User getUserInfo() {
        if(mUser == null) {
            mUser = new User();

            if(mSessionInfo != null) {
                mUser.setName(mSessionInfo.getUserName());
                mUser.setUserAccount(mSessionInfo.getUserAccount());
                mUser.setSignature(mSessionInfo.getSignature());
                mUser.setAgencyId(mSessionInfo.getAgencyId());
                mUser.setAgencyName(mSessionInfo.getAgencyName());
                mUser.setUserType((int) mSessionInfo.getUserType());
                mUser.setUserTypeName(mSessionInfo.getUserTypeName());
                mUser.setMobile(mSessionInfo.getMobile());
            }
        }
        return mUser;
    }

    /**
     * Keeps the stored password current, so the credential comparison in startSession and the
     * silent re-login both use the new one.
     */
    public void updatePassword(String password) {
        if(mSessionInfo != null) {
            mSessionInfo.password = password;
        }
    }

    public boolean isRegisterUser() {
        return mSessionInfo != null ? mSessionInfo.userType == Constant.UserType.REGISTER : false;
    }

    /**
     * Without a session, isLeafAgency and isEnterprise default to true, while isRegisterUser
     * defaults to false.
     */
    public boolean isLeafAgency() {
        return mSessionInfo != null ? mSessionInfo.isLeafAgency != 0 : true;
    }

    public boolean isEnterprise() {
        return mSessionInfo != null ? mSessionInfo.isEnterprise != 0 : true;
    }

    /**
     * Returns null when there is no session, so callers must check the result.
     */
    public SessionInfo getSessionInfo() {
        if(mSessionInfo == null) {
            CrashHandler.vassert(true, "SessionProxy not has the sessionInfo");
        }
        return mSessionInfo;
    }

    /**
     * Skips the network when already logged in and each credential is empty or equal to the stored
     * one. For example, logged in as "a"/"p", startSession(null, "p", id) returns a locally built
     * ERROR_NONE response whose getObj() is null, while startSession("b", …) calls the login API.
     * On success the existing SessionInfo object is reused and refilled.
     */
    public ApiResponse<Session> startSession(String account, String password, int registerId) {
        ApiResponse<Session> response;

        if(isLogin() && (account == null || TextUtils.isEmpty(account) || account.equals(mSessionInfo.userAccount))
                && (password == null || TextUtils.isEmpty(password) || password.equals(mSessionInfo.password))) {
            response = new ApiResponse<>();
            response.setFlag(ApiError.ERROR_NONE);
        } else {
            response = mApiImpl.login(account, password, imei, Build.MODEL, appVersion, Constant.APP_OS_ANDROID, registerId);
            if(response.isSuccess()) {
                if (mSessionInfo == null) {
                    mSessionInfo = new SessionInfo();
                }
                Session session = response.getObj();
                mSessionInfo.setInfo(session);
                mUser = session.getUser();
                hasLogout = false;
                ElementSet.addLogoutListener(mOnUserLogoutListener);
            }
        }
        return response;
    }

    /**
     * Login by SMS code always goes to the server with no local shortcut. Success is handled as in
     * the account login: copy the session, cache the user, clear the logout flag and register the
     * listener.
     */
    public ApiResponse<Session> startSession(String phoneSn, String captcha, String gridCode, int registerId) {
        ApiResponse<Session> response = mApiImpl.loginByMsg(phoneSn, captcha, gridCode, imei, Build.MODEL, appVersion, Constant.APP_OS_ANDROID, registerId);
        if(response.isSuccess()) {
            if(mSessionInfo == null) {
                mSessionInfo = new SessionInfo();
            }
            Session session = response.getObj();
            mSessionInfo.setInfo(session);
            mUser = session.getUser();
            hasLogout = false;
            ElementSet.addLogoutListener(mOnUserLogoutListener);
        }
        return response;
    }

    /**
     * Called from ApiImpl through reLogin. It logs in again with the stored account and password
     * and registerId 0. On success it refreshes SessionInfo, including the new certificate, but
     * leaves mUser and hasLogout alone. With no session it returns false without a request.
     */
    private boolean startTimeoutSession() {
        if(mSessionInfo != null) {
            ApiResponse<Session> response = mApiImpl.login(mSessionInfo.userAccount,
                    mSessionInfo.password,
                    imei, Build.MODEL,
                    appVersion, Constant.APP_OS_ANDROID, 0);

            if(response.isSuccess()) {
                Session session = response.getObj();
                mSessionInfo.setInfo(session);
            }
            return response.isSuccess();
        }
        return false;
    }

    /**
     * Returns null when no session is held.
     */
    public static DictValue getDictValue() {
        return getInstance().mSessionInfo != null ? getInstance().mSessionInfo.dictValue : null;
    }

    /**
     * Snapshot of the server's Session and its User. The constructors are private, so instances
     * come only from SessionProxy or from CREATOR when a Parcel is read.
     */
    public static class SessionInfo implements Parcelable {
        private String certification = "raw_cert";
        private String userAccount;
        private String password;
        private long userId;
        private String userName;
        private long gridId;
        private String gridName;
        private String signature;
        private long userType;
        private String userTypeName;
        private long agencyId;
        private String agencyName;
        private String mobile;
        private int isLeafAgency;
        private int isEnterprise;
        private long permission;
        private long refreshFrequency;
        private long dictVersion;
        /**
         * permissionStr is the raw comma list, and permissionLong is its parsed form, filled by
         * setInfo or lazily by the permission getters.
         */
        private String permissionStr;
        private long[] permissionLong;
        private DictValue dictValue;

        private SessionInfo(){}

        /**
         * A null session leaves every field unchanged, and user fields are copied only when the
         * session has a user. The permission string is parsed only if it contains a comma, so a
         * lone "7" leaves permissionLong null and every slot reads 0. Entries that fail to parse
         * stay 0, e.g. "3,x,8" gives [3,0,8], and String.split drops trailing empty entries, so
         * "3,4," gives [3,4].
         */
        private void setInfo(Session session) {
            if(null != session) {
                User user = session.getUser();
                if(user != null) {
                    userAccount = user.getUserAccount();
                    password = user.getPassword();
                    userId = user.getUserId();
                    userName = user.getName();
                    gridId = user.getGridId();
                    gridName = user.getGridName();
                    signature = user.getSignature();
                    userType = user.getUserType();
                    userTypeName = user.getUserTypeName();
                    agencyId = user.getAgencyId();
                    agencyName = user.getAgencyName();
                    mobile = user.getMobile();
                    isLeafAgency = user.getIsLeafAgency();
                    isEnterprise = user.getIsEnterprise();
                }
                permission = session.getPermission();
                refreshFrequency = session.getRefresh();
                certification = session.getCertificate();
                dictVersion = session.getDictVersion();
                dictValue = session.getDictValue();

                permissionStr = session.getPermissionStr();
                if(permissionStr != null && permissionStr.contains(",")) {
                    String[] array = permissionStr.split(",");
                    permissionLong = new long[array.length];
                    for(int i = 0; i < array.length; i++) {
                        try {
                            permissionLong[i] = Long.parseLong(array[i]);
                        } catch (Exception e) {}
                    }
                } else {
                    permissionLong = null;
                }
            }
        }

        public long getUserId() {
            return userId;
        }

        public long getUserType() {
            return userType;
        }

        public long getAgencyId() {
            return agencyId;
        }

        public String getUserAccount() {
            return userAccount;
        }

        public String getAgencyName() {
            return agencyName;
        }

        public long getGridId() {
            return gridId;
        }

        public String getGridName() {
            return gridName;
        }

        public long getPermission() {
            return permission;
        }

        public long getRefreshFrequency() {
            return refreshFrequency;
        }

        public String getCertification() {
            return certification;
        }

        public long getDictVersion() {
            return dictVersion;
        }

        public DictValue getDictValue() {
            return dictValue;
        }

        public String getUserName() {
            return userName;
        }

        public String getSignature() {
            return signature;
        }

        public String getUserTypeName() {
            return userTypeName;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * Re-parses permissionStr when permissionLong is null, which is always the case after a
         * Parcel restore because that constructor does not parse it. index must be non-negative;
         * indexes past the end return 0L.
         */
        public long getPermission(int index) {
            if(permissionLong == null && permissionStr != null && permissionStr.contains(",")) {
                String[] array = permissionStr.split(",");
                permissionLong = new long[array.length];
                for(int i = 0; i < array.length; i++) {
                    try {
                        permissionLong[i] = Long.parseLong(array[i]);
                    } catch (Exception e) {}
                }
            }

            if(permissionLong != null && index < permissionLong.length) {
                return permissionLong[index];
            } else {
                return 0L;
            }
        }

        /**
         * Same lazy parse, then a bitwise AND of the mask with the slot. For example, mask 4
         * against slot value 12 (binary 1100) gives true, while mask 1 gives false.
         */
        public boolean hasStrPermission(int permission, int index) {
            if(permissionLong == null && permissionStr != null && permissionStr.contains(",")) {
                String[] array = permissionStr.split(",");
                permissionLong = new long[array.length];
                for(int i = 0; i < array.length; i++) {
                    try {
                        permissionLong[i] = Long.parseLong(array[i]);
                    } catch (Exception e) {}
                }
            }

            if(permissionLong != null && index < permissionLong.length) {
                return (permission & permissionLong[index]) != 0L;
            } else {
                return false;
            }
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, so any field added to one
         * method must be added at the same position in the other. permissionLong is not carried
         * and is rebuilt on demand.
         */
        private SessionInfo(Parcel source) {
            userAccount = source.readString();
            password = source.readString();
            userId = source.readLong();
            userName = source.readString();
            gridId = source.readLong();
            gridName = source.readString();
            signature = source.readString();
            userType = source.readLong();
            userTypeName = source.readString();
            agencyId = source.readLong();
            agencyName = source.readString();
            mobile = source.readString();
            isLeafAgency = source.readInt();
            isEnterprise = source.readInt();
            permission = source.readLong();
            refreshFrequency = source.readLong();
            certification = source.readString();
            dictVersion = source.readLong();
            permissionStr = source.readString();

            // writeToParcel marks whether a dictValue follows; without one it stays null.
            if (source.readInt() == 0) {
                return;
            }
            // DictValue is restored by reflection over its declared fields whose type name is
            // "long", which matches only primitive long fields. Writer and reader must see those
            // fields in the same order for the values to line up.
            dictValue = new DictValue();
            Field[] dictFields = dictValue.getClass().getDeclaredFields();
            for (int i = 0; i < dictFields.length; i++) {
                if ("long".equalsIgnoreCase(dictFields[i].getType().getName())) {
                    try {
                        dictFields[i].setAccessible(true);
                        // The long is consumed before setLong, so if setting fails the following
                        // fields still read their own values.
                        Long value = source.readLong();
                        dictFields[i].setLong(dictValue, value);
                        LogUtil.logi("SessionProxy.readParcel " + dictFields[i].getName());
                    } catch (Exception e) {
                        LogUtil.loge("SessionProxy.readParcel Exception");
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userAccount);
            dest.writeString(password);
            dest.writeLong(userId);
            dest.writeString(userName);
            dest.writeLong(gridId);
            dest.writeString(gridName);
            dest.writeString(signature);
            dest.writeLong(userType);
            dest.writeString(userTypeName);
            dest.writeLong(agencyId);
            dest.writeString(agencyName);
            dest.writeString(mobile);
            dest.writeInt(isLeafAgency);
            dest.writeInt(isEnterprise);
            dest.writeLong(permission);
            dest.writeLong(refreshFrequency);
            dest.writeString(certification);
            dest.writeLong(dictVersion);
            dest.writeString(permissionStr);

            // The marker the reading constructor checks before any dictValue fields.
            dest.writeInt(dictValue != null ? 1 : 0);
            if(dictValue != null) {
                Field[] dictFields = dictValue.getClass().getDeclaredFields();
                for (int i = 0; i < dictFields.length; i++) {
                    if ("long".equalsIgnoreCase(dictFields[i].getType().getName())) {
                        try {
                            dictFields[i].setAccessible(true);
                            // Field.get boxes the primitive long, which is then written as a plain
                            // long.
                            Long value = (Long) dictFields[i].get(dictValue);
                            dest.writeLong(value);
                        } catch (Exception e) {
                            LogUtil.loge("SessionProxy.writeToParcel Exception");
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        public static Creator<SessionInfo> getCreator() {
            return CREATOR;
        }

        /**
         * Required by Parcelable; Bundle.getParcelable uses it to rebuild SessionInfo in
         * restoreInstanceState.
         */
        public static final Creator<SessionInfo> CREATOR = new Creator<SessionInfo>() {
            @Override
            public SessionInfo createFromParcel(Parcel source) {
                return new SessionInfo(source);
            }

            @Override
            public SessionInfo[] newArray(int size) {
                return new SessionInfo[size];
            }
        };
    }
}
