/*
 * Holds four strings for one account behind getters only; nothing in the class sets them, so each
 * stays null unless it is filled from outside.
 */
package com.ixnomex.module.login;

/**
 * 手机号下的一个账号（servlet/getAccountList 返回的列表项），供短信登录、找回密码时选择账号。
 */
public class AccountUserInfo {

    private String account;
    private String fullName;
    private String agencyName;
    private String roleName;

    public String getAccount() {
        return account;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getRoleName() {
        return roleName;
    }
}
