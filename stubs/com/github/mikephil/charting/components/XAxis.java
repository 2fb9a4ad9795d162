/*
 * Stand-in for MPAndroidChart's x axis (com.github.mikephil.charting.components.XAxis), which is not
 * served: an axis whose labels LineChart draws at the top or the bottom.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
