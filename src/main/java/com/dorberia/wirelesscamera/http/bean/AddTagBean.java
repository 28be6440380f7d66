/*
 * Response wrapper that adds a single TagContentData payload to the fields inherited from
 * BaseBean.
 */
package com.dorberia.wirelesscamera.http.bean;

public class AddTagBean extends BaseBean {
    private TagContentData data;
    public TagContentData getData() {
        return data;
    }
    public void setData(TagContentData data) {
        this.data = data;
    }

}
