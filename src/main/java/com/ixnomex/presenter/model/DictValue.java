/*
 * Holds forty long values, one per dictionary category named by its field, spanning users,
 * agencies, devices, alerts, danger reports, inspections, buildings and levels. Every field is a
 * primitive long with a plain getter and setter, so an unset value reads as 0 and BaseModel.copy
 * assigns each one directly. Nothing here validates or relates the values; each setter stores its
 * argument as given.
 */
package com.ixnomex.presenter.model;

/**
 * toString is inherited from BaseModel, so it prints all forty values as JSON.
 */
public class DictValue extends BaseModel {
    /**
     * The first seven fields are entity and event categories; from deviceIconDictValue on, the
     * notes tag each field as a dictType.
     */
    private long userDictValue;// 用户
    private long agencyDictValue;// 单位
    private long deviceDictValue;// 普通设备
    private long subDeviceDictValue;// 子设备
    private long alertDictValue;// 告警
    private long warningDictValue;// 预警
    private long faultDictValue;// 故障
    private long deviceIconDictValue;// 设备图标dictType
    private long deviceMeasureDictValue;// 设备测量dictType
    private long safeLevelDictValue;// 安全度dictType
    private long dangerReportTypeDictValue;// 隐患类型dictType
    private long dangerStatusDictValue;// 隐患状态dictType
    private long dangerReportAgencyDictValue;// 部门dictType
    private long userRoleDictValue;// 巡检人员角色dictType
    private long todoTypeDictValue;// 待办类型dictType
    private long planTypeDictValue;// 巡检计划类型dictType
    private long verdictTypeDictValue;// 排查结果类型判定类型dictType
    private long checkRuleUnitDictValue;// 排查规则单位dictType
    private long agencyTradeDictValue;// 单位所在行业dictType
    private long checkPointTypeDictValue;// 巡检点类型dictType
    private long selfCheckResultDictValue;// 是否自检结果dictType
    private long checkContentDictValue;// 巡检记录项dictType
    private long checkStardardDictValue;// 巡检结果判定标准dictType
    private long checkRecordParamsDictValue;// 巡检记录年限dictType
    private long checkPointIconDictValue;// 巡检点图标dictType
    private long agencyPoiTypeDicValue;// 企业图标类型dicType
    private long inspectAbnormalTypeDictValue;// 巡检异常类型dicType
    private long fireHostModelDictValue;// 消防主机型号dicType
    private long fireElectricalModelDictValue;// 电气主机型号dicType
    /**
     * From here the notes switch to block comments; these eleven fields cover agency, device and
     * building attributes.
     */
    private long agencyUnitTypeDictValue;/*单位性质*/
    private long deviceStrDictValue;/*单位设备字段*/
    private long subDeviceStrDictValue;/*单位子设备字段*/
    private long buildingFuncDictValue;/*建筑功能设备字段*/
    private long buildingClassifyPropDictValue;/*建筑分类属性设备字段*/
    private long buildingClassifyTypeDictValue;/*建筑分类类型(消防设施,灭火器等)字段*/
    private long deviceLevelDictValue;/*设备等级字段*/
    private long deviceUnitsDictValue;/*设备单位字段*/
    private long agencyLevelDictValue;/*单位等级字段*/
    private long agencyPoiUnitTypeDicValue;/*企业联网分类,(消防控制室类型)*/
    private long deviceThresholdDictValue;/*设备阈值*/

    public long getUserDictValue() {
        return userDictValue;
    }

    /**
     * Stores any long, including 0 or negatives; no check ties it to a known category.
     */
    public void setUserDictValue(long userDictValue) {
        this.userDictValue = userDictValue;
    }

    public long getAgencyDictValue() {
        return agencyDictValue;
    }

    public void setAgencyDictValue(long agencyDictValue) {
        this.agencyDictValue = agencyDictValue;
    }

    public long getDeviceDictValue() {
        return deviceDictValue;
    }

    public void setDeviceDictValue(long deviceDictValue) {
        this.deviceDictValue = deviceDictValue;
    }

    public long getSubDeviceDictValue() {
        return subDeviceDictValue;
    }

    public void setSubDeviceDictValue(long subDeviceDictValue) {
        this.subDeviceDictValue = subDeviceDictValue;
    }

    /**
     * Alert, warning and fault categories are distinct values; nothing here maps one onto another.
     */
    public long getAlertDictValue() {
        return alertDictValue;
    }

    public void setAlertDictValue(long alertDictValue) {
        this.alertDictValue = alertDictValue;
    }

