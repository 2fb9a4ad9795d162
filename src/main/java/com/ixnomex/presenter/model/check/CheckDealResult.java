package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Photo;

import java.util.List;

/**
 * How a failed check was dealt with: when, by whom, the remark and photos.
 */
public class CheckDealResult extends BaseModel {
    private String dealTime;
    private String dealUserName;
    private String dealDesc;
    private List<Photo> photos;

    public String getDealTime() {
        return dealTime;
    }

    public String getDealUserName() {
        return dealUserName;
    }

    public String getDealDesc() {
        return dealDesc;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
