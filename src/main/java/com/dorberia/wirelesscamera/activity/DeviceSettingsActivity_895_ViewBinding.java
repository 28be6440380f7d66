/*
 * Connects the views of the device settings screen to fields of DeviceSettingsActivity_895, wires
 * click handling, and later undoes both. The two-argument constructor looks up each view by
 * resource id inside a given root view, checks its type, and writes it directly into the
 * activity's fields. Twelve of those views also get a debouncing click listener that forwards the
 * clicked view to the activity's viewClick. Those twelve views are also held in private fields of
 * the binding, so unbind can detach their listeners after the activity's own fields are cleared.
 * The binding keeps the activity in target until unbind runs, and unbind may be called only once.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.widget.HorizontalProgressView;

/**
 * Implements Unbinder, so a caller that holds only the Unbinder can release every binding made
 * here with one call.
 */
public class DeviceSettingsActivity_895_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first thing in unbind; a null value marks the binding as
     * already released.
     */
    private DeviceSettingsActivity_895 target;

    /**
     * This convenience form searches the activity's whole window hierarchy. The activity's content
     * must already be set at this point, or the required lookups below fail.
     */
    public DeviceSettingsActivity_895_ViewBinding(DeviceSettingsActivity_895 target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because each anonymous listener below captures it. Those listeners keep a
     * reference to the activity for as long as they stay attached to their views.
     */
    public DeviceSettingsActivity_895_ViewBinding(final DeviceSettingsActivity_895 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing from source
        // or the view has the wrong type, and the quoted text names the field in that error
        // message. Construction stops at the first failing lookup, and fields assigned before it
        // keep their values.
        target.llWirelessOptions = Utils.findRequiredViewAsType(source, R.id.ll_wireless_options, "field 'llWirelessOptions'", LinearLayout.class);
        target.imageWirelessArrow = Utils.findRequiredViewAsType(source, R.id.image_wireless_arrow, "field 'imageWirelessArrow'", ImageView.class);
        target.llAdvancedSettingsOptions = Utils.findRequiredViewAsType(source, R.id.ll_advanced_settings_options, "field 'llAdvancedSettingsOptions'", LinearLayout.class);
        target.imageAdvancedSettingsArrow = Utils.findRequiredViewAsType(source, R.id.image_advanced_settings_arrow, "field 'imageAdvancedSettingsArrow'", ImageView.class);
        target.llCameraSettings = Utils.findRequiredViewAsType(source, R.id.ll_camera_settings, "field 'llCameraSettings'", LinearLayout.class);
        target.llVideoSettings = Utils.findRequiredViewAsType(source, R.id.ll_video_settings, "field 'llVideoSettings'", LinearLayout.class);
        target.llVideoNightImage = Utils.findRequiredViewAsType(source, R.id.ll_video_night_image, "field 'llVideoNightImage'", LinearLayout.class);
        target.llVideoDelayInterval = Utils.findRequiredViewAsType(source, R.id.ll_video_delay_interval, "field 'llVideoDelayInterval'", LinearLayout.class);
        // Scratch variable reused for each view that needs a click listener, because the listener
        // goes on the raw View.
        View view;
        // The description names both the field and the handler, so an error for a missing view
        // reports both of its uses.
        view = Utils.findRequiredView(source, R.id.view_password_edit, "field 'viewPasswordEdit' and method 'viewClick'");
        // Stored as a plain View, so no cast or type check happens here.
        target.viewPasswordEdit = view;
        // Copied into the binding's own field because unbind nulls target.viewPasswordEdit before
        // it detaches this listener.
        passwordEditView = view;
        // The library's DebouncingOnClickListener ignores a click that arrives before it has
        // re-enabled itself after the previous one, so a fast double tap reaches viewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this constructor calls the same viewClick and passes the
                // clicked view, so that method is left to act on which view was tapped.
                target.viewClick(v);
            }
        });
        target.dateTimeText = Utils.findRequiredViewAsType(source, R.id.date_time_text, "field 'dateTimeText'", TextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
        // Found first as a raw View so the same object can receive the listener and also be cast
        // for the typed field.
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'viewClick'");
        // castView throws IllegalStateException if the view at tv_save is not a TextView. The
        // uncast View is what gets remembered for detaching.
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        // The radio buttons are bound one by one. The binding neither groups them nor reads their
        // checked state; both are left to the activity.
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
        // Seek bars are bound without change listeners, so any progress handling has to be
        // attached by the activity itself.
        target.captureSeekBar = Utils.findRequiredViewAsType(source, R.id.capture_seek_bar, "field 'captureSeekBar'", SeekBar.class);
        target.tvCaptureProgress = Utils.findRequiredViewAsType(source, R.id.tv_capture_progress, "field 'tvCaptureProgress'", TextView.class);
        target.delaySeekBar = Utils.findRequiredViewAsType(source, R.id.delay_seek_bar, "field 'delaySeekBar'", SeekBar.class);
        target.tvDelayProgress = Utils.findRequiredViewAsType(source, R.id.tv_delay_progress, "field 'tvDelayProgress'", TextView.class);
        target.videoLengthSeekbar = Utils.findRequiredViewAsType(source, R.id.video_length_seek_bar, "field 'videoLengthSeekbar'", SeekBar.class);
        target.tvVideoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'tvVideoLength'", TextView.class);
        target.videoDelaySeekBar = Utils.findRequiredViewAsType(source, R.id.video_delay_seek_bar, "field 'videoDelaySeekBar'", SeekBar.class);
        target.tvVideoDelayProgress = Utils.findRequiredViewAsType(source, R.id.tv_video_delay_progress, "field 'tvVideoDelayProgress'", TextView.class);
        // As with the seek bars, no checked-change listener is set on these checkboxes here.
        target.psdCheckbox = Utils.findRequiredViewAsType(source, R.id.psd_cb, "field 'psdCheckbox'", CheckBox.class);
        target.imageFormatCheckbox = Utils.findRequiredViewAsType(source, R.id.image_format_cb, "field 'imageFormatCheckbox'", CheckBox.class);
        target.imageRecycleCheckbox = Utils.findRequiredViewAsType(source, R.id.image_recycle_cb, "field 'imageRecycleCheckbox'", CheckBox.class);
        target.timeStampCheckbox = Utils.findRequiredViewAsType(source, R.id.time_stamp_cb, "field 'timeStampCheckbox'", CheckBox.class);
        target.videoSoundCheckbox = Utils.findRequiredViewAsType(source, R.id.video_sound_cb, "field 'videoSoundCheckbox'", CheckBox.class);
        // The underscore field name is used as it stands. The quoted string affects only the error
        // message, while the assignment target must match the activity's field.
        target.rl_video_sound = Utils.findRequiredViewAsType(source, R.id.rl_video_sound, "field 'rl_video_sound'", RelativeLayout.class);
        target.tvCameraName = Utils.findRequiredViewAsType(source, R.id.tv_camera_name, "field 'tvCameraName'", TextView.class);
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
        // Checked against the base ProgressBar type, so any ProgressBar subclass placed at this id
        // also passes.
        target.batteryProgressBar = Utils.findRequiredViewAsType(source, R.id.battery_progress_bar, "field 'batteryProgressBar'", ProgressBar.class);
        target.tvBatteryPercent = Utils.findRequiredViewAsType(source, R.id.tv_battery_percent, "field 'tvBatteryPercent'", TextView.class);
        // The type check is against the app's own HorizontalProgressView, so the layout must use
        // that class or a subclass at this id.
        target.horizontalProgress = Utils.findRequiredViewAsType(source, R.id.horizontal_progress, "field 'horizontalProgress'", HorizontalProgressView.class);
        target.tvSDRestCapacity = Utils.findRequiredViewAsType(source, R.id.tv_sd_rest_capacity, "field 'tvSDRestCapacity'", TextView.class);
        target.tvSDCapacity = Utils.findRequiredViewAsType(source, R.id.tv_sd_capacity, "field 'tvSDCapacity'", TextView.class);
        target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
        target.tvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'tvCapacity'", TextView.class);
        target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.tv_time_zone, "field 'tvTimeZone'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        // findRequiredView without a class returns an untyped View and only checks that the id is
        // present.
        target.viewNeedUpdate = Utils.findRequiredView(source, R.id.view_need_update, "field 'viewNeedUpdate'");
        // From here on, the views exist only for clicks. The activity has no field for them, so
        // the description mentions only the method, and the binding's private field is the single
        // reference later used to detach the listener.
        view = Utils.findRequiredView(source, R.id.rl_wireless, "method 'viewClick'");
        rlWirelessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        // Each remaining block repeats the same three steps: look up the view, remember it in a
        // private field, and attach a forwarding debounced listener. Adding a clickable view means
        // adding a field here and a matching detach step in unbind.
        view = Utils.findRequiredView(source, R.id.rl_advanced_settings, "method 'viewClick'");
        rlAdvancedSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_camera_name_edit, "method 'viewClick'");
        viewCameraNameEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_field_scan, "method 'viewClick'");
        rlFieldScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_work_period, "method 'viewClick'");
        rlWorkPeriodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clear_sdcard, "method 'viewClick'");
        tvClearSdcardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_time_zone, "method 'viewClick'");
        llTimeZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_default_set, "method 'viewClick'");
        rlDefaultSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sync_coordinate, "method 'viewClick'");
        rlSyncCoordinateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        // A lookup failure anywhere in this constructor aborts it. Views found before the failure
        // keep their listeners and assigned fields.
        view = Utils.findRequiredView(source, R.id.ll_update_firmware, "method 'viewClick'");
        llUpdateFirmwareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
    }

    /**
     * Releases the bindings in two passes: first the activity's view fields, then the listeners of
     * the twelve click views.
     */
    @Override
    public void unbind() {
        // A local copy lets the field be nulled while the method still writes through the activity
        // reference.
        DeviceSettingsActivity_895 target = this.target;
        // A second call finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field writes, so the binding already counts as released even if a
        // later step fails.
        this.target = null;

        // Nulling these fields drops the activity's references to views from the layout, so they
        // are not kept reachable through the activity after unbind. The activity must not use
        // these fields afterwards.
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
        target.videoSoundCheckbox = null;
        target.rl_video_sound = null;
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

        // Detaching each listener removes the captured activity reference from the views. The
        // binding's own fields are used here because the matching activity fields, where they
        // exist, are already null.
        passwordEditView.setOnClickListener(null);
        passwordEditView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        rlWirelessView.setOnClickListener(null);
        rlWirelessView = null;
        rlAdvancedSettingsView.setOnClickListener(null);
        rlAdvancedSettingsView = null;
        viewCameraNameEditView.setOnClickListener(null);
        viewCameraNameEditView = null;
        rlFieldScanView.setOnClickListener(null);
        rlFieldScanView = null;
        rlWorkPeriodView.setOnClickListener(null);
        rlWorkPeriodView = null;
        tvClearSdcardView.setOnClickListener(null);
        tvClearSdcardView = null;
        llTimeZoneView.setOnClickListener(null);
        llTimeZoneView = null;
        rlDefaultSetView.setOnClickListener(null);
        rlDefaultSetView = null;
        rlSyncCoordinateView.setOnClickListener(null);
        rlSyncCoordinateView = null;
        llUpdateFirmwareView.setOnClickListener(null);
        llUpdateFirmwareView = null;
    }

    /**
     * Binding-side references to the twelve clickable views. They have no initializers, so the
     * values assigned in the constructor stay until unbind sets them to null, and their order
     * matches the detach order in unbind.
     */
    private View passwordEditView;
    private View saveView;
    private View rlWirelessView;
    private View rlAdvancedSettingsView;
    private View viewCameraNameEditView;
    private View rlFieldScanView;
    private View rlWorkPeriodView;
    private View tvClearSdcardView;
    private View llTimeZoneView;
    private View rlDefaultSetView;
    private View rlSyncCoordinateView;
    private View llUpdateFirmwareView;
}
