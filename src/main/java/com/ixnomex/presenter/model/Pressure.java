package com.ixnomex.presenter.model;

/**
 * One pressure reading of a device and the time it was taken.
 */
public class Pressure extends BaseModel {
    private float pressure;
    private String time;

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
