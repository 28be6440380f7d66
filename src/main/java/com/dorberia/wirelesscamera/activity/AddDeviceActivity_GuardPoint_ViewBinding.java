/*
 * Connects AddDeviceActivity_GuardPoint's fields to views found under a root view. It routes
 * clicks on the add button and on the serial, ICCID, IMEI and combined scan rows to the activity's
 * viewClick. The one-argument constructor uses the window's decor view as the root; the
 * two-argument one does the lookups and fails if a required view is missing or has the wrong type.
 * Each clickable view is kept in a field so unbind can remove its listener, and unbind also clears
 * the target's view fields.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class AddDeviceActivity_GuardPoint_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private AddDeviceActivity_GuardPoint target;

  /**
   * Clickable views are kept only so unbind can detach their listeners: view2131297018 is the add
   * button, view2131296656 the serial row, view2131296654 the ICCID row, view2131296655 the IMEI
   * row and view2131296652 the combined scan row.
   */
  private View view2131297018;

  private View view2131296656;

  private View view2131296654;

  private View view2131296655;

  private View view2131296652;

  public AddDeviceActivity_GuardPoint_ViewBinding(AddDeviceActivity_GuardPoint target) {
    // Searches from the activity window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceActivity_GuardPoint_ViewBinding(final AddDeviceActivity_GuardPoint target,
      View source) {
    this.target = target;

    View view;
    target.etCameraName = Utils.findRequiredViewAsType(source, R.id.et_camera_name, "field 'etCameraName'", EditText.class);
    target.etSerialNumber = Utils.findRequiredViewAsType(source, R.id.et_serial_number, "field 'etSerialNumber'", EditText.class);
    target.etIccid = Utils.findRequiredViewAsType(source, R.id.et_iccid, "field 'etIccid'", EditText.class);
    target.etImei = Utils.findRequiredViewAsType(source, R.id.et_imei, "field 'etImei'", EditText.class);
    target.etBrandNumber = Utils.findRequiredViewAsType(source, R.id.et_brand_number, "field 'etBrandNumber'", EditText.class);
    // The add button is both a field and a click source, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_add_camera, "field 'tv_add_camera' and method 'viewClick'");
    target.tv_add_camera = Utils.castView(view, R.id.tv_add_camera, "field 'tv_add_camera'", TextView.class);
    view2131297018 = view;
    // The listener forwards to viewClick, which switches on the view id to pick the action;
    // DebouncingOnClickListener filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // The scan rows have no field in the activity; they are looked up only to attach a listener.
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
    view = Utils.findRequiredView(source, R.id.llScan, "method 'viewClick'");
    view2131296652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddDeviceActivity_GuardPoint target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCameraName = null;
    target.etSerialNumber = null;
    target.etIccid = null;
    target.etImei = null;
    target.etBrandNumber = null;
    target.tv_add_camera = null;

    // Removing the listeners means these views no longer reach the activity through the anonymous
    // listeners that capture it.
    view2131297018.setOnClickListener(null);
    view2131297018 = null;
    view2131296656.setOnClickListener(null);
    view2131296656 = null;
    view2131296654.setOnClickListener(null);
    view2131296654 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
    view2131296652.setOnClickListener(null);
    view2131296652 = null;
  }
}
