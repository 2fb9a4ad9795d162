/*
 * Stand-in for MPAndroidChart's legend (com.github.mikephil.charting.components.Legend), which is not
 * served: the form LineChart draws before each data set's label.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        SQUARE, LINE
    }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }
}
