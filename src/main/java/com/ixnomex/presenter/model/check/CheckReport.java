/*
 * Holds an inspection report for a date range: the record and check-point counts as Strings, and
 * two lists of ChartData for risk analysis and check statistics. toString builds a readable
 * summary that includes only the dates and lists that are set.
 */
package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.ChartData;

import java.util.List;

/**
 * Description: 巡检报表(CheckReport)
 */
public class CheckReport extends BaseModel {

    /**
     * Both dates are kept as Strings, with no parsing or range check between them.
     */
    private String startDate;
    private String endDate;
    private String checkRecordCount;//巡检记录数
    private String checkPointCount;//巡检对象数
    /**
     * Both chart lists are held by reference and are null until set.
     */
    private List<ChartData> riskAnalyse;
    private List<ChartData> checkStatistics;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCheckRecordCount() {
        return checkRecordCount;
    }

    public void setCheckRecordCount(String checkRecordCount) {
        this.checkRecordCount = checkRecordCount;
    }

    public String getCheckPointCount() {
        return checkPointCount;
    }

    public void setCheckPointCount(String checkPointCount) {
        this.checkPointCount = checkPointCount;
    }

    public List<ChartData> getRiskAnalyse() {
        return riskAnalyse;
    }

    public void setRiskAnalyse(List<ChartData> riskAnalyse) {
        this.riskAnalyse = riskAnalyse;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ChartData> getCheckStatistics() {
        return checkStatistics;
    }

    public void setCheckStatistics(List<ChartData> checkStatistics) {
        this.checkStatistics = checkStatistics;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CheckReport [");
        if (startDate != null)
            builder.append("startDate=").append(startDate).append(", ");
        if (endDate != null)
            builder.append("endDate=").append(endDate).append(", ");
        // The lists are appended through their own toString, so the output depends on how
        // ChartData renders itself.
        if (riskAnalyse != null)
            builder.append("riskAnalyse=").append(riskAnalyse).append(", ");
        if (checkStatistics != null)
            builder.append("checkStatistics=").append(checkStatistics)
                    .append(", ");
        builder.append("]");
        return builder.toString();
    }


}
