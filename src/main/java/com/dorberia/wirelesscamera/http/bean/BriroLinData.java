/*
 * Holds one string whose field name matches the reply's access_token key; the getter and setter
 * keep that underscore name.
 */
package com.dorberia.wirelesscamera.http.bean;

/**
 * Access token of the brirolin device cloud, issued by the app server for a camera's user.
 */
public class BriroLinData {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
