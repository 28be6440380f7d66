/*
 * Wraps a list of TagContentData in data, declared as ArrayList, stored by reference and null
 * until set.
 */
package com.dorberia.wirelesscamera.http.bean;

import java.util.ArrayList;

public class TagBean extends BaseBean {

    private ArrayList<TagContentData> data;

    public ArrayList<TagContentData> getData() {
        return data;
    }

    public void setData(ArrayList<TagContentData> data) {
        this.data = data;
    }

}
