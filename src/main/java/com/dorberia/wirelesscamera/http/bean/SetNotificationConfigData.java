package com.dorberia.wirelesscamera.http.bean;

/**
 * Reply to saving the notification switches; it carries only code and comments.
 */
public class SetNotificationConfigData extends BaseBean {
}
