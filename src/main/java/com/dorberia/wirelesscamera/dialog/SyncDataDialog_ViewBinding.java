/*
 * Assigns three TextViews of a SyncDataDialog to its fields by view id and clears them again in
 * unbind; findRequiredViewAsType fails when a view is missing or has another type.
 */
package com.dorberia.wirelesscamera.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class SyncDataDialog_ViewBinding implements Unbinder {
  private SyncDataDialog target;

  public SyncDataDialog_ViewBinding(SyncDataDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    SyncDataDialog target = this.target;
    // A second unbind call reaches this check, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCancel = null;
    target.tvConfirm = null;
  }
}
