/*
 * Connects a device-settings screen's views to an activity with Butter Knife: the constructor
 * looks up every required view by resource id, assigns it into a field of the activity, and
 * attaches click listeners to twelve views. Every one of those listeners forwards to the same
 * target.viewClick, so that method has to tell the clicks apart by the clicked view. The binding
 * keeps the target and the twelve clickable views in its own fields so that unbind can later
 * detach the listeners and null every field it filled. The expected order is one construction,
 * while the layout is in place, followed by at most one unbind.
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

public class DeviceSettingsActivity_897_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind runs. unbind sets it to null, and that null is the
     * only thing that marks the binding as already cleared.
     */
    private DeviceSettingsActivity_897 target;

    /**
     * These twelve views are kept only so that unbind can remove their listeners. Each is set once
     * in the constructor, and unbind dereferences each one without a null check, so construction
     * must have completed before unbind is called.
     */
    private View viewPasswordEdit;
    private View viewCameraNameEdit;
    private View viewUpdateFirmware;
    private View viewFieldScan;
    private View viewWorkPeriod;
    private View viewClearSdcard;
    private View viewTimeZone;
    private View viewDefaultSet;
    private View viewSyncCoordinate;
    private View viewSave;
    private View viewWireless;
    private View viewAdvancedSettings;

    /**
     * Searches the window's decor view, which holds the whole content hierarchy. That means the
     * activity's layout must already be set, or every required lookup fails.
     */
    public DeviceSettingsActivity_897_ViewBinding(DeviceSettingsActivity_897 target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The source view can be any ancestor of the layout's views, since each id is resolved by
     * searching beneath it. The target's bound fields are assigned directly, so they must not be
     * private to the activity.
     */
    public DeviceSettingsActivity_897_ViewBinding(final DeviceSettingsActivity_897 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is not found under source
        // or the view is not of the given class. The quoted string only appears in that
        // exception's message and plays no part in the lookup.
        target.llWirelessOptions = Utils.findRequiredViewAsType(source, R.id.ll_wireless_options, "field 'llWirelessOptions'", LinearLayout.class);
        target.imageWirelessArrow = Utils.findRequiredViewAsType(source, R.id.image_wireless_arrow, "field 'imageWirelessArrow'", ImageView.class);
        target.llAdvancedSettingsOptions = Utils.findRequiredViewAsType(source, R.id.ll_advanced_settings_options, "field 'llAdvancedSettingsOptions'", LinearLayout.class);
        target.imageAdvancedSettingsArrow = Utils.findRequiredViewAsType(source, R.id.image_advanced_settings_arrow, "field 'imageAdvancedSettingsArrow'", ImageView.class);
        target.llCameraSettings = Utils.findRequiredViewAsType(source, R.id.ll_camera_settings, "field 'llCameraSettings'", LinearLayout.class);
        target.llVideoSettings = Utils.findRequiredViewAsType(source, R.id.ll_video_settings, "field 'llVideoSettings'", LinearLayout.class);
        target.llVideoNightImage = Utils.findRequiredViewAsType(source, R.id.ll_video_night_image, "field 'llVideoNightImage'", LinearLayout.class);
        target.llVideoDelayInterval = Utils.findRequiredViewAsType(source, R.id.ll_video_delay_interval, "field 'llVideoDelayInterval'", LinearLayout.class);
        // This view gets both a target field and a listener, so its description string names the
        // field and the method. The same instance is stored here so unbind can detach it.
        viewPasswordEdit = Utils.findRequiredView(source, R.id.view_password_edit, "field 'viewPasswordEdit' and method 'viewClick'");
        target.viewPasswordEdit = viewPasswordEdit;
        // DebouncingOnClickListener ignores a click that arrives before the previously accepted
        // click has been released on a later main-thread pass. Two quick taps on any bound views
        // therefore reach viewClick only once.
        viewPasswordEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // target is the final constructor parameter captured by this anonymous listener,
                // not the binding's field. That is why the listener keeps the activity reachable
                // until unbind removes the listener.
                target.viewClick(clicked);
            }
        });
        target.dateTimeText = Utils.findRequiredViewAsType(source, R.id.date_time_text, "field 'dateTimeText'", TextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
        // The lookup is untyped first so the raw View can be kept for listener removal. castView
        // then checks the same instance is a TextView before storing it as tvSave, and throws
        // IllegalStateException if it is not.
        viewSave = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'viewClick'");
        target.tvSave = Utils.castView(viewSave, R.id.tv_save, "field 'tvSave'", TextView.class);
        viewSave.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        // The radio buttons are bound as fields only, with no listeners attached here. Reading or
        // reacting to their checked state is left entirely to the activity.
        target.immediatelyRadioBtn = Utils.findRequiredViewAsType(source, R.id.immediately_radio_btn, "field 'immediatelyRadioBtn'", RadioButton.class);
        target.dailyRadioBtn = Utils.findRequiredViewAsType(source, R.id.daily_radio_btn, "field 'dailyRadioBtn'", RadioButton.class);
        target.weeklyRadioBtn = Utils.findRequiredViewAsType(source, R.id.weekly_radio_btn, "field 'weeklyRadioBtn'", RadioButton.class);
        target.cameraModeBtn = Utils.findRequiredViewAsType(source, R.id.camera_mode_btn, "field 'cameraModeBtn'", RadioButton.class);
        target.videoModeBtn = Utils.findRequiredViewAsType(source, R.id.video_mode_btn, "field 'videoModeBtn'", RadioButton.class);
        target.dualModeBtn = Utils.findRequiredViewAsType(source, R.id.dual_mode_btn, "field 'dualModeBtn'", RadioButton.class);
        target.imageSizeOneBtn = Utils.findRequiredViewAsType(source, R.id.image_size_one_btn, "field 'imageSizeOneBtn'", RadioButton.class);
        target.imageSizeTwoBtn = Utils.findRequiredViewAsType(source, R.id.image_size_two_btn, "field 'imageSizeTwoBtn'", RadioButton.class);
        target.imageSizeThreeBtn = Utils.findRequiredViewAsType(source, R.id.image_size_three_btn, "field 'imageSizeThreeBtn'", RadioButton.class);
        target.imageQualityOneBtn = Utils.findRequiredViewAsType(source, R.id.image_quality_one_btn, "field 'imageQualityOneBtn'", RadioButton.class);
        target.imageQualityTwoBtn = Utils.findRequiredViewAsType(source, R.id.image_quality_two_btn, "field 'imageQualityTwoBtn'", RadioButton.class);
        target.imageQualityThreeBtn = Utils.findRequiredViewAsType(source, R.id.image_quality_three_btn, "field 'imageQualityThreeBtn'", RadioButton.class);
        target.nightShortRangeBtn = Utils.findRequiredViewAsType(source, R.id.night_short_range_btn, "field 'nightShortRangeBtn'", RadioButton.class);
        target.nightFastBtn = Utils.findRequiredViewAsType(source, R.id.night_fast_btn, "field 'nightFastBtn'", RadioButton.class);
        target.nightLongRangeBtn = Utils.findRequiredViewAsType(source, R.id.night_long_range_btn, "field 'nightLongRangeBtn'", RadioButton.class);
        target.videoSizeOneBtn = Utils.findRequiredViewAsType(source, R.id.video_size_one_btn, "field 'videoSizeOneBtn'", RadioButton.class);
        target.videoSizeTwoBtn = Utils.findRequiredViewAsType(source, R.id.video_size_two_btn, "field 'videoSizeTwoBtn'", RadioButton.class);
        target.videoSizeThreeBtn = Utils.findRequiredViewAsType(source, R.id.video_size_three_btn, "field 'videoSizeThreeBtn'", RadioButton.class);
        target.videoNightShortRangeBtn = Utils.findRequiredViewAsType(source, R.id.video_night_short_range_btn, "field 'videoNightShortRangeBtn'", RadioButton.class);
        target.videoNightLongRangeBtn = Utils.findRequiredViewAsType(source, R.id.video_night_long_range_btn, "field 'videoNightLongRangeBtn'", RadioButton.class);
        target.videoNightFastBtn = Utils.findRequiredViewAsType(source, R.id.video_night_fast_btn, "field 'videoNightFastBtn'", RadioButton.class);
        target.sensorLevelAutoBtn = Utils.findRequiredViewAsType(source, R.id.sensor_level_auto_btn, "field 'sensorLevelAutoBtn'", RadioButton.class);
        target.sensorLevelLowBtn = Utils.findRequiredViewAsType(source, R.id.sensor_level_low_btn, "field 'sensorLevelLowBtn'", RadioButton.class);
        target.sensorLevelNormalBtn = Utils.findRequiredViewAsType(source, R.id.sensor_level_normal_btn, "field 'sensorLevelNormalBtn'", RadioButton.class);
        target.sensorLevelHighBtn = Utils.findRequiredViewAsType(source, R.id.sensor_level_high_btn, "field 'sensorLevelHighBtn'", RadioButton.class);
        // Each seek bar is paired with the text view bound right after it, but no change listener
        // is installed here. Any syncing of progress into the text has to be done in the activity.
        target.captureSeekBar = Utils.findRequiredViewAsType(source, R.id.capture_seek_bar, "field 'captureSeekBar'", SeekBar.class);
        target.tvCaptureProgress = Utils.findRequiredViewAsType(source, R.id.tv_capture_progress, "field 'tvCaptureProgress'", TextView.class);
        target.delaySeekBar = Utils.findRequiredViewAsType(source, R.id.delay_seek_bar, "field 'delaySeekBar'", SeekBar.class);
        target.tvDelayProgress = Utils.findRequiredViewAsType(source, R.id.tv_delay_progress, "field 'tvDelayProgress'", TextView.class);
        target.videoLengthSeekbar = Utils.findRequiredViewAsType(source, R.id.video_length_seek_bar, "field 'videoLengthSeekbar'", SeekBar.class);
        target.tvVideoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'tvVideoLength'", TextView.class);
        target.videoDelaySeekBar = Utils.findRequiredViewAsType(source, R.id.video_delay_seek_bar, "field 'videoDelaySeekBar'", SeekBar.class);
        target.tvVideoDelayProgress = Utils.findRequiredViewAsType(source, R.id.tv_video_delay_progress, "field 'tvVideoDelayProgress'", TextView.class);
        // The check boxes are likewise bound without listeners, so their checked state is read or
        // observed by the target itself.
        target.psdCheckbox = Utils.findRequiredViewAsType(source, R.id.psd_cb, "field 'psdCheckbox'", CheckBox.class);
        target.imageFormatCheckbox = Utils.findRequiredViewAsType(source, R.id.image_format_cb, "field 'imageFormatCheckbox'", CheckBox.class);
        target.imageRecycleCheckbox = Utils.findRequiredViewAsType(source, R.id.image_recycle_cb, "field 'imageRecycleCheckbox'", CheckBox.class);
        target.timeStampCheckbox = Utils.findRequiredViewAsType(source, R.id.time_stamp_cb, "field 'timeStampCheckbox'", CheckBox.class);
        target.smsSwitchCheckbox = Utils.findRequiredViewAsType(source, R.id.sms_switch_cb, "field 'smsSwitchCheckbox'", CheckBox.class);
        target.videoSoundCheckbox = Utils.findRequiredViewAsType(source, R.id.video_sound_cb, "field 'videoSoundCheckbox'", CheckBox.class);
        target.tvCameraName = Utils.findRequiredViewAsType(source, R.id.tv_camera_name, "field 'tvCameraName'", TextView.class);
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
        target.batteryProgressBar = Utils.findRequiredViewAsType(source, R.id.battery_progress_bar, "field 'batteryProgressBar'", ProgressBar.class);
        target.tvBatteryPercent = Utils.findRequiredViewAsType(source, R.id.tv_battery_percent, "field 'tvBatteryPercent'", TextView.class);
        // The runtime type check here is against the app's own HorizontalProgressView class. If
        // the layout declares a different view class for this id, construction throws.
        target.horizontalProgress = Utils.findRequiredViewAsType(source, R.id.horizontal_progress, "field 'horizontalProgress'", HorizontalProgressView.class);
        target.tvSDRestCapacity = Utils.findRequiredViewAsType(source, R.id.tv_sd_rest_capacity, "field 'tvSDRestCapacity'", TextView.class);
        target.tvSDCapacity = Utils.findRequiredViewAsType(source, R.id.tv_sd_capacity, "field 'tvSDCapacity'", TextView.class);
        target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
        target.tvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'tvCapacity'", TextView.class);
        target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.tv_time_zone, "field 'tvTimeZone'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        // This view is typed as plain View, gets no listener, and is not kept in a binding field.
        // unbind only has to null the target's reference to it.
        target.viewNeedUpdate = Utils.findRequiredView(source, R.id.view_need_update, "field 'viewNeedUpdate'");
        // Method-only bindings like this one give the target no field. The view is held here
        // purely so its listener can be removed later, and it still must exist in the layout or
        // the constructor throws.
        viewWireless = Utils.findRequiredView(source, R.id.rl_wireless, "method 'viewClick'");
        viewWireless.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        viewAdvancedSettings = Utils.findRequiredView(source, R.id.rl_advanced_settings, "method 'viewClick'");
        viewAdvancedSettings.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        viewCameraNameEdit = Utils.findRequiredView(source, R.id.view_camera_name_edit, "method 'viewClick'");
        viewCameraNameEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        viewFieldScan = Utils.findRequiredView(source, R.id.rl_field_scan, "method 'viewClick'");
        viewFieldScan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        viewWorkPeriod = Utils.findRequiredView(source, R.id.rl_work_period, "method 'viewClick'");
        viewWorkPeriod.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        // The id names a text view, but it is looked up as a plain View because only its click
        // matters here.
        viewClearSdcard = Utils.findRequiredView(source, R.id.tv_clear_sdcard, "method 'viewClick'");
        viewClearSdcard.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        viewTimeZone = Utils.findRequiredView(source, R.id.ll_time_zone, "method 'viewClick'");
        viewTimeZone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        viewDefaultSet = Utils.findRequiredView(source, R.id.rl_default_set, "method 'viewClick'");
        viewDefaultSet.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        viewSyncCoordinate = Utils.findRequiredView(source, R.id.rl_sync_coordinate, "method 'viewClick'");
        viewSyncCoordinate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        // This is the last of the twelve listener bindings. Adding another click target means
        // declaring a field above, binding it here, and detaching it in unbind, or the listener
        // and the captured activity outlive the binding.
        viewUpdateFirmware = Utils.findRequiredView(source, R.id.ll_update_firmware, "method 'viewClick'");
        viewUpdateFirmware.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied into a local so the binding's reference can be cleared before the
        // target's fields are nulled through the local.
        DeviceSettingsActivity_897 target = this.target;
        // A second unbind, or an unbind after a failed construction left target unset, ends up
        // here. This makes a double call fail loudly instead of silently re-clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field first is what makes any later call hit the exception above, even if
        // one of the following steps were to throw.
        this.target = null;

        // Each field assigned in the constructor is reset to null so the activity stops referring
        // to views of a layout being torn down. Any activity code that touches these fields after
        // unbind will get a NullPointerException.
        target.llWirelessOptions = null;
        target.imageWirelessArrow = null;
        target.llAdvancedSettingsOptions = null;
        target.imageAdvancedSettingsArrow = null;
        target.llCameraSettings = null;
        target.llVideoSettings = null;
        target.llVideoNightImage = null;
        target.llVideoDelayInterval = null;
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
        target.videoNightLongRangeBtn = null;
        target.videoNightFastBtn = null;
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
        target.smsSwitchCheckbox = null;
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
        target.viewNeedUpdate = null;

        // Removing each listener breaks the path from view to anonymous listener to captured
        // activity. The binding's own reference is then dropped, so none of these views stay
        // reachable from this object. Each of the twelve is handled as a set-null-then-clear pair.
        viewPasswordEdit.setOnClickListener(null);
        viewPasswordEdit = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewWireless.setOnClickListener(null);
        viewWireless = null;
        viewAdvancedSettings.setOnClickListener(null);
        viewAdvancedSettings = null;
        viewCameraNameEdit.setOnClickListener(null);
        viewCameraNameEdit = null;
        viewFieldScan.setOnClickListener(null);
        viewFieldScan = null;
        viewWorkPeriod.setOnClickListener(null);
        viewWorkPeriod = null;
        viewClearSdcard.setOnClickListener(null);
        viewClearSdcard = null;
        viewTimeZone.setOnClickListener(null);
        viewTimeZone = null;
        viewDefaultSet.setOnClickListener(null);
        viewDefaultSet = null;
        viewSyncCoordinate.setOnClickListener(null);
        viewSyncCoordinate = null;
        viewUpdateFirmware.setOnClickListener(null);
        // After this line the binding holds no references at all. It cannot be reused; a new
        // binding must be constructed to bind again.
        viewUpdateFirmware = null;
    }
}
