/*
 * Connects DeviceSettingsActivity_886 to its layout with ButterKnife. The constructor looks up
 * every required view under a root view and stores each one in a field of the activity. It also
 * attaches a debouncing click listener to twelve views, and all twelve forward to the activity's
 * single viewClick(View) handler. The views that receive clicks are also kept in this object's own
 * View fields so their listeners can be detached later. unbind() reverses all of this once: it
 * drops the activity reference, nulls every bound field on the activity and removes each listener.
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
 * Implements ButterKnife's Unbinder, so the activity can hold this object and later call unbind()
 * to release every view and listener set up here.
 */
public class DeviceSettingsActivity_886_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind(), which also uses
   * null here to detect a second call.
   */
  private DeviceSettingsActivity_886 target;

  /**
   * Each of these twelve fields holds a view that got a click listener in the constructor. They
   * let unbind() reach views that have no field on the activity, such as the one found with
   * R.id.rl_wireless, and still clear their listeners.
   */
  private View view7f090376;

  private View view7f090235;

  private View view7f09032e;

  private View view7f09022f;

  private View view7f09036e;

  private View view7f090231;

  private View view7f090236;

  private View view7f090305;

  private View view7f090230;

  private View view7f0901ac;

  private View view7f090233;

  private View view7f0901af;

  /**
   * Binds against the window's decor view, so every id is searched across the whole window. If
   * this runs before the activity has set its content view, the first required lookup throws.
   */
  public DeviceSettingsActivity_886_ViewBinding(DeviceSettingsActivity_886 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root, so the same bindings work on any view tree that holds these
   * ids. target is final because the anonymous listeners capture it directly. They call into the
   * activity through that captured reference, not through this.target, so clearing the field alone
   * would not stop them.
   */
  public DeviceSettingsActivity_886_ViewBinding(final DeviceSettingsActivity_886 target,
      View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, so the same found view can be both stored
    // and given a listener.
    View view;
    // Each findRequiredViewAsType call looks up the id under source and casts the result to the
    // given class. A missing view or a wrong type throws IllegalStateException, and the message
    // includes the quoted description. A layout change that drops or retypes a view therefore
    // fails here at bind time, not later as a null pointer.
    target.llWirelessOptions = Utils.findRequiredViewAsType(source, R.id.ll_wireless_options, "field 'llWirelessOptions'", LinearLayout.class);
    target.imageWirelessArrow = Utils.findRequiredViewAsType(source, R.id.image_wireless_arrow, "field 'imageWirelessArrow'", ImageView.class);
    target.llAdvancedSettingsOptions = Utils.findRequiredViewAsType(source, R.id.ll_advanced_settings_options, "field 'llAdvancedSettingsOptions'", LinearLayout.class);
    target.imageAdvancedSettingsArrow = Utils.findRequiredViewAsType(source, R.id.image_advanced_settings_arrow, "field 'imageAdvancedSettingsArrow'", ImageView.class);
    target.llCameraSettings = Utils.findRequiredViewAsType(source, R.id.ll_camera_settings, "field 'llCameraSettings'", LinearLayout.class);
    target.llVideoSettings = Utils.findRequiredViewAsType(source, R.id.ll_video_settings, "field 'llVideoSettings'", LinearLayout.class);
    target.llVideoNightImage = Utils.findRequiredViewAsType(source, R.id.ll_video_night_image, "field 'llVideoNightImage'", LinearLayout.class);
    target.llVideoDelayInterval = Utils.findRequiredViewAsType(source, R.id.ll_video_delay_interval, "field 'llVideoDelayInterval'", LinearLayout.class);
    // findRequiredView returns a plain View without casting, which matches the View-typed field.
    // The same reference goes both to the activity and to view7f090376.
    view = Utils.findRequiredView(source, R.id.view_password_edit, "field 'viewPasswordEdit' and method 'viewClick'");
    target.viewPasswordEdit = view;
    view7f090376 = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // clicks after an earlier one, so a quick double tap reaches viewClick once. Every clickable
    // view here shares the one viewClick handler, which has to tell them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.dateTimeText = Utils.findRequiredViewAsType(source, R.id.date_time_text, "field 'dateTimeText'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
    // The view is found once and then cast with castView, so the listener goes on the same object
    // stored in tvSave. A view at this id that is not a TextView throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'viewClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    view7f09032e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // The radio buttons of each option group are bound one by one. Nothing here groups them, so
    // any mutual exclusion comes from the layout or from the activity.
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
    // Each seek bar is bound next to a TextView. No seek listener is attached here, so keeping the
    // slider and its text in step is up to the activity.
    target.captureSeekBar = Utils.findRequiredViewAsType(source, R.id.capture_seek_bar, "field 'captureSeekBar'", SeekBar.class);
    target.tvCaptureProgress = Utils.findRequiredViewAsType(source, R.id.tv_capture_progress, "field 'tvCaptureProgress'", TextView.class);
    target.delaySeekBar = Utils.findRequiredViewAsType(source, R.id.delay_seek_bar, "field 'delaySeekBar'", SeekBar.class);
    target.tvDelayProgress = Utils.findRequiredViewAsType(source, R.id.tv_delay_progress, "field 'tvDelayProgress'", TextView.class);
    target.videoLengthSeekbar = Utils.findRequiredViewAsType(source, R.id.video_length_seek_bar, "field 'videoLengthSeekbar'", SeekBar.class);
    target.tvVideoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'tvVideoLength'", TextView.class);
    target.videoDelaySeekBar = Utils.findRequiredViewAsType(source, R.id.video_delay_seek_bar, "field 'videoDelaySeekBar'", SeekBar.class);
    target.tvVideoDelayProgress = Utils.findRequiredViewAsType(source, R.id.tv_video_delay_progress, "field 'tvVideoDelayProgress'", TextView.class);
    // The checkboxes are bound without any change listener, so reacting to a toggle is left to the
    // activity.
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
    // The cast requires the layout to declare HorizontalProgressView, or a subclass of it, at this
    // id.
    target.horizontalProgress = Utils.findRequiredViewAsType(source, R.id.horizontal_progress, "field 'horizontalProgress'", HorizontalProgressView.class);
    target.tvSDRestCapacity = Utils.findRequiredViewAsType(source, R.id.tv_sd_rest_capacity, "field 'tvSDRestCapacity'", TextView.class);
    target.tvSDCapacity = Utils.findRequiredViewAsType(source, R.id.tv_sd_capacity, "field 'tvSDCapacity'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.tvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'tvCapacity'", TextView.class);
    target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.tv_time_zone, "field 'tvTimeZone'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // Bound as a plain View with no cast and no listener, so any view type in the layout is
    // accepted at this id.
    target.viewNeedUpdate = Utils.findRequiredView(source, R.id.view_need_update, "field 'viewNeedUpdate'");
    // From here on, the descriptions name only the method. These views get a listener but no field
    // on the activity, so this binding's own field is where the reference is kept for detaching
    // later.
    view = Utils.findRequiredView(source, R.id.rl_wireless, "method 'viewClick'");
    view7f090235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_advanced_settings, "method 'viewClick'");
    view7f09022f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_camera_name_edit, "method 'viewClick'");
    view7f09036e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_field_scan, "method 'viewClick'");
    view7f090231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_work_period, "method 'viewClick'");
    view7f090236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // Like every other clickable view here, this one only forwards to viewClick. What a click does
    // is decided entirely inside the activity.
    view = Utils.findRequiredView(source, R.id.tv_clear_sdcard, "method 'viewClick'");
    view7f090305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time_zone, "method 'viewClick'");
    view7f0901ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_default_set, "method 'viewClick'");
    view7f090230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sync_coordinate, "method 'viewClick'");
    view7f090233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // Last listener attached. If any earlier lookup threw, the constructor stops partway, and the
    // listeners already attached stay on their views with no binding object returned to remove
    // them.
    view = Utils.findRequiredView(source, R.id.ll_update_firmware, "method 'viewClick'");
    view7f0901af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the rest of the method can
    // still null the activity's fields.
    DeviceSettingsActivity_886 target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer refers to the activity even though the remaining
    // steps still use the local copy.
    this.target = null;

    // Nulling each field lets the view tree be released while the activity object lives on. Any
    // later use of one of these fields then fails with NullPointerException instead of touching a
    // detached view.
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

    // Listeners are removed through this binding's own references. The activity fields for the
    // password and save views were just nulled, and the other ten clickable views never had a
    // field there. Removing the listeners also drops the anonymous objects that captured the
    // activity.
    view7f090376.setOnClickListener(null);
    view7f090376 = null;
    view7f09032e.setOnClickListener(null);
    view7f09032e = null;
    view7f090235.setOnClickListener(null);
    view7f090235 = null;
    view7f09022f.setOnClickListener(null);
    view7f09022f = null;
    view7f09036e.setOnClickListener(null);
    view7f09036e = null;
    view7f090231.setOnClickListener(null);
    view7f090231 = null;
    view7f090236.setOnClickListener(null);
    view7f090236 = null;
    view7f090305.setOnClickListener(null);
    view7f090305 = null;
    view7f0901ac.setOnClickListener(null);
    view7f0901ac = null;
    view7f090230.setOnClickListener(null);
    view7f090230 = null;
    view7f090233.setOnClickListener(null);
    view7f090233 = null;
    // After this step every field of the binding is null, so the instance cannot be reused, and
    // binding again needs a new instance.
    view7f0901af.setOnClickListener(null);
    view7f0901af = null;
  }
}
