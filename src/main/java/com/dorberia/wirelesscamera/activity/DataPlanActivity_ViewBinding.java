/*
 * Binds DataPlanActivity's tab strip and pager by id and sends clicks on three header items to its
 * viewClick method. The constructor fills the two fields and attaches debouncing listeners. unbind
 * clears the fields, removes the three listeners and fails if it is called twice.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;
import com.flyco.tablayout.CommonTabLayout;

public class DataPlanActivity_ViewBinding implements Unbinder {
  private DataPlanActivity target;

  private View viewSubscription;

  private View viewSupport;

  private View viewNotification;

  @UiThread
  public DataPlanActivity_ViewBinding(DataPlanActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataPlanActivity_ViewBinding(final DataPlanActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if either id is missing from the layout or has a different view
    // type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", CommonTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // These views are click targets only and never stored in the activity; this class keeps them
    // so that unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.tv_subscription, "method 'viewClick'");
    viewSubscription = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_support, "method 'viewClick'");
    viewSupport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notification, "method 'viewClick'");
    viewNotification = view;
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
    DataPlanActivity target = this.target;
    // Clearing target first makes a repeat unbind throw instead of touching views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    // Each listener holds the activity, so it is removed before the view reference is dropped.
    viewSubscription.setOnClickListener(null);
    viewSubscription = null;
    viewSupport.setOnClickListener(null);
    viewSupport = null;
    viewNotification.setOnClickListener(null);
    viewNotification = null;
  }
}
