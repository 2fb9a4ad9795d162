/*
 * Holds one approval entry: who approved and for which agency, the kind of approval, when it
 * happened and the opinion given. Each field has a plain getter and setter pair with no checks.
 */
package com.ixnomex.presenter.model;

public class PlanApproval extends BaseModel {
    private long    approvalUserId; // 审批用户编号
    private String  approvalUserName; // 审批用户姓名
    /**
     * Unlike the user id, this is a boxed Long, so it can be null when no agency is set; unboxing
     * the getter's result into a long then throws NullPointerException.
     */
    private Long    approvalAgencyId; // 审批单位编号
    private String  approvalAgencyName; // 审批单位名称
    private int     approvalType; // 审批类型
    /**
     * The time is kept as text and is not parsed or validated here.
     */
    private String  approvalTime; // 审批时间
    private String  approvalOpinions; // 审批意见

    public long getApprovalUserId() {
        return approvalUserId;
    }

    public void setApprovalUserId(long approvalUserId) {
        this.approvalUserId = approvalUserId;
    }

    public String getApprovalUserName() {
        return approvalUserName;
    }

    public void setApprovalUserName(String approvalUserName) {
        this.approvalUserName = approvalUserName;
    }

    public Long getApprovalAgencyId() {
        return approvalAgencyId;
    }

    public void setApprovalAgencyId(Long approvalAgencyId) {
        this.approvalAgencyId = approvalAgencyId;
    }

    public String getApprovalAgencyName() {
        return approvalAgencyName;
    }

    public void setApprovalAgencyName(String approvalAgencyName) {
        this.approvalAgencyName = approvalAgencyName;
    }

    public int getApprovalType() {
        return approvalType;
    }

    public void setApprovalType(int approvalType) {
        this.approvalType = approvalType;
    }

    public String getApprovalTime() {
        return approvalTime;
    }

    public void setApprovalTime(String approvalTime) {
        this.approvalTime = approvalTime;
    }

    public String getApprovalOpinions() {
        return approvalOpinions;
    }

    public void setApprovalOpinions(String approvalOpinions) {
        this.approvalOpinions = approvalOpinions;
    }
}
