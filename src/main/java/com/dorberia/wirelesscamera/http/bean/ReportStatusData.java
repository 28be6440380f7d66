/*
 * Holds a single needUpdate flag, which is false until set because boolean fields default to
 * false.
 */
package com.dorberia.wirelesscamera.http.bean;

public class ReportStatusData {

    private boolean needUpdate;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
