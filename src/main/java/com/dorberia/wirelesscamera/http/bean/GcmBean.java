/*
 * Wraps a push-test reply whose data is typed Object, so callers must inspect or cast it before
 * use.
 */
package com.dorberia.wirelesscamera.http.bean;

/**
 * Reply to a test push request; data is whatever the server returns.
 */
public class GcmBean extends BaseBean {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