    public long getWarningDictValue() {
        return warningDictValue;
    }

    public void setWarningDictValue(long warningDictValue) {
        this.warningDictValue = warningDictValue;
    }

    public long getFaultDictValue() {
        return faultDictValue;
    }

    public void setFaultDictValue(long faultDictValue) {
        this.faultDictValue = faultDictValue;
    }

    /**
     * This pair sits ahead of the device icon and measure pairs, although the fields declare those
     * first.
     */
    public long getSafeLevelDictValue() {
        return safeLevelDictValue;
    }

    public void setSafeLevelDictValue(long safeLevelDictValue) {
        this.safeLevelDictValue = safeLevelDictValue;
    }

    public long getDeviceIconDictValue() {
        return deviceIconDictValue;
    }

    public void setDeviceIconDictValue(long deviceIconDictValue) {
        this.deviceIconDictValue = deviceIconDictValue;
    }

    public long getDeviceMeasureDictValue() {
        return deviceMeasureDictValue;
    }

    public void setDeviceMeasureDictValue(long deviceMeasureDictValue) {
        this.deviceMeasureDictValue = deviceMeasureDictValue;
    }

    public long getDangerReportTypeDictValue() {
        return dangerReportTypeDictValue;
    }

    public void setDangerReportTypeDictValue(long dangerReportTypeDictValue) {
        this.dangerReportTypeDictValue = dangerReportTypeDictValue;
    }

    public long getDangerStatusDictValue() {
        return dangerStatusDictValue;
    }

    public void setDangerStatusDictValue(long dangerStatusDictValue) {
        this.dangerStatusDictValue = dangerStatusDictValue;
    }

    public long getDangerReportAgencyDictValue() {
        return dangerReportAgencyDictValue;
    }

    public void setDangerReportAgencyDictValue(long dangerReportAgencyDictValue) {
        this.dangerReportAgencyDictValue = dangerReportAgencyDictValue;
    }

    public long getUserRoleDictValue() {
        return userRoleDictValue;
    }

    public void setUserRoleDictValue(long userRoleDictValue) {
        this.userRoleDictValue = userRoleDictValue;
    }

    public long getTodoTypeDictValue() {
        return todoTypeDictValue;
    }

    public void setTodoTypeDictValue(long todoTypeDictValue) {
        this.todoTypeDictValue = todoTypeDictValue;
    }

    public long getPlanTypeDictValue() {
        return planTypeDictValue;
    }

    public void setPlanTypeDictValue(long planTypeDictValue) {
        this.planTypeDictValue = planTypeDictValue;
    }

    public long getVerdictTypeDictValue() {
        return verdictTypeDictValue;
    }

    public void setVerdictTypeDictValue(long verdictTypeDictValue) {
        this.verdictTypeDictValue = verdictTypeDictValue;
    }


    /**
     * Placed before the checkRuleUnit and agencyTrade pairs, the reverse of the field order.
     */
    public long getCheckPointTypeDictValue() {
        return checkPointTypeDictValue;
    }

    public void setCheckPointTypeDictValue(long checkPointTypeDictValue) {
        this.checkPointTypeDictValue = checkPointTypeDictValue;
    }

    public long getCheckRuleUnitDictValue() {
        return checkRuleUnitDictValue;
    }

    public void setCheckRuleUnitDictValue(long checkRuleUnitDictValue) {
        this.checkRuleUnitDictValue = checkRuleUnitDictValue;
    }

    public long getAgencyTradeDictValue() {
        return agencyTradeDictValue;
    }

    public void setAgencyTradeDictValue(long agencyTradeDictValue) {
        this.agencyTradeDictValue = agencyTradeDictValue;
    }

    public long getSelfCheckResultDictValue() {
        return selfCheckResultDictValue;
    }

    public void setSelfCheckResultDictValue(long selfCheckResultDictValue) {
        this.selfCheckResultDictValue = selfCheckResultDictValue;
    }

    /**
     * Also out of field order: checkContentDictValue is declared before
     * checkRecordParamsDictValue, but its accessors come after.
     */
    public long getCheckRecordParamsDictValue() {
        return checkRecordParamsDictValue;
    }

    public void setCheckRecordParamsDictValue(long checkRecordParamsDictValue) {
        this.checkRecordParamsDictValue = checkRecordParamsDictValue;
    }

    public long getCheckContentDictValue() {
        return checkContentDictValue;
    }

    public void setCheckContentDictValue(long checkContentDictValue) {
        this.checkContentDictValue = checkContentDictValue;
    }

    public long getCheckStardardDictValue() {
        return checkStardardDictValue;
    }

