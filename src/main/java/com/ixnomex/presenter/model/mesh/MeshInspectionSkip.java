package com.ixnomex.presenter.model.mesh;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Photo;

import java.util.List;

/**
 * Why a grid inspection was skipped: the abnormal situation, who was present, a remark and photos.
 */
public class MeshInspectionSkip extends BaseModel {
    private String abnormalDesc;
    private String companion;
    private String desc;
    private List<Photo> photos;

    public String getAbnormalDesc() {
        return abnormalDesc;
    }

    public String getCompanion() {
        return companion;
    }

    public String getDesc() {
        return desc;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
