// Stand-in for the vendor's com.appbase DeviceFeatureSettings (not served by any registry here):
// holds the fastjson bean of a device's feature/settings answer.
package com.appbase.custom.base;

import java.util.Map;

public class DeviceFeatureSettings {

    /** Feature flags by key, and the device settings, which are only logged. */
    public static class DeviceFeatureSettingsResp {
        private Map<String, String> feature;
        private Object setting;

        public DeviceFeatureSettingsResp() {
        }

        public Map<String, String> getFeature() {
            return feature;
        }

        public void setFeature(Map<String, String> feature) {
            this.feature = feature;
        }

        public Object getSetting() {
            return setting;
        }

        public void setSetting(Object setting) {
            this.setting = setting;
        }
    }
}
