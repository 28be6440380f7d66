/*
 * Wraps one BriroLinData payload in data on top of BaseBean; null until set.
 */
package com.dorberia.wirelesscamera.http.bean;

public class BriroLinBean extends BaseBean {

    private BriroLinData data;

    public BriroLinData getData() {
        return data;
    }

    public void setData(BriroLinData data) {
        this.data = data;
    }

}
