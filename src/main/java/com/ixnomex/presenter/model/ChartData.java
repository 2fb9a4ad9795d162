/*
 * Chart point holding a count against a total, plus an argb int and a leaf flag; getPercent
 * derives a fraction when no percent was set.
 */
package com.ixnomex.presenter.model;

public class ChartData extends BaseModel {
    private int id;
    private String name;
    private int count;
    private int total;
    private float percent;
    private int argb;
    private int isLeaf;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public float getPercent() {
        // Falls back to count/total as a fraction: count 25, total 200 gives 2500/200 = 12.5, then
        // /100 = 0.125; a zero total or count returns the stored percent.
        if (percent == 0 && total != 0 && count != 0) {
            return (count * 100f / total) / 100;
        } else {
            return percent;
        }
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int getArgb() {
        return argb;
    }

    public void setArgb(int argb) {
        this.argb = argb;
    }

    public int getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    /**
     * True only when isLeaf is exactly 1; any other value is false.
     */
    public boolean isLeaf() {
        return isLeaf == 1;
    }

    @Override
    public String toString() {
        return "ChartData ["
                + (name != null ? "name=" + name + ", " : "")
                + (count != 0 ? "count=" + count + ", " : "")
                + (total != 0 ? "total=" + total + ", " : "")
                + (argb != 0 ? "argb=" + argb : "")
                + "]";
    }
}
