/*
 * Holds one operator's display name and nothing else about the operator.
 */
package com.dorberia.wirelesscamera.http.bean;

/**
 * One mobile network operator of the operator list.
 */
public class OperatorListData {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
