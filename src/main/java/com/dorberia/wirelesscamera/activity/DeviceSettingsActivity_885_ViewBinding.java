/*
 * Connects the settings screen's layout to the activity. The constructor looks up each view by id,
 * stores it in the matching activity field, and attaches click listeners that all forward to the
 * activity's single viewClick method. The twelve clickable views are also kept in this object's
 * own fields, because most of them have no field in the activity and unbind needs them to detach
 * the listeners. unbind may run only once; it clears every activity field, then removes each
 * listener.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.widget.HorizontalProgressView;

public class DeviceSettingsActivity_885_ViewBinding implements Unbinder {
    private DeviceSettingsActivity_885 target;

    // Views holding click listeners, cleared in unbind()
    private View clickViewPasswordEdit;
    private View clickTvSave;
    private View clickRlWireless;
    private View clickRlAdvancedSettings;
    private View clickViewCameraNameEdit;
    private View clickRlFieldScan;
    private View clickRlWorkPeriod;
    private View clickTvClearSdcard;
    private View clickLlTimeZone;
    private View clickRlDefaultSet;
    private View clickRlSyncCoordinate;
    private View clickLlUpdateFirmware;

    /**
     * Searches the whole window's decor view, so the activity's content view must already be set;
     * any id not found there makes the constructor throw.
     */
    public DeviceSettingsActivity_885_ViewBinding(DeviceSettingsActivity_885 target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws IllegalStateException, with the field or method description in the
     * message, when the id is absent. The typed lookups also throw when the view has another
     * class, so a layout edit that renames or retypes a view fails here at bind time rather than
     * later.
     */
    public DeviceSettingsActivity_885_ViewBinding(DeviceSettingsActivity_885 target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view; the click fields keep the references
        // that unbind needs.
        View view;
        // The collapsible sections and their arrow icons are plain LinearLayout and ImageView
        // references, with no listener attached.
        target.llWirelessOptions = Utils.findRequiredViewAsType(source, R.id.ll_wireless_options, "field 'llWirelessOptions'", LinearLayout.class);
        target.imageWirelessArrow = Utils.findRequiredViewAsType(source, R.id.image_wireless_arrow, "field 'imageWirelessArrow'", ImageView.class);
        target.llAdvancedSettingsOptions = Utils.findRequiredViewAsType(source, R.id.ll_advanced_settings_options, "field 'llAdvancedSettingsOptions'", LinearLayout.class);
        target.imageAdvancedSettingsArrow = Utils.findRequiredViewAsType(source, R.id.image_advanced_settings_arrow, "field 'imageAdvancedSettingsArrow'", ImageView.class);
        target.llCameraSettings = Utils.findRequiredViewAsType(source, R.id.ll_camera_settings, "field 'llCameraSettings'", LinearLayout.class);
        target.llVideoSettings = Utils.findRequiredViewAsType(source, R.id.ll_video_settings, "field 'llVideoSettings'", LinearLayout.class);
        target.llVideoNightImage = Utils.findRequiredViewAsType(source, R.id.ll_video_night_image, "field 'llVideoNightImage'", LinearLayout.class);
        target.llVideoDelayInterval = Utils.findRequiredViewAsType(source, R.id.ll_video_delay_interval, "field 'llVideoDelayInterval'", LinearLayout.class);
        //视频分辨率
        target.layout_video_size = Utils.findRequiredViewAsType(source, R.id.layout_video_size, "field 'layout_video_size'", LinearLayout.class);
        //视频长度
        target.layout_video_length = Utils.findRequiredViewAsType(source, R.id.layout_video_length, "field 'layout_video_length'", LinearLayout.class);

        // The password edit view is both stored in the activity and clickable, so the same
        // reference goes into the activity field and into clickViewPasswordEdit.
        view = Utils.findRequiredView(source, R.id.view_password_edit, "field 'viewPasswordEdit' and method 'viewClick'");
        target.viewPasswordEdit = view;
        clickViewPasswordEdit = view;
        // The debouncing listener ignores a click that arrives while an earlier click's re-enable
        // is still pending on the main thread, so a fast double tap reaches viewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Captures the constructor parameter, not this.target, so the listener keeps
                // calling the activity after unbind nulls the field, until unbind also removes the
                // listener.
                target.viewClick(view);
            }
        });

        // The date and time text views are bound without a listener, unlike the save button that
        // follows.
        target.dateTimeText = Utils.findRequiredViewAsType(source, R.id.date_time_text, "field 'dateTimeText'", TextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'viewClick'");
        // castView narrows the view to TextView for the activity field, while clickTvSave keeps
        // the untyped View, which is all unbind needs to remove the listener.
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        clickTvSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });

        // Radio buttons are bound singly. This binding sets no checked state and adds no change
        // listener, so each set of options (here immediately, daily or weekly) is only a set of
        // references.
        target.immediatelyRadioBtn = Utils.findRequiredViewAsType(source, R.id.immediately_radio_btn, "field 'immediatelyRadioBtn'", RadioButton.class);
        target.dailyRadioBtn = Utils.findRequiredViewAsType(source, R.id.daily_radio_btn, "field 'dailyRadioBtn'", RadioButton.class);
        target.weeklyRadioBtn = Utils.findRequiredViewAsType(source, R.id.weekly_radio_btn, "field 'weeklyRadioBtn'", RadioButton.class);

        // The mode set has three options and the sensor level set further down has four. Each
        // option is its own required view, so removing one from the layout breaks binding.
        target.cameraModeBtn = Utils.findRequiredViewAsType(source, R.id.camera_mode_btn, "field 'cameraModeBtn'", RadioButton.class);
        target.videoModeBtn = Utils.findRequiredViewAsType(source, R.id.video_mode_btn, "field 'videoModeBtn'", RadioButton.class);
        target.dualModeBtn = Utils.findRequiredViewAsType(source, R.id.dual_mode_btn, "field 'dualModeBtn'", RadioButton.class);
        target.imageSizeOneBtn = Utils.findRequiredViewAsType(source, R.id.image_size_one_btn, "field 'imageSizeOneBtn'", RadioButton.class);
        target.imageSizeTwoBtn = Utils.findRequiredViewAsType(source, R.id.image_size_two_btn, "field 'imageSizeTwoBtn'", RadioButton.class);
        target.imageSizeThreeBtn = Utils.findRequiredViewAsType(source, R.id.image_size_three_btn, "field 'imageSizeThreeBtn'", RadioButton.class);
        target.sendingImageSizeOneBtn = Utils.findRequiredViewAsType(source, R.id.sending_image_size_one_btn, "field 'sendingImageSizeOneBtn'", RadioButton.class);
        target.sendingImageSizeTwoBtn = Utils.findRequiredViewAsType(source, R.id.sending_image_size_two_btn, "field 'sendingImageSizeTwoBtn'", RadioButton.class);
        //照片质量
        target.imageQualityOneBtn = Utils.findRequiredViewAsType(source, R.id.image_quality_one_btn, "field 'imageQualityOneBtn'", RadioButton.class);
        target.imageQualityTwoBtn = Utils.findRequiredViewAsType(source, R.id.image_quality_two_btn, "field 'imageQualityTwoBtn'", RadioButton.class);
        target.imageQualityThreeBtn = Utils.findRequiredViewAsType(source, R.id.image_quality_three_btn, "field 'imageQualityThreeBtn'", RadioButton.class);
        //夜视
        target.nightShortRangeBtn = Utils.findRequiredViewAsType(source, R.id.night_short_range_btn, "field 'nightShortRangeBtn'", RadioButton.class);
        target.nightFastBtn = Utils.findRequiredViewAsType(source, R.id.night_fast_btn, "field 'nightFastBtn'", RadioButton.class);
        target.nightLongRangeBtn = Utils.findRequiredViewAsType(source, R.id.night_long_range_btn, "field 'nightLongRangeBtn'", RadioButton.class);
        //视频分辨率
        target.videoSizeOneBtn = Utils.findRequiredViewAsType(source, R.id.video_size_one_btn, "field 'videoSizeOneBtn'", RadioButton.class);
        target.videoSizeTwoBtn = Utils.findRequiredViewAsType(source, R.id.video_size_two_btn, "field 'videoSizeTwoBtn'", RadioButton.class);
        target.videoSizeThreeBtn = Utils.findRequiredViewAsType(source, R.id.video_size_three_btn, "field 'videoSizeThreeBtn'", RadioButton.class);
        //视频夜视
        target.videoNightShortRangeBtn = Utils.findRequiredViewAsType(source, R.id.video_night_short_range_btn, "field 'videoNightShortRangeBtn'", RadioButton.class);
        target.videoNightLongRangeBtn = Utils.findRequiredViewAsType(source, R.id.video_night_long_range_btn, "field 'videoNightLongRangeBtn'", RadioButton.class);
        target.videoNightFastBtn = Utils.findRequiredViewAsType(source, R.id.video_night_fast_btn, "field 'videoNightFastBtn'", RadioButton.class);
        //目标感应等级
        target.sensorLevelAutoBtn = Utils.findRequiredViewAsType(source, R.id.sensor_level_auto_btn, "field 'sensorLevelAutoBtn'", RadioButton.class);
        target.sensorLevelLowBtn = Utils.findRequiredViewAsType(source, R.id.sensor_level_low_btn, "field 'sensorLevelLowBtn'", RadioButton.class);
        target.sensorLevelNormalBtn = Utils.findRequiredViewAsType(source, R.id.sensor_level_normal_btn, "field 'sensorLevelNormalBtn'", RadioButton.class);
        target.sensorLevelHighBtn = Utils.findRequiredViewAsType(source, R.id.sensor_level_high_btn, "field 'sensorLevelHighBtn'", RadioButton.class);

        // Each SeekBar is followed by the TextView bound next to it. No progress listener is
        // attached here, so this binding does not keep a label in step with its bar.
        target.captureSeekBar = Utils.findRequiredViewAsType(source, R.id.capture_seek_bar, "field 'captureSeekBar'", SeekBar.class);
        target.tvCaptureProgress = Utils.findRequiredViewAsType(source, R.id.tv_capture_progress, "field 'tvCaptureProgress'", TextView.class);
        target.delaySeekBar = Utils.findRequiredViewAsType(source, R.id.delay_seek_bar, "field 'delaySeekBar'", SeekBar.class);
        target.tvDelayProgress = Utils.findRequiredViewAsType(source, R.id.tv_delay_progress, "field 'tvDelayProgress'", TextView.class);

        //视频长度
        target.videoLengthSeekbar = Utils.findRequiredViewAsType(source, R.id.video_length_seek_bar, "field 'videoLengthSeekbar'", SeekBar.class);
        target.tvVideoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'tvVideoLength'", TextView.class);

        target.videoDelaySeekBar = Utils.findRequiredViewAsType(source, R.id.video_delay_seek_bar, "field 'videoDelaySeekBar'", SeekBar.class);
        target.tvVideoDelayProgress = Utils.findRequiredViewAsType(source, R.id.tv_video_delay_progress, "field 'tvVideoDelayProgress'", TextView.class);

        // Check boxes are bound like the radio buttons: reference only, with no checked-change
        // listener.
        target.psdCheckbox = Utils.findRequiredViewAsType(source, R.id.psd_cb, "field 'psdCheckbox'", CheckBox.class);
        target.imageFormatCheckbox = Utils.findRequiredViewAsType(source, R.id.image_format_cb, "field 'imageFormatCheckbox'", CheckBox.class);
        target.imageRecycleCheckbox = Utils.findRequiredViewAsType(source, R.id.image_recycle_cb, "field 'imageRecycleCheckbox'", CheckBox.class);
        target.timeStampCheckbox = Utils.findRequiredViewAsType(source, R.id.time_stamp_cb, "field 'timeStampCheckbox'", CheckBox.class);
        target.videoSoundCheckbox = Utils.findRequiredViewAsType(source, R.id.video_sound_cb, "field 'videoSoundCheckbox'", CheckBox.class);

        // Status read-outs such as name, language, battery and SD card capacity are plain
        // references; the battery ProgressBar and its percent TextView are separate views.
        target.tvCameraName = Utils.findRequiredViewAsType(source, R.id.tv_camera_name, "field 'tvCameraName'", TextView.class);
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
        target.batteryProgressBar = Utils.findRequiredViewAsType(source, R.id.battery_progress_bar, "field 'batteryProgressBar'", ProgressBar.class);
        target.tvBatteryPercent = Utils.findRequiredViewAsType(source, R.id.tv_battery_percent, "field 'tvBatteryPercent'", TextView.class);
        // The layout must declare this id as HorizontalProgressView or a subclass, not as a plain
        // progress bar, or the typed lookup throws.
        target.horizontalProgress = Utils.findRequiredViewAsType(source, R.id.horizontal_progress, "field 'horizontalProgress'", HorizontalProgressView.class);
        target.tvSDRestCapacity = Utils.findRequiredViewAsType(source, R.id.tv_sd_rest_capacity, "field 'tvSDRestCapacity'", TextView.class);
        target.tvSDCapacity = Utils.findRequiredViewAsType(source, R.id.tv_sd_capacity, "field 'tvSDCapacity'", TextView.class);
        target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
        target.tvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'tvCapacity'", TextView.class);
        target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.tv_time_zone, "field 'tvTimeZone'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);

        // Untyped lookup: any view class with this id is accepted, since the field is declared as
        // a View.
        target.viewNeedUpdate = Utils.findRequiredView(source, R.id.view_need_update, "field 'viewNeedUpdate'");

        // From here on the clickable views get no activity field. The click fields in this object
        // are the only references kept, and unbind uses them to detach the listeners.
        view = Utils.findRequiredView(source, R.id.rl_wireless, "method 'viewClick'");
        clickRlWireless = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // viewClick receives the clicked view itself, so ids such as rl_wireless and
                // rl_advanced_settings are what it can tell the twelve sources apart by.
                target.viewClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_advanced_settings, "method 'viewClick'");
        clickRlAdvancedSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.view_camera_name_edit, "method 'viewClick'");
        clickViewCameraNameEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_field_scan, "method 'viewClick'");
        clickRlFieldScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });


        view = Utils.findRequiredView(source, R.id.rl_work_period, "method 'viewClick'");
        clickRlWorkPeriod = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });

        // tv_clear_sdcard is clickable but, unlike tvSave, is not stored in the activity, so the
        // activity has no field through which to change its text.
        view = Utils.findRequiredView(source, R.id.tv_clear_sdcard, "method 'viewClick'");
        clickTvClearSdcard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });

        // The click goes to the ll_time_zone row, while the zone value itself is shown in
        // tvTimeZone, bound earlier.
        view = Utils.findRequiredView(source, R.id.ll_time_zone, "method 'viewClick'");
        clickLlTimeZone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });


        view = Utils.findRequiredView(source, R.id.rl_default_set, "method 'viewClick'");
        clickRlDefaultSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_sync_coordinate, "method 'viewClick'");
        clickRlSyncCoordinate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });

        // Last listener. The constructor either ends with all twelve click fields set or throws,
        // which unbind relies on when it calls setOnClickListener on each without a null check.
        view = Utils.findRequiredView(source, R.id.ll_update_firmware, "method 'viewClick'");
        clickLlUpdateFirmware = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });

    }

    /**
     * Clears every view field the constructor set on the activity, then detaches each listener, so
     * the views no longer hold the activity through their listeners.
     */
    @Override
    public void unbind() {
        DeviceSettingsActivity_885 target = this.target;
        // A second call finds target already null and throws, so calling it twice, for example
        // from two lifecycle callbacks, fails loudly instead of silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the work below, so even if a later line threw, another call would report
        // the bindings as already cleared.
        this.target = null;

        target.llWirelessOptions = null;
        target.imageWirelessArrow = null;
        target.llAdvancedSettingsOptions = null;
        target.imageAdvancedSettingsArrow = null;
        target.llCameraSettings = null;
        target.llVideoSettings = null;
        target.llVideoNightImage = null;
        target.llVideoDelayInterval = null;
        target.layout_video_size = null;
        target.layout_video_length = null;

        // The order of nulling does not matter and need not mirror the constructor; the video
        // night buttons, for example, are bound short, long, fast but cleared short, fast, long.
        target.viewPasswordEdit = null;
        target.dateTimeText = null;
        target.tvDateTime = null;
        target.tvSave = null;
        target.immediatelyRadioBtn = null;
        target.dailyRadioBtn = null;
        target.weeklyRadioBtn = null;

        target.cameraModeBtn = null;
        target.videoModeBtn = null;
        target.dualModeBtn = null;

        target.imageSizeOneBtn = null;
        target.imageSizeTwoBtn = null;
        target.imageSizeThreeBtn = null;

        target.sendingImageSizeOneBtn = null;
        target.sendingImageSizeTwoBtn = null;

        target.imageQualityOneBtn = null;
        target.imageQualityTwoBtn = null;
        target.imageQualityThreeBtn = null;

        target.nightShortRangeBtn = null;
        target.nightFastBtn = null;
        target.nightLongRangeBtn = null;

        target.videoSizeOneBtn = null;
        target.videoSizeTwoBtn = null;
        target.videoSizeThreeBtn = null;

        target.videoNightShortRangeBtn = null;
        target.videoNightFastBtn = null;
        target.videoNightLongRangeBtn = null;

        target.sensorLevelAutoBtn = null;
        target.sensorLevelLowBtn = null;
        target.sensorLevelNormalBtn = null;
        target.sensorLevelHighBtn = null;

        target.captureSeekBar = null;
        target.tvCaptureProgress = null;

        target.delaySeekBar = null;
        target.tvDelayProgress = null;

        target.videoLengthSeekbar = null;
        target.tvVideoLength = null;
        target.videoDelaySeekBar = null;
        target.tvVideoDelayProgress = null;

        target.psdCheckbox = null;
        target.imageFormatCheckbox = null;
        target.imageRecycleCheckbox = null;
        target.timeStampCheckbox = null;

        target.videoSoundCheckbox = null;
        target.tvCameraName = null;
        target.tvLanguage = null;

        target.batteryProgressBar = null;
        target.tvBatteryPercent = null;
        target.horizontalProgress = null;
        target.tvSDRestCapacity = null;
        target.tvSDCapacity = null;
        target.tvQuantity = null;
        target.tvCapacity = null;
        target.tvTimeZone = null;
        target.tvVersion = null;

        // From here on any activity code that reads a bound field gets null, so the activity must
        // not touch these views after unbind.
        target.viewNeedUpdate = null;

        // Listeners are detached through this object's click fields, because most of these views
        // have no activity field and the two that do were just nulled above.
        clickViewPasswordEdit.setOnClickListener(null);
        clickViewPasswordEdit = null;
        clickTvSave.setOnClickListener(null);
        clickTvSave = null;
        clickRlWireless.setOnClickListener(null);
        clickRlWireless = null;
        clickRlAdvancedSettings.setOnClickListener(null);
        clickRlAdvancedSettings = null;
        clickViewCameraNameEdit.setOnClickListener(null);
        clickViewCameraNameEdit = null;
        clickRlFieldScan.setOnClickListener(null);
        clickRlFieldScan = null;
        clickRlWorkPeriod.setOnClickListener(null);
        clickRlWorkPeriod = null;
        clickTvClearSdcard.setOnClickListener(null);
        clickTvClearSdcard = null;
        clickLlTimeZone.setOnClickListener(null);
        clickLlTimeZone = null;
        clickRlDefaultSet.setOnClickListener(null);
        clickRlDefaultSet = null;
        clickRlSyncCoordinate.setOnClickListener(null);
        clickRlSyncCoordinate = null;
        // Each click field is nulled after its listener is removed, so once unbind returns this
        // object holds no views.
        clickLlUpdateFirmware.setOnClickListener(null);
        clickLlUpdateFirmware = null;
    }
}
