/*
 * Binds the tag_recycler RecyclerView of the tag management screen to tagRecycler, and nulls it on
 * unbind. Construction throws if the view is missing or of another type.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class TagManagementActivity_ViewBinding implements Unbinder {
  private TagManagementActivity target;

  public TagManagementActivity_ViewBinding(TagManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TagManagementActivity_ViewBinding(TagManagementActivity target, View source) {
    this.target = target;

    target.tagRecycler = Utils.findRequiredViewAsType(source, R.id.tag_recycler, "field 'tagRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TagManagementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first is what makes a second unbind call throw.
    this.target = null;

    target.tagRecycler = null;
  }
}
