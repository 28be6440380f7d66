/*
 * Response wrapper whose data field carries a list of CameraData entries, next to the fields
 * inherited from BaseBean.
 */
package com.dorberia.wirelesscamera.http.bean;

import java.util.ArrayList;

public class CameraBean extends BaseBean {

    private ArrayList<CameraData> data;

    public ArrayList<CameraData> getData() {
        return data;
    }

    public void setData(ArrayList<CameraData> data) {
        this.data = data;
    }


}
