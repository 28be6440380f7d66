/*
 * Carries WorkPeriod with the two range strings WorkRangeA and WorkRangeB, matching the same three
 * fields in SettingsData by name and type; values are stored unchecked.
 */
package com.dorberia.wirelesscamera.http.bean;

public class WorkPeriodData {

    /**
     * Unset reads as 0, so 0 and an absent value look the same.
     */
    private int WorkPeriod;
    private String WorkRangeA;
    private String WorkRangeB;

    public int getWorkPeriod() {
        return WorkPeriod;
    }

    public void setWorkPeriod(int workPeriod) {
        this.WorkPeriod = workPeriod;
    }

    public String getWorkRangeA() {
        return WorkRangeA;
    }

    public void setWorkRangeA(String workRangeA) {
        this.WorkRangeA = workRangeA;
    }

    public String getWorkRangeB() {
        return WorkRangeB;
    }

    public void setWorkRangeB(String workRangeB) {
        this.WorkRangeB = workRangeB;
    }
}
