/*
 * Pairs a zone with its description. It offers only getters, so a row is not changed after it is
 * built.
 */
package com.dorberia.wirelesscamera.http.bean;

import java.io.Serializable;

/**
 * One row of the time-zone list: the zone from R.array.timeZoneArray paired with the description
 * at the same index of R.array.timeZoneDescArray. Serializable because TimeZoneDialog keeps the
 * list in its arguments.
 */
public class TimeZoneBean implements Serializable {

    /**
     * Both fields are Strings, so the bean serializes with no custom code.
     */
    private String timeZone;
    private String timeZoneDesc;

    public TimeZoneBean(String timeZone, String timeZoneDesc) {
        this.timeZone = timeZone;
        this.timeZoneDesc = timeZoneDesc;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTimeZoneDesc() {
        return timeZoneDesc;
    }
}
