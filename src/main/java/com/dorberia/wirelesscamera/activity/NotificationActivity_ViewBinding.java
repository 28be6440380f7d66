/*
 * Connects NotificationActivity's annotated fields and its save click handler to views in the
 * inflated layout through ButterKnife, and undoes this on unbind. The constructor looks up the
 * twelve checkboxes and the save view by id, failing if any is missing or of the wrong type, and
 * installs a debouncing listener that forwards to viewClick. unbind clears the same fields and the
 * listener, and it may run only once per binding.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  /**
   * Kept so unbind can detach the save listener, because the anonymous listener captures target
   * and would otherwise keep the activity reachable from the view.
   */
  private View view2131296827;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // With no explicit root, the activity's decor view is searched, so the content layout must
    // already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
    // CheckBox; the quoted text names the field in that error.
    target.triggered_photo_app = Utils.findRequiredViewAsType(source, R.id.triggered_photo_app, "field 'triggered_photo_app'", CheckBox.class);
    target.triggered_photo_email = Utils.findRequiredViewAsType(source, R.id.triggered_photo_email, "field 'triggered_photo_email'", CheckBox.class);
    target.triggered_video_app = Utils.findRequiredViewAsType(source, R.id.triggered_video_app, "field 'triggered_video_app'", CheckBox.class);
    target.triggered_video_email = Utils.findRequiredViewAsType(source, R.id.triggered_video_email, "field 'triggered_video_email'", CheckBox.class);
    target.battery_status_low_app = Utils.findRequiredViewAsType(source, R.id.battery_status_low_app, "field 'battery_status_low_app'", CheckBox.class);
    target.battery_status_low_email = Utils.findRequiredViewAsType(source, R.id.battery_status_low_email, "field 'battery_status_low_email'", CheckBox.class);
    target.SD_capacity_alert_app = Utils.findRequiredViewAsType(source, R.id.SD_capacity_alert_app, "field 'SD_capacity_alert_app'", CheckBox.class);
    target.SD_capacity_alert_email = Utils.findRequiredViewAsType(source, R.id.SD_capacity_alert_email, "field 'SD_capacity_alert_email'", CheckBox.class);
    target.firmware_app = Utils.findRequiredViewAsType(source, R.id.firmware_app, "field 'firmware_app'", CheckBox.class);
    target.firmware_email = Utils.findRequiredViewAsType(source, R.id.firmware_email, "field 'firmware_email'", CheckBox.class);
    target.camera_location_alert_app = Utils.findRequiredViewAsType(source, R.id.camera_location_alert_app, "field 'camera_location_alert_app'", CheckBox.class);
    target.camera_location_alert_email = Utils.findRequiredViewAsType(source, R.id.camera_location_alert_email, "field 'camera_location_alert_email'", CheckBox.class);
    // The save view is both a field and a click source, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'viewClick'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    view2131296827 = view;
    // The debouncing listener drops further taps until the first has been handled, so a quick
    // double tap does not send two save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // A second call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.triggered_photo_app = null;
    target.triggered_photo_email = null;
    target.triggered_video_app = null;
    target.triggered_video_email = null;
    target.battery_status_low_app = null;
    target.battery_status_low_email = null;
    target.SD_capacity_alert_app = null;
    target.SD_capacity_alert_email = null;
    target.firmware_app = null;
    target.firmware_email = null;
    target.camera_location_alert_app = null;
    target.camera_location_alert_email = null;
    target.save = null;

    // Removing the listener releases the activity reference that the listener captured.
    view2131296827.setOnClickListener(null);
    view2131296827 = null;
  }
}
