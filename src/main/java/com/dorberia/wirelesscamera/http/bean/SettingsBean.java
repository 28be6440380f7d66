/*
 * Wraps one SettingsBeanData payload in data on top of BaseBean; null until set.
 */
package com.dorberia.wirelesscamera.http.bean;

public class SettingsBean extends BaseBean {

    private SettingsBeanData data;

    public SettingsBeanData getData() {
        return data;
    }

    public void setData(SettingsBeanData data) {
        this.data = data;
    }

}
