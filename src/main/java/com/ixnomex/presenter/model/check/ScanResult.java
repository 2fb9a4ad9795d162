package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;

/**
 * Answer to a scanned check point code: the result code and how many photos the check needs.
 */
public class ScanResult extends BaseModel {
    private int result;
    private int photoNum;

    public int getResult() {
        return result;
    }

    public int getPhotoNum() {
        return photoNum;
    }
}
