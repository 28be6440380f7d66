/*
 * A read-only holder with two getters; id is a Long object and may be null, so check it before
 * unboxing.
 */
package com.tg.data.http.entity;

/** The device that registered with a bind token: its uuid and its id on the cloud. */
public class DeviceMatchBean {
    private String uuid;
    private Long id;

    public String getUuid() {
        return uuid;
    }

    public Long getId() {
        return id;
    }
}
