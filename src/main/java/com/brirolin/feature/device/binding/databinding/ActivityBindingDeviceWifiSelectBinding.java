/*
 * Binds the layout activity_binding_device_wifi_select to typed view references. inflate turns the
 * layout resource into a view tree and hands it to bind. bind looks up seven child views by ID and
 * fails on the first ID it cannot find. Callers then reach the title, description, top bar,
 * network list, SSID and password inputs and the next button through the public fields, and use
 * getRoot to place the tree on screen.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicFilledButtonFlatShadow;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.base.ui.design.BasicTextFieldInput;
import com.brirolin.base.ui.design.BasicTextFieldInputPassword;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceWifiSelectBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final BasicFilledButtonFlatShadow next;

  @NonNull
  public final TextView title;

  @NonNull
  public final BasicNavigationPageTop top;

  @NonNull
  public final RecyclerView wifiList;

  @NonNull
  public final BasicTextFieldInputPassword wifiPassword;

  @NonNull
  public final BasicTextFieldInput wifiSsid;

  private ActivityBindingDeviceWifiSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView desc, @NonNull BasicFilledButtonFlatShadow next, @NonNull TextView title,
      @NonNull BasicNavigationPageTop top, @NonNull RecyclerView wifiList,
      @NonNull BasicTextFieldInputPassword wifiPassword, @NonNull BasicTextFieldInput wifiSsid) {
    this.rootView = rootView;
    this.desc = desc;
    this.next = next;
    this.title = title;
    this.top = top;
    this.wifiList = wifiList;
    this.wifiPassword = wifiPassword;
    this.wifiSsid = wifiSsid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached and gets no parent layout params.
   */
  @NonNull
  public static ActivityBindingDeviceWifiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceWifiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false lets the parent's layout params apply
    // to the root, while attachToParent alone decides whether it is added.
    View root = inflater.inflate(R.layout.activity_binding_device_wifi_select, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceWifiSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before the null check, so breaking out of the labeled block
    // leaves id naming the first missing view; e.g. if wifi_list is absent, desc, next, title and
    // top are found and the message names wifi_list.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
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

      id = R.id.wifi_list;
      RecyclerView wifiList = ViewBindings.findChildViewById(rootView, id);
      if (wifiList == null) {
        break missingId;
      }

      id = R.id.wifi_password;
      BasicTextFieldInputPassword wifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (wifiPassword == null) {
        break missingId;
      }

      id = R.id.wifi_ssid;
      BasicTextFieldInput wifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (wifiSsid == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException even when all seven children exist.
      return new ActivityBindingDeviceWifiSelectBinding((RelativeLayout) rootView, desc, next,
          title, top, wifiList, wifiPassword, wifiSsid);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the exception names
    // the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
