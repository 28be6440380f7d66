/*
 * Carries four scan settings whose names and types match TimeScan, FieldScanInterval,
 * FieldScanRangeA and FieldScanRangeB in SettingsData, so values can be copied field for field
 * between them. Setters store values unchecked, and unset fields read as 0 or null.
 */
package com.dorberia.wirelesscamera.http.bean;

public class FieldScanData {

    private int TimeScan;
    private int FieldScanInterval;
    private String FieldScanRangeA;
    private String FieldScanRangeB;

    public int getTimeScan() {
        return TimeScan;
    }

    public void setTimeScan(int timeScan) {
        this.TimeScan = timeScan;
    }

    public int getFieldScanInterval() {
        return FieldScanInterval;
    }

    public void setFieldScanInterval(int fieldScanInterval) {
        this.FieldScanInterval = fieldScanInterval;
    }

    public String getFieldScanRangeA() {
        return FieldScanRangeA;
    }

    public void setFieldScanRangeA(String fieldScanRangeA) {
        this.FieldScanRangeA = fieldScanRangeA;
    }

    public String getFieldScanRangeB() {
        return FieldScanRangeB;
    }

    public void setFieldScanRangeB(String fieldScanRangeB) {
        this.FieldScanRangeB = fieldScanRangeB;
    }
}
