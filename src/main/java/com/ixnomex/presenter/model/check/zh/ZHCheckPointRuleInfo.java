/*
 * Holder that pairs one CheckPoint with a list of CheckRule objects, plus a long result value and
 * two photo counts. All of these are set and read through plain accessors, with no checks linking
 * one to another.
 */
package com.ixnomex.presenter.model.check.zh;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckRule;

import java.util.List;

public class ZHCheckPointRuleInfo extends BaseModel{
    private CheckPoint checkPoint;
    private List<CheckRule> ruleList;
    private long result;
    private int photoNum;
    private int photoNumQualified;

    public long getResult() { return result; }

    public void setResult(long result) { this.result = result; }

    /**
     * The accessors are named getPoint and setPoint although the field is checkPoint, so callers
     * must use these names.
     */
    public CheckPoint getPoint() {
        return checkPoint;
    }

    public void setPoint(CheckPoint checkPoint) {
        this.checkPoint = checkPoint;
    }

    public List<CheckRule> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<CheckRule> ruleList) {
        this.ruleList = ruleList;
    }

    public int getPhotoNum() { return photoNum; }

    public void setPhotoNum(int photoNum) { this.photoNum = photoNum; }

    /**
     * This class does not bound photoNumQualified by photoNum, so nothing here stops it from
     * exceeding that total.
     */
    public int getPhotoNumQualified() { return photoNumQualified; }

    public void setPhotoNumQualified(int photoNumQualified) { this.photoNumQualified = photoNumQualified; }
}
