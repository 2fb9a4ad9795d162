/*
 * Carries one plan as a plain data holder: its identity, type and status, time range as text,
 * creator details, several groups of counters, a permission value, lists of related records and a
 * link to a parent Plan. Each field is private and reached through a getter and setter pair that
 * stores or returns the value as it is, with no checks, copies or derived values. The one
 * exception is isFinish(), which turns a stored int flag into a boolean. No call order is
 * required: a Plan made with the no-argument constructor holds zero numbers, null strings and null
 * lists until its setters run.
 */
package com.ixnomex.presenter.model;

import java.util.List;

public class Plan extends BaseModel {
    private long    planId; //计划编号
    private String  planName; //计划名称
    /**
     * The numeric status and its display name are separate fields, so setting one leaves the other
     * unchanged; the same holds for planType and planTypeName.
     */
    private int     planStatus; //计划状态
    private String  planStatusName; //计划状态名称
    private int     argb; //计划折线颜色
    private int     planType; //计划类型
    private String  planTypeName; //计划类型名称
    /**
     * Start and end times are kept as text, and this class neither parses them nor checks that the
     * start comes before the end.
     */
    private String  startTime; //计划开始时间
    private String  endTime; //计划结束时间
    /**
     * These three counts are independent fields: nothing here keeps finishedCount plus
     * unfinishedCount equal to subPlanCount, or subPlanCount equal to the size of subPlanList.
     */
    private int     subPlanCount; //子级计划数量
    private int     finishedCount; //已完成计划数量
    private int     unfinishedCount; //未完成计划数量
    private long    makeUserId; // 创建者用户编号
    private String  makeUserName; // 创建者姓名
    private String  makeUserAgency; // 创建者单位名称
    private String  makeTime; // 创建时间
    private String  describe; // 描述

    /**
     * Sent and confirmed counts are stored as given and never compared, so a confirm count larger
     * than its sent count is accepted.
     */
    private int     sendLowerLevelCount; // 下发下级数量
    private int     lowerLevelConfirmCount; // 下级确认数量

    private int     sendSameLevelCount; // 下发同级数量
    private int     sameLevelConfirmCount; // 同级确认数量

    /**
     * These inspection counters are set one by one and are not computed from inspectAgencyList;
     * for example, planedCount plus unplannedCount need not equal inspectAgencyCount.
     */
    private int     inspectAgencyCount; // 待检查单位总数
    private int     planedCount; // 已制定计划单位数
    private int     unplannedCount; // 未制定计划单位数
    private int     inspectedCount; // 已检查单位数
    private int     qualifiedCount; // 合格单位数
    private int     uninspectedCount; // 未检查单位数

    /**
     * Read only through isFinish(), and this class has no setter for it, so a Plan built here
     * keeps 0 and reports not finished.
     */
    private int     isFinish; //用户完成计划状态

    private long    buttonPermission; // 按钮权限

    /**
     * All list fields start as null rather than empty, so callers must check for null before
     * iterating.
     */
    private List<ViewListModel> sendUserList; //下发给用户列表
    private List<ViewListModel> sendAgencyList; //下发给单位列表
    private List<PlanApproval> planApprovalList; //审批列表

    private List<RelevantPlan>  relevantPlanList; //关联计划列表

    private List<PlanAgency> inspectAgencyList; //待检查单位列表
    private List<SubPlan>       subPlanList; // 下级计划列表
    /**
     * A parent link of the same type, so plans can form a chain. A walk up through getpPlan()
     * stops at the first null, and nothing here stops a plan from pointing to itself.
     */
    private Plan pPlan;          // 上级计划

    public Plan() {
    }

    /**
     * Fills only the id and the type. For example, new Plan(42, 1) has planId 42 and planType 1,
     * every other number 0, and every string and list null.
     */
    public Plan(long planId, int planType) {
        this.planId = planId;
        this.planType = planType;
    }

