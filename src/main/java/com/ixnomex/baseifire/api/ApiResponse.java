/*
 * Holds one server reply: a result flag and message, a payload of type T, and paging counters.
 * isSuccess reads only the flag. The other fields are plain values with accessors.
 */
package com.ixnomex.baseifire.api;

/**
 * 接口返回结果，由 Gson 按字段名从整个应答 JSON 解析：
 * {"flag":0,"msg":"","obj":{...},"currentPage":1,"pageSize":20,"maxPage":3,"maxCount":45}
 * flag 为 0 表示成功，其他值见 ApiError。
 */
public class ApiResponse<T> {

    /**
     * Zero means success; isSuccess compares only this field and never looks at msg or obj.
     */
    private int flag;
    private String msg;
    /**
     * Stays null when the reply carries no obj field, so callers check for null even after a
     * successful flag.
     */
    private T obj;
    private int currentPage;
    private int pageSize;
    /**
     * Like every int field here, it stays 0 when the reply omits it.
     */
    private int maxPage;
    private int maxCount;

    public ApiResponse() {
    }

    public boolean isSuccess() {
        return flag == ApiError.ERROR_NONE;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public String toString() {
        // A null msg or obj prints as the text null instead of throwing.
        return "ApiResponse{flag=" + flag + ", msg=" + msg + ", obj=" + obj
                + ", currentPage=" + currentPage + ", pageSize=" + pageSize
                + ", maxPage=" + maxPage + ", maxCount=" + maxCount + "}";
    }
}
