/*
 * Carries one camera's raw settings string and its update flag; nothing here checks the string,
 * and needUpdate reads false when it was never set.
 */
package com.dorberia.wirelesscamera.http.bean;

public class SettingsBeanData {

    /**
     * The camera's settings as JSON text; the screens parse it into SettingsData.
     */
    private String settings;
    /**
     * True when a newer firmware is available for the camera.
     */
    private boolean needUpdate;

    /**
     * Null when the reply carried no settings.
     */
    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
