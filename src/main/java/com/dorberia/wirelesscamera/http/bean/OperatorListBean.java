/*
 * Payload is a map from string keys to lists of OperatorListData, stored and returned by
 * reference; data stays null until set.
 */
package com.dorberia.wirelesscamera.http.bean;

import java.util.List;
import java.util.Map;

public class OperatorListBean extends BaseBean {


    private Map<String, List<OperatorListData>> data;

    public Map<String, List<OperatorListData>> getData() {
        return data;
    }

    public void setData(Map<String, List<OperatorListData>> data) {
        this.data = data;
    }
}
