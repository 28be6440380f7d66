/*
 * Wires a DeviceAlbumActivity to its layout. The constructor looks up each required view under a
 * root view and stores it into the activity's fields. It also routes clicks on thirteen views to
 * the activity's single viewClick(View) handler, which tells them apart by the view it receives.
 * Each clickable view is also kept in a private field so that unbind() can detach its listener;
 * unbind() then clears the activity fields and these references, and may run only once.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class DeviceAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind() sets this to null, and that null marks the
   * binding as already cleared.
   */
  private DeviceAlbumActivity target;

  /**
   * These views carry a click listener and are held only so that unbind() can remove it.
   * tvDownloadClick and tvShareClick are the only references to their views, since the activity
   * has no field for them.
   */
  private View checkStart1Click;
  private View checkStart2Click;
  private View checkStart3Click;
  private View checkStart4Click;
  private View checkStart5Click;
  private View imageArrowLeftClick;
  private View imageArrowRightClick;
  private View tvAddClick;
  private View tvDownloadClick;
  private View tvShareClick;
  private View tvDeleteClick;
  private View tvMoreClick;
  private View imageArrowClick;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups throw.
   */
  public DeviceAlbumActivity_ViewBinding(DeviceAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id, or a view of the wrong class, throws
   * IllegalStateException whose message uses the quoted description to name the field or method
   * that needed it.
   */
  public DeviceAlbumActivity_ViewBinding(final DeviceAlbumActivity target, View source) {
    this.target = target;

    View view;
    target.commonMainBar = Utils.findRequiredViewAsType(source, R.id.common_main_bar_rl, "field 'commonMainBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imagePlay = Utils.findRequiredViewAsType(source, R.id.image_play, "field 'imagePlay'", ImageView.class);
    target.tvCameraName = Utils.findRequiredViewAsType(source, R.id.tv_camera_name, "field 'tvCameraName'", TextView.class);
    target.image_hd = Utils.findRequiredViewAsType(source, R.id.image_hd, "field 'image_hd'", ImageView.class);
    // Each clickable view follows one pattern: find it once, cast it into the activity field, keep
    // the raw reference for unbind(), then attach a debouncing listener that forwards to
    // viewClick. The debounce ignores further clicks until the main thread has run once more, so a
    // double tap makes one call.
    view = Utils.findRequiredView(source, R.id.check_start1, "field 'check_start1' and method 'viewClick'");
    target.check_start1 = Utils.castView(view, R.id.check_start1, "field 'check_start1'", TextView.class);
    checkStart1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_start2, "field 'check_start2' and method 'viewClick'");
    target.check_start2 = Utils.castView(view, R.id.check_start2, "field 'check_start2'", TextView.class);
    checkStart2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_start3, "field 'check_start3' and method 'viewClick'");
    target.check_start3 = Utils.castView(view, R.id.check_start3, "field 'check_start3'", TextView.class);
    checkStart3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_start4, "field 'check_start4' and method 'viewClick'");
    target.check_start4 = Utils.castView(view, R.id.check_start4, "field 'check_start4'", TextView.class);
    checkStart4Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_start5, "field 'check_start5' and method 'viewClick'");
    target.check_start5 = Utils.castView(view, R.id.check_start5, "field 'check_start5'", TextView.class);
    checkStart5Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.recycler_tag = Utils.findRequiredViewAsType(source, R.id.recycler_tag, "field 'recycler_tag'", RecyclerView.class);
    target.layout_tag = Utils.findRequiredViewAsType(source, R.id.layout_tag, "field 'layout_tag'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.image_arrow, "field 'image_arrow' and method 'viewClick'");
    target.image_arrow = Utils.castView(view, R.id.image_arrow, "field 'image_arrow'", ImageView.class);
    imageArrowClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.edit_tag = Utils.findRequiredViewAsType(source, R.id.edit_tag, "field 'edit_tag'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'viewClick'");
    target.tv_add = Utils.castView(view, R.id.tv_add, "field 'tv_add'", TextView.class);
    tvAddClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_arrow_left, "field 'image_arrow_left' and method 'viewClick'");
    target.image_arrow_left = Utils.castView(view, R.id.image_arrow_left, "field 'image_arrow_left'", ImageView.class);
    imageArrowLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_arrow_right, "field 'image_arrow_right' and method 'viewClick'");
    target.image_arrow_right = Utils.castView(view, R.id.image_arrow_right, "field 'image_arrow_right'", ImageView.class);
    imageArrowRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'viewClick'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", TextView.class);
    tvMoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'viewClick'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    tvDeleteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // tv_download and tv_share are wired only for clicks; the activity never receives them as
    // fields.
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'viewClick'");
    tvDownloadClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'viewClick'");
    tvShareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind() throw instead
    // of clearing the fields twice.
    DeviceAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity fields drops its references to the views; activity code that reads
    // these fields after unbinding sees null.
    target.commonMainBar = null;
    target.tvTitle = null;
    target.imagePlay = null;
    target.tvCameraName = null;
    target.image_hd = null;
    target.check_start1 = null;
    target.check_start2 = null;
    target.check_start3 = null;
    target.check_start4 = null;
    target.check_start5 = null;
    target.recycler_tag = null;
    target.layout_tag = null;
    target.image_arrow = null;
    target.edit_tag = null;
    target.tv_add = null;
    target.image_arrow_left = null;
    target.image_arrow_right = null;
    target.tv_more = null;
    target.tv_delete = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding can no longer call viewClick on the activity.
    checkStart1Click.setOnClickListener(null);
    checkStart1Click = null;
    checkStart2Click.setOnClickListener(null);
    checkStart2Click = null;
    checkStart3Click.setOnClickListener(null);
    checkStart3Click = null;
    checkStart4Click.setOnClickListener(null);
    checkStart4Click = null;
    checkStart5Click.setOnClickListener(null);
    checkStart5Click = null;
    imageArrowClick.setOnClickListener(null);
    imageArrowClick = null;
    tvAddClick.setOnClickListener(null);
    tvAddClick = null;
    imageArrowLeftClick.setOnClickListener(null);
    imageArrowLeftClick = null;
    imageArrowRightClick.setOnClickListener(null);
    imageArrowRightClick = null;
    tvMoreClick.setOnClickListener(null);
    tvMoreClick = null;
    tvDeleteClick.setOnClickListener(null);
    tvDeleteClick = null;
    tvDownloadClick.setOnClickListener(null);
    tvDownloadClick = null;
    tvShareClick.setOnClickListener(null);
    tvShareClick = null;
  }
}
