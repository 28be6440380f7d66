/*
 * Links the three view fields of PictureListDeleteActivity to views in its layout by id and clears
 * them again on unbind. The one-argument constructor searches from the window's decor view, and
 * each lookup fails with an exception if the id is missing or the view has the wrong type.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class PictureListDeleteActivity_ViewBinding implements Unbinder {
  private PictureListDeleteActivity target;

  public PictureListDeleteActivity_ViewBinding(PictureListDeleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PictureListDeleteActivity_ViewBinding(PictureListDeleteActivity target, View source) {
    this.target = target;

    target.pictureRecycler = Utils.findRequiredViewAsType(source, R.id.pictureRecycler, "field 'pictureRecycler'", RecyclerView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.cb_check_all = Utils.findRequiredViewAsType(source, R.id.cb_check_all, "field 'cb_check_all'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PictureListDeleteActivity target = this.target;
    // The target is read into a local and the field is nulled before the views are cleared, so a
    // second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pictureRecycler = null;
    target.tv_share = null;
    target.cb_check_all = null;
  }
}
