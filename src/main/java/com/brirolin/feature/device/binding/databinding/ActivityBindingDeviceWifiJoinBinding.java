/*
 * Gives typed access to the eleven views of R.layout.activity_binding_device_wifi_join under a
 * RelativeLayout root. inflate builds the tree and calls bind. bind looks up the views by id in
 * alphabetical field order, from connect_manual to wifi_password, and throws on the first one that
 * is absent. A returned binding therefore holds every view, including the error block (errorLayout
 * with its title and two subtitles) and the password field. The fields are final and are set once
 * by the private constructor that bind calls.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicFilledButtonFlatShadow;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.base.ui.design.BasicTextFieldInputPassword;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceWifiJoinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView connectManual;

  @NonNull
  public final TextView connectViaOtherWay;

  @NonNull
  public final TextView desc;

  /**
   * This is a RelativeLayout nested in the tree, separate from rootView, even though both have the
   * same type.
   */
  @NonNull
  public final RelativeLayout errorLayout;

  @NonNull
  public final TextView errorSubTitle;

  /**
   * This field is bound to R.id.error_sub_title_2, an id separate from error_sub_title, so the two
   * subtitle fields always refer to different views.
   */
  @NonNull
  public final TextView errorSubTitle2;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final BasicFilledButtonFlatShadow next;

  @NonNull
  public final TextView title;

  @NonNull
  public final BasicNavigationPageTop top;

  @NonNull
  public final BasicTextFieldInputPassword wifiPassword;

  /**
   * Private, with twelve parameters in field order. It is reached only from bind, after each view
   * has been found.
   */
  private ActivityBindingDeviceWifiJoinBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView connectManual, @NonNull TextView connectViaOtherWay,
      @NonNull TextView desc, @NonNull RelativeLayout errorLayout,
      @NonNull TextView errorSubTitle, @NonNull TextView errorSubTitle2,
      @NonNull TextView errorTitle, @NonNull BasicFilledButtonFlatShadow next,
      @NonNull TextView title, @NonNull BasicNavigationPageTop top,
      @NonNull BasicTextFieldInputPassword wifiPassword) {
    this.rootView = rootView;
    this.connectManual = connectManual;
    this.connectViaOtherWay = connectViaOtherWay;
    this.desc = desc;
    this.errorLayout = errorLayout;
    this.errorSubTitle = errorSubTitle;
    this.errorSubTitle2 = errorSubTitle2;
    this.errorTitle = errorTitle;
    this.next = next;
    this.title = title;
    this.top = top;
    this.wifiPassword = wifiPassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingDeviceWifiJoinBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params, the same as calling inflate(inflater,
    // null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceWifiJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from that parent, while
    // the layout's own root is still returned. Attaching is left to addView below, which throws if
    // parent is null and attachToParent is true.
    View root = inflater.inflate(R.layout.activity_binding_device_wifi_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceWifiJoinBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is updated before each of the eleven lookups, so whichever check breaks out of this block
    // leaves id naming the view that was missing. Only a full set of matches reaches the return.
    missingId: {
      id = R.id.connect_manual;
      TextView connectManual = ViewBindings.findChildViewById(rootView, id);
      if (connectManual == null) {
        break missingId;
      }

      id = R.id.connect_via_other_way;
      TextView connectViaOtherWay = ViewBindings.findChildViewById(rootView, id);
      if (connectViaOtherWay == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.error_layout;
      RelativeLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_sub_title;
      TextView errorSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorSubTitle == null) {
        break missingId;
      }

      id = R.id.error_sub_title_2;
      TextView errorSubTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (errorSubTitle2 == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.next;
      BasicFilledButtonFlatShadow next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      BasicNavigationPageTop top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.wifi_password;
      BasicTextFieldInputPassword wifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (wifiPassword == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a RelativeLayout. The
      // views are passed in the constructor's parameter order.
      return new ActivityBindingDeviceWifiJoinBinding((RelativeLayout) rootView, connectManual,
          connectViaOtherWay, desc, errorLayout, errorSubTitle, errorSubTitle2, errorTitle, next,
          title, top, wifiPassword);
    }
    // Example: the first five views resolve but error_sub_title_2 does not. The break leaves id as
    // R.id.error_sub_title_2, and the message ends with a name of the form
    // package:id/error_sub_title_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
