/*
 * Three plain public strings with no logic; each is null until set.
 */
package com.ixnomex.map;

/**
 * 行政区域：省、市、区（县）。
 */
public class Area {

    public String province;
    public String city;
    public String district;
}
