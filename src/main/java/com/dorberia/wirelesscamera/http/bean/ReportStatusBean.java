/*
 * Wraps one ReportStatusData payload in data on top of BaseBean; null until set.
 */
package com.dorberia.wirelesscamera.http.bean;

public class ReportStatusBean extends BaseBean {

    private ReportStatusData data;

    public ReportStatusData getData() {
        return data;
    }

    public void setData(ReportStatusData data) {
        this.data = data;
    }
}
