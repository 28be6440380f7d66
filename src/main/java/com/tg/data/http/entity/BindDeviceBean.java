/*
 * A read-only holder with getters only; id is a boxed Long, so callers must handle null before
 * unboxing it.
 */
package com.tg.data.http.entity;

/** The device a bind request added to the user: its uuid and its id on the cloud. */
public class BindDeviceBean {
    private String uuid;
    private Long id;

    public String getUuid() {
        return uuid;
    }

    public Long getId() {
        return id;
    }
}
