/*
 * Holds the two envelope fields with plain accessors. An absent code stays at the int default 0,
 * which is not 200 and so counts as failure.
 */
package com.dorberia.wirelesscamera.http.bean;

/**
 * The envelope of every server reply: {"code": ..., "comments": ..., "data": ...}. Code 200 means
 * success; otherwise comments carries the message shown to the user. Subclasses add the data.
 */
public class BaseBean {

    private int code;
    private String comments;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