    public long getPlanId() {
        return planId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(int planStatus) {
        this.planStatus = planStatus;
    }

    public String getPlanStatusName() {
        return planStatusName;
    }

    public void setPlanStatusName(String planStatusName) {
        this.planStatusName = planStatusName;
    }

    public int getArgb() {
        return argb;
    }

    public void setArgb(int argb) {
        this.argb = argb;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public String getPlanTypeName() {
        return planTypeName;
    }

    public void setPlanTypeName(String planTypeName) {
        this.planTypeName = planTypeName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getSubPlanCount() {
        return subPlanCount;
    }

    public void setSubPlanCount(int subPlanCount) {
        this.subPlanCount = subPlanCount;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public int getUnfinishedCount() {
        return unfinishedCount;
    }

    public void setUnfinishedCount(int unfinishedCount) {
        this.unfinishedCount = unfinishedCount;
    }

    public long getMakeUserId() {
        return makeUserId;
    }

    public void setMakeUserId(long makeUserId) {
        this.makeUserId = makeUserId;
    }

    public String getMakeUserName() {
        return makeUserName;
    }

    public void setMakeUserName(String makeUserName) {
        this.makeUserName = makeUserName;
    }

    public String getMakeUserAgency() {
        return makeUserAgency;
    }

    public void setMakeUserAgency(String makeUserAgency) {
        this.makeUserAgency = makeUserAgency;
    }

    public String getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(String makeTime) {
        this.makeTime = makeTime;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getSendLowerLevelCount() {
        return sendLowerLevelCount;
    }

    public void setSendLowerLevelCount(int sendLowerLevelCount) {
        this.sendLowerLevelCount = sendLowerLevelCount;
    }

    public int getLowerLevelConfirmCount() {
        return lowerLevelConfirmCount;
    }

    public void setLowerLevelConfirmCount(int lowerLevelConfirmCount) {
        this.lowerLevelConfirmCount = lowerLevelConfirmCount;
    }

    public int getSendSameLevelCount() {
        return sendSameLevelCount;
    }

    public void setSendSameLevelCount(int sendSameLevelCount) {
        this.sendSameLevelCount = sendSameLevelCount;
    }

    public int getSameLevelConfirmCount() {
        return sameLevelConfirmCount;
    }

    public void setSameLevelConfirmCount(int sameLevelConfirmCount) {
        this.sameLevelConfirmCount = sameLevelConfirmCount;
    }

    public int getInspectAgencyCount() {
        return inspectAgencyCount;
    }

    public void setInspectAgencyCount(int inspectAgencyCount) {
        this.inspectAgencyCount = inspectAgencyCount;
    }

    public int getPlanedCount() {
        return planedCount;
    }

    public void setPlanedCount(int planedCount) {
        this.planedCount = planedCount;
    }

    public int getUnplannedCount() {
        return unplannedCount;
    }

    public void setUnplannedCount(int unplannedCount) {
        this.unplannedCount = unplannedCount;
    }

    public int getInspectedCount() {
        return inspectedCount;
    }

    public void setInspectedCount(int inspectedCount) {
        this.inspectedCount = inspectedCount;
    }

    public int getUninspectedCount() {
        return uninspectedCount;
    }

    public int getQualifiedCount() {
        return qualifiedCount;
    }

    public void setQualifiedCount(int qualifiedCount) {
        this.qualifiedCount = qualifiedCount;
    }

    public void setUninspectedCount(int uninspectedCount) {
        this.uninspectedCount = uninspectedCount;
    }

    public long getButtonPermission() {
        return buttonPermission;
    }

    public void setButtonPermission(long buttonPermission) {
        this.buttonPermission = buttonPermission;
    }

    /**
     * Every list getter and setter here hands over the reference itself rather than a copy, so a
     * change made through the caller's list also shows in this Plan.
     */
    public List<PlanApproval> getPlanApprovalList() {
        return planApprovalList;
    }

    public void setPlanApprovalList(List<PlanApproval> planApprovalList) {
        this.planApprovalList = planApprovalList;
    }

    public List<RelevantPlan> getRelevantPlanList() {
        return relevantPlanList;
    }

    public void setRelevantPlanList(List<RelevantPlan> relevantPlanList) {
        this.relevantPlanList = relevantPlanList;
    }

    public List<PlanAgency> getInspectAgencyList() {
        return inspectAgencyList;
    }

    public void setInspectAgencyList(List<PlanAgency> inspectAgencyList) {
        this.inspectAgencyList = inspectAgencyList;
    }

    public List<ViewListModel> getSendAgencyList() {

        return sendAgencyList;
    }

    public void setSendAgencyList(List<ViewListModel> sendAgencyList) {
        this.sendAgencyList = sendAgencyList;
    }

    public List<ViewListModel> getSendUserList() {
        return sendUserList;
    }

    public void setSendUserList(List<ViewListModel> sendUserList) {
        this.sendUserList = sendUserList;
    }

    public List<SubPlan> getSubPlanList() {
        return subPlanList;
    }

    public void setSubPlanList(List<SubPlan> subPlanList) {
        this.subPlanList = subPlanList;
    }

    /**
     * Returns the stored parent as it is, which is null when no parent was set.
     */
    public Plan getpPlan() {
        return pPlan;
    }

    public void setpPlan(Plan pPlan) {
        this.pPlan = pPlan;
    }

    /**
     * Any non-zero value counts as finished: 1 or -1 give true, and only 0 gives false.
     */
    public boolean isFinish(){
        return this.isFinish != 0;
    }
}
