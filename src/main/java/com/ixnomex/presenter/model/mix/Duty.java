/*
 * Holds one duty check both as a summary (time, content and three counts) and as one agency's
 * reply (the request and response fields). Only the four response fields have setters, so a caller
 * can record a reply on an existing object while the request side stays as it was created.
 */
package com.ixnomex.presenter.model.mix;

import com.ixnomex.presenter.model.BaseModel;

/**
 * One duty check (roll call): the request sent to agencies and, per agency, the response with the
 * place it was given from.
 */
public class Duty extends BaseModel {
    private long dutyId;
    private String time;
    private String content;
    /**
     * The three counts are stored independently and none is derived from another here, so a caller
     * that shows them cannot rely on them adding up.
     */
    private int sendCount;
    private int responseCount;
    private int unresponseCount;
    private String agencyName;
    private String userName;
    private String requestAgency;
    private String requestContent;
    private String requestTime;
    private String responseContent;
    private String responseTime;
    /**
     * The coordinates default to 0.0 until set. 0.0 is a real position, so it cannot by itself
     * mark a missing reply location.
     */
    private double responseLat;
    private double responseLng;

    public long getDutyId() {
        return dutyId;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public int getSendCount() {
        return sendCount;
    }

    public int getResponseCount() {
        return responseCount;
    }

    public int getUnresponseCount() {
        return unresponseCount;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getUserName() {
        return userName;
    }

    public String getRequestAgency() {
        return requestAgency;
    }

    public String getRequestContent() {
        return requestContent;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public double getResponseLat() {
        return responseLat;
    }

    public void setResponseLat(double responseLat) {
        this.responseLat = responseLat;
    }

    public double getResponseLng() {
        return responseLng;
    }

    public void setResponseLng(double responseLng) {
        this.responseLng = responseLng;
    }
}
