/*
 * Holds per-event notification switches: data wraps a DataBean with six entries, triggered_photo,
 * triggered_video, location_changed, new_version_firmware, insufficient_sd_capacity and
 * battery_low. Each entry holds two booleans, plat_app and plat_email. newDataBean builds a
 * DataBean with all six entries present and all twelve flags false, so callers can set flags
 * without null checks. Fields keep snake_case names, and the accessors keep that spelling.
 */
package com.dorberia.wirelesscamera.http.bean;

public class NotificationConfigData extends BaseBean {

    /**
     * Null until setData is called; reading through it before then throws NullPointerException.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each of the six entries is its own class with the same two booleans; the classes are not
     * interchangeable, so each setter accepts only its own entry type.
     */
    public static class DataBean {

        private TriggeredPhotoBean triggered_photo;
        private TriggeredVideoBean triggered_video;
        private LocationChangedBean location_changed;
        private NewVersionFirmwareBean new_version_firmware;
        private InsufficientSdCapacityBean insufficient_sd_capacity;
        private BatteryLowBean battery_low;

        /**
         * Leaves all six entries null, unlike newDataBean; getTriggered_photo().isPlat_app() on
         * such an instance throws NullPointerException.
         */
        public DataBean() {
        }

        /**
         * Stores the six given entries by reference in parameter order; a null argument is kept as
         * null.
         */
        public DataBean(TriggeredPhotoBean triggered_photo, TriggeredVideoBean triggered_video, LocationChangedBean location_changed, NewVersionFirmwareBean new_version_firmware, InsufficientSdCapacityBean insufficient_sd_capacity, BatteryLowBean battery_low) {
            this.triggered_photo = triggered_photo;
            this.triggered_video = triggered_video;
            this.location_changed = location_changed;
            this.new_version_firmware = new_version_firmware;
            this.insufficient_sd_capacity = insufficient_sd_capacity;
            this.battery_low = battery_low;
        }

        public TriggeredPhotoBean getTriggered_photo() {
            return triggered_photo;
        }

        public void setTriggered_photo(TriggeredPhotoBean triggered_photo) {
            this.triggered_photo = triggered_photo;
        }

        public TriggeredVideoBean getTriggered_video() {
            return triggered_video;
        }

        public void setTriggered_video(TriggeredVideoBean triggered_video) {
            this.triggered_video = triggered_video;
        }

        public LocationChangedBean getLocation_changed() {
            return location_changed;
        }

        public void setLocation_changed(LocationChangedBean location_changed) {
            this.location_changed = location_changed;
        }

        public NewVersionFirmwareBean getNew_version_firmware() {
            return new_version_firmware;
        }

        public void setNew_version_firmware(NewVersionFirmwareBean new_version_firmware) {
            this.new_version_firmware = new_version_firmware;
        }

        public InsufficientSdCapacityBean getInsufficient_sd_capacity() {
            return insufficient_sd_capacity;
        }

        public void setInsufficient_sd_capacity(InsufficientSdCapacityBean insufficient_sd_capacity) {
            this.insufficient_sd_capacity = insufficient_sd_capacity;
        }

        public BatteryLowBean getBattery_low() {
            return battery_low;
        }

        public void setBattery_low(BatteryLowBean battery_low) {
            this.battery_low = battery_low;
        }

        /**
         * Both switches start false because boolean fields default to false, so a new entry has
         * every channel off.
         */
        public static class TriggeredPhotoBean {

            private boolean plat_app;
            private boolean plat_email;

            public boolean isPlat_app() {
                return plat_app;
            }

            public void setPlat_app(boolean plat_app) {
                this.plat_app = plat_app;
            }

            public boolean isPlat_email() {
                return plat_email;
            }

            public void setPlat_email(boolean plat_email) {
                this.plat_email = plat_email;
            }
        }

        /**
         * Same shape and defaults as TriggeredPhotoBean, but a separate type, so the two cannot be
         * assigned to each other.
         */
        public static class TriggeredVideoBean {

            private boolean plat_app;
            private boolean plat_email;

            public boolean isPlat_app() {
                return plat_app;
            }

            public void setPlat_app(boolean plat_app) {
                this.plat_app = plat_app;
            }

            public boolean isPlat_email() {
                return plat_email;
            }

            public void setPlat_email(boolean plat_email) {
                this.plat_email = plat_email;
            }
        }

        /**
         * Same two false-by-default switches as the other entries, kept as its own type for the
         * location_changed slot.
         */
        public static class LocationChangedBean {

            private boolean plat_app;
            private boolean plat_email;

            public boolean isPlat_app() {
                return plat_app;
            }

            public void setPlat_app(boolean plat_app) {
                this.plat_app = plat_app;
            }

            public boolean isPlat_email() {
                return plat_email;
            }

            public void setPlat_email(boolean plat_email) {
                this.plat_email = plat_email;
            }
        }

        /**
         * Same two false-by-default switches, kept as its own type for the new_version_firmware
         * slot.
         */
        public static class NewVersionFirmwareBean {

            private boolean plat_app;
            private boolean plat_email;

            public boolean isPlat_app() {
                return plat_app;
            }

            public void setPlat_app(boolean plat_app) {
                this.plat_app = plat_app;
            }

            public boolean isPlat_email() {
                return plat_email;
            }

            public void setPlat_email(boolean plat_email) {
                this.plat_email = plat_email;
            }
        }

        /**
         * Same two false-by-default switches, kept as its own type for the
         * insufficient_sd_capacity slot.
         */
        public static class InsufficientSdCapacityBean {

            private boolean plat_app;
            private boolean plat_email;

            public boolean isPlat_app() {
                return plat_app;
            }

            public void setPlat_app(boolean plat_app) {
                this.plat_app = plat_app;
            }

            public boolean isPlat_email() {
                return plat_email;
            }

            public void setPlat_email(boolean plat_email) {
                this.plat_email = plat_email;
            }
        }

        /**
         * Same two false-by-default switches, kept as its own type for the battery_low slot.
         */
        public static class BatteryLowBean {

            private boolean plat_app;
            private boolean plat_email;

            public boolean isPlat_app() {
                return plat_app;
            }

            public void setPlat_app(boolean plat_app) {
                this.plat_app = plat_app;
            }

            public boolean isPlat_email() {
                return plat_email;
            }

            public void setPlat_email(boolean plat_email) {
                this.plat_email = plat_email;
            }
        }
    }

    /**
     * Uses no instance state and does not assign this.data; callers must pass the result to
     * setData to attach it.
     */
    public DataBean newDataBean() {
        DataBean.TriggeredPhotoBean triggeredPhotoBean = new DataBean.TriggeredPhotoBean();
        DataBean.TriggeredVideoBean triggeredVideoBean = new DataBean.TriggeredVideoBean();
        DataBean.LocationChangedBean locationChangedBean = new DataBean.LocationChangedBean();
        DataBean.NewVersionFirmwareBean newVersionFirmwareBean = new DataBean.NewVersionFirmwareBean();
        DataBean.InsufficientSdCapacityBean insufficientSdCapacityBean = new DataBean.InsufficientSdCapacityBean();
        DataBean.BatteryLowBean batteryLowBean = new DataBean.BatteryLowBean();

        // Arguments follow the constructor's parameter order; since all six types differ, a
        // swapped pair fails to compile instead of silently mixing entries.
        return new DataBean(triggeredPhotoBean, triggeredVideoBean, locationChangedBean,
                newVersionFirmwareBean, insufficientSdCapacityBean, batteryLowBean);
    }
}
