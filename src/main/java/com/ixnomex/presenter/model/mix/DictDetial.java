package com.ixnomex.presenter.model.mix;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;

import java.util.List;
import java.util.Map;

/**
 * The whole dictionary as the server sends it: its version and the entries per parent id.
 */
public class DictDetial extends BaseModel {
    private int version;
    private Map<Long, List<Dict>> dicts;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Map<Long, List<Dict>> getDicts() {
        return dicts;
    }

    public void setDicts(Map<Long, List<Dict>> dicts) {
        this.dicts = dicts;
    }
}
