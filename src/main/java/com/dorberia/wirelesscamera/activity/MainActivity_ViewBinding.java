/*
 * Binds the home screen's views to MainActivity: the camera list, the refresh layout, the
 * no-camera and bar layouts, the logo views and the quick-start text. It also sends the taps on
 * six views to the single viewClick method, which tells them apart by id. Views with a click but
 * no field on the target are kept only in this binding, so unbind can still detach their
 * listeners. unbind may run once; it clears the eight target fields and then every listener.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

/**
 * Binds the home screen's views and routes the add-camera, settings and web-page clicks to viewClick.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null value makes a second unbind throw.
   */
  private MainActivity target;

  /**
   * These six views are kept only so unbind can remove their click listeners.
   */
  private View viewTvQuickStart;

  private View viewImageAddCameraAgain;

  private View viewImageAddCamera;

  private View viewTvSettings;

  private View viewTvShopGear;

  private View viewTvHelp;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the activity's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // These seven views are bound without listeners. A missing id, or a view of another type,
    // throws while binding.
    target.cameraRecycler = Utils.findRequiredViewAsType(source, R.id.camera_recycler, "field 'cameraRecycler'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llNoCamera = Utils.findRequiredViewAsType(source, R.id.ll_no_camera, "field 'llNoCamera'", LinearLayout.class);
    target.llMainBar = Utils.findRequiredViewAsType(source, R.id.ll_main_bar, "field 'llMainBar'", LinearLayout.class);
    target.image_logo_left = Utils.findRequiredViewAsType(source, R.id.image_logo_left, "field 'image_logo_left'", ImageView.class);
    target.image_logo_right = Utils.findRequiredViewAsType(source, R.id.image_logo_right, "field 'image_logo_right'", ImageView.class);
    target.text_logo = Utils.findRequiredViewAsType(source, R.id.text_logo, "field 'text_logo'", TextView.class);
    // Quick start is the only clickable view that is also stored on the target.
    view = Utils.findRequiredView(source, R.id.tv_quick_start, "field 'tv_quick_start' and method 'viewClick'");
    target.tv_quick_start = Utils.castView(view, R.id.tv_quick_start, "field 'tv_quick_start'", TextView.class);
    viewTvQuickStart = view;
    // Butterknife's debouncing drops a tap that comes before the previous one is handled, so
    // double taps do not start a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // The add-camera, settings, shop and help views have no target field and only get click
    // handlers.
    view = Utils.findRequiredView(source, R.id.image_add_camera_again, "method 'viewClick'");
    viewImageAddCameraAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_add_camera, "method 'viewClick'");
    viewImageAddCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settings, "method 'viewClick'");
    viewTvSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop_gear, "method 'viewClick'");
    viewTvShopGear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'viewClick'");
    viewTvHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a call made again during teardown throws instead of
    // running twice.
    this.target = null;

    target.cameraRecycler = null;
    target.swipeRefreshLayout = null;
    target.llNoCamera = null;
    target.llMainBar = null;
    target.image_logo_left = null;
    target.image_logo_right = null;
    target.text_logo = null;
    target.tv_quick_start = null;

    // Detaching the listeners drops each view's reference to the target through its anonymous
    // listener.
    viewTvQuickStart.setOnClickListener(null);
    viewTvQuickStart = null;
    viewImageAddCameraAgain.setOnClickListener(null);
    viewImageAddCameraAgain = null;
    viewImageAddCamera.setOnClickListener(null);
    viewImageAddCamera = null;
    viewTvSettings.setOnClickListener(null);
    viewTvSettings = null;
    viewTvShopGear.setOnClickListener(null);
    viewTvShopGear = null;
    viewTvHelp.setOnClickListener(null);
    viewTvHelp = null;
  }
}
