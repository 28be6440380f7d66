/*
 * Binds each of SettingsActivity's ten clickable rows to its viewClick method. Every row is found
 * by id under the source view, kept in a field so unbind can detach it, and given a
 * DebouncingOnClickListener whose doClick passes the clicked view on. viewClick's switch on the
 * view id then decides the action. unbind throws if called a second time, then removes each
 * listener and clears each field.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View llCameraList;

  private View llCameraApn;

  private View llAbout;

  private View llPrivacypolicy;

  private View tvSignOut;

  private View llNotification;

  private View llTagManagement;

  private View tvUserLogOff;

  private View llAuthorizedUsers;

  private View llAuthorizeToMe;

  /**
   * This constructor searches from the window's decor view, so the activity's content must already
   * be set when it is used.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so that the anonymous listeners created below can call viewClick on it.
   */
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    // One local variable is reused for every row. Each found view is copied into its own field
    // right away, since the local is overwritten by the next lookup.
    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the method that
    // needed it, for the error message.
    view = Utils.findRequiredView(source, R.id.ll_camera_list, "method 'viewClick'");
    llCameraList = view;
    // The debouncing listener merges rapid repeated taps into one call. Every row forwards to the
    // same viewClick, so adding a row here needs a matching case in its switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_camera_apn, "method 'viewClick'");
    llCameraApn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'viewClick'");
    llAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacypolicy, "method 'viewClick'");
    llPrivacypolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_out, "method 'viewClick'");
    tvSignOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notification, "method 'viewClick'");
    llNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tag_management, "method 'viewClick'");
    llTagManagement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_log_off, "method 'viewClick'");
    tvUserLogOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_authorized_users, "method 'viewClick'");
    llAuthorizedUsers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_authorize_to_me, "method 'viewClick'");
    llAuthorizeToMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is nulled first so that calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is set to null before the field is cleared, so the views keep no reference to
    // the listeners that call into the activity.
    llCameraList.setOnClickListener(null);
    llCameraList = null;
    llCameraApn.setOnClickListener(null);
    llCameraApn = null;
    llAbout.setOnClickListener(null);
    llAbout = null;
    llPrivacypolicy.setOnClickListener(null);
    llPrivacypolicy = null;
    tvSignOut.setOnClickListener(null);
    tvSignOut = null;
    llNotification.setOnClickListener(null);
    llNotification = null;
    llTagManagement.setOnClickListener(null);
    llTagManagement = null;
    tvUserLogOff.setOnClickListener(null);
    tvUserLogOff = null;
    llAuthorizedUsers.setOnClickListener(null);
    llAuthorizedUsers = null;
    llAuthorizeToMe.setOnClickListener(null);
    llAuthorizeToMe = null;
  }
}
