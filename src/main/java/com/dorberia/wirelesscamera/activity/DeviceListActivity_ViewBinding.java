/*
 * Connects a DeviceListActivity to its layout. The constructor finds four views under a root,
 * assigns them to the activity's fields, and attaches debouncing listeners that send taps on the
 * check-all box, the select-all label and the delete-selection label to viewClick(View). unbind()
 * may run only once; it clears the fields and removes the three listeners.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
  private DeviceListActivity target;

  private View viewCheckAllClick;
  private View tvSelectAllClick;
  private View tvDeleteSelectClick;

  /**
   * Uses the window's decor view, so the content view must be set before this runs.
   */
  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
    this.target = target;

    View view;
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llSelectAll = Utils.findRequiredViewAsType(source, R.id.ll_select_all, "field 'llSelectAll'", LinearLayout.class);
    // view_check_all is stored in viewCheckAll, whose background the activity swaps, and is also
    // wired for clicks.
    view = Utils.findRequiredView(source, R.id.view_check_all, "field 'viewCheckAll' and method 'viewClick'");
    target.viewCheckAll = view;
    viewCheckAllClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.cameraRecycler = Utils.findRequiredViewAsType(source, R.id.camera_recycler, "field 'cameraRecycler'", RecyclerView.class);
    // tv_select_all and tv_delete_select have no activity field; the private references exist only
    // so that unbind() can detach their listeners.
    view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'viewClick'");
    tvSelectAllClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_select, "method 'viewClick'");
    tvDeleteSelectClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceListActivity target = this.target;
    // Nulling target before clearing anything makes a repeated unbind() throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRight = null;
    target.llSelectAll = null;
    target.viewCheckAll = null;
    target.cameraRecycler = null;

    viewCheckAllClick.setOnClickListener(null);
    viewCheckAllClick = null;
    tvSelectAllClick.setOnClickListener(null);
    tvSelectAllClick = null;
    tvDeleteSelectClick.setOnClickListener(null);
    tvDeleteSelectClick = null;
  }
}
