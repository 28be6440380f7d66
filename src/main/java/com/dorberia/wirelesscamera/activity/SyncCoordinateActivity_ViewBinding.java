/*
 * Binds the sync_cb checkbox of the coordinate-sync screen to syncCoordinateCheckbox, and nulls
 * that field on unbind. Construction throws if the view is missing or not a CheckBox, and a second
 * unbind throws IllegalStateException.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class SyncCoordinateActivity_ViewBinding implements Unbinder {
  private SyncCoordinateActivity target;

  public SyncCoordinateActivity_ViewBinding(SyncCoordinateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SyncCoordinateActivity_ViewBinding(SyncCoordinateActivity target, View source) {
    this.target = target;

    target.syncCoordinateCheckbox = Utils.findRequiredViewAsType(source, R.id.sync_cb, "field 'syncCoordinateCheckbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SyncCoordinateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call fails the null check.
    this.target = null;

    target.syncCoordinateCheckbox = null;
  }
}