    public void setCheckStardardDictValue(long checkStardardDictValue) {
        this.checkStardardDictValue = checkStardardDictValue;
    }

    public long getCheckPointIconDictValue() {
        return checkPointIconDictValue;
    }

    public void setCheckPointIconDictValue(long checkPointIconDictValue) {
        this.checkPointIconDictValue = checkPointIconDictValue;
    }

    public long getAgencyPoiTypeDicValue() {
        return agencyPoiTypeDicValue;
    }

    public void setAgencyPoiTypeDicValue(long agencyPoiTypeDicValue) {
        this.agencyPoiTypeDicValue = agencyPoiTypeDicValue;
    }

    public long getInspectAbnormalTypeDictValue() {
        return inspectAbnormalTypeDictValue;
    }

    public void setInspectAbnormalTypeDictValue(long inspectAbnormalTypeDictValue) {
        this.inspectAbnormalTypeDictValue = inspectAbnormalTypeDictValue;
    }

    public long getFireHostModelDictValue() {
        return fireHostModelDictValue;
    }

    public void setFireHostModelDictValue(long fireHostModelDictValue) {
        this.fireHostModelDictValue = fireHostModelDictValue;
    }

    public long getFireElectricalModelDictValue() {
        return fireElectricalModelDictValue;
    }

    public void setFireElectricalModelDictValue(long fireElectricalModelDictValue) {
        this.fireElectricalModelDictValue = fireElectricalModelDictValue;
    }

    /**
     * Accessors for the eleven block-commented fields follow, in field order.
     */
    public long getAgencyUnitTypeDictValue() {
        return agencyUnitTypeDictValue;
    }

    public void setAgencyUnitTypeDictValue(long agencyUnitTypeDictValue) {
        this.agencyUnitTypeDictValue = agencyUnitTypeDictValue;
    }

    public long getDeviceStrDictValue() {
        return deviceStrDictValue;
    }

    public void setDeviceStrDictValue(long deviceStrDictValue) {
        this.deviceStrDictValue = deviceStrDictValue;
    }

    public long getSubDeviceStrDictValue() {
        return subDeviceStrDictValue;
    }

    public void setSubDeviceStrDictValue(long subDeviceStrDictValue) {
        this.subDeviceStrDictValue = subDeviceStrDictValue;
    }

    public long getBuildingFuncDictValue() {
        return buildingFuncDictValue;
    }

    public void setBuildingFuncDictValue(long buildingFuncDictValue) {
        this.buildingFuncDictValue = buildingFuncDictValue;
    }

    public long getBuildingClassifyPropDictValue() {
        return buildingClassifyPropDictValue;
    }

    public void setBuildingClassifyPropDictValue(long buildingClassifyPropDictValue) {
        this.buildingClassifyPropDictValue = buildingClassifyPropDictValue;
    }

    public long getBuildingClassifyTypeDictValue() {
        return buildingClassifyTypeDictValue;
    }

    public void setBuildingClassifyTypeDictValue(long buildingClassifyTypeDictValue) {
        this.buildingClassifyTypeDictValue = buildingClassifyTypeDictValue;
    }

    public long getDeviceLevelDictValue() {
        return deviceLevelDictValue;
    }

    public void setDeviceLevelDictValue(long deviceLevelDictValue) {
        this.deviceLevelDictValue = deviceLevelDictValue;
    }

    public long getDeviceUnitsDictValue() {
        return deviceUnitsDictValue;
    }

    public void setDeviceUnitsDictValue(long deviceUnitsDictValue) {
        this.deviceUnitsDictValue = deviceUnitsDictValue;
    }

    public long getAgencyLevelDictValue() {
        return agencyLevelDictValue;
    }

    public void setAgencyLevelDictValue(long agencyLevelDictValue) {
        this.agencyLevelDictValue = agencyLevelDictValue;
    }

    public long getAgencyPoiUnitTypeDicValue() {
        return agencyPoiUnitTypeDicValue;
    }

    public void setAgencyPoiUnitTypeDicValue(long agencyPoiUnitTypeDicValue) {
        this.agencyPoiUnitTypeDicValue = agencyPoiUnitTypeDicValue;
    }

    /**
     * Last pair; a value never set reads 0, which cannot be told apart from a real 0.
     */
    public long getDeviceThresholdDictValue() {
        return deviceThresholdDictValue;
    }

    public void setDeviceThresholdDictValue(long deviceThresholdDictValue) {
        this.deviceThresholdDictValue = deviceThresholdDictValue;
    }
}
