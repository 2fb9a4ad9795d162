/*
 * Carries one user's identity, account, agency, type, contact, roles, grid and enterprise data.
 * The two-argument constructor fills only account and password, which leaves userId at 0. Equality
 * and hashing use userId alone. Users with the same id therefore act as the same set member or map
 * key even if other fields differ. Every user built without an id compares equal to every other
 * such user.
 */
package com.ixnomex.presenter.model;

import java.util.List;

/**
 * Model for one user. Gson fills it from the server JSON (the login answer carries one too), so the
 * field names are the JSON keys. Two users are equal when their ids are equal.
 */
public class User extends BaseModel {
    private long userId;
    private String userAccount;
    /**
     * password has a getter but no setter, so after construction only the constructor or something
     * that fills fields directly sets it.
     */
    private String password;
    private String name;
    private long agencyId;
    private String agencyName;
    private int userType;
    private String userTypeName;
    private String mobile;
    private String signature;
    /**
     * role holds Role objects while roleIds is a separate string; no method here keeps the two in
     * step, so setting one leaves the other unchanged.
     */
    private List<Role> role;
    private String roleIds;
    private long gridId;
    private String gridName;
    private String photoUrl;
    private int isLeafAgency;
    /**
     * isEnterprise and needResetPassword count only 1 as true, while enterpriseFunction counts any
     * nonzero value, so a stored 2 makes isEnterprise() false but hasEnterpriseFunction() true.
     */
    private int isEnterprise;
    private int enterpriseCount;
    private int enterpriseFunction;
    private int needResetPassword;

    public User() {
    }

    /**
     * A remembered account: its name and its stored password.
     */
    public User(String userAccount, String password) {
        this.userAccount = userAccount;
        this.password = password;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPassword() {
        return password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public List<Role> getRole() {
        return role;
    }

    public void setRole(List<Role> role) {
        this.role = role;
    }

    public String getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(String roleIds) {
        this.roleIds = roleIds;
    }

    public long getGridId() {
        return gridId;
    }

    public void setGridId(long gridId) {
        this.gridId = gridId;
    }

    public String getGridName() {
        return gridName;
    }

    public void setGridName(String gridName) {
        this.gridName = gridName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getIsLeafAgency() {
        return isLeafAgency;
    }

    public int getIsEnterprise() {
        return isEnterprise;
    }

    public int getEnterpriseCount() {
        return enterpriseCount;
    }

    public int getEnterpriseFunction() {
        return enterpriseFunction;
    }

    /**
     * True only when isEnterprise is exactly 1.
     */
    public boolean isEnterprise() {
        return isEnterprise == 1;
    }

    /**
     * Any nonzero enterpriseFunction counts as having the enterprise function.
     */
    public boolean hasEnterpriseFunction() {
        return enterpriseFunction != 0;
    }

    /**
     * True only when needResetPassword is exactly 1.
     */
    public boolean needResetPassword() {
        return needResetPassword == 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Comparing exact classes rather than using instanceof means a subclass instance never
        // equals a plain User with the same userId, which keeps equals symmetric.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        return userId == ((User) obj).userId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode
        // does; for userId 1L << 32 this gives 0 ^ 1 = 1, and ids equal under equals always hash
        // alike.
        return (int) (userId ^ (userId >>> 32));
    }
}
