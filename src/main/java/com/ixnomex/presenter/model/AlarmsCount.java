/*
 * Counts alarms by type: alert, warning and fault, each with fixed and unfixed counts, plus a
 * to-do count. Nothing checks that fixed plus unfixed equals the total for a type.
 */
package com.ixnomex.presenter.model;

public class AlarmsCount extends BaseModel {

    /**
     * Totals per type. fixAlert and unFixAlert are stored separately, so alert may differ from
     * their sum.
     */
    private int alert;
    private int fault;
    private int warning;
    /**
     * Counts of handled items per type.
     */
    private int fixAlert;
    private int fixWarning;
    private int fixFault;
    /**
     * Counts of items still open per type.
     */
    private int unFixAlert;
    private int unFixWarning;
    private int unFixFault;
    /**
     * Standalone value, not computed from the unfixed counts.
     */
    private int todoCount;

    public int getAlert() {
        return alert;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }

    public int getWarning() {
        return warning;
    }

    public void setWarning(int warning) {
        this.warning = warning;
    }

    public int getFault() {
        return fault;
    }

    public void setFault(int fault) {
        this.fault = fault;
    }

    public int getFixAlert() {
        return fixAlert;
    }

    public void setFixAlert(int fixAlert) {
        this.fixAlert = fixAlert;
    }

    public int getFixWarning() {
        return fixWarning;
    }

    public void setFixWarning(int fixWarning) {
        this.fixWarning = fixWarning;
    }

    public int getFixFault() {
        return fixFault;
    }

    public void setFixFault(int fixFault) {
        this.fixFault = fixFault;
    }

    public int getUnFixAlert() {
        return unFixAlert;
    }

    public void setUnFixAlert(int unFixAlert) {
        this.unFixAlert = unFixAlert;
    }

    public int getUnFixWarning() {
        return unFixWarning;
    }

    public void setUnFixWarning(int unFixWarning) {
        this.unFixWarning = unFixWarning;
    }

    public int getUnFixFault() {
        return unFixFault;
    }

    public void setUnFixFault(int unFixFault) {
        this.unFixFault = unFixFault;
    }

    public int getTodoCount() {
        return todoCount;
    }

    public void setTodoCount(int todoCount) {
        this.todoCount = todoCount;
    }
}
