package com.ixnomex.commom;

/**
 * @DESC
 * 搜索接口
 */
public interface ISearcher {
    /**
     * 获取搜索关键字
     */
    String getSearchKey();

    /**
     * 设置搜索关键字
     * @param key 搜索关键字
     */
    boolean setSearchKey(String key);

    /**
     * 获取搜索提示
     */
    String getSearchHint();
}
