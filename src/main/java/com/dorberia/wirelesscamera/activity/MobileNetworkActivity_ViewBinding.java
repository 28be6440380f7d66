/*
 * Binds MobileNetworkActivity's operator list for ButterKnife: the constructor looks the
 * RecyclerView up by id and stores it on the activity, and unbind clears that field exactly once.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class MobileNetworkActivity_ViewBinding implements Unbinder {
  private MobileNetworkActivity target;

  public MobileNetworkActivity_ViewBinding(MobileNetworkActivity target) {
    // With no source view given, the lookup searches the whole window, so the activity's layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MobileNetworkActivity_ViewBinding(MobileNetworkActivity target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no view with this id, or if that view is not a
    // RecyclerView.
    target.operatorRecycler = Utils.findRequiredViewAsType(source, R.id.operator_recycler, "field 'operatorRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MobileNetworkActivity target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.operatorRecycler = null;
  }
}
