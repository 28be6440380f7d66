/*
 * Butter Knife binding for EditAuthorizeUserActivity: it looks up camera_recycler under the given
 * root (the window's decor view by default) and assigns it to the activity's field. unbind clears
 * that field and the target.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class EditAuthorizeUserActivity_ViewBinding implements Unbinder {
  private EditAuthorizeUserActivity target;

  public EditAuthorizeUserActivity_ViewBinding(EditAuthorizeUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditAuthorizeUserActivity_ViewBinding(EditAuthorizeUserActivity target, View source) {
    this.target = target;

    target.cameraRecycler = Utils.findRequiredViewAsType(source, R.id.camera_recycler, "field 'cameraRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EditAuthorizeUserActivity target = this.target;
    // unbind may run once; the target is nulled right after this check, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraRecycler = null;
  }
}
