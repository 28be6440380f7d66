package com.dorberia.wirelesscamera.widget;

/**
 * One segment of a HorizontalProgressView: its amount (any unit, the view uses shares of the sum)
 * and the colour it is drawn in.
 */
public class ProgressData {

    private float value;
    private int color;

    public ProgressData(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
