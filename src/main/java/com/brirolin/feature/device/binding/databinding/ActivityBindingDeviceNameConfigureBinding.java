/*
 * Binds the views of the activity_binding_device_name_configure layout. Its root is a
 * RelativeLayout holding a description, an EditText for the device name, a RecyclerView list, a
 * next button, a title and a navigation header. inflate builds the tree, optionally attaches it,
 * and delegates to bind. bind checks each of the six children in declaration order and throws on
 * the first one it cannot find, so a returned binding never has a null view.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicFilledButtonFlatShadow;
import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceNameConfigureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final EditText deviceName;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final BasicFilledButtonFlatShadow next;

  @NonNull
  public final TextView title;

  @NonNull
  public final BasicNavigationPageTop top;

  /**
   * Private: the only caller is bind, once all six views are known to exist.
   */
  private ActivityBindingDeviceNameConfigureBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView desc, @NonNull EditText deviceName, @NonNull RecyclerView list,
      @NonNull BasicFilledButtonFlatShadow next, @NonNull TextView title,
      @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.desc = desc;
    this.deviceName = deviceName;
    this.list = list;
    this.next = next;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingDeviceNameConfigureBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for inflating a detached layout with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceNameConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the explicit addView below does the attaching,
    // so bind always receives the layout root. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_binding_device_name_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceNameConfigureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves the ID of the view that
    // was not found.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.device_name;
      EditText deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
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

      // rootView must be a RelativeLayout, or the cast throws ClassCastException.
      return new ActivityBindingDeviceNameConfigureBinding((RelativeLayout) rootView, desc,
          deviceName, list, next, title, top);
    }
    // For example, a layout without R.id.list passes desc and deviceName, breaks at list, and the
    // exception message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
