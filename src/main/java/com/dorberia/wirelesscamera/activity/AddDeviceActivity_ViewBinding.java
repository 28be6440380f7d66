/*
 * Binds AddDeviceActivity's input fields, add button, tip layout and tip text to views under a
 * root view. It forwards clicks on the add button and on the serial, ICCID and IMEI scan rows to
 * the activity's viewClick. The constructor that takes only the activity searches the window's
 * decor view. unbind works once: it clears the activity's bound fields, detaches each listener and
 * drops the stored views.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value is how a repeated unbind is detected.
   */
  private AddDeviceActivity target;

  /**
   * Kept for unbind: view2131297018 holds the add button, view2131296656 the serial scan row,
   * view2131296654 the ICCID row and view2131296655 the IMEI row.
   */
  private View view2131297018;

  private View view2131296656;

  private View view2131296654;

  private View view2131296655;

  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails if the view is missing or of the wrong type, so the layout must contain
   * every id used here.
   */
  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.etCameraName = Utils.findRequiredViewAsType(source, R.id.et_camera_name, "field 'etCameraName'", EditText.class);
    target.etSerialNumber = Utils.findRequiredViewAsType(source, R.id.et_serial_number, "field 'etSerialNumber'", EditText.class);
    target.etIccid = Utils.findRequiredViewAsType(source, R.id.et_iccid, "field 'etIccid'", EditText.class);
    target.etImei = Utils.findRequiredViewAsType(source, R.id.et_imei, "field 'etImei'", EditText.class);
    // The add button is fetched once and used both as the tv_add_camera field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.tv_add_camera, "field 'tv_add_camera' and method 'viewClick'");
    target.tv_add_camera = Utils.castView(view, R.id.tv_add_camera, "field 'tv_add_camera'", TextView.class);
    view2131297018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // layout_tip and text_tip are bound as fields only, with no click handler, so no view is
    // stored for them.
    target.layout_tip = Utils.findRequiredViewAsType(source, R.id.layout_tip, "field 'layout_tip'", LinearLayout.class);
    target.text_tip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'text_tip'", TextView.class);
    // The scan rows are looked up only to attach click listeners.
    view = Utils.findRequiredView(source, R.id.llScanSerial, "method 'viewClick'");
    view2131296656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llScanICCID, "method 'viewClick'");
    view2131296654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llScanIMEI, "method 'viewClick'");
    view2131296655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddDeviceActivity target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCameraName = null;
    target.etSerialNumber = null;
    target.etIccid = null;
    target.etImei = null;
    target.tv_add_camera = null;
    target.layout_tip = null;
    target.text_tip = null;

    // Each stored view's listener is removed before the reference is dropped.
    view2131297018.setOnClickListener(null);
    view2131297018 = null;
    view2131296656.setOnClickListener(null);
    view2131296656 = null;
    view2131296654.setOnClickListener(null);
    view2131296654 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
  }
}
