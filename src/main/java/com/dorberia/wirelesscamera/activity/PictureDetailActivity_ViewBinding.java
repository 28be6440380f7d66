/*
 * Binds PictureDetailActivity's five view fields to views found by id and clears them on unbind.
 * It installs no click listeners; the activity sets its own touch listener.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class PictureDetailActivity_ViewBinding implements Unbinder {
  private PictureDetailActivity target;

  @UiThread
  public PictureDetailActivity_ViewBinding(PictureDetailActivity target) {
    // Searches the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureDetailActivity_ViewBinding(PictureDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, so the layout must
    // provide all five views.
    target.rlImageView = Utils.findRequiredViewAsType(source, R.id.rl_imageview, "field 'rlImageView'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.imageFront = Utils.findRequiredViewAsType(source, R.id.image_front, "field 'imageFront'", ImageView.class);
    target.imageNext = Utils.findRequiredViewAsType(source, R.id.image_next, "field 'imageNext'", ImageView.class);
    target.tvPictureName = Utils.findRequiredViewAsType(source, R.id.tv_picture_name, "field 'tvPictureName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureDetailActivity target = this.target;
    // Prevents a second unbind on the same binding, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlImageView = null;
    target.imageView = null;
    target.imageFront = null;
    target.imageNext = null;
    target.tvPictureName = null;
  }
}
