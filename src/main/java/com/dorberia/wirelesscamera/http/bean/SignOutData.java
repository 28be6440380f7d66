package com.dorberia.wirelesscamera.http.bean;

/**
 * Reply to sign-out; it carries only code and comments.
 */
public class SignOutData extends BaseBean {
}
