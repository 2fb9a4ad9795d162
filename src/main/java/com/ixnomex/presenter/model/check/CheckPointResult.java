package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One check item of a check point (for instance a disqualified reason group) with the results (item)
 * chosen or offered for it. Two of them are equal when their ids are equal; the same holds for Result.
 */
public class CheckPointResult extends BaseModel {
    private long id;
    private String name;
    private List<Result> item;

    public CheckPointResult() {
    }

    /**
     * Starts with an empty result list that callers add to.
     */
    public CheckPointResult(long id, String name) {
        this(id, name, new ArrayList<Result>());
    }

    public CheckPointResult(long id, String name, List<Result> item) {
        this.id = id;
        this.name = name;
        this.item = item;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Result> getItem() {
        return item;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        return id == ((CheckPointResult) obj).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    /**
     * One result of a check item: its id, name and serial number.
     */
    public static class Result extends BaseModel {
        private long id;
        private String name;
        private String sn;

        public Result() {
        }

        public Result(long id, String name, String sn) {
            this.id = id;
            this.name = name;
            this.sn = sn;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSn() {
            return sn;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            if (this.getClass() != obj.getClass()) {
                return false;
            }
            return id == ((Result) obj).id;
        }

        @Override
        public int hashCode() {
            return (int) (id ^ (id >>> 32));
        }
    }
}
