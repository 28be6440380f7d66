/*
 * Wires PictureListActivity's views and click handling through ButterKnife. Seven fields are
 * looked up by id, and six clickable views, tv_live among them, each get a debouncing listener
 * that forwards to the same viewClick method. Each clickable view is kept in its own field so
 * unbind can remove its listener. unbind clears every field and fails if it is called a second
 * time.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.widget.discretescrollview.DiscreteScrollView;

public class PictureListActivity_ViewBinding implements Unbinder {
  private PictureListActivity target;

  /**
   * This field and the five below hold the clickable views in the order they are bound; each is
   * needed only to detach its listener in unbind.
   */
  private View view2131297050;

  private View view2131296563;

  private View view2131296576;

  private View view2131296673;

  private View view2131296670;

  private View view2131297025;

  @UiThread
  public PictureListActivity_ViewBinding(PictureListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureListActivity_ViewBinding(final PictureListActivity target, View source) {
    this.target = target;

    View view;
    target.tvCameraName = Utils.findRequiredViewAsType(source, R.id.tv_camera_name, "field 'tvCameraName'", TextView.class);
    // The view must be the DiscreteScrollView from the app's widget package, or the typed lookup
    // fails.
    target.cameraList = Utils.findRequiredViewAsType(source, R.id.cameraList, "field 'cameraList'", DiscreteScrollView.class);
    target.pictureRecycler = Utils.findRequiredViewAsType(source, R.id.pictureRecycler, "field 'pictureRecycler'", RecyclerView.class);
    target.common_main_bar_rl = Utils.findRequiredViewAsType(source, R.id.common_main_bar_rl, "field 'common_main_bar_rl'", RelativeLayout.class);
    target.ll_cameras = Utils.findRequiredViewAsType(source, R.id.ll_cameras, "field 'll_cameras'", LinearLayout.class);
    target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
    // tv_live is both a field and a click source, so it is found once, cast to ImageView, and then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.tv_live, "field 'tv_live' and method 'viewClick'");
    target.tv_live = Utils.castView(view, R.id.tv_live, "field 'tv_live'", ImageView.class);
    view2131297050 = view;
    // Debouncing ignores a tap that arrives before the previous one has been handled, so a double
    // tap runs viewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // This view and the four click sources after it are not fields of the activity, so viewClick
    // must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.image_left, "method 'viewClick'");
    view2131296563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_right, "method 'viewClick'");
    view2131296576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_display, "method 'viewClick'");
    view2131296673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_category, "method 'viewClick'");
    view2131296670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera_photo, "method 'viewClick'");
    view2131297025 = view;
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
    PictureListActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCameraName = null;
    target.cameraList = null;
    target.pictureRecycler = null;
    target.common_main_bar_rl = null;
    target.ll_cameras = null;
    target.ll_sort = null;
    target.tv_live = null;

    // Each stored view drops its listener; each listener captures target, so clearing it releases
    // the activity.
    view2131297050.setOnClickListener(null);
    view2131297050 = null;
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
    view2131296576.setOnClickListener(null);
    view2131296576 = null;
    view2131296673.setOnClickListener(null);
    view2131296673 = null;
    view2131296670.setOnClickListener(null);
    view2131296670 = null;
    view2131297025.setOnClickListener(null);
    view2131297025 = null;
  }
}
