/*
 * Connects the settings layout to its activity. The constructor looks up each required view by id,
 * casts it to the field's type and stores it on the target, then attaches a debouncing listener
 * that forwards clicks to viewClick. Every view that gets a listener is also kept in a private
 * field, because unbind() needs it to remove that listener after the target's fields are nulled. A
 * missing id or a wrong view type makes construction throw, so the layout and the fields must stay
 * in step.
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

/**
 * Binds the views of DeviceSettingsActivity_896 to its fields and routes the clicks of twelve views to
 * target.viewClick, in the form of the other settings screens' bindings. unbind() may run once.
 */
public class DeviceSettingsActivity_896_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind() sets it to null, which is the state the guard in
   * unbind() tests.
   */
  private DeviceSettingsActivity_896 target;

  /**
   * Holds the ll_time_zone view; no target field refers to it, so this is its only reference for
   * removing the listener.
   */
  private View view7f0901ac;

  /**
   * Holds the ll_update_firmware view so that unbind() can remove its listener.
   */
  private View view7f0901af;

  /**
   * Holds the rl_sync_coordinate view, which is wired for clicks but not stored on the target.
   */
  private View view7f090233;

  /**
   * Holds the rl_work_period view so that unbind() can remove its listener.
   */
  private View view7f090236;

  /**
   * Holds the rl_wireless view so that unbind() can remove its listener.
   */
  private View view7f090235;

  /**
   * Holds the tv_clear_sdcard view so that unbind() can remove its listener.
   */
  private View view7f090305;

  /**
   * Holds the tv_save view, the same object that is also assigned to target.tvSave.
   */
  private View view7f09032e;

  /**
   * Holds the rl_advanced_settings view so that unbind() can remove its listener.
   */
  private View view7f09022f;

  /**
   * Holds the rl_default_set view so that unbind() can remove its listener.
   */
  private View view7f090230;

  /**
   * Holds the rl_field_scan view so that unbind() can remove its listener.
   */
  private View view7f090231;

  /**
   * Holds the view_camera_name_edit view, which is click-only and has no target field.
   */
  private View view7f09036e;

  /**
   * Holds the view_password_edit view, the same object that is also assigned to
   * target.viewPasswordEdit.
   */
  private View view7f090376;

  /**
   * Searches the window's decor view, so an id anywhere in the activity's window is found, but the
   * content must already be set or the first lookup throws.
   */
  public DeviceSettingsActivity_896_ViewBinding(DeviceSettingsActivity_896 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; passing a subtree limits all lookups to that
   * subtree.
   */
  public DeviceSettingsActivity_896_ViewBinding(final DeviceSettingsActivity_896 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type, and the quoted text names the field in that message.
    target.horizontalProgress = Utils.findRequiredViewAsType(source, R.id.horizontal_progress, "field 'horizontalProgress'", HorizontalProgressView.class);
    target.tvCameraName = Utils.findRequiredViewAsType(source, R.id.tv_camera_name, "field 'tvCameraName'", TextView.class);
    target.timeStampCheckbox = Utils.findRequiredViewAsType(source, R.id.time_stamp_cb, "field 'timeStampCheckbox'", CheckBox.class);
    target.smsSwitchCheckbox = Utils.findRequiredViewAsType(source, R.id.sms_switch_cb, "field 'smsSwitchCheckbox'", CheckBox.class);
    target.videoSoundCheckbox = Utils.findRequiredViewAsType(source, R.id.video_sound_cb, "field 'videoSoundCheckbox'", CheckBox.class);
    target.dateTimeText = Utils.findRequiredViewAsType(source, R.id.date_time_text, "field 'dateTimeText'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
    // viewNeedUpdate is typed View, so only its presence is checked and no cast happens.
    target.viewNeedUpdate = Utils.findRequiredView(source, R.id.view_need_update, "field 'viewNeedUpdate'");
    // tv_save serves both a field and viewClick: the view is found once, cast for tvSave, kept in
    // view7f09032e and then given its listener.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'viewClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    view7f09032e = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has run the
    // reset posted by the previous one, so a fast second tap does not reach viewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same viewClick, which can tell the views apart only by
        // the view it receives; tapping tv_save passes the tv_save view.
        target.viewClick(v);
      }
    });
    // The battery bar and its percent text are plain fields; nothing here listens to them.
    target.batteryProgressBar = Utils.findRequiredViewAsType(source, R.id.battery_progress_bar, "field 'batteryProgressBar'", ProgressBar.class);
    target.tvBatteryPercent = Utils.findRequiredViewAsType(source, R.id.tv_battery_percent, "field 'tvBatteryPercent'", TextView.class);
    // Containers and arrows get no listeners here; only the ids wired with
    // DebouncingOnClickListener reach viewClick.
    target.llWirelessOptions = Utils.findRequiredViewAsType(source, R.id.ll_wireless_options, "field 'llWirelessOptions'", LinearLayout.class);
    target.imageWirelessArrow = Utils.findRequiredViewAsType(source, R.id.image_wireless_arrow, "field 'imageWirelessArrow'", ImageView.class);
    // The three schedule radio buttons are separate fields; this binding sets no check state and
    // adds no change listener.
    target.dailyRadioBtn = Utils.findRequiredViewAsType(source, R.id.daily_radio_btn, "field 'dailyRadioBtn'", RadioButton.class);
    target.weeklyRadioBtn = Utils.findRequiredViewAsType(source, R.id.weekly_radio_btn, "field 'weeklyRadioBtn'", RadioButton.class);
    target.immediatelyRadioBtn = Utils.findRequiredViewAsType(source, R.id.immediately_radio_btn, "field 'immediatelyRadioBtn'", RadioButton.class);
    // Section containers are found by id only; this binding never changes their visibility.
    target.llCameraSettings = Utils.findRequiredViewAsType(source, R.id.ll_camera_settings, "field 'llCameraSettings'", LinearLayout.class);
    target.llVideoSettings = Utils.findRequiredViewAsType(source, R.id.ll_video_settings, "field 'llVideoSettings'", LinearLayout.class);
    target.llVideoNightImage = Utils.findRequiredViewAsType(source, R.id.ll_video_night_image, "field 'llVideoNightImage'", LinearLayout.class);
    target.llVideoDelayInterval = Utils.findRequiredViewAsType(source, R.id.ll_video_delay_interval, "field 'llVideoDelayInterval'", LinearLayout.class);
    // Mode, size and quality radio buttons each get their own field and no listener.
    target.cameraModeBtn = Utils.findRequiredViewAsType(source, R.id.camera_mode_btn, "field 'cameraModeBtn'", RadioButton.class);
    target.videoModeBtn = Utils.findRequiredViewAsType(source, R.id.video_mode_btn, "field 'videoModeBtn'", RadioButton.class);
    target.dualModeBtn = Utils.findRequiredViewAsType(source, R.id.dual_mode_btn, "field 'dualModeBtn'", RadioButton.class);
    target.imageSizeOneBtn = Utils.findRequiredViewAsType(source, R.id.image_size_one_btn, "field 'imageSizeOneBtn'", RadioButton.class);
    target.imageSizeTwoBtn = Utils.findRequiredViewAsType(source, R.id.image_size_two_btn, "field 'imageSizeTwoBtn'", RadioButton.class);
    target.imageSizeThreeBtn = Utils.findRequiredViewAsType(source, R.id.image_size_three_btn, "field 'imageSizeThreeBtn'", RadioButton.class);
    target.imageQualityOneBtn = Utils.findRequiredViewAsType(source, R.id.image_quality_one_btn, "field 'imageQualityOneBtn'", RadioButton.class);
    target.imageQualityTwoBtn = Utils.findRequiredViewAsType(source, R.id.image_quality_two_btn, "field 'imageQualityTwoBtn'", RadioButton.class);
    target.imageQualityThreeBtn = Utils.findRequiredViewAsType(source, R.id.image_quality_three_btn, "field 'imageQualityThreeBtn'", RadioButton.class);
    // The checkboxes are bound without any checked-change listener.
    target.imageFormatCheckbox = Utils.findRequiredViewAsType(source, R.id.image_format_cb, "field 'imageFormatCheckbox'", CheckBox.class);
    target.imageRecycleCheckbox = Utils.findRequiredViewAsType(source, R.id.image_recycle_cb, "field 'imageRecycleCheckbox'", CheckBox.class);
    // Each seek bar is bound next to the TextView named for its progress; no
    // OnSeekBarChangeListener is set here.
    target.tvCaptureProgress = Utils.findRequiredViewAsType(source, R.id.tv_capture_progress, "field 'tvCaptureProgress'", TextView.class);
    target.captureSeekBar = Utils.findRequiredViewAsType(source, R.id.capture_seek_bar, "field 'captureSeekBar'", SeekBar.class);
    target.tvDelayProgress = Utils.findRequiredViewAsType(source, R.id.tv_delay_progress, "field 'tvDelayProgress'", TextView.class);
    target.delaySeekBar = Utils.findRequiredViewAsType(source, R.id.delay_seek_bar, "field 'delaySeekBar'", SeekBar.class);
    // Three night_* radios; a separate video_night_* trio is bound below under its own fields.
    target.nightShortRangeBtn = Utils.findRequiredViewAsType(source, R.id.night_short_range_btn, "field 'nightShortRangeBtn'", RadioButton.class);
    target.nightFastBtn = Utils.findRequiredViewAsType(source, R.id.night_fast_btn, "field 'nightFastBtn'", RadioButton.class);
    target.nightLongRangeBtn = Utils.findRequiredViewAsType(source, R.id.night_long_range_btn, "field 'nightLongRangeBtn'", RadioButton.class);
    target.videoSizeOneBtn = Utils.findRequiredViewAsType(source, R.id.video_size_one_btn, "field 'videoSizeOneBtn'", RadioButton.class);
    target.videoSizeTwoBtn = Utils.findRequiredViewAsType(source, R.id.video_size_two_btn, "field 'videoSizeTwoBtn'", RadioButton.class);
    target.videoSizeThreeBtn = Utils.findRequiredViewAsType(source, R.id.video_size_three_btn, "field 'videoSizeThreeBtn'", RadioButton.class);
    target.tvVideoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'tvVideoLength'", TextView.class);
    target.videoLengthSeekbar = Utils.findRequiredViewAsType(source, R.id.video_length_seek_bar, "field 'videoLengthSeekbar'", SeekBar.class);
    target.tvVideoDelayProgress = Utils.findRequiredViewAsType(source, R.id.tv_video_delay_progress, "field 'tvVideoDelayProgress'", TextView.class);
    target.videoDelaySeekBar = Utils.findRequiredViewAsType(source, R.id.video_delay_seek_bar, "field 'videoDelaySeekBar'", SeekBar.class);
    target.videoNightShortRangeBtn = Utils.findRequiredViewAsType(source, R.id.video_night_short_range_btn, "field 'videoNightShortRangeBtn'", RadioButton.class);
    target.videoNightFastBtn = Utils.findRequiredViewAsType(source, R.id.video_night_fast_btn, "field 'videoNightFastBtn'", RadioButton.class);
    target.videoNightLongRangeBtn = Utils.findRequiredViewAsType(source, R.id.video_night_long_range_btn, "field 'videoNightLongRangeBtn'", RadioButton.class);
    // Four sensor level radios, from high to auto, each a separate required view.
    target.sensorLevelHighBtn = Utils.findRequiredViewAsType(source, R.id.sensor_level_high_btn, "field 'sensorLevelHighBtn'", RadioButton.class);
    target.sensorLevelNormalBtn = Utils.findRequiredViewAsType(source, R.id.sensor_level_normal_btn, "field 'sensorLevelNormalBtn'", RadioButton.class);
    target.sensorLevelLowBtn = Utils.findRequiredViewAsType(source, R.id.sensor_level_low_btn, "field 'sensorLevelLowBtn'", RadioButton.class);
    target.sensorLevelAutoBtn = Utils.findRequiredViewAsType(source, R.id.sensor_level_auto_btn, "field 'sensorLevelAutoBtn'", RadioButton.class);
    target.llAdvancedSettingsOptions = Utils.findRequiredViewAsType(source, R.id.ll_advanced_settings_options, "field 'llAdvancedSettingsOptions'", LinearLayout.class);
    target.imageAdvancedSettingsArrow = Utils.findRequiredViewAsType(source, R.id.image_advanced_settings_arrow, "field 'imageAdvancedSettingsArrow'", ImageView.class);
    // view_password_edit is both target.viewPasswordEdit, typed View so no cast is needed, and a
    // click source kept in view7f090376.
    view = Utils.findRequiredView(source, R.id.view_password_edit, "field 'viewPasswordEdit' and method 'viewClick'");
    target.viewPasswordEdit = view;
    view7f090376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // These are the remaining display fields; any of these ids missing from the layout stops
    // construction with the field named in the error.
    target.psdCheckbox = Utils.findRequiredViewAsType(source, R.id.psd_cb, "field 'psdCheckbox'", CheckBox.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    target.tvSDRestCapacity = Utils.findRequiredViewAsType(source, R.id.tv_sd_rest_capacity, "field 'tvSDRestCapacity'", TextView.class);
    target.tvSDCapacity = Utils.findRequiredViewAsType(source, R.id.tv_sd_capacity, "field 'tvSDCapacity'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.tvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'tvCapacity'", TextView.class);
    target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.tv_time_zone, "field 'tvTimeZone'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // From here on the views are click-only: no target field holds ll_time_zone, so view7f0901ac
    // is the one reference unbind() can use to drop its listener.
    view = Utils.findRequiredView(source, R.id.ll_time_zone, "method 'viewClick'");
    view7f0901ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // ll_update_firmware is click-only and is kept in view7f0901af.
    view = Utils.findRequiredView(source, R.id.ll_update_firmware, "method 'viewClick'");
    view7f0901af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // rl_sync_coordinate gets a listener but no target field, so view7f090233 is its only
    // reference.
    view = Utils.findRequiredView(source, R.id.rl_sync_coordinate, "method 'viewClick'");
    view7f090233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // rl_work_period is click-only and is kept in view7f090236.
    view = Utils.findRequiredView(source, R.id.rl_work_period, "method 'viewClick'");
    view7f090236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // rl_wireless is click-only and is kept in view7f090235.
    view = Utils.findRequiredView(source, R.id.rl_wireless, "method 'viewClick'");
    view7f090235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // tv_clear_sdcard is click-only; the same debounce applies, so a fast second tap is ignored.
    view = Utils.findRequiredView(source, R.id.tv_clear_sdcard, "method 'viewClick'");
    view7f090305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // rl_advanced_settings is click-only and is kept in view7f09022f.
    view = Utils.findRequiredView(source, R.id.rl_advanced_settings, "method 'viewClick'");
    view7f09022f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // rl_default_set is click-only and is kept in view7f090230.
    view = Utils.findRequiredView(source, R.id.rl_default_set, "method 'viewClick'");
    view7f090230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // rl_field_scan is click-only and is kept in view7f090231.
    view = Utils.findRequiredView(source, R.id.rl_field_scan, "method 'viewClick'");
    view7f090231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // view_camera_name_edit is the last click-only view and is kept in view7f09036e.
    view = Utils.findRequiredView(source, R.id.view_camera_name_edit, "method 'viewClick'");
    view7f09036e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared first, so a second call fails the null check and
    // throws instead of touching the activity again.
    DeviceSettingsActivity_896 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the target's references to the views, so activity code that runs
    // after unbind() must not use them.
    target.horizontalProgress = null;
    target.tvCameraName = null;
    target.timeStampCheckbox = null;
    target.smsSwitchCheckbox = null;
    target.videoSoundCheckbox = null;
    target.dateTimeText = null;
    target.tvDateTime = null;
    target.viewNeedUpdate = null;
    target.tvSave = null;
    target.batteryProgressBar = null;
    target.tvBatteryPercent = null;
    target.llWirelessOptions = null;
    target.imageWirelessArrow = null;
    target.dailyRadioBtn = null;
    target.weeklyRadioBtn = null;
    target.immediatelyRadioBtn = null;
    target.llCameraSettings = null;
    target.llVideoSettings = null;
    target.llVideoNightImage = null;
    target.llVideoDelayInterval = null;
    target.cameraModeBtn = null;
    target.videoModeBtn = null;
    target.dualModeBtn = null;
    target.imageSizeOneBtn = null;
    target.imageSizeTwoBtn = null;
    target.imageSizeThreeBtn = null;
    target.imageQualityOneBtn = null;
    target.imageQualityTwoBtn = null;
    target.imageQualityThreeBtn = null;
    target.imageFormatCheckbox = null;
    target.imageRecycleCheckbox = null;
    target.tvCaptureProgress = null;
    target.captureSeekBar = null;
    target.tvDelayProgress = null;
    target.delaySeekBar = null;
    target.nightShortRangeBtn = null;
    target.nightFastBtn = null;
    target.nightLongRangeBtn = null;
    target.videoSizeOneBtn = null;
    target.videoSizeTwoBtn = null;
    target.videoSizeThreeBtn = null;
    target.tvVideoLength = null;
    target.videoLengthSeekbar = null;
    target.tvVideoDelayProgress = null;
    target.videoDelaySeekBar = null;
    target.videoNightShortRangeBtn = null;
    target.videoNightFastBtn = null;
    target.videoNightLongRangeBtn = null;
    target.sensorLevelHighBtn = null;
    target.sensorLevelNormalBtn = null;
    target.sensorLevelLowBtn = null;
    target.sensorLevelAutoBtn = null;
    target.llAdvancedSettingsOptions = null;
    target.imageAdvancedSettingsArrow = null;
    target.viewPasswordEdit = null;
    target.psdCheckbox = null;
    target.tvLanguage = null;
    target.tvSDRestCapacity = null;
    target.tvSDCapacity = null;
    target.tvQuantity = null;
    target.tvCapacity = null;
    target.tvTimeZone = null;
    target.tvVersion = null;

    // The anonymous listeners capture target, so removing them stops the views from reaching the
    // activity, and nulling each field releases the view from this binding.
    view7f0901ac.setOnClickListener(null);
    view7f0901ac = null;
    view7f0901af.setOnClickListener(null);
    view7f0901af = null;
    view7f090233.setOnClickListener(null);
    view7f090233 = null;
    view7f090236.setOnClickListener(null);
    view7f090236 = null;
    view7f090235.setOnClickListener(null);
    view7f090235 = null;
    view7f090305.setOnClickListener(null);
    view7f090305 = null;
    // tv_save's listener is removed here like the others, even though tvSave itself was already
    // nulled above.
    view7f09032e.setOnClickListener(null);
    view7f09032e = null;
    view7f09022f.setOnClickListener(null);
    view7f09022f = null;
    view7f090230.setOnClickListener(null);
    view7f090230 = null;
    view7f090231.setOnClickListener(null);
    view7f090231 = null;
    view7f09036e.setOnClickListener(null);
    view7f09036e = null;
    view7f090376.setOnClickListener(null);
    view7f090376 = null;
  }
}
