/*
 * Gives typed access to the views of R.layout.activity_binding_device_search. Unlike the
 * RelativeLayout-rooted bindings, its root is a LinearLayout. inflate creates the tree and calls
 * bind. bind looks up six views by id in order: device_not_found, list, loading_layout,
 * search_text, title and top. It throws on the first view it cannot find, so a returned binding
 * never has a null field. The fields are final and are set only through the private constructor
 * that bind calls.
 */
package com.brirolin.feature.device.binding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirolin.base.ui.design.BasicNavigationPageTop;
import com.brirolin.feature.device.binding.R;

public final class ActivityBindingDeviceSearchBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout. bind casts the inflated root to that type, so the
   * layout's root element must match.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceNotFound;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final TextView title;

  @NonNull
  public final BasicNavigationPageTop top;

  private ActivityBindingDeviceSearchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceNotFound, @NonNull RecyclerView list,
      @NonNull FrameLayout loadingLayout, @NonNull TextView searchText, @NonNull TextView title,
      @NonNull BasicNavigationPageTop top) {
    this.rootView = rootView;
    this.deviceNotFound = deviceNotFound;
    this.list = list;
    this.loadingLayout = loadingLayout;
    this.searchText = searchText;
    this.title = title;
    this.top = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingDeviceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingDeviceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root its layout params but returns the
    // layout root itself. Attaching is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_binding_device_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingDeviceSearchBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is set before each lookup so that a break leaves the id of the first missing view. A full
    // set of matches returns from inside the block and skips the throw.
    missingId: {
      id = R.id.device_not_found;
      TextView deviceNotFound = ViewBindings.findChildViewById(rootView, id);
      if (deviceNotFound == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.search_text;
      TextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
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

      // This cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new ActivityBindingDeviceSearchBinding((LinearLayout) rootView, deviceNotFound, list,
          loadingLayout, searchText, title, top);
    }
    // Example: device_not_found and list are found but loading_layout is not. The break leaves id
    // as R.id.loading_layout, and the message ends with a name of the form
    // package:id/loading_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
